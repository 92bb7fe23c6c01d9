/*
 * Converts each touch notification into a call on the target with a new PointF built from the
 * event's first-pointer x and y, so targets receive plain points; a null target is ignored.
 */
package com.solvotia.wt.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TouchGestureListener {

    public void notifyTouchDown(TouchTarget target, MotionEvent event) {
        if (target != null) {
            target.onTouchDown(new PointF(event.getX(), event.getY()));
        }
    }

    public void notifyTouchMove(TouchTarget target, MotionEvent event) {
        if (target != null) {
            target.onTouchMove(new PointF(event.getX(), event.getY()));
        }
    }

    public void notifyTouchUp(TouchTarget target, MotionEvent event) {
        if (target != null) {
            target.onTouchUp(new PointF(event.getX(), event.getY()));
        }
    }
}
