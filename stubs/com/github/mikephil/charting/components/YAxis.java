// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A vertical axis, left or right; it leaves some room above and below the data. */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = 1f;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }

    public void setPosition(YAxisLabelPosition position) { mPosition = position; }

    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }

    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }

    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    public void setZeroLineColor(int color) { mZeroLineColor = color; }

    public int getZeroLineColor() { return mZeroLineColor; }

    public void setZeroLineWidth(float width) { mZeroLineWidth = width; }

    public float getZeroLineWidth() { return mZeroLineWidth; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // This stub measures the spread from a custom minimum. With data 50 to 60, minimum 0 and
        // 10% top space, the top comes out at 66, where MPAndroidChart uses the data's own spread
        // and gives 61.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float range = Math.abs(dataMax - min);
        if (range == 0f) {
            dataMax += 1f;
            min -= 1f;
            range = dataMax - min;
        }
        float bottom = mCustomAxisMin ? min : min - range / 100f * mSpacePercentBottom;
        super.calculate(bottom, dataMax + range / 100f * mSpacePercentTop);
        if (mCustomAxisMin) mAxisMinimum = min;
    }
}
