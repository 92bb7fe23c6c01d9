/*
 * Binds each ranking entry to item_fund_profit_range. The performance column is either the
 * placeholder or a formatted percent whose value also goes to QuoteColor.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundProfitRangeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

/**
 * Rows of the profit ranking: fund name, currency and the profit over the chosen period.
 */
public class FundProfitRangeModel extends CommonQuickAdapter<FundProfitRangeBean> {

    public FundProfitRangeModel() {
        super(R.layout.item_fund_profit_range, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FundProfitRangeBean item) {
        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_currency, item.getCurrency());
        TextView tvPerformance = helper.getView(R.id.tv_performance);
        String performance = item.getPerformance();
        // Unlike FundHoldingModel, text that fails NumberFormatter.isNumeric falls back to the
        // placeholder instead of being shown raw; only text that passes the check reaches
        // Double.valueOf.
        if (TextUtils.isEmpty(performance) || !NumberFormatter.isNumeric(performance)) {
            tvPerformance.setText(mContext.getString(R.string.place_holder));
            QuoteColor.applyTextChange(tvPerformance, 0.0, false);
        } else {
            tvPerformance.setText(NumberFormatter.formatPercentRaw(performance));
            QuoteColor.applyTextChange(tvPerformance, Double.valueOf(performance), true);
        }
    }
}
