/*
 * Declares the barite backend endpoints as a Retrofit interface: watchlist, fund transfers,
 * settlements, verification codes, notices, version update, ads, regions and news. Each response
 * body is parsed into BaseResponse, typed with its payload bean except for closeSystemNotice and
 * sendSettlement, which use the raw type. Paths without a leading slash resolve under the base
 * URL's path. Paths starting with "/barite/" are resolved from the host root instead, so they keep
 * working only while the base URL sits on that same prefix.
 */
package com.solvotia.wt.barite.net;

import com.solvotia.wt.insurance.model.bean.PolicyBody;
import com.solvotia.wt.main.bean.AccessBean;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.FollowAssetIdsBean;
import com.solvotia.wt.main.bean.FundAccountListBean;
import com.solvotia.wt.main.bean.HkPowerDiscremBody;
import com.solvotia.wt.main.bean.HkPowerResultBean;
import com.solvotia.wt.main.bean.InformationApiBean;
import com.solvotia.wt.main.bean.LogConfigBean;
import com.solvotia.wt.main.bean.SkimBody;
import com.solvotia.wt.main.bean.StatementBody;
import com.solvotia.wt.main.bean.SystemNoticeBody;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.bean.UpdateBean;
import com.solvotia.wt.main.model.bean.AdResult;
import com.solvotia.wt.mine.model.bean.CheckTypeBody;
import com.solvotia.wt.mine.model.bean.CountryCodeBody;
import com.solvotia.wt.mine.model.bean.MsgUnreadBody;
import com.solvotia.wt.trade.model.bean.RepaymentInfoResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for the barite endpoints; every call returns an rx Observable-style type (rx.Observable)
 * and nothing is sent until it is subscribed.
 */
public interface BariteApi {

    //添加自选股
    @FormUrlEncoded
    @POST("account/stock/as")
    rx.Observable<BaseResponse<Object>> addStock(@Field("stock_name") String stock_name,
                                        @Field("stock_code") String stock_code,
                                        @Field("stock_type") String stock_type);


    //资金互转
    @FormUrlEncoded
    @POST("app/fundExchangeOrTransfer")
    rx.Observable<BaseResponse<Object>> fundExchangeOrTransfer(@FieldMap Map<String, String> params);

    /**
     * Plain relative GET with no parameters; the payload is parsed as SkimBody.
     */
    @GET("account/stock/gs")
    rx.Observable<BaseResponse<SkimBody>> getSkim();

    /**
     * The leading slash makes this absolute from the host root; a null hkbcanFlag is dropped from
     * the query by Retrofit rather than sent.
     */
    @GET("/barite/account/modifyClient")
    rx.Observable<BaseResponse<HkPowerResultBean>> modifyClient(@Query("hkbcanFlag") String hkbcanFlag);

    //获取日志配置
    @GET("app/getLogConfig")
    rx.Observable<BaseResponse<LogConfigBean>> getLogConfig();

    //获取月结单
    @GET("settlement/getMonthSettlement")
    rx.Observable<BaseResponse<StatementBody>> getMonthSettlement(@Query("count") String count);


    //校验验证码
    @FormUrlEncoded
    @POST("auth/validateCode")
    rx.Observable<BaseResponse<Object>> validateCode(
            @Field("type") String type,
            @Field("account") String account,
            @Field("authCode") String authCode,
            @Field("region_code") String regionCode);

    //获取关注股ids
    @GET("account/stock/query")
    rx.Observable<BaseResponse<FollowAssetIdsBean>> getFollowAssetIds();


    /**
     * Absolute path with no parameters, returning the policy payload.
     */
    @GET("/barite/base/getInsurancePolicy")
    rx.Observable<BaseResponse<PolicyBody>> getInsurancePolicy();


    /**
     * The payload is a loose string map whose keys are defined only by the server.
     */
    @GET("account/passwd_flag")
    rx.Observable<BaseResponse<Map<String, String>>> getPasswdFlag();


