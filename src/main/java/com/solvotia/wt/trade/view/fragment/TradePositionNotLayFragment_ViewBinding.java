/*
 * Connects the position fragment's three annotated view fields to views found by id in its layout,
 * and clears them again on unbind.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;

public class TradePositionNotLayFragment_ViewBinding implements Unbinder {

  private TradePositionNotLayFragment target;

  /**
   * findRequiredViewAsType throws an exception naming the field if an id is missing from the
   * layout or its view has another type, so the layout must contain all three.
   */
  public TradePositionNotLayFragment_ViewBinding(TradePositionNotLayFragment target, View source) {
    this.target = target;

    target.rvPosition = Utils.findRequiredViewAsType(source, R.id.rvPosition, "field 'rvPosition'", RecyclerView.class);
    target.positionBlankStatus = Utils.findRequiredViewAsType(source, R.id.position_blank_status, "field 'positionBlankStatus'", DrawerBlankStatus.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TradePositionNotLayFragment target = this.target;
    // A second unbind throws because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPosition = null;
    target.positionBlankStatus = null;
    target.rl_help = null;
  }
}
