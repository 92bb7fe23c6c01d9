/*
 * Loads quote data for one stock and turns it into ready-to-draw series for a chart listener:
 * intraday and five-day time-sharing lines, day, week and month candles with moving averages and
 * turnover bars, and KDJ, MACD, RSI, BOLL and volume indicator series. setTrendMode is the entry
 * point: for the chart types it cancels the running request, clears the candle-based lists,
 * records the chart type and starts an RxJava fetch whose result is observed on the Android main
 * thread. Each apply method converts the beans into string or float series, computes axis extremes
 * and passes them through a notify method to the callback when it implements ChartUpdateListener.
 * Socket pushes handled in onReadResponse update the same dayChart and extendedChart data sets
 * that the REST loads fill. After K-line data arrives, the indicator named by the stored skill
 * name is requested, so indicators follow the freshly built candle list.
 */
package com.qiniu.chart.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvotia.wt.main.bean.BOLLBean;
import com.solvotia.wt.main.bean.KDJBean;
import com.solvotia.wt.main.bean.KQuotationBean;
import com.solvotia.wt.main.bean.KQuotationParams;
import com.solvotia.wt.main.bean.MACDBean;
import com.solvotia.wt.main.bean.RSIBean;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.StockChartBean;
import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.bean.USTrendTypeEnum;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.model.FiveDayTimeSharing;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.qiniu.SocketUtil;
import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.chart.view.ResultCallback;
import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.LineChartView;
import com.qiniu.quotation.utils.ReWriteTreeSet;
import com.qiniu.quotation.utils.ScaleUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Extends TimeSharingChart, from which it uses chartType, dayChart, extendedChart, callback,
 * notifySuccess and getPriceRange; chartType decides which loader runs, how fetched results are
 * dispatched and how socket pushes are applied.
 */
public class StockChartPresenter2 extends TimeSharingChart {

    /**
     * Stock whose asset id keys every fetch and socket subscription and filters socket rows; its
     * stkType sets the digits of each candle.
     */
    private StockBaseBean stockBean = null;

    /**
     * Candle series built by buildKParams. It is appended to, not replaced, so it must be cleared
     * through clearCaches before each K-line load. applyVolData and applyBollData read it, and
     * getCandleMap indexes it in step with the MA lists.
     */
    private List<CandleChartView.Candle> candleList = null;
    /**
     * Moving-average strings, one per candle, formatted by NumberUtils.formatDecimal; index i
     * matches candleList index i, which getCandleMap relies on.
     */
    private List<String> ma5List = null;
    private List<String> ma10List = null;
    private List<String> ma20List = null;
    /**
     * One BarItem per candle whose first value is the direction sign (1, -1 or 0) and whose second
     * is the turnover; applyVolData scans it for the maximum.
     */
    private List<BarChartView.BarItem> turnoverList = null;
    /**
     * Filled by applyKdjData and cleared both by loadKdjSkill before each request and by
     * clearCaches.
     */
    private List<String> kdjKList = null;//kdj的K值
    private List<String> kdjDList = null;//kdj的D值
    private List<String> kdjJList = null;//kdj的J值
    /**
     * Candle timestamps in the same order as candleList, passed to the listener as the K-line time
     * axis.
     */
    private List<Long> timeMillisList = null;


    /**
     * Positions in extendedChart's data set where a new calendar day starts; each
     * buildDayBoundaryTimes call rewrites it and getDayBoundaryIndexes exposes it. The first point
     * is never listed, so five days give at most four entries.
     */
    private List<Integer> dayBoundaryIndexes = new ArrayList<>();

    /**
     * MACD series; unlike the candle lists these are cleared only by loadMacdSkill, not by
     * clearCaches.
     */
    private List<String> macdDeaList = new ArrayList<>();//dea
    private List<String> macdDifList = new ArrayList<>();//dif
    private List<LineChartView.LinePoint> macdBarList = new ArrayList<>();//macd

    /**
     * RSI series, emptied by loadRsiSkill just before each request and appended to by
     * applyRsiData.
     */
    private List<String> rsiRList = new ArrayList<>();
    private List<String> rsiSList = new ArrayList<>();
    private List<String> rsiIList = new ArrayList<>();

    /**
     * Bollinger band series; applyBollData sends them together with candleList so the listener can
     * draw the bands over the candles.
     */
    private List<String> bollUpperList = new ArrayList<>();
    private List<String> bollMiddleList = new ArrayList<>();
    private List<String> bollLowerList = new ArrayList<>();

    /**
     * Number of bars requested by each day, week or month K-line load.
     */
    private int barCount = 500;//获取条数
    /**
     * Current time-sharing or K-line request; setTrendMode unsubscribes it before starting
     * another, so a response for an old mode is dropped.
     */
    private Subscription trendSubscription;
    /**
     * Current indicator request, replaced by showSkill and by the indicator cases of setTrendMode
     * after the previous one is unsubscribed.
     */
    private Subscription skillSubscription;
    private final MarketType marketType;
    /**
     * Indicator name read from the "skill" key of the K-line mode JSON; showSkill uses it once
     * K-line data has arrived.
     */
    private String skillName;
    /**
     * Read from the "adjust" JSON key and forwarded unchanged to both K-line and indicator
     * fetches.
     */
    private String adjustType;//k线复权类型

    /**
     * Creates the candle and KDJ lists; the other lists are created at their declarations. Nothing
     * is fetched until setTrendMode is called.
     */
    public StockChartPresenter2(Context context, MarketType marketType, StockBaseBean stockBean) {
        super(context);
        candleList = new ArrayList<>();
        ma5List = new ArrayList<>();
        ma10List = new ArrayList<>();
        ma20List = new ArrayList<>();
        turnoverList = new ArrayList<>();

        kdjKList = new ArrayList<>();
        timeMillisList = new ArrayList<>();
        kdjDList = new ArrayList<>();
        kdjJList = new ArrayList<>();

        Calendar.getInstance();
        this.stockBean = stockBean;
        this.marketType = marketType;
    }

    /**
     * Fetches KDJ values for the period of the current chartType: D, W or M for types 3, 4 and 5,
     * each with K_SKILL_NUM items. For any other chartType the switch leaves the period empty and
     * the count 0, and the request is still sent with those values.
     */
    private Subscription loadKdjSkill() {
        int skillNum = 0;
        String param = "";
        switch (chartType) {
            case 3:
                param = "D";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 4:
                param = "W";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 5:
                param = "M";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
        }
        // Clearing at request time keeps the lists empty while the response is pending;
        // applyKdjData then only appends.
        kdjKList.clear();
        kdjDList.clear();
        kdjJList.clear();

        // observeOn moves onSuccess to the Android main thread, where the lists and the listener
        // are touched.
        return QuotationClient.getInstance().fetchKdj(marketType, stockBean.getAssetId(), param, skillNum, adjustType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<KDJBean>>() {
                    @Override
                    public void onSuccess(List<KDJBean> kdjBeans) {
                        applyKdjData(kdjBeans);
                    }
                });
    }

