/*
 * Declares the security server's REST calls, and Retrofit generates their implementation. Each
 * method yields an rx.Observable; through Retrofit's RxJava adapter, the request is sent when that
 * Observable is subscribed. GET calls carry their arguments as query parameters, and Retrofit
 * leaves out any query parameter whose value is null. POST calls take a prebuilt okhttp
 * RequestBody, whose content and media type the caller sets. Paths are relative and resolve
 * against the Retrofit base URL.
 */
package com.solvotia.wt.api;

import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.ipo.model.bean.AddSubStockBean;
import com.solvotia.wt.ipo.model.bean.AppliedIpoInfo;
import com.solvotia.wt.ipo.model.bean.IntentionIpoInfoApiBean;
import com.solvotia.wt.ipo.model.bean.IpoCountBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoApiBean;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean;
import com.solvotia.wt.ipo.model.bean.TodayGoPublicStockBean;
import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.main.bean.AddSelfGroupSuccessBody;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.DarkCalendarListBean;
import com.solvotia.wt.main.bean.FollowGroupBodyNew;
import com.solvotia.wt.main.bean.GroupStockBodyNew;
import com.solvotia.wt.main.bean.GroupStockBodyWithQuotation;
import com.solvotia.wt.main.bean.NoticeInfoListBean;
import com.solvotia.wt.main.bean.RecommendNewsListBean;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.solvotia.wt.mine.model.bean.AccountAmountResult;
import com.solvotia.wt.mine.model.bean.AssetChartsBean;
import com.solvotia.wt.mine.model.bean.MsgResultBean;
import com.solvotia.wt.mine.model.bean.SysMsgBody;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean;
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean;
import com.solvotia.wt.trade.model.bean.IpoStkListBean;
import com.solvotia.wt.trade.model.bean.StockProfitListBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The security server's API (account, watch groups, IPO, messages), relative to
 * ApiConstants.SECURITY_BASE_URL. Answers are {@link BaseResponse} (errno, message, body).
 */
public interface SecurityApi {

    /**
     * Only a page size is sent, with no page number; being an int, it always appears in the query.
     */
    @GET("security/app/notice/list")
    Observable<BaseResponse<NoticeInfoListBean>> getNoticeInfoList(@Query("pageSize") int pageSize);

    /**
     * Lists entries under group/children for the given pid; a null pid is dropped from the query,
     * so the request then goes out with no filter.
     */
    @GET("security/app/group/children")
    Observable<BaseResponse<SelfGroupListNoTitle>> getSelfGroupList(@Query("pid") String pid);

    /**
     * Same answer type as getSelfGroupList, but it takes no argument and fetches every group in
     * one call.
     */
    @GET("security/app/group/all")
    Observable<BaseResponse<SelfGroupListNoTitle>> getAllSelfGroups();

    /**
     * Of the group calls, only this one returns a typed body. Rename, delete and the asset calls
     * answer BaseResponse<Object>, so their body is read as untyped JSON.
     */
    @POST("security/app/group/add")
    Observable<BaseResponse<AddSelfGroupSuccessBody>> addSelfGroup(@Body RequestBody body);

    @POST("security/app/group/rename")
    Observable<BaseResponse<Object>> renameGroup(@Body RequestBody body);

    /**
     * Unlike renameGroup, this changes a group with a GET and query parameters. Its BaseResponse
     * is raw, so the body has no declared element type.
     */
    @GET("security/app/group/update")
    Observable<BaseResponse> updateGroupInfo(@Query("pid") String pid, @Query("groupName") String groupName);

    @POST("security/app/group/delete")
    Observable<BaseResponse<Object>> deleteGroup(@Body RequestBody body);

    /**
     * Uses its own path, separate from deleteGroup, and the whole selection travels in one
     * RequestBody.
     */
    @POST("security/app/group/deleteBatch")
    Observable<BaseResponse<Object>> deleteGroups(@Body RequestBody body);

