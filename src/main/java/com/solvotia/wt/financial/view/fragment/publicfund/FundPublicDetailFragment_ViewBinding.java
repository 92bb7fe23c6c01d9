/*
 * Connects FundPublicDetailFragment to its layout, assigning seven views found by id to that
 * fragment's fields and clearing them again in unbind. Six are bound as TextView. tvFundIssuePrice
 * is bound as the app's FontTextView, so the view with that id must be a FontTextView or a
 * subclass of it.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;

public class FundPublicDetailFragment_ViewBinding implements Unbinder {
  private FundPublicDetailFragment target;

  public FundPublicDetailFragment_ViewBinding(FundPublicDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.tvFundEnName = Utils.findRequiredViewAsType(source, R.id.tvFundEnName, "field 'tvFundEnName'", TextView.class);
    target.tvFundGeography = Utils.findRequiredViewAsType(source, R.id.tvFundGeography, "field 'tvFundGeography'", TextView.class);
    target.tvFundCompany = Utils.findRequiredViewAsType(source, R.id.tvFundCompany, "field 'tvFundCompany'", TextView.class);
    target.tvFundIssuePrice = Utils.findRequiredViewAsType(source, R.id.tvFundIssuePrice, "field 'tvFundIssuePrice'", FontTextView.class);
    target.tvFundLaunchedDate = Utils.findRequiredViewAsType(source, R.id.tvFundLaunchedDate, "field 'tvFundLaunchedDate'", TextView.class);
    target.tvFundTarget = Utils.findRequiredViewAsType(source, R.id.tvFundTarget, "field 'tvFundTarget'", TextView.class);
    target.tvFundRiskDisclosureStatement = Utils.findRequiredViewAsType(source, R.id.tvFundRiskDisclosureStatement, "field 'tvFundRiskDisclosureStatement'", TextView.class);
  }

  @Override
  public void unbind() {
    FundPublicDetailFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundEnName = null;
    target.tvFundGeography = null;
    target.tvFundCompany = null;
    target.tvFundIssuePrice = null;
    target.tvFundLaunchedDate = null;
    target.tvFundTarget = null;
    target.tvFundRiskDisclosureStatement = null;
  }
}
