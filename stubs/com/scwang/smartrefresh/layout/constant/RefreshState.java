// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): RefreshState, the states of a
// pull-down refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only the pull-down states; the library's enum also holds the pull-up and loading states.
     */
    None, PullDownToRefresh, PullDownCanceled, ReleaseToRefresh, Refreshing, RefreshFinish
}
