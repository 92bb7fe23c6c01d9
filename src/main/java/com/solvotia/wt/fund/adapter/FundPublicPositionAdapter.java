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

/**
 * Lists public fund positions; errors are logged and the row is left partly bound.
 */
public class FundPublicPositionAdapter extends CommonQuickAdapter<FundPublicPosition.DataBean> {

    public FundPublicPositionAdapter(List<FundPublicPosition.DataBean> data) {
        super(R.layout.item_fund_public_position, data);
    }

    @Override
    protected void Z( com.chad.library.a.a.d helper, FundPublicPosition.DataBean item) {

        try {
            // The first row hides its divider.
            if (helper.j() == 0) {
                helper.Y(R.id.divider_view, false);
            } else {
                helper.f0(R.id.divider_view, true);
            }

            helper.d0(R.id.tv_position_name, item.getProductName());

            if (!TextUtils.isEmpty(item.getCurrency())) {
                helper.d0(R.id.tv_mkt_value_label, ResourceUtil.getFormattedString(R.string.position_mkt_value_with_currency, TradeFormatter.getCurrencyDisplayName(item.getCurrency())));
            }
            helper.d0(R.id.tv_mkt_value_value, NumberFormatter.formatMoneyString(item.getMktVal()));
            // The profit colour and the signed text come from the same text value.
            helper.e0(R.id.tv_total_profit_value, QuoteColor.getChangeColorFromText(item.getAccumulateProfit()));
            helper.d0(R.id.tv_total_profit_value, NumberFormatter.formatMoneyTextSigned(helper.a.getContext(), item.getAccumulateProfit(), true));

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }
}
