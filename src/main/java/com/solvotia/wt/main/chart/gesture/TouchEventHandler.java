/*
 * Contract for objects that take each MotionEvent and return a boolean.
 */
package com.solvotia.wt.main.chart.gesture;

import android.view.MotionEvent;

public interface TouchEventHandler {

    boolean onTouchEvent(MotionEvent event);
}
