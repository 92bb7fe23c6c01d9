/*
 * Binds one bonus record per row: the fund name, the interest date cut to its day part, the signed
 * interest amount and the currency's display name. The adapter is created with no list, so items
 * have to be supplied to it later.
 */
package com.solvotia.wt.fund.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FinancialBonus;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.garrevio.common.utils.DateUtils;

public class FinancialBonusAdapter extends CommonQuickAdapter<FinancialBonus.DataBean> {

    public FinancialBonusAdapter() {

        super(R.layout.item_financial_bonus_record, null);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, FinancialBonus.DataBean item) {
        helper.setText(R.id.tv_bonus_name, item.fundChName);
        // The date is read as "yyyy-MM-dd HH:mm:ss" and written back as "yyyy-MM-dd", so the time
        // of day is dropped from the row.
        helper.setText(R.id.tv_bonus_time, DateUtils.reformatDate(item.interestDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        helper.setText(R.id.tv_bonus_value, NumberFormatter.formatAmountTextSigned(helper.itemView.getContext(), item.interestAmount, true));
        helper.setText(R.id.tv_unit,TradeFormatter.getCurrencyDisplayName(item.currency));

    }
}
