/*
 * Connects the views of an inflated layout to fields of a FundPublicDetailActivity and routes
 * clicks from fifteen views to its single onViewClicked method. The constructor looks up and casts
 * each required id under source, assigns it to the activity and attaches debounced listeners. Five
 * of the clickable views, fund_tip and the four after it, are used only for clicks, so they never
 * become activity fields. Their only reference is kept here. unbind may run once: it clears the
 * twenty-five activity fields, then detaches all fifteen listeners through the private fields.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.view.widget.FundWorthCombinedChart;
import com.solvotia.wt.financial.view.widget.TradeRuleStateWidget;
import com.solvotia.wt.mine.view.widget.SettingItem;

public class FundPublicDetailActivity_ViewBinding implements Unbinder {

  /**
   * Activity receiving the bindings. unbind nulls it, which makes any later unbind call throw.
   */
  private FundPublicDetailActivity target;

  /**
   * Fifteen private click sources follow. unbind uses them after the activity fields are already
   * cleared, and for the five click-only views they are the only handle at all.
   */
  private View viewTrade;

  private View viewMonth;

  private View viewThreeMonth;

  private View viewSixMonth;

  private View viewOneYear;

  private View viewThreeYear;

  private View viewFiveYear;

  private View viewFundTransactionRules;

  private View viewQuestion;

  private View viewFocus;

  /**
   * From here on, the fields hold views that have no matching activity field. Without them, their
   * listeners could not be removed.
   */
  private View viewFundTip;

  private View viewTavFile;

  private View viewTavDetail;

  private View viewTavSurvey;

  private View viewProWorth;

  /**
   * A missing id, or a view that is not the requested class or a subclass, throws at that lookup
   * with the quoted description in the message. Assignments made before the failure remain on the
   * activity.
   */
  public FundPublicDetailActivity_ViewBinding(final FundPublicDetailActivity target, View source) {
    this.target = target;

    target.tvFundName = Utils.findRequiredViewAsType(source, R.id.tv_fund_name, "field 'tvFundName'", TextView.class);
    target.tvTodayProfitValue = Utils.findRequiredViewAsType(source, R.id.tv_today_profit_value, "field 'tvTodayProfitValue'", TextView.class);
    target.tvLatestNavValue = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav_value, "field 'tvLatestNavValue'", TextView.class);
    View view;
    // The view is fetched untyped first so one instance can be cast into tvTrade and kept in
    // viewTrade. The description names both the field and the handler, so a missing id reports
    // both.
    view = Utils.findRequiredView(source, R.id.tv_trade, "field 'tvTrade' and method 'onViewClicked'");
    target.tvTrade = Utils.castView(view, R.id.tv_trade, "field 'tvTrade'", TextView.class);
    viewTrade = view;
    // The debounce flag is shared across every DebouncingOnClickListener. A second tap on any
    // bound view before the main thread runs the pending re-enable is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Cast to the custom chart class. The layout must declare FundWorthCombinedChart, or a
    // subclass of it, under this id.
    target.mCbFundWorth = Utils.findRequiredViewAsType(source, R.id.cb_fund_worth, "field 'mCbFundWorth'", FundWorthCombinedChart.class);
    // The six range selectors, from tv_month to tv_five_year, each get their own listener but
    // share one handler. Tapping two of them inside the debounce window yields a call for the
    // first only.
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_month, "field 'tvThreeMonth' and method 'onViewClicked'");
    target.tvThreeMonth = Utils.castView(view, R.id.tv_three_month, "field 'tvThreeMonth'", TextView.class);
    viewThreeMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_month, "field 'tvSixMonth' and method 'onViewClicked'");
    target.tvSixMonth = Utils.castView(view, R.id.tv_six_month, "field 'tvSixMonth'", TextView.class);
    viewSixMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_year, "field 'tvOneYear' and method 'onViewClicked'");
    target.tvOneYear = Utils.castView(view, R.id.tv_one_year, "field 'tvOneYear'", TextView.class);
    viewOneYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_year, "field 'tvThreeYear' and method 'onViewClicked'");
    target.tvThreeYear = Utils.castView(view, R.id.tv_three_year, "field 'tvThreeYear'", TextView.class);
    viewThreeYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_year, "field 'tvFiveYear' and method 'onViewClicked'");
    target.tvFiveYear = Utils.castView(view, R.id.tv_five_year, "field 'tvFiveYear'", TextView.class);
    viewFiveYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvMinBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_min_buy_value, "field 'tvMinBuyValue'", TextView.class);
    target.tvUnitBuy = Utils.findRequiredViewAsType(source, R.id.tv_unit_buy, "field 'tvUnitBuy'", TextView.class);
    // The name in the assignment must match the activity's declared field exactly. Renaming one
    // side alone stops compilation.
    target.tvminRedeemValue = Utils.findRequiredViewAsType(source, R.id.tv_min_redeem_value, "field 'tvminRedeemValue'", TextView.class);
    target.tvUnitRedeem = Utils.findRequiredViewAsType(source, R.id.tv_unit_redeem, "field 'tvUnitRedeem'", TextView.class);
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    // SettingItem rows are bound the same way as plain text views. The cast checks the class at
    // run time.
    view = Utils.findRequiredView(source, R.id.si_fund_transaction_rules, "field 'siFundTransactionRules' and method 'onViewClicked'");
    target.siFundTransactionRules = Utils.castView(view, R.id.si_fund_transaction_rules, "field 'siFundTransactionRules'", SettingItem.class);
    viewFundTransactionRules = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.siQuestion, "field 'siQuestion' and method 'onViewClicked'");
    target.siQuestion = Utils.castView(view, R.id.siQuestion, "field 'siQuestion'", SettingItem.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only typed and stored here. No adapter or layout manager is set in this class.
    target.rvAccumulativeTotal = Utils.findRequiredViewAsType(source, R.id.rv_accumulative_total, "field 'rvAccumulativeTotal'", RecyclerView.class);
    // The three dividers are bound as plain View with no cast, so any widget class under these ids
    // is accepted.
    target.surveyDivider = Utils.findRequiredView(source, R.id.survey_divider, "field 'surveyDivider'");
    target.detailDivider = Utils.findRequiredView(source, R.id.detail_divider, "field 'detailDivider'");
    target.fileDivider = Utils.findRequiredView(source, R.id.file_divider, "field 'fileDivider'");
    target.tradeRuleStateWidget = Utils.findRequiredViewAsType(source, R.id.trade_rule_state_widget, "field 'tradeRuleStateWidget'", TradeRuleStateWidget.class);
    // The focus row is clickable, while ivFocus and tvFocus inside it are bound only as fields.
    view = Utils.findRequiredView(source, R.id.rl_focus, "field 'rlFocus' and method 'onViewClicked'");
    target.rlFocus = Utils.castView(view, R.id.rl_focus, "field 'rlFocus'", RelativeLayout.class);
    viewFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound for its click only. The description mentions no field, and the View is held solely in
    // viewFundTip.
    view = Utils.findRequiredView(source, R.id.fund_tip, "method 'onViewClicked'");
    viewFundTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three tab-like entries for file, detail and survey have no activity field either.
    // onViewClicked can only distinguish them by the clickedView it receives.
    view = Utils.findRequiredView(source, R.id.tv_tav_file, "method 'onViewClicked'");
    viewTavFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tav_detail, "method 'onViewClicked'");
    viewTavDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tav_survey, "method 'onViewClicked'");
    viewTavSurvey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Fifteenth and last listener. After this, every private view field is non-null until unbind
    // runs.
    view = Utils.findRequiredView(source, R.id.tv_pro_worth, "method 'onViewClicked'");
    viewProWorth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the method can keep clearing the activity's fields after this.target is
    // set to null.
    FundPublicDetailActivity target = this.target;
    // A second call throws rather than returning quietly. At that point the private view fields
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Twenty-five fields are cleared, one for each assignment in the constructor. The five
    // click-only views were never stored on the activity, so they do not appear in this list.
    target.tvFundName = null;
    target.tvTodayProfitValue = null;
    target.tvLatestNavValue = null;
    target.tvTrade = null;
    target.mCbFundWorth = null;
    target.tvMonth = null;
    target.tvThreeMonth = null;
    target.tvSixMonth = null;
    target.tvOneYear = null;
    target.tvThreeYear = null;
    target.tvFiveYear = null;
    target.tvMinBuyValue = null;
    target.tvUnitBuy = null;
    target.tvminRedeemValue = null;
    target.tvUnitRedeem = null;
    target.ivFocus = null;
    target.tvFocus = null;
    target.siFundTransactionRules = null;
    target.siQuestion = null;
    target.rvAccumulativeTotal = null;
    target.surveyDivider = null;
    target.detailDivider = null;
    target.fileDivider = null;
    target.tradeRuleStateWidget = null;
    target.rlFocus = null;

    // Each listener captured the constructor's target, so clearing all fifteen releases the
    // activity from the views. Each field is nulled right after, so that this object no longer
    // holds views either.
    viewTrade.setOnClickListener(null);
    viewTrade = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewThreeMonth.setOnClickListener(null);
    viewThreeMonth = null;
    viewSixMonth.setOnClickListener(null);
    viewSixMonth = null;
    viewOneYear.setOnClickListener(null);
    viewOneYear = null;
    viewThreeYear.setOnClickListener(null);
    viewThreeYear = null;
    viewFiveYear.setOnClickListener(null);
    viewFiveYear = null;
    viewFundTransactionRules.setOnClickListener(null);
    viewFundTransactionRules = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewFocus.setOnClickListener(null);
    viewFocus = null;
    viewFundTip.setOnClickListener(null);
    viewFundTip = null;
    viewTavFile.setOnClickListener(null);
    viewTavFile = null;
    viewTavDetail.setOnClickListener(null);
    viewTavDetail = null;
    viewTavSurvey.setOnClickListener(null);
    viewTavSurvey = null;
    viewProWorth.setOnClickListener(null);
    viewProWorth = null;
  }
}
