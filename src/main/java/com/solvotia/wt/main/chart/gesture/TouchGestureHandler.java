/*
 * Turns single-pointer down, move and up events into calls on a TouchTarget through the target's
 * TouchGestureListener, filtering moves so small jitter is not reported. Every event is consumed,
 * since the method always returns true.
 */
package com.solvotia.wt.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TouchGestureHandler<T extends TouchTarget> implements TouchEventHandler {

    /**
     * Last reported position; moves are measured from here, not from the previous event.
     */
    protected PointF lastPoint;

    protected T target;

    protected TouchGestureListener touchListener;

    public TouchGestureHandler(T target) {
        this.target = target;
        if (target != null) {
            this.touchListener = target.getOnTouchGestureListener();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    lastPoint = new PointF(event.getX(), event.getY());
                    if (touchListener != null) {
                        touchListener.notifyTouchDown(target, event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastPoint stays null until a one-finger down, so moves before one are ignored.
                if (event.getPointerCount() == 1 && lastPoint != null) {
                    float xOff = Math.abs(event.getX() - lastPoint.x);
                    float yOff = Math.abs(event.getY() - lastPoint.y);
                    // Example: from (100,100), a move to (104,103) is skipped, while (107,103) is
                    // reported because x moved 7, and it becomes the new lastPoint.
                    if (xOff > 6 || yOff > 6) {
                        lastPoint = new PointF(event.getX(), event.getY());
                        if (touchListener != null) {
                            touchListener.notifyTouchMove(target, event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    lastPoint = new PointF(event.getX(), event.getY());
                    if (touchListener != null) {
                        touchListener.notifyTouchUp(target, event);
                    }
                }
                break;
        }
        return true;
    }
}
