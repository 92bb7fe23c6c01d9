/*
 * Connects FiveDayFundFlowFragment's five view fields to their layout views. Clicks on the two
 * picker TextViews are routed to the fragment's onClick through DebouncingOnClickListener, which
 * drops clicks that follow each other too quickly. The two clickable views are kept in fields so
 * unbind can remove their listeners after clearing the target's fields. A second unbind call
 * throws IllegalStateException because the target reference is already null.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.github.mikephil.charting.charts.BarChart;

public class FiveDayFundFlowFragment_ViewBinding implements Unbinder {
  private FiveDayFundFlowFragment target;

  /**
   * Kept only so unbind can detach the click listener from the capital type view.
   */
  private View capitalTypeView;

  /**
   * Kept only so unbind can detach the click listener from the flow type view.
   */
  private View flowTypeView;

  public FiveDayFundFlowFragment_ViewBinding(final FiveDayFundFlowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvCapitalType, "field 'tvCapitalType' and method 'onClick'");
    target.tvCapitalType = Utils.castView(view, R.id.tvCapitalType, "field 'tvCapitalType'", TextView.class);
    capitalTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onClick can tell the pickers apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFlowType, "field 'tvFlowType' and method 'onClick'");
    target.tvFlowType = Utils.castView(view, R.id.tvFlowType, "field 'tvFlowType'", TextView.class);
    flowTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The chart, the image and the date row are bound without click handling.
    target.barChartFundFlow = Utils.findRequiredViewAsType(source, R.id.barChartFundFlow, "field 'barChartFundFlow'", BarChart.class);
    target.ivBarChartAllZero = Utils.findRequiredViewAsType(source, R.id.ivBarChartAllZero, "field 'ivBarChartAllZero'", ImageView.class);
    target.llFiveDayFundFlowDate = Utils.findRequiredViewAsType(source, R.id.llFiveDayFundFlowDate, "field 'llFiveDayFundFlowDate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FiveDayFundFlowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCapitalType = null;
    target.tvFlowType = null;
    target.barChartFundFlow = null;
    target.ivBarChartAllZero = null;
    target.llFiveDayFundFlowDate = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    capitalTypeView.setOnClickListener(null);
    capitalTypeView = null;
    flowTypeView.setOnClickListener(null);
    flowTypeView = null;
  }
}
