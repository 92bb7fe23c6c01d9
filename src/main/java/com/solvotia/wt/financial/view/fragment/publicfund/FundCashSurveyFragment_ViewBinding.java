/*
 * Connects FundCashSurveyFragment to its layout by looking up eight TextViews by id and assigning
 * them to the fragment's fields; unbind nulls the same eight fields. No click listeners are
 * attached, so nothing else needs detaching.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundCashSurveyFragment_ViewBinding implements Unbinder {
  private FundCashSurveyFragment target;

  public FundCashSurveyFragment_ViewBinding(FundCashSurveyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view is not a
    // TextView. The layout must therefore hold all eight ids, including the underscored ones such
    // as tv_money_type_.
    target.tvFundWholeName = Utils.findRequiredViewAsType(source, R.id.tvFundWholeName, "field 'tvFundWholeName'", TextView.class);
    target.tvFundManagerFee = Utils.findRequiredViewAsType(source, R.id.tvFundManagerFee, "field 'tvFundManagerFee'", TextView.class);
    target.tvMoneyType_ = Utils.findRequiredViewAsType(source, R.id.tv_money_type_, "field 'tvMoneyType_'", TextView.class);
    target.tvAssetsType_ = Utils.findRequiredViewAsType(source, R.id.tv_assets_type_, "field 'tvAssetsType_'", TextView.class);
    target.tvTradingFrequency_ = Utils.findRequiredViewAsType(source, R.id.tv_trading_frequency_, "field 'tvTradingFrequency_'", TextView.class);
    target.tvIssueDate_ = Utils.findRequiredViewAsType(source, R.id.tv_issue_date_, "field 'tvIssueDate_'", TextView.class);
    target.tvDividendPolicy_ = Utils.findRequiredViewAsType(source, R.id.tv_dividend_policy_, "field 'tvDividendPolicy_'", TextView.class);
    target.tvFundRiskRange = Utils.findRequiredViewAsType(source, R.id.tvFundRiskRange, "field 'tvFundRiskRange'", TextView.class);
  }

  @Override
  public void unbind() {
    FundCashSurveyFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws here rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundWholeName = null;
    target.tvFundManagerFee = null;
    target.tvMoneyType_ = null;
    target.tvAssetsType_ = null;
    target.tvTradingFrequency_ = null;
    target.tvIssueDate_ = null;
    target.tvDividendPolicy_ = null;
    target.tvFundRiskRange = null;
  }
}
