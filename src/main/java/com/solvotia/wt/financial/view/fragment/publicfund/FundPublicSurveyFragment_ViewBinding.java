/*
 * Connects FundPublicSurveyFragment's seven view fields to the views in its layout and later
 * clears them. The constructor looks up each id in the given root view and casts it to the field's
 * type. unbind nulls the fields and may run only once.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;

public class FundPublicSurveyFragment_ViewBinding implements Unbinder {
  private FundPublicSurveyFragment target;

  public FundPublicSurveyFragment_ViewBinding(FundPublicSurveyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text names the field in that error.
    target.tvFundWholeName = Utils.findRequiredViewAsType(source, R.id.tvFundWholeName, "field 'tvFundWholeName'", TextView.class);
    target.tvFundManagerFee = Utils.findRequiredViewAsType(source, R.id.tvFundManagerFee, "field 'tvFundManagerFee'", FontTextView.class);
    target.tvFundScale = Utils.findRequiredViewAsType(source, R.id.tvFundScale, "field 'tvFundScale'", FontTextView.class);
    target.tvFundRiskGrade = Utils.findRequiredViewAsType(source, R.id.tvFundRiskGrade, "field 'tvFundRiskGrade'", FontTextView.class);
    target.tvAssetsType = Utils.findRequiredViewAsType(source, R.id.tvAssetsType, "field 'tvAssetsType'", TextView.class);
    target.tvDividendFrequency = Utils.findRequiredViewAsType(source, R.id.tvDividendFrequency, "field 'tvDividendFrequency'", TextView.class);
    target.tvDividendDate = Utils.findRequiredViewAsType(source, R.id.tvDividendDate, "field 'tvDividendDate'", TextView.class);
  }

  @Override
  public void unbind() {
    FundPublicSurveyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundWholeName = null;
    target.tvFundManagerFee = null;
    target.tvFundScale = null;
    target.tvFundRiskGrade = null;
    target.tvAssetsType = null;
    target.tvDividendFrequency = null;
    target.tvDividendDate = null;
  }
}
