/*
 * Builds and sends a cash product redemption request from its arguments plus the stored trade
 * token and stock account. Unlike the buy call in CashTradeApi, it adds no retry and no thread
 * switch. It returns the Observable from the API transformer directly, so the subscriber decides
 * the threading and error handling.
 */
package com.solvotia.wt.fund.api

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.AppHelper
import com.solvotia.wt.main.util.RequestBodyUtil
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.utils.JsonUtils
import org.json.JSONObject
import rx.Observable

class RedeemCashApi : BaseModel() {

    fun redeemFundCash(
        hsFundAccount: String?,
        productId: String?,
        amount: String?,
        currency: String?,
        redeemAll: Boolean,
        useSavedReqId: Boolean
    ): Observable<FundCashOrderBean> {
        val body = JSONObject()
        // With useSavedReqId, the stored REQ-ID is written as a long, with 0 if it is unset.
        // Otherwise a new id is written as a string.
        if (useSavedReqId) {
            JsonUtils.putLong(body, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0))
        } else {
            JsonUtils.putString(body, "reqId", AppHelper.generateReqId())
        }
        JsonUtils.putString(body, "token", AccountHelper.getTradeToken())
        JsonUtils.putString(body, "hsCustAccount", AccountHelper.getStockAccount())
        JsonUtils.putString(body, "hsFundAccount", hsFundAccount)
        JsonUtils.putString(body, "productId", productId)
        JsonUtils.putString(body, "amount", amount)
        // The body always carries both amount and redeemAll, whatever redeemAll's value.
        JsonUtils.putBoolean(body, "redeemAll", redeemAll)
        JsonUtils.putString(body, "currency", currency)

        return FinancialRetrofit.SINGLETON.api.redeemCashTreasure(RequestBodyUtil.toRequestBody(body))
            .compose(RxUtil.applyApiTransformer())
    }
}
