/*
 * Binds one trade record per row of a public fund's detail. The orderType string decides what the
 * row shows: money amounts with the currency name for types "1" and "3", and share counts with a
 * fixed unit label for "2", "4" and "5". It also picks the flag icon and whether iv_goto is shown.
 * The adapter starts with no list, and the last row hides its divider.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

public class FundTradeRecordAdapter extends CommonQuickAdapter<FundPublicPositionTradeBean.DataBean> {

    public FundTradeRecordAdapter() {
        super(R.layout.item_fund_public_detail_trade_record, null);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, final FundPublicPositionTradeBean.DataBean item) {
        // The position is compared against the adapter's own list size. With three records,
        // positions 0 and 1 show the divider and position 2 hides it.
        if(helper.getAdapterPosition() == getData().size() -1){
            helper.setVisible(R.id.divider_view,false);
        }else{
            helper.setVisible(R.id.divider_view,true);
        }
        // The time view shows the item's tips text, not a formatted timestamp.
        helper.setText(R.id.tv_order_time, item.getTips());
        // An empty orderType, or one outside "1" to "5", leaves the value, currency, icon and
        // iv_goto untouched.
        if (!TextUtils.isEmpty(item.getOrderType())) {
            switch (item.getOrderType()) {
                case "1":
                    helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.getSubscribeAmount()));
                    helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency()));
                    helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_apply);
                    // Only types "1" and "2" show iv_goto. The other three hide it explicitly, so
                    // reused rows do not keep it.
                    helper.setVisible(R.id.iv_goto, true);
                    break;
                case "2":
                    helper.setText(R.id.tv_order_value, NumberFormatter.formatWithPrecision(helper.itemView.getContext(), item.getRedemptionShare()));
                    helper.setText(R.id.tv_order_currency, R.string.financial_unit);
                    helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_redeem);
                    helper.setVisible(R.id.iv_goto, true);
                    break;
                case "3":
                    helper.setText(R.id.tv_order_value, NumberFormatter.formatAmountString(item.getAmount()));
                    helper.setText(R.id.tv_order_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency()));
                    // Types "3" and "4" share this icon but differ in unit: "3" shows an amount in
                    // currency, while "4" shows units with the fixed label.
                    helper.setImageResource(R.id.iv_order_flag, R.drawable.fund_flag_bouns);
                    helper.setVisible(R.id.iv_goto, false);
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
            }

        }
    }
}
