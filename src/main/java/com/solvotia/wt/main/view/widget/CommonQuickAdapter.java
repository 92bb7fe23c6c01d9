/*
 * Base list adapter that installs the app's LoadMoreView and softens data replacement. setNewData
 * turns a null list into an empty one and turns load-more off when the new data cannot fill a
 * page.
 */
package com.solvotia.wt.main.view.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick adapter base class with the app's load-more view
 */

public abstract class CommonQuickAdapter<T> extends com.chad.library.adapter.base.BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> {

    public CommonQuickAdapter(int layoutResId, List<T> data) {
        this(layoutResId, data, true);
    }

    public CommonQuickAdapter(int layoutResId, List<T> data, boolean fullLoadMoreView) {
        super(layoutResId, data);
        // The flag picks the load-more layout: true gives the full style, false the light one.
        setLoadMoreView(new LoadMoreView(fullLoadMoreView));
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data == null ? new ArrayList<T>() : data);
        // The page-fill check needs an attached RecyclerView, so it only runs once the adapter is
        // attached and load-more is on.
        if (getRecyclerView() != null && isLoadMoreEnable()) {
            disableLoadMoreIfNotFullPage();
        }
    }

    /**
     * Swaps the backing list's contents in place without notifying, so callers must refresh the
     * adapter themselves. A null list leaves the data unchanged.
     */
    public void replaceItems(List<T> items) {
        if (items != null) {
            mData.clear();
            mData.addAll(items);
        }
    }
}
