/*
 * Pages through a fund's getIfastHistoryNavs results. The service takes pageSize before page, so
 * page 1 with a size of 20 is sent as (productId, 20, 1), with retry before the API transformer.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundPublicHistoryWorth
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class PublicHistoryWorthApi : BaseModel() {

    fun getPublicHistoryWorth(
        productId: String,
        page: Int,
        pageSize: Int
    ): Observable<FundPublicHistoryWorth> {
        return FinancialRetrofit.SINGLETON.api.getIfastHistoryNavs(productId, pageSize, page)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
