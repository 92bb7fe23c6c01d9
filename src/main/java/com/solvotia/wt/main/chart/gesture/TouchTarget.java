/*
 * Receives single-finger down, move and up points and supplies the listener that forwards them.
 */
package com.solvotia.wt.main.chart.gesture;

import android.graphics.PointF;

public interface TouchTarget {

    void onTouchDown(PointF point);

    void onTouchMove(PointF point);

    void onTouchUp(PointF point);

    TouchGestureListener getOnTouchGestureListener();
}
