/*
 * Pie chart that follows the active skin for its inner circle color and background. The
 * constructor loads the background through the helper, then reads a color resource id from the
 * PieChart styleable and applies it. applySkin resolves that id again before reapplying the
 * background.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.PieChart;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinPieChart extends PieChart implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;
    private int innerCircleColorRes = 0;

    public SkinPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
        // Runs after the helper is created, so the inner circle color is set once during
        // construction.
        loadStyleAttrs(context, attrs);
    }

    private void loadStyleAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        // Keeps the id at index 0, or 0 when that attribute is absent.
        innerCircleColorRes = a.getResourceId(0, 0);
        a.recycle();
        applyInnerCircleColor();
    }

    private void applyInnerCircleColor() {
        innerCircleColorRes = SkinCompatHelper.checkResourceId(innerCircleColorRes);
        // When the checked id is 0, setInnerCircleColor is skipped and the parent keeps its
        // current color.
        if (innerCircleColorRes != 0) {
            setInnerCircleColor(SkinCompatResources.getColor(getContext(), innerCircleColorRes));
        }
    }

    @Override
    public void applySkin() {
        applyInnerCircleColor();
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

}
