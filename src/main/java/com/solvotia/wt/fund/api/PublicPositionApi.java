/*
 * Fetches one page of public-fund positions, with both page and page size set by the caller, then
 * applies delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundPublicPosition;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PublicPositionApi extends MainPlaceholder {
    // 获取公募持仓
    public rx.Observable<FundPublicPosition> getPublicPositions(int page,int pageSize) {
        return FinancialRetrofit.SINGLETON.getApi()
                .getIfastPositionList(page,pageSize)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
