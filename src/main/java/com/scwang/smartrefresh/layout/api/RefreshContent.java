/*
 * Interface through which a refresh layout works with its content view: it exposes the view, its
 * layout params and its scrollable view, takes the kernel and fixed header and footer views,
 * receives touch down and up or cancel, spinner moves and layout calls, and returns an animator
 * listener when loading finishes.
 */
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface RefreshContent {
    void setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    boolean c();

    boolean n();

    int b();

    int m();

    /**
     * 获取Content的View
     */
    View getView();

    /**
     * 获取Content的LayoutParams
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * ValueAnimator invokes the returned listener on every animation frame.
     */
    ValueAnimator.AnimatorUpdateListener onLoadingFinish(RefreshKernel kernel, int footerHeight, int startDelay, int reboundDuration);

    void setupComponent(RefreshKernel kernel, View fixedHeader, View fixedFooter);

    View getScrollableView();

    /**
     * 分发触摸事件
     */
    void onActionDown(MotionEvent e);

    void k(int offset, int duration);

    void moveSpinner(int spinner);

    void i(int footerInsert, int duration);

    void setEnableLoadmoreWhenContentNotFull(boolean enable);

    void layout(int left, int top, int right, int bottom);

    void onActionUpOrCancel();
}
