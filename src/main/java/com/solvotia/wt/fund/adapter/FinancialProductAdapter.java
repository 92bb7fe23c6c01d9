/*
 * Binds each fund product to a list row showing its name, label and description, plus an apply
 * button and a change area that follow the product's status. For each row, convert passes the
 * item's status and applyStatus to one shared FundApplyState, then reads that object's applyText,
 * applyEnabled and hasFinalPayment fields to set the button and the change area.
 */
package com.solvotia.wt.fund.adapter;

import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.solvotia.wt.event.FundApplyState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FinancialProductAdapter extends BaseQuickAdapter<PrivateFundProductResult.FundDataBean, BaseViewHolder> {

    /**
     * One instance serves every row, so its fields describe only the item last passed to
     * updateStatus and must be read right after that call.
     */
    private final FundApplyState statusHelper = new FundApplyState();

    public FinancialProductAdapter() {
        super(R.layout.adapter_financial_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateFundProductResult.FundDataBean item) {

        // Taps on the apply button and the change area go to the adapter's child-click listener,
        // not the row click.
        helper.addOnClickListener(R.id.tv_action_apply);
        helper.addOnClickListener(R.id.rl_apply_change);

        helper.setText(R.id.tv_title, item.fundChName);
        helper.setText(R.id.tv_fund_label, item.label);
        helper.setText(R.id.tv_fund_des, item.ad);

        statusHelper.updateStatus(item.status, item.applyStatus);

        TextView actionBtn = helper.getView(R.id.tv_action_apply);
        actionBtn.setText(statusHelper.applyText);
        actionBtn.setEnabled(statusHelper.applyEnabled);

        // In this adapter library, true shows the change area and false removes it from the
        // layout.
        helper.setGone(R.id.rl_apply_change, statusHelper.hasFinalPayment);
    }
}
