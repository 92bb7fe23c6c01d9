/*
 * Adds pinch detection on top of single-finger handling: zoomState goes to 1 on a one-finger down
 * and to PINCH when a second finger lands more than 5 pixels away, and while pinching, span
 * changes over 5 are reported as zoom in or out. Unconsumed events go on to TouchGestureHandler.
 */
package com.solvotia.wt.main.chart.gesture;

import android.view.MotionEvent;

public class ZoomTouchHandler<T extends ZoomTarget> extends TouchGestureHandler<TouchTarget> {

    protected static final int PINCH = 2;

    protected float previousSpan;

    protected int zoomState = 0;

    protected float currentSpan;

    protected ZoomGestureListener zoomListener;

    public ZoomTouchHandler(ZoomTarget zoomTarget) {
        super(zoomTarget);

        if (zoomTarget != null) {
            zoomListener = zoomTarget.getOnZoomGestureListener();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    zoomState = 1;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zoomState = 0;
                break;
            // Returns without the base class, so a second finger never reaches the single-finger
            // handler; a span of 5 or less leaves zoomState unchanged.
            case MotionEvent.ACTION_POINTER_DOWN:
                previousSpan = getSpan(event);
                if (previousSpan > 5) {
                    zoomState = PINCH;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // While pinching, every move is consumed, so the single-finger move report is
                // suppressed.
                if (zoomState == PINCH) {
                    currentSpan = getSpan(event);
                    if (currentSpan > 5) {
                        // previousSpan moves only when a call fires, so small steps add up: from
                        // 100, a move to 103 fires nothing, then 106 differs by 6 and fires zoom
                        // in.
                        if (Math.abs(currentSpan - previousSpan) > 5) {
                            if (zoomListener != null) {
                                if (currentSpan > previousSpan) {
                                    zoomListener.notifyZoomIn((T) target, event);
                                } else {
                                    zoomListener.notifyZoomOut((T) target, event);
                                }
                            }
                            previousSpan = currentSpan;
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                zoomState = 0;
                break;
        }

        return super.onTouchEvent(event);
    }

    protected float getSpan(MotionEvent event) {
        // Distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; with one pointer it
        // is 0, which fails every over-5 check.
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }
}
