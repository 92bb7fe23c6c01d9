/*
 * Uses Butter Knife to fill PositionFragment's blank-status and table fields from the inflated
 * view and to null them again on unbind. Each lookup fails with its quoted description if the id
 * is missing or the view has another type.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;

public class PositionFragment_ViewBinding implements Unbinder {
  private PositionFragment target;

  public PositionFragment_ViewBinding(PositionFragment target, View source) {
    this.target = target;

    target.positionBlankStatus = Utils.findRequiredViewAsType(source, R.id.position_blank_status, "field 'positionBlankStatus'", DrawerBlankStatus.class);
    target.scrollablePanel = Utils.findRequiredViewAsType(source, R.id.scrollable_panel, "field 'scrollablePanel'", ScrollTablePanelView.class);
  }

  @Override
  public void unbind() {
    PositionFragment target = this.target;
    // target is cleared at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.positionBlankStatus = null;
    target.scrollablePanel = null;

    this.target = null;
  }
}
