/*
 * Lets a CoordinatorLayout child be dragged and flung vertically by changing its top-and-bottom
 * offset through ViewOffsetBehavior. onInterceptTouchEvent decides, using the touch slop, when a
 * vertical drag begins. onTouchEvent then passes each move delta to scroll(), and on release
 * computes a velocity for fling(). fling() drives an OverScroller from a posted FlingRunnable
 * until the motion ends, then calls onFlingFinished. Both touch methods share the pointer id, last
 * y, drag flag and velocity tracker, and both reset them the same way on up or cancel. Because
 * canDragView returns false here, a drag begins only when a subclass overrides it.
 */
package com.solvotia.wt.main.helper.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Drags and flings a header view vertically by changing its top and bottom offset.
 */
abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {

    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * -1 means the slop has not been read yet. Both touch methods fill it lazily from
     * ViewConfiguration on the first event.
     */
    private int touchSlop = -1;
    private VelocityTracker velocityTracker;

    private boolean isBeingDragged;
    /**
     * The active pointer's last y in pixels. Move events use it to compute the delta.
     */
    private int lastTouchY;

    private Runnable flingRunnable;
    /**
     * Created lazily by fling() and read by FlingRunnable. A new touch-down inside the draggable
     * child, or a non-touch scroll, aborts it.
     */
    OverScroller scroller;
    /**
     * Only ever set to true in this class; while it stays true, scroll() drops non-touch scrolls.
     */
    public boolean touchDown = false;

    public HeaderBehavior() {}

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tracker is obtained here and recycled and nulled on up or cancel, so one tracker lives
     * for one gesture.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 是否拦截处理
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {

        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        //如果是滚动中
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;

                isBeingDragged = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Only a down inside a draggable child records the pointer. Otherwise
                // activePointerId stays invalid from the last up or cancel, and later moves break
                // out early.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                    // A fling still in progress is stopped so the new touch takes the view.
                    if (scroller != null && !scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    // If we don't have a valid id, the touch down wasn't on a draggable
                    // area, so no drag starts
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int y1 = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y1 - lastTouchY);
                // With a slop of 8 px, a finger that moves 10 px from the down point starts the
                // drag. From then on, the early return above intercepts every move.
                if (yDiff > touchSlop) {
                    isBeingDragged = true;
                    lastTouchY = y1;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Up and cancel have already nulled the tracker by this point, so only down and move
        // events are recorded here.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // Returning true takes the rest of the gesture away from the child views, which then go to
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {

        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // A down outside the child, or on a view that cannot be dragged, returns false, so
                // the layout sends this behavior no more of the gesture.
                if (parent.isPointInChildBounds(child, x, y) && canDragView(child)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y1 = (int) ev.getY(activePointerIndex);
                // dy is positive when the finger moves up. scroll() subtracts it, so the header
                // moves up too.
                int dy = lastTouchY - y1;

                // The slop is subtracted once so the header does not jump by the slop distance.
                // With a slop of 8 and a first move of 12 px up, dy becomes 4.
                if (!isBeingDragged && Math.abs(dy) > touchSlop) {
                    isBeingDragged = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }

                if (isBeingDragged) {
                    lastTouchY = y1;
                    // We're being dragged so scroll the ABL
                    scroll(parent, child, dy, getMinOffset(child), 0, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // The velocity is in pixels per second; a positive value means the finger
                    // moved down.
                    velocityTracker.computeCurrentVelocity(1000 /* units */);
                    final float yVelocity = velocityTracker.getYVelocity(activePointerId);

                    // The fling bounds are -getMaxOffset and 0, which by default is the same range
                    // as a drag.
                    fling(parent, child, -getMaxOffset(child), 0, yVelocity);

                }
            // ACTION_UP falls through to here, so the drag state and tracker are reset after the
            // fling has started.
            case MotionEvent.ACTION_CANCEL: {
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // Once the down checks pass, every event is consumed.
        return true;
    }

    /**
     * Called when the user finishes a scroll or fling gesture.
     */
    void onFlingFinished(CoordinatorLayout parent, V layout) {
        // no-op
    }


    /**
     * Subclasses override these to change the range; by default the range is one full view height.
     */
    int getMaxOffset(V view) {
        return view.getHeight();
    }

    int getMinOffset(V view) {
        return -view.getHeight();
    }

    int getTopOffset(){
        return getTopAndBottomOffset();
    }

    /**
     * By default no view can be dragged, so a subclass must allow it.
     */
    boolean canDragView(V view) {return false;}

    /**
     * Clamps to the full int range. FlingRunnable uses this because the scroller already keeps its
     * position within the fling bounds.
     */
    int setHeaderOffset(CoordinatorLayout parent, V header, int newOffset) {
        return setHeaderOffsetClamped(parent, header, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns the distance actually moved, current minus new. For example, at -20 with newOffset
     * -50 and bounds -40 to 0, the header moves to -40 and 20 is returned. It returns 0 and leaves
     * the header in place when minOffset is 0 or the current offset lies outside the bounds.
     */
    int setHeaderOffsetClamped(CoordinatorLayout parent, V header, int newOffset, final int minOffset, final int maxOffset) {
        final int curOffset = getTopAndBottomOffset();

        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            newOffset = androidx.core.math.MathUtils.clamp(newOffset, minOffset, maxOffset);

            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                // Update how much dy we have consumed
                return curOffset - newOffset;
            }
        }
        // Else we don't have any scrolling range, or we couldn't scroll, so return 0
        return 0;
    }

    /**
     * The new offset is the top offset minus dy, so positive dy moves the header up; a non-touch
     * scroll first aborts any running fling.
     */
    final int scroll(CoordinatorLayout coordinatorLayout, V header, int dy, int minOffset, int maxOffset, int type) {
        /**
         * 监听用户触屏：用户触屏后，非触摸类型(type == 1)的惯性滑动不再移动头部
         */
        if (touchDown && type == ViewCompat.TYPE_NON_TOUCH) {
            return 0;
        }
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }
        // The new offset is the current offset minus dy: an offset of -10 with dy 15 asks for -25,
        // which is then clamped.
        return setHeaderOffsetClamped(coordinatorLayout, header, getTopOffset() - dy, minOffset, maxOffset);
    }


    /**
     * Advances the scroller once per animation frame and posts itself again for as long as
     * computeScrollOffset reports motion.
     */
    private final class FlingRunnable implements Runnable {
        private final V view;
        private final CoordinatorLayout parent;

        FlingRunnable(CoordinatorLayout parent, V layout) {
            this.parent = parent;
            view = layout;
        }

        @Override
        public void run() {
            if (view != null && scroller != null) {

                if (scroller.computeScrollOffset()) {
                    setHeaderOffset(parent, view, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    onFlingFinished(parent, view);
                }
            }
        }
    }

    /** Cancels a running fling, then flings the header within the given offsets */
    final boolean fling(CoordinatorLayout parent, V layout, int minOffset, int maxOffset, float velocityY) {
        // Removing the earlier runnable keeps two runnables from driving one scroller at the same
        // time.
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(layout.getContext());
        }

        // Only y moves. It starts at the current offset, uses the velocity rounded to whole pixels
        // per second, and is bounded by minOffset and maxOffset. The x range is fixed at 0 to 0.
        scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);

        // If the scroller reports no motion, nothing is posted and the finish hook runs at once.
        // The return value tells whether a fling started.
        if (scroller.computeScrollOffset()) {

            flingRunnable = new HeaderBehavior.FlingRunnable(parent, layout);
            ViewCompat.postOnAnimation(layout, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, layout);
            return false;
        }
    }


}
