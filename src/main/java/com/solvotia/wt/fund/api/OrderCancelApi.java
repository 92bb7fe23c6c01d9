/*
 * Cancels an order by posting its type and its number, under the JSON key orderNo, with a newly
 * generated request id and no token or account. Unlike the other calls in this package, it ends
 * with RxUtil.applySchedulers rather than the API transformer and emits a raw Object.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.garrevio.common.utils.JsonUtils;

import org.json.JSONObject;

public class OrderCancelApi extends MainPlaceholder {
    public rx.Observable<Object> cancelOrder(String orderType,String reservationNo){
        JSONObject paramJson = new JSONObject();

        JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        JsonUtils.putString(paramJson, "orderType", orderType);
        JsonUtils.putString(paramJson, "orderNo", reservationNo);

        return FinancialRetrofit.SINGLETON.getApi()
                .cancelIfastOrder(RequestBodyUtil.toRequestBody(paramJson))
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applySchedulers());
    }

}
