/*
 * Pages product info filtered by product, custom type, sort field and range type. Unlike most of
 * these clients, it applies the API transformer before retryWhen, so the retry wraps the already
 * transformed stream.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundProfitRangeResultBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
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
        return FinancialRetrofit.SINGLETON.api.getWarehousingProductInfo(
            page, pageSize, productId, customType, sortField, rangeType)
            .compose(RxUtil.applyApiTransformer())
            .retryWhen(RxUtil.RetryWithDelay())
    }
}
