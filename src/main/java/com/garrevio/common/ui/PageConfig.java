/*
 * Hooks a page answers for its root background colour, refresh support and skin support.
 */
package com.garrevio.common.ui;

public interface PageConfig {
    /**
     * 获取根布局颜色
     */
    int getRootViewBackgroundColorResId();

    /**
     * 是否使能刷新
     */
    boolean isRefreshEnable();

    /**
     * 是否支持皮肤
     */
    boolean supportChangeSkin();
}
