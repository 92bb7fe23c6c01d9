/*
 * Sets the fragment's view fields to views found by id in the inflated layout, and routes clicks
 * on ivToggle and ivBig to the fragment's onClick. Each required lookup throws if the view is
 * absent or has the wrong type, and the message names the field or method being bound. unbind
 * reverses all of this once.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class ChartWithTradeByTradeFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null marks the bindings as already cleared.
   */
  private ChartWithTradeByTradeFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View toggleView;

  /**
   * ivBig has no field in the fragment, so this is the only reference kept for removing its
   * listener.
   */
  private View bigChartView;

  public ChartWithTradeByTradeFragment_ViewBinding(final ChartWithTradeByTradeFragment target,
      View source) {
    this.target = target;

    View view;
    target.stockChartTitleK = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k, "field 'stockChartTitleK'", FrameLayout.class);
    target.stockChartTitleTimeSharing = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing, "field 'stockChartTitleTimeSharing'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_price, "field 'tvPrice'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_change, "field 'tvChange'", TextView.class);
    target.tvChangePercent = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_changepercent, "field 'tvChangePercent'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_deal, "field 'tvDeal'", TextView.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_timesharing_average, "field 'tvAverage'", TextView.class);
    target.tvKDate = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_date, "field 'tvKDate'", TextView.class);
    target.tvKChange = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_change, "field 'tvKChange'", TextView.class);
    target.tvKHight = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_hight, "field 'tvKHight'", TextView.class);
    target.tvKLow = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_low, "field 'tvKLow'", TextView.class);
    target.tvKClose = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_close, "field 'tvKClose'", TextView.class);
    target.tvKChangePercent = Utils.findRequiredViewAsType(source, R.id.stock_chart_title_k_changepercent, "field 'tvKChangePercent'", TextView.class);
    target.rgChart = Utils.findRequiredViewAsType(source, R.id.rgChart, "field 'rgChart'", RadioGroup.class);
    target.flTradeByTrade = Utils.findRequiredViewAsType(source, R.id.flTradeByTrade, "field 'flTradeByTrade'", FrameLayout.class);
    target.flChartFragment = Utils.findRequiredViewAsType(source, R.id.flChartFragment, "field 'flChartFragment'", FrameLayout.class);
    // Looked up as a plain View first so the same view can be stored in the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.ivToggle, "field 'ivToggle' and method 'onClick'");
    target.ivToggle = Utils.castView(view, R.id.ivToggle, "field 'ivToggle'", ImageView.class);
    toggleView = view;
    // The debouncing listener ignores rapid repeated clicks and forwards the rest to onClick,
    // which switches on the clicked id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.view_divider, "field 'divider'");
    // Bound for its click only; no field in the fragment receives it.
    view = Utils.findRequiredView(source, R.id.ivBig, "method 'onClick'");
    bigChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChartWithTradeByTradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockChartTitleK = null;
    target.stockChartTitleTimeSharing = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvChange = null;
    target.tvChangePercent = null;
    target.tvDeal = null;
    target.tvAverage = null;
    target.tvKDate = null;
    target.tvKChange = null;
    target.tvKHight = null;
    target.tvKLow = null;
    target.tvKClose = null;
    target.tvKChangePercent = null;
    target.rgChart = null;
    target.flTradeByTrade = null;
    target.flChartFragment = null;
    target.ivToggle = null;
    target.divider = null;

    // Removing the listeners keeps both views from holding on to the fragment after unbinding.
    toggleView.setOnClickListener(null);
    toggleView = null;
    bigChartView.setOnClickListener(null);
    bigChartView = null;
  }
}
