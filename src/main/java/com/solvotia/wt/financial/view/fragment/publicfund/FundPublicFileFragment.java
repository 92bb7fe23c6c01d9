/*
 * Lists four fund documents (fact sheet, key fact statement, prospectus and annual report),
 * showing their dates and opening each one on tap, using FundPublicDetailResult as its data.
 * initLayout binds the rows, setDetailResult stores the detail, onVisibleLoad fills the dates, and
 * onViewClicked sends the tapped row's URL and title to openDocument. Strings are read through
 * requireContext.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.garrevio.common.utils.LogUtils;

public class FundPublicFileFragment extends BaseStateFragment {

    @BindView(R.id.tv_fund_bulletin)
    TextView tvFundBulletin;
    @BindView(R.id.tv_fund_direction)
    TextView tvFundDirection;
    @BindView(R.id.tv_fund_report)
    TextView tvFundReport;
    @BindView(R.id.tv_fund_survey)
    TextView tvFundSurvey;

    /**
     * Null until setDetailResult is called; while null, showDates returns and every tap is
     * ignored.
     */
    private FundPublicDetailResult detailResult;

    public static FundPublicFileFragment newInstance() {
        return new FundPublicFileFragment();
    }

    public FundPublicFileFragment() {
    }

    @Override
    public void initLayout(View rootContainer) {
        super.initLayout(rootContainer);
        ButterKnife.bind(this, rootContainer);
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached; here that
     * falls into the catch and is only logged. A row is written only when its date is non-null and
     * non-empty. Because one try covers all four rows, a throw on the survey row leaves the
     * direction and report rows untouched.
     */
    private void showDates() {
        if (detailResult == null) return;

        try {
            if (!TextUtils.isEmpty(detailResult.getFactSheetDate())) {
                String bulletinDate = String.format(
                        requireContext().getString(R.string.fund_fact_sheet_holder), detailResult.getFactSheetDate());
                tvFundBulletin.setText(bulletinDate);
            }

            if (!TextUtils.isEmpty(detailResult.getKeyFactStatementDate())) {
                String surveyDate = String.format(
                        requireContext().getString(R.string.fund_key_fact_statement_holder), detailResult.getKeyFactStatementDate());
                tvFundSurvey.setText(surveyDate);
            }

            if (!TextUtils.isEmpty(detailResult.getDocumentDate())) {
                String directionDate = String.format(
                        requireContext().getString(R.string.fund_prospectus_holder), detailResult.getDocumentDate());
                tvFundDirection.setText(directionDate);
            }

            if (!TextUtils.isEmpty(detailResult.getAnnualReportDate())) {
                String reportDate = String.format(
                        requireContext().getString(R.string.fund_annual_report_holder), detailResult.getAnnualReportDate());
                tvFundReport.setText(reportDate);
            }
        } catch (Exception exception) {
            LogUtils.d(exception.getMessage());
        }
    }


    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        showDates();
    }

    public void setDetailResult(FundPublicDetailResult detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_public_file;
    }

    @OnClick({R.id.tv_fund_bulletin, R.id.tv_fund_survey, R.id.tv_fund_direction, R.id.tv_fund_report})
    public void onViewClicked(View view) {
        // Each case repeats the null check, so a tap before setDetailResult does nothing. The
        // title is the plain document string, without the date.
        switch (view.getId()) {
            case R.id.tv_fund_bulletin:
                if (detailResult != null) {
                    openDocument(detailResult.getFactSheetUrl(), requireContext().getString(R.string.fund_fact_sheet));
                }
                break;
            case R.id.tv_fund_survey:
                if (detailResult != null) {
                    openDocument(detailResult.getKeyFactStatementUrl(), requireContext().getString(R.string.fund_key_fact_statement));
                }
                break;
            case R.id.tv_fund_direction:
                if (detailResult != null) {
                    openDocument(detailResult.getDocumentUrl(), requireContext().getString(R.string.fund_prospectus));
                }
                break;
            case R.id.tv_fund_report:
                if (detailResult != null) {
                    openDocument(detailResult.getAnnualReportUrl(), requireContext().getString(R.string.fund_annual_report));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the viewer by exact, case-sensitive suffix. "x/fact.pdf" opens SharePdfActivity with
     * the product name, while "x/fact.PDF", "x/fact.pdf?v=2" or null go to AdvancedWebActivity.
     * detailResult is non-null here because the only caller checks it first.
     */
    private void openDocument(String url, String title) {
        if (url != null && url.endsWith(".pdf")) {
            SharePdfActivity.startActivity(getContext(), title, url, detailResult.getProductName(),"");
        } else {
            AdvancedWebActivity.startActivity(getContext(), title, url);

        }
    }

}
