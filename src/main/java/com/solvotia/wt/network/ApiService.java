/*
 * Retrofit declarations for the endpoints that ApiRepository calls. Each method maps one HTTP
 * request under the base URL to an Observable of BaseResponse, which ApiRepository unwraps with
 * RxUtil transformers. Form-encoded POSTs send @Field or @FieldMap values. JSON POSTs take a
 * RequestBody that ApiRepository builds from a JSONObject, and GETs send @Query parameters. Common
 * headers, including the stored session, come from HeaderProvider on the client rather than from
 * these declarations, except where a method takes the session header explicitly.
 */
package com.solvotia.wt.network;

import com.solvotia.wt.main.bean.AllocationOrderDetialBean;
import com.solvotia.wt.main.bean.AllocationRecordBody;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.FrozenBeanBody;
import com.solvotia.wt.main.bean.InformationApiBean;
import com.solvotia.wt.main.bean.StockAllocateListBean;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean;
import com.solvotia.wt.trade.model.bean.IsOwnFrozenAssetsBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two paths are shared: updateNickName and updateAvatar both post to api/app/user/profile with
 * different form fields, and getAccountInfo and getAccountInfoBySession both hit
 * api/app/account/info. The second of these also sets the QUARTZ-SESSION header from its argument,
 * which lets ApiRepository query an account with a token other than the stored one. updateAvatar
 * returns a raw BaseResponse, while the others declare a body type.
 */
public interface ApiService {

    /**
     * 更新昵称
     */
    @FormUrlEncoded
    @POST("api/app/user/profile")
    rx.Observable<BaseResponse<Object>> updateNickName(@Field("nick_name") String nickName);

    /**
     * 语言更新
     */
    @FormUrlEncoded
    @POST("api/user/language/update")
    rx.Observable<BaseResponse<Object>> updateLanguage(@Field("language") String language,@Field("userId") String userId);

    /**
     * 获取ETF持仓
     */
    @GET("circular/app/api/etf/etf_hold_list")
    rx.Observable<BaseResponse<EtfPositionedListBean>> getEtfHoldList(@Query("assetId") String assetId,
                                                             @Query("limit") int limit, @Query(
            "skip") int skip);

    /**
     * 获取ETF 行业分布
     */
    @GET("circular/app/api/etf/etf_industry_list")
    rx.Observable<BaseResponse<EtfPositionedListBean>> getEtfIndustryList(@Query("assetId") String assetId
            , @Query("limit") int limit, @Query("skip") int skip);


    /**
     * 获取个人信息
     *
     * @return UserBean
     */
    @GET("api/app/account/info")
    rx.Observable<BaseResponse<UserBean>> getAccountInfo();

    /**
     * 获取个人信息
     *
     * @param session session
     * @return UserBean
     */
    @GET("api/app/account/info")
    rx.Observable<BaseResponse<UserBean>> getAccountInfoBySession(@Header("QUARTZ-SESSION") String session);

    /**
     * 密码登录
     *
     * @param username   用户名
     * @param password    密码
     * @param regionCode 地区码
     * @return UserBean
     */
    @FormUrlEncoded
    @POST("api/app/user/login")
    rx.Observable<BaseResponse<UserBean>> loginWithPassword(@Field("user_name") String username, @Field(
            "password") String password, @Field("region_code") String regionCode);

    /**
     * 第三方登录
     *
     * @param third_type  类型
     * @param third_token Token
     * @return UserBean
     */
    @FormUrlEncoded
    @POST("api/third/login")
    rx.Observable<BaseResponse<UserBean>> thirdPartyLogin(@Field("third_type") String third_type, @Field(
            "third_token") String third_token);

    /**
     * 重要新闻
     */
    @POST("stocknews/app/api/important_news")
    rx.Observable<BaseResponse<InformationApiBean>> getImportantNews(@Body RequestBody requestBody);

    /**
     * 港股研报
     */
    @POST("stocknews/app/api/hk_stock_report")
    rx.Observable<BaseResponse<InformationApiBean>> getHkStockReports(@Body RequestBody requestBody);

    /**
     * 港股新闻
     */
    @POST("stocknews/app/api/hk_stock_news")
    rx.Observable<BaseResponse<InformationApiBean>> getHkStockNews(@Body RequestBody requestBody);

    /**
     * 美股研报
     */
    @POST("stocknews/app/api/us_stock_report")
    rx.Observable<BaseResponse<InformationApiBean>> getUsStockReports(@Body RequestBody requestBody);

    /**
     * 美股新闻
     */
    @POST("stocknews/app/api/us_stock_news")
    rx.Observable<BaseResponse<InformationApiBean>> getUsStockNews(@Body RequestBody requestBody);

    /**
     * 美股指数新闻
     */
    @POST("stocknews/app/api/us/index/news")
    rx.Observable<BaseResponse<InformationApiBean>> getUsIndexNews(@Body RequestBody requestBody);

    /**
     * 港股指数新闻
     */
    @POST("stocknews/app/api/hk/index/news")
    rx.Observable<BaseResponse<InformationApiBean>> getHkIndexNews(@Body RequestBody requestBody);

    /**
     * Frozen assets for one market, with stkMarket sent as a query parameter.
     * ApiRepository.getFrozenAssets unwraps the body on the main thread.
     */
    @GET("api/user/getFrozenAssets")
    rx.Observable<BaseResponse<FrozenBeanBody>> getFrozenAssets(@Query("stkMarket") String stkMarket);

    /**
     *  第三方绑定
     */
    @FormUrlEncoded
    @POST("api/third/bind")
    rx.Observable<BaseResponse<UserBean>> bindThirdAccount(@Field("user_name") String user_name, @Field(
            "password") String password, @Field("third_type") String third_type, @Field(
            "third_token") String third_token, @Field("region_code") String region_code);

    /**
     * 获取上传token
     */
    @GET("api/app/user/upload/token")
    rx.Observable<BaseResponse<Map<String, String>>> getUploadToken();

    /**
     * 更换头像
     */
    @FormUrlEncoded
    @POST("api/app/user/profile")
    rx.Observable<BaseResponse> updateAvatar(@Field("avatar") String avatarUrl);

    /**
     *  查看股票分配订单详情
     */
    @GET("api/user/getStockAllocateDetail")
    rx.Observable<BaseResponse<AllocationOrderDetialBean>> getAllocationOrderDetail(@Query("stockOrderNo")
                                                                                   String orderNo);

    /**
     *  查看股票分配列表
     */
    @FormUrlEncoded
    @POST("api/user/getStockAllocateList")
    rx.Observable<BaseResponse<StockAllocateListBean>> getStockAllocateList(@FieldMap Map<String, String>
                                                                           params);

    /**
     *  查看股票分配记录
     **/
    @FormUrlEncoded
    @POST("api/user/getStockAllocateRecords")
    rx.Observable<BaseResponse<AllocationRecordBody>> getAllocationRecords(@FieldMap Map<String, String> params);
    /**
     * 查询用户持有的冻结资产
     */
    @GET("api/user/ownFrozenAssets")
    rx.Observable<BaseResponse<IsOwnFrozenAssetsBean>> getOwnFrozenAssets();

}
