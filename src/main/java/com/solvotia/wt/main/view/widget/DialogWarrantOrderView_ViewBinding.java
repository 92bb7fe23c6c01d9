/*
 * Connects the eighteen view fields of a DialogWarrantOrderView to the children of a source view
 * by id, and releases them again. The constructor must run on a view that already holds the
 * inflated layout. unbind then nulls the same fields and can succeed only once per binding.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogWarrantOrderView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks a binding that has already been cleared.
   */
  private DialogWarrantOrderView target;

  public DialogWarrantOrderView_ViewBinding(DialogWarrantOrderView target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws, using the quoted field description
    // in its message, when the id is absent or the view has another type. A layout that drops any
    // of these ids therefore breaks construction.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAssetId = Utils.findRequiredViewAsType(source, R.id.tvAssetId, "field 'tvAssetId'", TextView.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOutPriceTip = Utils.findRequiredViewAsType(source, R.id.tvOutPriceTip, "field 'tvOutPriceTip'", TextView.class);
    target.tvAllAmount = Utils.findRequiredViewAsType(source, R.id.tvAllAmount, "field 'tvAllAmount'", TextView.class);
    target.tvLeftAmount = Utils.findRequiredViewAsType(source, R.id.tvLeftAmount, "field 'tvLeftAmount'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TextView.class);
    target.tvCbRiskOne = Utils.findRequiredViewAsType(source, R.id.tvCbRiskOne, "field 'tvCbRiskOne'", TextView.class);
    target.tvCbRiskOneContent = Utils.findRequiredViewAsType(source, R.id.tvCbRiskOneContent, "field 'tvCbRiskOneContent'", TextView.class);
    target.tvCbRiskTwo = Utils.findRequiredViewAsType(source, R.id.tvCbRiskTwo, "field 'tvCbRiskTwo'", TextView.class);
    target.tvCbRiskThree = Utils.findRequiredViewAsType(source, R.id.tvCbRiskThree, "field 'tvCbRiskThree'", TextView.class);
    target.tvCbRiskFour = Utils.findRequiredViewAsType(source, R.id.tvCbRiskFour, "field 'tvCbRiskFour'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.tvCbRiskKnow = Utils.findRequiredViewAsType(source, R.id.tvCbRiskKnow, "field 'tvCbRiskKnow'", TextView.class);
    target.llRiskKnow = Utils.findRequiredViewAsType(source, R.id.llRiskKnow, "field 'llRiskKnow'", LinearLayout.class);
    target.tvBalanceTip = Utils.findRequiredViewAsType(source, R.id.tvBalanceTip, "field 'tvBalanceTip'", TextView.class);
    target.tvTipTitle = Utils.findRequiredViewAsType(source, R.id.tvTipTitle, "field 'tvTipTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before the views are nulled. A
    // second call then hits the null check and throws IllegalStateException.
    DialogWarrantOrderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog view's fields are null, so a later call such as
    // setWarrantEntrustNoticeBean would throw NullPointerException on them.
    target.tvType = null;
    target.tvAssetId = null;
    target.tvStockName = null;
    target.tvPrice = null;
    target.tvOutPriceTip = null;
    target.tvAllAmount = null;
    target.tvLeftAmount = null;
    target.tvSum = null;
    target.tvCbRiskOne = null;
    target.tvCbRiskOneContent = null;
    target.tvCbRiskTwo = null;
    target.tvCbRiskThree = null;
    target.tvCbRiskFour = null;
    target.ivCheck = null;
    target.tvCbRiskKnow = null;
    target.llRiskKnow = null;
    target.tvBalanceTip = null;
    target.tvTipTitle = null;
  }
}
