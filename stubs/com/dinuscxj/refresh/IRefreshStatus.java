// Stand-in for dinuscxj RecyclerRefreshLayout 2.0 (com.dinuscxj.refresh): IRefreshStatus, the
// refresh view's side: told when the pull starts, passes the release point, moves, refreshes and
// resets.
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    void reset();

    void refreshing();

    void pullToRefresh();

    void releaseToRefresh();

    /** pullDistance in pixels; pullProgress 1.0 at the release point. */
    void pullProgress(float pullDistance, float pullProgress);
}