    @POST("security/app/group/stocks/add")
    Observable<BaseResponse<Object>> addStocksToGroup(@Body RequestBody body);

    @POST("security/app/group/assets/add")
    Observable<BaseResponse<Object>> addGroupAssets(@Body RequestBody body);

    @POST("security/app/group/assets/remove")
    Observable<BaseResponse<Object>> removeGroupStocks(@Body RequestBody body);

    /**
     * Binding has its own path, apart from assets/add and assets/remove. Like those calls, it
     * answers only with a status, and the body is read as Object.
     */
    @POST("security/app/group/assets/bind")
    Observable<BaseResponse<Object>> bindGroupsAndAssets(@Body RequestBody body);

    @POST("security/app/self/stocks/add")
    Observable<BaseResponse<Object>> addSelfStocks(@Body RequestBody body);

    /**
     * This is the only call whose answer is not wrapped in BaseResponse, so the whole JSON answer
     * maps onto AddSubStockBean.
     */
    @POST("security/app/self/subStock/add")
    Observable<AddSubStockBean> addSubStock(@Body RequestBody body);

    @GET("security/app/group/follow")
    Observable<BaseResponse<FollowGroupBodyNew>> getFollowGroups();

    @GET("security/app/group/stocks")
    Observable<BaseResponse<GroupStockBodyNew>> getGroupStockIds(@Query("groupId") String groupId);

    /**
     * Takes the same groupId as getGroupStockIds, but its answer type carries quotations.
     */
    @GET("security/app/group/quotes")
    Observable<BaseResponse<GroupStockBodyWithQuotation>> getGroupStockQuotes(@Query("groupId") String groupId);

    /**
     * Quotes for a caller-chosen stock set go in a POST body. The answer shares
     * GroupStockBodyWithQuotation with getGroupStockQuotes.
     */
    @POST("security/app/stock/quotes")
    Observable<BaseResponse<GroupStockBodyWithQuotation>> getStockQuotes(@Body RequestBody body);

    @GET("security/app/stock/attention")
    Observable<BaseResponse<AttentionStatusBean>> getAttentionStatus(@Query("symbolKey") String symbolKey);

    /**
     * Both status lookups here are POSTs, so their criteria travel in the RequestBody rather than
     * in the query.
     */
    @POST("security/app/pi/status")
    Observable<BaseResponse<PiLegalizeStatusBean>> getPiLegalizeStatus(@Body RequestBody body);

    @POST("security/app/trade/restriction")
    Observable<BaseResponse<ClientTradeRestrictionBean>> getTradeRestriction(@Body RequestBody body);

