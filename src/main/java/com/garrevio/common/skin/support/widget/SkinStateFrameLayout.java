/*
 * Gives StateFrameLayout skinnable normal, pressed and disabled background colours plus a
 * skinnable background. It reads the ids from the StateButton styleable at construction and
 * re-sends them to the superclass setters from applySkin.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateFrameLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinStateFrameLayout extends StateFrameLayout implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    private int normalBackgroundColorResId = 0;
    private int pressedBackgroundColorResId = 0;
    private int unableBackgroundColorResId = 0;

    public SkinStateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Uses the StateButton styleable and the same indices as SkinStateButton, reading only the
        // three background entries.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StateButton);

        normalBackgroundColorResId = typedArray.getResourceId(3, 0);
        // A missing pressed or disabled id defaults to the normal id. If normal is absent too, all
        // three stay 0 and are still passed to the setters.
        pressedBackgroundColorResId = typedArray.getResourceId(7, normalBackgroundColorResId);
        unableBackgroundColorResId = typedArray.getResourceId(13, normalBackgroundColorResId);

        typedArray.recycle();

        applyColors();
    }

    private void applyColors() {
        setNormalBackgroundColorRes(normalBackgroundColorResId);
        setPressedBackgroundColorRes(pressedBackgroundColorResId);
        setUnableBackgroundColorRes(unableBackgroundColorResId);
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

        // Keeps the helper's stored id in step with backgrounds set from code, so applySkin does
        // not bring back the XML background.
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
