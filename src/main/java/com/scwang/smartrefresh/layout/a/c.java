package com.scwang.smartrefresh.layout.a;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface c {
    void f(com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider listener);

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
    ViewGroup.LayoutParams a();

    /**
     * ValueAnimator invokes the returned listener on every animation frame.
     */
    ValueAnimator.AnimatorUpdateListener h(g_2 kernel, int height, int extendHeight, int spinnerStyle);

    void p(g_2 kernel, View aboveView, View fixedView);

    View o();

    /**
     * 分发触摸事件
     */
    void d(MotionEvent e);

    void k(int offset, int duration);

    void g(int offset);

    void i(int footerInsert, int duration);

    void j(boolean changed);

    void l(int l, int t, int r, int b);

    void e();
}
