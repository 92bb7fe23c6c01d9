/*
 * Binds DialogFundAddFocusInfo with ButterKnife. The constructor stores the required rv_group
 * RecyclerView into rvGroup and sends clicks on the cancel and confirm views to onViewClicked.
 * unbind, which is allowed once, clears rvGroup and detaches both listeners.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFundAddFocusInfo_ViewBinding implements Unbinder {
  private DialogFundAddFocusInfo target;

  private View cancelView;

  private View confirmView;

  public DialogFundAddFocusInfo_ViewBinding(final DialogFundAddFocusInfo target, View source) {
    this.target = target;

    View view;
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    // The buttons are click targets only, not fields of the dialog, so their views are kept here
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.tv_fund_cash_cancle, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fund_cash_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogFundAddFocusInfo target = this.target;
    // A second call fails here instead of touching an already released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroup = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
