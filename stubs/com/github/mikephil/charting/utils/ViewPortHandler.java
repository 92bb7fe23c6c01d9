// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The content area of a chart and its zoom/scroll matrix (relative to the content's top left). */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private final Matrix matrixTouch = new Matrix();
    private final float[] values = new float[9];
    private float maxScaleX = Float.MAX_VALUE;

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() { return contentRect; }

    public Matrix getMatrixTouch() { return matrixTouch; }

    public void setMaximumScaleX(float scale) {
        // Values below 1 become 1 here, so 0 locks the x zoom; the library treats 0 as no limit.
        maxScaleX = scale < 1f ? 1f : scale;
        limitTransAndScale();
    }

    public float getScaleX() {
        matrixTouch.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the scale between 1 and the maximum and the content covering the whole area. */
    public void limitTransAndScale() {
        // There are no minimum x scale or y scale bounds here, while the library's version also
        // applies them.
        matrixTouch.getValues(values);
        float w = contentRect.width();
        float h = contentRect.height();
        float sx = Math.min(Math.max(1f, values[Matrix.MSCALE_X]), maxScaleX);
        float sy = Math.max(1f, values[Matrix.MSCALE_Y]);
        values[Matrix.MSCALE_X] = sx;
        values[Matrix.MSCALE_Y] = sy;
        values[Matrix.MTRANS_X] = Math.min(Math.max(values[Matrix.MTRANS_X], -w * (sx - 1f)), 0f);
        values[Matrix.MTRANS_Y] = Math.min(Math.max(values[Matrix.MTRANS_Y], -h * (sy - 1f)), 0f);
        matrixTouch.setValues(values);
    }

    public boolean isInBoundsX(float x) {
        return contentRect.left <= x + 1f && contentRect.right >= x - 1f;
    }

    public boolean isInBoundsY(float y) {
        return contentRect.top <= y + 1f && contentRect.bottom >= y - 1f;
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }
}
