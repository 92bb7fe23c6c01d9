/*
 * Hosts a stock chart that switches between one-day and five-day time-sharing views and day, week
 * and month candlestick views. loadChartByType asks StockChartPresenter for a chart type and sets
 * up the view; the presenter answers through the update callbacks, which fill series, axis label
 * formatters and Y ranges. TradeRecordsPresenter supplies deal points, pending orders and position
 * for the time-sharing views. Event-bus subscribers feed live quotes, previous close, market code
 * and trade refresh triggers into shared fields. initLayout must run first, since every other path
 * uses the views and presenters it creates.
 */
package com.qiniu.quotation.fragments.axislabel2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.bean.KQuotationParams;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.chart.overlay.DealPoint;
import com.solvotia.wt.main.chart.overlay.PendingOrder;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.trade.presenter.TradeRecordsPresenter;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.quotation.event.NoticeEvent;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.StockInfoEvent;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.qiniu.chart.data.StockChartPresenter;
import com.qiniu.chart.holder.PanelHolder;
import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.common.CodeTypes;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView.Candle;
import com.qiniu.quotation.custumview.chartview.viewbeans.CrossLine.CrossLineMoveListener;
import com.qiniu.quotation.custumview.chartview.views.SimpleQuotationChartView;
import com.qiniu.quotation.fragments.axislabel.DateLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.MonthLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.PriceLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.RateLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.TradingTimeLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.ValueLabelFormatter;
import com.qiniu.quotation.utils.PercentUtils;
import com.qiniu.quotation.utils.ScaleUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockChartModuleFragment extends BaseEventFragment implements StockChartPresenter.ChartDataView, TradeRecordsPresenter.TradeListener, CrossLineMoveListener {

    /**
     * Chart selector replayed on reload and retry. It starts at 0, so a reload before any explicit
     * load opens the one-day view.
     */
    private int chartTypeCode = 0;
    private LinearLayout panelData;
    private StockBaseBean stockBean = null;
    private boolean showPanel = false;
    private StockChartPresenter chartDataManager = null;
    private TradeRecordsPresenter tradeDataManager = null;

    private ViewSwitcher chartViewSwitcher = null;
    private TextView averagePriceView;
    private TextView latestPriceView;
    /**
     * Previous close taken from PanelHolder events. In the one-day cross line it is the fallback
     * when the presenter's day close is 0.
     */
    private double preClosePrice = 0.0;
    /**
     * True from the start of a load until onSuccess or onFaild. While it is true, the data
     * callbacks do not flip the switcher to child 1.
     */
    private boolean loading = false;
    private TextView loadingView = null;
    private MarketType marketType;
    /**
     * Mirrors chartTypeCode, but starts at -1, so cross-line moves do nothing until a chart has
     * been loaded.
     */
    private int chartTypeIndex = -1;
    /**
     * Text of the last live price. Each new price is compared against it before it is overwritten,
     * and it is the price shown in the latest-price label.
     */
    private String lastPriceText = "0";
    private String marketCode = "";
    /**
     * Holds the last trade-date value seen for categories 801–803 and 810. The price label is only
     * redrawn when that value changes.
     */
    private float previousPrice;
    private boolean jumpToBigStock = true;
    /**
     * Set by each one-day callback. "1" selects the dark one-day chart type in
     * applyOneDayChartType.
     */
    private String darkModeFlag = "";

    /**
     * Maps the UI type 0–4 (one-day, five-day, day, week, month) to presenter types 1–5 and sets
     * the matching chart type and zoom mode. Any other value only resets the loading text.
     * Time-sharing types also refresh trade overlays, K-line types do not. With showPanel set,
     * time-sharing views show panelData and hide the MA row, and K-line views do the reverse.
     */
    private void loadChartByType(int type, boolean fromNet) {
        // Nothing loads before initLayout has created the presenter, or when the stock has no
        // asset id.
        if (chartDataManager == null || stockBean == null || TextUtils.isEmpty(stockBean.getAssetId())) {
            return;
        }
        // Resets the loading view, which onFaild may have turned into a clickable retry.
        loadingView.setText(R.string.quotation_loading);
        loadingView.setClickable(false);
        switch (type) {
            case 0:
                loading = true;
                chartViewSwitcher.setDisplayedChild(0);
                if (showPanel) {
                    maPanel.setVisibility(View.GONE);
                    panelData.setVisibility(View.VISIBLE);
                }
                chartDataManager.switchChartType(1, null, null);
                refreshTradeDataSubscription(fromNet);
                // Type-one codes get the dark or light one-day type, type-three codes the US
                // one-day type, and other codes keep their current chart type until
                // updateTimeSharingData picks one.
                if (CodeTypes.isCodeTypeOne(stockBean.getStkType())) {
                    applyOneDayChartType();
                } else if (CodeTypes.isCodeTypeThree(stockBean.getStkType())) {
                    chartView.setGlobalChartType(ChartType.US_ONE_DAY);
                }
                chartTypeIndex = 0;
                chartTypeCode = 0;
                // Time-sharing views cover a fixed session, so move and zoom are off; the K-line
                // cases below turn them on.
                chartView.setMoveZoomAble(false);
                break;
            case 1:
                loading = true;
                chartViewSwitcher.setDisplayedChild(0);
                if (showPanel) {
                    maPanel.setVisibility(View.GONE);
                    panelData.setVisibility(View.VISIBLE);
                }
                chartDataManager.switchChartType(2, null, null);
                refreshTradeDataSubscription(fromNet);
                if (CodeTypes.isCodeTypeOne(stockBean.getStkType())) {
                    chartView.setGlobalChartType(ChartType.FIVE_DAY);
                } else if (CodeTypes.isCodeTypeThree(stockBean.getStkType())) {
                    chartView.setGlobalChartType(ChartType.US_FIVE_DAY);
                }
                chartTypeIndex = 1;
                chartTypeCode = 1;
                chartView.setMoveZoomAble(false);
                break;
            case 2:
                loading = true;
                chartViewSwitcher.setDisplayedChild(0);
                if (showPanel) {
                    maPanel.setVisibility(View.VISIBLE);
                    panelData.setVisibility(View.GONE);
                }
                chartDataManager.switchChartType(3, null, null);
                chartView.setGlobalChartType(ChartType.K_DAY_BIG);
                chartTypeIndex = 2;
                chartTypeCode = 2;
                chartView.setMoveZoomAble(true);
                break;
            case 3:
                loading = true;
                chartViewSwitcher.setDisplayedChild(0);
                if (showPanel) {
                    maPanel.setVisibility(View.VISIBLE);
                    panelData.setVisibility(View.GONE);
                }
                chartDataManager.switchChartType(4, null, null);
                chartView.setGlobalChartType(ChartType.K_WEEK_BIG);
                chartTypeIndex = 3;
                chartTypeCode = 3;
                chartView.setMoveZoomAble(true);
                break;
            case 4:
                loading = true;
                chartViewSwitcher.setDisplayedChild(0);
                if (showPanel) {
                    maPanel.setVisibility(View.VISIBLE);
                    panelData.setVisibility(View.GONE);
                }
                chartDataManager.switchChartType(5, null, null);
                chartView.setGlobalChartType(ChartType.K_MONTH_BIG);
                chartTypeIndex = 4;
                chartTypeCode = 4;
                chartView.setMoveZoomAble(true);
                break;
        }
    }

    /**
     * Packs the four arguments under the keys that readArguments reads back during initLayout.
     */
    public static StockChartModuleFragment newInstance(MarketType marketType, StockBaseBean stockBaseBean, boolean showPanel, boolean jumpToBigStock) {
        StockChartModuleFragment partMainChartFragment = new StockChartModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean);
        bundle.putBoolean("KEY_IS_SHOW_PANEL", showPanel);
        bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock);
        partMainChartFragment.setArguments(bundle);
        return partMainChartFragment;
    }

    /**
     * Builds the latest-price line from lastPriceText, which the caller has already updated to the
     * new price. The event's price field is shown as the change, and its volume field supplies the
     * percent, the sign prefix for both and the trend colour (compared with 0.0).
     */
    private void updateLatestPrice(StockInfoEvent stockInfoEvent) {
        // Without a market type the numbers cannot be formatted per market, so the label is left
        // as is.
        if (marketType == null) {
            return;
        }
        String increaseRate = NumberFormatter.formatPercent(stockInfoEvent.getVolume());
        String previousPrice = StockCodeHelper.formatByMarket(marketType, stockInfoEvent.getCount(), stockInfoEvent.getPrice());

        String price = StockCodeHelper.formatByMarket(marketType, stockInfoEvent.getCount(), lastPriceText);
        String sign = NumberFormatter.signPrefix(stockInfoEvent.getVolume());

        latestPriceView.setText(String.format(getString(R.string.chart_latest_price), price, sign + previousPrice, sign + increaseRate));
        latestPriceView.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(stockInfoEvent.getVolume()), 0.0));

    }

    /**
     * The dark flag takes priority over code type. Otherwise type-three codes use the US one-day
     * type and all others the plain one-day type.
     */
    private void applyOneDayChartType() {
        if ("1".equals(darkModeFlag)) {
            chartView.setGlobalChartType(ChartType.ONE_DAY_DARK);
        } else {
            if (CodeTypes.isCodeTypeThree(stockBean.getStkType())) {
                chartView.setGlobalChartType(ChartType.US_ONE_DAY);
            } else {
                chartView.setGlobalChartType(ChartType.ONE_DAY);
            }
        }
    }

    /**
     * Shared by the day, week and month callbacks. It fills candles, moving averages and turnover,
     * then sets a five-level price scale and a date axis.
     */
    private void bindKLineData(KQuotationParams kQuotationParams) {
        TimeZone timeZone = DateUtils.getShanghaiZone();
        long currTime = new Date().getTime();
        long dateStart = DateUtils.timeOfDay(timeZone, currTime, 9, 0);
        long dateEnd = DateUtils.timeOfDay(timeZone, currTime, 9, 30);

        // Uses Shanghai time. At 09:15 the last candle is dropped; at 09:30 or at 08:59 it is
        // kept.
        if (currTime >= dateStart && currTime < dateEnd) {
            //如果是在9--9:30 之间 则不显示实时数据点
            List<Candle> candleList = kQuotationParams.getCandleLineBeanList();
            candleList.remove(candleList.get(candleList.size() - 1));
            kQuotationParams.setCandleLineBeanList(candleList);
        }
        if (chartViewSwitcher.getDisplayedChild() != 1 && !loading) {
            chartViewSwitcher.setDisplayedChild(1);
        }
        List<String> ma5s = kQuotationParams.getMa5List();
        List<String> ma10s = kQuotationParams.getMa10List();
        List<String> ma20s = kQuotationParams.getMa20List();

        // The newest value of each MA series becomes the resting label text.
        String ma5 = ma5s.get(ma5s.size() - 1);
        String ma10 = ma10s.get(ma10s.size() - 1);
        String ma20 = ma20s.get(ma20s.size() - 1);
        ma5View.setText("MA5: " + PercentUtils.formatStringPrice(ma5, stockBean.getStkType()));
        ma10View.setText("MA10: " + PercentUtils.formatStringPrice(ma10, stockBean.getStkType()));
        ma20View.setText("MA20: " + PercentUtils.formatStringPrice(ma20, stockBean.getStkType()));//默认显示最新的均值
        // Cached so that onCrossLineDismiss, and a cross-line move with no data point, can restore
        // the resting labels.
        ma5Text = "" + ma5View.getText();
        ma10Text = "" + ma10View.getText();
        ma20Text = "" + ma20View.getText();
        chartView.setLongitudeNum(4);
        chartView.setMainData(kQuotationParams.getCandleLineBeanList(), ma5s, ma10s, ma20s,
                kQuotationParams.getTurnoverList(), kQuotationParams.getMaxPrice(), kQuotationParams.getMinPrice());


        // Asks for five price levels between max and min. The first and last labels then become
        // the main Y bounds, and the same list feeds the axis formatter.
        Map leftMap = chartDataManager.buildScaleMap(5, kQuotationParams.getMaxPrice(), kQuotationParams.getMinPrice());
        List<String> mainScales = (List<String>) leftMap.get("leftscale");
        kLineMainScaleAdapter.setPrices(mainScales);
        kLineSubScaleAdapter.setTimestamps(kQuotationParams.getTimeMills());
        chartView.setMainScaleDataAdapter(kLineMainScaleAdapter);
        chartView.setSubScaleDataAdapter(kLineSubScaleAdapter);
        chartView.setMainYRange(mainScales.get(0), mainScales.get(mainScales.size() - 1));
        // The volume sub-chart always runs from the largest turnover down to zero.
        chartView.setSubYRange(kQuotationParams.getMaxTurnover(), "0");

    }

    /**
     * Skipped without a login session, without a stock, or for type-two codes. Otherwise it
     * reloads deal points, pending orders and position, whose callbacks draw them onto the chart.
     */
    private void refreshTradeDataSubscription(boolean fromNet) {
        if (!AccountHelper.hasLoginSession() || stockBean == null || CodeTypes.isCodeTypeTwo(stockBean.getStkType())) {
            return;
        }
        tradeDataManager.loadDealPoints(fromNet);
        tradeDataManager.loadPendingOrders(fromNet);
        tradeDataManager.loadPosition(fromNet);
    }

    //1日分时回调
    @Override
    public void updateTimeSharingData(List<String> sharingDataList, List<String> priceData, List<BarChartView.BarItem> volumeData, List<Long> timesMills, String topPrice, String bottomPrice, String topVolumn, String darkModeFlag, boolean single) {
        // The quote subscription starts only while this page is visible, and only when
        // single is false.
        if (isFragmentVisible() && isCurrentPage(this)) {
            // Single-shot data does not start a live quote subscription.
            if (!single) {
                chartDataManager.subscribeQuote();
            }
        }
        if (chartViewSwitcher.getDisplayedChild() != 1 && !loading) {
            chartViewSwitcher.setDisplayedChild(1);
        }
        // Clears the day-boundary breaks that the five-day view may have left on the shared chart
        // view.
        chartView.setLineBreakList(null);

        // Stock types 56/58 get 12 vertical grid lines and 57/59 get 14. Any other type keeps the
        // count set by the previous view, such as 6 after five-day or 4 after a K-line chart.
        switch (stockBean.getStkType()) {
            case 56:
            case 58:
                chartView.setLongitudeNum(12);
                break;
            case 57:
            case 59:
                chartView.setLongitudeNum(14);
                break;
            default:
                break;
        }
        chartView.setPriceData(sharingDataList, priceData, volumeData);
        // The left labels are prices and the right labels are rates; both depend on marketCode
        // from NoticeEvent.
        Map<String, List<String>> leftMap = chartDataManager.buildScaleLabels(marketCode, marketType, 5, topPrice, bottomPrice);
        List<String> mainScales = leftMap.get("leftscale");
        List<String> rightScale = leftMap.get("rightscale");
        dayScaleAdapter.setPrices(mainScales);
        dayScaleAdapter.setRates(rightScale);
        chartView.setMainScaleDataAdapter(dayScaleAdapter);
        // Must be stored before applyOneDayChartType, which reads the field rather than the
        // parameter.
        this.darkModeFlag = darkModeFlag;
        applyOneDayChartType();
        timeSharingScaleAdapter.setHalfDayFlag(darkModeFlag);
        chartView.setSubScaleDataAdapter(timeSharingScaleAdapter);
        // Here the last scale label is taken as the top of the range and the first as the bottom.
        float maxScale = Float.parseFloat(mainScales.get(mainScales.size() - 1));
        float minScale = Float.parseFloat(mainScales.get(0));
        chartView.setMainYRange(maxScale + "", minScale + "");
        chartView.setSubYRange(topVolumn, "0");
        Log.e("dsada", priceData.size() + "");
        // The newest entry of priceData fills the average-price label; an empty list leaves the
        // previous text.
        if (ListUtils.isNotEmpty(priceData)) {
            String price = priceData.get(priceData.size() - 1);
            averagePriceView.setText(String.format(getString(R.string.chart_average_price), PercentUtils.formatStringPrice(price, stockBean.getStkType())));
        }

    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadCurrentChart();
    }

    /**
     * Drops the live quote subscription and any pending requests. updateTimeSharingData subscribes
     * again when this page is visible.
     */
    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        chartDataManager.unsubscribeQuote();
        chartDataManager.cancelRequests();
    }


    private SimpleQuotationChartView chartView = null;
    private LinearLayout maPanel = null;
    private TextView ma5View = null, ma10View = null, ma20View = null;

    /**
     * Axis label formatters, one per axis per view family, all built for the stock's type in
     * initManagers and reused across loads.
     */
    private RateLabelFormatter dayScaleAdapter = null;
    private PriceLabelFormatter fiveDayScaleAdapter = null;
    private ValueLabelFormatter kLineMainScaleAdapter = null;
    private TradingTimeLabelFormatter timeSharingScaleAdapter = null;
    private DateLabelFormatter fiveDayVolumeAdapter = null;
    private MonthLabelFormatter kLineSubScaleAdapter = null;
    /**
     * Optional receiver for cross-line data. It is only fed when jumpToBigStock enabled touch in
     * setupChartView.
     */
    private CrossLineListener crossLineListener;
    private String ma5Text = "";
    private String ma10Text = "";
    private String ma20Text = "";

    public void bindViews(View view) {
        chartView = view.findViewById(R.id.stock_detial_fund_charview);
        chartViewSwitcher = view.findViewById(R.id.stock_detial_fund_chartview_switcher);
        maPanel = view.findViewById(R.id.ll_stock_detial_fund_chart_ma);
        ma5View = view.findViewById(R.id.stock_detial_fund_chart_ma5);
        ma10View = view.findViewById(R.id.stock_detial_fund_chart_ma10);
        ma20View = view.findViewById(R.id.stock_detial_fund_chart_ma20);

        panelData = view.findViewById(R.id.llPanelData);
        latestPriceView = view.findViewById(R.id.tvLatestPrice);
        averagePriceView = view.findViewById(R.id.tvAveragePrice);

        loadingView = view.findViewById(R.id.stock_detial_fund_chartview_loading);
    }

    /**
     * Needs marketType and stockBean from readArguments; stockBean must not be null. The trade
     * presenter works on the code extracted from the asset id, not the raw id.
     */
    public void initManagers() {
        chartDataManager = new StockChartPresenter(getContext(), marketType, stockBean);
        chartDataManager.setCallback(this);
        String realCode = TradeFormatter.extractStockCode(marketType, stockBean.getAssetId());
        tradeDataManager = new TradeRecordsPresenter(realCode);
        tradeDataManager.setListener(this);

        dayScaleAdapter = new RateLabelFormatter(stockBean.getStkType());
        fiveDayScaleAdapter = new PriceLabelFormatter(stockBean.getStkType());
        kLineMainScaleAdapter = new ValueLabelFormatter(stockBean.getStkType());
        timeSharingScaleAdapter = new TradingTimeLabelFormatter(stockBean.getStkType());
        fiveDayVolumeAdapter = new DateLabelFormatter(stockBean.getStkType());
        kLineSubScaleAdapter = new MonthLabelFormatter(stockBean.getStkType());
    }

    public void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
        stockBean = (StockBaseBean) getArguments().getSerializable("STOCK_BASE_BEAN");
        showPanel = getArguments().getBoolean("KEY_IS_SHOW_PANEL");
        jumpToBigStock = getArguments().getBoolean("KEY_JUMP_TO_BIG_STOCK");
    }

    /**
     * With jumpToBigStock the chart takes touches for the cross line but does not zoom yet.
     * Without it, setupClickListener turns a tap into navigation instead. Both panels start hidden
     * unless showPanel is set.
     */
    public void setupChartView() {
        chartView.setMainLatitudeNum(5);//设置横向栅格线数量
        chartView.setSubLatitudeNum(2);
        //如果跳转到大个股，则可以查看十字线，非大个股不显示十字线在图上
        if (jumpToBigStock) {
            chartView.setToucheAble(true);
            chartView.setMoveZoomAble(false);
            chartView.setOnCrossLineMoveListener(this);
        }
        panelData.setVisibility(showPanel ? View.VISIBLE : View.GONE);
        maPanel.setVisibility(showPanel ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets a host reload a given type, without forcing the network, only when the asset id matches
     * this fragment's stock; an empty id is ignored.
     */
    public void reloadIfSameAsset(int type, String assetId) {
        if (!TextUtils.isEmpty(assetId) && assetId.equals(stockBean.getAssetId())) {
            loadChartByType(type, false);
        }
    }

    /**
     * Only the visible current page reloads, always from the network, with the last chosen type.
     */
    public void reloadCurrentChart() {
        if (isFragmentVisible() && isCurrentPage(this)) {
            loadChartByType(chartTypeCode, true);
        }
    }

    public void setupClickListener() {
        if (!this.jumpToBigStock) {
            chartView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this stock, passing the stock type as a string.
                    IndividualNavigator.openDetail(getContext(),
                            stockBean.getAssetId(),
                            stockBean.getStkName(),
                            String.valueOf(stockBean.getStkType()));
                }
            });
        }
    }

    public void setCrossLineListener(CrossLineListener crossLineListener) {
        this.crossLineListener = crossLineListener;
    }

    /**
     * Order matters: views first, then arguments, then presenters that read them, then view setup
     * that needs both views and flags.
     */
    @Override
    public void initLayout(View parent) {
        super.initLayout(parent);
        bindViews(parent);
        readArguments();
        initManagers();
        setupChartView();
        setupClickListener();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_base_stock_chart_module;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void updateFiveDayData(List<String> fiveDayPriceData, List<String> priceData, List<BarChartView.BarItem> volumeData, List<Long> timesMills, String topPrice, String bottomPrice, String topVolumn) {
        if (chartViewSwitcher.getDisplayedChild() != 1 && !loading) {
            chartViewSwitcher.setDisplayedChild(1);
        }
        // Uses the presenter's day-boundary indexes as line breaks, with six vertical grid lines.
        chartView.setLineBreakList(chartDataManager.getIndexes());
        chartView.setLongitudeNum(6);
        chartView.setPriceData(fiveDayPriceData, priceData, volumeData);
        Map<String, List<String>> leftMap = chartDataManager.buildScaleLabels(marketCode, marketType, 5, topPrice, bottomPrice);
        List<String> mainScales = leftMap.get("leftscale");
        List<String> rightScale = leftMap.get("rightscale");
        fiveDayScaleAdapter.setPrices(mainScales);
        fiveDayScaleAdapter.setRates(rightScale);
        fiveDayVolumeAdapter.setTimestamps(timesMills);
        chartView.setMainScaleDataAdapter(fiveDayScaleAdapter);
        chartView.setSubScaleDataAdapter(fiveDayVolumeAdapter);
        float maxScale = Float.parseFloat(mainScales.get(mainScales.size() - 1));
        float minScale = Float.parseFloat(mainScales.get(0));
        // Widens the five-level scale through ScaleUtils before it is applied, unlike the one-day
        // view, which uses the raw labels.
        float max = ScaleUtils.upperStep(maxScale, minScale, 5, 30);
        float min = ScaleUtils.lowerStep(maxScale, minScale, 5, 30);
        chartView.setMainYRange(max + "", min + "");
        chartView.setSubYRange(topVolumn, "0");

        if (ListUtils.isNotEmpty(priceData)) {
            String price = priceData.get(priceData.size() - 1);
            averagePriceView.setText(String.format(getString(R.string.chart_average_price), PercentUtils.formatStringPrice(price, stockBean.getStkType())));
        }

    }


    @Override
    public void updateKDayData(KQuotationParams kQuotationParams) {
        bindKLineData(kQuotationParams);
    }

    @Override
    public void updateKWeekData(KQuotationParams kQuotationParams) {
        bindKLineData(kQuotationParams);
    }

    @Override
    public void updateKMonthData(KQuotationParams kQuotationParams) {
        bindKLineData(kQuotationParams);
    }

    /**
     * Season and year data are ignored, because loadChartByType never requests them.
     */
    @Override
    public void updateKSeasonData(KQuotationParams kQuotationParams) {

    }


    @Override
    public void updateKYearData(KQuotationParams kQuotationParams) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent commandEvent) {
        // Only code 405 carries socket payload for the presenter; other codes are ignored.
        if (commandEvent.getCode() == 405) {
            chartDataManager.handleSocketData(commandEvent.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent codeEvent) {
        // Stores the market code announced for this stock. The scale-label building in both
        // time-sharing callbacks uses it.
        if (TextUtils.equals(codeEvent.getTitle(), TradeFormatter.extractStockCode(marketType, stockBean.getAssetId()))) {
            marketCode = codeEvent.getContent();
        }
    }

    /**
     * Ends the loading phase, so the next data callback can switch to the chart child.
     */
    @Override
    public void onSuccess(int requestCode, String url, Object... datas) {
        loading = false;
        loadingView.setText(R.string.quotation_loading);
        loadingView.setClickable(false);
    }

    @Override
    public void onFaild(int requestCode, String url, Object datas) {
        loading = false;
        loadingView.setText(R.string.quotation_loading_error);
        loadingView.setClickable(true);
        // Tapping the error text retries the current chart type from the network.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChartByType(chartTypeCode, true);
            }
        });
    }

    /**
     * This event and the next both trigger a cached (not network) refresh of all trade overlays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder codeHolder) {
        refreshTradeDataSubscription(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode data) {
        refreshTradeDataSubscription(false);
    }

    /**
     * Same guard as refreshTradeDataSubscription, but only pending orders and deal points are
     * reloaded, not the position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderItem data) {
        if (!AccountHelper.hasLoginSession() || stockBean == null || CodeTypes.isCodeTypeTwo(stockBean.getStkType())) {
            return;
        }
        tradeDataManager.loadPendingOrders(false);
        tradeDataManager.loadDealPoints(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PanelHolder bean) {
        //更新前收盘价
        Log.e("BaseStockChartModuleFragment", "onEventMainThread: " + (bean.panel != null ? bean.panel.getPreClose() : null));
        // An empty preClose keeps the old value. A parse failure is reported as a caught
        // exception, and the old value is also kept.
        try {
            if (bean.panel != null) {
                String close = bean.panel.getPreClose();
                if (!TextUtils.isEmpty(close)) {
                    preClosePrice = Double.valueOf(close);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Sticky, so the last posted quote is delivered as soon as this fragment registers. Events for
     * other stocks and other categories are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(StockInfoEvent data) {
        switch (data.getCategory()) {
            case 801:
            case 802:
            case 803:
            case 810:
                if (stockBean != null && stockBean.getAssetId() != null && stockBean.getAssetId().equals(data.getStockCode())) {
                    float tradeDate = NumberUtils.toFloat(data.getTradeDate());
                    // The price comparison must happen before lastPriceText is replaced, so the
                    // label direction reflects old versus new price.
                    if (previousPrice != tradeDate) {
                        chartView.setPriceLabel(data.getCurrency(), StringUtils2.compareNumbers(data.getCurrency(), lastPriceText));
                        previousPrice = tradeDate;
                    }
                    lastPriceText = data.getCurrency();
                    updateLatestPrice(data);
                }
                break;
            // Category 804 redraws the price label on every event, without the trade-date check.
            case 804:
                if (stockBean != null && stockBean.getAssetId() != null && stockBean.getAssetId().equals(data.getStockCode())) {
                    chartView.setPriceLabel(data.getCurrency(), StringUtils2.compareNumbers(data.getCurrency(), lastPriceText));
                    lastPriceText = data.getCurrency();
                    updateLatestPrice(data);
                }
                break;
        }
    }


    @Override
    public void onDealPointsUpdate(List<DealPoint> dealPoints) {
        chartView.setTagPointList(dealPoints);
    }

    @Override
    public void onPendingOrderUpdate(List<PendingOrder> pendingOrders) {
        chartView.setPendingOrderList(pendingOrders);
    }

    @Override
    public void onNoPosition() {
        chartView.hideTradePanel();
    }

    /**
     * Hong Kong markets get HK price formatting for the cost; every other market type uses US
     * formatting.
     */
    @Override
    public void onPositionUpdate(String keep, String chengben) {
        String price = marketType == MarketType.HK ? NumberFormatter.formatHkPrice(chengben) : NumberFormatter.formatUsPrice(chengben);
        chartView.setTradeInfo(keep, price);
    }

    @Override
    public void onPositionError() {

    }

    /**
     * Puts the resting MA labels cached by bindKLineData back once the cross line goes away.
     */
    @Override
    public void onCrossLineDismiss() {
        if (crossLineListener != null) {
            crossLineListener.onCrossLineDismissed();
        }
        ma5View.setText(ma5Text);
        ma10View.setText(ma10Text);
        ma20View.setText(ma20Text);
    }

    /**
     * In time-sharing views, the point at index is sent with a reference close: the day close for
     * one-day, falling back to preClosePrice when that is 0, and the extended close for five-day.
     * In K-line views, the point at index + stopIndex (for example 3 + 40 = 43) is sent, and the
     * MA labels show its values.
     */
    @Override
    public void onCrossLineMove(int index, int stopIndex) {
        if (chartTypeIndex == 0 || chartTypeIndex == 1) {
            double close = 0;
            if (chartTypeIndex == 0) {
                close = chartDataManager.getDayClose();
                if (close == 0) {
                    close = preClosePrice;
                }
            } else {
                close = chartDataManager.getExtendedClose();
            }
            TimeSharingBean bean = chartDataManager.getDataAt(index);
            if (bean != null) {
                if (crossLineListener != null) {
                    crossLineListener.onTimeSharingCross(bean, close);
                }
            }
        } else if (chartTypeIndex == 2 || chartTypeIndex == 3 || chartTypeIndex == 4) {
            Map<String, String> item = chartDataManager.getPointInfo(index + stopIndex);
            if (item != null) {
                if (crossLineListener != null) {
                    crossLineListener.onKLineCross(item);
                }
                if (stockBean != null) {
                    ma5View.setText("MA5: " + PercentUtils.formatStringPrice(item.get("ma5"), stockBean.getStkType()));
                    ma10View.setText("MA10: " + PercentUtils.formatStringPrice(item.get("ma10"), stockBean.getStkType()));
                    ma20View.setText("MA20: " + PercentUtils.formatStringPrice(item.get("ma20"), stockBean.getStkType()));
                }
            } else {
                ma5View.setText(ma5Text);
                ma10View.setText(ma10Text);
                ma20View.setText(ma20Text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(FlagHolder flag) {
        // Only an enabled flag triggers a reload; the reload still requires this page to be
        // visible and current.
        if (!flag.enabled) {
            return;
        }
        reloadCurrentChart();
    }

    /**
     * Implemented by the host to mirror cross-line data outside the chart. lastClose is the
     * reference close chosen in onCrossLineMove.
     */
    public interface CrossLineListener {
        void onTimeSharingCross(TimeSharingBean item, double lastClose);

        void onKLineCross(Map<String, String> item);

        void onCrossLineDismissed();
    }

}
