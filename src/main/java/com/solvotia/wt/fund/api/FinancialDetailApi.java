/*
 * Requests a fund's detail by its code, always sending the literal "1" as the second argument,
 * then adds delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

/**
 * 理财直销-基金产品详情
 *
 */
public class FinancialDetailApi extends MainPlaceholder {

    // 获取基金产品详情
    // @param fundId 基金代码
    public rx.Observable<FinancialDetailResultNew> getFinancialDetail(String fundId) {
        // The second argument is fixed, so callers cannot vary it.
        return FinancialRetrofit.SINGLETON.getApi()
                .getFundDetail(fundId, "1")
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
