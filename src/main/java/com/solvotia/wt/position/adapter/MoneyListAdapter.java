/*
 * Binds one AssetBean currency entry per row into item_money_list: the currency name comes from
 * TradeFormatter and three balances are formatted by NumberFormatter.formatAmountText.
 */
package com.solvotia.wt.position.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;

/**
 * Cash per currency in the fund detail panels: the currency, then total, available and frozen cash,
 * in the columns of the panel's labels.
 */
public class MoneyListAdapter extends CommonQuickAdapter<AssetBean.CurrencyFundInfosBean> {

    public MoneyListAdapter() {
        // Starts with no data list; rows arrive later through the adapter's data-setting calls.
        super(R.layout.item_money_list, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AssetBean.CurrencyFundInfosBean item) {
        helper.setText(R.id.tv_money_type, TradeFormatter.getCurrencyName(item.getMoneyType(), mContext));
        // Each balance goes through the same formatter with the adapter's context, so all three
        // columns share one amount format.
        helper.setText(R.id.tv_total_cash, NumberFormatter.formatAmountText(mContext, item.getEnableFrozenBalance()));
        helper.setText(R.id.tv_avl_cash, NumberFormatter.formatAmountText(mContext, item.getEnableCurrencyBalance()));
        helper.setText(R.id.tv_frozen_cash, NumberFormatter.formatAmountText(mContext, item.getAllFrozenBalance()));
    }
}
