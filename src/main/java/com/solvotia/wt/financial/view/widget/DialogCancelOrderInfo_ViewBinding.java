/*
 * Connects a DialogCancelOrderInfo to its inflated layout. The constructor assigns each required
 * view to the dialog's fields and routes the cancel and confirm clicks to onViewClicked; unbind
 * clears the fields and listeners. The source view must contain every id used here, and unbind may
 * be called only once.
 */
package com.solvotia.wt.financial.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;

public class DialogCancelOrderInfo_ViewBinding implements Unbinder {
  private DialogCancelOrderInfo target;

  private View viewCancel;

  private View viewSure;

  public DialogCancelOrderInfo_ViewBinding(final DialogCancelOrderInfo target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // keep all eight views with these types.
    target.tvFundName = Utils.findRequiredViewAsType(source, R.id.tv_fund_name, "field 'tvFundName'", FontTextView.class);
    target.tvAmuont = Utils.findRequiredViewAsType(source, R.id.tv_amuont, "field 'tvAmuont'", FontTextView.class);
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tvMoneyType'", FontTextView.class);
    target.tvDividendWay = Utils.findRequiredViewAsType(source, R.id.tv_dividend_way, "field 'tvDividendWay'", FontTextView.class);
    target.tvFundNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_fund_name_title, "field 'tvFundNameTitle'", FontTextView.class);
    target.tvAmuontTitle = Utils.findRequiredViewAsType(source, R.id.tv_amuont_title, "field 'tvAmuontTitle'", FontTextView.class);
    target.tvMoneyTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_type_title, "field 'tvMoneyTypeTitle'", FontTextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The cancel and confirm views share onViewClicked, which tells them apart by id; both are
    // kept in fields for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    // The debouncing listener drops clicks until the main thread re-enables them, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogCancelOrderInfo target = this.target;
    // Nulling target before clearing makes a repeated unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from referencing views of a layout that is being torn
    // down.
    target.tvFundName = null;
    target.tvAmuont = null;
    target.tvMoneyType = null;
    target.tvDividendWay = null;
    target.tvFundNameTitle = null;
    target.tvAmuontTitle = null;
    target.tvMoneyTypeTitle = null;
    target.tvTip = null;

    // Detaching the listeners removes the views' references to the dialog through the anonymous
    // listeners.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
