/*
 * Makes StateButton's normal, pressed and disabled background colours, its stroke and text
 * colours, and its background follow skin changes. The constructor reads the resource ids once.
 * Every applyColors call hands them back to the superclass's Res setters.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinStateButton extends StateButton implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    private int normalBackgroundColorResId = 0;
    private int pressedBackgroundColorResId = 0;
    private int unableBackgroundColorResId = 0;
    private int normalStrokeColorResId = 0;
    private int normalTextColorResId = 0;

    public SkinStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The background helper is set up before the colour attributes are read, the reverse of
        // the tab and refresh layouts.
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StateButton);

        normalBackgroundColorResId = typedArray.getResourceId(3, 0);
        // Pressed and disabled ids fall back to the normal id. An XML layout that sets only the
        // normal colour gives all three states that colour.
        pressedBackgroundColorResId = typedArray.getResourceId(7, normalBackgroundColorResId);
        unableBackgroundColorResId = typedArray.getResourceId(13, normalBackgroundColorResId);
        normalStrokeColorResId = typedArray.getResourceId(4, 0);
        normalTextColorResId = typedArray.getResourceId(6, 0);

        typedArray.recycle();

        applyColors();
    }

    private void applyColors() {
        // The three background ids are passed even when 0, while the stroke and text colours are
        // set only for nonzero ids.
        setNormalBackgroundColorRes(normalBackgroundColorResId);
        setPressedBackgroundColorRes(pressedBackgroundColorResId);
        setUnableBackgroundColorRes(unableBackgroundColorResId);

        if (normalStrokeColorResId != 0) {
            setNormalStrokeColorRes(normalStrokeColorResId);
        }

        if (normalTextColorResId != 0) {
            setNormalTextColorRes(normalTextColorResId);
        }
    }


    @Override
    public void applySkin() {
        applyColors();

        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
