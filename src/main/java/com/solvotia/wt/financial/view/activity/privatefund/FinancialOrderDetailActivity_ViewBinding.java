/*
 * Binds views found in a source view tree into the fields of a FinancialOrderDetailActivity, and
 * sends clicks on three of those views to its onViewClicked method. The constructor looks up every
 * id with Utils.findRequiredView or findRequiredViewAsType, which throw when an id is missing or
 * has the wrong type, so the layout passed as source must contain all of them. The three clickable
 * views are kept in this object's own fields so that unbind can detach their listeners later.
 * unbind clears the activity's fields and may run only once.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FinancialOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind sets this to null, and a null value marks the
   * bindings as already cleared.
   */
  private FinancialOrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the cancel-order view.
   */
  private View cancelOrderView;

  /**
   * The tv_view_order view is bound only for its click; no activity field receives it.
   */
  private View viewOrderView;

  private View finishView;

  public FinancialOrderDetailActivity_ViewBinding(final FinancialOrderDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a click listener.
    View view;
    // The quoted description is used only in the exception message when the id is absent or the
    // view is not an ImageView.
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvAcceptTime = Utils.findRequiredViewAsType(source, R.id.tv_accept_time, "field 'tvAcceptTime'", TextView.class);
    target.tvAcceptTip = Utils.findRequiredViewAsType(source, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
    target.tvSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_success_tip, "field 'tvSuccessTip'", TextView.class);
    target.tvSuccessTime = Utils.findRequiredViewAsType(source, R.id.tv_success_time, "field 'tvSuccessTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOfferToBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_to_buy_title, "field 'tvOfferToBuyTitle'", TextView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount, "field 'tvFeeAmount'", TextView.class);
    target.tvRedemptionNav = Utils.findRequiredViewAsType(source, R.id.tv_redemption_nav, "field 'tvRedemptionNav'", TextView.class);
    target.rlRedemptionNav = Utils.findRequiredViewAsType(source, R.id.rl_redemption_nav, "field 'rlRedemptionNav'", RelativeLayout.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.rlApplyNav = Utils.findRequiredViewAsType(source, R.id.rl_apply_nav, "field 'rlApplyNav'", RelativeLayout.class);
    target.tvApplyNav = Utils.findRequiredViewAsType(source, R.id.tv_apply_nav, "field 'tvApplyNav'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", ImageView.class);
    target.rlArrivalAmount = Utils.findRequiredViewAsType(source, R.id.rl_arrival_amount, "field 'rlArrivalAmount'", RelativeLayout.class);
    target.tvArrivalAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'tvArrivalAmount'", TextView.class);
    target.rlOrderTotal = Utils.findRequiredViewAsType(source, R.id.rl_order_total, "field 'rlOrderTotal'", RelativeLayout.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
    target.rlExchangeRate = Utils.findRequiredViewAsType(source, R.id.rl_exchange_rate, "field 'rlExchangeRate'", RelativeLayout.class);
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
    target.rlConfirmUnits = Utils.findRequiredViewAsType(source, R.id.rl_confirmUnits, "field 'rlConfirmUnits'", RelativeLayout.class);
    target.tvConfirmUnits = Utils.findRequiredViewAsType(source, R.id.tv_confirmUnits, "field 'tvConfirmUnits'", TextView.class);
    // Looked up once with findRequiredView and then cast, so the same view instance is both stored
    // in tvCancelOrder and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    cancelOrderView = view;
    // Butter Knife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handed on, then calls doClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlFeeAmount = Utils.findRequiredViewAsType(source, R.id.rl_fee_amount, "field 'rlFeeAmount'", RelativeLayout.class);
    target.tvCouponTips = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'tvCouponTips'", TextView.class);
    // tv_view_order and tv_finish go to the same onViewClicked as tv_cancel_order, so the activity
    // must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_view_order, "method 'onViewClicked'");
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinancialOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity even though the
    // activity's own view fields are reset next.
    this.target = null;

    target.ivFlag = null;
    target.tvFinancialName = null;
    target.tvOrderAmount = null;
    target.tvUnit = null;
    target.tvAcceptTime = null;
    target.tvAcceptTip = null;
    target.tvSuccessTip = null;
    target.tvSuccessTime = null;
    target.tvOrderNumber = null;
    target.tvOfferToBuyTitle = null;
    target.tvFeeAmount = null;
    target.tvRedemptionNav = null;
    target.rlRedemptionNav = null;
    target.tvOrderState = null;
    target.rlApplyNav = null;
    target.tvApplyNav = null;
    target.llBtn = null;
    target.ivSuccess = null;
    target.rlArrivalAmount = null;
    target.tvArrivalAmount = null;
    target.rlOrderTotal = null;
    target.tvOrderTotal = null;
    target.rlExchangeRate = null;
    target.tvExchangeRate = null;
    target.rlConfirmUnits = null;
    target.tvConfirmUnits = null;
    target.tvCancelOrder = null;
    target.rlFeeAmount = null;
    target.tvCouponTips = null;

    // The anonymous listeners capture target, so detaching them stops these views from reaching
    // the activity after unbind; each view field is then dropped as well.
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
