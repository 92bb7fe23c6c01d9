/*
 * Moves a view by a top and a left offset relative to where its last layout placed it. It uses
 * offsetTopAndBottom and offsetLeftAndRight, so no new layout pass is requested.
 */
package com.solvotia.wt.main.helper.appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

class ViewOffsetHelper {

    private final View view;

    private int offsetTop;
    private int offsetLeft;

    private int layoutTop;
    private int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Must run after each layout, because a layout puts the view back at its laid-out position and
     * drops the offsets.
     */
    public void onViewLayout() {
        // Now grab the intended top
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        // And offset it as needed
        applyOffsets();
    }

    private void applyOffsets() {
        // Moves the view by the gap between the wanted offset and the current one. For example, a
        // view laid out at top 100 with offsetTop -30 that now sits at 90 moves by -20, to 70.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    public boolean setOffsetTop(int offsetTop) {
        if (this.offsetTop != offsetTop) {
            this.offsetTop = offsetTop;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public boolean setOffsetLeft(int offsetLeft) {
        if (this.offsetLeft != offsetLeft) {
            this.offsetLeft = offsetLeft;
            applyOffsets();
            return true;
        }
        return false;
    }

}
