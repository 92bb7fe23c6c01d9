/*
 * Zoom target that also handles horizontal slips and supplies its slip listener.
 */
package com.solvotia.wt.main.chart.gesture;

public interface SlipTarget extends ZoomTarget {

    void onSlipOut();

    void onSlipIn();

    SlipGestureListener getOnSlipGestureListener();
}
