/*
 * Receives multi-touch down and move, each with a float list and a point, plus cancellation.
 */
package com.solvotia.wt.main.chart.gesture;

import android.graphics.PointF;

import java.util.List;

public interface MultiTouchCallback {

    void onMultiTouchDown(List<Float> pList, PointF point);

    void onMultiTouchMove(List<Float> pList, PointF point);

    void onMultiTouchCancel();
}
