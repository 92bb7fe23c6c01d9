/*
 * Extends the pinch handling of ZoomTouchHandler so that two fingers moving the same horizontal
 * way are reported as a slip rather than a zoom. Both pointer positions from the previous event
 * are kept and compared on each pinch move, and the span-based zoom check runs only when the
 * fingers move opposite ways. Events not consumed here go on to the base class, which also runs
 * the single-finger handling.
 */
package com.solvotia.wt.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class SlipZoomTouchHandler<T extends SlipTarget>
        extends ZoomTouchHandler<ZoomTarget> {

    protected PointF firstPoint;
    protected PointF secondPoint;
    private SlipGestureListener slipListener;

    /**
     * Takes a SlipTarget so the later casts of target to SlipTarget hold; a null target leaves
     * every listener null, so every notification is skipped.
     */
    public SlipZoomTouchHandler(SlipTarget target) {
        super(target);
        if (target != null) {
            slipListener = target.getOnSlipGestureListener();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            // Both pointer events return without reaching the base class, so its pointer-up reset
            // of zoomState does not run; the lifting finger still counts in the event, so if the
            // two were more than 5 apart, PINCH and the stored points are set again.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    firstPoint = null;
                    secondPoint = null;
                }

                previousSpan = getSpan(event);
                if (previousSpan > 5) {
                    zoomState = PINCH;
                    firstPoint = new PointF(event.getX(0), event.getY(0));
                    secondPoint = new PointF(event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zoomState == PINCH) {
                    currentSpan = getSpan(event);
                    if (currentSpan > 5) {
                        // Both fingers moved left counts as slip in; a span change reaches the
                        // zoom branch unless both fingers moved the same horizontal way.
                        if ((firstPoint.x > event.getX(0)) && (secondPoint.x > event.getX(1))) {
                            if (slipListener != null) {
                                slipListener.notifySlipIn((SlipTarget) target, event);
                            }
                        } else if ((firstPoint.x < event.getX(0)) && (secondPoint.x < event.getX(1))) {
                            if (slipListener != null) {
                                slipListener.notifySlipOut((SlipTarget) target, event);
                            }
                        } else if (Math.abs(currentSpan - previousSpan) > 5) {
                            if (zoomListener != null) {
                                if (currentSpan > previousSpan) {
                                    zoomListener.notifyZoomIn((ZoomTarget) target, event);
                                } else {
                                    zoomListener.notifyZoomOut((ZoomTarget) target, event);
                                }
                            }
                            previousSpan = currentSpan;
                        }
                        // Refreshed after every branch, so direction is judged per move event and
                        // a slip fires on each qualifying move.
                        firstPoint = new PointF(event.getX(0), event.getY(0));
                        secondPoint = new PointF(event.getX(1), event.getY(1));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                firstPoint = null;
                secondPoint = null;
                break;
        }

        return super.onTouchEvent(event);
    }
}
