/*
 * Declares the trading backend's HTTP endpoints for Retrofit, and every method returns an RxJava 1
 * Observable that emits the decoded response wrapped in TradeHttpResult. Most calls are
 * form-encoded POSTs whose fields come from a map the caller builds, so field names and values are
 * chosen by the caller rather than here. The dark-market calls instead use GET query parameters or
 * a prebuilt RequestBody. Retrofit builds the implementation from these annotations at runtime,
 * and no request is sent until the returned Observable is subscribed. Paths that start with a
 * slash resolve against the host root, while the others resolve relative to the base URL's path,
 * so the two groups can reach different prefixes on one host.
 */
package com.solvotia.wt.trade.net;

import com.solvotia.wt.ipo.model.bean.IpoApplyQuantityBean;
import com.solvotia.wt.main.bean.AllFundInfoBean;
import com.solvotia.wt.main.bean.DarkHistoryEntrust;
import com.solvotia.wt.main.bean.DarkPositionListBean;
import com.solvotia.wt.main.bean.DarkQuoteListBean;
import com.solvotia.wt.main.bean.EnableAmountBuyBean;
import com.solvotia.wt.main.bean.EntrustBean;
import com.solvotia.wt.main.bean.EntrustInfoBody;
import com.solvotia.wt.main.bean.FundInfoListBean;
import com.solvotia.wt.main.bean.FundRecordBody;
import com.solvotia.wt.main.bean.HisEntrustBody;
import com.solvotia.wt.main.bean.OrderBody;
import com.solvotia.wt.main.bean.OrderDarkBody;
import com.solvotia.wt.main.bean.OrderDetails;
import com.solvotia.wt.main.bean.PositionBeanBody;
import com.solvotia.wt.main.bean.PositionBody;
import com.solvotia.wt.main.bean.PurchasingPowerBean;
import com.solvotia.wt.main.bean.RateBean;
import com.solvotia.wt.main.bean.StockRecordBody;
import com.solvotia.wt.main.bean.TradeLoginBean;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.bean.BaseListBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Package-private, so only classes in this package can name it when asking Retrofit for a proxy.
 * Two paths are bound twice with different result types: operator/getClientStockInfo decodes into
 * PositionBeanBody or PositionBody, and getAllEntrustLog decodes into OrderBody or HisEntrustBody,
 * so the caller picks the response shape by picking the method. getEntrustDetail takes Map<String,
 * Object>, and Retrofit turns each value into a form field through its string converter, which by
 * default calls toString. login sends its single argument as the passwd form field.
 */
interface TradeApi2 {

    /**
     * 账号登录
     *
     * @param password 交易密码
     * @return {@code Observable<TradeHttpResult<TradeLoginBean>>}
     */
    @FormUrlEncoded
    @POST("login")
    rx.Observable<TradeHttpResult<TradeLoginBean>> login(@Field("passwd") String password);

    @FormUrlEncoded
    @POST("/v1/getCustomerFundInfo")
    rx.Observable<TradeHttpResult<AssetBean>> getCustomerFundInfo(@FieldMap Map<String, String> params);

    /**
     * Resolves against the host root the same way as getCustomerFundInfo, but decodes into
     * MineAssetResult. The map's entries become URL-encoded form fields in the map's own iteration
     * order.
     */
    @FormUrlEncoded
    @POST("/v1/assets")
    rx.Observable<TradeHttpResult<MineAssetResult>> getAssets(@FieldMap Map<String, String> params);

    /**
     * 查询股票持仓信息
     *
     * @return {@code Observable<TradeHttpResult<PositionBeanBody>>}
     */
    @FormUrlEncoded
    @POST("operator/getClientStockInfo")
    rx.Observable<TradeHttpResult<PositionBeanBody>> getClientStockInfo(@FieldMap Map<String, String> params);

    /**
     * 查询委托信息
     *
     * @return {@code Observable<TradeHttpResult<EntrustInfoBody>>}
     */
    @FormUrlEncoded
    @POST("operator/getEntrustInfo")
    rx.Observable<TradeHttpResult<EntrustInfoBody>> getEntrustInfo(@FieldMap Map<String, String> params);

    /**
     * 购买力计算
     *
     * @return {@code Observable<TradeHttpResult<PurchasingPowerBean>>}
     */
    @FormUrlEncoded
    @POST("operator/getClientBuyPowerInfo")
    rx.Observable<TradeHttpResult<PurchasingPowerBean>> getBuyPowerInfo(@FieldMap Map<String, String> params);

    /**
     * 查询当日委托
     *
     * @return {@code Observable<TradeHttpResult<OrderBody>>}
     */
    @FormUrlEncoded
    @POST("operator/getCurrDayEntrustOrder")
    rx.Observable<TradeHttpResult<OrderBody>> getTodayEntrustOrders(@FieldMap Map<String, String> params);

    /**
     * 委托下单
     *
     * @return {@code Observable<TradeHttpResult<EntrustBean>>}
     */
    @FormUrlEncoded
    @POST("entrustEnter")
    rx.Observable<TradeHttpResult<EntrustBean>> enterEntrust(@FieldMap Map<String, String> params);

    /**
     * 委托撤单
     *
     * @return {@code Observable<TradeHttpResult<Object>>}
     */
    @FormUrlEncoded
    @POST("entrustWithdraw")
    rx.Observable<TradeHttpResult<Object>> withdrawEntrust(@FieldMap Map<String, String> params);

    /**
     * 获取委托详情信息
     */
    @FormUrlEncoded
    @POST("getEntrustDetail")
    rx.Observable<TradeHttpResult<OrderDetails>> getEntrustDetail(@FieldMap Map<String, Object> params);