    @GET("security/app/news/recommend")
    Observable<BaseResponse<RecommendNewsListBean>> getRecommendNews(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same path as getRecommendNews, with one extra sentiment parameter. A null sentiment is
     * dropped, which makes this request identical to getRecommendNews with the same page values.
     */
    @GET("security/app/news/recommend")
    Observable<BaseResponse<RecommendNewsListBean>> getRecommendNewsByType(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                         @Query("sentiment") String sentiment);

    @GET("security/app/account/amount")
    Observable<BaseResponse<AccountAmountResult>> getAccountAmount();

    @GET("security/app/account/info")
    Observable<BaseResponse<AccountInfoBean>> getAccountInfo();

    /**
     * chartType is an int and is always sent. A null currency is omitted from the query.
     */
    @GET("security/app/account/charts")
    Observable<BaseResponse<AssetChartsBean>> getAssetCharts(@Query("currency") String currency, @Query("chartType") int chartType);

    /**
     * These query names use snake_case (query_type, sell_all_flg), unlike the camelCase names used
     * elsewhere here. Only the annotation strings reach the server, so they must match it exactly.
     */
    @GET("security/app/profit/stocks")
    Observable<BaseResponse<StockProfitListBean>> getStockProfitList(@Query("query_type") String queryType,
                                                                     @Query("sell_all_flg") String sellAllFlag, @Query("kind") int kind);

    /**
     * The server sees the query name isAPP, not the Java name isApp. All three values are Strings,
     * and any of them that is null is left out of the request.
     */
    @GET("security/app/msg/system")
    Observable<BaseResponse<SysMsgBody>> getSysMsgs(@Query("queryType") String queryType, @Query("lastMsgId") String lastMsgId,
                                                    @Query("isAPP") String isApp);

    @GET("security/app/msg/result")
    Observable<BaseResponse<MsgResultBean>> getMsgResult();

    @POST("security/app/msg/read")
    Observable<BaseResponse<Object>> readMessages(@Body RequestBody body);

    /**
     * Like readMessages, this POST answers with an untyped Object body.
     */
    @POST("security/app/msg/query")
    Observable<BaseResponse<Object>> queryMsgs(@Body RequestBody body);

    @GET("security/app/ipo/count")
    Observable<BaseResponse<IpoCountBean>> getIpoCount();

    @GET("security/app/ipo/info")
    Observable<BaseResponse<IpoInfoBean>> getIpoInfo(@Query("ipoCode") String ipoCode);

    /**
     * getIpoInfoList, getIpoInfoPage and getIpoList all hit ipo/list. The first sends no paging;
     * the other two have identical signatures and build the same request.
     */
    @GET("security/app/ipo/list")
    Observable<BaseResponse<IpoInfoApiBean>> getIpoInfoList();

    /**
     * pageNo and pageSize are Strings here, unlike the int paging of getRecommendNews, so callers
     * format the numbers themselves. For example, page 1 of 20 is passed as "1" and "20".
     */
    @GET("security/app/ipo/list")
    Observable<BaseResponse<IpoInfoApiBean>> getIpoInfoPage(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("security/app/ipo/list")
    Observable<BaseResponse<IpoInfoApiBean>> getIpoList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("security/app/ipo/intention")
    Observable<BaseResponse<IntentionIpoInfoApiBean>> getIntentionIpoList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Although it only reads a table, this is a POST, so its criteria go in the RequestBody.
     */
    @POST("security/app/ipo/newest")
    Observable<BaseResponse<IpoNewestTableBean>> getNewestIpoTable(@Body RequestBody body);

    @GET("security/app/ipo/today")
    Observable<BaseResponse<TodayGoPublicStockBean>> getTodayGoPublicStocks();

    /**
     * A null stockAccount is omitted from the query.
     */
    @GET("security/app/ipo/trading")
    Observable<BaseResponse<TradingIpoBean>> getTradingIpoList(@Query("stockAccount") String stockAccount);

    @GET("security/app/ipo/applied")
    Observable<BaseResponse<AppliedIpoInfo>> getAppliedIpoList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @GET("security/app/ipo/history")
    Observable<BaseResponse<IpoHistoryProductInfoBean>> getIpoHistoryProducts();

    @GET("security/app/ipo/qty")
    Observable<BaseResponse<IpoQtyInfoBean>> getIpoQtyInfo(@Query("type") String type);

    /**
     * Paging here is by start_index and page_size, both ints and always sent, rather than by the
     * page number that getAppliedIpoList uses.
     */
    @GET("security/app/ipo/stocks")
    Observable<BaseResponse<IpoStkListBean>> getIpoStockList(@Query("sell_all_flg") String sellAllFlag,
                                                             @Query("start_index") int startIndex, @Query("page_size") int pageSize);

    /**
     * The answer body is a plain String rather than a bean.
     */
    @POST("security/app/ipo/status")
    Observable<BaseResponse<String>> getIpoProductStatus(@Body RequestBody body);

    /**
     * dark is passed through as a String query value; when it is null, the request has no query.
     */
    @GET("security/app/dark/calendar")
    Observable<BaseResponse<DarkCalendarListBean>> getDarkCalendar(@Query("dark") String dark);
}
