/*
 * Makes TriangleView's fill colour and its background follow the current skin. The constructor
 * reads one colour id from the SanJiaoView styleable and resolves it. The public applyColors
 * resolves it again into the superclass's color field on each skin change.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.TriangleView;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTriangleView extends TriangleView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    /**
     * Holds the colour's resource id, not the colour itself. 0 means no id, and the color field is
     * then left unchanged.
     */
    private int colorResId = 0;

    public SkinTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        skinHelper = new SkinCompatBackgroundHelper(this);
        int defStyleAttr = -1;
        skinHelper.loadFromAttributes(attrs, defStyleAttr);

        TypedArray defStyleAttrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        // getResourceId returns a resource id, which is stored in
        // colorResId and later resolved against the current skin.
        colorResId = defStyleAttrArray.getResourceId(0, colorResId);
        defStyleAttrArray.recycle();

        applyColors();
    }

    public void applyColors() {
        // The stored id is re-checked on each call. If the check yields 0, this and all later
        // calls leave color alone.
        colorResId = SkinCompatHelper.checkResourceId(colorResId);
        if (colorResId != 0) {
            color = SkinCompatResources.getColor(getContext(), colorResId);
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
