/*
 * Pairs a fund's detail read from the financial API with the full self group list from the
 * securities client. Only the detail call gets retry and the API transformer; the group list is
 * returned exactly as the client provides it.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.bean.SelfGroupListNoTitle
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.api.SecurityApiClient
import rx.Observable

class PublicDetailApi : BaseModel() {

    fun getPublicDetail(fundId: String): Observable<FundPublicDetailResult> {
        return FinancialRetrofit.SINGLETON.api.getProductDetails(fundId)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }

    fun getSelfGroupList(): Observable<SelfGroupListNoTitle> {
        return SecurityApiClient.getInstance().allSelfGroups
    }
}
