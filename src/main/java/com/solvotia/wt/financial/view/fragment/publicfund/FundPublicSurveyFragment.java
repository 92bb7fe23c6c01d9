/*
 * Shows a fund's overview details from a FundPublicDetailResult passed in through setDetailResult:
 * full name, management fee, size, risk grade, asset class, dividend frequency and latest dividend
 * date. Views are bound in initLayout but filled only in onVisible. A result set later is
 * therefore drawn the next time the fragment becomes visible.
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

public class FundPublicSurveyFragment extends BaseStateFragment {
    @BindView(R.id.tvFundWholeName)
    TextView tvFundWholeName;
    @BindView(R.id.tvFundManagerFee)
    FontTextView tvFundManagerFee;
    @BindView(R.id.tvFundScale)
    FontTextView tvFundScale;
    @BindView(R.id.tvFundRiskGrade)
    FontTextView tvFundRiskGrade;
    @BindView(R.id.tvAssetsType)
    TextView tvAssetsType;
    @BindView(R.id.tvDividendFrequency)
    TextView tvDividendFrequency;
    @BindView(R.id.tvDividendDate)
    TextView tvDividendDate;


    /**
     * Null until setDetailResult is called, and fillViews does nothing while it is null.
     */
    private FundPublicDetailResult detailResult;

    public static FundPublicSurveyFragment newInstance() {
        FundPublicSurveyFragment fragment = new FundPublicSurveyFragment();
        return fragment;
    }

    private void fillViews() {
        if (detailResult == null) {
            return;
        }
        try {
            tvFundWholeName.setText(detailResult.getProductFullName());
            // The fee and the size go through the raw formatters and are set unconditionally,
            // unlike the optional fields below.
            tvFundManagerFee.setText(NumberFormatter.formatPercentRaw(detailResult.getAnnualCharge()));
            tvFundScale.setText(NumberFormatter.formatVolumeRaw(detailResult.getFundSize(),true,false));
            // Optional text fields keep the layout's default text when their value is empty or
            // null, instead of being blanked.
            if(!TextUtils.isEmpty(detailResult.getRiskRating())){
                tvFundRiskGrade.setText(detailResult.getRiskRating());
            }
            if(!TextUtils.isEmpty(detailResult.getAssetClass())){
                tvAssetsType.setText(detailResult.getAssetClass());
            }
            if(!TextUtils.isEmpty(detailResult.getDividendFrequency())){
                tvDividendFrequency.setText(detailResult.getDividendFrequency());
            }
            String latestDividendDate=detailResult.getLatestDividendDate();
            if(!TextUtils.isEmpty(latestDividendDate)){
                tvDividendDate.setText(latestDividendDate);
            }
        } catch (Exception e) {
            // A failure, such as a null view, is only logged, and any fields after the failing one
            // stay unfilled.
            LogUtils.d(e.getMessage());
        }
    }

    public void setDetailResult(FundPublicDetailResult detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Redraws from the latest stored result every time the fragment becomes visible.
        fillViews();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_public_survey;
    }
}
