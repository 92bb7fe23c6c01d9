package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

/**
 * Detail, seven-day income and risk config requests for one cash product.
 */
class FundCashDetailApi : BaseModel() {

    fun getFundCashDetail(fundId: String): Observable<FundCashDetailResult> {
        return FinancialRetrofit.SINGLETON.service.getCashProductDetails(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }

    /**
     * dateType is passed through unchecked and picks the range of income rates.
     */
    fun getIncomeForSevenDays(fundId: String, dateType: String): Observable<FundCashIncomeForSevenDaysListResult> {
        return FinancialRetrofit.SINGLETON.service.getCashIncomeRateList(fundId, dateType)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }

    /**
     * Risk config for this product, looked up by its fundId.
     */
    fun getRiskConfig(fundId: String): Observable<FundCashRiskConfigResult> {
        return FinancialRetrofit.SINGLETON.service.getCashRiskConfig(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }
}
