/*
 * Wraps four purchase calls to the financial service: confirming an existing order by number,
 * placing a purchase order, placing a reserve order and querying a fund's reservation. Each of the
 * three order calls builds a JSON body that carries the trade token and stock account from
 * AccountHelper. The two placing calls also carry a request id, chosen by useStoredReqId. Every
 * call moves results to the Android main thread, adds delayed retry and then applies the shared
 * API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.ReservationBean;
import com.solvotia.wt.financial.model.bean.SubscribeFundSuccessBean;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * 理财认购
 */
public class FundSubscribeApi {

    /**
     * Holds no state; each method builds its request anew on every call.
     */
    public FundSubscribeApi() {
    }

    /**
     * 确认申购订单
     */
    public rx.Observable<SubscribeFundSuccessBean> confirmApplyOrder( String hsFundAccount, String orderNo) {
        // No reqId is sent here; the order is named only by orderNo together with the fund
        // account.
        JSONObject paramJson = new JSONObject();
        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "orderNo", orderNo);
        LogUtils.log("tag_trade_login : send confirmApplyOrder request");
        // In this class observeOn comes before retryWhen, whereas FundApplyV2Api attaches the
        // retry first.
        return FinancialRetrofit.SINGLETON.getApi()
                .finishPurchase(RequestBodyUtil.toRequestBody(paramJson))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * 基金申购
     * @param useStoredReqId 为true时使用已经保存的reqId
     */
    public rx.Observable<SubscribeFundSuccessBean> subscribeFund( String hsFundAccount, String fundId, String subscribeAmount, String planId, final boolean useStoredReqId) {
        JSONObject paramJson = new JSONObject();
        // True reuses the id stored under REQ-ID in the common prefs, written as a long with 0 as
        // the default; false writes a freshly generated id as a string.
        if (useStoredReqId) {
            JsonUtils.putLong(paramJson, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0));
        } else {
            JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "fundId", fundId);
        JsonUtils.putString(paramJson, "subscribeAmount", subscribeAmount);
        JsonUtils.putString(paramJson, "planId", planId);
        LogUtils.log("tag_trade_login : send confirmApplyOrder request");
        // The body has the same shape as in subscribeFundV2 below; only the endpoint differs,
        // purchaseOrder here and reserveOrder there.
        return FinancialRetrofit.SINGLETON.getApi()
                .purchaseOrder(RequestBodyUtil.toRequestBody(paramJson))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * Fund id is passed straight to the service call with no JSON body and no token added here.
     */
    public rx.Observable<ReservationBean> queryReservation( String fundId) {

        // The chain is the same as in the order calls: delivery on the main thread, delayed retry,
        // then the shared transformer.
        return FinancialRetrofit.SINGLETON.getApi()
                .getReservation(fundId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * 单笔基金申购V2 接口
     * @param hsFundAccount 结算账号
     * @param fundId 产品
     * @param subscribeAmount 金额
     * @param planId 费率 id
     * @param useStoredReqId 为true时使用已经保存的reqId
     */
    public rx.Observable<SubscribeFundSuccessBean> subscribeFundV2( String hsFundAccount, String fundId, String subscribeAmount, String planId, final boolean useStoredReqId){
        JSONObject paramJson = new JSONObject();
        // Request id handling matches subscribeFund: either the stored long from REQ-ID or a newly
        // generated string.
        if (useStoredReqId) {
            JsonUtils.putLong(paramJson, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0));
        } else {
            JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        }

        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "fundId", fundId);
        JsonUtils.putString(paramJson, "subscribeAmount", subscribeAmount);
        JsonUtils.putString(paramJson, "planId", planId);
        LogUtils.log("tag_trade_login : send confirmApplyOrder request");
        // The chain order, main thread then retry then transformer, matches the other methods of
        // this class.
        return FinancialRetrofit.SINGLETON.getApi()
                .reserveOrder(RequestBodyUtil.toRequestBody(paramJson))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

}
