/*
 * Connects TradeCompleteFragment's three bound view fields to views found by id in the inflated
 * layout, and clears them again on unbind.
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

public class TradeCompleteFragment_ViewBinding implements Unbinder {
    private TradeCompleteFragment target;

    @UiThread
    public TradeCompleteFragment_ViewBinding(TradeCompleteFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has the
        // wrong type, so the layout must contain all three ids.
        target.rvComplete = Utils.findRequiredViewAsType(source, R.id.rvComplete, "field 'rvComplete'", RecyclerView.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rlMore, "field 'rlMore'", TextView.class);
        target.finalBlankStatus = Utils.findRequiredViewAsType(source, R.id.finalBlankStatus, "field 'finalBlankStatus'", DrawerBlankStatus.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeCompleteFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields become null after this, so later UI callbacks on the fragment
        // would find no views.
        target.rvComplete = null;
        target.rlMore = null;
        target.finalBlankStatus = null;
    }
}
