/*
 * Binds the two required views of TradeByTradeFragment by ID into its fields, and unbind clears
 * them again.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.noober.background.view.BLView;

public class TradeByTradeFragment_ViewBinding implements Unbinder {
    private TradeByTradeFragment target;

    public TradeByTradeFragment_ViewBinding(TradeByTradeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the view is missing or of another
        // type.
        target.rvDeal = Utils.findRequiredViewAsType(source, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);
        target.stockBg = Utils.findRequiredViewAsType(source, R.id.stock_bg, "field 'stockBg'", BLView.class);
    }

    @Override
    public void unbind() {
        TradeByTradeFragment target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDeal = null;
        target.stockBg = null;
    }
}
