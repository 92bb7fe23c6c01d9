/*
 * A scroll container with a header above a content area, where the content area is sized to the
 * viewport so it can fill the screen once the header has scrolled away. When a nested child
 * scrolls down, this view first takes the whole movement until the header is scrolled out. fling
 * records the upward velocity it was given, and the scroll listener adds up how far this view has
 * moved. On reaching the bottom, the listener hands any fling distance this view did not use to
 * the first vertically scrolling RecyclerView inside the content.
 */
package com.solvotia.wt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.widget.scroll.ScrollHelper;

import java.util.Objects;

public class TitleNestedScrollLayout extends NestedScrollView {

    /**
     * The helper converts between fling velocity and distance in both directions for the hand-off
     * to the RecyclerView.
     */
    ScrollHelper scrollHelper;
    ViewGroup headerView;
    ViewGroup contentView;
    // last positive value passed to fling(int)
    int pendingScroll;
    // distance this view has scrolled since the last dispatch
    int totalScroll;

    public TitleNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    /**
     * The recorded fling velocity becomes a distance through the helper, and the distance this
     * view already scrolled is subtracted from it. For example, a distance of 1200 after 400
     * scrolled leaves 800. That remainder becomes a velocity again and flings the RecyclerView.
     * Both counters are reset on every call, even when nothing is handed on.
     */
    private void dispatchRemainingScroll() {
        if (pendingScroll != 0) {
            double distance = scrollHelper.getFlingDistance(pendingScroll);
            if (distance > totalScroll) {
                double remainingDistance = distance - totalScroll;
                RecyclerView recyclerView = findScrollableRecyclerView(contentView);
                if (recyclerView != null) {
                    int remainingVerticalScroll = scrollHelper.getFlingVelocity(remainingDistance);
                    recyclerView.fling(0, remainingVerticalScroll);
                }
            }
        }
        totalScroll = 0;
        pendingScroll = 0;
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView whose layout manager
     * scrolls vertically. Any RecyclerView it meets must have a layout manager, or
     * Objects.requireNonNull throws.
     */
    private RecyclerView findScrollableRecyclerView(ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) child;
                if (Objects.requireNonNull(recyclerView.getLayoutManager()).canScrollVertically()) {
                    return recyclerView;
                }
            }
            if (viewGroup.getChildAt(index) instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) viewGroup.getChildAt(index);
                RecyclerView recyclerView = findScrollableRecyclerView(childGroup);
                if (recyclerView != null &&
                        Objects.requireNonNull(recyclerView.getLayoutManager()).canScrollVertically()) {
                    return recyclerView;
                }
            }
        }
        return null;
    }

    private void initScrollListener() {
        scrollHelper = new ScrollHelper(getContext());
        setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom means the scroll offset equals the content height minus this view's
                // height, which is the largest offset.
                if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // reached the bottom of nested scroll view , start dispatching to recyclerview
                    dispatchRemainingScroll();
                }
                // This runs after any dispatch, so the total read there leaves out the current
                // step. Once the dispatch resets the total, it starts again from this step's
                // change.
                totalScroll += scrollY - oldScrollY;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // first get the header view
        headerView = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
        contentView = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // set content view size initially as the nested scroll views measured height
        ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
        // Making the content as tall as this view lets it fill the whole viewport once the header
        // has scrolled off.
        contentViewLayoutParams.height = getMeasuredHeight();
        contentView.setLayoutParams(contentViewLayoutParams);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // consume downward scroll of the nested child while the header is not yet scrolled out
        boolean shouldDownScroll = dy > 0 && getScrollY() < headerView.getMeasuredHeight();
        if (shouldDownScroll) {
            // The whole dy is reported as consumed, so the child gets none of it on this step. For
            // example, at offset 280 with a 300 header and dy 50, all 50 go to this view.
            scrollBy(0, dy);
            // we consume the entire dy
            consumed[1] = dy;
        }
    }

    @Override
    public void fling(int scrollY) {
        // The parent runs the fling first. Only the velocity is recorded for the later hand-off,
        // and an upward or zero fling clears any earlier value.
        super.fling(scrollY);
        if (scrollY <= 0) {
            // only positive values are kept
            pendingScroll = 0;
        } else {
            pendingScroll = scrollY;
        }
    }

}
