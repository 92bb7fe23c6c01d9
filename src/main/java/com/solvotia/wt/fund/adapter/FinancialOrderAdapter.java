/*
 * Binds one fund order per row. When FundUtils.isFlagSet accepts the orderType, the row is built
 * from subscribeType and shows an amount in the order's currency. Every other order shows the
 * redeemed share count with a fixed unit label. Each branch also picks the flag icon. After that,
 * the status text and a description label are bound from optional fields.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FinancialOrder;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.event.FundUtils;
import com.garrevio.common.utils.DateUtils;

import java.util.List;

public class FinancialOrderAdapter extends CommonQuickAdapter<FinancialOrder.DataBean> {

    public FinancialOrderAdapter(List<FinancialOrder.DataBean> data) {
        super(R.layout.item_financial_order, data);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, FinancialOrder.DataBean item) {
        helper.setText(R.id.tv_order_name, item.fundChName);

        helper.setText(R.id.tv_order_time, DateUtils.reformatDate(item.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));


        // buy orders; everything else is shown as a redemption
        if (FundUtils.isFlagSet(item.orderType)) {

            // If subscribeType is empty or matches neither case, the value, currency and flag
            // views are not written for this row.
            if (!TextUtils.isEmpty(item.subscribeType)) {
                switch (item.subscribeType) {
                    case "1":
                        // 认购
                        if ("3".equals(item.orderStatus) || "4".equals(item.orderStatus) || "5".equals(item.orderStatus)) {
                            helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.subscribeAmount));
                        } else {
                            helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.reservationAmount));
                        }

                        helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.currency));
                        helper.setImageResource(R.id.iv_order_flag, R.drawable.subscribe_fund);
                        break;
                    case "2":
                        // 申购
                        helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.subscribeAmount));
                        helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.currency));
                        helper.setImageResource(R.id.iv_order_flag, R.drawable.buy_fund);
                        break;
                }
            }
        } else {
            // Redemptions report shares, not money. The value is therefore formatted to four
            // decimals, and the unit comes from a string resource rather than from the currency.
            helper.setText(R.id.tv_order_value, NumberFormatter.formatFourDecimals(item.redeemShare));
            helper.setText(R.id.tv_order_currency, R.string.financial_unit);

            helper.setImageResource(R.id.iv_order_flag, R.drawable.redeem_fund);
        }
        // An empty status text leaves the status view as it was.
        if(!TextUtils.isEmpty(item.displayStatusText)){
            helper.setText(R.id.tv_order_status, item.displayStatusText);
        }
        // setGone with false removes the description view from the layout when there is no label.
        // A label makes the view visible again, which matters because row holders are reused.
        if (TextUtils.isEmpty(item.label)) {
            helper.setGone(R.id.tv_order_desc, false);
        } else {
            helper.setVisible(R.id.tv_order_desc, true);
            helper.setText(R.id.tv_order_desc, item.label);
        }
    }
}
