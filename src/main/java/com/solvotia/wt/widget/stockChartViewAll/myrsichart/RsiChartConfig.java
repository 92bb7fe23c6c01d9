/*
 * Holds the RSI band's settings, which RsiChart reads while it computes and draws. The setters
 * only store what they are given. The line colours are a list matched to the three cycles by
 * position, and the band height can be set in fractional pixels.
 */
package com.solvotia.wt.widget.stockChartViewAll.myrsichart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the RSI chart: the line colours (one per cycle, 6, 12 and 24), the line width, the
 * band's background colour and height, and how the range labels are written.
 */
public class RsiChartConfig extends BaseChartConfig {

    /**
     * RsiChart takes one colour per cycle, in order, and reuses the last colour if this list is
     * shorter than three.
     */
    private List<Integer> lineColors = Arrays.asList(
            Color.parseColor("#F5A623"), Color.parseColor("#4A90E2"), Color.parseColor("#BD10E0"));
    private float lineWidth = 2f;
    /**
     * Transparent by default, so the background fill changes nothing visible until a colour is
     * set.
     */
    private int backgroundColor = Color.TRANSPARENT;
    private Function1<Float, String> valueFormatter;

    public RsiChartConfig() {
        super();
    }

    public List<Integer> getLineColors() {
        return lineColors;
    }

    public void setLineColors(List<Integer> lineColors) {
        this.lineColors = lineColors;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** The band height in pixels. */
    public void setHeight(float height) {
        // Truncates to whole pixels and passes the value to the int overload inherited from
        // BaseChartConfig.
        setHeight((int) height);
    }

    public Function1<Float, String> getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(Function1<Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
