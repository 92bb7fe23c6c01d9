/*
 * Wires the remind-setting activity's list link when constructed and removes that wiring in
 * unbind. Construction requires tvStockRemindList in the source view.
 */
package com.solvotia.wt.remind.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

/**
 * Routes the click of StockRemindSettingActivity's link to all alerts to gotoStockRemindListActivity
 * (its @OnClick); unbind() takes the listener off again and may be called only once.
 */
public class StockRemindSettingActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and it doubles as the already-unbound marker.
     */
    private StockRemindSettingActivity target;

    private View listView;

    @UiThread
    public StockRemindSettingActivity_ViewBinding(final StockRemindSettingActivity target, View source) {
        this.target = target;
        // findRequiredView throws, naming the target method in its message, if the id is absent
        // from source.
        listView = Utils.findRequiredView(source, R.id.tvStockRemindList, "method 'gotoStockRemindListActivity'");
        // The debouncing listener drops a repeat click that arrives before the previous one's
        // reset is posted, so a double tap opens the list once.
        listView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoStockRemindListActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of returning quietly, so double unbinding shows up at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        listView.setOnClickListener(null);
        listView = null;
    }
}
