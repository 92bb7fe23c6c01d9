package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.TriangleView;

import skin.support.c.a.d;
import skin.support.widget.a;
import skin.support.widget.c;
import skin.support.widget.g_2;

/**
 * Triangle view whose fill colour follows the skin.
 */
public class SkinTriangleView extends TriangleView implements g_2 {

    private a skinHelper;

    private int colorResId = 0;

    public SkinTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        skinHelper = new a(this);
        int defStyleAttr = -1;
        skinHelper.c(attrs, defStyleAttr);

        TypedArray defStyleAttrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        // getColor returns a colour value rather than a resource id, yet it is stored in
        // colorResId and later resolved as an id.
        colorResId = defStyleAttrArray.getColor(0, colorResId);
        defStyleAttrArray.recycle();

        applyColors();
    }

    public void applyColors() {
        colorResId = c.a(colorResId);
        // When the value resolves to zero, the inherited color field keeps its current value.
        if (colorResId != 0) {
            color = d.c(getContext(), colorResId);
        }
    }

    @Override
    public void s() {
        applyColors();

        if (skinHelper != null) {
            skinHelper.b();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (skinHelper != null) {
            skinHelper.d(resid);
        }
    }

}