    /**
     * 查询委托成交流水
     *
     * @return {@code Observable<TradeHttpResult<OrderBody>>}
     */
    @FormUrlEncoded
    @POST("getAllEntrustLog")
    rx.Observable<TradeHttpResult<OrderBody>> getEntrustLog(@FieldMap Map<String, String> params);

    /**
     * 查询历史委托流水
     *
     * @return {@code Observable<TradeHttpResult<HisEntrustBody>>}
     */
    @FormUrlEncoded
    @POST("getAllEntrustLog")
    rx.Observable<TradeHttpResult<HisEntrustBody>> getHisEntrustLog(@FieldMap Map<String, String> params);

    /**
     * 查询资金流水
     *
     * @return {@code Observable<TradeHttpResult<FundRecordBody>>}
     */
    @FormUrlEncoded
    @POST("getAllFundLog")
    rx.Observable<TradeHttpResult<FundRecordBody>> getFundLog(@FieldMap Map<String, String> params);

    /**
     * 查询客户资金信息
     *
     * @return {@code Observable<TradeHttpResult<FundInfoListBean>>}
     */
    @FormUrlEncoded
    @POST("operator/getClientFundInfo")
    rx.Observable<TradeHttpResult<FundInfoListBean>> getClientFundInfo(@FieldMap Map<String, String> params);

    /**
     * 获取汇率信息
     *
     * @return {@code Observable<TradeHttpResult<RateBean>>}
     */
    @FormUrlEncoded
    @POST("getHKCurrExchangeRate")
    rx.Observable<TradeHttpResult<RateBean>> getHkExchangeRate(@FieldMap Map<String, String> params);

    /**
     * 申报购买IPO
     *
     * @return {@code Observable<TradeHttpResult<Object>>}
     */
    @FormUrlEncoded
    @POST("setIPOApply")
    rx.Observable<TradeHttpResult<Object>> applyIpo(@FieldMap Map<String, String> params);

    /**
     * 查询股票持仓信息
     *
     * @return {@code Observable<TradeHttpResult<PositionBody>>}
     */
    @FormUrlEncoded
    @POST("operator/getClientStockInfo")
    rx.Observable<TradeHttpResult<PositionBody>> getClientStockPositions(@FieldMap Map<String, String> params);

    /**
     * 查询账户股票流水信息
     *
     * @return {@code Observable<TradeHttpResult<StockRecordBody>>}
     */
    @FormUrlEncoded
    @POST("getAllStockLog")
    rx.Observable<TradeHttpResult<StockRecordBody>> getStockLog(@FieldMap Map<String, String> params);

    /**
     * 获取客户的所有资金信息
     *
     * @return {@code Observable<TradeHttpResult<AllFundInfoBean>>}
     */
    @FormUrlEncoded
    @POST("operator/getClientSumFundInfo")
    rx.Observable<TradeHttpResult<AllFundInfoBean>> getClientSumFundInfo(@FieldMap Map<String, String> params);

    /**
     * 获取股票的最大可买数量
     *
     * @return {@code Observable<TradeHttpResult<EnableAmountBuyBean>>}
     */
    @FormUrlEncoded
    @POST("operator/getMaxEnableAmountBuy")
    rx.Observable<TradeHttpResult<EnableAmountBuyBean>> getMaxEnableAmountBuy(@FieldMap Map<String, String> params);

    /**
     * 暗盘行情列表
     *
     * @return {@code Observable<TradeHttpResult<DarkQuoteListBean>>}
     */
    @GET("/dark/ipo/quoteList")
    rx.Observable<TradeHttpResult<DarkQuoteListBean>> getDarkQuoteList();

    /**
     * 暗盘持仓列表
     *
     * @return {@code Observable<TradeHttpResult<DarkPositionListBean>>}
     */
    @GET("/dark/listPosition")
    rx.Observable<TradeHttpResult<DarkPositionListBean>> getDarkPositionList();

    /**
     * 暗盘申报订单
     *
     * @return {@code Observable<TradeHttpResult<Object>>}
     */
    @POST("/dark/entrustOrder")
    rx.Observable<TradeHttpResult<Object>> submitDarkOrder(@Body RequestBody body);

    /**
     * 暗盘撤单
     *
     * @return {@code Observable<TradeHttpResult<Object>>}
     */
    @POST("/dark/cancelOrder")
    rx.Observable<TradeHttpResult<Object>> cancelDarkOrder(@Body RequestBody body);

    /**
     * 暗盘历史委托
     *
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @param stockCode 股票代码
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return {@code Observable<TradeHttpResult<DarkHistoryEntrust>>}
     */
    @GET("/dark/historyEntrust")
    rx.Observable<TradeHttpResult<DarkHistoryEntrust>> getDarkHistoryEntrust(@Query("pageNo") int pageNo,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("stockCode") String stockCode,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate);

    /**
     * 暗盘委托查询
     *
     * @param entrustStatus 查询状态
     * @param stockCode 股票代码
     * @return {@code Observable<TradeHttpResult<OrderDarkBody>>}
     */
    @GET("/dark/listEntrust")
    rx.Observable<TradeHttpResult<OrderDarkBody>> getDarkEntrustList(@Query("entrustStatus") String entrustStatus,
                                                             @Query("stockCode") String stockCode);

    /**
     * 查询IPO申购数量
     *
     * @return {@code Observable<TradeHttpResult<BaseListBean<IpoApplyQuantityBean>>>}
     */
    @FormUrlEncoded
    @POST("getIPONumber")
    rx.Observable<TradeHttpResult<BaseListBean<IpoApplyQuantityBean>>> getIpoApplyNumber(@FieldMap Map<String, String> params);

}
