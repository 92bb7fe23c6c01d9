package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundPublicHistoryWorth
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

class PublicHistoryWorthApi : BaseModel() {

    /**
     * Paged net worth history for one public fund.
     */
    fun getPublicHistoryWorth(
        productId: String,
        page: Int,
        pageSize: Int
    ): Observable<FundPublicHistoryWorth> {
        return FinancialRetrofit.SINGLETON.service.getIfastHistoryNavs(productId, page, pageSize)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }
}
