/*
 * Binds one period row of fund performance, using the same layout and the same steps as
 * FundAccumulativeTotalAdapter: the period text, and the performance shown as a percent and
 * coloured through QuoteColor. The adapter is created with no list.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

public class FundPerformanceAdapter extends CommonQuickAdapter<FundPublicDetailResult.CumulativeBean> {

    public FundPerformanceAdapter() {
        super(R.layout.item_fund_accumulative_total, null);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, FundPublicDetailResult.CumulativeBean item) {
        helper.setText(R.id.tv_time, item.getPeriod());
        TextView tvTotal = helper.getView(R.id.tv_accumulative_total);
        String prediction = item.getPerformance();
        // An empty or non-numeric value shows a placeholder in neutral colour.
        if (TextUtils.isEmpty(prediction) || !NumberFormatter.isNumeric(prediction)) {
            tvTotal.setText(mContext.getString(R.string.place_holder));
            QuoteColor.applyTextChange(tvTotal, 0.0, false);
        } else {
            // This line is reached only after the numeric check, so Double.valueOf gets text that
            // isNumeric accepted. A value such as "-3.2" is formatted by formatPercentRaw and
            // passed on as -3.2 with colouring switched on.
            tvTotal.setText(NumberFormatter.formatPercentRaw(prediction));
            QuoteColor.applyTextChange(tvTotal, Double.valueOf(prediction), true);
        }
    }
}
