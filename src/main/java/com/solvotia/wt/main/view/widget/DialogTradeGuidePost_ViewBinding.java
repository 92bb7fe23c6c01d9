/*
 * Binds the guide sheet's two recycler lists, the cash text and the cash row into fields, and
 * sends taps on the cancel, main-trade and currency-assets views to onViewClicked, which branches
 * on id. Those three views get no target field, so the holders here are their only references.
 * unbind clears the four fields, detaches the three listeners and throws on a second call.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogTradeGuidePost_ViewBinding implements Unbinder {
  private DialogTradeGuidePost target;

  private View viewCancel;

  private View viewGoToMainTrade;

  private View viewGoToCurrencyAssets;

  public DialogTradeGuidePost_ViewBinding(DialogTradeGuidePost target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when its id is missing,
    // so the layout must contain every one of these views.
    target.vpStockType = Utils.findRequiredViewAsType(source, R.id.stock_type, "field 'vpStockType'", RecyclerView.class);
    target.vpFundType = Utils.findRequiredViewAsType(source, R.id.fund_type, "field 'vpFundType'", RecyclerView.class);
    target.tv_cash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tv_cash'", TextView.class);
    target.ll_cash = Utils.findRequiredViewAsType(source, R.id.ll_cash, "field 'll_cash'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap on the currency-assets view does not start MineAssetActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_to_main_trade, "method 'onViewClicked'");
    viewGoToMainTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_to_currency_assets, "method 'onViewClicked'");
    viewGoToCurrencyAssets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogTradeGuidePost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing work makes a repeat call throw rather than touch holders
    // that are already cleared.
    this.target = null;

    target.vpStockType = null;
    target.vpFundType = null;
    target.tv_cash = null;
    target.ll_cash = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewGoToMainTrade.setOnClickListener(null);
    viewGoToMainTrade = null;
    viewGoToCurrencyAssets.setOnClickListener(null);
    viewGoToCurrencyAssets = null;
  }
}
