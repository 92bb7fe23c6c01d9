/*
 * Connects SelfStockFragment's seven view fields to its inflated layout: a RecyclerView, two
 * FrameLayouts with their TextViews, a ProgressBar and a SmartRefreshLayout. Each is found by id
 * under source with Utils.findRequiredViewAsType, which throws when the view is missing or of
 * another type. unbind nulls every field and the stored target, so the fragment cannot use these
 * views afterwards.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelfStockFragment_ViewBinding implements Unbinder {
    private SelfStockFragment target;

    public SelfStockFragment_ViewBinding(SelfStockFragment target, View source) {
        this.target = target;

        target.rvFollowStock = Utils.findRequiredViewAsType(source, R.id.rvFollowStock, "field 'rvFollowStock'", RecyclerView.class);
        target.flSortedPrice = Utils.findRequiredViewAsType(source, R.id.flSortedPrice, "field 'flSortedPrice'", FrameLayout.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flSortedChangePct = Utils.findRequiredViewAsType(source, R.id.flSortedChangePct, "field 'flSortedChangePct'", FrameLayout.class);
        target.tvSortedPrice = Utils.findRequiredViewAsType(source, R.id.tvSortedPrice, "field 'tvSortedPrice'", TextView.class);
        target.tvSortedChangePct = Utils.findRequiredViewAsType(source, R.id.tvSortedChangePct, "field 'tvSortedChangePct'", TextView.class);
    }

    @Override
    public void unbind() {
        SelfStockFragment target = this.target;
        // Detects a second unbind through the cleared target and throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFollowStock = null;
        target.flSortedPrice = null;
        target.pbLoad = null;
        target.refreshLayout = null;
        target.flSortedChangePct = null;
        target.tvSortedPrice = null;
        target.tvSortedChangePct = null;
    }
}
