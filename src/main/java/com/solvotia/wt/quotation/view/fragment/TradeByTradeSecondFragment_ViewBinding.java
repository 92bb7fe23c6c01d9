/*
 * Assigns the trade-list fragment's view fields from the layout and routes clicks on both fast-go
 * views to onViewClick, and unbind undoes all of it. Each lookup requires the view id to exist
 * and, where a type is given, to be of that type. The two clickable views are also held here so
 * that their listeners can be removed on unbind.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.noober.background.view.BLView;

public class TradeByTradeSecondFragment_ViewBinding implements Unbinder {
    private TradeByTradeSecondFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View viewFastGoView;
    private View imageFastGoView;


    public TradeByTradeSecondFragment_ViewBinding(final TradeByTradeSecondFragment target, View source) {
        this.target = target;

        target.rvDeal = Utils.findRequiredViewAsType(source, R.id.rvTradeByTrade, "field 'rvDeal'", RecyclerView.class);

        target.stockBg = Utils.findRequiredViewAsType(source, R.id.stock_bg, "field 'stockBg'",
                BLView.class);

        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'",
                TextView.class);

        target.tvPriceAndChangePct = Utils.findRequiredViewAsType(source, R.id.tvPriceAndChangePct, "field 'tvPriceAndChangePct'",
                TextView.class);

        target.tvPriceAndChangePctRight = Utils.findRequiredViewAsType(source, R.id.tvPriceAndChangePctRight, "field 'tvPriceAndChangePctRight'",
                TextView.class);


        target.listTitle5 = Utils.findRequiredViewAsType(source, R.id.listTitle5, "field 'listTitle5'", TextView.class);

        View viewFastGo = Utils.findRequiredView(source, R.id.viewFastGo, "field 'viewFastGo' and method 'onViewClick'");


        target.viewFastGo = viewFastGo;
        viewFastGoView = viewFastGo;
        // The debouncing listener ignores a repeat click that comes before the current one has
        // finished.
        viewFastGo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });


        View imageFastGo = Utils.findRequiredView(source, R.id.imageFastGo, "field 'imageFastGo' and method 'onViewClick'");


        // The view is checked to be an ImageView before it is stored in the fragment.
        target.imageFastGo = Utils.castView(imageFastGo, R.id.imageFastGo, "field 'imageFastGo'", ImageView.class);
        imageFastGoView = imageFastGo;
        imageFastGo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });


    }

    @Override
    public void unbind() {
        TradeByTradeSecondFragment target = this.target;
        // A second call to unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvDeal = null;
        target.stockBg = null;
        target.tvStockName = null;

        target.tvPriceAndChangePct = null;
        target.tvPriceAndChangePctRight = null;


        target.listTitle5 = null;
        target.viewFastGo = null;
        target.imageFastGo = null;


        // Removing the listeners drops their references to the fragment.
        viewFastGoView.setOnClickListener(null);
        viewFastGoView = null;
        imageFastGoView.setOnClickListener(null);
        imageFastGoView = null;


    }
}
