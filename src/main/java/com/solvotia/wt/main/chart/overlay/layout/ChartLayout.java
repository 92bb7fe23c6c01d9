/*
 * Describes a rectangular chart area by its outer box, x, y, width and height, and four margins,
 * where the inner getters give that box shrunk by the margins.
 */
package com.solvotia.wt.main.chart.overlay.layout;

public interface ChartLayout {

    void setBottomMargin(float margin);

    float getRightMargin();

    void setRightMargin(float margin);

    void setLeftMargin(float margin);

    float getInnerLeft();

    float getInnerBottom();

    float getInnerHeight();

    float getWidth();

    float getHeight();

    float getY();

    float getInnerTop();

    void setTopMargin(float margin);

    float getInnerWidth();

    float getTopMargin();

    float getInnerRight();

    float getLeftMargin();

    float getBottomMargin();

    float getX();
}
