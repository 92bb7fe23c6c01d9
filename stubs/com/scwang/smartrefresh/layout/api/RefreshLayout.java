// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): RefreshLayout, the interface
// of SmartRefreshLayout that listeners receive.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    RefreshLayout setPrimaryColors(int... primaryColors);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    boolean isRefreshing();
}
