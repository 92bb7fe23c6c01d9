/*
 * Uses Butter Knife to copy the views of the repayment guide layout into RepaymentGuideActivity's
 * fields and to send their clicks to it. The constructor looks up each required view in source and
 * casts it into a target field. For the question text and the three setting items it also sets a
 * debounced listener that passes the clicked view to the target's onViewClicked. Those four views
 * are kept here so that unbind can remove their listeners. Unbind may run only once, and
 * afterwards every bound field of the target is null.
 */
package com.solvotia.wt.trade.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.widget.SettingItem;

public class RepaymentGuideActivity_ViewBinding implements Unbinder {
  private RepaymentGuideActivity target;

  /**
   * The four View fields exist only so that unbind can find the views that have listeners and
   * clear them.
   */
  private View questionView;

  private View fundSaveView;

  private View fundExchangeView;

  private View stockSellView;

  /**
   * Each lookup fails with its quoted field description if the id is missing from source or the
   * view has another type, so the layout must contain all seven ids.
   */
  public RepaymentGuideActivity_ViewBinding(final RepaymentGuideActivity target, View source) {
    this.target = target;

    View view;
    target.tvRepaymentLabel = Utils.findRequiredViewAsType(source, R.id.tv_repayment_label, "field 'tvRepaymentLabel'", TextView.class);
    target.tvRepaymentValue = Utils.findRequiredViewAsType(source, R.id.tv_repayment_value, "field 'tvRepaymentValue'", TextView.class);
    target.tvRepaymentDesc = Utils.findRequiredViewAsType(source, R.id.tv_repayment_desc, "field 'tvRepaymentDesc'", TextView.class);
    // The view is found as a plain View first so that the same object can be cast into the field
    // and also given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_repayment_question, "field 'tvRepaymentQuestion' and method 'onViewClicked'");
    target.tvRepaymentQuestion = Utils.castView(view, R.id.tv_repayment_question, "field 'tvRepaymentQuestion'", TextView.class);
    questionView = view;
    // All four listeners call the same onViewClicked, so the activity has to tell the clicks apart
    // by the id of v. The debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_repayment_fund_save, "field 'siRepaymentFundSave' and method 'onViewClicked'");
    target.siRepaymentFundSave = Utils.castView(view, R.id.si_repayment_fund_save, "field 'siRepaymentFundSave'", SettingItem.class);
    fundSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_repayment_fund_exchange, "field 'siRepaymentFundExchange' and method 'onViewClicked'");
    target.siRepaymentFundExchange = Utils.castView(view, R.id.si_repayment_fund_exchange, "field 'siRepaymentFundExchange'", SettingItem.class);
    fundExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_repayment_stock_sell, "field 'siRepaymentStockSell' and method 'onViewClicked'");
    target.siRepaymentStockSell = Utils.castView(view, R.id.si_repayment_stock_sell, "field 'siRepaymentStockSell'", SettingItem.class);
    stockSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RepaymentGuideActivity target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRepaymentLabel = null;
    target.tvRepaymentValue = null;
    target.tvRepaymentDesc = null;
    target.tvRepaymentQuestion = null;
    target.siRepaymentFundSave = null;
    target.siRepaymentFundExchange = null;
    target.siRepaymentStockSell = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    questionView.setOnClickListener(null);
    questionView = null;
    fundSaveView.setOnClickListener(null);
    fundSaveView = null;
    fundExchangeView.setOnClickListener(null);
    fundExchangeView = null;
    stockSellView.setOnClickListener(null);
    stockSellView = null;

    this.target = null;
  }
}
