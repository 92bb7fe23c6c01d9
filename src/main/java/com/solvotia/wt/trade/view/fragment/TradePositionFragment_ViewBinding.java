/*
 * Binds TradePositionFragment's two layout views to its fields when created, and clears them in
 * unbind(), which may run only once.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;

public class TradePositionFragment_ViewBinding implements Unbinder {
  private TradePositionFragment target;

  public TradePositionFragment_ViewBinding(TradePositionFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing or of another type.
    target.scrollablePanel = Utils.findRequiredViewAsType(source, R.id.rvPosition, "field 'scrollablePanel'", ScrollTablePanelView.class);
    target.positionBlankStatus = Utils.findRequiredViewAsType(source, R.id.positionBlankStatus, "field 'positionBlankStatus'", DrawerBlankStatus.class);
  }

  @Override
  public void unbind() {
    TradePositionFragment target = this.target;
    // Clearing target first makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollablePanel = null;
    target.positionBlankStatus = null;
  }
}
