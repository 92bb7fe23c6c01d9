/*
 * Binds position revenue entries to rows showing the current unit net value with its date, the
 * change percentage and the profit. The change percentage and the profit are each coloured by
 * their own value, through two different colour helpers.
 */
package com.solvotia.wt.fund.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.NumberUtils;

public class PositionRevenueAdapter extends CommonQuickAdapter<PositionRevenue.DataBean> {
    public PositionRevenueAdapter() {
        super(R.layout.item_position_revenue, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PositionRevenue.DataBean item) {
        helper.setText(R.id.tv_nav, NumberFormatter.formatAmountString(String.valueOf(item.currentUnitNav)));
        // The sign comes from the raw value turned into a string and is placed in front of the
        // formatted percentage.
        helper.setText(R.id.tv_change_pct, NumberFormatter.signPrefix(String.valueOf(item.changePct)) + NumberFormatter.formatPercent(item.changePct));
        // The colour is taken from the same change value, converted to a double.
        helper.setTextColor(R.id.tv_change_pct, StockColors.getTrendColor(NumberUtils.toDouble(item.changePct)));
        helper.setText(R.id.tv_nav_date, item.currentNavDate);
        // The true flag is passed to the signed amount formatter together with the profit.
        helper.setText(R.id.tv_today_profit, NumberFormatter.formatAmountSigned(item.profit, true));
        helper.setTextColor(R.id.tv_today_profit, QuoteColor.getChangeColor(item.profit));
    }
}
