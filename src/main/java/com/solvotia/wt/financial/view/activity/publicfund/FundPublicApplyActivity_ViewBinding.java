/*
 * Connects the views of an inflated layout to fields of a FundPublicApplyActivity and sends clicks
 * on six of those views to its onViewClicked method. The constructor looks up each id under
 * source, casts it to the field's declared type and assigns it to the activity. Each clickable
 * view is also kept in a private field of this class. unbind, which may run only once, reads those
 * private fields to detach the listeners after it has cleared every activity field the constructor
 * set.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundPublicApplyActivity_ViewBinding implements Unbinder {

  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FundPublicApplyActivity target;

  /**
   * These six private fields hold the click sources apart from the activity's fields. unbind nulls
   * the activity fields first and still needs these references afterwards to remove the listeners.
   */
  private View viewApplyProtocol;

  private View viewMoneyNotEnough;

  private View viewCheck;

  private View viewCashProfit;

  private View viewCashInvest;

  private View viewPayCurrency;

  /**
   * Every lookup here is required. If an id is absent under source, or the view's class is not the
   * requested type or a subclass, an exception stops construction at that point, with the quoted
   * field description in its message.
   */
  public FundPublicApplyActivity_ViewBinding(final FundPublicApplyActivity target, View source) {
    this.target = target;

    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    target.etOrderAmount = Utils.findRequiredViewAsType(source, R.id.et_order_amount, "field 'etOrderAmount'", EditText.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The field is typed ImageView. castView accepts any subclass of that type but rejects other
    // widgets placed under this id.
    target.cbAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_agree_protocol, "field 'cbAgreeProtocol'", ImageView.class);
    target.llApplyProtocol = Utils.findRequiredViewAsType(source, R.id.ll_apply_protocol, "field 'llApplyProtocol'", LinearLayout.class);
    View view;
    // Clickable views are first fetched untyped, so the same View instance can be cast into the
    // activity field and also stored for listener removal. The description names both the field
    // and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tv_apply_protocol, "field 'tvApplyProtocol' and method 'onViewClicked'");
    target.tvApplyProtocol = Utils.castView(view, R.id.tv_apply_protocol, "field 'tvApplyProtocol'", TextView.class);
    viewApplyProtocol = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous click's re-enable
    // post is still pending on the main thread. A fast double tap therefore reaches onViewClicked
    // once. The flag is shared by every such listener, so taps on two different bound views in
    // that window also produce a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six listeners forward to this same method, passing the view that was tapped.
        // clickedView is the only thing that tells the sources apart.
        target.onViewClicked(clickedView);
      }
    });
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    // Here the id is cast to LinearLayout. The field's declared type on the activity and the
    // widget in the layout must both agree with this class.
    target.rlFeeAmount = Utils.findRequiredViewAsType(source, R.id.rl_fee_amount, "field 'rlFeeAmount'", LinearLayout.class);
    target.rlOrderInfo = Utils.findRequiredViewAsType(source, R.id.rl_order_info, "field 'rlOrderInfo'", RelativeLayout.class);
    target.tvFeeAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount_title, "field 'tvFeeAmountTitle'", TextView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount, "field 'tvFeeAmount'", TextView.class);
    target.tvBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'tvBalanceTitle'", TextView.class);
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", LinearLayout.class);
    target.tvMoneyNotEnoughTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_not_enough_title, "field 'tvMoneyNotEnoughTitle'", TextView.class);
    target.tvMoneyNotEnough = Utils.findRequiredViewAsType(source, R.id.tv_money_not_enough, "field 'tvMoneyNotEnough'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_money_not_enough, "field 'rlMoneyNotEnough' and method 'onViewClicked'");
    // Second click source. It follows the same find, cast, store and listen sequence as the
    // protocol text above.
    target.rlMoneyNotEnough = Utils.castView(view, R.id.rl_money_not_enough, "field 'rlMoneyNotEnough'", LinearLayout.class);
    viewMoneyNotEnough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlApplyInfo = Utils.findRequiredViewAsType(source, R.id.rl_apply_info, "field 'rlApplyInfo'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so any widget class under this id is accepted as
    // long as the id exists.
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.llSubscribeInfo = Utils.findRequiredViewAsType(source, R.id.ll_subscribe_info, "field 'llSubscribeInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onViewClicked'");
    target.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llOperator = Utils.findRequiredViewAsType(source, R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
    target.rlDue = Utils.findRequiredViewAsType(source, R.id.rl_due, "field 'rlDue'", LinearLayout.class);
    target.tvDue = Utils.findRequiredViewAsType(source, R.id.tv_due, "field 'tvDue'", TextView.class);
    target.tvApplyFeeRate = Utils.findRequiredViewAsType(source, R.id.tv_apply_fee_rate, "field 'tvApplyFeeRate'", TextView.class);
    // The two dividend options, cash profit and cash invest, are separate click sources. Both
    // share the one handler, and the shared debounce also applies across the pair.
    view = Utils.findRequiredView(source, R.id.ll_cash_profit, "field 'llCashProfit' and method 'onViewClicked'");
    target.llCashProfit = Utils.castView(view, R.id.ll_cash_profit, "field 'llCashProfit'", LinearLayout.class);
    viewCashProfit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash_invest, "field 'llCashInvest' and method 'onViewClicked'");
    target.llCashInvest = Utils.castView(view, R.id.ll_cash_invest, "field 'llCashInvest'", LinearLayout.class);
    viewCashInvest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivCashProfit = Utils.findRequiredViewAsType(source, R.id.iv_cash_profit, "field 'ivCashProfit'", ImageView.class);
    target.ivCashInvest = Utils.findRequiredViewAsType(source, R.id.iv_cash_invest, "field 'ivCashInvest'", ImageView.class);
    target.llDividendType = Utils.findRequiredViewAsType(source, R.id.ll_dividend_type, "field 'llDividendType'", LinearLayout.class);
    // Last clickable view. Once its listener is set, all six private view fields are non-null.
    view = Utils.findRequiredView(source, R.id.tv_pay_currency, "field 'tvPayCurrency' and method 'onViewClicked'");
    target.tvPayCurrency = Utils.castView(view, R.id.tv_pay_currency, "field 'tvPayCurrency'", TextView.class);
    viewPayCurrency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the final lookup. When the constructor returns, every activity field assigned above
    // stays non-null until unbind runs.
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the rest of the method can still reach
    // the activity.
    FundPublicApplyActivity target = this.target;
    // A repeated call throws IllegalStateException instead of doing nothing. The reason is that
    // the view fields below are already null by then and would otherwise fail with a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the view hierarchy be released even if the activity object
    // outlives it. Each line here matches one assignment in the constructor.
    target.tvFinancialName = null;
    target.tvOrderTitle = null;
    target.etOrderAmount = null;
    target.tvBalance = null;
    target.cbAgreeProtocol = null;
    target.llApplyProtocol = null;
    target.tvApplyProtocol = null;
    target.tvNextStep = null;
    target.rlFeeAmount = null;
    target.rlOrderInfo = null;
    target.tvFeeAmountTitle = null;
    target.tvFeeAmount = null;
    target.tvBalanceTitle = null;
    target.rlBalance = null;
    target.tvMoneyNotEnoughTitle = null;
    target.tvMoneyNotEnough = null;
    target.rlMoneyNotEnough = null;
    target.rlApplyInfo = null;
    target.line2 = null;
    target.llSubscribeInfo = null;
    target.rlCheck = null;
    target.llOperator = null;
    target.rlDue = null;
    target.tvDue = null;
    target.tvApplyFeeRate = null;
    target.llCashProfit = null;
    target.llCashInvest = null;
    target.ivCashProfit = null;
    target.ivCashInvest = null;
    target.llDividendType = null;
    target.tvPayCurrency = null;
    target.tvExchangeRate = null;

    // Each anonymous listener captured the constructor's target parameter. Removing the listeners
    // is what drops the views' hold on the activity. These fields cannot be null at this point,
    // because the constructor assigns all six before it returns.
    viewApplyProtocol.setOnClickListener(null);
    viewApplyProtocol = null;
    viewMoneyNotEnough.setOnClickListener(null);
    viewMoneyNotEnough = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewCashProfit.setOnClickListener(null);
    viewCashProfit = null;
    viewCashInvest.setOnClickListener(null);
    viewCashInvest = null;
    viewPayCurrency.setOnClickListener(null);
    viewPayCurrency = null;
  }
}
