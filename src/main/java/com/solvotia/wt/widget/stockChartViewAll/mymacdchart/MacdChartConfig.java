/*
 * Holds the MACD band's settings as plain mutable fields that MacdChart reads while it computes
 * and draws. The setters only store what they are given and check nothing. Out-of-range values are
 * therefore left for the chart to handle; the bar space ratio, for example, is clamped only at
 * drawing time.
 */
package com.solvotia.wt.widget.stockChartViewAll.mymacdchart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the MACD chart: the colours and widths of the DIF and DEA lines, the colour of the
 * MACD bars, the gap between bars as a share of a slot's width, the band height, and how the
 * range labels are written.
 */
public class MacdChartConfig extends BaseChartConfig {

    private int labelCount = 2;
    /**
     * Zero until set, so by default no space is added above the highest value.
     */
    private float topAxisYPadding;

    private int difLineColor = Color.parseColor("#F5A623");
    private int deaLineColor = Color.parseColor("#4A90E2");
    private float difLineWidth = 2f;
    private float deaLineWidth = 2f;
    private int barColor = Color.GRAY;
    /**
     * MacdChart clamps this to 0 to 0.9 and takes half of it from each side of a slot, so 0.2
     * leaves bars 0.8 of a slot wide. The field itself keeps whatever is set.
     */
    private float barSpaceRatio = 0.2f;
    /**
     * When this is null, MacdChart falls back to the base class's formatting of the range labels.
     */
    private Function1<Float, String> valueFormatter;

    public MacdChartConfig() {
        super();
    }

    public int getDifLineColor() {
        return difLineColor;
    }

    public void setDifLineColor(int difLineColor) {
        this.difLineColor = difLineColor;
    }

    public int getDeaLineColor() {
        return deaLineColor;
    }

    public void setDeaLineColor(int deaLineColor) {
        this.deaLineColor = deaLineColor;
    }

    public float getDifLineWidth() {
        return difLineWidth;
    }

    public void setDifLineWidth(float difLineWidth) {
        this.difLineWidth = difLineWidth;
    }

    public float getDeaLineWidth() {
        return deaLineWidth;
    }

    public void setDeaLineWidth(float deaLineWidth) {
        this.deaLineWidth = deaLineWidth;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public float getBarSpaceRatio() {
        return barSpaceRatio;
    }

    public void setBarSpaceRatio(float barSpaceRatio) {
        this.barSpaceRatio = barSpaceRatio;
    }

    /** The band height in pixels. */
    public void setHeight(float height) {
        // Drops the fraction rather than rounding it, so 120.9 becomes 120, then passes the value
        // to the int overload inherited from BaseChartConfig.
        setHeight((int) height);
    }

    public Function1<Float, String> getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(Function1<Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** How many value labels the axis shows. */
    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    /** Space above the highest value, as a share of the range. */
    public float getTopAxisYPadding() {
        return topAxisYPadding;
    }

    public void setTopAxisYPadding(float topAxisYPadding) {
        this.topAxisYPadding = topAxisYPadding;
    }
}
