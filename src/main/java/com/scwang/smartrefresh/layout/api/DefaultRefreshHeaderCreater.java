/*
 * Factory callback that builds a RefreshHeader for a given Context and RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * 根据 Context 和刷新布局创建视图的工厂接口
 */
public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
