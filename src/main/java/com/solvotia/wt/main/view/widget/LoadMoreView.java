/*
 * Load-more footer for the quick adapter: the constructor flag picks the full or light layout. The
 * overrides give the ids of the loading, failed and end views, which both layouts must contain.
 */
package com.solvotia.wt.main.view.widget;

import com.solvotia.wt.R;

/**
 * RecyclerView加载更多指示器
 */

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    private boolean fullStyle;

    public LoadMoreView(boolean fullStyle) {
        this.fullStyle = fullStyle;
    }

    @Override
    public int getLayoutId() {
        return fullStyle ? R.layout.layout_quick_adapter_load_more : R.layout.layout_quick_adapter_load_more_light;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
