/*
 * Fetches one page of cash order records filtered by an order-type string. Page, page size and
 * types are passed to the service in that order, with retry before the API transformer.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashOrderRecordResult
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class CashOrderRecordApi : BaseModel() {

    fun getOrderRecords(
        page: Int,
        pageSize: Int,
        orderTypes: String
    ): Observable<FundCashOrderRecordResult> {
        return FinancialRetrofit.SINGLETON.api.getCashOrderList(page, pageSize, orderTypes)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
