/*
 * Declares the Retrofit endpoints for stock price alerts, each returning an RxJava Observable of a
 * BaseResponse. Detail, save and delete are POSTs of a body the caller builds, and the list is a
 * GET with no parameters.
 */
package com.solvotia.wt.remind.helper.net;

import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.remind.model.bean.StockRemindBean;
import com.solvotia.wt.remind.model.bean.StockRemindListBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Stock price alerts: one stock's alert, save, delete (JSON bodies with assetId) and the list.
 */
public interface RemindApi {

    @POST("security/app/remind/detail")
    Observable<BaseResponse<StockRemindBean>> fetchStockRemind(@Body RequestBody body);

    @POST("security/app/remind/save")
    Observable<BaseResponse<Object>> saveStockRemind(@Body RequestBody body);

    /**
     * Delete, like save, yields its data as a plain Object.
     */
    @POST("security/app/remind/delete")
    Observable<BaseResponse<Object>> deleteStockRemind(@Body RequestBody body);

    @GET("security/app/remind/list")
    Observable<BaseResponse<StockRemindListBean>> fetchStockRemindList();
}
