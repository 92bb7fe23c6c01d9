/*
 * Binds one row per dividend-type holding: a label built from a format string that names the
 * dividend option, and the available share count formatted with the context's precision.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

public class FundDividendTypeAdapter extends CommonQuickAdapter<FundPublicPositionDetail.ItemsBean> {

    public FundDividendTypeAdapter() {
        super(R.layout.item_fund_public_dividend_type, null);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, final FundPublicPositionDetail.ItemsBean item) {
        String part = mContext.getString(R.string.dividend_type_part);
        // The match on "CASH" is exact and null-safe. Any other value, including null or "cash",
        // gets the cash_invest wording in the same format string.
        helper.setText(R.id.tv_dividend_type,TextUtils.equals("CASH", item.getDividendType()) ? String.format(part,mContext.getString(R.string.cash_profit)):String.format(part,mContext.getString(R.string.cash_invest)));
        helper.setText(R.id.tv_availableShare, NumberFormatter.formatWithPrecision(helper.itemView.getContext(), item.getAvailableShare()));
    }
}
