/*
 * Binds one stock-movement record per list row: the posting date, the code with a market suffix,
 * business name, signed quantity moved and quantity left. As in the fund records, the moved
 * quantity's sign sets both its "+" prefix and its colour.
 */
package com.solvotia.wt.position.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.StockRecord;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.TimeZone;

public class StockRecordAdapter extends CommonQuickAdapter<StockRecord> {
    public StockRecordAdapter() {
        super(R.layout.item_record_of_stock, new ArrayList<StockRecord>());
    }

    @Override
    protected void convert(BaseViewHolder helper, StockRecord item) {
        // init_date is parsed as yyyyMMdd in the default zone and shown as yyyy-MM-dd in the same
        // zone.
        String dateStr = DateUtils.format2(TimeZone.getDefault(), DateUtils.parseWithDefaultZone(item.getInit_date(), "yyyyMMdd"), "yyyy-MM-dd");
        // Exchange type "K" gets the HK suffix; every other value, null included, gets the US one.
        String code = TradeFormatter.toMarketSymbol("K".equals(item.getExchange_type()) ? MarketType.HK : MarketType.US, item.getStock_code());
        String amount = NumberUtils.toSafeString(item.getOccur_amount());
        String left = NumberUtils.toSafeString(item.getPost_amount());
        helper.setText(R.id.tvDate, dateStr);
        helper.setText(R.id.tvCode, code);
        helper.setText(R.id.tvBusiness, item.getBusiness_name());
        // A "+" is added only when the quantity text has no minus sign, and the same test picks
        // the outflow or inflow colour below.
        helper.setText(R.id.tvAmount, (amount.contains("-") ? "" : "+") + NumberFormatter.formatInteger(amount));
        helper.setTextColor(R.id.tvAmount, StockColors.resolveColor(amount.contains("-") ? R.color.ui_assist : R.color.ui_primary));
        helper.setText(R.id.tvLeft, NumberFormatter.formatInteger(left));
    }
}
