/*
 * Reads the chart's fields on every call and caches nothing, so a size or setter change applies at
 * once. Each quadrant edge subtracts the border, the y title column with its axis on the chosen
 * side, or the x title row with its axis at the bottom. Each padded edge then subtracts one of the
 * four paddings.
 */
package com.solvotia.wt.main.chart.element.view;

/**
 * The area of a {@link GridChart} where data is drawn: the view less its border, the y-axis title
 * column (left when axisYPosition is 4, else right), the axes and the x-axis title row at the
 * bottom. The padded area is the quadrant less its four paddings.
 */
public class DataQuadrant {

    private final GridChart chart;

    /**
     * Package-private so GridChart's setters can write them; they default to 0, so the padded area
     * equals the quadrant.
     */
    float paddingTop;
    float paddingBottom;
    float paddingLeft;
    float paddingRight;

    public DataQuadrant(GridChart chart) {
        this.chart = chart;
    }

    public float getQuadrantStartX() {
        // Example: width 400, border 1, title 50, axis 1; with left titles the quadrant runs from
        // 52 to 399, otherwise from 1 to 348.
        if (chart.axisYPosition == GridChart.AXIS_Y_POSITION_LEFT) {
            return chart.borderWidth + chart.axisYTitleWidth + chart.axisWidth;
        }
        return chart.borderWidth;
    }

    public float getQuadrantEndX() {
        if (chart.axisYPosition == GridChart.AXIS_Y_POSITION_LEFT) {
            return chart.getWidth() - chart.borderWidth;
        }
        return chart.getWidth() - chart.borderWidth - chart.axisYTitleWidth - chart.axisWidth;
    }

    public float getQuadrantStartY() {
        return chart.borderWidth;
    }

    public float getQuadrantEndY() {
        // Example: height 300, border 1, title row 30 and axis 1 give a bottom edge of 268.
        return chart.getHeight() - chart.borderWidth - chart.axisXTitleHeight - chart.axisWidth;
    }

    public float getQuadrantWidth() {
        return getQuadrantEndX() - getQuadrantStartX();
    }

    public float getQuadrantPaddingBottom() {
        return paddingBottom;
    }

    public float getPaddingStartX() {
        return getQuadrantStartX() + paddingLeft;
    }

    public float getPaddingStartY() {
        return getQuadrantStartY() + paddingTop;
    }

    public float getPaddingEndY() {
        return getQuadrantEndY() - paddingBottom;
    }

    public float getPaddingWidth() {
        return getQuadrantWidth() - paddingLeft - paddingRight;
    }

    public float getPaddingHeight() {
        return getPaddingEndY() - getPaddingStartY();
    }
}
