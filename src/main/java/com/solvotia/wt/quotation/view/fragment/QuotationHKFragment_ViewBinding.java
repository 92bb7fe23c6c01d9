/*
 * Connects the fragment's view fields to views in the layout and later clears them. The
 * constructor looks up each of nine ids in source and assigns the match to the matching field of
 * target. The required lookups fail when a view is missing or of the wrong type, naming the field
 * in the message. unbind sets all nine fields, and its own target, to null.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.ExpandableHeader;

public class QuotationHKFragment_ViewBinding implements Unbinder {
    private QuotationHKFragment target;

    public QuotationHKFragment_ViewBinding(QuotationHKFragment target, View source) {
        this.target = target;

        // divider is a plain View, so no type check is needed for it.
        target.divider = Utils.findRequiredView(source, R.id.v_divider, "field 'divider'");
        target.newStockCalendarHead = Utils.findRequiredViewAsType(source, R.id.new_calendar_head, "field 'newStockCalendarHead'", LinearLayout.class);
        target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tip_message, "field 'tvTipMessage'", TextView.class);
        target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
        target.newCalendarTitle = Utils.findRequiredViewAsType(source, R.id.new_calendar_title, "field 'newCalendarTitle'", ExpandableHeader.class);
        target.ehConceptIndustry = Utils.findRequiredViewAsType(source, R.id.ehConceptIndustry, "field 'ehConceptIndustry'", ExpandableHeader.class);
        target.rvConceptIndustry = Utils.findRequiredViewAsType(source, R.id.rvConceptIndustry, "field 'rvConceptIndustry'", RecyclerView.class);
        target.rvNewCalendar = Utils.findRequiredViewAsType(source, R.id.rv_new_calendar, "field 'rvNewCalendar'", RecyclerView.class);
        target.rvMarketOther = Utils.findRequiredViewAsType(source, R.id.rvMarketOther, "field 'rvMarketOther'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuotationHKFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divider = null;
        target.newStockCalendarHead = null;
        target.tvTipMessage = null;
        target.rvIndex = null;
        target.newCalendarTitle = null;
        target.ehConceptIndustry = null;
        target.rvConceptIndustry = null;
        target.rvNewCalendar = null;
        target.rvMarketOther = null;
    }
}
