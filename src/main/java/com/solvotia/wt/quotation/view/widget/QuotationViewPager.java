/*
 * Extends ViewPager to settle touch conflicts with nested scrolling content and with enclosing
 * pagers. Both onInterceptTouchEvent and onTouchEvent measure the finger's offset from the
 * ACTION_DOWN point, and either sets the shared horizontalSwipe, verticalScroll and swipedRight
 * flags. A horizontal swipe is stolen from children unless it starts over a banner widget. A
 * vertical drag is left to children. On the first page, a rightward horizontal swipe is handed to
 * the nearest ancestor ViewPager instead of being handled here.
 */
package com.solvotia.wt.quotation.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.youth.banner.Banner;

/**
 * <pre>
 *     重写viewpager 处理滑动冲突
 * </pre>
 */
public class QuotationViewPager extends ViewPager {


    /**
     * Fixed at 15 pixels by initTouchSlop, whatever the context. A drag shorter than this on both
     * axes sets neither direction flag.
     */
    private int touchSlop;

    public QuotationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    /**
     * Local coordinates of the last ACTION_DOWN. Both touch methods measure move offsets from
     * here.
     */
    private int downX, downY;
    /**
     * After a move passes the slop, at most one of horizontalSwipe and verticalScroll is true.
     */
    private boolean horizontalSwipe; // 是否水平滑动
    private boolean verticalScroll; // 是否竖直滑动
    private boolean swipedRight; // 是否向右滑动

    private void initTouchSlop(Context context) {
        this.touchSlop = 15;
    }

    /**
     * The point passed in is in screen coordinates, because findTouchedView compares it against
     * global visible rectangles.
     */
    private boolean isBannerAt(View view, int x, int y) {
        View touchedView = findTouchedView(view, x, y);
        return isBannerView(touchedView);
    }

    private boolean isBannerView(View view) {
        return view instanceof Banner || view instanceof BGABanner;
    }

    /**
     * Searches the tree depth-first in child-index order and returns the first non-group view, or
     * banner, whose visible screen rectangle contains the point. Banners count as leaves, so their
     * inner pages are never searched. A plain ViewGroup is never returned, and null means no leaf
     * contains the point.
     */
    private View findTouchedView(View view, int x, int y) {
        if (!(view instanceof ViewGroup) || isBannerView(view)) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);

            if (rect.contains(x, y)) {
                return view;
            } else {
                return null;
            }
        }

        ViewGroup parent = (ViewGroup) view;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            View touchedView = findTouchedView(child, x, y);
            if (touchedView != null) {
                return touchedView;
            }
        }
        return null;
    }


    private void resetGestureState() {
        horizontalSwipe = false;
        verticalScroll = false;
        swipedRight = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On the first page during a rightward horizontal swipe, the event still passes through
        // normal dispatch so the pager's state stays current, but the caller is told it was not
        // consumed.
        if (getCurrentItem() == 0 && swipedRight && horizontalSwipe) {
            super.dispatchTouchEvent(ev);
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }


    // 把事件分发发给父View
    public void forwardTouchToParent(View mPager, MotionEvent ev) {
        // Walks up the ancestors until it finds a ViewPager. It re-enables that pager's
        // interception and feeds it the event directly. If no ViewPager is found before a null
        // parent, the event is dropped.
        ViewParent parent = mPager.getParent();
        if (parent instanceof ViewPager) {
            parent.requestDisallowInterceptTouchEvent(false);
            ViewPager pagerLayout = (ViewPager) parent;
            pagerLayout.onTouchEvent(ev);
        } else if (parent != null) {
            forwardTouchToParent((View) parent, ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int finalX, finalY;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                resetGestureState();
                break;
            case MotionEvent.ACTION_MOVE:
                finalX = x - downX;
                finalY = y - downY;

                // Example: an offset of (20, 5) passes the slop and is mostly horizontal, so the
                // gesture counts as horizontal. (10, 30) counts as vertical. (10, 8) changes
                // neither flag.
                if (Math.abs(finalX) > touchSlop && Math.abs(finalX) > Math.abs(finalY)) {
                    horizontalSwipe = true;
                    verticalScroll = false;
                }

                if (Math.abs(finalY) > touchSlop && Math.abs(finalY) > Math.abs(finalX)) {
                    verticalScroll = true;
                    horizontalSwipe = false;
                }

                // Updated on every move, even inside the slop, so it follows the latest sign of
                // the x offset.
                swipedRight = finalX > 0;

                break;
            case MotionEvent.ACTION_UP:
                downX = x;
                downY = y;

                resetGestureState();
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = x;
                downY = y;

                resetGestureState();
                break;
        }

        // A horizontal swipe over a non-banner view is intercepted. super still runs first so the
        // pager's own drag tracking sees the event. Over a banner the default result applies, so
        // the banner can page itself.
        if (this.horizontalSwipe && !isBannerAt(this, (int) ev.getRawX(), (int) ev.getRawY())) {
            super.onInterceptTouchEvent(ev);
            return this.horizontalSwipe;
        }

        // Vertical drags are never intercepted, which leaves them to scrolling children.
        if (this.verticalScroll) {
            super.onInterceptTouchEvent(ev);
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int actionMarked = action & MotionEvent.ACTION_MASK;

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        int finalX, finalY;
        switch (actionMarked) {
            case MotionEvent.ACTION_DOWN:
                // 如果当前为根部item 且向右滑动 则重置状态并不处理该事件
                if (this.horizontalSwipe && getCurrentItem() == 0 && swipedRight) {
                    resetGestureState();

                    return false;
                }

                resetGestureState();
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is re-checked only until horizontal is reached. After that it
                // stays locked for the rest of the gesture.
                if (!horizontalSwipe) {
                    finalX = x - downX;
                    finalY = y - downY;

                    if (Math.abs(finalX) > touchSlop && Math.abs(finalX) > Math.abs(finalY)) {
                        horizontalSwipe = true;
                        verticalScroll = false;
                    }

                    if (Math.abs(finalY) > touchSlop && Math.abs(finalY) > Math.abs(finalX)) {
                        verticalScroll = true;
                        horizontalSwipe = false;
                    }

                    swipedRight = finalX > 0;
                }

                // 如果当前为根部item 且向右滑动 则把事件继续传递给 根部以让其执行动画
                if (this.horizontalSwipe && getCurrentItem() == 0 && swipedRight) {
                    forwardTouchToParent(this, ev);

                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetGestureState();
                break;
        }

        return super.onTouchEvent(ev);
    }
}
