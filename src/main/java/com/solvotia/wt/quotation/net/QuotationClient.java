/*
 * Builds the signed HTTP requests for market-quotation data and turns each response into an RxJava
 * Observable of the payload the app uses: snapshots, charts and indicators, lists, news, search,
 * warrants, capital flows and push subscriptions. Each public method fills a parameter map, picks
 * a function path, signs it with ApiSignHelper.buildRequestParams and calls one method of the
 * shared QuotationApi proxy. Most methods choose the "hk_mktinfo_api/" path for MarketType.HK and
 * the "us_mktinfo_api/" path for any other market type; a few always use one market's path. The
 * network call is subscribed on the io scheduler, and results are delivered on the Android main
 * thread. There, ResultMapper or NoDataResultMapper unwraps the envelope, and a few methods then
 * reshape the data further.
 */
package com.solvotia.wt.quotation.net;

import android.util.Log;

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
import com.solvotia.wt.main.bean.SearchItem;
import com.solvotia.wt.main.bean.StkBean;
import com.solvotia.wt.main.bean.StockBean;
import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.TodayCapitalFlowBean;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.bean.USTrendTypeEnum;
import com.solvotia.wt.main.bean.WarrantBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.ApiSignHelper;
import com.solvotia.wt.main.util.MarketSession;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.model.FiveDayTimeSharing;
import com.solvotia.wt.mine.model.bean.ChipDistributionBean;
import com.qiniu.quotation.utils.PercentUtils;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.net.BaseRetrofitClient;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.rx.NonNullFilter;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Eager singleton: every caller of getInstance shares one OkHttp client and one Retrofit proxy, so
 * timeout, retry and interceptor settings made in the constructor apply to every request below.
 */
public class QuotationClient extends BaseRetrofitClient {
    /**
     * Passed to the logging interceptor as its tag, so this client's HTTP log lines can be told
     * apart from other clients'.
     */
    private String tag = QuotationClient.class.getSimpleName();
    private final QuotationApi api;
    /**
     * Created during class initialisation, so the constructor runs once, before getInstance can
     * return, and no lazy-init locking is needed.
     */
    private static QuotationClient instance = new QuotationClient();

    public static QuotationClient getInstance() {
        return instance;
    }

