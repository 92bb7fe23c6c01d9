/*
 * Forwards slip-in and slip-out calls to a SlipTarget and does nothing for a null target; the
 * event argument is not read.
 */
package com.solvotia.wt.main.chart.gesture;

import android.view.MotionEvent;

public class SlipGestureListener {

    public void notifySlipOut(SlipTarget slipTarget, MotionEvent event) {
        if (slipTarget != null) {
            slipTarget.onSlipOut();
        }
    }

    public void notifySlipIn(SlipTarget slipTarget, MotionEvent event) {
        if (slipTarget != null) {
            slipTarget.onSlipIn();
        }
    }
}
