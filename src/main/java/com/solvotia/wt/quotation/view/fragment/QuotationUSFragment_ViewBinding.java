/*
 * Connects QuotationUSFragment's ten view fields to the views in its inflated layout and later
 * releases them. The constructor looks up each id under source with Utils.findRequiredViewAsType,
 * which throws when a view is missing or of another type, and assigns the result straight to the
 * fragment's package-private fields. unbind nulls them all and clears its own target.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.ExpandableHeader;
import com.solvotia.wt.main.view.widget.ExpandableRankView;

public class QuotationUSFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; this is how a repeated unbind is detected.
     */
    private QuotationUSFragment target;

    public QuotationUSFragment_ViewBinding(QuotationUSFragment target, View source) {
        this.target = target;

        target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tvTipMessage, "field 'tvTipMessage'", TextView.class);
        target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
        target.ehConceptIndustry = Utils.findRequiredViewAsType(source, R.id.ehConceptIndustry, "field 'ehConceptIndustry'", ExpandableHeader.class);
        target.rvConceptIndustry = Utils.findRequiredViewAsType(source, R.id.rvConceptIndustry, "field 'rvConceptIndustry'", RecyclerView.class);
        target.expandableRankEtf = Utils.findRequiredViewAsType(source, R.id.expandableRankEtf, "field 'expandableRankEtf'", ExpandableRankView.class);
        target.expandableRankChineseConcept = Utils.findRequiredViewAsType(source, R.id.expandableRankChineseConcept, "field 'expandableRankChineseConcept'", ExpandableRankView.class);
        target.expandableRankStar = Utils.findRequiredViewAsType(source, R.id.expandableRankStar, "field 'expandableRankStar'", ExpandableRankView.class);
        target.expandableRankNYSE = Utils.findRequiredViewAsType(source, R.id.expandableRankNYSE, "field 'expandableRankNYSE'", ExpandableRankView.class);
        target.expandableRankNasdaq = Utils.findRequiredViewAsType(source, R.id.expandableRankNasdaq, "field 'expandableRankNasdaq'", ExpandableRankView.class);
        target.expandableRankASE = Utils.findRequiredViewAsType(source, R.id.expandableRankASE, "field 'expandableRankASE'", ExpandableRankView.class);
    }

    @Override
    public void unbind() {
        QuotationUSFragment target = this.target;
        // A second unbind throws instead of silently doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTipMessage = null;
        target.rvIndex = null;
        target.ehConceptIndustry = null;
        target.rvConceptIndustry = null;
        target.expandableRankEtf = null;
        target.expandableRankChineseConcept = null;
        target.expandableRankStar = null;
        target.expandableRankNYSE = null;
        target.expandableRankNasdaq = null;
        target.expandableRankASE = null;
    }
}
