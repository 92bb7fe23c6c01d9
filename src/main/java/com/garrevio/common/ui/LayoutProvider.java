package com.garrevio.common.ui;

import android.view.View;

/**
 * Supplies the content layout and initialises it.
 */
public interface LayoutProvider {
    /**
     * 获取布局资源文件
     */
    int getLayoutResource();

    /**
     * 布局初始化
     *
     * @param v 带有loading，error, emptyView和refresh功能的view
     */
    void initLayout(View v);
}
