/*
 * Binds public-fund trade records to list rows: product name, a time text, a cancel button when
 * the order can be cancelled, and an order-type section. The order type string selects which
 * amount field is shown, whether it is followed by a currency name or a unit label, which flag
 * icon is used and whether the forward arrow appears. Each visibility is set in both directions
 * because views are reused for different records.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FundPublicTradeRecordAdapter extends CommonQuickAdapter<FundPublicPositionTradeBean.DataBean> {
    public FundPublicTradeRecordAdapter() {
        super(R.layout.item_fund_public_trade_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundPublicPositionTradeBean.DataBean item) {

        // Cancel taps go to the adapter's child-click listener, which works out which record was
        // tapped.
        helper.addOnClickListener(R.id.tv_cancel_order);
        // The first item has no leading view
        if (helper.getAdapterPosition() == 0) {
            // False here removes the leading view from the layout, so the first row takes no space
            // for it.
            helper.setGone(R.id.view_leading, false);
        } else {
            helper.setVisible(R.id.view_leading, true);
        }

        helper.setText(R.id.tv_name, item.getProductName());
        helper.setText(R.id.tv_order_time, item.getTips());

        String tradingType = item.getOrderType();

        // Both branches are needed: a reused row that showed the button for a cancellable record
        // must lose it for the next one.
        if (item.isCancelStatus()){
            helper.setVisible(R.id.tv_cancel_order, true);
        }else {
            helper.setGone(R.id.tv_cancel_order, false);
        }

        // With no order type, the value, currency, flag and arrow are not set for this row.
        if (TextUtils.isEmpty(tradingType)) return;
        // Types 1 and 3 show an amount with its currency name, while 2, 4 and 5 show a share count
        // with the unit label. Only 1 and 2 show the arrow, and 3 and 4 use the same flag icon.
        // Any other code sets none of these views.
        switch (tradingType) {
            case "1":
                helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.getSubscribeAmount()));
                helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency()));
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_apply);
                helper.setVisible(R.id.iv_goto, true);
                break;
            case "2":
                helper.setText(R.id.tv_order_value, NumberFormatter.formatWithPrecision(helper.itemView.getContext(), item.getRedemptionShare()));
                helper.setText(R.id.tv_order_currency, R.string.financial_unit);
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_redeem);
                helper.setVisible(R.id.iv_goto, true);
                break;
            case "4":
                helper.setText(R.id.tv_order_value, NumberFormatter.formatWithPrecision(helper.itemView.getContext(), item.getUnits()));
                helper.setText(R.id.tv_order_currency, R.string.financial_unit);
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                helper.setVisible(R.id.iv_goto, false);
                break;
            case "5":
                helper.setText(R.id.tv_order_value, NumberFormatter.formatWithPrecision(helper.itemView.getContext(), item.getUnits()));
                helper.setText(R.id.tv_order_currency, R.string.financial_unit);
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_give);
                helper.setVisible(R.id.iv_goto, false);
                break;
            case "3":
                helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.getAmount()));
                helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency()));
                helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                helper.setVisible(R.id.iv_goto, false);
                break;
        }


    }
}
