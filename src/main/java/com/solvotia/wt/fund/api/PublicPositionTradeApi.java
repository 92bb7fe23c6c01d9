package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

/**
 * Trade history for public fund positions, filtered by fund, currency, order types and trade
 * status.
 */
public class PublicPositionTradeApi extends MainPlaceholder {
    // 获取公募持仓交易记录
    public rx.Observable<FundPublicPositionTradeBean> getPublicPositionTrades(int page,int pageSize,String fundCode,String currency,String orderTypes,String tradeStatus) {
        // All six filters are passed through unchanged in this order.
        return FinancialRetrofit.SINGLETON.getApi()
                .getIfastOrderList(page,pageSize,fundCode,currency,orderTypes,tradeStatus)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
