package com.solvotia.wt.main.view.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick adapter base class with the app's load-more view
 */

public abstract class CommonQuickAdapter<T> extends com.chad.library.a.a.b<T, com.chad.library.a.a.d> {

    public CommonQuickAdapter(int layoutResId, List<T> data) {
        this(layoutResId, data, true);
    }

    /**
     * Every subclass gets the app load-more view, full style by default.
     */
    public CommonQuickAdapter(int layoutResId, List<T> data, boolean fullLoadMoreView) {
        super(layoutResId, data);
        e1(new LoadMoreView(fullLoadMoreView));
    }

    @Override
    public void g1(List<T> data) {
        // A null list is replaced by an empty one. The load-more view is refreshed when it is
        // present and enabled.
        super.g1(data == null ? new ArrayList<T>() : data);
        if (A0() != null && G0()) {
            d0();
        }
    }

    public void replaceItems(List<T> items) {
        if (items != null) {
            // Changes the backing list in place and does not notify the adapter, so the caller
            // must refresh. Null leaves the data unchanged.
            B.clear();
            B.addAll(items);
        }
    }
}
