/*
 * Declares the financial service's HTTP endpoints as a Retrofit interface, which FinancialRetrofit
 * turns into a single working client. Each method returns an RxJava 1 Observable of BaseResponse
 * wrapping a response bean, which Jackson decodes. GET methods send their arguments as query
 * parameters. POST methods take a RequestBody the caller builds, and RequestHeaderInterceptor may
 * sign its JSON text. Paths fall into /fund/ifast, /fund/cash/treasure, other /fund paths and one
 * /wealth/risk call.
 */
package com.solvotia.wt.financial.helper.net;

import com.solvotia.wt.financial.model.bean.BuyFundCashResult;
import com.solvotia.wt.financial.model.bean.FinancialBonus;
import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.financial.model.bean.FinancialOrder;
import com.solvotia.wt.financial.model.bean.FinancialOrderDetailBean;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.solvotia.wt.financial.model.bean.FinancialPositionMainInfo;
import com.solvotia.wt.financial.model.bean.FinancialRedeemOrder;
import com.solvotia.wt.financial.model.bean.FinancialStatementList;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.solvotia.wt.financial.model.bean.FundCashListResult;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;
import com.solvotia.wt.financial.model.bean.FundCashOrderRecordResult;
import com.solvotia.wt.financial.model.bean.FundCashPositionListBean;
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryBean;
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult;
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean;
import com.solvotia.wt.financial.model.bean.FundCashWorthHistoryResult;
import com.solvotia.wt.financial.model.bean.FundHotProductResultBean;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderDetailBean;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderListBean;
import com.solvotia.wt.financial.model.bean.FundPrivateSummaryBean;
import com.solvotia.wt.financial.model.bean.FundProfitRangeResultBean;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicHistoryWorth;
import com.solvotia.wt.financial.model.bean.FundPublicPosition;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.financial.model.bean.FundPublicWorthResultBean;
import com.solvotia.wt.financial.model.bean.FundRiskInfo;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.solvotia.wt.financial.model.bean.ReservationBean;
import com.solvotia.wt.financial.model.bean.SubscribeFundSuccessBean;
import com.solvotia.wt.main.bean.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host of the base URL and drops
 * any path segment in that URL. rx.Observable and the imported Observable are the same type.
 * getCashProductInfoList and getIfastHistoryNavs take pageSize before pageNo, so swapping two int
 * arguments at a call site still compiles. Javadoc titles repeat, such as 基金-交易列表 on getOrderList,
 * getPrivateOrderList and getIfastOrderList, so only the path tells those endpoints apart.
 * fetchFundBill posts no body, so the interceptor finds no text to sign.
 */
public interface FinancialApi {


    /**
     * Posts the caller's JSON body and decodes a SubscribeFundSuccessBean, the same result type as
     * purchaseOrder and reserveOrder. No request goes out until the Observable is subscribed.
     * Because the adapter comes from RxJavaCallAdapterFactory.create(), the call then runs on the
     * subscribing thread, so callers must choose the scheduler.
     */
    @POST("/fund/order/finishPurchase")
    rx.Observable<BaseResponse<SubscribeFundSuccessBean>> finishPurchase(@Body RequestBody body);

    /**
     * 基金-申购
     */
    @POST("/fund/ifast/order/subscribe")
    Observable<BaseResponse<FundApplyOrder>> subscribeIfast(@Body RequestBody body);

    /**
     * 基金-赎回
     */
    @POST("/fund/ifast/order/redeem")
    Observable<BaseResponse<FundApplyOrder>> redeemIfast(@Body RequestBody body);

    /**
     * 基金-仓位列表
     */
    @GET("/fund/position/list")
    rx.Observable<BaseResponse<FinancialPosition>> getPositionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 基金-现金宝-基金购买
     */
    @POST("/fund/cash/treasure/order/subscribe")
    rx.Observable<BaseResponse<BuyFundCashResult>> subscribeCashTreasure(@Body RequestBody body);

    /**
     * 基金-现金宝-交易配置
     */
    @GET("/fund/cash/treasure/product/trade/config")
    rx.Observable<BaseResponse<FundCashTradeConfigBean>> getCashTradeConfig();

