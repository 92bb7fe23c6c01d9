/*
 * Posts a subscription order to the subscribeIfast endpoint. The JSON body combines the caller's
 * account, product, amount, currency, rate and dividend type with the trade token and stock
 * account from AccountHelper. The result gets delayed retry, is moved to the Android main thread,
 * and then passes through the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 理财申购
 *
 */
public class FundApplyV2Api extends MainPlaceholder{

    public rx.Observable<FundApplyOrder> applyOrder( String hsFundAccount, String productId, String subscribeAmount,String currency, String rate,String dividendType,final boolean useStoredReqId) {
        JSONObject paramJson = new JSONObject();

        // Passing true reuses the id stored under REQ-ID in the common prefs, written as a long
        // with 0 as the default; false generates a fresh id written as a string.
        if (useStoredReqId) {
            JsonUtils.putLong(paramJson, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0));
        } else {
            JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "productId", productId);
        JsonUtils.putString(paramJson, "subscribeAmount", subscribeAmount);
        JsonUtils.putString(paramJson, "dividendType", dividendType);
        JsonUtils.putString(paramJson, "currency", currency);
        JsonUtils.putString(paramJson, "rate", rate);

        // Retry is attached before the switch to the main thread, and the shared transformer is
        // applied last.
        return FinancialRetrofit.SINGLETON.getApi()
                .subscribeIfast(RequestBodyUtil.toRequestBody(paramJson))
                .retryWhen(new RxUtil.RetryWithDelay())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxUtil.applyApiTransformer());
    }
}
