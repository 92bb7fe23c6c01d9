/*
 * Contract shared by RefreshHeader and RefreshFooter views. It exposes the real view and its
 * SpinnerStyle, receives a RefreshKernel in onInitialized and a RefreshLayout in onStartAnimator
 * and onFinish, and inherits the state-change callbacks of OnStateChangedListener.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 刷新视图接口
 */
public interface RefreshInternal extends com.scwang.smartrefresh.layout.listener.OnStateChangedListener {
    /**
     * 获取真实视图
     *
     * @return 视图
     */
    View getView();
    /**
     * 获取变换方式
     *
     * @return 变换方式
     */
    SpinnerStyle getSpinnerStyle();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... colors);

    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();
}
