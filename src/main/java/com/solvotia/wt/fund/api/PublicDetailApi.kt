package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult
import com.solvotia.wt.main.BaseModel
import com.solvotia.wt.main.bean.SelfGroupListNoTitle
import com.solvotia.wt.main.util.RxUtils
import com.solvotia.wt.security.api.SecurityRetrofit
import rx.Observable

class PublicDetailApi : BaseModel() {

    fun getPublicDetail(fundId: String): Observable<FundPublicDetailResult> {
        return FinancialRetrofit.SINGLETON.service.getProductDetails(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
    }

    /**
     * Uses the security service with no retry and no defaultProcess, so threading and errors are
     * left to the caller.
     */
    fun getSelfGroupList(): Observable<SelfGroupListNoTitle> {
        return SecurityRetrofit.getInstance().selfGroupList
    }
}
