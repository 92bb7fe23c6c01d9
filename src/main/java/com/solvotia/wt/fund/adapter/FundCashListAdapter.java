/*
 * Binds each worth-history entry of the cash fund to a row of item_fund_history_worth and passes
 * the day's change to QuoteColor. The adapter starts with no data; convert fills every row from
 * the item's getters.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashWorthHistoryResult;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

/**
 * Rows of the cash fund's worth history: date, worth, adjusted worth and the day's change.
 */
public class FundCashListAdapter extends CommonQuickAdapter<FundCashWorthHistoryResult.DataBean> {

    public FundCashListAdapter() {
        super(R.layout.item_fund_history_worth, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FundCashWorthHistoryResult.DataBean item) {
        helper.setText(R.id.tv_nav_date, item.getNavDate());
        helper.setText(R.id.tv_price, item.getPrice());
        helper.setText(R.id.tv_adj_price, item.getAdjPrice());
        TextView tvPct = helper.getView(R.id.tv_pct);
        String pct = item.getPct();
        // An empty or null change shows the placeholder and gives QuoteColor 0.0 with false. Any
        // other text is formatted as a percent and also parsed with Double.valueOf for QuoteColor,
        // so it must be numeric text.
        if (TextUtils.isEmpty(pct)) {
            tvPct.setText(mContext.getString(R.string.place_holder));
            QuoteColor.applyTextChange(tvPct, 0.0, false);
        } else {
            tvPct.setText(NumberFormatter.formatPercentRaw(pct));
            QuoteColor.applyTextChange(tvPct, Double.valueOf(pct), true);
        }
    }
}
