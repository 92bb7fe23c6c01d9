/*
 * Lists four fund documents (fact sheet, key fact statement, prospectus and annual report),
 * showing each one's date and opening it on tap. initLayout binds the four rows, setDetailResult
 * stores the detail without touching the views, and onVisibleLoad fills the row texts from that
 * stored result. A tap goes through onViewClicked, which picks the tapped row's document URL and
 * title and hands them to openDocument, which chooses between a PDF screen and a web screen.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.garrevio.common.utils.LogUtils;

public class FundCashFileFragment extends BaseStateFragment {

    @BindView(R.id.tv_fund_cash_bulletin)
    TextView tvFundBulletin;
    @BindView(R.id.tv_fund_cash_survey)
    TextView tvFundSurvey;
    @BindView(R.id.tv_fund_cash_direction)
    TextView tvFundDirection;
    @BindView(R.id.tv_fund_cash_report)
    TextView tvFundReport;

    /**
     * Shared by showDates, onViewClicked and openDocument; while it is null, no row text changes
     * and taps do nothing.
     */
    private FundCashDetailResult detailResult;

    public static FundCashFileFragment newInstance() {
        return new FundCashFileFragment();
    }

    public FundCashFileFragment() {
    }

    @Override
    public void initLayout(View rootContainer) {
        super.initLayout(rootContainer);
        ButterKnife.bind(this, rootContainer);
    }

    /**
     * A row is filled only when its date is non-empty: TextUtils.isEmpty is true for both null and
     * "", so such a row keeps its layout text. The date is substituted into that row's holder
     * string with String.format. All four rows share one try, so if one throws, the rows after it
     * stay unchanged and only the exception message is logged.
     */
    private void showDates() {
        if (detailResult == null) return;

        try {
            if (!TextUtils.isEmpty(detailResult.getFactSheetDate())) {
                String bulletinDate = String.format(
                        getResources().getString(R.string.fund_fact_sheet_holder), detailResult.getFactSheetDate());
                tvFundBulletin.setText(bulletinDate);
            }

            if (!TextUtils.isEmpty(detailResult.getKeyFactStatementDate())) {
                String surveyDate = String.format(
                        getResources().getString(R.string.fund_key_fact_statement_holder), detailResult.getKeyFactStatementDate());
                tvFundSurvey.setText(surveyDate);
            }

            if (!TextUtils.isEmpty(detailResult.getDocumentDate())) {
                String directionDate = String.format(
                        getResources().getString(R.string.fund_prospectus_holder), detailResult.getDocumentDate());
                tvFundDirection.setText(directionDate);
            }

            if (!TextUtils.isEmpty(detailResult.getAnnualReportDate())) {
                String reportDate = String.format(
                        getResources().getString(R.string.fund_annual_report_holder), detailResult.getAnnualReportDate());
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

    public void setDetailResult(FundCashDetailResult detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_cash_file;
    }

    @OnClick({R.id.tv_fund_cash_bulletin, R.id.tv_fund_cash_survey, R.id.tv_fund_cash_direction, R.id.tv_fund_cash_report})
    public void onViewClicked(View view) {
        // Each case checks detailResult itself, so taps that come before data is set are ignored.
        // The title is the plain document string resource, not the holder that carries the date.
        switch (view.getId()) {
            case R.id.tv_fund_cash_bulletin:
                if (detailResult != null) {
                    openDocument(detailResult.getFactSheetUrl(), getResources().getString(R.string.fund_fact_sheet));
                }
                break;
            case R.id.tv_fund_cash_survey:
                if (detailResult != null) {
                    openDocument(detailResult.getKeyFactStatementUrl(), getResources().getString(R.string.fund_key_fact_statement));
                }
                break;
            case R.id.tv_fund_cash_direction:
                if (detailResult != null) {
                    openDocument(detailResult.getDocumentUrl(), getResources().getString(R.string.fund_prospectus));
                }
                break;
            case R.id.tv_fund_cash_report:
                if (detailResult != null) {
                    openDocument(detailResult.getAnnualReportUrl(), getResources().getString(R.string.fund_annual_report));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the viewer by exact suffix. "a/fund.pdf" opens SharePdfActivity with the product name,
     * while "a/fund.PDF", "a/fund.pdf?v=1" or a null URL go to AdvancedWebActivity, because
     * endsWith is case-sensitive. detailResult is non-null here because the only caller checks it
     * first.
     */
    private void openDocument(String url, String title) {
        if (url != null && url.endsWith(".pdf")) {
            SharePdfActivity.startActivity(getContext(), title, url, detailResult.getProductName(),"");
        } else {
            AdvancedWebActivity.startActivity(getContext(), title, url);

        }
    }

}
