// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** The slices of a pie, with where and how their value labels go. */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private boolean useValueColorForLine;
    private int valueLineColor = Color.BLACK;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() { return sliceSpace; }

    /**
     * The clamped space stays in dp here; the library also converts it to pixels.
     */
    public void setSliceSpace(float space) { sliceSpace = Math.max(0f, Math.min(20f, space)); }

    public ValuePosition getYValuePosition() { return yValuePosition; }

    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }

    public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }

    public void setValueLinePart1OffsetPercentage(float percentage) { valueLinePart1OffsetPercentage = percentage; }

    public float getValueLinePart1Length() { return valueLinePart1Length; }

    public void setValueLinePart1Length(float length) { valueLinePart1Length = length; }

    public float getValueLinePart2Length() { return valueLinePart2Length; }

    public void setValueLinePart2Length(float length) { valueLinePart2Length = length; }

    public boolean isUseValueColorForLineEnabled() { return useValueColorForLine; }

    public void setUseValueColorForLine(boolean enabled) { useValueColorForLine = enabled; }

    public int getValueLineColor() { return valueLineColor; }

    public void setValueLineColor(int color) { valueLineColor = color; }
}