    /**
     * 基金-认购
     */
    @POST("/fund/order/purchase")
    rx.Observable<BaseResponse<SubscribeFundSuccessBean>> purchaseOrder(@Body RequestBody body);

    /**
     * 基金-订单详情
     */
    @GET("/fund/order/fetchOrder")
    rx.Observable<BaseResponse<FundPrivateOrderDetailBean>> fetchOrder(@Query("orderNo") String orderNo,
                                                                     @Query("orderType") int orderType);

    /**
     * 基金-收益列表
     */
    @GET("/fund/interest/list")
    rx.Observable<BaseResponse<FinancialBonus>> getInterestList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 基金-单个仓位收益-根据 positionId 查询当前仓位的所有收益列表
     */
    @GET("/fund/position/profitList")
    rx.Observable<BaseResponse<PositionRevenue>> getProfitList(@Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("positionId") String positionId);

    /**
     *  基金-现金宝-仓位列表
     */
    @GET("/fund/cash/treasure/position/list")
    rx.Observable<BaseResponse<FundCashPositionListBean>> getCashPositionList();

    /**
     * 基金-撤单
     */
    @POST("/fund/ifast/order/orderCancel")
    Observable<BaseResponse<Object>> cancelIfastOrder(@Body RequestBody body);

    /**
     * 基金对账单邮箱绑定
     */
    @POST("/fund/userFundInfo/sendBill")
    Observable<BaseResponse<Object>> sendBill(@Body RequestBody body);

    /**
     * 获取风险等级
     */
    @GET("/wealth/risk/getLevelInfo")
    Observable<BaseResponse<FundRiskInfo>> getRiskLevel();

    /**
     * 基金-现金宝-基金卖出
     */
    @POST("/fund/cash/treasure/order/redeem")
    rx.Observable<BaseResponse<FundCashOrderBean>> redeemCashTreasure(@Body RequestBody body);

    /**
     * 基金-交易列表
     */
    @GET("/fund/order/list")
    Observable<BaseResponse<FinancialOrder>> getOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 基金-产品详情
     */
    @GET("/fund/info/detail")
    Observable<BaseResponse<FinancialDetailResultNew>> getFundDetail(@Query("fundId") String fundId, @Query("applyStatus") String applyStatus);

    /**
     * 基金-获取预约信息
     */
    @GET("/fund/order/fetchReservation")
    Observable<BaseResponse<ReservationBean>> getReservation(@Query("fundId") String fundId);

    /**
     * 基金-预约购买
     */
    @POST("/fund/order/reserve")
    Observable<BaseResponse<SubscribeFundSuccessBean>> reserveOrder(@Body RequestBody body);

    /**
     * 基金-基金详情-净值
     */
    @GET("/fund/ifast/info/v2/queryProductNavInfo")
    Observable<BaseResponse<FundPublicWorthResultBean>> queryProductNav(@Query("productId") String productId, @Query("dateType") String dateType);

