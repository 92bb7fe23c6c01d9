/*
 * Connects an IndividualHeaderBar to the views inside its layout. The constructor looks up each
 * required child by ID and stores it in a field of the target. It routes clicks on the message,
 * back and share icons to target.onClick. unbind reverses this: it nulls every field, detaches the
 * three click listeners, and may run only once per binding.
 */
package com.solvotia.wt.quotation.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class IndividualHeaderBar_ViewBinding implements Unbinder {
  /**
   * Holds the bar being bound. unbind sets it to null, and that null marks the bindings as already
   * cleared.
   */
  private IndividualHeaderBar target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View messageView;

  private View backView;

  private View shareView;

  /**
   * @param target Target view for the generated binding.
   * @param source Source view on which IDs will be searched as child.
   */
  public IndividualHeaderBar_ViewBinding(IndividualHeaderBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has the wrong class, so a
    // layout missing any of these IDs fails at bind time rather than later.
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.tvStockName02 = Utils.findRequiredViewAsType(source, R.id.tv_name02, "field 'tvStockName02'", TextView.class);

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'mTvChange'", TextView.class);
    // ivMessage is both a field and a click source, so it is looked up once and then cast, and the
    // same view gets the listener.
    View view = Utils.findRequiredView(source, R.id.ivMessage, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    messageView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks before they reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivPRiceIcon = Utils.findRequiredViewAsType(source, R.id.ivPriceIcon, "field 'ivPRiceIcon'", ImageView.class);
    target.tvChangePct = Utils.findRequiredViewAsType(source, R.id.tvChangePct, "field 'tvChangePct'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);

    target.clStockInfo = Utils.findRequiredViewAsType(source, R.id.clStockInfo, "field 'clStockInfo'", ConstraintLayout.class);
    target.clStockName02 = Utils.findRequiredViewAsType(source, R.id.clStockName02, "field 'clStockName02'", ConstraintLayout.class);

    target.llPanelInfo = Utils.findRequiredViewAsType(source, R.id.llPanelInfo, "field 'llPanelInfo'", LinearLayout.class);

    // The back and share icons are bound only for clicks and have no field on the target.
    View backButton = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = backButton;
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View shareButton = Utils.findRequiredView(source, R.id.ivShare, "method 'onClick'");
    shareView = shareButton;
    shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method can
    // still clear its view fields.
    IndividualHeaderBar target = this.target;
    if (target == null) {
      // A second unbind, or an unbind after a failed one, ends here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvStockName = null;
    target.tvStockName02 = null;

    target.tvPrice = null;
    target.mTvChange = null;
    target.ivMessage = null;
    target.ivPRiceIcon = null;
    target.tvChangePct = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.clStockInfo = null;
    target.clStockName02 = null;

    target.llPanelInfo = null;

    // Removing the listeners drops the anonymous classes that still reference the target.
    messageView.setOnClickListener(null);
    messageView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