    /**
     * 请求布林数据
     */
    private Subscription loadBollSkill() {
        // Same period mapping as loadKdjSkill; the band lists are emptied before the request so
        // applyBollData can append from index 0.
        int skillNum = 0;
        String param = "";
        switch (chartType) {
            case 3:
                param = "D";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 4:
                param = "W";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 5:
                param = "M";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
        }
        bollUpperList.clear();
        bollMiddleList.clear();
        bollLowerList.clear();

        return QuotationClient.getInstance().fetchBoll(marketType, stockBean.getAssetId(), param, skillNum, adjustType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<BOLLBean>>() {
                    @Override
                    public void onSuccess(List<BOLLBean> bollBeans) {
                        applyBollData(bollBeans);
                    }
                });
    }

    /**
     * Same period mapping as the other indicator loaders; all three MACD lists are cleared so
     * applyMacdData's appends start from index 0.
     */
    private Subscription loadMacdSkill() {
        int skillNum = 0;
        String param = "";
        switch (chartType) {
            case 3:
                param = "D";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 4:
                param = "W";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 5:
                param = "M";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
        }
        macdDeaList.clear();
        macdDifList.clear();
        macdBarList.clear();

        return QuotationClient.getInstance().fetchMacd(marketType, stockBean.getAssetId(), param, skillNum, adjustType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<MACDBean>>() {
                    @Override
                    public void onSuccess(List<MACDBean> macdBeans) {
                        applyMacdData(macdBeans);
                    }
                });
    }

    /**
     * 获取RSI数据
     */
    private Subscription loadRsiSkill() {
        // Same period mapping; the three RSI series are reset before the request.
        int skillNum = 0;
        String param = "";
        switch (chartType) {
            case 3:
                param = "D";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 4:
                param = "W";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
            case 5:
                param = "M";
                skillNum = ChartType.K_SKILL_NUM.getValue();
                break;
        }
        rsiRList.clear();
        rsiSList.clear();
        rsiIList.clear();

        return QuotationClient.getInstance().fetchRsi(marketType, stockBean.getAssetId(), param, skillNum, adjustType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<RSIBean>>() {
                    @Override
                    public void onSuccess(List<RSIBean> rsiBeans) {
                        applyRsiData(rsiBeans);
                    }
                });
    }

    /**
     * Rebuilds dayChart from a REST intraday response: the new points replace the whole data set,
     * and every derived series is recomputed from that set.
     */
    private void applyOneDayData(TimeSharingApiBean stockChartBean) {
        TreeSet<TimeSharingBean> treeSet = new ReWriteTreeSet<>();
        treeSet.addAll(stockChartBean.getData());

        // A preClose that NumberUtils renders as the text "null" becomes "0.0", because
        // buildVolumeBars parses yesterday's close with Float.parseFloat, which throws on "null".
        String preClose = NumberUtils.toStr(stockChartBean.getPreClose());
        if ("null".equals(preClose)) {
            preClose = "0.0";
        }
        dayChart.setYesterdayClose(preClose);
        // The dark-trading value is stored on dayChart so later socket pushes can resend it
        // through notifyOneDay.
        dayChart.setDarkTs(stockChartBean.getDarkTs());
        dayChart.getDataSet().clear();
        dayChart.getDataSet().addAll(treeSet);

        // Each helper walks the same sorted data set, so index i of the prices, averages and
        // volume bars refers to the same point.
        List<String> nowPrices = extractNowPrices(dayChart);
        List<String> averagePrices = extractAveragePrices(dayChart);
        List<BarChartView.BarItem> volumeBars = buildVolumeBars(dayChart);
        Map<String, String> priceRange = getPriceRange(dayChart);
        String maxPrice = priceRange.get("maxPrice");
        String minPrice = priceRange.get("minPrice");
        String maxTurnover = findMaxTurnover(dayChart);
        // The inherited notifySuccess is called before the data callback, so the listener sees the
        // success signal first.
        notifySuccess(0, "");
        notifyOneDay(nowPrices, averagePrices, volumeBars, maxPrice, minPrice, maxTurnover, stockChartBean.getDarkTs());
    }

    /**
     * Same flow as applyOneDayData against extendedChart, plus the day-start timestamps that
     * divide the five-day axis; no dark-trading value is stored here.
     */
    private void applyFiveDayData(FiveDayTimeSharing stockChartBean) {
        TreeSet<TimeSharingBean> treeSet = new ReWriteTreeSet<>();
        treeSet.addAll(stockChartBean.getData());

        String preClose = NumberUtils.toStr(stockChartBean.getPreClose());
        if ("null".equals(preClose)) {
            preClose = "0.0";
        }
        extendedChart.setYesterdayClose(preClose);
        extendedChart.getDataSet().clear();
        extendedChart.getDataSet().addAll(treeSet);

        List<String> nowPrices = extractNowPrices(extendedChart);
        List<String> averagePrices = extractAveragePrices(extendedChart);
        List<BarChartView.BarItem> volumeBars = buildVolumeBars(extendedChart);
        Map<String, String> priceRange = getPriceRange(extendedChart);
        String maxPrice = priceRange.get("maxPrice");
        String minPrice = priceRange.get("minPrice");
        String maxTurnover = findMaxTurnover(extendedChart);
        // Also refreshes dayBoundaryIndexes as a side effect.
        List<Long> dayBoundaryTimes = buildDayBoundaryTimes(extendedChart);
        notifySuccess(0, "");
        notifyFiveDay(nowPrices, averagePrices, volumeBars, dayBoundaryTimes, maxPrice, minPrice, maxTurnover);
    }

    /**
     * Requests intraday data for the given trend type; the result reaches applyOneDayData on the
     * main thread.
     */
    private Subscription loadOneDay(USTrendTypeEnum type) {
        return QuotationClient.getInstance().fetchTimeSharing(marketType, type, stockBean.getAssetId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TimeSharingApiBean>() {
                    @Override
                    public void onSuccess(TimeSharingApiBean timeSharingApiBean) {
                        applyOneDayData(timeSharingApiBean);
                    }
                });
    }

