/*
 * Fetches the product classification for a tab, passing the tab to the service even when it is
 * null, and retries with delay before the API transformer.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundHotProductResultBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

class HotProductApi : BaseModel() {

    fun getHotProducts(tab: String?): Observable<FundHotProductResultBean> {
        return FinancialRetrofit.SINGLETON.api.getTabProductClassify(tab)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
