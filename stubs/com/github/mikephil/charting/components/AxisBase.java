// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** An axis: its range, its label values and how its labels, grid and line are drawn. */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawLabels = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin;
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    public float[] mEntries = new float[0];

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setGridColor(int color) { mGridColor = color; }

    public int getGridColor() { return mGridColor; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public int getLabelCount() { return mLabelCount; }

    public void setValueFormatter(IAxisValueFormatter formatter) { mAxisValueFormatter = formatter; }

    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int digits = axis.mEntries.length < 2 ? 1
                            : Math.max(0, (int) Math.ceil(-Math.log10(Math.abs(axis.mEntries[1] - axis.mEntries[0]) + 1e-9)));
                    StringBuilder pattern = new StringBuilder("###,###,###,##0");
                    if (digits > 0) pattern.append('.');
                    for (int i = 0; i < digits; i++) pattern.append('0');
                    return new DecimalFormat(pattern.toString()).format(value);
                }
            };
        }
        return mAxisValueFormatter;
    }

    public String getFormattedLabel(int index) {
        return index < 0 || index >= mEntries.length ? "" : getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public void resetAxisMinimum() { mCustomAxisMin = false; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum() { return mAxisMinimum; }

    public float getAxisMaximum() { return mAxisMaximum; }

    /** Sets the range from the data (min, max) and computes the label values inside it. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        if (max < min) max = min;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeEntries(min, max);
    }

    private void computeEntries(float min, float max) {
        int count = mLabelCount;
        double range = max - min;
        if (mForceLabels) {
            mEntries = new float[count];
            float step = (float) range / (count - 1);
            for (int i = 0; i < count; i++) mEntries[i] = min + step * i;
            return;
        }
        // Steps snap up to 1, 2, 5 or 10 times a power of ten. MPAndroidChart keeps the leading
        // digit of range/count unless it is above 5, so a raw step of 3.2 gives 3 there but 5
        // here.
        double interval = niceNumber(range / count);
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int n = (int) Math.round((last - first) / interval) + 1;
        if (n < 0 || n > 100) n = 0;
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            double v = first + interval * i;
            mEntries[i] = (float) (v == 0.0 ? 0.0 : v);
        }
    }

    private static double niceNumber(double raw) {
        if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) return 1.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double nice = digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10;
        return nice * magnitude;
    }
}
