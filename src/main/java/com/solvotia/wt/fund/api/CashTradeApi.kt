/*
 * Builds the cash product subscription request and pages through the cash product list.
 * buyFundCash builds a JSON body from its arguments plus the stored stock account and trade token.
 * It sends the body, switches to the Android main thread and then applies the API transformer.
 * getFundCashList is a plain paged read.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.BuyFundCashResult
import com.solvotia.wt.financial.model.bean.FundCashListResult
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class CashTradeApi : BaseModel() {

    fun buyFundCash(
        productId: String,
        currency: String,
        amount: String,
        hsFundAccount: String,
        useSavedReqId: Boolean
    ): Observable<BuyFundCashResult> {
        val body = JSONObject()
        // With useSavedReqId, reqId is read from the REQ-ID preference and written as a long, with
        // 0 if the preference is unset. Otherwise a newly generated id is written as a string.
        if (useSavedReqId) {
            JsonUtils.putLong(body, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0))
        } else {
            JsonUtils.putString(body, "reqId", AppHelper.generateReqId())
        }
        JsonUtils.putString(body, "productId", productId)
        JsonUtils.putString(body, "currency", currency)
        JsonUtils.putString(body, "amount", amount)
        JsonUtils.putString(body, "hsFundAccount", hsFundAccount)
        JsonUtils.putString(body, "hsCustAccount", AccountHelper.getStockAccount())
        JsonUtils.putString(body, "token", AccountHelper.getTradeToken())

        return FinancialRetrofit.SINGLETON.api.subscribeCashTreasure(RequestBodyUtil.toRequestBody(body))
            .retryWhen(RxUtil.RetryWithDelay())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtil.applyApiTransformer())
    }

    fun getFundCashList(page: Int, pageSize: Int): Observable<FundCashListResult> {
        return FinancialRetrofit.SINGLETON.api.getCashProductInfoList(page, pageSize)
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
    }
}
