/*
 * Shows a cash fund's summary facts: full name, management fee, currency, asset class, dealing
 * frequency, launch date, dividend policy and risk rating. initLayout binds the eight rows,
 * setDetailResult stores the result, and onVisibleLoad copies it into the rows through
 * showDetails.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.garrevio.common.utils.LogUtils;

public class FundCashSurveyFragment extends BaseStateFragment {
    @BindView(R.id.tvFundWholeName)
    TextView tvFundWholeName;
    @BindView(R.id.tvFundManagerFee)
    TextView tvFundManagerFee;
    @BindView(R.id.tv_money_type_)
    TextView tvMoneyType_;
    @BindView(R.id.tv_assets_type_)
    TextView tvAssetsType_;
    @BindView(R.id.tv_trading_frequency_)
    TextView tvTradingFrequency_;
    @BindView(R.id.tv_issue_date_)
    TextView tvIssueDate_;
    @BindView(R.id.tv_dividend_policy_)
    TextView tvDividendPolicy_;
    @BindView(R.id.tvFundRiskRange)
    TextView tvFundRiskRange;

    /**
     * Null until setDetailResult is called; while null, showDetails returns and every row keeps
     * its layout text.
     */
    private FundCashDetailResult detailResult;

    public static FundCashSurveyFragment newInstance() {
        return new FundCashSurveyFragment();
    }

    public FundCashSurveyFragment() {
    }

    @Override
    public void initLayout(View rootContainer) {
        super.initLayout(rootContainer);
        ButterKnife.bind(this, rootContainer);
    }

    /**
     * Only the fee and the currency go through formatters (NumberFormatter.formatPercentRaw and
     * TradeFormatter.getCurrencyDisplayName); the other six values are set as returned. All eight
     * setters share one try, so an exception stops the later rows from updating and only its
     * message is logged. For example, a failure on the fee leaves the currency through risk rows
     * unchanged, while the name row is already set.
     */
    private void showDetails() {
        if (detailResult == null) return;

        try {
            tvFundWholeName.setText(detailResult.getProductName());
            tvFundManagerFee.setText(NumberFormatter.formatPercentRaw(detailResult.getManagementFee()));
            tvMoneyType_.setText(TradeFormatter.getCurrencyDisplayName(detailResult.getCurrency()));
            tvAssetsType_.setText(detailResult.getAssetClass());
            tvTradingFrequency_.setText(detailResult.getDealingFrequency());
            tvIssueDate_.setText(detailResult.getLaunchedDate());
            tvDividendPolicy_.setText(detailResult.getDividendOption());
            tvFundRiskRange.setText(detailResult.getRiskRating());
        } catch (Exception exception) {
            LogUtils.d(exception.getMessage());
        }
    }



    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        showDetails();
    }

    /**
     * Only stores the result; the rows update on the next onVisibleLoad call.
     */
    public void setDetailResult(FundCashDetailResult detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_cash_survey;
    }
}
