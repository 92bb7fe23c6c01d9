/*
 * Declares the Retrofit contract for the quotation market-data calls. Each method sends the
 * caller's map as form-encoded fields in a POST to the same relative path "./", so requests differ
 * only in their fields. The declared return type decides only how the response body is parsed.
 * Results arrive as RxJava 1 Observables wrapping one of two envelopes: QuotationHttpResult, whose
 * payload sits under result and then data, or QuotationHttpNoDataResult, whose payload
 * QuotationApiClient's mapper reads straight from getResult(). This interface sets no scheduler
 * and does not unwrap either envelope.
 */
package com.solvotia.wt.quotation.net;

import com.solvotia.wt.main.bean.BOLLBean;
import com.solvotia.wt.main.bean.BuyAndSellBean;
import com.solvotia.wt.main.bean.CapitalFlowBean;
import com.solvotia.wt.main.bean.ConstituentBean;
import com.solvotia.wt.main.bean.Etf;
import com.solvotia.wt.main.bean.HistoryProfitBody;
import com.solvotia.wt.main.bean.IndexObjBean;
import com.solvotia.wt.main.bean.IndustryBean;
import com.solvotia.wt.main.bean.KDJBean;
import com.solvotia.wt.main.bean.KQuotationBean;
import com.solvotia.wt.main.bean.LabBean;
import com.solvotia.wt.main.bean.MACDBean;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankHKBean;
import com.solvotia.wt.main.bean.MarketRankUSBean;
import com.solvotia.wt.main.bean.NewPanelBean;
import com.solvotia.wt.main.bean.News;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.RSIBean;
import com.solvotia.wt.main.bean.SearchBody;
import com.solvotia.wt.main.bean.StockBean;
import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.TodayCapitalFlowBean;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.bean.WarrantBean;
import com.solvotia.wt.main.model.FiveDayTimeSharing;
import com.solvotia.wt.mine.model.bean.ChipDistributionBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every method shares the path "./" and the form-field body, and nothing in this interface ties a
 * method to particular fields. Sending fields that match the chosen method's expected response
 * shape is therefore up to the code that builds the map. getUnparsedResult and getUnparsedData use
 * the raw QuotationHttpResult type, so their getData() returns Object, and the subscriber has to
 * inspect or cast it.
 */
public interface QuotationApi {
    /**
     * ETF 列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<Etf>>> getEtfList(@FieldMap Map<String, String> params);

    /**
     * 布林数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<BOLLBean>>> getBollList(@FieldMap Map<String, String> params);

    /**
     * 买卖盘对象
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<BuyAndSellBean>> getBuyAndSell(@FieldMap Map<String, String> params);

    /**
     * 指数列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<IndexObjBean>>> getIndexObjList(@FieldMap Map<String, String> params);

    /**
     * 逐笔数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<TradeByTradeApiBean>> getTradeByTrade(@FieldMap Map<String, String> params);

    /**
     * 行业板块
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<IndustryBean>> getIndustry(@FieldMap Map<String, String> params);

    /**
     * 股票列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<StockBean>>> getStockList(@FieldMap Map<String, String> params);


    /**
     * KDJ 数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<KDJBean>>> getKdjList(@FieldMap Map<String, String> params);


    /**
     * RSI 数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<RSIBean>>> getRsiList(@FieldMap Map<String, String> params);

    /**
     * 新闻列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<News>>> getNewsList(@FieldMap Map<String, String> params);

    /**
     * 权证数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<WarrantBean>> getWarrant(@FieldMap Map<String, String> params);

    /**
     * 板块列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<PanelBean>>> getPanelList(@FieldMap Map<String, String> params);

    /**
     * 成分股
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<ConstituentBean>> getConstituents(@FieldMap Map<String, String> params);


    /**
     * 新闻
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<News>> getNews(@FieldMap Map<String, String> params);

    /**
     * MACD 数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<MACDBean>>> getMacdList(@FieldMap Map<String, String> params);


    /**
     * 返回未指定数据类型的结果
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult> getUnparsedResult(@FieldMap Map<String, String> params);


    /**
     * 获取板块数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<NewPanelBean>> getNewPanel(@FieldMap Map<String, String> params);


    /**
     * 历史盈亏
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<HistoryProfitBody>> getHistoryProfit(@FieldMap Map<String, String> params);


    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<SearchBody>> getSearch(@FieldMap Map<String, String> params);
    /**
     * 获取市场指数
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<MarketIndexBean>> getMarketIndex(@FieldMap Map<String, String> params);

    /**
     * 历史盈亏汇总
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<HistoryProfitBody>> getHistoryProfitSummary(@FieldMap Map<String, String> params);

    /**
     * K 线
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<KQuotationBean>>> getKQuotationList(@FieldMap Map<String, String> params);

    /**
     * 行业板块列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<IndustryBean>>> getIndustryList(@FieldMap Map<String, String> params);

    /**
     * 港股市场排行
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<MarketRankHKBean>> getMarketRankHk(@FieldMap Map<String, String> params);

    /**
     * 分时数据
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<TimeSharingApiBean>> getTimeSharing(@FieldMap Map<String, String> params);

    /**
     * Five-day intraday series. It is the same form-field POST as getTimeSharing, but the reply is
     * parsed as FiveDayTimeSharing. Like the other QuotationHttpNoDataResult methods, its payload
     * is taken from getResult() rather than from a nested data field.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<FiveDayTimeSharing>> getFiveDayTimeSharing(@FieldMap Map<String, String> params);


    /**
     * 美股市场排行
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<MarketRankUSBean>> getMarketRankUs(@FieldMap Map<String, String> params);

    /**
     * 获取实验室数据列表
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<LabBean>>> getLabList(@FieldMap Map<String, String> params);

    /**
     * 资金流向
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<List<CapitalFlowBean>>> getCapitalFlowList(@FieldMap Map<String, String> params);

    /**
     * 筹码分布
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpNoDataResult<ChipDistributionBean>> getChipDistribution(@FieldMap Map<String, String> params);

    /**
     * 返回未指定数据类型的结果
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult> getUnparsedData(@FieldMap Map<String, String> params);

    /**
     * Single lab record. It has the same request shape as getLabList, but result.data is parsed as
     * one LabBean rather than a list, so the two calls expect differently shaped replies even
     * though both post to "./".
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<LabBean>> getLab(@FieldMap Map<String, String> params);

    /**
     * 当日资金流向
     */
    @FormUrlEncoded
    @POST("./")
    Observable<QuotationHttpResult<TodayCapitalFlowBean>> getTodayCapitalFlow(@FieldMap Map<String, String> params);

}
