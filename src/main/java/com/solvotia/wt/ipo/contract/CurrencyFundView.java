/*
 * Holds the callbacks a view implements to receive currency fund analysis data or an error signal.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.trade.model.bean.AssetBean;

public interface CurrencyFundView {

    //币种分析，加载页面
    void onCurrencyFundLoaded(AssetBean.CurrencyFundInfosBean data);

    //币种分析，错误
    void onCurrencyError();

}
