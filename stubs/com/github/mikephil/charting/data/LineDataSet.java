// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A series drawn as a polyline, with optional fill, circles and a highlight cross. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 2.5f;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    @Override public float getLineWidth() { return lineWidth; }

    /**
     * The clamped width stays in dp here; the library converts it to pixels when it is set.
     */
    public void setLineWidth(float width) { lineWidth = Math.max(0.2f, Math.min(10f, width)); }

    @Override public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    @Override public int getHighLightColor() { return highLightColor; }

    public void setHighLightColor(int color) { highLightColor = color; }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawVerticalHighlight = enabled;
        drawHorizontalHighlight = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }

    @Override public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }

    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
}
