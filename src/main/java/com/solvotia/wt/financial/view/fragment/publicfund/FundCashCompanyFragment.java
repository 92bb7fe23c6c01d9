/*
 * Shows the fund's manager company name in a single text view. initLayout binds tvFundCompany
 * through ButterKnife, setDetailResult only stores the result, and onVisibleLoad copies its
 * manager house into the view. The result therefore has to be set before the fragment becomes
 * visible for the name to appear.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.main.BaseStateFragment;

public class FundCashCompanyFragment extends BaseStateFragment {

    @BindView(R.id.tvFundCompany)
    TextView tvFundCompany;

    /**
     * Null until setDetailResult is called; while null, showCompany returns at once and the view
     * keeps its layout text.
     */
    private FundCashDetailResult detailResult;

    public static FundCashCompanyFragment newInstance() {
        return new FundCashCompanyFragment();
    }

    public FundCashCompanyFragment() {
    }

    @Override
    public void initLayout(View rootContainer) {
        super.initLayout(rootContainer);
        ButterKnife.bind(this, rootContainer);
    }

    private void showCompany() {
        if (detailResult == null) return;
        tvFundCompany.setText(detailResult.getManagerHouse());
    }

    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        // Binding happens in initLayout, so the view is expected to exist by the time onVisibleLoad
        // runs.
        showCompany();
    }

    public void setDetailResult(FundCashDetailResult detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_cash_company;
    }
}
