/*
 * Binds one row per currency account in the user's asset list: currency name, percentage, net
 * asset, cash, securities, debt and a monthly figure taken from getFineIntegral. setHidePercent
 * decides whether the percentage is shown. Taps on the debt text and icon go to the adapter's
 * child-click listener, and the debt value decides whether those two views are enabled. An
 * exception while binding is reported to Bugly instead of crashing the list.
 */
package com.solvotia.wt.mine.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.tencent.bugly.crashreport.CrashReport;

public class MineAssetAdapter extends CommonQuickAdapter<MineAssetResult.AssetListBean> {

    private boolean hidePercent = false;

    public MineAssetAdapter() {
        super(R.layout.item_mine_asset, null);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MineAssetResult.AssetListBean item) {
        // Registered on every bind so that both debt views report clicks through the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.tv_debt_value);
        helper.addOnClickListener(R.id.iv_debt);
        try {
            String moneyType = item.getMoneyType();
            // A null money type makes this switch throw; the outer catch then reports it, and the
            // rest of the row is not updated.
            switch (moneyType) {
                case "0":
                    helper.setText(R.id.tv_money_name, mContext.getString(R.string.money_rmb));
                    break;
                case "1":
                    helper.setText(R.id.tv_money_name, mContext.getString(R.string.money_us));
                    break;
                case "2":
                    helper.setText(R.id.tv_money_name, mContext.getString(R.string.money_hk));
                    break;
                // Codes other than 0, 1 and 2 leave the currency name text as it was.
                default:
            }
            helper.setTextColor(R.id.tv_percent, TradeFormatter.getCurrencyColor(item.getMoneyType(), helper.itemView.getContext()));

            // A hidden percentage is set to gone rather than invisible, so it takes no space in
            // the row.
            if (hidePercent) {
                helper.setGone(R.id.tv_percent, false);
            } else {
                helper.setVisible(R.id.tv_percent, true);
                helper.setText(R.id.tv_percent, mContext.getString(R.string.percent_a_param, NumberFormatter.formatTwoDecimals(item.getPercent())));
            }

            helper.setText(R.id.tv_total_value, NumberFormatter.formatAmountString(item.getNetAsset()));
            helper.setText(R.id.tv_fund_value, NumberFormatter.formatAmountString(item.getAllCash()));
            helper.setText(R.id.tv_security_value, NumberFormatter.formatAmountString(item.getStockAsset()));

            TextView tvDebt = helper.getView(R.id.tv_debt_value);
            ImageView ivDebt = helper.getView(R.id.iv_debt);
            String debt = item.getDebt();
            tvDebt.setText(mContext.getString(R.string.bracket_format, NumberFormatter.formatAmountString(debt)));
            try {
                // Example: "0" or "-3.2" disables both debt views so they cannot be tapped, while
                // "15.8" enables them.
                if (Double.parseDouble(debt) <= 0) {
                    ivDebt.setEnabled(false);
                    tvDebt.setEnabled(false);
                } else {
                    ivDebt.setEnabled(true);
                    tvDebt.setEnabled(true);
                }
            } catch (Exception e) {
                // A debt string that does not parse, including null, keeps both views enabled.
                ivDebt.setEnabled(true);
                tvDebt.setEnabled(true);
            }
            helper.setText(R.id.tvMonthInterest, mContext.getString(R.string.bracket_format, NumberFormatter.formatAmountString(item.getFineIntegral())));
        } catch (Exception e) {
            // The exception is reported to Bugly as handled; the row keeps only what was bound
            // before the failing step.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Takes effect only for rows bound after the call; rows already on screen change once they are
     * rebound.
     */
    public void setHidePercent(boolean hidePercent) {
        this.hidePercent = hidePercent;
    }
}
