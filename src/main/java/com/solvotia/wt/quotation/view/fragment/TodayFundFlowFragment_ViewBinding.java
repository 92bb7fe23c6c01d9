/*
 * Attaches TodayFundFlowFragment's chart and eight text fields to views of its layout by id, and
 * sends taps on the help icon to the fragment's onClick. The constructor finds each required view
 * and casts it to the field's type. The help view gets a DebouncingOnClickListener, which drops a
 * click that follows another too quickly. unbind clears the fields and removes the listener, and a
 * second call throws IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.PieChart;

public class TodayFundFlowFragment_ViewBinding implements Unbinder {

    private TodayFundFlowFragment fragment;

    /**
     * Kept so that unbind can take the click listener off the help icon.
     */
    private View clickView;

    public TodayFundFlowFragment_ViewBinding(final TodayFundFlowFragment fragment, View view) {
        this.fragment = fragment;
        fragment.pieChartFundFlow = Utils.findRequiredViewAsType(view, R.id.pieChartFundFlow, "field 'pieChartFundFlow'", PieChart.class);
        fragment.tvMainInflowDesc = Utils.findRequiredViewAsType(view, R.id.tvMainInflowDesc, "field 'tvMainInflowDesc'", TextView.class);
        fragment.tvMainInflow = Utils.findRequiredViewAsType(view, R.id.tvMainInflow, "field 'tvMainInflow'", TextView.class);
        fragment.tvRetailInflowDesc = Utils.findRequiredViewAsType(view, R.id.tvRetailInflowDesc, "field 'tvRetailInflowDesc'", TextView.class);
        fragment.tvRetailInflow = Utils.findRequiredViewAsType(view, R.id.tvRetailInflow, "field 'tvRetailInflow'", TextView.class);
        fragment.tvMainOutflowDesc = Utils.findRequiredViewAsType(view, R.id.tvMainOutflowDesc, "field 'tvMainOutflowDesc'", TextView.class);
        fragment.tvMainOutflow = Utils.findRequiredViewAsType(view, R.id.tvMainOutflow, "field 'tvMainOutflow'", TextView.class);
        fragment.tvRetailOutflowDesc = Utils.findRequiredViewAsType(view, R.id.tvRetailOutflowDesc, "field 'tvRetailOutflowDesc'", TextView.class);
        fragment.tvRetailOutflow = Utils.findRequiredViewAsType(view, R.id.tvRetailOutflow, "field 'tvRetailOutflow'", TextView.class);
        clickView = Utils.findRequiredView(view, R.id.ivHelp, "method 'onClick'");
        // doClick runs only for the clicks that the debouncing base class lets through.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        TodayFundFlowFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored fragment first makes any later unbind fail at the check above.
        this.fragment = null;
        fragment.pieChartFundFlow = null;
        fragment.tvMainInflowDesc = null;
        fragment.tvMainInflow = null;
        fragment.tvRetailInflowDesc = null;
        fragment.tvRetailInflow = null;
        fragment.tvMainOutflowDesc = null;
        fragment.tvMainOutflow = null;
        fragment.tvRetailOutflowDesc = null;
        fragment.tvRetailOutflow = null;
        // Removing the listener drops its reference to the fragment, which it holds through the
        // captured parameter.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
