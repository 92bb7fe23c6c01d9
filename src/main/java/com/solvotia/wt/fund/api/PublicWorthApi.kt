/*
 * Fetches queryProductNav data for one fund and one date type, retrying with delay before the API
 * transformer handles the response.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundPublicWorthResultBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class PublicWorthApi : BaseModel() {

    fun getPublicWorth(fundId: String, dateType: String): Observable<FundPublicWorthResultBean> {
        return FinancialRetrofit.SINGLETON.api.queryProductNav(fundId, dateType)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
