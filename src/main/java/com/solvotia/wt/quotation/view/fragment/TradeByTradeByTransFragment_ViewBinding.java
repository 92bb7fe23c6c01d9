/*
 * Binds TradeByTradeByTransFragment's list and background view to its layout by id, and clears
 * them on unbind. Each view is required and is cast to its field's type. A second unbind throws
 * IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.noober.background.view.BLView;

public class TradeByTradeByTransFragment_ViewBinding implements Unbinder {

    private TradeByTradeByTransFragment fragment;

    public TradeByTradeByTransFragment_ViewBinding(TradeByTradeByTransFragment fragment, View view) {
        this.fragment = fragment;
        fragment.rvDeal = Utils.findRequiredViewAsType(view, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);
        fragment.stockBg = Utils.findRequiredViewAsType(view, R.id.stock_bg, "field 'stockBg'", BLView.class);
    }

    @Override
    public void unbind() {
        TradeByTradeByTransFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the stored fragment first is what marks these bindings as cleared.
        this.fragment = null;
        fragment.rvDeal = null;
        fragment.stockBg = null;
    }
}
