/*
 * Provides two separate reads of cash holdings: the position list for each product and an overall
 * summary. Each returns an Observable that retries with delay before the API transformer applies.
 * The two calls share no state and can be made in any order.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashPositionListBean
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class CashPositionApi : BaseModel() {

    fun getPositionList(): Observable<FundCashPositionListBean> {
        return FinancialRetrofit.SINGLETON.api.cashPositionList
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }

    fun getPositionSummary(): Observable<FundCashPositionSummaryBean> {
        return FinancialRetrofit.SINGLETON.api.cashPositionSummary
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
