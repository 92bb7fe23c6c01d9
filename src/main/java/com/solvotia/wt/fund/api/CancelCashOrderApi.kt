/*
 * Cancels a cash subscription order by posting a JSON body with a newly generated reqId and the
 * order number, retrying with delay before the API transformer is applied.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.main.util.RxUtil
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.Observable

class CancelCashOrderApi : BaseModel() {

    fun cancelOrder(orderNo: String): Observable<Any> {
        val body = JSONObject()
        // Each call generates its own reqId, so two cancels of the same order send different ids.
        JsonUtils.putString(body, "reqId", AppHelper.generateReqId())
        JsonUtils.putString(body, "orderNo", orderNo)
        return FinancialRetrofit.SINGLETON.api.cancelCashSubscribe(RequestBodyUtil.toRequestBody(body))
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
