package com.solvotia.wt.widget.stockChartViewAll.mytimebar;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

/**
 * Settings of the time bar under a stock chart: label text size and colour, the space above and
 * below the labels (the bar is as tall as the text plus twice that margin), the left and right
 * padding (to line up with the chart above), the bar's background and top-line colours, and the
 * kind of time axis ({@link Type}).
 */
public class TimeBarConfig extends BaseChartConfig {

    private float textSize = 24f;
    private float textMargin = 8f;
    private float horizontalPadding;
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.GRAY;
    private int lineColor = Color.LTGRAY;
    private Type type = new Type.Plain();

    public TimeBarConfig() {
        super();
        updateHeight();
    }

    private void updateHeight() {
        setHeight((int) Math.ceil(textSize + 2 * textMargin));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateHeight();
    }

    public float getTextMargin() {
        return textMargin;
    }

    public void setTextMargin(float textMargin) {
        this.textMargin = textMargin;
        updateHeight();
    }

    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The kind of time axis. */
    public abstract static class Type {
        /** Dates of the first, middle and last visible point, spread over the bar. */
        public static class Plain extends Type {
        }
    }
}
