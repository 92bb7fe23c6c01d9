/*
 * Touch target that also reacts to pinch zoom in and out.
 */
package com.solvotia.wt.main.chart.gesture;

public interface ZoomTarget extends TouchTarget {

    void onZoomIn();

    void onZoomOut();

    ZoomGestureListener getOnZoomGestureListener();
}
