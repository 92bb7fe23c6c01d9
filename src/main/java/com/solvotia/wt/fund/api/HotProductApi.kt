package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundHotProductResultBean
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.util.RxUtils
import rx.Observable

class HotProductApi : BaseModel() {

    /**
     * tab may be null and is passed through; it picks which product group comes back.
     */
    fun getHotProducts(tab: String?): Observable<FundHotProductResultBean> {
        return FinancialRetrofit.SINGLETON.service.getTabProductClassify(tab)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }
}
