/*
 * Groups three reads for one cash product identified by fundId: its detail, its income rate list
 * for a given date type, and its risk configuration. Each returns a separate Observable that
 * retries with delay before the API transformer. None depends on another, so they can be
 * subscribed in any order or in parallel.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class FundCashDetailApi : BaseModel() {

    fun getFundCashDetail(fundId: String): Observable<FundCashDetailResult> {
        return FinancialRetrofit.SINGLETON.api.getCashProductDetails(fundId)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }

    fun getIncomeForSevenDays(fundId: String, dateType: String): Observable<FundCashIncomeForSevenDaysListResult> {
        return FinancialRetrofit.SINGLETON.api.getCashIncomeRateList(fundId, dateType)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }

    fun getRiskConfig(fundId: String): Observable<FundCashRiskConfigResult> {
        return FinancialRetrofit.SINGLETON.api.getCashRiskConfig(fundId)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
