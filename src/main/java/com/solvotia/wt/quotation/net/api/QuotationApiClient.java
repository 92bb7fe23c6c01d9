/*
 * Builds the single quotation HTTP client and turns StockApiService calls into Observables of
 * plain beans. Each request method picks an endpoint (mostly the HK one when marketType is
 * MarketType.HK, the US one otherwise), fills a form map or JSON body, then unwraps the reply.
 * BaseResponse replies go through RxUtil.extractResponseBody(), and QuotationHttpResult and
 * QuotationHttpNoDataResult replies go through DataMapper and NoDataMapper, which throw
 * ApiException on a non-zero code. Work is subscribed and unsubscribed on Schedulers.io(), and the
 * mapper-based chains move to the Android main thread before mapping.
 */
package com.solvotia.wt.quotation.net.api;

import com.solvotia.wt.main.bean.TradeStatisticTypeBody;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBody;
import com.solvotia.wt.main.bean.TransStatisticsBody;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.quotation.net.QuotationHeaders;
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
import com.garrevio.common.net.ApiException;
import com.garrevio.common.net.BaseApiClient;
import com.garrevio.common.net.HttpLoggingFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuotationApiClient extends BaseApiClient {

    /**
     * Retrofit proxy for StockApiService, created once in the constructor against
     * ApiConstants.QUOTATION_BASE_URL. Every request method in this class calls through it.
     */
    private final StockApiService service;
    /**
     * Used as the logging interceptor's tag. It is an instance initializer, so it is set before
     * the constructor body reads it.
     */
    private String tag = QuotationApiClient.class.getSimpleName();

    /**
     * Private, so the static instance below is the only one. Connection attempts time out after
     * 10000 ms (10 s), and OkHttp retries once a connection fails.
     */
    private QuotationApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees the request as QuotationHeaders passes it on.
        builder.addInterceptor(new QuotationHeaders());
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor(tag));
        service = createRetrofit(builder.build(), ApiConstants.QUOTATION_BASE_URL).create(StockApiService.class);
    }

    /**
     * Created eagerly during class initialization, so the OkHttp client and Retrofit service are
     * built when the class is first used and are shared by all callers. This class never reassigns
     * the field.
     */
    private static QuotationApiClient instance = new QuotationApiClient();

    public static QuotationApiClient getInstance() {
        return instance;
    }

    /**
     * Gets Company Information
     *
     * @param stockCode stock code
     * @return CompanyInfoBean
     */
    public Observable<CompanyInfoBean> getCompanyInfo(MarketType marketType, String stockCode) {
        // Only MarketType.HK selects the HK endpoint; every other value, null included, falls
        // through to the US one. BaseResponse replies are unwrapped by
        // RxUtil.extractResponseBody(), and this method adds no main-thread switch.
        if (marketType == MarketType.HK) {
            return service
                    .getHkCompanyInfo(stockCode)
                    .compose(RxUtil.extractResponseBody())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsCompanyInfo(stockCode)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Get Stock Splits
     *
     * @param marketType market (HK or other)
     * @param stockCode  stock code
     * @param startTime  start
     * @param endTime    end
     * @param reportType report type
     * @param sort       sort type
     * @return List of CorporateActionsStockSplitsBean
     */
    public Observable<List<CorporateActionsStockSplitsBean>> getStockSplits(MarketType marketType, String stockCode, String startTime, String endTime, String reportType, String sort) {
        // All five values go into the form map even when null. Retrofit rejects a @FieldMap that
        // holds a null value, so callers must pass non-null strings.
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        data.put("startDate", startTime);
        data.put("endDate", endTime);
        data.put("reportType", reportType);
        data.put("sort", sort);
        // observeOn sits before map, so DataMapper, and any dialog it shows, runs on the main
        // thread, while subscribeOn keeps the request itself on an io thread. For example, an HK
        // call emits the list found in result.data, or fails with ApiException when the code is
        // not 0.
        if (marketType == MarketType.HK) {
            return service
                    .getHkStockSplits(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsStockSplits(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * get exchange rate
     *
     * @param from source currency
     * @return CurrencyBean
     */
    public Observable<CurrencyBean> getCurrency(String from) {
        // Exchange rate for the given source currency, sent as the from query parameter. There is
        // no market split.
        return service
                .getExchangeRate(from)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Get Executive List
     *
     * @param symbol stock code
     * @return ExecutiveListBean
     */
    public Observable<ExecutiveListBean> getExecutives(String symbol) {
        // A GET keyed by stockCode, unwrapped like getCompanyInfo, with no market split.
        return service
                .getExecutiveList(symbol)
                .compose(RxUtil.extractResponseBody())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Get Executive Profile
     *
     * @param symbol stock code
     * @param name   name
     * @return ExecutiveProfileBean, or null if the request body cannot be built
     */
    public Observable<ExecutiveProfileBean> getExecutiveProfile(String symbol, String name) {
        // JSONObject.put can throw JSONException, and any exception while building the body is
        // caught below. In that case the method returns null instead of an Observable, so callers
        // must null-check before subscribing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stockCode", symbol);
            jsonObject.put("name", name);
            return service
                    .getExecutiveDetail(RequestBodyUtil.toRequestBody(jsonObject))
                    .compose(RxUtil.extractResponseBody())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Get Key Indicators
     *
     * @param marketType market (HK or other)
     * @param stockCode  stock code
     * @param startTime  start time
     * @param endTime    end time
     * @param reportType report type
     * @param sort       sort type
     * @return FinancialKeyIndicatorsBean
     */
    public Observable<FinancialKeyIndicatorsBean> getKeyIndicators(MarketType marketType, String stockCode, String startTime, String endTime, String reportType, String sort, String pageNumber, String pageSize) {
        // Same HK/US split and non-null rule as getStockSplits, plus pageNumber and pageSize
        // passed as strings. The payload is read from result.data.
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        data.put("startDate", startTime);
        data.put("endDate", endTime);
        data.put("reportType", reportType);
        data.put("sort", sort);
        data.put("pageNumber", pageNumber);
        data.put("pageSize", pageSize);
        if (marketType == MarketType.HK) {
            return service
                    .getHkKeyIndicators(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsKeyIndicators(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Gets Annual Report Stage
     *
     * @param marketType market (HK or other)
     * @param stockCode  stock code
     * @return FinancialReportAnnualReportStageBean
     */
    public Observable<FinancialReportAnnualReportStageBean> getReportStages(MarketType marketType, String stockCode) {
        // Only symbol is sent. These endpoints reply with QuotationHttpNoDataResult, so
        // NoDataMapper emits getResult() itself rather than a nested data field.
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        if (marketType == MarketType.HK) {
            return service
                    .getHkSegmentTypes(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsSegmentTypes(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Gets ReportTypes
     *
     * @param marketType market (HK or other)
     * @param stockCode  stock code
     * @return List of FinancialReportTypeBean
     */
    public Observable<List<FinancialReportTypeBean>> getReportTypes(MarketType marketType, String stockCode) {
        // Only symbol is sent. The report-type endpoints wrap a list under result.data, which is
        // why DataMapper is used here.
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        if (marketType == MarketType.HK) {
            return service
                    .getHkReportTypes(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new DataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsReportTypes(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new DataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Gets Main Composition
     *
     * @param marketType  market (HK or other)
     * @param stockCode   stock code
     * @param startTime   start time
     * @param endTime     end time
     * @param reportType  report type
     * @param sort        sort type
     * @param segmentType segment type
     * @return MainCompositionBean
     */
    public Observable<MainCompositionBean> getMainComposition(MarketType marketType, String stockCode, String startTime, String endTime, String reportType, String sort, String segmentType) {
        // Sends the same six form keys as getProfitProfile; only the endpoint pair and the result
        // type differ.
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        data.put("startDate", startTime);
        data.put("endDate", endTime);
        data.put("reportType", reportType);
        data.put("sort", sort);
        data.put("segmentType", segmentType);
        if (marketType == MarketType.HK) {
            return service
                    .getHkSegments(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsSegments(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Gets Profit Profile
     *
     * @param marketType market (HK or other)
     * @param stockCode  stock code
     * @param startTime  start time
     * @param endTime    end time
     * @param reportType report type
     * @param sort       sort type
     * @param type       segment type
     * @return MainCompositionProfitProfileBean
     */
    public Observable<MainCompositionProfitProfileBean> getProfitProfile(MarketType marketType, String stockCode, String startTime, String endTime, String reportType, String sort, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("symbol", stockCode);
        data.put("startDate", startTime);
        data.put("endDate", endTime);
        data.put("reportType", reportType);
        data.put("sort", sort);
        // The type argument is sent under the segmentType key.
        data.put("segmentType", type);
        if (marketType == MarketType.HK) {
            return service
                    .getHkProfitProfile(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NoDataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io());
        }
        return service
                .getUsProfitProfile(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 交易统计信息
     */
    public Observable<TransStatisticsBody> getTransStatistics(Map<String, String> data) {
        // Sends the caller's map unchanged as form fields. This method adds no fields and has no
        // market split.
        return service
                .getTradeOverview(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 交易统计 筛选条件
     *
     * @param assetId assetId
     * @return TradeStatisticTypeBody
     */
    public Observable<TradeStatisticTypeBody> getTradeStatisticTypes(String assetId) {
        // assetId becomes a path segment rather than a form field.
        return service
                .getTradeConditions(assetId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 交易统计详情
     */
    public Observable<TradeStatisticsDetailBody> getTradeStatisticsDetails(Map<String, String> data) {
        // Like getTransStatistics, forwards the caller's map unchanged.
        return service
                .getTradeDetails(data)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataMapper<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Unwraps a QuotationHttpResult inside map(). RxUtil.showDialog gets the DialogInfo before the
     * code check, on success and failure alike. Code 0 then yields result.data, and any other code
     * is thrown as ApiException, which map turns into onError. For example, code 0 with data [a,
     * b] emits [a, b], and code -1 with message "x" errors with ApiException(-1, "x").
     */
    private static class DataMapper<T> implements Func1<QuotationHttpResult<T>, T> {

        @Override
        public T call(QuotationHttpResult<T> bean) {
            RxUtil.showDialog(bean.getDialogInfo());
            // 0 is the only success code. QuotationHttpResult starts code at -1, so a reply that
            // carries no code ends up here as an ApiException with code -1.
            if (bean.getCode() == 0) {
                return bean.getData();
            }
            throw new ApiException(bean.getCode(), bean.getMessage());
        }

    }

    /**
     * Same flow as DataMapper, but for QuotationHttpNoDataResult. On success it returns
     * getResult() directly, because the payload sits in result itself.
     */
    private static class NoDataMapper<T> implements Func1<QuotationHttpNoDataResult<T>, T> {

        @Override
        public T call(QuotationHttpNoDataResult<T> bean) {
            RxUtil.showDialog(bean.getDialogInfo());
            if (bean.getCode() == 0) {
                // When code is 0, a null result still counts as success and is emitted as null.
                return bean.getResult();
            }
            throw new ApiException(bean.getCode(), bean.getMessage());
        }

    }
}
