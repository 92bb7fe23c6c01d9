/*
 * Pages through a cash product's getCashHistoryNavList results, retrying with delay before the API
 * transformer.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashWorthHistoryResult
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class CashWorthHistoryApi : BaseModel() {

    fun getWorthHistory(
        page: Int,
        pageSize: Int,
        productId: String
    ): Observable<FundCashWorthHistoryResult> {
        // The service takes pageSize before page, the reverse of this method's parameters: page 2
        // with a size of 20 goes out as (20, 2, productId).
        return FinancialRetrofit.SINGLETON.api.getCashHistoryNavList(pageSize, page, productId)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
