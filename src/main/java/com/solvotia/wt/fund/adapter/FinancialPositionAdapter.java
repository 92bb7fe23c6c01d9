/*
 * Binds one financial position per row: the name, the market value under a currency-aware label,
 * and the accumulated profit coloured through QuoteColor.getChangeColor. The whole binding runs
 * inside a try block. If a formatter fails, only its message is logged and the row is left partly
 * filled.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.garrevio.common.utils.LogUtils;

import java.util.List;

public class FinancialPositionAdapter extends CommonQuickAdapter<FinancialPosition.DataBean> {

    public FinancialPositionAdapter(List<FinancialPosition.DataBean> data) {
        super(R.layout.item_financial_position, data);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, FinancialPosition.DataBean item) {

        try {
            // The first row removes its divider from the layout, and every other row shows it.
            // Both cases are set explicitly because holders are reused between positions.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.financial_divider_view, false);
            } else {
                helper.setVisible(R.id.financial_divider_view, true);
            }

            helper.setText(R.id.financial_tv_position_name, item.fundChName);

            // Without a currency, the label keeps whatever text it already had.
            if (!TextUtils.isEmpty(item.currency)) {
                helper.setText(R.id.financial_mkt_value_label_tv, ResourceUtil.getFormattedString(R.string.position_mkt_value_with_currency, TradeFormatter.getCurrencyDisplayName(item.currency)));
            }
            helper.setText(R.id.financial_mkt_value_value_tv, NumberFormatter.formatAmount(item.mktVal));
            // The colour and the signed text both come from the same numeric accumulateProfit
            // value.
            helper.setTextColor(R.id.financial_total_profit_value_tv, QuoteColor.getChangeColor(item.accumulateProfit));
            helper.setText(R.id.financial_total_profit_value_tv, NumberFormatter.formatAmountSigned(item.accumulateProfit, true));

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }
}
