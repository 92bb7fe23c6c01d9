/*
 * Connects BuyAndSellFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type, and stores it in the fragment's fields. tvLevel and tvUnit
 * also get debouncing listeners that forward to the fragment's onClick. unbind clears every field
 * and both listeners, and can only be called once.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;

public class BuyAndSellFragment_ViewBinding implements Unbinder {
  private BuyAndSellFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewTvLevel;

  private View viewTvUnit;

  public BuyAndSellFragment_ViewBinding(final BuyAndSellFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    // castView fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvLevel, "field 'tvLevel' and method 'onClick'");
    target.tvLevel = Utils.castView(view, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    viewTvLevel = view;
    // The debouncing listener drops taps that come too close together before the fragment's
    // onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnit, "field 'tvUnit' and method 'onClick'");
    target.tvUnit = Utils.castView(view, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    viewTvUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvBuy = Utils.findRequiredViewAsType(source, R.id.rvBuy, "field 'rvBuy'", RecyclerView.class);
    target.rvSell = Utils.findRequiredViewAsType(source, R.id.rvSell, "field 'rvSell'", RecyclerView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.tvBuyTitle = Utils.findRequiredViewAsType(source, R.id.tvBuyTitle, "field 'tvBuyTitle'", TextView.class);
    target.tvSellTitle = Utils.findRequiredViewAsType(source, R.id.tvSellTitle, "field 'tvSellTitle'", TextView.class);
    target.llSwitchButton = Utils.findRequiredViewAsType(source, R.id.llSwitchButton, "field 'llSwitchButton'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.tvLeftRatio = Utils.findRequiredViewAsType(source, R.id.tv_left_ratio, "field 'tvLeftRatio'", TextView.class);
    target.tvRightRatio = Utils.findRequiredViewAsType(source, R.id.tv_right_ratio, "field 'tvRightRatio'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_ratio, "field 'progressBar'", ProgressBar.class);
    target.llNewCount = Utils.findRequiredViewAsType(source, R.id.ll_new_count, "field 'llNewCount'", LinearLayout.class);
    target.noMarketAccessStatus = Utils.findRequiredViewAsType(source, R.id.noMarketAccessStatus, "field 'noMarketAccessStatus'", DrawerBlankStatus.class);
    target.tvBlankStatus = Utils.findRequiredViewAsType(source, R.id.tvBlankStatus, "field 'tvBlankStatus'", TextView.class);
    // These two views are assigned as plain View, so no cast is applied.
    target.vSpace = Utils.findRequiredView(source, R.id.vSpace, "field 'vSpace'");
    target.rlBuySell = Utils.findRequiredViewAsType(source, R.id.rlBuySell, "field 'rlBuySell'", RelativeLayout.class);
    target.vvBuyLink = Utils.findRequiredView(source, R.id.vvBuyLink, "field 'vvBuyLink'");
  }

  @Override
  public void unbind() {
    BuyAndSellFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.tvUnit = null;
    target.rvBuy = null;
    target.rvSell = null;
    target.rlTitle = null;
    target.tvBuyTitle = null;
    target.tvSellTitle = null;
    target.llSwitchButton = null;
    target.rlContent = null;
    target.tvLeftRatio = null;
    target.tvRightRatio = null;
    target.progressBar = null;
    target.llNewCount = null;
    target.noMarketAccessStatus = null;
    target.tvBlankStatus = null;
    target.vSpace = null;
    target.rlBuySell = null;
    target.vvBuyLink = null;

    // Removing the listeners stops the views from keeping references to the target after
    // unbinding.
    viewTvLevel.setOnClickListener(null);
    viewTvLevel = null;
    viewTvUnit.setOnClickListener(null);
    viewTvUnit = null;
  }
}
