/*
 * Fetches the detail of one cash order by its number as an Observable, retrying with delay before
 * the API transformer; the caller subscribes and handles the result.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class CashOrderApi : BaseModel() {

    fun getCashOrder(orderNo: String): Observable<FundCashOrderBean> {
        return FinancialRetrofit.SINGLETON.api.getCashOrderDetail(orderNo)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