    /**
     * 基金-现金宝-产品列表
     */
    @GET("/fund/cash/treasure/product/info/list")
    Observable<BaseResponse<FundCashListResult>> getCashProductInfoList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 基金-现金宝-历史净值
     */
    @GET("/fund/cash/treasure/product/history/nav/list")
    Observable<BaseResponse<FundCashWorthHistoryResult>> getCashHistoryNavList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("productId") String productId);


    /**
     * 基金-现金宝-风险等级配置
     */
    @GET("/fund/cash/treasure/product/risk/config/info")
    Observable<BaseResponse<FundCashRiskConfigResult>> getCashRiskConfig(@Query("productId") String productId);

    /**
     * 基金-基金详情
     */
    @GET("/fund/ifast/info/queryProductDetailsInfo")
    Observable<BaseResponse<FundPublicDetailResult>> getProductDetails(@Query("productId") String productId);

    /**
     * 基金-净值图表
     */
    @GET("/fund/info/kLine")
    Observable<BaseResponse<FundWorthInfo>> getKLine(@Query("fundId") String fundId);

    /**
     * 基金-现金宝-订单详情
     */
    @GET("/fund/cash/treasure/order/detail")
    Observable<BaseResponse<FundCashOrderBean>> getCashOrderDetail(@Query("orderNo") String orderNo);

    /**
     * 基金-收益区间
     */
    @GET("/fund/ifast/info/v3/queryWarehousingProductInfo")
    Observable<BaseResponse<FundProfitRangeResultBean>> getWarehousingProductInfo(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("currency") String currency, @Query("customType") String customType, @Query("period") String period, @Query("sort") int sort);

    /**
     * 基金-交易列表
     */
    @GET("/fund/order/v2/list")
    Observable<BaseResponse<FundPrivateOrderListBean>> getPrivateOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("productId") String productId, @Query("orderTypes") String orderTypes);

    /**
     * 基金-赎回
     */
    @POST("/fund/order/redeem")
    Observable<BaseResponse<FinancialRedeemOrder>> redeemOrder(@Body RequestBody body);

    /**
     * 基金-现金宝-历史收益率
     */
    @GET("/fund/cash/treasure/product/history/income/rate/list")
    Observable<BaseResponse<FundCashIncomeForSevenDaysListResult>> getCashIncomeRateList(@Query("productId") String productId, @Query("dateType") String dateType);

    /**
     * 获取基金订单详情
     */
    @GET("/fund/ifast/order/fetchOrder")
    Observable<BaseResponse<FinancialOrderDetailBean>> fetchIfastOrder(@Query("orderNo") String orderNo, @Query("orderType") int orderType);

    /**
     * 基金-私募持仓汇总
     */
    @GET("/fund/position/privateSummary")
    Observable<BaseResponse<FundPrivateSummaryBean>> getPrivateSummary();

    /**
     *   基金-现金宝-持仓汇总
     */
    @GET("/fund/cash/treasure/position/summary")
    Observable<BaseResponse<FundCashPositionSummaryBean>> getCashPositionSummary();

    /**
     * 基金-现金宝-取消订单
     */
    @POST("/fund/cash/treasure/order/subscribe/cancel")
    Observable<BaseResponse<Object>> cancelCashSubscribe(@Body RequestBody body);

    /**
     * 基金-现金宝-产品详情
     */
    @GET("/fund/cash/treasure/product/info/details")
    Observable<BaseResponse<FundCashDetailResult>> getCashProductDetails(@Query("productId") String productId);

    /**
     * 基金-仓位汇总
     */
    @GET("/fund/position/summary")
    Observable<BaseResponse<FinancialPositionMainInfo>> getPositionSummary();

    /**
     * 基金-仓位详情
     */
    @GET("/fund/position/detail")
    Observable<BaseResponse<FinancialPositionDetail>> getPositionDetail(@Query("positionId") String positionId);

    /**
     * 基金-基于热销筛选
     */
    @GET("/fund/ifast/info/v2/queryTabProductClassifyInfo")
    Observable<BaseResponse<FundHotProductResultBean>> getTabProductClassify(@Query("currency") String currency);

    /**
     * 全市场基金-基金仓位详情
     */
    @GET("/fund/ifast/position/detail")
    Observable<BaseResponse<FundPublicPositionDetail>> getIfastPositionDetail(@Query("productId") String productId);

    /**
     * 基金-现金宝-交易列表
     */
    @GET("/fund/cash/treasure/order/list")
    Observable<BaseResponse<FundCashOrderRecordResult>> getCashOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("orderType") String orderType);

    /**
     * 基金-历史净值
     */
    @GET("/fund/ifast/info/getIfastHistoryNavs")
    Observable<BaseResponse<FundPublicHistoryWorth>> getIfastHistoryNavs(@Query("productId") String productId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    /**
     * 基金-对账单
     */
    @POST("/fund/userFundInfo/fetchfundBill")
    Observable<BaseResponse<FinancialStatementList>> fetchFundBill();

    /**
     * 基金-仓位列表
     */
    @GET("/fund/ifast/position/list")
    Observable<BaseResponse<FundPublicPosition>> getIfastPositionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 基金-交易列表
     */
    @GET("/fund/ifast/order/v3/list")
    Observable<BaseResponse<FundPublicPositionTradeBean>> getIfastOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("productId") String productId, @Query("currency") String currency, @Query("orderTypes") String orderTypes, @Query("tradeStatus") String tradeStatus);

    /**
     * 基金-私募产品列表
     */
    @GET("/fund/info/privateList")
    Observable<BaseResponse<PrivateFundProductResult>> getPrivateFundList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
