/*
 * Connects a DialogCancelFundCashOrder to its inflated layout. The constructor looks up each
 * required view by id, assigns it to the dialog's fields, and wires the cancel and confirm views
 * to onViewClicked; unbind reverses all of it. The source view must contain every id used here,
 * and unbind may be called only once.
 */
package com.solvotia.wt.financial.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.FontTextView;

public class DialogCancelFundCashOrder_ViewBinding implements Unbinder {
  private DialogCancelFundCashOrder target;

  private View viewCancel;

  private View viewSure;

  public DialogCancelFundCashOrder_ViewBinding(final DialogCancelFundCashOrder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change that drops or retypes one of these views fails here rather than later.
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", FontTextView.class);
    target.tvAmuont = Utils.findRequiredViewAsType(source, R.id.tv_amuont, "field 'tvAmuont'", FontTextView.class);
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tvMoneyType'", FontTextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAmuontTitle = Utils.findRequiredViewAsType(source, R.id.tv_amuont_title, "field 'tvAmuontTitle'", TextView.class);
    target.tvMoneyTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_type_title, "field 'tvMoneyTypeTitle'", TextView.class);
    // The clickable views are kept in fields so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has run its
    // re-enable step, so a quick double tap calls onViewClicked once.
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
    DialogCancelFundCashOrder target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderType = null;
    target.tvAmuont = null;
    target.tvMoneyType = null;
    target.tvTip = null;
    target.tvAmuontTitle = null;
    target.tvMoneyTypeTitle = null;

    // Removing the listeners drops the anonymous listeners' references to the dialog, so the views
    // no longer hold it.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
