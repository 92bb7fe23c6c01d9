/*
 * Lists payment currencies. Each row shows the currency's filter label inside a format string, and
 * the balance that the AssetManager singleton reports for that currency. Any exception during
 * binding is reported to Bugly as a caught exception, so the list keeps running.
 */
package com.solvotia.wt.fund.adapter;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.tencent.bugly.crashreport.CrashReport;

public class FundPayCurrencyAdapter extends CommonQuickAdapter<AssetBean.CurrencyFundInfosBean> {

    public FundPayCurrencyAdapter() {
        super(R.layout.item_fund_public_pay_currency, null);
    }

    @Override
    protected void convert( com.chad.library.adapter.base.BaseViewHolder helper, final AssetBean.CurrencyFundInfosBean item) {
        try {
            helper.setText(R.id.tv_pay_currency, String.format(mContext.getString(R.string.available_currency_hold), TradeFormatter.getCurrencyFilterLabel(item.getMoneyType(),helper.itemView.getContext())));
            // The amount is not read from the item. The money type is converted to a currency code
            // and the shared asset state is queried, so the row shows what AssetManager holds when
            // it is bound.
            helper.setText(R.id.tv_available, NumberFormatter.formatAmountString(AssetManager.getInstance().getEnableFrozenBalance(TradeFormatter.toCurrencyCode(item.getMoneyType()))));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
