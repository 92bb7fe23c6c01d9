/*
 * Handle that refresh views receive in RefreshInternal.onInitialized; its RefreshKernel-returning
 * methods chain, and getRefreshLayout reaches the RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /**
     * Methods returning RefreshKernel let calls be chained one after another.
     */
    RefreshKernel d(int duration);

    RefreshKernel b(int offset);

    RefreshKernel c(int extendHeight);

    RefreshKernel a();

    RefreshKernel f();

    int getSpinner();

    /**
     * 获取刷新布局接口
     */
    RefreshLayout getRefreshLayout();
}
