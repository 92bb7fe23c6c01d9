/*
 * Client for the dark-trade endpoints: an eagerly built singleton wrapping the TradeApi2 Retrofit
 * service bound to ApiConstants.DARK_TRADE_URL. Placing and cancelling orders build a JSON body
 * with a reqId, while the list queries pass fixed empty filters. Every call is subscribed on the
 * io scheduler and unwraps the TradeHttpResult envelope through DarkResultMapper on the main
 * thread. The result is the body, or an ApiException delivered to onError.
 */
package com.solvotia.wt.trade.net;

import android.text.TextUtils;

import com.solvotia.wt.main.bean.DarkHistoryEntrust;
import com.solvotia.wt.main.bean.DarkPositionListBean;
import com.solvotia.wt.main.bean.DarkQuoteListBean;
import com.solvotia.wt.main.bean.OrderDarkBody;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.net.BaseApi;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.utils.JsonUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DarkTradeApi extends BaseApi {

    /**
     * Built when the class loads, so the OkHttp client and Retrofit service exist before the first
     * getInstance call and are shared by all callers.
     */
    private static DarkTradeApi instance = new DarkTradeApi();

    private final TradeApi2 service;

    private DarkTradeApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set, to ten seconds; read and write timeouts stay at
        // OkHttp's defaults.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        // Added before the logging interceptor, so the logged request already carries the headers
        // and SIGN that this interceptor adds.
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor("TradeRetrofit"));
        OkHttpClient okHttpClient = builder.build();
        service = createRetrofit(okHttpClient, ApiConstants.DARK_TRADE_URL).create(TradeApi2.class);
    }

    public static DarkTradeApi getInstance() {
        return instance;
    }

    public Observable<Object> placeOrder(String side, String stockCode, String qty, String price, boolean repeat) {
        JSONObject jsonObject = new JSONObject();
        // With repeat set, the long stored under REQ-ID in the common prefs is reused (0 when
        // absent), so a resubmission can carry the earlier id; otherwise AppHelper.generateReqId
        // supplies one.
        if (repeat) {
            JsonUtils.putLong(jsonObject, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0L));
        } else {
            JsonUtils.put(jsonObject, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.put(jsonObject, "side", side);
        JsonUtils.put(jsonObject, "stockCode", stockCode);
        JsonUtils.put(jsonObject, "qty", qty);
        JsonUtils.put(jsonObject, "price", price);
        // observeOn precedes map, so DarkResultMapper runs on the main thread, while subscribeOn
        // moves the request itself onto the io scheduler.
        return service.submitDarkOrder(RequestBodyUtil.toRequestBody(jsonObject))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<Object> cancelOrder(String entrustNo, boolean repeat) {
        JSONObject jsonObject = new JSONObject();
        if (repeat) {
            JsonUtils.putLong(jsonObject, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0L));
        } else {
            JsonUtils.put(jsonObject, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.put(jsonObject, "entrustNo", entrustNo);
        return service.cancelDarkOrder(RequestBodyUtil.toRequestBody(jsonObject))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Sends stockCode with an empty second filter and emits the unwrapped OrderDarkBody.
     */
    public Observable<OrderDarkBody> getDarkOrder(String stockCode) {
        return service.getDarkEntrustList(stockCode, "").observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Only paging is set by the caller here; the three remaining filters go out as empty strings.
     */
    public Observable<DarkHistoryEntrust> getDarkHistoryEntrusts(int pageNo, int pageSize) {
        return service.getDarkHistoryEntrust(pageNo, pageSize, "", "", "").observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<DarkPositionListBean> getDarkPositions() {
        return service.getDarkPositionList().observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<DarkQuoteListBean> getDarkQuotes() {
        return service.getDarkQuoteList().observeOn(AndroidSchedulers.mainThread())
                .map(new DarkResultMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    private class DarkResultMapper<T> implements Func1<TradeHttpResult<T>, T> {
        public DarkResultMapper() {
        }

        @Override
        public T call(TradeHttpResult<T> tradeHttpResult) {
            RxUtil.showDialog(tradeHttpResult.getDialogInfo());
            // An empty or null errno counts as success, like "0". For errno "1", an ApiException
            // with that code and the server message is thrown, and map turns it into onError. The
            // dialog above is shown first in both cases.
            if (!TextUtils.isEmpty(tradeHttpResult.getErrno()) && !"0".equals(tradeHttpResult.getErrno())) {
                throw new ApiException(tradeHttpResult.getErrno(), tradeHttpResult.getMessage());
            }
            return tradeHttpResult.getBody();
        }
    }
}
