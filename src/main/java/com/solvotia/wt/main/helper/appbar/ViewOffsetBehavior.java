/*
 * Keeps a child's top and left offsets across layout passes. After each layout, a ViewOffsetHelper
 * records the position the layout chose and reapplies the stored offsets. Offsets set before the
 * first layout are held as pending and applied once the helper exists.
 */
package com.solvotia.wt.main.helper.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private ViewOffsetHelper viewOffsetHelper;

    private int pendingTopOffset = 0;
    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {

    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true so the CoordinatorLayout does not lay the child out a second time. A pending
     * value of 0 is skipped, since the helper also starts at 0.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let lay the child out
        layoutChild(parent, child, layoutDirection);

        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        viewOffsetHelper.onViewLayout();

        if (pendingTopOffset != 0) {
            viewOffsetHelper.setOffsetTop(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftOffset != 0) {
            viewOffsetHelper.setOffsetLeft(pendingLeftOffset);
            pendingLeftOffset = 0;
        }

        return true;
    }

    /**
     * Subclasses override this to place the child differently; the offsets are applied after it
     * returns.
     */
    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Let the parent lay it out by default
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Returns false when the offset is only stored as pending, or when it equals the current
     * offset.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setOffsetTop(offset);
        } else {
            pendingTopOffset = offset;
        }
        return false;
    }

    /**
     * Stays 0 before the first layout, even when a pending offset is waiting.
     */
    public int getTopAndBottomOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.getOffsetTop() : 0;
    }



}
