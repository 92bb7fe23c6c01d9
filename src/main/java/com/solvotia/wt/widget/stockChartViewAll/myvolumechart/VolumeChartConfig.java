/*
 * Holds the volume band's settings, which VolumeChartView reads while it draws; the setters only
 * store what they are given. The nested VolumeType classes carry no data and act only as markers.
 * The view checks only whether the type is VolumeBarStyle, and any other type draws every bar
 * filled.
 */
package com.solvotia.wt.widget.stockChartViewAll.myvolumechart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the volume chart: bar width (0 fills the slot less a small gap), how bars are drawn
 * ({@link VolumeType}), the colour and width of the volume moving-average line, and how the range
 * labels are written.
 */
public class VolumeChartConfig extends BaseChartConfig {

    /**
     * Zero or less makes the view use 0.8 of the slot width. A positive width is capped at the
     * slot width.
     */
    private float barWidth;
    private float lineWidth = 2f;
    private int maLineColor = Color.parseColor("#F5A623");
    /**
     * Solid by default, so all bars are filled.
     */
    private VolumeType volumeType = new VolumeType.Solid();
    /**
     * When this is null, the view uses the base class's formatting of the range labels.
     */
    private Function1<Float, String> valueFormatter;
    private float barSpace;
    private float marginTop;

    public VolumeChartConfig() {
        super();
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getMaLineColor() {
        return maLineColor;
    }

    public void setMaLineColor(int maLineColor) {
        this.maLineColor = maLineColor;
    }

    public VolumeType getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(VolumeType volumeType) {
        this.volumeType = volumeType;
    }

    /** The gap between two bars, in pixels. */
    public float getBarSpace() {
        return barSpace;
    }

    public void setBarSpace(float barSpace) {
        this.barSpace = barSpace;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public Function1<Float, String> getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(Function1<Float, String> valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** How the volume bars are drawn. */
    public abstract static class VolumeType {
        /** Every bar filled. */
        public static class Solid extends VolumeType {
        }

        /** Bars of rising points outlined, of falling points filled, like hollow candles. */
        public static class VolumeBarStyle extends VolumeType {
        }
    }

    /** The band height in pixels. */
    public void setHeight(float height) {
        // Truncates to whole pixels and passes the value to the int overload inherited from
        // BaseChartConfig.
        setHeight((int) height);
    }
}
