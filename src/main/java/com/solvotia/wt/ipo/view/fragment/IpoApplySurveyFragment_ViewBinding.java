/*
 * Wires seven clickable views in a fragment layout to the fragment's handler methods and undoes
 * that wiring on unbind. The constructor looks up each view by id, keeps it in a field and
 * installs a DebouncingOnClickListener that forwards to one no-argument method on the target.
 * unbind must run exactly once. It clears the target first, then removes each listener and drops
 * each view reference, so neither the fragment nor the views stay referenced after teardown.
 */
package com.solvotia.wt.ipo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public final class IpoApplySurveyFragment_ViewBinding implements Unbinder {
  private IpoApplySurveyFragment target;

  private View withdrawView;

  private View continueApplyView;

  private View applyView;

  private View stockStatusView;

  private View entranceFeeDescView;

  private View interestRateValueView;

  private View darkTradeView;

  /**
   * Each Utils.findRequiredView call gets a description naming the handler method, which
   * ButterKnife puts in the exception it throws when the id is absent from source. A layout
   * lacking any of these ids therefore fails here at bind time.
   */
  public IpoApplySurveyFragment_ViewBinding(final IpoApplySurveyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "method 'onClickedWithdraw'");
    withdrawView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just accepted, so
    // a double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedWithdraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_continue_apply, "method 'onClickedContinueApply'");
    continueApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedContinueApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apply, "method 'onClickedApply'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStockStatus, "method 'onClickedStockStatus'");
    stockStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedStockStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEntranceFeeDesc, "method 'onClickedEntranceFeeDesc'");
    entranceFeeDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEntranceFeeDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInterestRateValue, "method 'onClickedtvInterestRateValue'");
    interestRateValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedtvInterestRateValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDarkTrade, "method 'onClickedtvDarkTrade'");
    darkTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedtvDarkTrade();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, because the view fields are already null and the listener removal
    // below would fail on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    withdrawView.setOnClickListener(null);
    withdrawView = null;
    continueApplyView.setOnClickListener(null);
    continueApplyView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    stockStatusView.setOnClickListener(null);
    stockStatusView = null;
    entranceFeeDescView.setOnClickListener(null);
    entranceFeeDescView = null;
    interestRateValueView.setOnClickListener(null);
    interestRateValueView = null;
    darkTradeView.setOnClickListener(null);
    darkTradeView = null;
  }
}
