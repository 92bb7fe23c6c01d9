/*
 * Wires FundCashOrderDetailActivity's layout to its fields. The constructor looks up each view by
 * id under source, casts it, stores it on the target and hooks the cancel-order click; unbind
 * undoes all of this. The binder keeps both the target and the one clickable view, so unbind can
 * null every field and detach the listener. Binding must run after the views exist under source,
 * and unbind may run only once.
 */
package com.solvotia.wt.financial.view.activity.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;

/**
 * Binds the views of FundCashOrderDetailActivity to its fields and its clicks to its handlers, as ButterKnife's
 * processor writes it; every view is required, so a missing id fails at bind time.
 */
public class FundCashOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how unbind detects a second call.
   */
  private FundCashOrderDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener, whose anonymous class captures the target.
   */
  private View viewTvCancelOrder;

  /**
   * source is the root searched for every id. A view of the wrong class fails in the cast, with a
   * message naming the field.
   */
  public FundCashOrderDetailActivity_ViewBinding(final FundCashOrderDetailActivity target, View source) {
    this.target = target;

    // Scratch reference for the one view that needs both a field binding and a listener.
    View view;
    // Each lookup names its field in the message, so a failure reports which field the view was
    // meant for.
    target.clFundInfo = Utils.findRequiredViewAsType(source, R.id.cl_fund_info, "field 'clFundInfo'", ConstraintLayout.class);
    target.clStepOne = Utils.findRequiredViewAsType(source, R.id.cl_step_one, "field 'clStepOne'", ConstraintLayout.class);
    target.clStepTow = Utils.findRequiredViewAsType(source, R.id.cl_step_tow, "field 'clStepTow'", ConstraintLayout.class);
    target.clStepThree = Utils.findRequiredViewAsType(source, R.id.cl_step_three, "field 'clStepThree'", ConstraintLayout.class);
    target.clOrderInfo = Utils.findRequiredViewAsType(source, R.id.cl_order_info, "field 'clOrderInfo'", ConstraintLayout.class);
    // The cancel view is first found untyped because it serves two bindings: the field cast to
    // TextView and the click handler. The description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
    target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    // The untyped view is stored here so unbind can reach it even though the target field will be
    // nulled.
    viewTvCancelOrder = view;
    // ButterKnife's debouncer ignores further clicks until its re-enable post runs on the main
    // looper, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets onViewClicked tell by id which view fired.
        target.onViewClicked(p0);
      }
    });
    target.llOrderDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_info, "field 'llOrderDetailInfo'", LinearLayout.class);
    target.rlApplyNav = Utils.findRequiredViewAsType(source, R.id.rl_apply_nav, "field 'rlApplyNav'", RelativeLayout.class);
    target.tvOfferToBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_to_buy_title, "field 'tvOfferToBuyTitle'", FontTextView.class);
    target.rlSubscribeSerialNumber = Utils.findRequiredViewAsType(source, R.id.rl_subscribe_serial_number, "field 'rlSubscribeSerialNumber'", RelativeLayout.class);
    // Dividers are bound as plain View, so any view class under that id passes the cast.
    target.vDivider = Utils.findRequiredViewAsType(source, R.id.v_divider, "field 'vDivider'", View.class);
    target.vDividerOne = Utils.findRequiredViewAsType(source, R.id.v_divider_one, "field 'vDividerOne'", View.class);
    // Ids such as rl_confirmUnits mix case, and R.id names must match the layout exactly.
    target.rlConfirmUnits = Utils.findRequiredViewAsType(source, R.id.rl_confirmUnits, "field 'rlConfirmUnits'", RelativeLayout.class);
    target.rlFeeAmount = Utils.findRequiredViewAsType(source, R.id.rl_fee_amount, "field 'rlFeeAmount'", RelativeLayout.class);
    target.rlRedemptionNav = Utils.findRequiredViewAsType(source, R.id.rl_redemption_nav, "field 'rlRedemptionNav'", RelativeLayout.class);
    target.rlSettlementAmount = Utils.findRequiredViewAsType(source, R.id.rl_settlement_amount, "field 'rlSettlementAmount'", RelativeLayout.class);
    target.rlDifferenceAmount = Utils.findRequiredViewAsType(source, R.id.rl_difference_amount, "field 'rlDifferenceAmount'", RelativeLayout.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvConfirmUnitsTitle = Utils.findRequiredViewAsType(source, R.id.tv_confirmUnits_title, "field 'tvConfirmUnitsTitle'", FontTextView.class);
    target.tvFeeAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount_title, "field 'tvFeeAmountTitle'", FontTextView.class);
    target.tvExchangeRateTitle = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate_title, "field 'tvExchangeRateTitle'", FontTextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", FontTextView.class);
    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", FontTextView.class);
    target.tvRedeemSettleTime = Utils.findRequiredViewAsType(source, R.id.tv_redeem_settle_time, "field 'tvRedeemSettleTime'", TextView.class);
    target.tvRedeemSettleTip = Utils.findRequiredViewAsType(source, R.id.tv_redeem_settle_tip, "field 'tvRedeemSettleTip'", TextView.class);
    target.ivRedeemSettle = Utils.findRequiredViewAsType(source, R.id.iv_redeem_settle, "field 'ivRedeemSettle'", ImageView.class);
    target.tvApplyNav = Utils.findRequiredViewAsType(source, R.id.tv_apply_nav, "field 'tvApplyNav'", FontTextView.class);
    target.tvRedemptionNav = Utils.findRequiredViewAsType(source, R.id.tv_redemption_nav, "field 'tvRedemptionNav'", FontTextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvConfirmUnits = Utils.findRequiredViewAsType(source, R.id.tv_confirmUnits, "field 'tvConfirmUnits'", FontTextView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount, "field 'tvFeeAmount'", FontTextView.class);
    target.tvSettlementAmount = Utils.findRequiredViewAsType(source, R.id.tv_settlement_amount, "field 'tvSettlementAmount'", FontTextView.class);
    target.tvDifferenceAmount = Utils.findRequiredViewAsType(source, R.id.tv_difference_amount, "field 'tvDifferenceAmount'", FontTextView.class);
    // Field ivAcceot is bound from id iv_accept. Fields and ids are paired only here, so a rename
    // on either side must be mirrored in this line.
    target.ivAcceot = Utils.findRequiredViewAsType(source, R.id.iv_accept, "field 'ivAcceot'", ImageView.class);
    target.tvAcceptTime = Utils.findRequiredViewAsType(source, R.id.tv_accept_time, "field 'tvAcceptTime'", FontTextView.class);
    target.vAccept = Utils.findRequiredViewAsType(source, R.id.v_accept, "field 'vAccept'", View.class);
    target.tvAcceptTip = Utils.findRequiredViewAsType(source, R.id.tv_accept_tip, "field 'tvAcceptTip'", TextView.class);
    target.vArrival = Utils.findRequiredViewAsType(source, R.id.v_arrival, "field 'vArrival'", View.class);
    target.ivArrival = Utils.findRequiredViewAsType(source, R.id.iv_arrival, "field 'ivArrival'", ImageView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    target.tvArrivalTip = Utils.findRequiredViewAsType(source, R.id.tv_arrival_tip, "field 'tvArrivalTip'", TextView.class);
    // This is the last lookup. If any earlier lookup throws, later fields are never set and the
    // target is left partly bound.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been nulled.
    FundCashOrderDetailActivity target = this.target;
    // A second unbind throws instead of silently passing, because the first unbind already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard trips on a later call even if a line below throws.
    this.target = null;

    // Nulling every field drops the activity's references to views from this layout.
    target.clFundInfo = null;
    target.clStepOne = null;
    target.clStepTow = null;
    target.clStepThree = null;
    target.clOrderInfo = null;
    target.tvCancelOrder = null;
    target.llOrderDetailInfo = null;
    target.rlApplyNav = null;
    target.tvOfferToBuyTitle = null;
    target.rlSubscribeSerialNumber = null;
    target.vDivider = null;
    target.vDividerOne = null;
    target.rlConfirmUnits = null;
    target.rlFeeAmount = null;
    target.rlRedemptionNav = null;
    target.rlSettlementAmount = null;
    target.rlDifferenceAmount = null;
    target.tvUnit = null;
    target.tvConfirmUnitsTitle = null;
    target.tvFeeAmountTitle = null;
    target.tvExchangeRateTitle = null;
    target.tvOrderAmount = null;
    target.tvFinancialName = null;
    target.tvOrderNumber = null;
    target.tvRedeemSettleTime = null;
    target.tvRedeemSettleTip = null;
    target.ivRedeemSettle = null;
    target.tvApplyNav = null;
    target.tvRedemptionNav = null;
    target.ivFlag = null;
    target.tvConfirmUnits = null;
    target.tvFeeAmount = null;
    target.tvSettlementAmount = null;
    target.tvDifferenceAmount = null;
    target.ivAcceot = null;
    target.tvAcceptTime = null;
    target.vAccept = null;
    target.tvAcceptTip = null;
    target.vArrival = null;
    target.ivArrival = null;
    target.tvArrivalTime = null;
    target.tvArrivalTip = null;
    target.tvTips = null;

    // Detaching the listener means the view no longer holds the anonymous class, and so no longer
    // holds the activity.
    viewTvCancelOrder.setOnClickListener(null);
    // Dropping the last view reference completes the release; after this the binder holds nothing.
    viewTvCancelOrder = null;
  }
}
