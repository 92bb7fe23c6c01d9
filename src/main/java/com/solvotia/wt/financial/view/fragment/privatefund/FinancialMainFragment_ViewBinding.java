/*
 * Binds the fragment's five view fields by id from the inflated root and clears them again on
 * unbind. The constructor looks up each view with findRequiredViewAsType, which fails when an id
 * is absent or of another type. unbind nulls the fields and drops the target, so a second call
 * throws.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FinancialMainFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null target marks the binding as already released.
   */
  private FinancialMainFragment target;

  public FinancialMainFragment_ViewBinding(FinancialMainFragment target, View source) {
    this.target = target;

    target.rvPrivatePlacementList = Utils.findRequiredViewAsType(source, R.id.rv_private_placement_list, "field 'rvPrivatePlacementList'", RecyclerView.class);
    target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
    target.tvGoToTheCertification = Utils.findRequiredViewAsType(source, R.id.tv_go_to_the_certification, "field 'tvGoToTheCertification'", TextView.class);
    target.rlNoAuthentication = Utils.findRequiredViewAsType(source, R.id.rl_no_authentication, "field 'rlNoAuthentication'", RelativeLayout.class);
    target.rlNoFundItem = Utils.findRequiredViewAsType(source, R.id.rl_no_fund_item, "field 'rlNoFundItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FinancialMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the exception above.
    this.target = null;

    target.rvPrivatePlacementList = null;
    target.tvAuthenticationStatus = null;
    target.tvGoToTheCertification = null;
    target.rlNoAuthentication = null;
    target.rlNoFundItem = null;
  }
}
