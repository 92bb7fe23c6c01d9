/*
 * Wires four text views of the fund file screen to their fragment. The constructor looks each view
 * up by id in the given root, stores it in the fragment's matching field and sends its clicks to
 * the fragment's single onViewClicked handler, which must tell the views apart by id. It also
 * keeps its own reference to each clickable view so that unbind can later detach the listeners and
 * clear the fragment's fields. The constructor runs once per inflated view, and unbind may run at
 * most once after it.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundPublicFileFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the binding as already released.
     */
    private FundPublicFileFragment target;

    private View viewFundBulletin;
    private View viewFundSurvey;
    private View viewFundDirection;
    private View viewFundReport;

    public FundPublicFileFragment_ViewBinding(final FundPublicFileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description if the id is absent from source, so
        // a layout missing any of the four views fails here when the view is bound rather than
        // later on a click.
        view = Utils.findRequiredView(source, R.id.tv_fund_bulletin, "field 'tvFundBulletin' and method 'onViewClicked'");
        target.tvFundBulletin = Utils.castView(view, R.id.tv_fund_bulletin, "field 'tvFundBulletin'", TextView.class);
        viewFundBulletin = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so one fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fund_survey, "field 'tvFundSurvey' and method 'onViewClicked'");
        target.tvFundSurvey = Utils.castView(view, R.id.tv_fund_survey, "field 'tvFundSurvey'", TextView.class);
        viewFundSurvey = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fund_direction, "field 'tvFundDirection' and method 'onViewClicked'");
        target.tvFundDirection = Utils.castView(view, R.id.tv_fund_direction, "field 'tvFundDirection'", TextView.class);
        viewFundDirection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fund_report, "field 'tvFundReport' and method 'onViewClicked'");
        target.tvFundReport = Utils.castView(view, R.id.tv_fund_report, "field 'tvFundReport'", TextView.class);
        viewFundReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FundPublicFileFragment target = this.target;
        // A second call fails here because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFundBulletin = null;
        target.tvFundSurvey = null;
        target.tvFundDirection = null;
        target.tvFundReport = null;

        viewFundBulletin.setOnClickListener(null);
        viewFundBulletin = null;
        viewFundSurvey.setOnClickListener(null);
        viewFundSurvey = null;
        viewFundDirection.setOnClickListener(null);
        viewFundDirection = null;
        viewFundReport.setOnClickListener(null);
        viewFundReport = null;
    }
}
