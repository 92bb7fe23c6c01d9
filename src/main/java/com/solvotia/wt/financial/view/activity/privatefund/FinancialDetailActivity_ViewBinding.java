/*
 * Connects the fund detail screen's fields to the views in its inflated layout and routes eight
 * clickable views to the activity's onViewClicked. The constructor finds each view by id in the
 * source view and casts it where a field needs one; a missing id fails right there. Every click
 * view is remembered in a field of its own, so unbind can detach its listener later. unbind
 * reverses the work: it clears the target's fields and listeners so the activity no longer holds
 * onto the views.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.github.mikephil.charting.charts.CombinedChart;

public class FinancialDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null here is what marks this binding as already cleared.
   */
  private FinancialDetailActivity target;

  /**
   * Each of these eight views holds a click listener that calls back into the target. They are
   * kept only so unbind can remove those listeners.
   */
  private View viewTrade;

  private View viewCapitalSafe;

  private View viewAccountSafe;

  private View viewInvestmentSafe;

  private View viewFundFile;

  private View viewRateApp;

  private View viewFundMenu;

  private View viewConsult;

  /**
   * A required view missing from source makes the lookup throw, so the layout must contain every
   * id used here.
   */
  public FinancialDetailActivity_ViewBinding(final FinancialDetailActivity target, View source) {
    this.target = target;

    // A single temporary variable is reused for every click view. The same view is stored in a
    // field and also given the listener.
    View view;
    target.ivFundLogo = Utils.findRequiredViewAsType(source, R.id.iv_fund_logo, "field 'ivFundLogo'", ImageView.class);
    target.tvFundName = Utils.findRequiredViewAsType(source, R.id.tv_fund_name, "field 'tvFundName'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvYieldLabel = Utils.findRequiredViewAsType(source, R.id.tv_yield_label, "field 'tvYieldLabel'", TextView.class);
    target.tvTermLabel = Utils.findRequiredViewAsType(source, R.id.tv_term_label, "field 'tvTermLabel'", TextView.class);
    target.tvMinBuyLabel = Utils.findRequiredViewAsType(source, R.id.tv_min_buy_label, "field 'tvMinBuyLabel'", TextView.class);
    target.tvYieldValue = Utils.findRequiredViewAsType(source, R.id.tv_yield_value, "field 'tvYieldValue'", TextView.class);
    target.tvTermValue = Utils.findRequiredViewAsType(source, R.id.tv_term_value, "field 'tvTermValue'", TextView.class);
    target.tvMinBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_min_buy_value, "field 'tvMinBuyValue'", TextView.class);
    target.tvDetailFundName = Utils.findRequiredViewAsType(source, R.id.tv_detail_fund_name, "field 'tvDetailFundName'", TextView.class);
    target.tvDetailFundCode = Utils.findRequiredViewAsType(source, R.id.tv_detail_fund_code, "field 'tvDetailFundCode'", TextView.class);
    target.tvDetailFundManager = Utils.findRequiredViewAsType(source, R.id.tv_detail_fund_manager, "field 'tvDetailFundManager'", TextView.class);
    target.tvDetailFundTrusteeAgency = Utils.findRequiredViewAsType(source, R.id.tv_detail_fund_trusteeAgency, "field 'tvDetailFundTrusteeAgency'", TextView.class);
    // This view gets both a field on the target and a listener. The description string names both,
    // so a failed lookup reports which one it was.
    view = Utils.findRequiredView(source, R.id.tv_trade, "field 'tvTrade' and method 'onViewClicked'");
    target.tvTrade = Utils.castView(view, R.id.tv_trade, "field 'tvTrade'", TextView.class);
    viewTrade = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the trade button
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHistoricalNetWorth = Utils.findRequiredViewAsType(source, R.id.tv_historical_net_worth, "field 'tvHistoricalNetWorth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_capital_safe, "field 'tvCapitalSafe' and method 'onViewClicked'");
    target.tvCapitalSafe = Utils.castView(view, R.id.tv_capital_safe, "field 'tvCapitalSafe'", TextView.class);
    viewCapitalSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_safe, "field 'tvAccountSafe' and method 'onViewClicked'");
    target.tvAccountSafe = Utils.castView(view, R.id.tv_account_safe, "field 'tvAccountSafe'", TextView.class);
    viewAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_investment_safe, "field 'tvInvestmentSafe' and method 'onViewClicked'");
    target.tvInvestmentSafe = Utils.castView(view, R.id.tv_investment_safe, "field 'tvInvestmentSafe'", TextView.class);
    viewInvestmentSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFundDetail = Utils.findRequiredViewAsType(source, R.id.tv_fund_detail, "field 'tvFundDetail'", TextView.class);
    target.mCbFundWorth = Utils.findRequiredViewAsType(source, R.id.mCbFundWorth, "field 'mCbFundWorth'", CombinedChart.class);
    target.mTvFundRiskGrade = Utils.findRequiredViewAsType(source, R.id.tv_fund_risk_grade, "field 'mTvFundRiskGrade'", TextView.class);
    // These four click targets have no field on the activity. Only their listener views are stored
    // here.
    view = Utils.findRequiredView(source, R.id.si_fund_file, "method 'onViewClicked'");
    viewFundFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_fund_menu, "method 'onViewClicked'");
    viewFundMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_app, "method 'onViewClicked'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlConsult, "method 'onViewClicked'");
    viewConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Meant to be called once. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    FinancialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a throw partway through still marks this binding
    // as cleared.
    this.target = null;

    target.ivFundLogo = null;
    target.tvFundName = null;
    target.tvCompanyName = null;
    target.tvYieldLabel = null;
    target.tvTermLabel = null;
    target.tvMinBuyLabel = null;
    target.tvYieldValue = null;
    target.tvTermValue = null;
    target.tvMinBuyValue = null;
    target.tvDetailFundName = null;
    target.tvDetailFundCode = null;
    target.tvDetailFundManager = null;
    target.tvDetailFundTrusteeAgency = null;
    target.tvTrade = null;
    target.tvHistoricalNetWorth = null;
    target.tvCapitalSafe = null;
    target.tvAccountSafe = null;
    target.tvInvestmentSafe = null;
    target.tvFundDetail = null;
    target.mCbFundWorth = null;
    target.mTvFundRiskGrade = null;

    // Removing the listeners drops the anonymous classes that capture the target. Without this the
    // views would keep the activity reachable.
    viewTrade.setOnClickListener(null);
    viewTrade = null;
    viewCapitalSafe.setOnClickListener(null);
    viewCapitalSafe = null;
    viewAccountSafe.setOnClickListener(null);
    viewAccountSafe = null;
    viewInvestmentSafe.setOnClickListener(null);
    viewInvestmentSafe = null;
    viewFundFile.setOnClickListener(null);
    viewFundFile = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewFundMenu.setOnClickListener(null);
    viewFundMenu = null;
    viewConsult.setOnClickListener(null);
    viewConsult = null;
  }
}
