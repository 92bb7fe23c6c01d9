/*
 * Fills seven views from a FundPublicDetailResult held in one field. The result arrives through
 * setDetailResult, views are bound in initLayout, and showDetails writes them each time
 * onVisibleLoad runs. So binding must come before the first visible load, and a result set later
 * shows only at the next one.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.garrevio.common.utils.LogUtils;

/**
 * Shows the details of a FundPublicDetailResult; text fields with empty values keep their layout
 * text.
 */
public class FundPublicDetailFragment extends BaseStateFragment {
    @BindView(R.id.tvFundEnName)
    TextView tvFundEnName;
    @BindView(R.id.tvFundGeography)
    TextView tvFundGeography;
    @BindView(R.id.tvFundCompany)
    TextView tvFundCompany;
    /**
     * The issue price is bound as a FontTextView, so the layout must hold a view of that type at
     * this id for the binding to succeed.
     */
    @BindView(R.id.tvFundIssuePrice)
    FontTextView tvFundIssuePrice;
    @BindView(R.id.tvFundLaunchedDate)
    TextView tvFundLaunchedDate;
    @BindView(R.id.tvFundTarget)
    TextView tvFundTarget;
    @BindView(R.id.tvFundRiskDisclosureStatement)
    TextView tvFundRiskDisclosureStatement;

    private FundPublicDetailResult detailResult;

    public static FundPublicDetailFragment newInstance() {
        return new FundPublicDetailFragment();
    }

    public FundPublicDetailFragment() {
    }

    @Override
    public void initLayout(View rootContainer) {
        super.initLayout(rootContainer);
        // Until this runs the bound fields are null, so showDetails would throw and the catch
        // would only log it.
        ButterKnife.bind(this, rootContainer);
    }

    private void showDetails() {
        // With no result set, every view keeps its layout text.
        if (detailResult == null) return;

        // The writes run in order, so an exception from one, such as formatting the launched
        // price, leaves every later view with its earlier text.
        try {
            if (!TextUtils.isEmpty(detailResult.getProductEnName()))
                tvFundEnName.setText(detailResult.getProductEnName());

            if (!TextUtils.isEmpty(detailResult.getGeographicalAllocation()))
                tvFundGeography.setText(detailResult.getGeographicalAllocation());

            if (!TextUtils.isEmpty(detailResult.getFundHouseName()))
                tvFundCompany.setText(detailResult.getFundHouseName());

            // The issue price is always written, even when empty, because it has no empty check.
            tvFundIssuePrice.setText(NumberFormatter.formatAmountString(detailResult.getLaunchedPrice()));

            if (!TextUtils.isEmpty(detailResult.getLaunchedDate()))
                tvFundLaunchedDate.setText(detailResult.getLaunchedDate());

            if (!TextUtils.isEmpty(detailResult.getInvestmentObjective()))
                tvFundTarget.setText(detailResult.getInvestmentObjective());

            if (!TextUtils.isEmpty(detailResult.getRiskDisclosure()))
                tvFundRiskDisclosureStatement.setText(detailResult.getRiskDisclosure());
        } catch (Exception exception) {
            LogUtils.d(exception.getMessage());
        }
    }

    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        // This runs on each visible load, so the views are rewritten from whatever result is
        // current at that moment.
        showDetails();
    }

    /**
     * Only stores the result; the views update on the next onVisibleLoad call.
     */
    public void setDetailResult(FundPublicDetailResult detailResult) {
        // A new result does not clear the views: a field that is now empty keeps the text an
        // earlier result wrote, since empty values are skipped.
        this.detailResult = detailResult;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_public_detail;
    }

}
