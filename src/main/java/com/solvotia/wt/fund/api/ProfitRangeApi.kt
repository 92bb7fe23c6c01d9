package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundProfitRangeResultBean
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

class ProfitRangeApi : BaseModel() {

    fun getProfitRange(
        page: Int,
        pageSize: Int,
        productId: String?,
        customType: String,
        sortField: String?,
        rangeType: Int
    ): Observable<FundProfitRangeResultBean> {
        // retryWhen comes after defaultProcess here, the reverse of most requests, so retries
        // resubscribe through that processing too.
        return FinancialRetrofit.SINGLETON.service.getWarehousingProductInfo(
            page, pageSize, productId, customType, sortField, rangeType)
            .compose(RxUtils.defaultProcess())
            .retryWhen(RxUtils.RetryImpl())
    }
}
