/*
 * Binds DialogFundCashApplyInfo with ButterKnife. The constructor stores the four required text
 * views into the dialog's fields and sends clicks on the cancel and confirm views to
 * onViewClicked. unbind reverses this, and only once.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFundCashApplyInfo_ViewBinding implements Unbinder {
  private DialogFundCashApplyInfo target;

  private View cancelView;

  private View confirmView;

  public DialogFundCashApplyInfo_ViewBinding(final DialogFundCashApplyInfo target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or is not a TextView, so the layout must
    // keep all four.
    target.tvFundCashName = Utils.findRequiredViewAsType(source, R.id.tv_fund_cash_name, "field 'tvFundCashName'", TextView.class);
    target.tvFundCashMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_fund_cash_money_type, "field 'tvFundCashMoneyType'", TextView.class);
    target.tvMoneyToPay = Utils.findRequiredViewAsType(source, R.id.tv_money_to_pay, "field 'tvMoneyToPay'", TextView.class);
    target.tvPurchaseMoney = Utils.findRequiredViewAsType(source, R.id.tv_purchase_money, "field 'tvPurchaseMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fund_cash_cancle, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fund_cash_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFundCashApplyInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundCashName = null;
    target.tvFundCashMoneyType = null;
    target.tvMoneyToPay = null;
    target.tvPurchaseMoney = null;

    // Listeners are detached through the saved views because the dialog keeps no fields for the
    // two buttons.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
