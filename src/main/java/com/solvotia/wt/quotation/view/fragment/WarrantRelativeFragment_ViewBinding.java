/*
 * Binds WarrantRelativeFragment's four icon and label pairs and attaches one click handler to each
 * of the four row containers, rlSubscription, rlBuyput, rlCattle and rlBear. The constructor fills
 * the fields and wires the rows, and unbind reverses both and can run only once.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class WarrantRelativeFragment_ViewBinding implements Unbinder {
  private WarrantRelativeFragment target;

  /**
   * Each row view is kept so unbind can detach its listener; the icon and label views get no
   * listener.
   */
  private View subscriptionView;

  private View buyputView;

  private View cattleView;

  private View bearView;

  public WarrantRelativeFragment_ViewBinding(final WarrantRelativeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if its id is missing from source, so the layout must contain all eight
    // views.
    target.ivSubscription = Utils.findRequiredViewAsType(source, R.id.ivSubscription, "field 'ivSubscription'", ImageView.class);
    target.tvSubscription = Utils.findRequiredViewAsType(source, R.id.tvSubscription, "field 'tvSubscription'", TextView.class);
    target.ivBuyput = Utils.findRequiredViewAsType(source, R.id.ivBuyput, "field 'ivBuyput'", ImageView.class);
    target.tvBuyput = Utils.findRequiredViewAsType(source, R.id.tvBuyput, "field 'tvBuyput'", TextView.class);
    target.ivCattle = Utils.findRequiredViewAsType(source, R.id.ivCattle, "field 'ivCattle'", ImageView.class);
    target.tvCattle = Utils.findRequiredViewAsType(source, R.id.tvCattle, "field 'tvCattle'", TextView.class);
    target.ivBear = Utils.findRequiredViewAsType(source, R.id.ivBear, "field 'ivBear'", ImageView.class);
    target.tvBear = Utils.findRequiredViewAsType(source, R.id.tvBear, "field 'tvBear'", TextView.class);
    // Every row calls the same target.onClick with the clicked row view, so the handler can tell
    // the rows apart by the view's id.
    view = Utils.findRequiredView(source, R.id.rlSubscription, "method 'onClick'");
    subscriptionView = view;
    // The debouncing listener suppresses rapid repeat taps on a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBuyput, "method 'onClick'");
    buyputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCattle, "method 'onClick'");
    cattleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBear, "method 'onClick'");
    bearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WarrantRelativeFragment target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubscription = null;
    target.tvSubscription = null;
    target.ivBuyput = null;
    target.tvBuyput = null;
    target.ivCattle = null;
    target.tvCattle = null;
    target.ivBear = null;
    target.tvBear = null;

    // Detaching each row's listener drops its reference to target, so the views no longer hold on
    // to the fragment.
    subscriptionView.setOnClickListener(null);
    subscriptionView = null;
    buyputView.setOnClickListener(null);
    buyputView = null;
    cattleView.setOnClickListener(null);
    cattleView = null;
    bearView.setOnClickListener(null);
    bearView = null;
  }
}
