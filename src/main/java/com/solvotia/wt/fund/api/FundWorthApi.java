package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

/**
 * Fund net value lookup keyed by fund id.
 */
public class FundWorthApi extends MainPlaceholder {

    // 获取基金信息
    public rx.Observable<FundWorthInfo> getFundWorth(String fundId) {
        // Fund id is passed through unchanged, with delayed retry on error.
        return FinancialRetrofit.SINGLETON.getApi()
                .getKLine(fundId)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
