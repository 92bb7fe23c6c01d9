/*
 * Connects PublicFundDetailFragment's nine view fields to its layout and sends clicks on the
 * frozen-cash label and help icon to onViewClicked. The two clickable views are also kept in their
 * own fields, so unbind can remove their listeners after clearing the fragment's references.
 * unbind may run only once.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class PublicFundDetailFragment_ViewBinding implements Unbinder {
  private PublicFundDetailFragment target;

  /**
   * Kept separately because unbind nulls the fragment's field while the listener on this view
   * still has to be removed.
   */
  private View viewFrozenCashLabel;

  private View viewFrozenCashHelp;

  public PublicFundDetailFragment_ViewBinding(final PublicFundDetailFragment target, View source) {
    this.target = target;

    // vDivider is a plain View, so no cast is needed.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.tvMyMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_money_label, "field 'tvMyMoneyLabel'", TextView.class);
    target.tvTotalCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_cash_label, "field 'tvTotalCashLabel'", TextView.class);
    target.tvAvlCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_avl_cash_label, "field 'tvAvlCashLabel'", TextView.class);
    View view;
    // The found view is kept in the local variable for the listener and then cast to the field's
    // type. A missing id or wrong type throws with the quoted description.
    target.tvFrozenCashLabel = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel' and method 'onViewClicked'"), R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel'", TextView.class);
    viewFrozenCashLabel = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFrozenCashHelp = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp' and method 'onViewClicked'"), R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp'", ImageView.class);
    viewFrozenCashHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'rvMoney'", RecyclerView.class);
    target.clMoneyPanel = Utils.findRequiredViewAsType(source, R.id.cl_money_panel, "field 'clMoneyPanel'", ConstraintLayout.class);
    target.ivExpandFold = Utils.findRequiredViewAsType(source, R.id.iv_expand_fold, "field 'ivExpandFold'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublicFundDetailFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivider = null;
    target.tvMyMoneyLabel = null;
    target.tvTotalCashLabel = null;
    target.tvAvlCashLabel = null;
    target.tvFrozenCashLabel = null;
    target.ivFrozenCashHelp = null;
    target.rvMoney = null;
    target.clMoneyPanel = null;
    target.ivExpandFold = null;

    // The saved views are used to remove the listeners, so the views no longer hold a listener
    // that calls into the fragment.
    viewFrozenCashLabel.setOnClickListener(null);
    viewFrozenCashLabel = null;
    viewFrozenCashHelp.setOnClickListener(null);
    viewFrozenCashHelp = null;
  }
}
