/*
 * Connects PrivateFundDetailFragment to its layout. The constructor looks up every annotated view
 * by id, stores it in the fragment's fields, and routes clicks on the frozen cash label and help
 * icon to onViewClicked. unbind reverses this once, clearing the fields and both click listeners.
 * The two clickable views are held here so that their listeners can be removed.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class PrivateFundDetailFragment_ViewBinding implements Unbinder {
  private PrivateFundDetailFragment target;

  private View frozenCashLabelView;

  private View frozenCashHelpView;

  public PrivateFundDetailFragment_ViewBinding(final PrivateFundDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, naming the field in its
    // message.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.tvMyMoneyLabel = Utils.findRequiredViewAsType(source, R.id.tv_my_money_label, "field 'tvMyMoneyLabel'", TextView.class);
    target.tvTotalCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_cash_label, "field 'tvTotalCashLabel'", TextView.class);
    target.tvAvlCashLabel = Utils.findRequiredViewAsType(source, R.id.tv_avl_cash_label, "field 'tvAvlCashLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel' and method 'onViewClicked'");
    target.tvFrozenCashLabel = Utils.castView(view, R.id.tv_frozen_cash_label, "field 'tvFrozenCashLabel'", TextView.class);
    frozenCashLabelView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before passing the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp' and method 'onViewClicked'");
    target.ivFrozenCashHelp = Utils.castView(view, R.id.iv_frozen_cash_help, "field 'ivFrozenCashHelp'", ImageView.class);
    frozenCashHelpView = view;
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
    PrivateFundDetailFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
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

    // Detaching the listeners drops their references to the fragment.
    frozenCashLabelView.setOnClickListener(null);
    frozenCashLabelView = null;
    frozenCashHelpView.setOnClickListener(null);
    frozenCashHelpView = null;
  }
}
