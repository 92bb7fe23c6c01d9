package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

/**
 * Trade history for public fund positions, filtered by fund, date range and trade type.
 */
public class PublicPositionTradeApi extends MainPlaceholder {
    // 获取公募持仓交易记录
    public rx.Observable<FundPublicPositionTradeBean> getPublicPositionTrades(int page,int pageSize,String fundCode,String startDate,String endDate,String tradeType) {
        // All six filters are passed through unchanged in this order.
        return FinancialRetrofit.SINGLETON.getApi()
                .getIfastOrderList(page,pageSize,fundCode,startDate,endDate,tradeType)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