    /**
     * Private so that the static instance stays the only one; the OkHttp client is built before
     * Retrofit because createRetrofit takes the finished client together with the quotation base
     * URL.
     */
    private QuotationClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 10 * 1000 ms is a 10-second connect timeout; only the connect phase is set here, so
        // reads and writes keep the builder's default timeouts.
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        // Lets OkHttp silently retry a request after a connection failure before the error reaches
        // the Observable's onError.
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new QuotationHeaders());
        // OkHttp runs application interceptors in the order they are added, so the logger comes
        // after QuotationHeaders and logs the request as that interceptor passes it on.
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor(tag));
        // Retrofit builds the QuotationApi implementation once; all fetch methods share this one
        // api field, which is final and never reassigned.
        api = createRetrofit(builder.build(), ApiConstants.QUOTATION_BASE_URL).create(QuotationApi.class);
    }


    /**
     * Requests count history points for one lab; the endpoint's envelope carries its payload under
     * the result field, so NoDataResultMapper is used instead of ResultMapper.
     */
    public Observable<HistoryProfitBody> fetchLabIndexHistory(MarketType marketType, String labId, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count);
        params.put("labId", labId);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_index_of_lab" : "us_mktinfo_api/get_index_of_lab";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        // Chain order matters: subscribeOn(io) runs the HTTP call off the main thread, and because
        // observeOn(mainThread) comes before map, the mapper and anything chained after it run on
        // the Android main thread; the same order recurs in every method below.
        return api.getHistoryProfitSummary(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<HistoryProfitBody>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches the detail snapshot of one asset; the market type only picks between the HK and US
     * paths of the same function name.
     */
    public Observable<NewPanelBean> fetchQuotDetail(MarketType marketType, String assetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_quot_detail_kv" : "us_mktinfo_api/get_quot_detail_kv";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getNewPanel(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<NewPanelBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * @return 返回行情快照
     */
    public Observable<List<PanelBean>> fetchQuotations(MarketType marketType, int fieldSet, List<String> assetIds) {
        // The map is built fresh on each call, so concurrent calls never share parameter state.
        Map<String, Object> params = new HashMap<>();
        params.put("assetIds", assetIds);
        // The requested fields are not fixed here but derived by MarketSession.getTradingCodes
        // from fieldSet and the market, so the same fieldSet can ask for different codes on HK and
        // US.
        params.put("fields", MarketSession.getTradingCodes(fieldSet, marketType));
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_quot_kv" : "us_mktinfo_api/get_quot_kv";

        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        Log.e("ChartView", body.toString() + "----------getQuotation");
        // The extra map at the end replaces a null data list with a new empty list, so subscribers
        // can iterate the result without a null check.
        return api.getPanelList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<PanelBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<List<PanelBean>, List<PanelBean>>() {
                    @Override
                    public List<PanelBean> call(List<PanelBean> panelBeen) {
                        return panelBeen == null ? new ArrayList<PanelBean>() : panelBeen;
                    }
                });
    }

    /**
     * Always uses the HK function path, whatever market the caller is viewing; newsId and pageSize
     * are sent as the newsId and count parameters.
     */
    public Observable<List<News>> fetchNews(String type, String newsId, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("newsId", newsId);
        params.put("count", pageSize);

        String fun = "hk_mktinfo_api/fetch_news_index";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getNewsList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<News>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * @return 返回行情快照
     */
    public Observable<List<PanelBean>> fetchFavoriteQuotations(MarketType marketType, int fieldSet, List<String> assetIdList) {
        // This endpoint takes its ids under "assetIdList", not "assetIds" as fetchQuotations does,
        // and its path is fixed to the HK function, while the fields still depend on marketType.
        Map<String, Object> params = new HashMap<>();
        params.put("assetIdList", assetIdList);
        params.put("fields", MarketSession.getTradingCodes(fieldSet, marketType));
        String fun = "hk_mktinfo_api/fetch_favorite_quot";

        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        // Shares getPanelList and the null-to-empty-list step with fetchQuotations, so both
        // deliver a non-null List<PanelBean>.
        return api.getPanelList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<PanelBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<List<PanelBean>, List<PanelBean>>() {
                    @Override
                    public List<PanelBean> call(List<PanelBean> panelBeen) {
                        return panelBeen == null ? new ArrayList<PanelBean>() : panelBeen;
                    }
                });
    }

    /**
     * @return 返回asssetId的股票简要信息状态
     */
    public Observable<String> fetchStockSummary(MarketType marketType, String assetId) {
        // The single assetId is wrapped in a one-element list because get_quot_kv takes an
        // assetIds list, the same endpoint fetchQuotations calls with many ids.
        Map<String, Object> params = new HashMap<>();
        List<String> assetIds = new ArrayList<>();
        assetIds.add(assetId);
        params.put("assetIds", assetIds);
        // Unlike fetchQuotations, the field list here is a fixed pipe-separated string and does
        // not depend on the market or a field set.
        params.put("fields", "0|1|2|3|4|5|6|7|8|9|10|15|36|37|38|39|40|42|49|70|78|81|82|83|84|85|86|87|88|89|90");
        String fun;
        if (marketType == MarketType.HK) {
            fun = "hk_mktinfo_api/get_quot_kv";
        } else {
            fun = "us_mktinfo_api/get_quot_kv";
        }

        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getPanelList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<PanelBean>>())
                .map(new Func1<List<PanelBean>, String>() {
                    @Override
                    public String call(List<PanelBean> panelBeen) {
                        String typeAndName = "";
                        if (panelBeen != null && panelBeen.size() > 0) {
                            typeAndName += panelBeen.get(0).getStype() + ":" + panelBeen.get(0).getStkName();
                        }
                        return typeAndName;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Fetches one asset's inflow and outflow totals for the day, then fills in the four percentage
     * fields of the same bean before handing it on.
     */
    public Observable<TodayCapitalFlowBean> fetchTodayCapitalFlow(MarketType marketType, String assetId, String assetType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("assetType", assetType);
        String fun;
        if (marketType == MarketType.HK) {
            fun = "hk_mktinfo_api/get_capital_flow";
        } else {
            fun = "us_mktinfo_api/get_capital_flow";
        }
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getTodayCapitalFlow(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<TodayCapitalFlowBean>())
                .map(new Func1<TodayCapitalFlowBean, TodayCapitalFlowBean>() {
                    @Override
                    public TodayCapitalFlowBean call(TodayCapitalFlowBean todayCapitalFlowBean) {
                        // The four amounts arrive as strings and are converted with
                        // NumberUtils.toFloat before any arithmetic.
                        float mainInflow = NumberUtils.toFloat(todayCapitalFlowBean.getMainInflow());
                        float retailInflow = NumberUtils.toFloat(todayCapitalFlowBean.getRetailInflow());
                        float mainOutflow = NumberUtils.toFloat(todayCapitalFlowBean.getMainOutflow());
                        float retailOutflow = NumberUtils.toFloat(todayCapitalFlowBean.getRetailOutflow());
                        // The denominator is the sum of all four flows, inflows and outflows
                        // together, so the four shares add up to the whole.
                        float total = mainInflow + retailInflow + mainOutflow + retailOutflow;
                        String mainInflowPercent = "0%";
                        String retailInflowPercent = "0%";
                        String mainOutflowPercent = "0%";
                        String retailOutflowPercent = "0%";
                        // Worked case: main in 30, retail in 10, main out 40, retail out 20 give a
                        // total of 100 and ratios 0.3, 0.1, 0.4 and 0.2 passed to formatPercent;
                        // with a total of 0 every field keeps "0%" and no division takes place.
                        if (total != 0) {
                            mainInflowPercent = PercentUtils.formatPercent(mainInflow / total);
                            retailInflowPercent = PercentUtils.formatPercent(retailInflow / total);
                            mainOutflowPercent = PercentUtils.formatPercent(mainOutflow / total);
                            retailOutflowPercent = PercentUtils.formatPercent(retailOutflow / total);
                        }
                        // The bean is changed in place and the same instance is returned, so the
                        // percentages sit next to the raw amounts on one object.
                        todayCapitalFlowBean.setMainInflowPercent(mainInflowPercent);
                        todayCapitalFlowBean.setRetailInflowPercent(retailInflowPercent);
                        todayCapitalFlowBean.setMainOutflowPercent(mainOutflowPercent);
                        todayCapitalFlowBean.setRetailOutflowPercent(retailOutflowPercent);
                        return todayCapitalFlowBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Searches by free-text condition and flag with a fixed page size of 100 and an empty session
     * id, always on the HK function path.
     */
    public Observable<List<SearchItem>> searchMarket(String condition, String flag) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", "");
        params.put("condition", condition);
        params.put("flag", flag);
        params.put("pageSize", 100);

        String fun;
        fun = "hk_mktinfo_api/search_mkt";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getSearch(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<SearchBody>())
                .map(new Func1<SearchBody, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> call(SearchBody searchBody) {
                        // Unwraps SearchBody to its stock list; a null body or an empty list both
                        // give a new empty ArrayList.
                        if (searchBody != null && searchBody.getStks().size() > 0) {
                            return searchBody.getStks();
                        } else
                            return new ArrayList<SearchItem>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Loads one page of warrants for the underlying targetAssetId, filtered by the stype codes in
     * stypes and limited to pageSize rows.
     */
    public Observable<WarrantBean> filterWarrants(String targetAssetId, String targetTime, String[] stypes, boolean sortDir, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetAssetId", targetAssetId);
        // The last warrant shown: the page to load comes after it.
        params.put("targetTime", targetTime);
        params.put("stypes", stypes);
        // The boolean is sent as a one-letter code: true becomes "I" and false becomes "T".
        params.put("sortDir", sortDir ? "I" : "T");
        params.put("pageSize", pageSize);
        String fun;
        fun = "hk_mktinfo_api/filter_warrant";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getWarrant(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<WarrantBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * @param marketType market type
     * @param reqNo      Request number
     * @param assetIds   asset id list
     * @param funIds     fun_ids
     * @param chnId      chn_id
     * @return 返回请求结果
     */
    public Observable subscribe(MarketType marketType, String reqNo, List<String> assetIds, String funIds, String chnId) {
        Map<String, Object> params = new HashMap<>();
        params.put("reqNo", reqNo);
        params.put("funIds", funIds);
        params.put("chnId", chnId);
        UserPrefs.commonPrefs().getInt("ENV", 4);

        // assetIds is only put in the map when ListUtils.isNotEmpty accepts the list; otherwise
        // the key is left out of the signed request rather than sent empty.
        if (ListUtils.isNotEmpty(assetIds)) {
            params.put("assetIds", assetIds);
        }
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/subscribe" : "us_mktinfo_api/subscribe";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        Log.e("ChartView", body.toString() + "------subscribe");
        // getUnparsedResult is the API method used for subscribe, while unsubscribe below goes
        // through getUnparsedData.
        return api.getUnparsedResult(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Mirrors subscribe with the same reqNo, funIds, chnId and optional assetIds, so a caller can
     * undo a subscription by passing the values it subscribed with.
     */
    public Observable unsubscribe(MarketType marketType, String reqNo, List<String> assetIds, String funIds, String chnId) {
        Map<String, Object> params = new HashMap<>();
        params.put("reqNo", reqNo);
        params.put("funIds", funIds);
        params.put("chnId", chnId);
        // Unlike subscribe, every unsubscribe request carries type "P".
        params.put("type", "P");
        if (ListUtils.isNotEmpty(assetIds)) {
            params.put("assetIds", assetIds);
        }
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/unsubscribe" : "us_mktinfo_api/unsubscribe";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getUnparsedData(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Requests the position-cost range of one asset for date and price; the payload is under
     * result, so NoDataResultMapper unwraps it.
     */
    public Observable<ChipDistributionBean> fetchChipDistribution(MarketType marketType, String date, String price, String assetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);
        params.put("assetId", assetId);
        params.put("price", price);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/position_cost_range" : "us_mktinfo_api/position_cost_range";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getChipDistribution(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<ChipDistributionBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * Fetches count BOLL points for the asset and candle type; type, count, ts and adjust have the
     * same shape as in fetchKdj, fetchMacd, fetchRsi and fetchHistoryQuotation.
     */
    public Observable<List<BOLLBean>> fetchBoll(MarketType marketType, String assetId, String type, int count, String adjust) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("type", type);
        params.put("count", count);
        params.put("ts", "");
        params.put("adjust", adjust);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_idc_boll" : "us_mktinfo_api/get_idc_boll";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getBollList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<BOLLBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches count levels of the order book for one asset; the type code is fixed at 201 for this
     * call.
     */
    public Observable<BuyAndSellBean> fetchBidAndAsk(MarketType marketType, String assetId, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("count", count);
        params.put("type", 201);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_bid_and_ask" : "us_mktinfo_api/get_bid_and_ask";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getBuyAndSell(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<BuyAndSellBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new NonNullFilter<BuyAndSellBean>());
    }


    /**
     * Asks for 50 more rows than requested: count 20 sends "count" = 70. Sorting is fixed to
     * sortField "0" and sortDir "D".
     */
    public Observable<List<LabBean>> fetchLabList(MarketType marketType, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count + 50);

        params.put("sortField", "0");
        params.put("sortDir", "D");
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_lab_list_more" : "us_mktinfo_api/fetch_lab_list_more";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getLabList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<LabBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * This endpoint's key is spelled "tabID", unlike "tabId" in fetchStockList, and sortField is
     * sent as the int 0 rather than the string "0"; keep each spelling and type as it is when
     * editing.
     */
    public Observable<List<Etf>> fetchEtfList(MarketType marketType, int count, String sortDir, int tabId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tabID", tabId);
        params.put("sortField", 0);
        // Like the other list methods, this adds 50 to count, so count 30 becomes 80 in the
        // request.
        params.put("count", count + 50);
        params.put("sortDir", sortDir);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_etf_list_more" : "us_mktinfo_api/fetch_etf_list_more";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getEtfList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<Etf>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches five days of time-sharing data for one asset in a single envelope, unwrapped from
     * its result field.
     */
    public Observable<FiveDayTimeSharing> fetchFiveDayTimeSharing(MarketType marketType, String assetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_five_ts" : "us_mktinfo_api/get_five_ts";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getFiveDayTimeSharing(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<FiveDayTimeSharing>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Index list with the same extra-50 count and fixed "0"/"D" sort as fetchLabList and
     * fetchIndustryList.
     */
    public Observable<List<IndexObjBean>> fetchIndexList(MarketType marketType, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count + 50);
        params.put("sortField", "0");
        params.put("sortDir", "D");
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_idx_list_more" : "us_mktinfo_api/fetch_idx_list_more";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getIndexObjList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<IndexObjBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Industry list; count 10 is sent as 60, sorted by field "0" in direction "D".
     */
    public Observable<List<IndustryBean>> fetchIndustryList(MarketType marketType, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count + 50);

        params.put("sortField", "0");
        params.put("sortDir", "D");
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_indu_list_more" : "us_mktinfo_api/fetch_indu_list_more";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getIndustryList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<IndustryBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * KDJ points for the asset: lineType goes out as "type" and adjustType as "adjust", the same
     * keys fetchBoll uses.
     */
    public Observable<List<KDJBean>> fetchKdj(MarketType marketType, String assetId, String lineType, int count, String adjustType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("type", lineType);
        params.put("count", count);
        params.put("ts", "");
        params.put("adjust", adjustType);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_idc_kdj" : "us_mktinfo_api/get_idc_kdj";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getKdjList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<KDJBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Candle history with the same parameter shape as the indicator calls, so a chart can ask for
     * prices and indicators with matching type, count and adjust values.
     */
    public Observable<List<KQuotationBean>> fetchHistoryQuotation(MarketType marketType, String assetId, String lineType, int count, String adjustType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("type", lineType);
        params.put("count", count);
        params.put("ts", "");
        params.put("adjust", adjustType);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_history_quot" : "us_mktinfo_api/get_history_quot";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getKQuotationList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<KQuotationBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * MACD points, built the same way as fetchKdj but sent to get_idc_macd.
     */
    public Observable<List<MACDBean>> fetchMacd(MarketType marketType, String assetId, String lineType, int count, String adjustType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("type", lineType);
        params.put("count", count);
        params.put("ts", "");
        params.put("adjust", adjustType);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_idc_macd" : "us_mktinfo_api/get_idc_macd";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getMacdList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<MACDBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * One snapshot of market indices for the chosen market, unwrapped from the data field.
     */
    public Observable<MarketIndexBean> fetchMarketIndex(MarketType marketType) {
        Map<String, Object> params = new HashMap<>();
        //最新指数行情
        params.put("flag", 3);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_new_market_index" : "us_mktinfo_api/fetch_new_market_index";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getMarketIndex(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<MarketIndexBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * HK-only ranking request with the fixed flag 1023; it has no market parameter and returns its
     * own bean type, separate from fetchMarketRankUS.
     */
    public Observable<MarketRankHKBean> fetchMarketRankHK() {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", 1023);
        String fun = "hk_mktinfo_api/fetch_market_index_other";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getMarketRankHk(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<MarketRankHKBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * US-only counterpart of fetchMarketRankHK with the fixed flag 63; both unwrap from the result
     * field.
     */
    public Observable<MarketRankUSBean> fetchMarketRankUS() {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", 63);
        String fun = "us_mktinfo_api/fetch_market_index_other";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getMarketRankUs(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<MarketRankUSBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches one article by type and artid, always on the HK function path, as fetchNews does.
     */
    public Observable<News> fetchNewsDetail(String type, String artid) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("artid", artid);
        String fun = "hk_mktinfo_api/fetch_news_detail";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getNews(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<News>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * tsType is optional: with null the tsType key is omitted, and with a value its getType() is
     * sent.
     */
    public Observable<TimeSharingApiBean> fetchTimeSharing(MarketType marketType, USTrendTypeEnum tsType, String assetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        if (tsType != null)
            params.put("tsType", tsType.getType());
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_timesharing" : "us_mktinfo_api/get_timesharing";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getTimeSharing(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<TimeSharingApiBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * RSI points, built the same way as fetchKdj and fetchMacd.
     */
    public Observable<List<RSIBean>> fetchRsi(MarketType marketType, String assetId, String lineType, int count, String adjustType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("type", lineType);
        params.put("count", count);
        params.put("ts", "");
        params.put("adjust", adjustType);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_idc_rsi" : "us_mktinfo_api/get_idc_rsi";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getRsiList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<RSIBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Stock list for one tab, with count raised by 50, sortField as the int 0 and an empty
     * assetId; the tab key here is "tabId".
     */
    public Observable<List<StockBean>> fetchStockList(MarketType marketType, int count, String sortDir, int tabId) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", "");
        params.put("tabId", tabId);
        params.put("sortDir", sortDir);

        params.put("count", count + 50);
        params.put("sortField", 0);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_stks_list_more" : "us_mktinfo_api/fetch_stks_list_more";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getStockList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<StockBean>>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Loads count trade records of one asset with the fixed type 203; the index key is sent only
     * when index is not -1.
     */
    public Observable<TradeByTradeApiBean> fetchTradeByTrade(MarketType marketType, String assetId, int index, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("count", count);
        params.put("type", 203);
        // -1 means no paging index is sent
        if (index != -1)
            params.put("index", index);

        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_tx_list_paging" : "us_mktinfo_api/fetch_tx_list_paging";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getTradeByTrade(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<TradeByTradeApiBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


    /**
     * Lists the member stocks of a lab, an industry or an index; idType picks both the parameter
     * names for id and assetId and the function path.
     */
    public Observable<List<StkBean>> fetchConstituents(MarketType marketType, int idType, String id, String assetId, int count) {
        String fun = "";
        Map<String, Object> params = new HashMap<>();

        params.put("count", count);
        params.put("sortField", "1");
        params.put("sortDir", "D");
        // Case 8 sends labId, case 7 sends induCode, and case 5 sends indAssetId with compAssetId;
        // any other idType adds neither id key and leaves fun as it was initialised.
        switch (idType) {
            case 8://Lab
                params.put("labId", id);
                params.put("assetId", assetId);
                fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_lab_stks" : "us_mktinfo_api/fetch_lab_stks";
                break;
            case 7://industry
                params.put("induCode", id);
                params.put("assetId", assetId);
                fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_indu_stks" : "us_mktinfo_api/fetch_indu_stks";
                break;
            case 5://index
                params.put("indAssetId", id);
                params.put("compAssetId", assetId);
                fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_ind_stk_list" : "us_mktinfo_api/fetch_ind_stk_list";
                break;
        }
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        // All three endpoints answer with a ConstituentBean wrapper, so one API method and one
        // mapper chain serve every case.
        return api.getConstituents(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<ConstituentBean>())
                .map(new Func1<ConstituentBean, List<StkBean>>() {
                    @Override
                    public List<StkBean> call(ConstituentBean constituentBean) {
                        // A null wrapper or an empty inner list both give a new empty list, so
                        // subscribers always receive a non-null List<StkBean>.
                        return constituentBean == null || CollectionUtils.isEmpty(constituentBean.getList()) ? new ArrayList<StkBean>() : constituentBean.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches capital-flow entries of one asset and always delivers exactly five entries in
     * ascending time order.
     */
    public Observable<List<CapitalFlowBean>> fetchCapitalFlows(MarketType marketType, String assetId, String assetType, String capitalType, String flowType) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("assetType", assetType);
        params.put("capitalType", capitalType);
        params.put("flowType", flowType);

        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_five_capital_flow" : "us_mktinfo_api/get_five_capital_flow";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);

        return api.getCapitalFlowList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<List<CapitalFlowBean>>())
                .map(new Func1<List<CapitalFlowBean>, List<CapitalFlowBean>>() {
                    @Override
                    public List<CapitalFlowBean> call(List<CapitalFlowBean> lstData) {
                        // A null list becomes an empty one here, and the next map pads that to
                        // five zero entries; for a list of 8 the loop starts at 8 - 5 - 1 = 2 and
                        // removes indices 2, 1 and 0, keeping the last five, while lists of 5 or
                        // fewer are left as they are.
                        if (lstData == null) return new ArrayList<>();
                        // keep only the last five entries
                        for (int i = lstData.size() - 5 - 1; i >= 0; i--)
                            lstData.remove(i);
                        // The kept entries are sorted in place by getTime in ascending order, so
                        // the oldest comes first.
                        Collections.sort(lstData, new Comparator<CapitalFlowBean>() {

                            @Override
                            public int compare(CapitalFlowBean capitalFlowBean, CapitalFlowBean t1) {
                                return (int) (capitalFlowBean.getTime() - t1.getTime());
                            }
                        });
                        return lstData;
                    }
                })
                .map(new Func1<List<CapitalFlowBean>, List<CapitalFlowBean>>() {
                    @Override
                    public List<CapitalFlowBean> call(List<CapitalFlowBean> lstData) {
                        // pad with empty entries up to five
                        List<CapitalFlowBean> lstTemp = new ArrayList<>();
                        lstTemp.addAll(lstData);
                        // The bound uses lstData.size(), which does not change while lstTemp
                        // grows: with 3 real entries the loop adds 2 CapitalFlowBean(0L, "0")
                        // fillers after them, for 5 in total.
                        for (int i = 0; i < 5 - lstData.size(); i++) {
                            lstTemp.add(new CapitalFlowBean(0L, "0"));
                        }
                        return lstTemp;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches one industry's detail by induCode; non-HK market types use the US path.
     */
    public Observable<IndustryBean> fetchIndustryDetail(MarketType type, String induCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("induCode", induCode);
        String fun;
        if (type == MarketType.HK) {
            fun = "hk_mktinfo_api/fetch_indu_detail";
        } else {
            fun = "us_mktinfo_api/fetch_indu_detail";
        }
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getIndustry(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<IndustryBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Industry history with count points; it shares getHistoryProfit with fetchProfitHistory,
     * while fetchLabIndexHistory calls getHistoryProfitSummary.
     */
    public Observable<HistoryProfitBody> fetchIndustryHistoryProfit(MarketType marketType, String induCode, int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count);
        params.put("induCode", induCode);
        String fun;
        fun = marketType == MarketType.HK ? "hk_mktinfo_api/get_index_of_indu" : "us_mktinfo_api/get_index_of_indu";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);

        return api.getHistoryProfit(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<HistoryProfitBody>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * The net-value curve of a stock or fund: count points, with its benchmark's name.
     */
    public Observable<HistoryProfitBody> getNetProfitHistory(MarketType marketType, String assetId, int count) {
        return fetchProfitHistory(marketType, assetId, count, "get_net_profit_his");
    }

    /**
     * The profit-index curve of a stock or fund: count points, with its benchmark's name.
     */
    public Observable<HistoryProfitBody> getIndexProfitHistory(MarketType marketType, String assetId, int count) {
        return fetchProfitHistory(marketType, assetId, count, "get_index_profit_his");
    }

    /**
     * Shared by the net-profit and index-profit getters, which differ only in the function name
     * appended to the market prefix.
     */
    private Observable<HistoryProfitBody> fetchProfitHistory(MarketType marketType, String assetId, int count, String function) {
        Map<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("count", count);
        // For HK and "get_net_profit_his" the path is "hk_mktinfo_api/get_net_profit_his"; any
        // other market type gets the "us_mktinfo_api/" prefix.
        String fun = (marketType == MarketType.HK ? "hk_mktinfo_api/" : "us_mktinfo_api/") + function;
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getHistoryProfit(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new NoDataResultMapper<HistoryProfitBody>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Fetches one lab's detail by labId and unwraps it from the data field.
     */
    public Observable<LabBean> fetchLabDetail(MarketType marketType, String labId) {
        Map<String, Object> params = new HashMap<>();
        params.put("labId", labId);
        String fun = marketType == MarketType.HK ? "hk_mktinfo_api/fetch_lab_detail" : "us_mktinfo_api/fetch_lab_detail";
        Map<String, String> body = ApiSignHelper.buildRequestParams(params, fun);
        return api.getLab(body)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper<LabBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Unwraps envelopes whose payload sits in the data field; because it runs after observeOn,
     * both the dialog call and the code check happen on the main thread.
     */
    private static class ResultMapper<T> implements Func1<QuotationHttpResult<T>, T> {
        @Override
        public T call(QuotationHttpResult<T> result) {
            // The dialog info is handed to RxUtil.showDialog before the code check, so it is shown
            // for failed responses as well as successful ones.
            RxUtil.showDialog(result.getDialogInfo());
            // Any non-zero code becomes an ApiException carrying the server's code and message;
            // throwing inside map makes RxJava end the stream through onError.
            if (result.getCode() != 0) {
                throw new ApiException(result.getCode(), result.getMessage());
            }
            return result.getData();
        }
    }


    /**
     * Same rule as ResultMapper, dialog first and a non-zero code thrown as ApiException, but for
     * envelopes that carry their payload in the result field.
     */
    private static class NoDataResultMapper<T> implements Func1<QuotationHttpNoDataResult<T>, T> {
        @Override
        public T call(QuotationHttpNoDataResult<T> result) {
            RxUtil.showDialog(result.getDialogInfo());
            if (result.getCode() != 0) {
                throw new ApiException(result.getCode(), result.getMessage());
            }
            return result.getResult();
        }
    }
}
