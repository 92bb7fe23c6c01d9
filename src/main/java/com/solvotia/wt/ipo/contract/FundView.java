/*
 * Holds the callbacks a fund page implements, on top of waiting-view behavior. Through them it
 * receives an ad, currency and summary fund info, IPO subscription info and a refresh signal.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

public interface FundView extends WaitingView {
    void onAdLoaded(Ad ad);

    /**
     * 币种分析成功
     */
    void onCurrencyFundInfo(AssetBean.CurrencyFundInfosBean data);

    /**
     * Takes no data, unlike the other callbacks here.
     */
    void onFundRefresh();

    /**
     * 账户汇总
     */
    void onSummaryFundInfo(AssetBean.SummaryFundInfosBean fundInfosBean);

    //打新信息
    void onTradingIpo(TradingIpoBean data);
}
