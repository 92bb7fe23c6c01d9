/*
 * Forwards zoom-in and zoom-out calls to a ZoomTarget; a null target is ignored and the event is
 * not read.
 */
package com.solvotia.wt.main.chart.gesture;

import android.view.MotionEvent;

public class ZoomGestureListener {

    public void notifyZoomIn(ZoomTarget zoomTarget, MotionEvent event) {
        if (zoomTarget != null) {
            zoomTarget.onZoomIn();
        }
    }

    public void notifyZoomOut(ZoomTarget zoomTarget, MotionEvent event) {
        if (zoomTarget != null) {
            zoomTarget.onZoomOut();
        }
    }
}
