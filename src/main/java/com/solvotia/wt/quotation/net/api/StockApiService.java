/*
 * Declares the concrete quotation endpoints behind QuotationApiClient, as paths relative to the
 * base URL that QuotationApiClient passes to createRetrofit. Most calls come in HK/US pairs whose
 * paths differ only in the hk or us segment and whose parameters match, which lets the client
 * choose with a single market check. BaseResponse wraps the stocknews and barite calls, which the
 * client unwraps with RxUtil.extractResponseBody(). QuotationHttpResult or
 * QuotationHttpNoDataResult wraps the f10 calls, which the client unwraps with DataMapper and
 * NoDataMapper.
 */
package com.solvotia.wt.quotation.net.api;

import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.TradeStatisticTypeBody;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBody;
import com.solvotia.wt.main.bean.TransStatisticsBody;
import com.solvotia.wt.quotation.net.QuotationHttpNoDataResult;
import com.solvotia.wt.quotation.net.QuotationHttpResult;
import com.solvotia.wt.quotation.repo.bean.CompanyInfoBean;
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean;
import com.solvotia.wt.quotation.repo.bean.CurrencyBean;
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean;
import com.solvotia.wt.quotation.repo.bean.ExecutiveProfileBean;
import com.solvotia.wt.quotation.repo.bean.FinancialKeyIndicatorsBean;
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean;
import com.solvotia.wt.quotation.repo.bean.FinancialReportTypeBean;
import com.solvotia.wt.quotation.repo.bean.MainCompositionBean;
import com.solvotia.wt.quotation.repo.bean.MainCompositionProfitProfileBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface StockApiService {

    /**
     * GET with stockCode as a query parameter. Both markets return the same CompanyInfoBean type.
     */
    @GET("stocknews/app/api/hk/companyinfo")
    Observable<BaseResponse<CompanyInfoBean>> getHkCompanyInfo(@Query("stockCode") String stockCode);

    @GET("stocknews/app/api/us/companyinfo")
    Observable<BaseResponse<CompanyInfoBean>> getUsCompanyInfo(@Query("stockCode") String stockCode);

    /**
     * Form fields come straight from the client's map, and the list payload is read from
     * result.data.
     */
    @FormUrlEncoded
    @POST("f10/us/finance/ca-splits")
    Observable<QuotationHttpResult<List<CorporateActionsStockSplitsBean>>> getUsStockSplits(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/hk/finance/ca-splits")
    Observable<QuotationHttpResult<List<CorporateActionsStockSplitsBean>>> getHkStockSplits(@FieldMap Map<String, String> params);

    /**
     * Only the from currency is sent, as a query parameter.
     */
    @GET("barite/app/exchangeRateInfoPo")
    Observable<BaseResponse<CurrencyBean>> getExchangeRate(@Query("from") String from);

    @GET("stocknews/app/api/executives")
    Observable<BaseResponse<ExecutiveListBean>> getExecutiveList(@Query("stockCode") String stockCode);

    /**
     * Takes a prebuilt JSON RequestBody instead of form fields; the client builds it from
     * stockCode and name.
     */
    @POST("stocknews/app/api/executive/detail")
    Observable<BaseResponse<ExecutiveProfileBean>> getExecutiveDetail(@Body RequestBody body);

    /**
     * Key indicators parse result.data as a single FinancialKeyIndicatorsBean, paged by the
     * pageNumber and pageSize fields that the client supplies.
     */
    @FormUrlEncoded
    @POST("f10/hk/finance/key-indicator")
    Observable<QuotationHttpResult<FinancialKeyIndicatorsBean>> getHkKeyIndicators(@FieldMap Map<String, String> params);

    /**
     * Segment types, and the segment and income-resume calls below, use the no-data envelope,
     * whose payload the client reads with getResult().
     */
    @FormUrlEncoded
    @POST("f10/hk/finance/segment-type")
    Observable<QuotationHttpNoDataResult<FinancialReportAnnualReportStageBean>> getHkSegmentTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/hk/finance/report-type")
    Observable<QuotationHttpResult<List<FinancialReportTypeBean>>> getHkReportTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/hk/finance/segment")
    Observable<QuotationHttpNoDataResult<MainCompositionBean>> getHkSegments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/hk/finance/income-resume")
    Observable<QuotationHttpNoDataResult<MainCompositionProfitProfileBean>> getHkProfitProfile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/us/finance/key-indicator")
    Observable<QuotationHttpResult<FinancialKeyIndicatorsBean>> getUsKeyIndicators(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/us/finance/segment-type")
    Observable<QuotationHttpNoDataResult<FinancialReportAnnualReportStageBean>> getUsSegmentTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/us/finance/report-type")
    Observable<QuotationHttpResult<List<FinancialReportTypeBean>>> getUsReportTypes(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/us/finance/segment")
    Observable<QuotationHttpNoDataResult<MainCompositionBean>> getUsSegments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("f10/us/finance/income-resume")
    Observable<QuotationHttpNoDataResult<MainCompositionProfitProfileBean>> getUsProfitProfile(@FieldMap Map<String, String> params);

    /**
     * The trade-statistics calls have no market split. The overview and details calls take the
     * caller's form map unchanged.
     */
    @FormUrlEncoded
    @POST("f10/tradeStatistics/queryTradeStatisticsOverview")
    Observable<QuotationHttpNoDataResult<TransStatisticsBody>> getTradeOverview(@FieldMap Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST("f10/tradeStatistics/queryCondition/{assetId}")
    Observable<QuotationHttpNoDataResult<TradeStatisticTypeBody>> getTradeConditions(@Path("assetId") String assetId);

    @FormUrlEncoded
    @POST("f10/tradeStatistics/queryTradeDetails")
    Observable<QuotationHttpNoDataResult<TradeStatisticsDetailBody>> getTradeDetails(@FieldMap Map<String, String> params);

}
