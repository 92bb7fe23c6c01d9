// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): the pie renderer's text switch the app sets.
package com.github.mikephil.charting.renderer;

/** Whether the pie chart draws its value texts. */
public class PieChartRenderer {
    private boolean mShowText = true;

    public void setShowText(boolean showText) { mShowText = showText; }

    public boolean isShowText() { return mShowText; }
}
