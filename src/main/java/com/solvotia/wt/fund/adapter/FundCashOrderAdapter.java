/*
 * Fills each cash-fund order row from the bean's getters; the amount and the currency share one
 * text view, joined by a space.
 */
package com.solvotia.wt.fund.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

/**
 * Rows of the cash fund's orders: type, amount, time and status; orders that can still be
 * cancelled show a cancel button (a child click).
 */
public class FundCashOrderAdapter extends CommonQuickAdapter<FundCashOrderBean> {

    public FundCashOrderAdapter() {
        super(R.layout.item_fund_cash_order, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FundCashOrderBean item) {
        helper.setText(R.id.tv_order_type, item.getOrderTypeDesc());
        helper.setText(R.id.tv_amount, item.getAmount() + " " + item.getCurrency());
        helper.setText(R.id.tv_create_time, item.getCreateTime());
        helper.setText(R.id.tv_status, item.getOrderStatusDesc());
        // Through BaseViewHolder.setGone, the cancel button is visible when getCancelStatus() is
        // true and gone otherwise. Its clicks reach the adapter's item-child listener, not the
        // row's item click.
        helper.setGone(R.id.tv_cancel, item.getCancelStatus());
        helper.addOnClickListener(R.id.tv_cancel);
    }
}
