/*
 * Positions a scrolling view directly below the first header that the subclass picks from its
 * dependencies. Measurement gives a match_parent or wrap_content child the available height minus
 * the header's measured height, plus getChildHeight(header). Layout places the child by gravity in
 * the area under the header, then shifts it up by an overlap of up to overlayTop, scaled by
 * getOverlayRatio. It also records how far below the header the child landed. ViewOffsetBehavior
 * applies any top offset after that.
 */
package com.solvotia.wt.main.helper.appbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import java.util.List;

/**
 * Lays out a scrolling view below its header dependency.
 */
abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Scratch rectangles reused on every layout to avoid allocating. They are meaningful only
     * inside layoutChild.
     */
    final Rect targetRect = new Rect();
    final Rect outRect = new Rect();
    /**
     * The most the child may overlap the header, in pixels; 0 turns overlap off.
     */
    private int overlayTop;
    /**
     * The gap between the header's bottom and the child's top before the overlap shift. It is 0
     * when there is no header.
     */
    private int overlapOffset = 0;


    public HeaderScrollingViewBehavior() {}

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return 依赖的头部View
     */
    abstract View findFirstDependency(List<View> views);

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View header = findFirstDependency(parent.getDependencies(child));
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = targetRect;
            // The bottom edge adds header.getBottom(), so the area stays a full parent height tall
            // below the header. For example, with a parent 1000 high, a header bottom of 200, and
            // no padding or margins, the area runs from 200 to 1200.
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = outRect;
            GravityCompat.apply(resolveGravity(lp.gravity), child.getMeasuredWidth(),
                    child.getMeasuredHeight(), available, out, layoutDirection);

            final int overlap = getOverlayOffset(header);

            // Both edges move up by the same overlap, so the child keeps its measured height.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Measured from the unshifted top, so overlap does not count in this value.
            overlapOffset = out.top - header.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            overlapOffset = 0;
        }
    }


    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
                || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // If the child's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            final List<View> dependencies = parent.getDependencies(child);
            final View header = findFirstDependency(dependencies);
            if (header != null) {
                if (ViewCompat.getFitsSystemWindows(header) && !ViewCompat.getFitsSystemWindows(child)) {
                    // If the header is fitting system windows then we need to also,
                    // otherwise we'll get CoL's compatible modes confused
                    ViewCompat.setFitsSystemWindows(child, true);

                    if (ViewCompat.getFitsSystemWindows(child)) {
                        // Lay out again with the new fitsSystemWindows state
                        child.requestLayout();
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight == 0) {
                    // If the measure spec doesn't specify a size, use the current height
                    availableHeight = parent.getHeight();
                }

                // With 1000 px available, a header measured at 300 and the default getChildHeight
                // of 300, the result is 1000. A subclass that returns 100 instead gives 800.
                final int height = availableHeight - header.getMeasuredHeight()
                        + getChildHeight(header);
                final int heightMeasureSpec;
                if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.EXACTLY);
                } else {
                    // WRAP_CONTENT
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                            height, View.MeasureSpec.AT_MOST);
                }

                // Returning true tells the CoordinatorLayout the child is already measured.
                parent.onMeasureChild(
                        child, parentWidthMeasureSpec, widthUsed,
                        heightMeasureSpec, heightUsed);
                return true;
            }
        }
        // Fixed heights, and children with no header, use the layout's default measurement.
        return false;
    }


    /**
     * For example, overlayTop 40 and a ratio of 0.5 give 20. The clamp keeps the result between 0
     * and 40 if a subclass returns a ratio outside 0 to 1.
     */
    final int getOverlayOffset(View header) {
        if (overlayTop != 0) {
            final float ratio = getOverlayRatio(header);
            final int offset = (int) (ratio * overlayTop);
            return androidx.core.math.MathUtils.clamp(offset, 0, overlayTop);
        }
        return 0;

    }

    /**
     * The header height that measurement adds back. By default it is the measured height, which
     * cancels the subtraction.
     */
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    float getOverlayRatio(View header) {
        return 1;
    }

    public final int getOverlayTop() {
        return overlayTop;
    }

    /**
     * NO_GRAVITY becomes top|start, which puts the child at the top-left of the available area, or
     * the top-right in right-to-left layouts.
     */
    private static int resolveGravity(int gravity) {
        return gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : gravity;
    }

    final int getOverlapOffset() {
        return overlapOffset;
    }

    public final void setOverlayTop(int overlayTop) {
        this.overlayTop = overlayTop;
    }
}
