/*
 * Binds DialogFundPublicApplyInfo with ButterKnife. The constructor stores seven required views
 * into the dialog's fields and sends clicks on tv_cancel and tv_sure to onViewClicked, which picks
 * the action by view id. unbind, allowed only once, clears those fields and detaches both
 * listeners.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFundPublicApplyInfo_ViewBinding implements Unbinder {
  private DialogFundPublicApplyInfo target;

  private View cancelView;

  private View sureView;

  public DialogFundPublicApplyInfo_ViewBinding(final DialogFundPublicApplyInfo target,
      View source) {
    this.target = target;

    View view;
    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvDueTitle = Utils.findRequiredViewAsType(source, R.id.tv_due_title, "field 'tvDueTitle'", TextView.class);
    target.tvDueMoney = Utils.findRequiredViewAsType(source, R.id.tv_due_money, "field 'tvDueMoney'", TextView.class);
    // llApplyMoney and rlDividendWay are looked up as LinearLayout, and the lookup throws at bind
    // time if the layout gives those ids another view class.
    target.llApplyMoney = Utils.findRequiredViewAsType(source, R.id.ll_apply_money, "field 'llApplyMoney'", LinearLayout.class);
    target.tvApplyMoney = Utils.findRequiredViewAsType(source, R.id.tv_apply_money, "field 'tvApplyMoney'", TextView.class);
    target.tvDividendWay = Utils.findRequiredViewAsType(source, R.id.tv_dividend_way, "field 'tvDividendWay'", TextView.class);
    target.rlDividendWay = Utils.findRequiredViewAsType(source, R.id.rl_dividend_way, "field 'rlDividendWay'", LinearLayout.class);
    // The buttons are not fields of the dialog, so their views are kept only in this binding, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // Debouncing drops a second click that arrives before the main thread re-enables clicks, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFundPublicApplyInfo target = this.target;
    // A second unbind call fails here instead of touching a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinancialName = null;
    target.tvDueTitle = null;
    target.tvDueMoney = null;
    target.llApplyMoney = null;
    target.tvApplyMoney = null;
    target.tvDividendWay = null;
    target.rlDividendWay = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
