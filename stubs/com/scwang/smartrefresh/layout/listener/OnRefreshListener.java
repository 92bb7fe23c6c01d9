// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): OnRefreshListener, called
// when the user pulls the layout down past the header and lets go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
