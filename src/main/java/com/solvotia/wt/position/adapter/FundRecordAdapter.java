/*
 * Binds one fund-flow record per list row: the posting date, business name, signed amount, balance
 * after the posting, remark and currency. The amount's sign decides both its "+" prefix and its
 * colour, and money_type picks both the currency label and the icon drawn at the label's right.
 */
package com.solvotia.wt.position.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.FundRecord;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.TimeZone;

public class FundRecordAdapter extends CommonQuickAdapter<FundRecord> {
    public FundRecordAdapter() {
        super(R.layout.item_record_of_fund, new ArrayList<FundRecord>());
    }

    @Override
    protected void convert(BaseViewHolder helper, FundRecord item) {
        // init_date is parsed as yyyyMMdd in the default zone and shown in the same zone as
        // yyyy-MM-dd.
        String dateStr = DateUtils.format2(TimeZone.getDefault(), DateUtils.parseWithDefaultZone(item.getInit_date(), "yyyyMMdd"), "yyyy-MM-dd");
        // The amount is kept as text, so both the sign prefix and the colour come from a substring
        // test rather than a numeric comparison.
        String amount = NumberUtils.toSafeString(item.getOccur_balance());
        helper.setText(R.id.tvDate, dateStr);
        helper.setText(R.id.tvBusiness, item.getBusiness_name());
        // A "+" is prepended only when the text has no minus sign, so "12.5" gets a "+" and
        // "-12.5" keeps its own "-"; the same test on the next line picks ui_assist for outflows
        // and ui_primary otherwise.
        helper.setText(R.id.tvAmount, (amount.contains("-") ? "" : "+") + NumberFormatter.formatTwoDecimals(amount));
        helper.setTextColor(R.id.tvAmount, StockColors.resolveColor(amount.contains("-") ? R.color.ui_assist : R.color.ui_primary));
        helper.setText(R.id.tvLeft, NumberFormatter.formatTwoDecimals(NumberUtils.toSafeString(item.getPost_balance())));
        helper.setText(R.id.tvRemark, item.getLocale_remark());
        TextView tvCurrency = helper.getView(R.id.tvCurrency);
        // Only "0", "1" and "2" set a label; any other value leaves whatever text the view already
        // holds.
        switch (NumberUtils.toSafeString(item.getMoney_type())) {
            case "2":
                tvCurrency.setText(mContext.getString(R.string.money_hk));
                break;
            case "0":
                tvCurrency.setText(mContext.getString(R.string.money_rmb));
                break;
            case "1":
                tvCurrency.setText(mContext.getString(R.string.money_us));
                break;
        }
        // getCurrencyIcon gets the raw money_type, while the switch above uses its toSafeString
        // form; a resource id of 0 means no drawable is set on that side.
        tvCurrency.setCompoundDrawablesWithIntrinsicBounds(0, 0, getCurrencyIcon(item.getMoney_type()), 0);

    }

    /**
     * Maps "2" to the HK logo, "1" to the US logo and "0" to the CNY icon; any other value, null
     * included, returns 0.
     */
    private int getCurrencyIcon(String money_type) {
        int icon = 0;
        if (TextUtils.equals("2", money_type)) {
            icon = R.drawable.ic_hk_logo;
        } else if (TextUtils.equals("1", money_type)) {
            icon = R.drawable.ic_us_logo;
        } else if (TextUtils.equals("0", money_type)) {
            icon = R.drawable.ic_currency_cny;
        }
        return icon;
    }
}
