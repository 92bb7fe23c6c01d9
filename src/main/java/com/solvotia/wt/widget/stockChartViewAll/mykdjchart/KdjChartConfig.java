/*
 * Stores the KDJ chart's drawing settings, which KdjChart reads when it builds its three series.
 * The K, D and J lines each have a colour and a width, set and read independently. The config also
 * keeps a value formatter, a period and a visible-item count. Every setter stores its value as
 * given, except setHeight, which narrows a float.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykdjchart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the KDJ chart: the colours and widths of the K, D and J lines, the band height, and
 * how the range labels are written.
 */
public class KdjChartConfig extends BaseChartConfig {

    /**
     * Defaults to 9, the same window as the default n of KdjChart.compute.
     */
    private int cycles = 9;
    /**
     * Zero until set.
     */
    private int maxVisibleItems;

    private int kLineColor = Color.parseColor("#F5A623");
    private int dLineColor = Color.parseColor("#4A90E2");
    private int jLineColor = Color.parseColor("#BD10E0");
    /**
     * All three lines default to width 2.
     */
    private float kLineWidth = 2f;
    private float dLineWidth = 2f;
    private float jLineWidth = 2f;
    /**
     * Null by default; KdjChart then formats values with its base formatting.
     */
    private Function1<Float, String> valueFormatter;

    public KdjChartConfig() {
        super();
    }

    public int getKLineColor() {
        return kLineColor;
    }

    public void setKLineColor(int kLineColor) {
        this.kLineColor = kLineColor;
    }

    public int getDLineColor() {
        return dLineColor;
    }

    public void setDLineColor(int dLineColor) {
        this.dLineColor = dLineColor;
    }

    public int getJLineColor() {
        return jLineColor;
    }

    public void setJLineColor(int jLineColor) {
        this.jLineColor = jLineColor;
    }

    public float getKLineWidth() {
        return kLineWidth;
    }

    public void setKLineWidth(float kLineWidth) {
        this.kLineWidth = kLineWidth;
    }

    public float getDLineWidth() {
        return dLineWidth;
    }

    public void setDLineWidth(float dLineWidth) {
        this.dLineWidth = dLineWidth;
    }

    public float getJLineWidth() {
        return jLineWidth;
    }

    public void setJLineWidth(float jLineWidth) {
        this.jLineWidth = jLineWidth;
    }

    /** The band height in pixels. */
    public void setHeight(float height) {
        // The cast truncates toward zero, so 180.7 becomes 180. It also selects the int overload
        // instead of calling this method again.
        setHeight((int) height);
    }

    public Function1<Float, String> getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(Function1<Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The KDJ period N. */
    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }
}
