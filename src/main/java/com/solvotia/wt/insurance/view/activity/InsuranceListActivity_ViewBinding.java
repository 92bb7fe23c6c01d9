/*
 * ButterKnife binding for InsuranceListActivity. The constructor looks up each needed view in the
 * given source view and stores the list, ad and empty views into the activity's fields. It routes
 * clicks on the four shortcut views to the activity's onClick through debouncing listeners. unbind
 * clears the fields and detaches the listeners, and may be called only once.
 */
package com.solvotia.wt.insurance.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.view.widget.VerticalTextview;
import com.solvotia.wt.main.view.widget.PageStateView;

public class InsuranceListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private InsuranceListActivity target;

  private View viewFlPay;

  private View viewFlSett;

  private View viewFlInfoChange;

  private View viewFlConsult;

  public InsuranceListActivity_ViewBinding(final InsuranceListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if a view is missing or of another type, so the layout and the
    // field types must match.
    target.rvPolicy = Utils.findRequiredViewAsType(source, R.id.rv_policy, "field 'rvPolicy'", RecyclerView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rl_ads, "field 'rlAds'", RelativeLayout.class);
    target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", VerticalTextview.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", PageStateView.class);
    // Click views are kept in fields so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.fl_pay, "method 'onClick'");
    viewFlPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sett, "method 'onClick'");
    viewFlSett = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_info_change, "method 'onClick'");
    viewFlInfoChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_consult, "method 'onClick'");
    viewFlConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InsuranceListActivity target = this.target;
    // Guards against unbinding twice; the activity calls unbind from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPolicy = null;
    target.rlAds = null;
    target.tvAd = null;
    target.emptyView = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    viewFlPay.setOnClickListener(null);
    viewFlPay = null;
    viewFlSett.setOnClickListener(null);
    viewFlSett = null;
    viewFlInfoChange.setOnClickListener(null);
    viewFlInfoChange = null;
    viewFlConsult.setOnClickListener(null);
    viewFlConsult = null;
  }
}