    /**
     * Requests five-day data for the stock; the result reaches applyFiveDayData on the main
     * thread.
     */
    private Subscription loadFiveDay() {
        return QuotationClient.getInstance().fetchFiveDayTimeSharing(marketType, stockBean.getAssetId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<FiveDayTimeSharing>() {
                    @Override
                    public void onSuccess(FiveDayTimeSharing fiveDayTimeSharing) {
                        applyFiveDayData(fiveDayTimeSharing);
                    }
                });
    }

    /**
     * Fetches count historical bars for period D, W or M with the given adjustment. onSuccess
     * picks the apply method from chartType at the time the response arrives and ignores types
     * other than 3, 4 and 5.
     */
    private Subscription loadKline(String type, int count, final String adjust) {

        return QuotationClient.getInstance().fetchHistoryQuotation(marketType, stockBean.getAssetId(), type, count, adjust)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<KQuotationBean>>(true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        // Failures are only logged; the listener receives no callback.
                        LogUtils.error(e, e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<KQuotationBean> kQuotationBeans) {
                        if (chartType == 3) {
                            applyDayKData(kQuotationBeans);
                        } else if (chartType == 4) {
                            applyWeekKData(kQuotationBeans);
                        } else if (chartType == 5) {
                            applyMonthKData(kQuotationBeans);
                        }
                    }
                });
    }

    /**
     * Appends one DIF, DEA and histogram entry per bean, in response order. The histogram value is
     * formatted to a string and parsed back to a float for the LinePoint.
     */
    private void applyMacdData(List<MACDBean> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            MACDBean macd = beanList.get(i);
            macdDifList.add(NumberUtils.toStr(macd.getDif()));
            macdDeaList.add(NumberUtils.toStr(macd.getDea()));

            String data = NumberUtils.toStr(macd.getMacd());
            macdBarList.add(new LineChartView.LinePoint((float) NumberUtils.toDouble(data)));
        }
        notifySuccess(0, "");
        notifyMacd(macdDifList, macdDeaList, macdBarList);
    }

    private void applyRsiData(List<RSIBean> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            RSIBean rsiBean = beanList.get(i);
            rsiRList.add(NumberUtils.toStr(rsiBean.getSkillR()));
            rsiSList.add(NumberUtils.toStr(rsiBean.getSkillS()));
            rsiIList.add(NumberUtils.toStr(rsiBean.getSkillI()));
        }
        notifySuccess(0, "");
        notifyRsi(rsiRList, rsiSList, rsiIList);
    }

    /**
     * Fills the three band lists; candleList is passed as is, so it holds whatever the last K-line
     * load built.
     */
    private void applyBollData(List<BOLLBean> bollBeans) {
        for (int i = 0; i < bollBeans.size(); i++) {
            BOLLBean bollBean = bollBeans.get(i);
            bollUpperList.add(NumberUtils.toStr(bollBean.getSkillUp()));
            bollMiddleList.add(NumberUtils.toStr(bollBean.getSkillMiddle()));
            bollLowerList.add(NumberUtils.toStr(bollBean.getSkillDown()));
        }

        notifySuccess(0, "");
        notifyBollData(candleList, bollUpperList, bollMiddleList, bollLowerList);
    }

    /**
     * 处理接口调回来的月k线,周K线,日K线数据
     */
    private void applyMonthKData(List<KQuotationBean> kQuotationBeans) {
        // A list that ListUtils treats as empty is dropped with no callback. Otherwise the candles
        // are built, the month listener is updated, and only then is the stored indicator
        // requested, so indicators are fetched after the candles exist.
        if (ListUtils.isNotEmpty(kQuotationBeans)) {
            KQuotationParams kQuotationParams = buildKParams(kQuotationBeans);
            notifySuccess(0, "");
            notifyKMonth(kQuotationParams);
            showSkill(skillName);//显示不同的控制线
        }
    }

    /**
     * Week counterpart of applyMonthKData; only the listener method differs.
     */
    private void applyWeekKData(List<KQuotationBean> kQuotationBeans) {
        if (ListUtils.isNotEmpty(kQuotationBeans)) {
            KQuotationParams kQuotationParams = buildKParams(kQuotationBeans);
            notifySuccess(0, "");
            notifyKWeek(kQuotationParams);
            showSkill(skillName);//显示不同的控制线
        }
    }

    /**
     * Day counterpart of applyMonthKData; only the listener method differs.
     */
    private void applyDayKData(List<KQuotationBean> kQuotationBeans) {
        if (ListUtils.isNotEmpty(kQuotationBeans)) {
            KQuotationParams kQuotationParams = buildKParams(kQuotationBeans);
            notifySuccess(0, "");
            notifyKDay(kQuotationParams);
            showSkill(skillName);//显示不同的控制线
        }
    }

    /**
     * 根据返回控制线名称和跟新图表
     */
    private void showSkill(String name) {
        // Names other than the five cases, and null, are ignored. These loads are stored in
        // skillSubscription, so a later indicator switch cancels them.
        if (name == null) return;
        if (skillSubscription != null) {
            skillSubscription.unsubscribe();
        }
        // The vol case is computed locally from turnoverList, so skillSubscription is not
        // reassigned for it.
        switch (name) {
            case "vol":
                applyVolData();
                break;
            case "kdj":
                skillSubscription = loadKdjSkill();
                break;
            case "macd":
                skillSubscription = loadMacdSkill();
                break;
            case "boll":
                skillSubscription = loadBollSkill();
                break;
            case "rsi":
                skillSubscription = loadRsiSkill();
                break;
        }
    }

    /**
     * Appends the K, D and J strings of each bean, then notifies; the lists were emptied by
     * loadKdjSkill.
     */
    private void applyKdjData(List<KDJBean> kdjBeans) {
        for (int i = 0; i < kdjBeans.size(); i++) {
            KDJBean item = kdjBeans.get(i);
            kdjKList.add(NumberUtils.toStr(item.getSkillK()));
            kdjDList.add(NumberUtils.toStr(item.getSkillD()));
            kdjJList.add(NumberUtils.toStr(item.getSkillJ()));
        }
        notifySuccess(0, "");
        notifyKdj(kdjKList, kdjDList, kdjJList);
    }

    /**
     * Finds the largest turnover among the last K_MONTH_BIG candles and sends the whole
     * turnoverList with that maximum as a string. Nothing is sent when turnoverList is empty.
     */
    private void applyVolData() {
        if (turnoverList != null && !turnoverList.isEmpty()) {
            float maxPrice = 0;
            // cut is the first index of the window: for example 8 candles and a window of 5 give
            // cut 3, so indices 3 to 7 are scanned. A list shorter than the window gives a
            // negative value, clamped to 0.
            int cut = candleList.size() - ChartType.K_MONTH_BIG.getValue();
            cut = cut > 0 ? cut : 0;

            for (int i = cut; i < candleList.size(); i++) {
                CandleChartView.Candle item = candleList.get(i);
                // The first scanned index seeds the maximum, so the result does not depend on the
                // initial 0.
                if (i == 0 || i == cut) {
                    maxPrice = turnoverList.get(i).getPrice();
                } else {
                    if (maxPrice > turnoverList.get(i).getPrice()) {

                    } else {
                        maxPrice = turnoverList.get(i).getPrice();
                    }
                }
            }
            notifySuccess(0, "");
            notifyVol(turnoverList, "" + maxPrice);
        }
    }

    /**
     * Forwards the socket's base quote fields to the listener; any exception the listener throws
     * is logged and not rethrown.
     */
    private void notifyBaseStockPrice(String market_status, String dark_ts, String last_price, String low_price, String high_price, double change_percent) {
        // Data goes only to a callback that implements ChartUpdateListener; any other callback
        // gets nothing from these methods.
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {
                listener.updateBaseStockPriceData(market_status,
                        dark_ts,
                        last_price,
                        low_price,
                        high_price,
                        change_percent
                );
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * The notify methods share one shape: type check, cast, call, then catch and log, so an
     * exception from the listener stops here instead of reaching the Rx subscriber or socket
     * handler that called it.
     */
    private void notifyKDay(KQuotationParams kQuotationParams) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateKDayData(kQuotationParams);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }

        }
    }

    private void notifyKMonth(KQuotationParams kQuotationParams) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateKMonthData(kQuotationParams);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    private void notifyKWeek(KQuotationParams kQuotationParams) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateKWeekData(kQuotationParams);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * The day-start timestamps arrive under the parameter name timeMillisList, which hides the
     * field of that name, and are passed on as the listener's dayBoundaryTimes.
     */
    private void notifyFiveDay(List<String> nowPrices,
                               List<String> averagePrices,
                               List<BarChartView.BarItem> volumeBars,
                               List<Long> timeMillisList,
                               String maxPrice,
                               String minPrice,
                               String maxTurnover) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateFiveDayData(nowPrices, averagePrices, volumeBars, timeMillisList, maxPrice, minPrice, maxTurnover);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * darkTs is passed through from the REST response or from dayChart.
     */
    private void notifyOneDay(List<String> nowPrices, List<String> averagePrices,
                              List<BarChartView.BarItem> volumeBars,
                              String maxPrice,
                              String minPrice,
                              String maxTurnover,
                              String darkTs) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;

            try {

                listener.updateOneDayData(nowPrices, averagePrices, volumeBars, maxPrice, minPrice, maxTurnover, darkTs);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }


    private void notifyKdj(List<String> kdjKList, List<String> kdjDList, List<String> kdjJList) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateKDJData(kdjKList, kdjDList, kdjJList);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    private void notifyBollData(List<CandleChartView.Candle> candleList,
                                List<String> bollUpperList,
                                List<String> bollMiddleList,
                                List<String> bollLowerList) {

        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateBOLLData(
                        candleList,
                        bollUpperList,
                        bollMiddleList,
                        bollLowerList);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * maxPrice here is the largest turnover found by applyVolData, not a price.
     */
    private void notifyVol(List<BarChartView.BarItem> volList, String maxPrice) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateVOLData(volList, maxPrice);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    private void notifyMacd(List<String> macdDifList, List<String> macdDeaList, List<LineChartView.LinePoint> macdBarList) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateMACDData(macdDifList, macdDeaList, macdBarList);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }

    }

    private void notifyRsi(List<String> rsiRList, List<String> rsiSList, List<String> rsiIList) {
        if (callback != null && callback instanceof ChartUpdateListener) {
            ChartUpdateListener listener = (ChartUpdateListener) callback;
            try {

                listener.updateRSIData(rsiRList, rsiSList, rsiIList);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * 生成给K线图表用的参数
     */
    private KQuotationParams buildKParams(List<KQuotationBean> kQuotationBeans) {
        // Converts each bean into a candle plus parallel MA, turnover and time entries, appending
        // them to the shared lists; reserved holds the bean's index in this response. Because it
        // appends, the caller must clear the lists first, which setTrendMode does through
        // clearCaches.
        for (int i = 0; i < kQuotationBeans.size(); i++) {
            KQuotationBean item = kQuotationBeans.get(i);
            CandleChartView.Candle c = new CandleChartView.Candle();
            c.setReserved(i);
            c.setTime(NumberUtils.toLong(item.getTimeMillis()));
            c.setOpen((float) NumberUtils.toDouble(item.getOpenPrice()));
            c.setHigh((float) NumberUtils.toDouble(item.getHeightPrice()));
            c.setLow((float) NumberUtils.toDouble(item.getLowPrice()));
            c.setClose((float) NumberUtils.toDouble(item.getClosePrice()));
            c.setPreClose((float) NumberUtils.toDouble(item.getYesterdayPrice()));
            c.setDigits(stockBean.getStkType());

            candleList.add(c);
            ma5List.add(NumberUtils.formatDecimal(item.getMa5()));
            ma10List.add(NumberUtils.formatDecimal(item.getMa10()));
            ma20List.add(NumberUtils.formatDecimal(item.getMa20()));

            // Direction sign for the turnover bar: a close above the open is up and below it is
            // down; on a flat candle the close is compared with the previous close. Example: open
            // 10, close 10 and preClose 9.5 give 1; all three equal give 0.
            double direction = 0;
            if (c.getOpen() < c.getClose()) {
                direction = 1;
            } else if (c.getOpen() > c.getClose()) {
                direction = -1;
            } else {
                if (c.getClose() > c.getPreClose()) {
                    direction = 1;
                } else if (c.getClose() < c.getPreClose()) {
                    direction = -1;
                }
            }
            turnoverList.add(new BarChartView.BarItem(direction, (float) NumberUtils.toDouble(item.getTurnover())));
            timeMillisList.add(NumberUtils.toLong(item.getTimeMillis()));
        }
        // The extremes are taken over the last K_MONTH_BIG candles only, the same window
        // applyVolData uses.
        int cut = candleList.size() - ChartType.K_MONTH_BIG.getValue();
        cut = cut > 0 ? cut : 0;

        float maxPrice = 0;
        float minPrice = 0;
        float maxTurnover = 0;

        for (int i = cut; i < candleList.size(); i++) {
            CandleChartView.Candle item = candleList.get(i);
            // The first index of the window seeds max, min and turnover; later indices widen them.
            if (i == 0 || i == cut) {
                maxPrice = item.getHigh();
                minPrice = item.getLow();
                maxTurnover = turnoverList.get(i).getPrice();

            } else {
                if (item.getHigh() > maxPrice) {
                    maxPrice = item.getHigh();
                }
                if (item.getLow() < minPrice) {
                    // After the seed, only positive lows can lower minPrice.
                    if (item.getLow() > 0) {
                        minPrice = item.getLow();
                    }
                }

                if (maxTurnover > turnoverList.get(i).getPrice()) {

                } else {
                    maxTurnover = turnoverList.get(i).getPrice();
                }
            }
        }
        KQuotationParams kQuotationParams = new KQuotationParams();
        kQuotationParams.setCandleLineBeanList(candleList);
        kQuotationParams.setMa5List(ma5List);
        kQuotationParams.setMa10List(ma10List);
        kQuotationParams.setMa20List(ma20List);
        kQuotationParams.setTurnoverList(turnoverList);
        kQuotationParams.setTimeMills(timeMillisList);

        // The extremes are stored as strings of the float values, for example "12.5".
        kQuotationParams.setMaxPrice("" + maxPrice);
        kQuotationParams.setMinPrice("" + minPrice);
        kQuotationParams.setMaxTurnover("" + maxTurnover);

        return kQuotationParams;
    }

    /**
     * Collects average prices in data-set order, one per point.
     */
    private List<String> extractAveragePrices(StockChartBean<TimeSharingBean> chartBean) {
        TreeSet<TimeSharingBean> dataSet = chartBean.getDataSet();
        List<String> result = new ArrayList<>();
        for (TimeSharingBean timeSharingBean : dataSet) {
            result.add(timeSharingBean.getAveragePrice());
        }
        return result;
    }

    /**
     * Returns the largest turnover in the data set as a string; an empty set returns "0.0". Every
     * nowPrice and turnover is parsed with Float.parseFloat, so a non-numeric value throws
     * NumberFormatException to the caller.
     */
    private String findMaxTurnover(StockChartBean<TimeSharingBean> chartBean) {
        TreeSet<TimeSharingBean> data = chartBean.getDataSet();
        float maxTurnover = 0f;
        float minPrice = 0f;
        float maxPrice = 0f;

        int index = 0;

        for (TimeSharingBean bean : data) {
            if (index == 0) {
                minPrice = Float.parseFloat(bean.getNowPrice());
                maxTurnover = Float.parseFloat(bean.getTurnover());
            } else {
                if (maxTurnover > Float.parseFloat(bean.getTurnover())) {

                } else {
                    maxTurnover = Float.parseFloat(bean.getTurnover());
                }

            }

            if (Float.parseFloat(bean.getNowPrice()) > maxPrice) {
                maxPrice = Float.parseFloat(bean.getNowPrice());
            }

            if (Float.parseFloat(bean.getNowPrice()) < minPrice) {
                minPrice = Float.parseFloat(bean.getNowPrice());
            }


            index++;
        }
        return maxTurnover + "";
    }

    /**
     * Collects now prices in the same order as extractAveragePrices and buildVolumeBars.
     */
    private List<String> extractNowPrices(StockChartBean<TimeSharingBean> dayChart) {
        TreeSet<TimeSharingBean> dataSet = dayChart.getDataSet();
        List<String> nowPrices = new ArrayList<>();
        for (TimeSharingBean timeSharingBean : dataSet) {
            nowPrices.add(timeSharingBean.getNowPrice());
        }
        return nowPrices;
    }

    /**
     * Returns the timestamp of the first point and of each later point that starts a new calendar
     * day, and records those later points' positions in dayBoundaryIndexes. For HK codes the
     * calendars keep the device's default time zone; for other codes they use America/New_York.
     */
    private List<Long> buildDayBoundaryTimes(StockChartBean<TimeSharingBean> chartBean) {
        dayBoundaryIndexes.clear();
        List<Long> result = new ArrayList<>();
        Calendar currentDay;
        Calendar previousDay;
        if (StockCodeHelper.isHkStock(stockBean.getAssetId())) {
            currentDay = Calendar.getInstance(Locale.CHINA);
            previousDay = Calendar.getInstance(Locale.CHINA);
        } else {
            TimeZone timeZone = TimeZone.getTimeZone("America/New_York");

            currentDay = Calendar.getInstance(Locale.US);
            currentDay.setTimeZone(timeZone);

            previousDay = Calendar.getInstance(Locale.US);
            previousDay.setTimeZone(timeZone);
        }

        int index = 0;
        TimeSharingBean temp;

        Iterator<TimeSharingBean> iterator = chartBean.getDataSet().iterator();
        while (iterator.hasNext()) {
            temp = iterator.next();

            long timeMillis = temp.getTimeMillis();
            currentDay.setTimeInMillis(timeMillis);
            // previousDay moves only when a boundary is recorded, so each point is compared with
            // the start of its current day. Example: points at Mon 09:30, Mon 15:59 and Tue 09:30
            // give timestamps from positions 0 and 2 and indexes [2].
            if (index == 0) {
                previousDay.setTimeInMillis(timeMillis);
                result.add(temp.getTimeMillis());
            } else {
                if (currentDay.get(Calendar.DAY_OF_YEAR) != previousDay.get(Calendar.DAY_OF_YEAR)) {
                    // A day change is recorded only when both points fall in the same calendar
                    // year.
                    if (currentDay.get(Calendar.YEAR) == previousDay.get(Calendar.YEAR)) {
                        dayBoundaryIndexes.add(index);
                        result.add(temp.getTimeMillis());
                        previousDay.setTimeInMillis(timeMillis);
                    }
                }
            }
            index++;
        }

        return result;

    }

    /**
     * Builds one bar per point: the first value is the price change from the previous point,
     * starting from yesterday's close, and the second is the turnover. Example: close 10.0, then
     * prices 10.2 and 10.1 give changes of about +0.2 and -0.1. Yesterday's close must parse as a
     * float whenever the set is non-empty.
     */
    private List<BarChartView.BarItem> buildVolumeBars(StockChartBean<TimeSharingBean> chartBean) {
        TreeSet<TimeSharingBean> dataSet = chartBean.getDataSet();
        List<BarChartView.BarItem> volumeBars = new ArrayList<>();
        float previousPrice = 0;
        int index = 0;
        for (TimeSharingBean timeSharingBean : dataSet) {
            if (index == 0) {
                previousPrice = Float.parseFloat(chartBean.getYesterdayClose());
            }
            volumeBars.add(new BarChartView.BarItem(
                    Float.parseFloat(timeSharingBean.getNowPrice()) - previousPrice,
                    Float.parseFloat(timeSharingBean.getTurnover())
            ));
            previousPrice = Float.parseFloat(timeSharingBean.getNowPrice());
            index++;
        }
        return volumeBars;
    }

    /**
     * Returns the live list, which the next buildDayBoundaryTimes call clears and refills.
     */
    public List<Integer> getDayBoundaryIndexes() {
        return dayBoundaryIndexes;
    }

    /**
     * Returns the display fields of the candle at the given index, or null when the index is past
     * the end. change is close minus preClose, and changepercent is that difference divided by
     * preClose times 100: close 11 and preClose 10 give 1.0 and 10.0.
     */
    public Map<String, String> getCandleMap(int curSelectedIndex) {
        Map<String, String> map = new HashMap<>();

        if (curSelectedIndex < candleList.size()) {
            CandleChartView.Candle c = candleList.get(curSelectedIndex);
            map.put("date", c.getTime() + "");
            map.put("hight", c.getHigh() + "");
            map.put("low", c.getLow() + "");
            map.put("close", c.getClose() + "");

            float preClose = c.getPreClose();
            map.put("change", "" + (c.getClose() - preClose));
            map.put("open", c.getOpen() + "");
            map.put("changepercent", "" + (c.getClose() - preClose) / preClose * 100);//涨跌幅
            map.put("yesterday", preClose + "");

            map.put("ma5", ma5List.get(curSelectedIndex));
            map.put("ma10", ma10List.get(curSelectedIndex));
            map.put("ma20", ma20List.get(curSelectedIndex));

            return map;
        } else {
            return null;
        }

    }

    /**
     * Produces SectionNum evenly spaced labels from the upper bound down to the lower bound
     * computed by ScaleUtils. Example: with bounds 12 and 8 and 5 sections, interval is 1 and the
     * labels are 12.0, 11.0, 10.0, 9.0 and 8.0. Both price strings must parse as floats.
     */
    public Map<String, List<String>> buildYAxisScale(int SectionNum, String minPrice, String maxPrice) {
        float minValue = Float.parseFloat(minPrice);
        float maxValue = Float.parseFloat(maxPrice);
        float max = ScaleUtils.upperBound(minValue, maxValue, SectionNum);
        float min = ScaleUtils.lowerBound(minValue, maxValue, SectionNum);
        float interval = (max - min) / (SectionNum - 1);
        List<String> leftScale = new ArrayList<>();
        List<String> rightScale = new ArrayList<>();//右侧刻度，保持为空
        for (int i = 0; i < SectionNum; i++) {
            leftScale.add(max-interval*i+"");
        }
        Map map = new HashMap<String, List<String>>();
        map.put("leftscale", leftScale);
        map.put("rightscale", rightScale);

        return map;
    }


    /**
     * Subscribes this stock's asset id with code "102" on the US socket for the US market and on
     * the HK socket for any other market; unsubscribeSocket makes the same choice.
     */
    public void subscribeSocket() {
        List<String> list = new ArrayList();
        list.add(stockBean.getAssetId());
        if (marketType == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", list);
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", list);
        }
    }

    public void unsubscribeSocket() {
        List<String> list = new ArrayList();
        list.add(stockBean.getAssetId());
        if (marketType == MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", list);
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", list);
        }
    }

    /**
     * Handles socket packages by header command; packages with other commands are ignored. Each
     * branch updates dayChart or extendedChart and notifies the listener according to chartType.
     */
    @Override
    public void onReadResponse(Context context, String channel_id, TcpPackage tp) {
        if (tp.getHeader().getCommand() == 8) {//清空当日分时数据并刷新

            // The data set is emptied before the series are rebuilt, so the listener receives
            // empty price, average and volume lists.
            dayChart.getDataSet().clear();
            List<String> nowPrices = extractNowPrices(dayChart);
            List<String> averagePrices = extractAveragePrices(dayChart);
            List<BarChartView.BarItem> volumeBars = buildVolumeBars(dayChart);
            double yesterday =0;
            try {
                yesterday = Double.parseDouble(dayChart.getYesterdayClose());
            } catch (NumberFormatException e) {
                LogUtils.error(e, e.getMessage());
            }
            // With no points left, the axis is set ten percent either side of yesterday's close:
            // 10 gives about 11 and 9. An unparsable close leaves yesterday at 0, so both bounds
            // become 0.
            String maxPrice = (yesterday*1.1)+"";
            String minPrice = (yesterday*0.9)+"";
            String maxTurnover = findMaxTurnover(dayChart);
            if (chartType == 1) {
                notifyOneDay(nowPrices, averagePrices, volumeBars, maxPrice, minPrice, maxTurnover, dayChart.getDarkTs());
            } else if (chartType == 2) {
                // For the five-day type the whole five-day series is requested again over REST.
                setTrendMode(2, null, null);
            }
        } else if (tp.getHeader().getCommand() == 4) {//分时数据推送
            // The body is a JSON array of rows; each row is a positional array whose element 0 is
            // an asset id, compared case-insensitively with this stock.
            String json = tp.getBody().toString();
            try {
                JSONArray array = new JSONArray(json);
                ReWriteTreeSet<TimeSharingBean> timeSharingBeanTreeSet = new ReWriteTreeSet<>();
                if (chartType == 1) {
                    timeSharingBeanTreeSet.clear();
                    String preClose = "";
                    // Rows for other assets are skipped. Fields are read by position: time at 1,
                    // price at 2, average at 3, yesterday's close at 4, turnover at 5, the
                    // add-five flag at 6 and open at 7, with defaults when a position is absent.
                    for (int i = 0; i < array.length(); i++) {

                        JSONArray arrayOfCommand = array.getJSONArray(i);
                        if (arrayOfCommand.optString(0).equalsIgnoreCase(stockBean.getAssetId())) {

                            TimeSharingBean bean = new TimeSharingBean();
                            bean.setTimeMillis(arrayOfCommand.optLong(1, 0l));
                            bean.setNowPrice(arrayOfCommand.optString(2, "0"));
                            bean.setAveragePrice(arrayOfCommand.optString(3, "0"));
                            bean.setTurnover(arrayOfCommand.optString(5, "0"));
                            bean.setIsAddFive(arrayOfCommand.optString(6, "N"));
                            preClose = arrayOfCommand.optString(4, "0");
                            bean.setOpen(arrayOfCommand.optString(7, "0"));
                            timeSharingBeanTreeSet.add(bean);
                        }
                    }
                    // Yesterday's close comes from the last matching row. New points are merged
                    // into the existing data set, and all series are then recomputed from the
                    // whole set.
                    dayChart.setYesterdayClose(preClose);
                    dayChart.getDataSet().addAll(timeSharingBeanTreeSet);

                    List<String> nowPrices = extractNowPrices(dayChart);
                    List<String> averagePrices = extractAveragePrices(dayChart);
                    List<BarChartView.BarItem> volumeBars = buildVolumeBars(dayChart);
                    Map<String, String> priceRange = getPriceRange(dayChart);
                    String maxPrice = priceRange.get("maxPrice");
                    String minPrice = priceRange.get("minPrice");
                    String maxTurnover = findMaxTurnover(dayChart);
                    notifyOneDay(nowPrices, averagePrices, volumeBars, maxPrice, minPrice, maxTurnover, dayChart.getDarkTs());

                } else if (chartType == 2) {
                    timeSharingBeanTreeSet.clear();
                    for (int i = 0; i < array.length(); i++) {

                        JSONArray arrayOfCommand = array.getJSONArray(i);
                        if (arrayOfCommand.optString(0).equalsIgnoreCase(stockBean.getAssetId())) {

                            TimeSharingBean bean = new TimeSharingBean();
                            bean.setTimeMillis(arrayOfCommand.optLong(1, 0l));
                            bean.setNowPrice(arrayOfCommand.optString(2, "0"));
                            bean.setAveragePrice(arrayOfCommand.optString(3, "0"));
                            bean.setTurnover(arrayOfCommand.optString(5, "0"));
                            bean.setIsAddFive(arrayOfCommand.optString(6, "N"));
                            String preClose = arrayOfCommand.optString(4, "0");
                            bean.setOpen(arrayOfCommand.optString(7, "0"));

                            // For the five-day chart only rows flagged "Y" at position 6 are
                            // merged into extendedChart; its yesterday's close is left as it was.
                            if (TextUtils.equals(bean.getIsAddFive(), "Y")) {
                                timeSharingBeanTreeSet.add(bean);
                            }
                        }
                    }

                    extendedChart.getDataSet().addAll(timeSharingBeanTreeSet);

                    List<String> nowPrices = extractNowPrices(extendedChart);
                    List<String> averagePrices = extractAveragePrices(extendedChart);
                    List<BarChartView.BarItem> volumeBars = buildVolumeBars(extendedChart);
                    Map<String, String> priceRange = getPriceRange(extendedChart);
                    String maxPrice = priceRange.get("maxPrice");
                    String minPrice = priceRange.get("minPrice");
                    String maxTurnover = findMaxTurnover(extendedChart);
                    List<Long> dayBoundaryTimes = buildDayBoundaryTimes(extendedChart);
                    notifyFiveDay(nowPrices, averagePrices, volumeBars, dayBoundaryTimes, maxPrice, minPrice, maxTurnover);

                }
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        } else if (tp.getHeader().getCommand() == 9) {//返回股票基本信息
            try {
                String json = tp.getBody().toString();
                JSONArray array = new JSONArray(json);
                // Reads the first inner array: market status at 1, dark value at 2, last, low and
                // high price at 3 to 5, and change percent at 6. Without an inner array the
                // listener still gets the defaults "0" and 0; a missing position 6 yields NaN from
                // optDouble.
                array = array.optJSONArray(0);
                double change_percent=0;
                String last_price="0";
                String low_price="0";
                String high_price="0";
                String dark_ts="0";
                String market_status="0";
                if (array!=null){
                     market_status=array.optString(1);
                     dark_ts=array.optString(2);
                     last_price=array.optString(3);
                     low_price=array.optString(4);
                     high_price=array.optString(5);
                     change_percent=array.optDouble(6);

                }

                notifyBaseStockPrice(market_status,
                        dark_ts,
                        last_price,
                        low_price,
                        high_price,
                        change_percent

                );


            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * After the inherited connection handling, the candle-based caches are cleared while an
     * intraday or five-day chart type (1 or 2) is active.
     */
    @Override
    public void onConnectionSuccess(Context context, String channel_id, Intent intent) {
        super.onConnectionSuccess(context, channel_id, intent);
        switch (chartType) {
            case 1:
                clearCaches();
                break;
            case 2:
                clearCaches();
                break;
        }
    }

    /**
     * Empties the candle, MA, turnover, time and KDJ lists; the MACD, RSI and BOLL lists and the
     * time-sharing data sets are left untouched.
     */
    private void clearCaches() {
        candleList.clear();
        ma5List.clear();
        ma10List.clear();
        ma20List.clear();
        turnoverList.clear();

        timeMillisList.clear();
        kdjKList.clear();
        kdjDList.clear();
        kdjJList.clear();
    }

    /**
     * Applies only when chartType is 1 and the text is non-empty. Each matching row is merged into
     * dayChart and the listener is notified once per row, so a payload with three matching rows
     * gives three updates.
     */
    public void applyOneDayJson(String json) {
        if (chartType == 1 && !TextUtils.isEmpty(json)) {
        } else {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            ReWriteTreeSet<TimeSharingBean> timeSharingBeanTreeSet = new ReWriteTreeSet<>();
            for (int i = 0; i < array.length(); i++) {

                JSONArray arrayOfCommand = array.getJSONArray(i);
                // Each matching row also overwrites yesterday's close, so the last row's value is
                // the one that stays.
                if (arrayOfCommand.optString(0).equalsIgnoreCase(stockBean.getAssetId())) {

                    TimeSharingBean bean = new TimeSharingBean();
                    bean.setTimeMillis(arrayOfCommand.optLong(1, 0l));
                    bean.setNowPrice(arrayOfCommand.optString(2, "0"));
                    bean.setAveragePrice(arrayOfCommand.optString(3, "0"));
                    bean.setTurnover(arrayOfCommand.optString(5, "0"));
                    bean.setIsAddFive(arrayOfCommand.optString(6, "N"));
                    String preClose = arrayOfCommand.optString(4, "0");
                    bean.setOpen(arrayOfCommand.optString(7, "0"));
                    timeSharingBeanTreeSet.add(bean);
                    dayChart.setYesterdayClose(preClose);
                    dayChart.getDataSet().addAll(timeSharingBeanTreeSet);
                    List<String> nowPrices = extractNowPrices(dayChart);
                    List<String> averagePrices = extractAveragePrices(dayChart);
                    List<BarChartView.BarItem> volumeBars = buildVolumeBars(dayChart);
                    Map<String, String> priceRange = getPriceRange(dayChart);
                    String maxPrice = priceRange.get("maxPrice");
                    String minPrice = priceRange.get("minPrice");
                    String maxTurnover = findMaxTurnover(dayChart);
                    notifyOneDay(nowPrices, averagePrices, volumeBars, maxPrice, minPrice, maxTurnover, dayChart.getDarkTs());
                }
            }
        } catch (Exception e) {

            LogUtils.error(e, e.getMessage());
        }
    }

    private void ignoreJson(JSONObject json) {

    }

    /**
     * Adds this object as a listener on both market sockets whatever the market type;
     * unregisterSocket removes it from both.
     */
    public void registerSocket() {
        SocketUtil.SINGLETON_HK.addListener(this);
        SocketUtil.SINGLETON_US.addListener(this);
    }

    public void unregisterSocket() {
        SocketUtil.SINGLETON_HK.removeListener(this);
        SocketUtil.SINGLETON_US.removeListener(this);
    }

    /**
     * Switches the chart mode. Types 1 to 5 cancel the current trend request, clear the candle
     * caches and start a load; for 3 to 5 json must be non-null and supplies the skill and adjust
     * values. Types 8, 10, 11 and 12 reload the KDJ, MACD, RSI or BOLL series with a new adjust
     * value, and 9 resends volume.
     */
    public void setTrendMode(int type, USTrendTypeEnum trendType, JSONObject json) {
        switch (type) {
            case 1:
                if (trendSubscription != null) {
                    trendSubscription.unsubscribe();
                }
                clearCaches();
                trendSubscription = loadOneDay(trendType);
                chartType = type;

                break;
            case 2:
                if (trendSubscription != null) {
                    trendSubscription.unsubscribe();
                }
                clearCaches();
                trendSubscription = loadFiveDay();
                chartType = type;
                break;
            case 3:
                if (trendSubscription != null) {
                    trendSubscription.unsubscribe();
                }
                clearCaches();
                skillName = json.optString("skill");
                adjustType = json.optString("adjust");
                // chartType is set before loadKline, so its onSuccess dispatches to the matching
                // apply method and the indicator loaders pick the matching period.
                chartType = type;

                trendSubscription = loadKline("D", barCount, adjustType);
                break;
            case 4:
                if (trendSubscription != null) {
                    trendSubscription.unsubscribe();
                }
                clearCaches();
                skillName = json.optString("skill");
                adjustType = json.optString("adjust");
                chartType = type;

                trendSubscription = loadKline("W", barCount, adjustType);
                break;
            case 5:
                if (trendSubscription != null) {
                    trendSubscription.unsubscribe();
                }
                clearCaches();
                skillName = json.optString("skill");
                adjustType = json.optString("adjust");
                chartType = type;
                trendSubscription = loadKline("M", barCount, adjustType);
                break;
            case 7:
                ignoreJson(json);
                break;
            // Volume is computed from the turnoverList already built, so nothing is fetched,
            // though the pending indicator request is still cancelled.
            case 9:
                if (skillSubscription != null) {
                    skillSubscription.unsubscribe();
                }
                applyVolData();
                break;
            // The indicator cases keep chartType and the candles and only refetch with the new
            // adjust value; json must be non-null.
            case 8:
                if (skillSubscription != null) {
                    skillSubscription.unsubscribe();
                }
                adjustType = json.optString("adjust");
                skillSubscription = loadKdjSkill();
                break;
            case 10:
                if (skillSubscription != null) {
                    skillSubscription.unsubscribe();
                }
                adjustType = json.optString("adjust");
                skillSubscription = loadMacdSkill();
                break;
            case 11:
                if (skillSubscription != null) {
                    skillSubscription.unsubscribe();
                }
                adjustType = json.optString("adjust");
                skillSubscription = loadRsiSkill();
                break;
            case 12:
                if (skillSubscription != null) {
                    skillSubscription.unsubscribe();
                }
                adjustType = json.optString("adjust");
                skillSubscription = loadBollSkill();
                break;
        }
    }

    /**
     * Callbacks through which the presenter delivers prepared series. For REST results they run on
     * the Android main thread because each fetch is observed there.
     */
    public interface ChartUpdateListener extends ResultCallback {
        /**
         * 请求成功
         *
         * @param macdDifList
         * @param macdDeaList
         * @param macdBarList
         */
        void updateMACDData(List<String> macdDifList, List<String> macdDeaList,
                            List<LineChartView.LinePoint> macdBarList);

        /**
         * 请求成功
         *
         * @param volList
         * @param maxPrice
         */
        void updateVOLData(List<BarChartView.BarItem> volList, String maxPrice);

        /**
         * 请求成功
         *
         * @param kdjKList
         * @param kdjDList
         * @param kdjJList
         */
        void updateKDJData(List<String> kdjKList, List<String> kdjDList, List<String> kdjJList);

        /**
         * dayBoundaryTimes holds the first timestamp and each later day start found by
         * buildDayBoundaryTimes.
         */
        void updateFiveDayData(List<String> nowPrices,
                               List<String> averagePrices,
                               List<BarChartView.BarItem> volumeBars,
                               List<Long> dayBoundaryTimes,
                               String maxPrice,
                               String minPrice,
                               String maxTurnover);

        /**
         * The extremes are strings from getPriceRange, or about ten percent around yesterday's
         * close after a socket clear command.
         */
        void updateOneDayData(List<String> nowPrices,
                              List<String> averagePrices,
                              List<BarChartView.BarItem> volumeBars,
                              String maxPrice,
                              String minPrice,
                              String maxTurnover,
                              String darkTs);

        void updateRSIData(List<String> rsiRList, List<String> rsiSList, List<String> rsiIList);

        /**
         * Receives candleList together with the bands so both can be drawn together.
         */
        void updateBOLLData(List<CandleChartView.Candle> candleList,
                            List<String> bollUpperList,
                            List<String> bollMiddleList,
                            List<String> bollLowerList);

        /**
         * 详情里面的，上面的下面的价格
         */
        void updateBaseStockPriceData(String market_status,
                                      String dark_ts,
                                      String last_price,
                                      String low_price,
                                      String high_price,
                                      double change_percent
        );

        /**
         * The three K-line callbacks receive the same KQuotationParams layout; which one is called
         * depends on chartType 3, 4 or 5.
         */
        void updateKDayData(KQuotationParams kQuotationParams);

        void updateKMonthData(KQuotationParams kQuotationParams);

        void updateKWeekData(KQuotationParams kQuotationParams);
    }


}
