/*
 * Loads chart data for one stock and passes it to a view callback. switchChartType cancels the
 * request in flight, clears the K-line buffers, starts a request for intraday (1), five-day (2) or
 * K-line data (3 to 7) and records chartType. Each response is observed on the Android main
 * thread. Intraday and five-day points go into the inherited dayChart and extendedChart sets,
 * while K-line bars are turned into a KQuotationParams. Each handler then calls notifySuccess and
 * the matching ChartDataView update. Socket pushes through handleSocketData are merged into
 * dayChart only while chartType is 1, and getPointInfo reads the bar lists that buildKParams
 * filled.
 */
package com.qiniu.chart.data;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.data.api.TimeSharingApi;
import com.solvotia.wt.data.api.impl.TimeSharingApiImpl;
import com.solvotia.wt.main.bean.KQuotationBean;
import com.solvotia.wt.main.bean.KQuotationParams;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.StockChartBean;
import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.bean.USTrendTypeEnum;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.model.FiveDayTimeSharing;
import com.solvotia.wt.quotation.event.QuotationTimeEvent;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.qiniu.SocketUtil;
import com.qiniu.chart.view.ResultCallback;
import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView.BarItem;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView.Candle;
import com.qiniu.quotation.utils.ReWriteTreeSet;
import com.qiniu.quotation.utils.ScaleUtils;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds one stock and one market type for its whole life and keeps at most one request
 * subscription at a time; the callback and chart fields it uses come from TimeSharingChart.
 */
public class StockChartPresenter extends TimeSharingChart{
    /**
     * Serves the intraday and five-day requests; K-line requests go through the QuotationClient
     * singleton instead.
     */
    private TimeSharingApi dataSource;
    /**
     * The single request in flight, replaced on every switchChartType and unsubscribed by
     * cancelRequests or by the next switch.
     */
    private Subscription subscription;
    //股票
    private StockBaseBean stock;
    //指标
    private List<Integer> indexList = new ArrayList<>();
    //市场类型
    private final MarketType marketType;

    //所需数据
    private List<Candle> candleBeans;
    /**
     * These lists and candleBeans are appended to together by buildKParams, one entry per K bar,
     * so index i in each refers to the same bar; getPointInfo relies on that alignment when it
     * reads the same position from all of them.
     */
    private List<String> ma5Values;
    private List<String> ma10Values;
    private List<String> ma20Values;
    private List<BarItem> turnoverItems;
    private List<Long>timeMillisList;


    /**
     * Creates every buffer list up front, so clearData, buildKParams and getPointInfo never meet a
     * null list.
     */
    public StockChartPresenter(Context context, MarketType type, StockBaseBean stock) {
        super(context);
        this.stock = stock;
        this.marketType = type;
        this.dataSource = new TimeSharingApiImpl();
        candleBeans = new ArrayList<>();
        ma5Values = new ArrayList<>();
        ma10Values = new ArrayList<>();
        ma20Values = new ArrayList<>();
        turnoverItems = new ArrayList<>();
        timeMillisList = new ArrayList<>();
    }


    /**
     * Empties only the K-line buffers; the dayChart and extendedChart point sets are cleared by
     * their own response handlers instead.
     */
    private void clearData() {
        candleBeans.clear();
        ma5Values.clear();
        ma10Values.clear();
        ma20Values.clear();
        turnoverItems.clear();
        timeMillisList.clear();
    }

    /** Drops the data kept from earlier responses. */
    public void resetData() {
        clearData();
    }


