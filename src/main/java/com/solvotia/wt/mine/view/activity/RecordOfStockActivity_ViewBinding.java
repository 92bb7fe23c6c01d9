/*
 * Binds the views of RecordOfStockActivity's layout to the activity's fields and routes clicks on
 * six views, including the stock picker row, to its onClick, then undoes both in unbind. The
 * constructor looks up each required view in source by id, stores it in the matching activity
 * field or private field, and attaches a debouncing click listener that forwards to onClick. The
 * private view fields exist only so unbind can detach those listeners. unbind may run once: it
 * clears target first, so a second call throws IllegalStateException.
 */
package com.solvotia.wt.mine.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.dinuscxj.refresh.RecyclerRefreshLayout;

public class RecordOfStockActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private RecordOfStockActivity target;
    private View viewTvCondition;
    private View viewLlStart;
    private View viewLlEnd;
    private View viewTvReset;
    private View viewTvConfirm;
    /**
     * llStock opens the stock search; like the other private view fields, it is kept only so
     * unbind can remove its listener.
     */
    private View viewLlStock;

    public RecordOfStockActivity_ViewBinding(final RecordOfStockActivity target, View source) {
        this.target = target;

        View view;
        // tvCondition is both a bound field and a click source, so it is found once as a plain
        // View, cast to TextView for the field, and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.tvCondition, "field 'tvCondition' and method 'onClick'");
        target.tvCondition = Utils.castView(view, R.id.tvCondition, "field 'tvCondition'", TextView.class);
        viewTvCondition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvStockName and tvAssetId only display the stock chosen in the search screen and take no
        // clicks.
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
        target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.llCondition, "field 'llCondition'", LinearLayout.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", com.dinuscxj.refresh.RecyclerRefreshLayout.class);
        target.rvStockRecord = Utils.findRequiredViewAsType(source, R.id.rvStockRecord, "field 'rvStockRecord'", RecyclerView.class);
        // llStart, llEnd, tvReset, tvConfirm and llStock only take clicks: no activity field
        // receives them, just the private fields here.
        view = Utils.findRequiredView(source, R.id.llStart, "method 'onClick'");
        viewLlStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEnd, "method 'onClick'");
        viewLlEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReset, "method 'onClick'");
        viewTvReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llStock, "method 'onClick'");
        viewLlStock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local before nulling the field lets the rest of the method still
        // clear the activity's references.
        RecordOfStockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCondition = null;
        target.tvStockName = null;
        target.tvAssetId = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.llCondition = null;
        target.llButton = null;
        target.refreshLayout = null;
        target.rvStockRecord = null;

        // Detaching each listener drops its reference to the activity, since every listener calls
        // target.onClick.
        viewTvCondition.setOnClickListener(null);
        viewTvCondition = null;
        viewLlStart.setOnClickListener(null);
        viewLlStart = null;
        viewLlEnd.setOnClickListener(null);
        viewLlEnd = null;
        viewTvReset.setOnClickListener(null);
        viewTvReset = null;
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewLlStock.setOnClickListener(null);
        viewLlStock = null;
    }
}