    //获得系统公告
    @GET("app/querySystemNotice")
    rx.Observable<BaseResponse<SystemNoticeBody>> getSystemNotice();

    //关闭系统公告
    @GET("app/closeSystemNotice")
    rx.Observable<BaseResponse> closeSystemNotice(@Query("id") String id);

    //获取未读消息数
    @GET("message/unreadcount")
    rx.Observable<BaseResponse<MsgUnreadBody>> getUnreadCount();

    /**
     * The token travels as a query parameter, so it becomes part of the request URL.
     */
    @GET("/barite/account/queryClientHkbcanCode")
    rx.Observable<BaseResponse<HkPowerDiscremBody>> queryClientHkbcanCode(@Query("token") String token);


    //版本更新接口
    @FormUrlEncoded
    @POST("app/update_info")
    rx.Observable<BaseResponse<UpdateBean>> updateInfo(
            @Field("version_number") String version_number,
            @Field("system_id") String system_id,
            @Field("channel") String channel
    );

    /**
     * Parameterless GET; the result is parsed as AccessBean.
     */
    @GET("mark/info")
    rx.Observable<BaseResponse<AccessBean>> getMarkInfo();

    //发送结算单
    @FormUrlEncoded
    @POST("app/sendSettlement")
    rx.Observable<BaseResponse> sendSettlement(@Field("url") String url, @Field("type") String type,
                                      @Field("date") String date);

    //上报美股入口是否有点击
    @FormUrlEncoded
    @POST("mark/reciveUsMarketAccess")
    rx.Observable<BaseResponse<Object>> reportUsMarketAccess(@Field("is_click") String is_click);

    //获取检测类型
    @GET("auth/authList")
    rx.Observable<BaseResponse<CheckTypeBody>> getAuthList();

    /**
     * business_position chooses which tip the server returns.
     */
    @GET("mark/message")
    rx.Observable<BaseResponse<TipBean>> getTip(@Query("business_position") String business_position);


    //获取还款指引
    @GET("/barite/account/repayGuide")
    rx.Observable<BaseResponse<RepaymentInfoResult>> getRepayGuide(
            @Query("money_type") String money_type,
            @Query("cust_no") String cust_no,
            @Query("fund_account") String fund_account,
            @Query("asset_prop") String asset_prop
    );

    //获取资金账户列表
    @GET("account/cashAccounts")
    rx.Observable<BaseResponse<FundAccountListBean>> getCashAccounts();

    /**
     * Each map entry becomes one form field; Retrofit rejects a map containing a null key or value
     * with an exception at call time.
     */
    @FormUrlEncoded
    @POST("app/userDev")
    rx.Observable<BaseResponse<Object>> userDev(@FieldMap Map<String, String> params);

    //获取验证码
    @GET("auth/authCode")
    rx.Observable<BaseResponse<Object>> getAuthCode(@Query("type") String type,
                                           @Query("account") String account,
                                           @Query("region_code") String regionCode);


    //修改登陆密码接口
    @FormUrlEncoded
    @POST("account/passwd_mdy")
    rx.Observable<BaseResponse<Map<String, String>>> modifyPasswd(@Field("passwd") String old_passwd,
                                                         @Field("newPasswd") String new_passwd);
//  获取广告信息接口
    @FormUrlEncoded
    @POST("/barite/advertise/fetchAdInfo")
    rx.Observable<BaseResponse<AdResult>> fetchAdInfo(@Field("positionCode") String positionCode);


    //获取日结单
    @GET("settlement/getDaySettlement")
    rx.Observable<BaseResponse<StatementBody>> getDaySettlement(@Query("count") String count);

    //获取支持的国家或地区
    @GET("app/regions")
    rx.Observable<BaseResponse<CountryCodeBody>> getRegions(@Query("from") String from);

    //批量获取资讯公告列表
    @GET("account/stock/groupStockNews")
    rx.Observable<BaseResponse<InformationApiBean>> getGroupStockNews(@Query("group_id") String group_id,
                                                             @Query("last_artid") String last_artid,
                                                             @Query("count") int count, @Query("flag") int flag);
}
