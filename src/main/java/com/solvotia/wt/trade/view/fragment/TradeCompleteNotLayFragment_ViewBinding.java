/*
 * Connects TradeCompleteNotLayFragment's list, "more" link and blank-status view to views found by
 * id in the inflated layout, and nulls them on unbind.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;

public class TradeCompleteNotLayFragment_ViewBinding implements Unbinder {
    private TradeCompleteNotLayFragment target;

    @UiThread
    public TradeCompleteNotLayFragment_ViewBinding(TradeCompleteNotLayFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the expected type, so the
        // shared layout has to provide all three ids.
        target.rvComplete = Utils.findRequiredViewAsType(source, R.id.rvComplete, "field 'rvComplete'", RecyclerView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rlMore, "field 'rlMore'", TextView.class);
        target.finalBlankStatus = Utils.findRequiredViewAsType(source, R.id.finalBlankStatus, "field 'finalBlankStatus'", DrawerBlankStatus.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeCompleteNotLayFragment target = this.target;
        // target is cleared before the fields, so unbinding twice throws rather than repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, and later callbacks that touch them
        // would fail.
        target.rvComplete = null;
        target.rlMore = null;
        target.finalBlankStatus = null;
    }
}
