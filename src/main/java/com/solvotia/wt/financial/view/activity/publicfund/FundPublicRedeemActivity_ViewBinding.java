/*
 * ButterKnife binding for the redeem screen. The constructor looks up each view in the inflated
 * layout, stores it on the activity, and routes clicks on the HKD row, the USD row and the
 * redeem-all view to onViewClicked. unbind reverses this by clearing the activity's view fields
 * and the three click listeners; the activity calls it from onDestroy.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

/**
 * 赎回-基金产品默认界面
 */
public class FundPublicRedeemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private FundPublicRedeemActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners. tv_redeem_all has no
   * field on the activity, so viewRedeemAll is its only reference here.
   */
  private View viewRedeemHkd;
  private View viewRedeemUsd;
  private View viewRedeemAll;

  public FundPublicRedeemActivity_ViewBinding(FundPublicRedeemActivity target, View source) {
    this.target = target;

    // Each findRequired lookup throws an exception naming the field or method when the id is
    // missing from the layout, so the layout must contain every id used here.
    View view;
    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    target.tvOrderLimit = Utils.findRequiredViewAsType(source, R.id.tv_order_limit, "field 'tvOrderLimit'", TextView.class);
    target.etOrderAmount = Utils.findRequiredViewAsType(source, R.id.et_order_amount, "field 'etOrderAmount'", EditText.class);
    target.tvOrderTip = Utils.findRequiredViewAsType(source, R.id.tv_order_tip, "field 'tvOrderTip'", TextView.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_redeem_hkd, "field 'llRedeemHkd' and method 'onViewClicked'");
    target.llRedeemHkd = Utils.castView(view, R.id.ll_redeem_hkd, "field 'llRedeemHkd'", LinearLayout.class);
    viewRedeemHkd = view;
    // ButterKnife's debouncing listener ignores a click that comes before the previous one has
    // been handled. Each view passes itself along so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_redeem_usd, "field 'llRedeemUsd' and method 'onViewClicked'");
    target.llRedeemUsd = Utils.castView(view, R.id.ll_redeem_usd, "field 'llRedeemUsd'", LinearLayout.class);
    viewRedeemUsd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRedeemCurrencyContainer = Utils.findRequiredViewAsType(source, R.id.ll_redeem_currency_container, "field 'llRedeemCurrencyContainer'", LinearLayout.class);
    target.ivRedeemHkd = Utils.findRequiredViewAsType(source, R.id.iv_redeem_hkd, "field 'ivRedeemHkd'", ImageView.class);
    target.ivRedeemUsd = Utils.findRequiredViewAsType(source, R.id.iv_redeem_usd, "field 'ivRedeemUsd'", ImageView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    // Bound only for its click, which onViewClicked handles as redeem all.
    view = Utils.findRequiredView(source, R.id.tv_redeem_all, "method 'onViewClicked'");
    viewRedeemAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FundPublicRedeemActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call fails at the check above instead of clearing
    // the fields a second time.
    this.target = null;

    target.tvFinancialName = null;
    target.tvOrderTitle = null;
    target.tvOrderLimit = null;
    target.etOrderAmount = null;
    target.tvOrderTip = null;
    target.tvNextStep = null;
    target.tvTip = null;
    target.llRedeemHkd = null;
    target.llRedeemUsd = null;
    target.llRedeemCurrencyContainer = null;
    target.ivRedeemHkd = null;
    target.ivRedeemUsd = null;
    target.tvWarning = null;

    viewRedeemHkd.setOnClickListener(null);
    viewRedeemHkd = null;
    viewRedeemUsd.setOnClickListener(null);
    viewRedeemUsd = null;
    viewRedeemAll.setOnClickListener(null);
    viewRedeemAll = null;
  }
}
