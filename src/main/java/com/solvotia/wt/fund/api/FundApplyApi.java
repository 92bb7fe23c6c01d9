/*
 * Builds a JSON order body and posts it to the redeemIfast endpoint. The body joins the caller's
 * fund account, product, share, dividend type and currency with the trade token and stock account
 * held by AccountHelper. Unlike most calls in this package, no retry is attached; only the shared
 * API transformer is applied.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 理财申购.
 *
 */
public class FundApplyApi {

    public rx.Observable<FundApplyOrder> applyOrder( String hsFundAccount, String productId, String redeemShare,String dividendType, String currency,final boolean useStoredReqId) {
        JSONObject paramJson = new JSONObject();

        // When useStoredReqId is true, the id read from the common prefs under REQ-ID, with 0 as
        // the default passed, is written as a long; otherwise a new id from AppHelper is written
        // as a string.
        if (useStoredReqId) {
            JsonUtils.putLong(paramJson, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0));
        } else {
            JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "productId", productId);
        JsonUtils.putString(paramJson, "redeemShare", redeemShare);
        JsonUtils.putString(paramJson, "dividendType", dividendType);
        JsonUtils.putString(paramJson, "currency", currency);

        return FinancialRetrofit.SINGLETON.getApi()
                .redeemIfast(RequestBodyUtil.toRequestBody(paramJson))
                .compose(RxUtil.applyApiTransformer());
    }
}
