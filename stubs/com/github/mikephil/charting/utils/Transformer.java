// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Maps values of one axis pair to pixels through the view port's zoom matrix, and back. */
public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        // A zero range counts as 1 here; the library's matrix turns the infinite scale this would
        // give into 0.
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public MPPointD getPixelForValues(float x, float y) {
        RectF c = viewPort.getContentRect();
        float[] p = {(x - xMin) / xRange * c.width(), (1f - (y - yMin) / yRange) * c.height()};
        viewPort.getMatrixTouch().mapPoints(p);
        return new MPPointD(p[0] + c.left, p[1] + c.top);
    }

    public MPPointD getValuesByTouchPoint(float px, float py) {
        RectF c = viewPort.getContentRect();
        Matrix inverse = new Matrix();
        viewPort.getMatrixTouch().invert(inverse);
        float[] p = {px - c.left, py - c.top};
        inverse.mapPoints(p);
        double x = xMin + (c.width() == 0 ? 0 : p[0] / c.width() * xRange);
        double y = yMin + (c.height() == 0 ? 0 : (1f - p[1] / c.height()) * yRange);
        return new MPPointD(x, y);
    }
}
