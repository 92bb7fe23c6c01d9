package com.solvotia.wt.main.view.widget;

import com.solvotia.wt.R;

/**
 * RecyclerView加载更多指示器
 */

public class LoadMoreView extends com.chad.library.a.a.g.a {

    private boolean fullStyle;

    public LoadMoreView(boolean fullStyle) {
        this.fullStyle = fullStyle;
    }

    /**
     * A full style chooses the regular load-more layout; otherwise the light variant is used.
     */
    @Override
    public int b() {
        return fullStyle ? R.layout.layout_quick_adapter_load_more : R.layout.layout_quick_adapter_load_more_light;
    }

    @Override
    protected int c() {
        return R.id.load_more_load_end_view;
    }

    @Override
    protected int d() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int f() {
        return R.id.load_more_loading_view;
    }
}
