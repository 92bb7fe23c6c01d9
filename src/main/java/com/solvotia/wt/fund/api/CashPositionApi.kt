package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashPositionListBean
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryBean
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

/**
 * Cash position requests take no arguments; which account is read is left to the service.
 */
class CashPositionApi : BaseModel() {

    fun getPositionList(): Observable<FundCashPositionListBean> {
        return FinancialRetrofit.SINGLETON.service.cashPositionList
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }

    /**
     * Summary totals, separate from the per-position list above.
     */
    fun getPositionSummary(): Observable<FundCashPositionSummaryBean> {
        return FinancialRetrofit.SINGLETON.service.cashPositionSummary
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }
}