    /**
     * 请求5日分时走势
     */
    private Subscription requestFiveDayData() {
        // On error the failure is logged and reported as notifyFailure(-1, null); a result is
        // handed to handleFiveDayData.
        return dataSource.getFiveDayTimeSharing(marketType, stock.getAssetId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<FiveDayTimeSharing>(true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        LogUtils.error(e, e.getMessage());
                        notifyFailure(-1, null);
                    }

                    @Override
                    public void onResult(FiveDayTimeSharing response) {
                        handleFiveDayData(response);

                    }
                });
    }

    /**
     * 请求K线
     */
    private Subscription requestKLineData(String type, int limit) {
        // Asks for up to limit bars of the given period code; errors are reported the same way as
        // the other requests, as notifyFailure(-1, null).
        return QuotationClient.getInstance().fetchHistoryQuotation(marketType, stock.getAssetId(), type, limit, "N")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<List<KQuotationBean>>(true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        LogUtils.error(e, e.getMessage());
                        notifyFailure(-1, null);
                    }

                    @Override
                    public void onResult(List<KQuotationBean> response) {
                        // chartType was set by switchChartType to the value that started this
                        // request, so it picks the handler for that period; values 1 and 2 fall to
                        // default and the response is dropped without any notification.
                        switch (chartType) {
                            case 3: // 日K
                                handleKDayList(response);
                                break;
                            case 4: // 周K
                                handleKWeekList(response);
                                break;
                            case 5: // 月K
                                handleKMonthList(response);
                                break;
                            case 6: // 季K
                                handleKSeasonList(response);
                                break;
                            case 7: // 年K
                                handleKYearList(response);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * 请求分时走势
     */
    private Subscription requestTimeSharingData(USTrendTypeEnum type) {
        // typeEnum is passed straight to the data source and selects which intraday trend is
        // fetched.
        return dataSource.getTimeSharing(marketType, type, stock.getAssetId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<TimeSharingApiBean>(true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        LogUtils.error(e, e.getMessage());
                        notifyFailure(-1, null);
                    }

                    @Override
                    public void onResult(TimeSharingApiBean response) {
                        handleTimeSharingData(response);
                    }
                });
    }

    /**
     * Replaces the five-day set in extendedChart with the response points and derives the price,
     * average, bar, range and time series from that set, so every list follows the set's order.
     */
    private void handleFiveDayData(FiveDayTimeSharing data) {
        // A null response returns silently, and neither notifySuccess nor notifyFailure is
        // called.
        if (data == null) {
            return;
        }
        TreeSet dataSet = new ReWriteTreeSet<>();
        dataSet.addAll(data.getData());
        String yesterdayPrice = NumberUtils.toStringValue(data.getPreClose());
        // NumberUtils.toStringValue yields the text "null" for a missing previous close, and that
        // is turned into "0.0" so the chart gets a number to parse.
        String preClose = "null".equals(yesterdayPrice) ? "0.0" : yesterdayPrice;
        extendedChart.setYesterdayClose(preClose);
        // The set is cleared before filling, so a new five-day response replaces the old points
        // instead of merging with them.
        extendedChart.getDataSet().clear();
        extendedChart.getDataSet().addAll(dataSet);
        List<String> dataList = collectNowPrices(extendedChart);
        List<String> yAvgList = collectAveragePrices(extendedChart);
        List<BarItem> turnoverlist = buildTurnoverItems(extendedChart);
        Map<String, String> pricemap = getPriceRange(extendedChart);
        String pricemax = pricemap.get("maxPrice");
        String pricemin = pricemap.get("minPrice");
        String maxTurnover = findMaxTurnover(extendedChart);
        List<Long> dataLindaList = collectTimeMillis(extendedChart);
        // Success is reported before the data is pushed, the same order every handler here uses.
        notifySuccess(0, "");
        notifyFiveDayData(dataList, yAvgList, turnoverlist, dataLindaList, pricemax, pricemin, maxTurnover);
    }

    /**
     * When the list is empty nothing is reported, neither success nor failure; the same holds for
     * the season, month, week and day handlers.
     */
    private void handleKYearList(List<KQuotationBean> response) {
        if (ListUtils.isNotEmpty(response)) {
            KQuotationParams kChartBean = buildKParams(response);
            notifySuccess(0, "");
            notifyKYearData(kChartBean);
        }
    }

    /**
     * Same flow as the year handler, ending in the season update.
     */
    private void handleKSeasonList(List<KQuotationBean> response) {
        if (ListUtils.isNotEmpty(response)) {

            KQuotationParams kChartBean = buildKParams(response);
            notifySuccess(0, "");
            notifyKSeasonData(kChartBean);
        }
    }

    /**
     * Same flow as the year handler, ending in the month update.
     */
    private void handleKMonthList(List<KQuotationBean> response) {
        if (ListUtils.isNotEmpty(response)) {
            KQuotationParams kChartBean = buildKParams(response);
            notifySuccess(0, "");
            notifyKMonthData(kChartBean);
        }
    }

    /**
     * 通知K周数据
     *
     * @param response
     */
    private void handleKWeekList(List<KQuotationBean> response) {
        if (ListUtils.isNotEmpty(response)) {
            KQuotationParams kChartBean = buildKParams(response);
            notifySuccess(0, "");
            notifyKWeekData(kChartBean);
        }
    }

    /**
     * 加载K天数据
     *
     * @param response
     */
    private void handleKDayList(List<KQuotationBean> response) {
        if (ListUtils.isNotEmpty(response)) {
            KQuotationParams kChartBean = buildKParams(response);
            notifySuccess(0, "");
            notifyKDayData(kChartBean);
        }
    }

    /**
     * A null response is ignored without notification; a null point list becomes an empty list so
     * the size check below can treat it as "no data".
     */
    private void handleTimeSharingData(TimeSharingApiBean data) {
        if (data != null) {
            if (data.getData() == null) {
                data.setData(new ArrayList<TimeSharingBean>());
            }
            if (CollectionUtils.getSize(data.getData()) > 0) {
                // Announces the time of the last point in the raw response list, before it is
                // sorted into the set.
                EventBus.getDefault().post(new QuotationTimeEvent(stock.getAssetId(), data.getData().get(data.getData().size() - 1).getTimeMillis()));
                TreeSet<TimeSharingBean> dataSet = new ReWriteTreeSet();
                dataSet.addAll(data.getData());
                String yesterdayPrice = NumberUtils.toStringValue(data.getPreClose());
                // A missing previous close reaches here as the text "null" and is replaced by
                // "0.0".
                if ("null".equals(yesterdayPrice)) {
                    yesterdayPrice = "0.0";
                }
                dayChart.setYesterdayClose(yesterdayPrice);
                dayChart.setDarkTs(data.getDarkTs());
                // Clearing first makes a fresh response replace the loaded points; socket pushes
                // later add to this same set.
                dayChart.getDataSet().clear();
                dayChart.getDataSet().addAll(dataSet);
                //分时图参数
                List<String> dataList = collectNowPrices(dayChart);
                List<String> yAvgList = collectAveragePrices(dayChart);
                List<Long> dataLindaList = collectTimeMillis(dayChart);
                List<BarItem> turnoverlist = buildTurnoverItems(dayChart);
                Map<String, String> pricemap = getPriceRange(dayChart);
                String maxTurnover;

                String pricemax;
                final String pricemin;
                // 涨跌幅中 大/小 构成
                if (CollectionUtils.getSize(data.getData()) == 0) { //chart中没元素的话，则取数据中昨收获取max和min
                    BigDecimal bigDecimal = new BigDecimal(yesterdayPrice);
                    // 系数
                    BigDecimal tem = new BigDecimal("1.01");
                    BigDecimal priceMaxValue = bigDecimal.multiply(tem);
                    tem = new BigDecimal("0.99");
                    BigDecimal priceMinValue = bigDecimal.multiply(tem);
                    if (marketType == MarketType.US) {
                        pricemax = NumberFormatter.formatUsPrice(priceMaxValue);
                        pricemin = NumberFormatter.formatUsPrice(priceMinValue);
                    } else {
                        pricemax = NumberFormatter.formatHkPrice(priceMaxValue);
                        pricemin = NumberFormatter.formatHkPrice(priceMinValue);
                    }
                } else {
                    pricemax = pricemap.get("maxPrice");
                    pricemin = pricemap.get("minPrice");
                }
                // Computed after the price range so that all series come from the same refreshed
                // dayChart set.
                maxTurnover = findMaxTurnover(dayChart);

                notifySuccess(0, "");
                // isSocket is false here so the view can tell a full load from a pushed update.
                notifyTimeSharingData(dataList, yAvgList, turnoverlist, dataLindaList, pricemax, pricemin, maxTurnover, data.getDarkTs(), false);
            } else {
                // An empty intraday list is reported as failure code 1000 with a fixed message
                // rather than as success with no points.
                notifyFailure(1000, "暂无分时数据");
            }
        }
    }


    /**
     * Appends one entry per bar to the field lists, which still hold earlier bars unless clearData
     * ran first, and hands those field lists to the returned params. Price and turnover ranges are
     * tracked in the same pass.
     */
    private KQuotationParams buildKParams(List<KQuotationBean> kBaseItemList) {
        float maxPrice = 0f;
        float minPrice = 0f;
        float maxTurnover = 0f;

        for (int i = 0; i < kBaseItemList.size(); i++) {
            KQuotationBean bean = kBaseItemList.get(i);
            Candle candleBean = new Candle();
            // Stores the bar's position in the response so the candle can be matched to index i of
            // the other lists.
            candleBean.setReserved(i);
            candleBean.setTime(bean.getTimeMillis());
            candleBean.setOpen((float) NumberUtils.parseDouble(bean.getOpenPrice()));
            candleBean.setHigh((float) NumberUtils.parseDouble(bean.getHeightPrice()));
            candleBean.setLow((float) NumberUtils.parseDouble(bean.getLowPrice()));
            candleBean.setClose((float) NumberUtils.parseDouble(bean.getClosePrice()));
            candleBean.setPreClose((float) NumberUtils.parseDouble(bean.getYesterdayPrice()));
            candleBean.setVolume((float) NumberUtils.parseDouble(bean.getNewTurnover()));
            candleBean.setAmount((float) NumberUtils.parseDouble(bean.getTurnoverRate()));
            candleBean.setChange((float) NumberUtils.parseDouble(bean.getChangeAmount()));
            candleBean.setDigits(stock.getStkType());
            candleBeans.add(candleBean);

            ma5Values.add(NumberUtils.formatValue(bean.getMa5()));
            ma10Values.add(NumberUtils.formatValue(bean.getMa10()));
            ma20Values.add(NumberUtils.formatValue(bean.getMa20()));

            // Colour flag for the turnover bar: 1 when close is above open, -1 when below, and for
            // a flat bar the close is compared with the previous close. Example: open 10, close
            // 10, previous close 9.5 gives 1; all three equal gives 0.
            double flag = 0;
            if (candleBean.getOpen() < candleBean.getClose()) {
                flag = 1;
            } else if (candleBean.getOpen() > candleBean.getClose()) {
                flag = -1;
            } else {
                if (candleBean.getClose() > candleBean.getPreClose()) {
                    flag = 1;
                } else if (candleBean.getClose() < candleBean.getPreClose()) {
                    flag = -1;
                }
            }
            // The bar height comes from getTurnover, a different field from the one stored as the
            // candle volume.
            BarItem turnoverItem = new BarItem(flag, (float) NumberUtils.parseDouble(bean.getTurnover()));

            turnoverItems.add(turnoverItem);

            timeMillisList.add(NumberUtils.toLong(bean.getTimeMillis()));
            // The first bar seeds all three extremes, so the range never stays at the 0 the
            // variables start with.
            if(i == 0){
                maxPrice = candleBean.getHigh();
                minPrice = candleBean.getLow();
                maxTurnover = (float) NumberUtils.parseDouble(bean.getTurnover());
            }else{
                if (candleBean.getHigh() > maxPrice) {
                    maxPrice = candleBean.getHigh();
                }
                // Lows of 0 or below are skipped after the first bar. Example: lows 10, 0, 8 give
                // a minimum of 8, not 0.
                if (candleBean.getLow() < minPrice && candleBean.getLow() > 0) {
                    minPrice = candleBean.getLow();
                }
                if (maxTurnover <= NumberUtils.parseDouble(bean.getTurnover())) {
                    maxTurnover = (float) NumberUtils.parseDouble(bean.getTurnover());
                }
            }

        }

        KQuotationParams kParams = new KQuotationParams();
        kParams.setCandleLineBeanList(candleBeans);
        kParams.setMa5List(ma5Values);
        kParams.setMa10List(ma10Values);
        kParams.setMa20List(ma20Values);
        kParams.setTurnoverList(turnoverItems);
        kParams.setTimeMills(timeMillisList);
        // Values are returned as float text, for example 12.5f becomes "12.5".
        kParams.setMaxPrice(maxPrice + "");
        kParams.setMinPrice(minPrice + "");
        kParams.setMaxTurnover(maxTurnover + "");
        return kParams;
    }

    /**
     * Returns the times in the set's iteration order, which matches the other collect methods, so
     * index i refers to the same point in each list.
     */
    private List<Long> collectTimeMillis(StockChartBean<TimeSharingBean> param) {
        TreeSet<TimeSharingBean> dataSet = param.getDataSet();
        List<Long> result = new ArrayList<>();
        for (TimeSharingBean x : dataSet) {
            result.add(x.getTimeMillis());
        }
        return result;
    }

    /**
     * Average prices are copied as text, unparsed, in set order.
     */
    private List<String> collectAveragePrices(StockChartBean<TimeSharingBean> param) {
        TreeSet<TimeSharingBean> dataSet = param.getDataSet();
        List<String> result = new ArrayList<>();
        for (TimeSharingBean x : dataSet) {
            result.add(x.getAveragePrice());
        }
        return result;
    }

    /**
     * Returns the largest turnover as float text; an empty set gives "0.0". The first point seeds
     * the value, and later points replace it when they are not smaller.
     */
    private String findMaxTurnover(StockChartBean<TimeSharingBean> param) {
        TreeSet<TimeSharingBean> dataSet = param.getDataSet();
        float max = 0f;

        int position = 0;
        for (TimeSharingBean x : dataSet) {
            float turnover = NumberUtils.parseFloat(x.getTurnover());
            NumberUtils.parseFloat(x.getNowPrice());
            if (position == 0 || !(max > turnover)) {
                max = turnover;
            }
            position += 1;
        }

        return max + "";
    }

    /**
     * Current prices are copied as text, unparsed, in set order.
     */
    private List<String> collectNowPrices(StockChartBean<TimeSharingBean> param) {
        TreeSet<TimeSharingBean> dataSet = param.getDataSet();
        List<String> result = new ArrayList<>();
        for (TimeSharingBean x : dataSet) {
            result.add(x.getNowPrice());
        }
        return result;
    }

    /**
     * Each bar's value is the price change from the previous point, with the first point compared
     * to the chart's previous close, and its height is that point's turnover. Example: previous
     * close 10, prices 10.2 then 10.1 give values about 0.2 and -0.1.
     */
    private List<BarItem> buildTurnoverItems(StockChartBean<TimeSharingBean> param) {
        TreeSet<TimeSharingBean> dataSet = param.getDataSet();
        List<BarItem> result = new ArrayList<>();
        int position = 0;
        float lastCloseValue = 0f;
        for (TimeSharingBean x : dataSet) {
            float y = NumberUtils.parseFloat(x.getNowPrice());
            float closeValue = y;
            if (position == 0) {
                lastCloseValue = NumberUtils.parseFloat(param.getYesterdayClose());
            }
            // 计算 列值
            BarItem item = new BarItem(y - lastCloseValue, NumberUtils.parseFloat(x.getTurnover()));
            result.add(item);

            position += 1;
            lastCloseValue = closeValue;
        }
        return result;
    }

    /**
     * Unsubscribes the current request but keeps the reference, so a later switchChartType
     * unsubscribes it again before starting a new one.
     */
    public void cancelRequests() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Data is delivered only when the inherited callback implements ChartDataView; any exception
     * the view throws is logged and swallowed, so a view error never reaches the Rx subscriber.
     * The other notify methods follow the same pattern.
     */
    private void notifyFiveDayData(List<String>dataList,List<String>yAvgList,List<BarItem>
    turnoverlist,List<Long>dataLindaList,String pricemax,String pricemin,String maxTurnover){
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateFiveDayData(dataList,yAvgList,turnoverlist,dataLindaList,pricemax,pricemin,maxTurnover);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * Same delivery rule as notifyFiveDayData, calling updateKYearData.
     */
    private void notifyKYearData(KQuotationParams kParam) {
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateKYearData(kParam);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * Same delivery rule as notifyFiveDayData, calling updateKSeasonData.
     */
    private void notifyKSeasonData(KQuotationParams kParam) {
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateKSeasonData(kParam);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * Same delivery rule as notifyFiveDayData, calling updateKMonthData.
     */
    private void notifyKMonthData(KQuotationParams kParam) {
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateKMonthData(kParam);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * Same delivery rule as notifyFiveDayData, calling updateKWeekData.
     */
    private void notifyKWeekData(KQuotationParams kParam) {
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateKWeekData(kParam);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * 更新数据
     */
    private void notifyKDayData(KQuotationParams kParam) {
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateKDayData(kParam);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }


    /**
     * Returns the live list itself, so callers see and can change the same instance.
     */
    public List<Integer> getIndexes() {
        return indexList;
    }


    /**
     * isSocket lets one view method serve both full loads (false) and pushed updates (true).
     */
    private void notifyTimeSharingData(List<String>dataList,List<String>yAvgList,List<BarItem>
    turnoverlist,List<Long>dataLindaList,String pricemax,String pricemin,String maxTurnover,String
    darkts,boolean isSocket){
        if (callback != null && callback instanceof ChartDataView) {
            ChartDataView dataView = (ChartDataView) callback;
            try {
                dataView.updateTimeSharingData(dataList,yAvgList,turnoverlist,dataLindaList,pricemax,pricemin,
                        maxTurnover,darkts,isSocket);

            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }


    /**
     * Builds the tooltip values for the bar at position, or returns null when position is past the
     * last bar. Change and percent are computed from the stored previous close. Example: close 11,
     * previous close 10 give change 1.0 and percent 10.0. The key spellings are kept as they are
     * because readers look them up by these exact strings.
     */
    public Map<String, String> getPointInfo(int position) {
        Map<String, String> params = new HashMap<>();
        if (position < candleBeans.size()) {
            Candle candleBean = candleBeans.get(position);
            params.put("date", candleBean.getTime() + "");
            params.put("hight", candleBean.getHigh() + "");
            params.put("low", candleBean.getLow() + "");
            params.put("close", candleBean.getClose() + "");
            float yesterday = candleBean.getPreClose();
            params.put("change", (candleBean.getClose() - yesterday) + "");
            params.put("open", candleBean.getOpen() + "");
            params.put("changepercent", ((candleBean.getClose() - yesterday) / yesterday) * 100 + "");
            params.put("yesterday", yesterday + "");
            params.put("ma5", ma5Values.get(position));
            params.put("ma10", ma10Values.get(position));
            params.put("ma20", ma20Values.get(position));
        } else {
            return null;
        }
        return params;
    }

    /**
     * Splits the range that ScaleUtils derives from the price extremes into num evenly spaced
     * labels, from the top value down to the bottom value; num must be at least 2, or the step
     * divides by zero. Example: top 12, bottom 8, num 5 give step 1 and labels 12, 11, 10, 9, 8.
     */
    public Map<String, List<String>> buildScaleMap(int num, String maxPrice, String minPrice) {
        float maxPriceFloat = NumberUtils.parseFloat(maxPrice);
        float minPriceFloat = NumberUtils.parseFloat(minPrice);
        float firstScale = ScaleUtils.upperBound(maxPriceFloat, minPriceFloat, num);
        float lastScale = ScaleUtils.lowerBound(maxPriceFloat, minPriceFloat, num);
        float value = (firstScale - lastScale) / (num - 1);
        List<String> leftScale = new ArrayList<>();
        List<String> rightScale = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            leftScale.add((firstScale - value * i) + "");
        }
        Map<String, List<String>> scaleMap = new HashMap<>();
        scaleMap.put("leftscale", leftScale);
        scaleMap.put("rightscale", rightScale);
        return scaleMap;
    }

    /**
     * The US socket singleton is used for US stocks and the HK singleton for every other market
     * type, with the same channel code that unsubscribeQuote uses.
     */
    public void subscribeQuote() {
        List<String> strings = new ArrayList<>();
        strings.add(stock.getAssetId());
        if (marketType == MarketType.US)
            SocketUtil.SINGLETON_US.subscribe("102", strings);
        else
            SocketUtil.SINGLETON_HK.subscribe("102", strings);
    }

    /**
     * Mirrors subscribeQuote so the same socket and channel drop this asset.
     */
    public void unsubscribeQuote() {
        List<String> strings = new ArrayList<>();
        strings.add(stock.getAssetId());
        if (marketType == MarketType.US)
            SocketUtil.SINGLETON_US.unsubscribe("102", strings);
        else
            SocketUtil.SINGLETON_HK.unsubscribe("102", strings);
    }

    /**
     * Expects a JSON array of rows, each row an array holding asset id, time, price, average,
     * previous close, turnover, a flag and open at positions 0 to 7. Only rows whose id matches
     * the stock, ignoring case, are used. Malformed JSON is logged and dropped.
     */
    public void handleSocketData(String json) {
        // 仅分时图接收推送
        if (chartType != 1 || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            TreeSet<TimeSharingBean> dataSet = new ReWriteTreeSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray row = jsonArray.getJSONArray(i);
                // Matching rows build up in dataSet, and each match re-adds the whole set to
                // dayChart and sends a full update, so n matching rows produce n view updates.
                if (row.optString(0).equalsIgnoreCase(stock.getAssetId())) {
                    TimeSharingBean data = new TimeSharingBean();
                    data.setTimeMillis(row.optLong(1, 0));
                    data.setNowPrice(row.optString(2, "0"));
                    data.setAveragePrice(row.optString(3, "0"));
                    data.setTurnover(row.optString(5, "0"));
                    data.setIsAddFive(row.optString(6, "N"));
                    String yesterPrice = row.optString(4, "0");
                    data.setOpen(row.optString(7,"0"));
                    dataSet.add(data);
                    // The time event fires only when the matching row is also the last row of the
                    // push.
                    if (i == jsonArray.length() - 1) {
                        EventBus.getDefault().post(new QuotationTimeEvent(stock.getAssetId(), data.getTimeMillis()));
                    }
                    // Each pushed row overwrites the chart's previous close, which the next
                    // buildTurnoverItems uses as the base for the first bar.
                    dayChart.setYesterdayClose(yesterPrice);
                    // Unlike a full load, the set is not cleared, so pushed points are added to
                    // the loaded ones.
                    dayChart.getDataSet().addAll(dataSet);
                    List<String>dataList = collectNowPrices(dayChart);
                    List<String>yAvgList = collectAveragePrices(dayChart);
                    List<Long>dataLindaList = collectTimeMillis(dayChart);
                    List<BarItem>turnoverlist = buildTurnoverItems(dayChart);
                    Map<String, String> pricemap = getPriceRange(dayChart);
                    String pricemax = pricemap.get("maxPrice");
                    String pricemin = pricemap.get("minPrice");
                    String maxTurnover = findMaxTurnover(dayChart);
                    notifyTimeSharingData(dataList,yAvgList,turnoverlist,dataLindaList,pricemax,pricemin,maxTurnover,dayChart.getDarkTs(),true);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e, e.getMessage());
        }
    }

    /**
     * Every handled type cancels the previous request and clears the K-line buffers before
     * starting the new one. A type outside 1 to 7 does nothing, leaving the old request and
     * chartType as they were. typeEnum is used only for type 1.
     */
    public void switchChartType(int type, USTrendTypeEnum typeEnum, JSONObject param) {
        switch (type) {
            case 1:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestTimeSharingData(typeEnum);
                // chartType is assigned after the request is started; the K-line result handler
                // reads it to choose the update method.
                chartType = type;
                break;
            case 2:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestFiveDayData();
                chartType = type;
                break;
            case 3:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestKLineData("D", ChartType.K_DAY_BIG.getValue());
                chartType = type;
                break;
            case 4:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestKLineData("W", ChartType.K_WEEK_BIG.getValue());
                chartType = type;
                break;
            case 5:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestKLineData("M", ChartType.K_MONTH_BIG.getValue());
                chartType = type;
                break;
            case 6:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                // Season bars use the same bar limit as month bars, and so does the year case
                // below.
                subscription = requestKLineData("S", ChartType.K_MONTH_BIG.getValue());
                chartType = type;
                break;
            case 7:
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                clearData();
                subscription = requestKLineData("Y", ChartType.K_MONTH_BIG.getValue());
                chartType = type;
                break;
        }
    }

    /**
     * The inherited callback must implement this interface for any chart data to be delivered;
     * otherwise only the ResultCallback success and failure calls reach it.
     */
    public interface ChartDataView extends ResultCallback
    {

        void updateTimeSharingData(List<String>dataList,List<String>yAvgList,List<BarItem>
                turnoverlist,List<Long>dataLindaList,String pricemax,String pricemin,String
                maxTurnover,String darkts,boolean isSocket);

        void updateFiveDayData(List<String>dataList,List<String>yAvgList,List<BarItem>
                turnoverlist,List<Long>dataLindaList,String pricemax,String pricemin,String maxTurnover);


        void updateKYearData(KQuotationParams param);

        void updateKSeasonData(KQuotationParams param);
        void updateKMonthData(KQuotationParams param);

        void updateKWeekData(KQuotationParams param);

        void updateKDayData(KQuotationParams param);
    }
}
