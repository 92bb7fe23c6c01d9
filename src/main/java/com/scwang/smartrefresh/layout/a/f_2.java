package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 刷新视图接口
 */
public interface f_2 extends com.scwang.smartrefresh.layout.listener.OnStateChangedListener {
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

    void f(float percent, int offset, int headerHeight);

    void n(g_2 kernel, int headerHeight, int extendHeight);

    void b(h_2 refreshLayout, int height, int extendHeight);

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... colors);

    int h(h_2 layout, boolean success);

    boolean i();
}
