/*
 * Links FundCashCompanyFragment to its layout. The constructor looks up tvFundCompany by id and
 * assigns it to the fragment, and unbind clears that field. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundCashCompanyFragment_ViewBinding implements Unbinder {
  private FundCashCompanyFragment target;

  public FundCashCompanyFragment_ViewBinding(FundCashCompanyFragment target, View source) {
    this.target = target;

    target.tvFundCompany = Utils.findRequiredViewAsType(source, R.id.tvFundCompany, "field 'tvFundCompany'", TextView.class);
  }

  @Override
  public void unbind() {
    FundCashCompanyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundCompany = null;
  }
}
