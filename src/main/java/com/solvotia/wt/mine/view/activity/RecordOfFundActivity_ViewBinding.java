/*
 * Binds the views of RecordOfFundActivity's layout to the activity's fields and routes clicks on
 * five views to its onClick, then undoes both in unbind. The constructor looks up each required
 * view in source by id, stores it in the matching activity field or private field, and attaches a
 * debouncing click listener. The private view fields exist only so unbind can detach those
 * listeners. unbind may run once: it clears target first, so a second call throws
 * IllegalStateException.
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

public class RecordOfFundActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private RecordOfFundActivity target;
    /**
     * Kept only so unbind can remove the click listener; the other four private view fields serve
     * the same purpose for their views.
     */
    private View viewTvCondition;
    private View viewLlStart;
    private View viewLlEnd;
    private View viewTvConfirm;
    private View viewTvReset;

    public RecordOfFundActivity_ViewBinding(final RecordOfFundActivity target, View source) {
        this.target = target;

        View view;
        // tvCondition is both a bound field and a click source, so it is found once as a plain
        // View, cast to TextView for the field, and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.tvCondition, "field 'tvCondition' and method 'onClick'");
        target.tvCondition = Utils.castView(view, R.id.tvCondition, "field 'tvCondition'", TextView.class);
        viewTvCondition = view;
        // A DebouncingOnClickListener lets only the first of rapid repeated taps through, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.llCondition, "field 'llCondition'", LinearLayout.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", com.dinuscxj.refresh.RecyclerRefreshLayout.class);
        target.rvFundRecord = Utils.findRequiredViewAsType(source, R.id.rvFundRecord, "field 'rvFundRecord'", RecyclerView.class);
        // llStart, llEnd, tvReset and tvConfirm only take clicks: no activity field receives them,
        // just the private fields here.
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
    }

    @Override
    public void unbind() {
        // Copying target into a local before nulling the field lets the rest of the method still
        // clear the activity's references.
        RecordOfFundActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvCondition = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.llCondition = null;
        target.llButton = null;
        target.refreshLayout = null;
        target.rvFundRecord = null;

        // Detaching the listeners drops their references to the activity along with the views.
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
    }
}
