/*
 * Implements the margin half of ChartLayout: four margins, each 5 by default, shrink the outer box
 * to an inner box. Subclasses supply getX, getY, getWidth and getHeight, and every inner edge and
 * size here derives from those. The GridChart given to the constructor is kept in a protected
 * field for subclasses.
 */
package com.solvotia.wt.main.chart.overlay.layout;

import com.solvotia.wt.main.chart.element.view.GridChart;

public abstract class BaseChartLayout implements ChartLayout{

    /**
     * No setter checks range; a negative margin pushes the inner box past the outer one.
     */
    protected float leftMargin = 5f;
    protected float topMargin = 5f;
    protected float rightMargin = 5f;
    protected float bottomMargin = 5f;

    protected GridChart chart;

    public BaseChartLayout(GridChart chart) {
        super();
        this.chart = chart;
    }

    @Override
    public float getInnerTop() {
        return this.getY() + this.topMargin;
    }

    @Override
    public float getRightMargin() {
        return this.rightMargin;
    }

    @Override
    public void setBottomMargin(final float margin) {
        this.bottomMargin = margin;
    }

    @Override
    public void setRightMargin(final float margin) {
        this.rightMargin = margin;
    }

    @Override
    public float getInnerWidth() {
        // Example: width 100 with default margins gives inner width 90.
        return this.getWidth() - this.leftMargin - this.rightMargin;
    }

    @Override
    public float getInnerHeight() {
        return this.getHeight() - this.topMargin - this.bottomMargin;
    }

    @Override
    public float getBottomMargin() {
        return this.bottomMargin;
    }

    @Override
    public void setTopMargin(final float margin) {
        this.topMargin = margin;
    }

    @Override
    public float getInnerBottom() {
        // Measured up from the outer bottom edge y + height.
        return this.getY1() - this.bottomMargin;
    }

    @Override
    public void setLeftMargin(final float margin) {
        this.leftMargin = margin;
    }

    @Override
    public float getInnerRight() {
        // Measured in from the outer right edge x + width.
        return this.getX1() - this.rightMargin;
    }

    @Override
    public float getLeftMargin() {
        return this.leftMargin;
    }

    @Override
    public float getTopMargin() {
        return this.topMargin;
    }

    @Override
    public float getInnerLeft() {
        return this.getX() + this.leftMargin;
    }

    /**
     * Right edge of the outer box, used by getInnerRight.
     */
    public float getX1() {
        return this.getX() + this.getWidth();
    }

    public float getY1() {
        return this.getY() + this.getHeight();
    }
}
