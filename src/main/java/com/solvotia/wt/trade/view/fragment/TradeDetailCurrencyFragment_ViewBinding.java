/*
 * Binds the views of TradeDetailCurrencyFragment's layout to that fragment's fields and sends
 * clicks on thirteen of them to its single onViewClicked(View) handler, in the Butter Knife style.
 * The constructor looks up every view by id in source, checks its type and assigns it to the
 * target. For each clickable view it also keeps the view in a private field and attaches a
 * debouncing listener that calls the target. unbind() undoes this: it may run only once after
 * construction, clears each target field and detaches every listener the constructor attached.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.main.view.widget.StateFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.garrevio.common.skin.support.widget.BsCardView;
import com.garrevio.common.view.NoScrollViewPager;

public class TradeDetailCurrencyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind(), so a second unbind() can
   * detect that the bindings are already gone.
   */
  private TradeDetailCurrencyFragment target;

  /**
   * Every clickable view is kept here, including tv_financing and rl_purchasing_power, which have
   * no field on the target. Without these references unbind() could not remove the listeners, and
   * each listener captures the fragment.
   */
  private View tradeEntranceView;
  private View chargeEntranceView;
  private View ipoEntranceView;
  private View exchangeEntranceView;
  private View moreEntranceView;
  private View bsIpoInTradingView;
  private View enableMoneyView;
  private View enableMoneyHelpView;
  private View needPayCashDepositLabelView;
  private View btnNeedPayCashDepositLabelView;
  private View needPayCashDepositHelpView;
  private View financingView;
  private View purchasingPowerView;

  /**
   * All lookups run eagerly and in layout order. If one required id is missing or has the wrong
   * type, Butter Knife's Utils throws IllegalStateException, naming the field from the description
   * string, and the later bindings are never made.
   */
  public TradeDetailCurrencyFragment_ViewBinding(final TradeDetailCurrencyFragment target,
      View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener, so the same
    // object can be cast for the field and stored for unbinding.
    View view;
    // findRequiredViewAsType combines the lookup and the typed cast for views that only need a
    // field and no click handling.
    target.flFundDetail = Utils.findRequiredViewAsType(source, R.id.fl_fund_detail, "field 'flFundDetail'", FrameLayout.class);
    target.tvTradeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_trade_entrance, "field 'tvTradeEntrance'", TextView.class);
    // Clickable views use two steps: findRequiredView fetches an untyped View, which is kept and
    // given a listener, and castView narrows it for the target field. The description string names
    // both the field and the method, so an error message points at either one.
    view = Utils.findRequiredView(source, R.id.fl_trade_entrance, "field 'flTradeEntrance' and method 'onViewClicked'");
    target.flTradeEntrance = Utils.castView(view, R.id.fl_trade_entrance, "field 'flTradeEntrance'", StateFrameLayout.class);
    tradeEntranceView = view;
    // DebouncingOnClickListener merges rapid repeated taps, so a double tap reaches onViewClicked
    // only once. Every clickable view here shares that one handler, which must tell them apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so the handler can branch on its id, such
        // as fl_trade_entrance or fl_charge_entrance.
        target.onViewClicked(p0);
      }
    });
    target.tvChargeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_charge_entrance, "field 'tvChargeEntrance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_charge_entrance, "field 'flChargeEntrance' and method 'onViewClicked'");
    target.flChargeEntrance = Utils.castView(view, R.id.fl_charge_entrance, "field 'flChargeEntrance'", StateFrameLayout.class);
    chargeEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIpoEntrance = Utils.findRequiredViewAsType(source, R.id.tv_ipo_entrance, "field 'tvIpoEntrance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_ipo_entrance, "field 'flIpoEntrance' and method 'onViewClicked'");
    target.flIpoEntrance = Utils.castView(view, R.id.fl_ipo_entrance, "field 'flIpoEntrance'", StateFrameLayout.class);
    ipoEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvExchangeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_exchange_entrance, "field 'tvExchangeEntrance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_exchange_entrance, "field 'flExchangeEntrance' and method 'onViewClicked'");
    target.flExchangeEntrance = Utils.castView(view, R.id.fl_exchange_entrance, "field 'flExchangeEntrance'", StateFrameLayout.class);
    exchangeEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMoreEntrance = Utils.findRequiredViewAsType(source, R.id.tv_more_entrance, "field 'tvMoreEntrance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_more_entrance, "field 'flMoreEntrance' and method 'onViewClicked'");
    target.flMoreEntrance = Utils.castView(view, R.id.fl_more_entrance, "field 'flMoreEntrance'", StateFrameLayout.class);
    moreEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain container and label fields follow. The fragment only reads or changes these views and
    // gets no callbacks from them.
    target.llBusiness = Utils.findRequiredViewAsType(source, R.id.ll_business, "field 'llBusiness'", LinearLayout.class);
    target.tvStockAd = Utils.findRequiredViewAsType(source, R.id.tv_stock_ad, "field 'tvStockAd'", TextView.class);
    target.bsStockAd = Utils.findRequiredViewAsType(source, R.id.bs_stock_ad, "field 'bsStockAd'", BsCardView.class);
    target.tvIpoInTrading = Utils.findRequiredViewAsType(source, R.id.tv_ipo_in_trading, "field 'tvIpoInTrading'", TextView.class);
    // The card bs_ipo_in_trading is both a field and a click target. The text views around it are
    // not clickable.
    view = Utils.findRequiredView(source, R.id.bs_ipo_in_trading, "field 'bsIpoInTrading' and method 'onViewClicked'");
    target.bsIpoInTrading = Utils.castView(view, R.id.bs_ipo_in_trading, "field 'bsIpoInTrading'", BsCardView.class);
    bsIpoInTradingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIpoInTrading_ = Utils.findRequiredViewAsType(source, R.id.tv_ipo_in_trading_, "field 'tvIpoInTrading_'", TextView.class);
    target.tlTradeInfo = Utils.findRequiredViewAsType(source, R.id.tl_trade_info, "field 'tlTradeInfo'", SlidingTabLayout.class);
    target.vpTradeInfo = Utils.findRequiredViewAsType(source, R.id.vp_trade_info, "field 'vpTradeInfo'", NoScrollViewPager.class);
    target.tvPositionLabel = Utils.findRequiredViewAsType(source, R.id.tv_position_label, "field 'tvPositionLabel'", TextView.class);
    target.tvPositionValue = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'tvPositionValue'", FontTextView.class);
    target.tvTradePositionProfit = Utils.findRequiredViewAsType(source, R.id.tv_trade_position_profit, "field 'tvTradePositionProfit'", TextView.class);
    target.tvTradePositionProfitValue = Utils.findRequiredViewAsType(source, R.id.tv_trade_position_profit_value, "field 'tvTradePositionProfitValue'", FontTextView.class);
    target.llNetAsset = Utils.findRequiredViewAsType(source, R.id.ll_net_asset, "field 'llNetAsset'", LinearLayout.class);
    // The enable-money label is itself clickable, while its value view tv_enable_money_value,
    // bound below, is not.
    view = Utils.findRequiredView(source, R.id.tv_enable_money, "field 'tvEnableMoney' and method 'onViewClicked'");
    target.tvEnableMoney = Utils.castView(view, R.id.tv_enable_money, "field 'tvEnableMoney'", TextView.class);
    enableMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field ivEnableMoneyHelp is bound to the view with id iv_pledge_worth_help. Changing
    // either the id or the field requires keeping this pair in step.
    view = Utils.findRequiredView(source, R.id.iv_pledge_worth_help, "field 'ivEnableMoneyHelp' and method 'onViewClicked'");
    target.ivEnableMoneyHelp = Utils.castView(view, R.id.iv_pledge_worth_help, "field 'ivEnableMoneyHelp'", ImageView.class);
    enableMoneyHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEnableMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_enable_money_value, "field 'tvEnableMoneyValue'", FontTextView.class);
    target.rlTotalSecurity = Utils.findRequiredViewAsType(source, R.id.rl_total_security, "field 'rlTotalSecurity'", RelativeLayout.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvWithdrawValue = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_value, "field 'tvWithdrawValue'", FontTextView.class);
    target.rlTotalCash = Utils.findRequiredViewAsType(source, R.id.rl_total_cash, "field 'rlTotalCash'", RelativeLayout.class);
    target.tvFrozenCash = Utils.findRequiredViewAsType(source, R.id.tv_frozen_cash, "field 'tvFrozenCash'", TextView.class);
    target.tvFrozenCashValue = Utils.findRequiredViewAsType(source, R.id.tv_frozen_cash_value, "field 'tvFrozenCashValue'", FontTextView.class);
    target.rlDebtRatio = Utils.findRequiredViewAsType(source, R.id.rl_debt_ratio, "field 'rlDebtRatio'", RelativeLayout.class);
    target.llAssetContainer = Utils.findRequiredViewAsType(source, R.id.ll_asset_container, "field 'llAssetContainer'", LinearLayout.class);
    target.tvPledgeWorth = Utils.findRequiredViewAsType(source, R.id.tv_pledge_worth, "field 'tvPledgeWorth'", TextView.class);
    target.tvPledgeWorthValue = Utils.findRequiredViewAsType(source, R.id.tv_pledge_worth_value, "field 'tvPledgeWorthValue'", FontTextView.class);
    target.rlPledgeWorth = Utils.findRequiredViewAsType(source, R.id.rl_pledge_worth, "field 'rlPledgeWorth'", RelativeLayout.class);
    target.tvDebt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tvDebt'", TextView.class);
    target.tvDebtValue = Utils.findRequiredViewAsType(source, R.id.tv_debt_value, "field 'tvDebtValue'", FontTextView.class);
    // clFinancingLimit is declared as RelativeLayout. If the layout uses a different view class
    // for cl_financing_limit, the cast check fails when the binding is created.
    target.clFinancingLimit = Utils.findRequiredViewAsType(source, R.id.cl_financing_limit, "field 'clFinancingLimit'", RelativeLayout.class);
    // The need-pay-cash-deposit label and its StateButton below are two separate click targets
    // that lead to the same handler.
    view = Utils.findRequiredView(source, R.id.tv_need_pay_cash_deposit_label, "field 'tvNeedPayCashDepositLabel' and method 'onViewClicked'");
    target.tvNeedPayCashDepositLabel = Utils.castView(view, R.id.tv_need_pay_cash_deposit_label, "field 'tvNeedPayCashDepositLabel'", TextView.class);
    needPayCashDepositLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_need_pay_cash_deposit_label, "field 'btnNeedPayCashDepositLabel' and method 'onViewClicked'");
    target.btnNeedPayCashDepositLabel = Utils.castView(view, R.id.btn_need_pay_cash_deposit_label, "field 'btnNeedPayCashDepositLabel'", StateButton.class);
    btnNeedPayCashDepositLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNeedPayCashDepositValue = Utils.findRequiredViewAsType(source, R.id.tv_need_pay_cash_deposit_value, "field 'tvNeedPayCashDepositValue'", FontTextView.class);
    target.rlNeedPayCashDeposit = Utils.findRequiredViewAsType(source, R.id.rl_need_pay_cash_deposit, "field 'rlNeedPayCashDeposit'", RelativeLayout.class);
    target.btnChangePositionProfit = Utils.findRequiredViewAsType(source, R.id.btn_change_position_profit, "field 'btnChangePositionProfit'", StateButton.class);
    // The field ivNeedPayCashDepositHelp is bound to id ivInterestRateHelp, so the handler sees
    // that id when this icon is tapped.
    view = Utils.findRequiredView(source, R.id.ivInterestRateHelp, "field 'ivNeedPayCashDepositHelp' and method 'onViewClicked'");
    target.ivNeedPayCashDepositHelp = Utils.castView(view, R.id.ivInterestRateHelp, "field 'ivNeedPayCashDepositHelp'", ImageView.class);
    needPayCashDepositHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiskControlRatio_ = Utils.findRequiredViewAsType(source, R.id.tv_Risk_control_ratio_, "field 'tvRiskControlRatio_'", TextView.class);
    target.tvPurchasingPower_ = Utils.findRequiredViewAsType(source, R.id.tv_purchasing_power_, "field 'tvPurchasingPower_'", TextView.class);
    // tvRiskControlStatus is typed as StateButton despite its tv prefix, so the view in the layout
    // must be a StateButton.
    target.tvRiskControlStatus = Utils.findRequiredViewAsType(source, R.id.tv_Risk_control_status, "field 'tvRiskControlStatus'", StateButton.class);
    // v2 is bound as a plain View with no type check.
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    // tv_financing is required and clickable but has no target field. Only financingView holds it,
    // so the handler is its sole use.
    view = Utils.findRequiredView(source, R.id.tv_financing, "method 'onViewClicked'");
    financingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_purchasing_power, like tv_financing, exists only as a click target. Its description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.rl_purchasing_power, "method 'onViewClicked'");
    purchasingPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Meant to be called once when the fragment's view is destroyed. After that, the fragment's view
   * fields and these listeners no longer refer to the old view tree.
   */
  @Override
  public void unbind() {
    TradeDetailCurrencyFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched. If anything below throws, a later call still
    // fails fast instead of partly repeating the work.
    this.target = null;

    // Every field the constructor assigned is reset to null, including those that had listeners.
    // The fragment then holds no views after unbinding.
    target.flFundDetail = null;
    target.tvTradeEntrance = null;
    target.flTradeEntrance = null;
    target.tvChargeEntrance = null;
    target.flChargeEntrance = null;
    target.tvIpoEntrance = null;
    target.flIpoEntrance = null;
    target.tvExchangeEntrance = null;
    target.flExchangeEntrance = null;
    target.tvMoreEntrance = null;
    target.flMoreEntrance = null;
    target.llBusiness = null;
    target.tvStockAd = null;
    target.bsStockAd = null;
    target.tvIpoInTrading = null;
    target.bsIpoInTrading = null;
    target.tvIpoInTrading_ = null;
    target.tlTradeInfo = null;
    target.vpTradeInfo = null;
    target.tvPositionLabel = null;
    target.tvPositionValue = null;
    target.tvTradePositionProfit = null;
    target.tvTradePositionProfitValue = null;
    target.llNetAsset = null;
    target.tvEnableMoney = null;
    target.ivEnableMoneyHelp = null;
    target.tvEnableMoneyValue = null;
    target.rlTotalSecurity = null;
    target.tvWithdraw = null;
    target.tvWithdrawValue = null;
    target.rlTotalCash = null;
    target.tvFrozenCash = null;
    target.tvFrozenCashValue = null;
    target.rlDebtRatio = null;
    target.llAssetContainer = null;
    target.tvPledgeWorth = null;
    target.tvPledgeWorthValue = null;
    target.rlPledgeWorth = null;
    target.tvDebt = null;
    target.tvDebtValue = null;
    target.clFinancingLimit = null;
    target.tvNeedPayCashDepositLabel = null;
    target.btnNeedPayCashDepositLabel = null;
    target.tvNeedPayCashDepositValue = null;
    target.rlNeedPayCashDeposit = null;
    target.btnChangePositionProfit = null;
    target.ivNeedPayCashDepositHelp = null;
    target.tvRiskControlRatio_ = null;
    target.tvPurchasingPower_ = null;
    target.tvRiskControlStatus = null;
    target.v2 = null;

    // Detaching the listeners breaks the link from each view back to the fragment through the
    // captured target. Clearing the field afterwards drops the binding's own reference.
    tradeEntranceView.setOnClickListener(null);
    tradeEntranceView = null;
    chargeEntranceView.setOnClickListener(null);
    chargeEntranceView = null;
    ipoEntranceView.setOnClickListener(null);
    ipoEntranceView = null;
    exchangeEntranceView.setOnClickListener(null);
    exchangeEntranceView = null;
    moreEntranceView.setOnClickListener(null);
    moreEntranceView = null;
    bsIpoInTradingView.setOnClickListener(null);
    bsIpoInTradingView = null;
    enableMoneyView.setOnClickListener(null);
    enableMoneyView = null;
    enableMoneyHelpView.setOnClickListener(null);
    enableMoneyHelpView = null;
    needPayCashDepositLabelView.setOnClickListener(null);
    needPayCashDepositLabelView = null;
    btnNeedPayCashDepositLabelView.setOnClickListener(null);
    btnNeedPayCashDepositLabelView = null;
    needPayCashDepositHelpView.setOnClickListener(null);
    needPayCashDepositHelpView = null;
    financingView.setOnClickListener(null);
    financingView = null;
    purchasingPowerView.setOnClickListener(null);
    purchasingPowerView = null;
  }
}
