package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashWorthHistoryResult
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

/**
 * Paged net worth history for one cash product; page and pageSize are sent as given.
 */
class CashWorthHistoryApi : BaseModel() {

    fun getWorthHistory(
        page: Int,
        pageSize: Int,
        productId: String
    ): Observable<FundCashWorthHistoryResult> {
        return FinancialRetrofit.SINGLETON.service.getCashHistoryNavList(page, pageSize, productId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }
}
