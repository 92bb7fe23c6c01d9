/*
 * Binds one public fund position per row: the product name, the market value under a
 * currency-aware label, and the accumulated profit. Here the profit arrives as text, so its colour
 * comes from QuoteColor.getChangeColorFromText and its signed text from formatAmountTextSigned.
 * Any exception is logged at debug level and leaves the row partly bound.
 */
package com.solvotia.wt.fund.adapter;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundPublicPosition;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.garrevio.common.utils.LogUtils;

import java.util.List;

public class FundPublicPositionAdapter extends CommonQuickAdapter<FundPublicPosition.DataBean> {

    public FundPublicPositionAdapter(List<FundPublicPosition.DataBean> data) {
        super(R.layout.item_fund_public_position, data);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, FundPublicPosition.DataBean item) {

        try {
            // Position 0 removes the divider from the layout. Later rows set it visible
            // explicitly, so a reused holder does not keep it hidden.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.divider_view, false);
            } else {
                helper.setVisible(R.id.divider_view, true);
            }

            helper.setText(R.id.tv_position_name, item.getProductName());

            // An empty currency leaves the label text unchanged.
            if (!TextUtils.isEmpty(item.getCurrency())) {
                helper.setText(R.id.tv_mkt_value_label, ResourceUtil.getFormattedString(R.string.position_mkt_value_with_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency())));
            }
            helper.setText(R.id.tv_mkt_value_value, NumberFormatter.formatAmountString(item.getMktVal()));
            helper.setTextColor(R.id.tv_total_profit_value, QuoteColor.getChangeColorFromText(item.getAccumulateProfit()));
            helper.setText(R.id.tv_total_profit_value, NumberFormatter.formatAmountTextSigned(helper.itemView.getContext(), item.getAccumulateProfit(), true));

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }
}
