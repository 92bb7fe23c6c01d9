/*
 * Fills each private-fund order row straight from the bean's public fields, using the status text
 * the bean already carries. convert registers no child clicks, so only the whole-row item click
 * applies to these rows.
 */
package com.solvotia.wt.fund.adapter.order;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderListBean;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;

/**
 * Rows of the private-fund orders (subscriptions, redemptions, bonuses): fund name, time, amount
 * and status; a tap opens the order detail.
 */
public class PrivateOrderAdapter extends CommonQuickAdapter<FundPrivateOrderListBean.DataBean> {

    public PrivateOrderAdapter() {
        super(R.layout.item_private_fund_order, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FundPrivateOrderListBean.DataBean item) {
        helper.setText(R.id.tv_order_name, item.fundChName);
        helper.setText(R.id.tv_order_time, item.createTime);
        // The display amount and the currency are joined with a single space, as in
        // FundCashOrderAdapter.
        helper.setText(R.id.tv_order_amount, item.displayAmount + " " + item.currency);
        helper.setText(R.id.tv_order_status, item.displayStatusText);
    }
}
