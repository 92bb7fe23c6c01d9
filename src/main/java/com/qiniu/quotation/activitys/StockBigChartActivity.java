/*
 * Shows a full-screen quotation chart for one stock and lets the user switch between one-day,
 * five-day, day, week and month candle views. Each radio choice goes through loadData, which sets
 * a trend mode on StockChartPresenter2; the presenter then calls back into the update methods
 * here, which feed series, axis label formatters and Y ranges into the chart view. Live prices
 * arrive as EventBus StockInfoEvent posts and as a one-off REST quotation, and both refresh the
 * header price row. Socket subscriptions are opened in onResume and closed in onPause. A
 * TradeRecordsPresenter adds deal points, pending orders and the held position as chart overlays
 * when a login session exists.
 */
package com.qiniu.quotation.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.KQuotationParams;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.main.chart.overlay.DealPoint;
import com.solvotia.wt.main.chart.overlay.PendingOrder;
import com.solvotia.wt.main.trade.presenter.TradeRecordsPresenter;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.StockInfoEvent;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.qiniu.SocketUtil;
import com.qiniu.chart.axis.TimeAxisFormatter;
import com.qiniu.chart.data.StockChartPresenter2;
import com.qiniu.quotation.format.JsonHelper;
import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.common.CodeTypes;
import com.qiniu.quotation.common.SubChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CrossLine;
import com.qiniu.quotation.custumview.chartview.viewbeans.LineChartView;
import com.qiniu.quotation.custumview.chartview.views.SimpleQuotationChartView;
import com.qiniu.quotation.fragments.axislabel.DateLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.MonthLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.PriceLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.RateLabelFormatter;
import com.qiniu.quotation.fragments.axislabel.TradingTimeLabelFormatter;
import com.qiniu.quotation.utils.DecimalMath;
import com.qiniu.quotation.utils.PercentUtils;
import com.qiniu.quotation.utils.ScaleUtils;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.view.LongClickButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity that owns the big chart screen and acts as the chart presenter's callback, the
 * crosshair listener and the trade records listener. Most state is kept in fields because
 * callbacks arrive one at a time and must read the mode, price and adjustment chosen earlier.
 */
public class StockBigChartActivity extends BaseActivity implements StockChartPresenter2.ChartUpdateListener,
        CrossLine.CrossLineMoveListener, TradeRecordsPresenter.TradeListener {
    /**
     * Clock pattern for the header time and the time-sharing crosshair time. DATE_FORMAT is the
     * pattern for the candle crosshair date.
     */
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Bound by ButterKnife in onCreate, so both buttons are usable in findViews only because bind
     * runs first. A single tap goes through onClick; holding the button fires the repeat listener
     * set in findViews.
     */
    @BindView(R.id.ivMoveLeft)
    LongClickButton ivMoveLeft;
    @BindView(R.id.ivMoveRight)
    LongClickButton ivMoveRight;

    /**
     * Container for the move and zoom buttons; loadData hides it in every mode.
     */
    @BindView(R.id.moveAndZoomLayout)
    View moveAndZoomLayout;

    /**
     * The chart view that every update callback draws into; it is found in findViews and
     * configured in initViews.
     */
    private SimpleQuotationChartView mSqc = null;
    private TextView mClose = null;
    private RadioGroup mRadioGroup = null;
    private RadioButton mOneDay = null;
    private RadioButton mFiveDay = null;
    private RadioButton mKDay = null;
    private RadioButton mKWeek = null;
    private RadioButton mKMonth = null;
    /**
     * Switcher between the loading/error layout (child 0) and the chart content (child 1).
     */
    private ViewSwitcher mSwitch = null;

    /**
     * Moving-average row shown only in the candle modes; its texts are overwritten while the
     * crosshair moves and restored from the cacheMa fields afterwards.
     */
    private LinearLayout mMALayout = null;
    private TextView mMA5 = null;
    private TextView mMA10 = null;
    private TextView mMA20 = null;

    /**
     * Loading layout widgets; showLoading and showLoadError toggle the progress bar and the error
     * icon inside it.
     */
    private LinearLayout mLoadingLayout = null;
    private TextView mLoading = null;
    private ProgressBar mProgressBar = null;
    private ImageView mLoadErrorIcon = null;

    private LinearLayout mTimeSharingTitleLayout = null;
    private TextView mTimeTv = null;
    private TextView mPriceTv = null;
    private TextView mChangePercentTSTv = null;
    private TextView mChangeTSTv = null;
    private TextView mDealTv = null;
    private TextView mAverageTv = null;

    private LinearLayout mKTitleLayout = null;
    private TextView mDateTv = null;
    private TextView mHightTv = null;
    private TextView mLowTv = null;
    private TextView mCloseTv = null;
    private TextView mChangeKTv = null;
    private TextView mChangePercentKTv = null;

    private TextView mStockNameTv = null;
    private TextView mStockCodeTv = null;
    private TextView mNowPriceTv = null;
    private TextView mNowChangeTv = null;
    private TextView mNowChangePercentTv = null;
    private TextView mNowTimeTv = null;

    private LinearLayout mKCtrlLayout = null;
    private TextView mNoFqTv = null;
    private TextView mFrontFqTv = null;
    private TextView mBackFqTv = null;
    private TextView mVolTv = null;
    private TextView mKDJTv = null;
    private TextView mMACDTv = null;
    private TextView mRSITv = null;
    private TextView mBOLLTv = null;

    /**
     * Market read from the intent. It selects the HK or US socket, the price formatting and the
     * quotation request.
     */
    private MarketType mMarketType;
    private StockBaseBean mStockBaseBean = null;
    /**
     * Previous close from the last base price update; the one-day crosshair measures change
     * against it, so it stays 0 until a quotation has been applied.
     */
    private double mYesterdayPrice = 0;
    /**
     * Current view index: 0 one-day, 1 five-day, 2 day K, 3 week K, 4 month K. It starts from the
     * intent extra and is rewritten by each loadData branch; the crosshair callbacks switch on it.
     */
    private int mRadioBtnIndex = 0;
    /**
     * Chart data presenter; it runs the requests for each trend mode and calls the update methods
     * of this activity.
     */
    private StockChartPresenter2 mManager = null;
    /**
     * Loads deal points, pending orders and position for the current stock code and reports them
     * through the TradeListener methods.
     */
    private TradeRecordsPresenter mTradeElementsManager = null;

    /**
     * Main-axis label formatters, one per view family; the update callbacks fill them with scale
     * labels before handing them to the chart.
     */
    private RateLabelFormatter mOneDayScaleAdapter = null;
    private PriceLabelFormatter mFiveDayScaleAdapter = null;
    private TimeAxisFormatter mKScaleAdapter = null;

    /**
     * Sub-chart axis label formatters: trading time for one-day, dates for five-day, and
     * timestamps for the candle views.
     */
    private TradingTimeLabelFormatter mSubOneDayScaleAdapter = null;
    private DateLabelFormatter mSubFiveDayScaleAdapter = null;
    private MonthLabelFormatter mSubKScaleAdapter = null;

    // 是否正在加载数据
    private boolean isRequestting = false;

    /**
     * Adjustment choice sent as "adjust" with candle requests; it holds "N", "B" or "F", matching
     * the three adjustment text views.
     */
    private String currentFqStatus = "F";
    /**
     * Indicator chosen for the candle sub-chart, one of "vol", "kdj", "macd", "rsi" or "boll"; it
     * is sent as "skill" and also picks the trend mode in loadSkillData.
     */
    private String currentSkillLines = "vol";
    /**
     * Full MA label texts for the latest bar, saved by updateKChart so the MA row can be put back
     * once the crosshair stops pointing at a past bar.
     */
    private String cacheMa5 = "";
    private String cacheMa10 = "";
    private String cacheMa20 = "";
    /**
     * Last price seen from a StockInfoEvent. The next price is compared against it to tell the
     * chart label whether the price rose or fell; it starts at "0".
     */
    private String mPrice = "0";
    /**
     * Step type from the intent, passed unchanged to the presenter when it builds one-day and
     * five-day scale labels.
     */
    private String mStepType;
    /**
     * Last trade date value, parsed as a float, for which the price label was refreshed by
     * categories 801, 802, 803 and 810.
     */
    private float mVolume;
    /**
     * Security type from the intent extra "smarket_type", -1 when absent; getFuncId maps it to the
     * socket function id.
     */
    private int mSecType = -1;
    /**
     * Flag from the last one-day data; "1" makes setOneDayGlobalChartType pick the dark one-day
     * chart type.
     */
    private String mDarkTs = "";

    /**
     * All three adjustment labels are reset to the normal text color first, so only the active one
     * is highlighted. An unknown status leaves none highlighted.
     */
    private void changeFQColor(String fqStatus) {
        mBackFqTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mNoFqTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mFrontFqTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));

        // For example, currentFqStatus "F" highlights mFrontFqTv and leaves mNoFqTv and mBackFqTv
        // in ui_text_3.
        switch (fqStatus) {
            case "N":
                mNoFqTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "B":
                mBackFqTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "F":
                mFrontFqTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            default:
        }
    }

    /**
     * Works like changeFQColor: every indicator label is reset, then the one matching skillLines
     * gets the primary color. Any other value leaves all five plain.
     */
    private void changeSkillColor(String skillLines) {
        mVolTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mKDJTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mMACDTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mRSITv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        mBOLLTv.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
        switch (skillLines) {
            case "vol":
                mVolTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "kdj":
                mKDJTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "macd":
                mMACDTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "rsi":
                mRSITv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            case "boll":
                mBOLLTv.setTextColor(StockColors.resolveColor(R.color.ui_primary));
                break;
            default:
        }
    }

    /**
     * Prefixes two spaces to the HH:mm time of a millisecond timestamp, giving for example "
     * 09:30"; the spacing is part of the text put into the time views.
     */
    private String getFormatTime(long timestamps) {
        String date = "  ";
        date += DateUtils.formatMillisDefault(timestamps, TIME_FORMAT);
        return date;
    }

    /**
     * Maps mSecType to the socket function id: 1 or 4 give 200, 5 gives 204, 3 gives 205, and any
     * other value, including the default -1, gives 0.
     */
    private int getFuncId() {
        int funcId = 0;
        switch (mSecType) {
            case 1:
            case 4:
                funcId = 200;
                break;
            case 5:
                funcId = 204;
                break;
            case 3:
                funcId = 205;
                break;
        }
        return funcId;
    }

    /**
     * Requests one quotation snapshot for the current asset and applies it to the header on the
     * main thread. The subscription is registered through addSubscription on the base activity.
     */
    private void getQuotation() {
        List<String> ids = new ArrayList<>();
        ids.add(mStockBaseBean.getAssetId());
        // The request lists a single id, so only the first returned panel is used.
        this.addSubscription(
                QuotationClient.getInstance().fetchQuotations(mMarketType, 10, ids)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QuotationRequest<List<PanelBean>>() {
                            @Override
                            public void onSuccess(List<PanelBean> panelBeans) {
                                // An empty or absent list leaves the header untouched; there is no
                                // failure handling here beyond what QuotationRequest provides.
                                if (ListUtils.isNotEmpty(panelBeans)) {
                                    PanelBean bean = panelBeans.get(0);
                                    String now = NumberUtils.toText(bean.getPrice());
                                    // The previous close becomes the yesterdayPrice argument, so
                                    // this call also sets mYesterdayPrice for the one-day
                                    // crosshair.
                                    String price = NumberUtils.toText(bean.getPrevClose());
                                    String change = NumberUtils.toText(bean.getChange());
                                    String changePercent = NumberUtils.toText(bean.getChangePct());
                                    String timestamps = NumberUtils.toText(bean.getTs());
                                    // Today's turnover is passed as an empty string;
                                    // updateBaseStockPriceData does not read it.
                                    updateBaseStockPriceData(now, change, changePercent, timestamps, "",
                                            NumberUtils.parseDouble(price));
                                }
                            }
                        }));
    }

    /**
     * Shows child 1 of the switcher, which replaces the loading layout.
     */
    private void hideLoad() {
        mSwitch.setDisplayedChild(1);
    }

    /**
     * Any market other than HK, including null, counts as not HK and uses the US socket in
     * onSubscribe and onUnSubscribe.
     */
    private boolean isHKMarket() {
        return MarketType.HK == mMarketType;
    }

    /**
     * Switches the screen to the view of the given radio button id. It sets the layout visibility,
     * move/zoom and chart type, and asks the presenter for data with a trend mode: 1 to 5 for the
     * five buttons in order. Ids that match none of the five, such as -1 when nothing is checked,
     * do nothing.
     */
    private void loadData(int checkedRadioBtnId) {
        switch (checkedRadioBtnId) {
            // The time-sharing branches hide the adjustment and MA rows, turn move/zoom off and
            // refresh the trade overlays; the candle branches do the opposite and do not reload
            // trade data.
            case R.id.stock_big_chart_one_day:
                showLoading();
                mSqc.hideEmptyMessage();
                // The chart view is only told to change when its current move/zoom state differs
                // from what this mode needs.
                if (mSqc.isMoveZoomEnabled()) {
                    mSqc.setMoveZoomAble(false);
                }
                mKCtrlLayout.setVisibility(View.GONE);
                mMALayout.setVisibility(View.GONE);
                // moveAndZoomLayout is set to GONE in every branch, so the move and zoom buttons
                // stay hidden.
                moveAndZoomLayout.setVisibility(View.GONE);
                // Mode 1 needs no extra parameters; the presenter answers through updateOneDayData
                // or onFaild.
                mManager.setTrendMode(1, null, null);
                // Trade overlays are reloaded only for the one-day and five-day views.
                updateTradeInfo();
                // Code type one goes through setOneDayGlobalChartType, so the dark flag from the
                // last one-day data can apply; code type three always gets US_ONE_DAY; any other
                // type keeps the chart's previous type.
                if (CodeTypes.isCodeTypeOne(mStockBaseBean.getStkType())) {
                    setOneDayGlobalChartType();
                } else if (CodeTypes.isCodeTypeThree(mStockBaseBean.getStkType())) {
                    mSqc.setGlobalChartType(ChartType.US_ONE_DAY);
                }
                mRadioBtnIndex = 0;
                break;
            // Same as the one-day branch with trend mode 2, except that no dark variant is chosen:
            // code type one gets FIVE_DAY, code type three US_FIVE_DAY.
            case R.id.stock_big_chart_five_day:
                showLoading();
                mSqc.hideEmptyMessage();
                if (mSqc.isMoveZoomEnabled()) {
                    mSqc.setMoveZoomAble(false);
                }
                mKCtrlLayout.setVisibility(View.GONE);
                mMALayout.setVisibility(View.GONE);
                moveAndZoomLayout.setVisibility(View.GONE);
                mManager.setTrendMode(2, null, null);
                updateTradeInfo();
                if (CodeTypes.isCodeTypeOne(mStockBaseBean.getStkType())) {
                    mSqc.setGlobalChartType(ChartType.FIVE_DAY);
                } else if (CodeTypes.isCodeTypeThree(mStockBaseBean.getStkType())) {
                    mSqc.setGlobalChartType(ChartType.US_FIVE_DAY);
                }
                mRadioBtnIndex = 1;
                break;
            // The candle views show a loading message inside the chart as well as the loading
            // layout, because the sub-chart data may come in after the main candles.
            case R.id.stock_big_chart_day_k:
                showLoading();
                mSqc.showLoadingMessage();
                // Candle views allow panning and zooming, so move/zoom is switched on if it is
                // off.
                if (!mSqc.isMoveZoomEnabled()) {
                    mSqc.setMoveZoomAble(true);
                }
                changeFQColor(currentFqStatus);
                mKCtrlLayout.setVisibility(View.VISIBLE);
                mMALayout.setVisibility(View.VISIBLE);
                moveAndZoomLayout.setVisibility(View.GONE);
                // The request parameters carry the current adjustment and indicator, so switching
                // between day, week and month keeps both choices.
                JSONObject jsondayK = new JSONObject();
                JsonHelper.putString(jsondayK, "adjust", currentFqStatus);
                JsonHelper.putString(jsondayK, "skill", currentSkillLines);
                // Trend modes 3, 4 and 5 are day, week and month candles; each of them is answered
                // through updateKChart.
                mManager.setTrendMode(3, null, jsondayK);
                mSqc.setGlobalChartType(ChartType.K_DAY_BIG);
                mRadioBtnIndex = 2;
                changeSkillColor(currentSkillLines);
                break;
            // Week candle branch; it matches the day branch apart from trend mode 4 and
            // K_WEEK_BIG.
            case R.id.stock_big_chart_week_k:
                showLoading();
                mSqc.showLoadingMessage();
                if (!mSqc.isMoveZoomEnabled()) {
                    mSqc.setMoveZoomAble(true);
                }
                changeFQColor(currentFqStatus);
                mKCtrlLayout.setVisibility(View.VISIBLE);
                mMALayout.setVisibility(View.VISIBLE);
                moveAndZoomLayout.setVisibility(View.GONE);
                JSONObject jsonweekK = new JSONObject();
                JsonHelper.putString(jsonweekK, "adjust", currentFqStatus);
                JsonHelper.putString(jsonweekK, "skill", currentSkillLines);
                mManager.setTrendMode(4, null, jsonweekK);
                mSqc.setGlobalChartType(ChartType.K_WEEK_BIG);
                mRadioBtnIndex = 3;
                changeSkillColor(currentSkillLines);
                break;
            // Month candle branch; it matches the day branch apart from trend mode 5 and
            // K_MONTH_BIG.
            case R.id.stock_big_chart_month_k:
                showLoading();
                mSqc.showLoadingMessage();
                if (!mSqc.isMoveZoomEnabled()) {
                    mSqc.setMoveZoomAble(true);
                }
                changeFQColor(currentFqStatus);
                mKCtrlLayout.setVisibility(View.VISIBLE);
                mMALayout.setVisibility(View.VISIBLE);
                moveAndZoomLayout.setVisibility(View.GONE);

                JSONObject jsonmonthK = new JSONObject();
                JsonHelper.putString(jsonmonthK, "adjust", currentFqStatus);
                JsonHelper.putString(jsonmonthK, "skill", currentSkillLines);
                mManager.setTrendMode(5, null, jsonmonthK);
                mSqc.setGlobalChartType(ChartType.K_MONTH_BIG);
                mRadioBtnIndex = 4;
                changeSkillColor(currentSkillLines);
                break;
            default:
        }
    }

    /**
     * Reloads only the sub-chart indicator for the current candle view, keeping the main candles.
     * The request carries just the adjustment, and the trend mode comes from currentSkillLines:
     * vol 9, kdj 8, macd 10, rsi 11, boll 12.
     */
    private void loadSkillData() {
        mSqc.showLoadingMessage();
        changeSkillColor(currentSkillLines);
        // Unlike loadData, no "skill" key is added, because the trend mode already names the
        // indicator.
        JSONObject json = new JSONObject();
        JsonHelper.putString(json, "adjust", currentFqStatus);
        // An indicator name outside the five cases sends no request, and the loading message shown
        // above stays in place.
        switch (currentSkillLines) {
            case "vol":
                mManager.setTrendMode(9, null, json);
                break;
            case "kdj":
                mManager.setTrendMode(8, null, json);
                break;
            case "macd":
                mManager.setTrendMode(10, null, json);
                break;
            case "rsi":
                mManager.setTrendMode(11, null, json);
                break;
            case "boll":
                mManager.setTrendMode(12, null, json);
                break;
        }
    }

    /**
     * Subscribes the current asset on the market's socket with the function id from getFuncId,
     * turned into text; for example, mSecType 5 gives "204".
     */
    private void onSubscribe() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mStockBaseBean.getAssetId());
        // The branch is chosen the same way in onUnSubscribe, so a later unsubscribe reaches the
        // same socket with the same id and list.
        if (isHKMarket())
            SocketUtil.SINGLETON_HK.subscribe(getFuncId() + "", ids);
        else
            SocketUtil.SINGLETON_US.subscribe(getFuncId() + "", ids);
    }

    /**
     * Mirror of onSubscribe, called from onPause. It builds the same one-item id list and function
     * id so that the subscription made in onResume is removed.
     */
    private void onUnSubscribe() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mStockBaseBean.getAssetId());
        if (isHKMarket())
            SocketUtil.SINGLETON_HK.unsubscribe(getFuncId() + "", ids);
        else
            SocketUtil.SINGLETON_US.unsubscribe(getFuncId() + "", ids);
    }

    /**
     * Writes a pushed price into the header row. It returns early when mMarketType is null,
     * because StockCodeHelper formats by market.
     */
    private void setLatestPrice(StockInfoEvent event) {
        // A sticky event can be delivered as soon as onCreate registers with EventBus, and the
        // market must already be read from the intent by then.
        if (null == mMarketType) {
            return;
        }
        String volume = NumberFormatter.formatPercent(event.getVolume());
        String price = StockCodeHelper.formatByMarket(mMarketType, event.getCount(), event.getPrice());
        String percentSign = NumberFormatter.signPrefix(event.getVolume());
        // The event's currency value is shown as the current price, its price and count form the
        // change, and its volume gives the percent. The same sign prefix is put in front of both
        // the change and the percent.
        mNowPriceTv.setText(PercentUtils.formatStringPrice(event.getCurrency(), mStockBaseBean.getStkType()));
        mNowChangeTv.setText(percentSign + price);
        mNowChangePercentTv.setText(percentSign + volume);
        // The short name field must hold a millisecond timestamp in decimal digits; anything else
        // makes Long.parseLong throw.
        mNowTimeTv.setText(getFormatTime(Long.parseLong(event.getShortName())));
    }

    /**
     * Chooses the one-day chart type. A dark flag of "1" wins over the code type; otherwise code
     * type three uses the US layout and every other type uses ONE_DAY.
     */
    private void setOneDayGlobalChartType() {
        // mDarkTs comes from the last updateOneDayData, so before any one-day data has arrived the
        // flag is empty and the non-dark types are used.
        if ("1".equals(mDarkTs)) {
            mSqc.setGlobalChartType(ChartType.ONE_DAY_DARK);
        } else {
            if (CodeTypes.isCodeTypeThree(mStockBaseBean.getStkType())) {
                mSqc.setGlobalChartType(ChartType.US_ONE_DAY);
            } else {
                mSqc.setGlobalChartType(ChartType.ONE_DAY);
            }
        }
    }

    /**
     * Shows the error state in the loading layout and makes the message tappable for a retry.
     */
    private void showLoadError() {
        mLoading.setText(getResources().getString(R.string.quotation_loading_error));
        mProgressBar.setVisibility(View.GONE);
        mLoadErrorIcon.setVisibility(View.VISIBLE);
        mSwitch.setDisplayedChild(0);
        // A retry reloads whatever radio button is checked at the time of the tap, not the view
        // that failed.
        mLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(mRadioGroup.getCheckedRadioButtonId());
            }
        });
    }

    /**
     * Marks a request as running and shows the loading layout. While isRequestting is true, the
     * update callbacks leave the loading child in place.
     */
    private void showLoading() {
        // The flag goes back to false only in onSuccess or onFaild.
        isRequestting = true;
        mLoading.setText(getResources().getString(R.string.quotation_loading));
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadErrorIcon.setVisibility(View.GONE);
        mSwitch.setDisplayedChild(0);
    }

    /**
     * Starts the screen for one stock. The extra keys must match those read in initReciveArgument.
     * checkBtnIndex picks the initial view (0 to 4) and smarket_type becomes mSecType.
     * StockBaseBean is read back with getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Context context, MarketType marketType, StockBaseBean stockBaseBean, int checkBtnIndex, String steptype, int smarket_type) {
        Intent intent = new Intent(context, StockBigChartActivity.class);
        intent.putExtra("stock", stockBaseBean);
        intent.putExtra("currentBtnIndex", checkBtnIndex);
        intent.putExtra("marketType", marketType);
        intent.putExtra("steptype", steptype);
        intent.putExtra("smarket_type", smarket_type);
        context.startActivity(intent);
    }

    /**
     * Shared renderer for day, week and month candle data. It fills the MA row, hands candles, MAs
     * and turnover to the chart, and sets both Y ranges.
     */
    private void updateKChart(KQuotationParams quotationParams) {
        // The loading layout is replaced only when it is showing and no request is marked as
        // running.
        if (mSwitch.getDisplayedChild() != 1 && !isRequestting) {
            hideLoad();
        }

        // Each MA list must have at least one entry, because the last element is read without a
        // size check; it is the value for the newest bar.
        List<String> ma5s = quotationParams.getMa5List();
        List<String> ma10s = quotationParams.getMa10List();
        List<String> ma20s = quotationParams.getMa20List();
        // For example, an ma5 list ending in "12.345" gives the label "MA5: " followed by that
        // value as PercentUtils formats it for the stock type.
        String ma5Text = ma5s.get(ma5s.size() - 1);
        String ma10Text = ma10s.get(ma10s.size() - 1);
        String ma20Text = ma20s.get(ma20s.size() - 1);

        mMA5.setText("MA5: " + PercentUtils.formatStringPrice(ma5Text, mStockBaseBean.getStkType()));
        mMA10.setText("MA10: " + PercentUtils.formatStringPrice(ma10Text, mStockBaseBean.getStkType()));
        mMA20.setText("MA20: " + PercentUtils.formatStringPrice(ma20Text, mStockBaseBean.getStkType()));

        // The exact label texts are cached so that onCrossLineDismiss and an empty crosshair
        // lookup can restore them.
        cacheMa5 = "" + mMA5.getText();
        cacheMa10 = "" + mMA10.getText();
        cacheMa20 = "" + mMA20.getText();

        mSqc.setLongitudeNum(4);
        mSqc.setMainData(quotationParams.getCandleLineBeanList(), ma5s, ma10s, ma20s, quotationParams.getTurnoverList(),
                quotationParams.getMaxPrice(), quotationParams.getMinPrice());
        // The presenter returns scale labels for 5 steps between the max and min price. The
        // "leftscale" list is assumed to run from lowest to highest, since its first and last
        // items become the Y range.
        Map map = mManager.buildYAxisScale(5, quotationParams.getMaxPrice(), quotationParams.getMinPrice());
        List<String> listydata = (List<String>) map.get("leftscale");
        mSubKScaleAdapter.setTimestamps(quotationParams.getTimeMills());
        mSqc.setMainScaleDataAdapter(mKScaleAdapter);
        mSqc.setSubScaleDataAdapter(mSubKScaleAdapter);
        // Main range bounds are the first and last scale labels, so the axis lines up with the
        // printed labels rather than with the raw high and low.
        mSqc.setMainYRange(listydata.get(0), listydata.get(listydata.size() - 1));
        // The turnover sub-chart always starts at "0" and ends at the largest turnover.
        mSqc.setSubYRange(quotationParams.getMaxTurnover(), "0");
    }

    /**
     * Asks the trade presenter for deal points, pending orders and position. Results come back
     * through onDealPointsUpdate, onPendingOrderUpdate, onPositionUpdate or onNoPosition.
     */
    private void updateTradeInfo() {
        // Without a login session no trade request is made, and the overlays keep whatever they
        // last showed.
        if (!AccountHelper.hasLoginSession()) {
            return;
        }

        // A null stock or one of code type two skips the trade requests.
        if (mStockBaseBean == null || CodeTypes.isCodeTypeTwo(mStockBaseBean.getStkType())) // 不显示交易面板
        {
            return;
        }

        // All three loads pass false.
        mTradeElementsManager.loadDealPoints(false);
        mTradeElementsManager.loadPendingOrders(false);
        mTradeElementsManager.loadPosition(false);
    }

    /**
     * Generic findViewById wrapper; the cast is unchecked, so a wrong target field type only fails
     * with ClassCastException at the assignment.
     */
    protected <T extends View> T autoCastFindViewById(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * Looks up every view of the layout into its field. Every later init step and listener reads
     * these fields, so onCreate calls this first.
     */
    public void findViews() {
        mSqc = autoCastFindViewById(R.id.stock_big_charview);
        mClose = autoCastFindViewById(R.id.stock_big_chart_close);

        mRadioGroup = autoCastFindViewById(R.id.stock_big_chart_radiogroup);
        mOneDay = autoCastFindViewById(R.id.stock_big_chart_one_day);
        mFiveDay = autoCastFindViewById(R.id.stock_big_chart_five_day);
        mKDay = autoCastFindViewById(R.id.stock_big_chart_day_k);
        mKWeek = autoCastFindViewById(R.id.stock_big_chart_week_k);
        mKMonth = autoCastFindViewById(R.id.stock_big_chart_month_k);

        mSwitch = autoCastFindViewById(R.id.stock_big_chartview_switcher);

        mMALayout = autoCastFindViewById(R.id.stock_big_chart_malayout);
        mMA5 = autoCastFindViewById(R.id.stock_big_chart_ma5);
        mMA10 = autoCastFindViewById(R.id.stock_big_chart_ma10);
        mMA20 = autoCastFindViewById(R.id.stock_big_chart_ma20);

        mLoadingLayout = autoCastFindViewById(R.id.stock_big_chartview_loadinglayout);
        mLoading = autoCastFindViewById(R.id.stock_big_chartview_loading);
        mProgressBar = autoCastFindViewById(R.id.stock_big_chartview_progressbar);
        mLoadErrorIcon = autoCastFindViewById(R.id.stock_big_chartview_erroricon);

        mStockNameTv = autoCastFindViewById(R.id.stock_big_chart_stockname);
        mStockCodeTv = autoCastFindViewById(R.id.stock_big_chart_stockcode);
        mNowPriceTv = autoCastFindViewById(R.id.stock_big_chart_nowprice);
        mNowChangeTv = autoCastFindViewById(R.id.stock_big_chart_change);
        mNowChangePercentTv = autoCastFindViewById(R.id.stock_big_chart_changepercent);
        mNowTimeTv = autoCastFindViewById(R.id.stock_big_chart_timevalue);

        mKCtrlLayout = autoCastFindViewById(R.id.stock_big_chart_ctrl_layout);
        mNoFqTv = autoCastFindViewById(R.id.stock_big_chart_no_fq);
        mFrontFqTv = autoCastFindViewById(R.id.stock_big_chart_front_fq);
        mBackFqTv = autoCastFindViewById(R.id.stock_big_chart_back_fq);
        mVolTv = autoCastFindViewById(R.id.stock_big_chart_vol);
        mKDJTv = autoCastFindViewById(R.id.stock_big_chart_kdj);
        mMACDTv = autoCastFindViewById(R.id.stock_big_chart_macd);
        mRSITv = autoCastFindViewById(R.id.stock_big_chart_rsi);
        mBOLLTv = autoCastFindViewById(R.id.stock_big_chart_boll);

        mTimeSharingTitleLayout = autoCastFindViewById(R.id.stock_big_chart_title_timesharing);
        mTimeTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_time);
        mPriceTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_price);
        mChangePercentTSTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_changepercent);
        mChangeTSTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_change);
        mDealTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_deal);
        mAverageTv = autoCastFindViewById(R.id.stock_big_chart_title_timesharing_average);

        mKTitleLayout = autoCastFindViewById(R.id.stock_big_chart_title_k);
        mDateTv = autoCastFindViewById(R.id.stock_big_chart_title_k_date);
        mHightTv = autoCastFindViewById(R.id.stock_big_chart_title_k_hight);
        mLowTv = autoCastFindViewById(R.id.stock_big_chart_title_k_low);
        mCloseTv = autoCastFindViewById(R.id.stock_big_chart_title_k_close);
        mChangeKTv = autoCastFindViewById(R.id.stock_big_chart_title_k_change);
        mChangePercentKTv = autoCastFindViewById(R.id.stock_big_chart_title_k_changepercent);

        // While held, each repeat pans the chart by one step. Unlike a single tap in onClick, the
        // result is ignored, so no toast shows at the edge.
        ivMoveLeft.setLongClickRepeatListener(new LongClickButton.RepeatListener() {
            @Override
            public void onRepeat() {
                mSqc.moveViewport(-1, 1);
            }
        });

        ivMoveRight.setLongClickRepeatListener(new LongClickButton.RepeatListener() {
            @Override
            public void onRepeat() {
                mSqc.moveViewport(1, 1);
            }
        });
    }


    /**
     * Checks the radio button for mRadioBtnIndex and fills the stock name and code. Checking a
     * button fires the RadioGroup listener from setListeners, which calls loadData.
     */
    public void initData() {
        // A button that is already checked is left alone, so no change event fires and no load
        // starts here; an index outside 0 to 4 checks nothing.
        switch (mRadioBtnIndex) {
            case 0:
                if (!mOneDay.isChecked()) {
                    mOneDay.setChecked(true);
                }
                break;
            case 1:
                if (!mFiveDay.isChecked()) {
                    mFiveDay.setChecked(true);
                }
                break;
            case 2:
                if (!mKDay.isChecked()) {
                    mKDay.setChecked(true);
                }
                break;
            case 3:
                if (!mKWeek.isChecked()) {
                    mKWeek.setChecked(true);
                }
                break;
            case 4:
                if (!mKMonth.isChecked()) {
                    mKMonth.setChecked(true);
                }
                break;
            default:
        }
        // Reads mStockBaseBean, so it needs initReciveArgument to have run and the intent to carry
        // a stock.
        mStockNameTv.setText(mStockBaseBean.getStkName());
        mStockCodeTv.setText(mStockBaseBean.getAssetId());
    }

    /**
     * Builds the helpers that depend on the intent values: the chart presenter with this activity
     * as callback, the trade presenter, and the axis label formatters for the stock type.
     */
    public void initObjects() {
        // The presenter gets this activity as its ChartUpdateListener, so every data result ends
        // up in one of the update methods below.
        mManager = new StockChartPresenter2(this, mMarketType, mStockBaseBean);
        mManager.setCallback(this);

        // The trade presenter is keyed by the stock code taken out of the asset id for this
        // market, not by the asset id itself.
        String currentStkCode = TradeFormatter.extractStockCode(mMarketType, mStockBaseBean.getAssetId());
        mTradeElementsManager = new TradeRecordsPresenter(currentStkCode);
        mTradeElementsManager.setListener(this);
        mOneDayScaleAdapter = new RateLabelFormatter(mStockBaseBean.getStkType());
        mFiveDayScaleAdapter = new PriceLabelFormatter(mStockBaseBean.getStkType());
        // The candle main-axis formatter also gets the presenter, unlike the other formatters,
        // which take only the stock type.
        mKScaleAdapter = new TimeAxisFormatter(mStockBaseBean.getStkType(), mManager);
        mSubOneDayScaleAdapter = new TradingTimeLabelFormatter(mStockBaseBean.getStkType());
        mSubFiveDayScaleAdapter = new DateLabelFormatter(mStockBaseBean.getStkType());
        mSubKScaleAdapter = new MonthLabelFormatter(mStockBaseBean.getStkType());
    }

    /**
     * Copies the launch extras into fields. Stock and market are null when their extras are
     * missing, and the later init steps dereference the stock.
     */
    public void initReciveArgument() {
        mStockBaseBean = (StockBaseBean) getIntent().getSerializableExtra("stock");
        // Defaults to 0, the one-day view, when the extra is absent.
        mRadioBtnIndex = getIntent().getIntExtra("currentBtnIndex", 0);
        mMarketType = (MarketType) getIntent().getSerializableExtra("marketType");
        mStepType = getIntent().getStringExtra("steptype");
        // The -1 default makes getFuncId return 0.
        mSecType = getIntent().getIntExtra("smarket_type", -1);
    }

    /**
     * Sets fixed chart grid counts and touch handling, and registers this activity for crosshair
     * events.
     */
    public void initViews() {
        mSqc.setMainLatitudeNum(5);
        mSqc.setSubLatitudeNum(2);
        mSqc.setToucheAble(true);
        // Move/zoom starts enabled, but each loadData branch sets it again for its own mode.
        mSqc.setMoveZoomAble(true);
        mSqc.setOnCrossLineMoveListener(this);

        // 指数不显示前复权、不复权、后复权
        switch (mStockBaseBean.getStkType()) {
            // Stock types 58 and 59 hide all three adjustment labels. INVISIBLE keeps their space
            // in the row.
            case 58:
            case 59:
                mNoFqTv.setVisibility(View.INVISIBLE);
                mFrontFqTv.setVisibility(View.INVISIBLE);
                mBackFqTv.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife click handler for the move and zoom buttons. Each chart call returns false when
     * it cannot go further, and a toast then tells the user why nothing happened.
     */
    @OnClick({R.id.ivMoveLeft, R.id.ivZoomOut, R.id.ivMoveRight, R.id.ivZoomIn, R.id.ivMoveToLatest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMoveLeft:
                // Taps pan one step left; the long-press listener in findViews sends the same call
                // repeatedly.
                if (!mSqc.moveViewport(-1, 1)) {
                    ToastHelper.showToast(R.string.can_not_move_to_left);
                }
                break;
            case R.id.ivMoveRight:
                if (!mSqc.moveViewport(1, 1)) {
                    ToastHelper.showToast(R.string.can_not_move_to_right);
                }
                break;
            case R.id.ivZoomIn:
                if (!mSqc.zoomIn(1)) {
                    ToastHelper.showToast(R.string.can_not_zoom_in);
                }
                break;
            case R.id.ivZoomOut:
                if (!mSqc.zoomOut(1)) {
                    ToastHelper.showToast(R.string.can_not_zoom_out);
                }
                break;
            case R.id.ivMoveToLatest:
                if (!mSqc.moveToLatest()) {
                    ToastHelper.showToast(R.string.can_not_move_to_latest);
                }
                break;
        }
    }

    /**
     * Sets up the screen in a fixed order. The later steps read fields filled by the earlier ones.
     * Data loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_big_chart);
        // Must come before findViews, which sets listeners on the ButterKnife-bound move buttons.
        ButterKnife.bind(this);
        findViews();
        // Intent values are read before initObjects and initViews, because both use mStockBaseBean
        // and mMarketType.
        initReciveArgument();
        initObjects();
        initViews();
        setListeners();
        // EventBus throws if the same subscriber registers twice, hence the check. Registering
        // here delivers any sticky StockInfoEvent at once, which is why setLatestPrice checks the
        // market.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called when the crosshair goes away. It hides the detail title of the current view family,
     * puts back the cached MA texts and shows the view selector again.
     */
    @Override
    public void onCrossLineDismiss() {
        switch (mRadioBtnIndex) {
            case 0:
            case 1:
                mTimeSharingTitleLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 3:
            case 4:
                mKTitleLayout.setVisibility(View.INVISIBLE);
                break;
            default:
        }
        // In the time-sharing views the cache still holds the last candle texts or is empty, and
        // the MA row is hidden there anyway.
        mMA5.setText(cacheMa5);
        mMA10.setText(cacheMa10);
        mMA20.setText(cacheMa20);

        // The radio group is hidden while the crosshair is active, so the title row can take its
        // place; it is made visible and clickable again here.
        mRadioGroup.setVisibility(View.VISIBLE);
        mRadioGroup.setClickable(true);
    }

    /**
     * Fills the detail title for the point under the crosshair. Time-sharing views look the point
     * up by moveIndex alone; candle views add curpoint, so the index counts from the first loaded
     * bar.
     */
    @Override
    public void onCrossLineMove(int moveIndex, int curpoint) {
        // The view selector is hidden only on the first move of a crosshair gesture, because later
        // moves find it already invisible.
        if (mRadioGroup.getVisibility() == View.VISIBLE) {
            mRadioGroup.setVisibility(View.INVISIBLE);
            mRadioGroup.setClickable(false);
        }

        switch (mRadioBtnIndex) {
            case 0:
            case 1:
                // Reference price for the change: one-day uses mYesterdayPrice from the header
                // quotation, and five-day uses the presenter's extended close.
                double yesterday;
                if (mRadioBtnIndex == 0) {
                    yesterday = mYesterdayPrice;
                } else {
                    yesterday = mManager.getExtendedClose();
                }
                if (mTimeSharingTitleLayout.getVisibility() == View.INVISIBLE) {
                    mTimeSharingTitleLayout.setVisibility(View.VISIBLE);
                }
                // A null point, such as an index with no data, leaves the title as it was.
                TimeSharingBean bean = mManager.getDataAt(moveIndex);
                if (bean != null) {
                    mTimeTv.setText(getFormatTime(bean.getTimeMillis()));
                    mPriceTv.setText(PercentUtils.formatStringPrice(bean.getNowPrice(), mStockBaseBean.getStkType()));
                    // Change ratio from the reference price. For example, a price of 10.5 against
                    // a reference of 10 gives 0.05, and a change of 0.5 is shown beside it.
                    double changpercent = (Float.parseFloat(bean.getNowPrice()) - yesterday) / yesterday;
                    mChangePercentTSTv.setText(PercentUtils.formatSignedPercent(changpercent));
                    mChangeTSTv.setText(
                            PercentUtils.formatSignedPrice(Float.parseFloat(bean.getNowPrice()) - yesterday, mStockBaseBean.getStkType()));
                    mDealTv.setText(PercentUtils.formatSharesString(bean.getTurnover()));
                    mAverageTv.setText(PercentUtils.formatStringPrice(bean.getAveragePrice(), mStockBaseBean.getStkType()));

                    // The color is decided by parsing the formatted change text back to a number,
                    // so it follows the sign as displayed; the text must therefore parse as a
                    // plain signed decimal.
                    double upordownValue = Double.parseDouble("" + mChangeTSTv.getText());
                    if (upordownValue > 0) {
                        mPriceTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                        mChangeTSTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                        mChangePercentTSTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                    } else if (upordownValue < 0) {
                        mPriceTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                        mChangeTSTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                        mChangePercentTSTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                    } else {
                        mPriceTv.setTextColor(StockColors.resolveColor(R.color.title_white));
                        mChangeTSTv.setTextColor(StockColors.resolveColor(R.color.title_white));
                        mChangePercentTSTv.setTextColor(StockColors.resolveColor(R.color.title_white));
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                if (mKTitleLayout.getVisibility() == View.INVISIBLE) {
                    mKTitleLayout.setVisibility(View.VISIBLE);
                }
                // The candle map holds string values under the keys "date", "hight", "low",
                // "open", "close", "yesterday", "change", "changepercent", "ma5", "ma10" and
                // "ma20"; a null map means there is no bar at that index.
                Map<String, String> map = mManager.getCandleMap(moveIndex + curpoint);
                if (map != null) {
                    mDateTv.setText(DateUtils.formatMillisDefault(Long.parseLong(map.get("date")), DATE_FORMAT));
                    mHightTv.setText(PercentUtils.formatStringPrice(map.get("hight"), mStockBaseBean.getStkType()));
                    // High, low and open are each colored against the previous close: up when
                    // greater, down when smaller, even when equal.
                    if (DecimalMath.isGreaterThan(map.get("hight"), map.get("yesterday"))) {
                        mHightTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                    } else if (DecimalMath.isGreaterThan(map.get("yesterday"), map.get("hight"))) {
                        mHightTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                    } else {
                        mHightTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
                    }

                    mLowTv.setText(PercentUtils.formatStringPrice(map.get("low"), mStockBaseBean.getStkType()));
                    if (DecimalMath.isGreaterThan(map.get("low"), map.get("yesterday"))) {
                        mLowTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                    } else if (DecimalMath.isGreaterThan(map.get("yesterday"), map.get("low"))) {
                        mLowTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                    } else {
                        mLowTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
                    }
                    // mChangeKTv shows the bar's open price here, colored by the same comparison
                    // with the previous close.
                    mChangeKTv.setText(PercentUtils.formatStringPrice(map.get("open"), mStockBaseBean.getStkType()));
                    if (DecimalMath.isGreaterThan(map.get("open"), map.get("yesterday"))) {
                        mChangeKTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                    } else if (DecimalMath.isGreaterThan(map.get("yesterday"), map.get("open"))) {
                        mChangeKTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                    } else {
                        mChangeKTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
                    }

                    mCloseTv.setText(PercentUtils.formatStringPrice(map.get("close"), mStockBaseBean.getStkType()));

                    // Close and percent are colored by the sign of the bar's change, not by
                    // comparing close with the previous close.
                    double changeKValue = Double.parseDouble(map.get("change"));
                    mChangePercentKTv.setText(PercentUtils.formatStringDecimal(map.get("changepercent"), 2, true) + "%");
                    if (changeKValue > 0) {
                        mCloseTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
                        mChangePercentKTv.setTextColor(getResources().getColor(R.color.quotation_text_up));
                    } else if (changeKValue < 0) {
                        mCloseTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
                        mChangePercentKTv.setTextColor(getResources().getColor(R.color.quotation_text_down));
                    } else {
                        mCloseTv.setTextColor(StockColors.resolveColor(R.color.title_white));
                        mChangePercentKTv.setTextColor(getResources().getColor(R.color.title_white));
                    }

                    if (mStockBaseBean != null) {
                        mMA5.setText("MA5: " + PercentUtils.formatStringPrice(map.get("ma5"), mStockBaseBean.getStkType()));
                        mMA10.setText("MA10: " + PercentUtils.formatStringPrice(map.get("ma10"), mStockBaseBean.getStkType()));
                        mMA20.setText("MA20: " + PercentUtils.formatStringPrice(map.get("ma20"), mStockBaseBean.getStkType()));
                    }
                } else {
                    // No bar under the crosshair: the title is hidden and the MA row and selector
                    // are put back, the same as onCrossLineDismiss does for the candle views.
                    mKTitleLayout.setVisibility(View.INVISIBLE);
                    mMA5.setText(cacheMa5);
                    mMA10.setText(cacheMa10);
                    mMA20.setText(cacheMa20);
                    mRadioGroup.setVisibility(View.VISIBLE);
                    mRadioGroup.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the loaded deal points to the chart for drawing as tagged points.
     */
    @Override
    public void onDealPointsUpdate(List<DealPoint> dealPoints) {
        mSqc.setTagPointList(dealPoints);
    }

    /**
     * Unregisters the presenter's socket handling and the EventBus subscriber. The null check on
     * mManager covers a finish before initObjects has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mManager != null) {
            mManager.unregisterSocket();
        }
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles named-code events; only code 405 is used, and its name is passed to the presenter as
     * one-day JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        // Any other code is ignored.
        switch (event.getCode()) {
            case 405:
                mManager.applyOneDayJson(event.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Request failure from the presenter: clears the running flag and shows the tappable error
     * state.
     */
    @Override
    public void onFaild(int requestCode, String msg, Object t) {
        isRequestting = false;
        showLoadError();
    }

    /**
     * When the network flag comes back enabled, the current view is reloaded; a disabled flag
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(FlagHolder event) {
        if (event.enabled) {
            loadData(mRadioGroup.getCheckedRadioButtonId());
        }
    }

    /**
     * Called when there is no position; the chart's trade panel is hidden.
     */
    @Override
    public void onNoPosition() {
        mSqc.hideTradePanel();
    }

    /**
     * Stops live updates while the screen is not visible. It unsubscribes the presenter and the
     * activity's own socket subscription.
     */
    @Override
    public void onPause() {
        super.onPause();
        // mManager is dereferenced here without the null check used on the next lines.
        mManager.unsubscribeSocket();
        onUnSubscribe();
        // The presenter's registerSocket is called after the unsubscribes; onResume calls
        // unregisterSocket before subscribing again, so these two calls pair up across pause and
        // resume.
        if (mManager != null) {
            mManager.registerSocket();
        }
    }

    /**
     * Passes pending orders to the chart for drawing.
     */
    @Override
    public void onPendingOrderUpdate(List<PendingOrder> pendingOrders) {
        mSqc.setPendingOrderList(pendingOrders);
    }

    @Override
    public void onPositionError() {
    }

    /**
     * Shows the held position on the chart: holdingPosition is formatted with HK rules for the HK
     * market and US rules for any other market, and averagePosition is passed through as received.
     */
    @Override
    public void onPositionUpdate(String averagePosition, String holdingPosition) {
        String positionPriceText;

        if (mMarketType == MarketType.HK) {
            positionPriceText = NumberFormatter.formatHkPrice(holdingPosition);
        } else {
            positionPriceText = NumberFormatter.formatUsPrice(holdingPosition);
        }

        mSqc.setTradeInfo(averagePosition, positionPriceText);
    }

    /**
     * Restarts live data whenever the screen becomes visible: it undoes the presenter registration
     * from onPause, subscribes the socket, loads the current view and fetches a header quotation.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Calls registered in onPause are reversed here before subscribing again.
        if (mManager != null) {
            mManager.unregisterSocket();
        }
        onSubscribe();
        // getCheckedRadioButtonId is -1 on first resume, so initData checks the button from the
        // intent and its listener triggers loadData. On later resumes the checked view is reloaded
        // directly.
        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            initData();
        } else {
            loadData(mRadioGroup.getCheckedRadioButtonId());
        }
        // The snapshot fills the header and mYesterdayPrice even before any socket push arrives.
        getQuotation();
    }

    /**
     * Request success from the presenter only clears the running flag. Data arrives through the
     * update callbacks, and a later callback can then hide the loading layout.
     */
    @Override
    public void onSuccess(int requestCode, String msg, Object... t) {
        isRequestting = false;
    }

    /**
     * Wires the view selector, the close button, the three adjustment labels and the five
     * indicator labels.
     */
    public void setListeners() {
        // Each check change, including the programmatic one from initData, reloads through
        // loadData.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadData(checkedId);
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the active adjustment again does nothing. Choosing a new one reloads the whole
        // current view, so candles and indicator come back with the new adjustment.
        mBackFqTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, with status "F", a tap on the back label sets "B" and calls
                // loadData with the checked id; a second tap returns at once.
                if ("B".equals(currentFqStatus))
                    return;
                currentFqStatus = "B";
                loadData(mRadioGroup.getCheckedRadioButtonId());
            }
        });

        mNoFqTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("N".equals(currentFqStatus))
                    return;
                currentFqStatus = "N";
                loadData(mRadioGroup.getCheckedRadioButtonId());
            }
        });

        mFrontFqTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("F".equals(currentFqStatus))
                    return;
                currentFqStatus = "F";
                loadData(mRadioGroup.getCheckedRadioButtonId());
            }
        });

        // Indicator taps work the same way but call loadSkillData, which reloads only the
        // sub-chart and keeps the main candles on screen.
        mVolTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("vol".equals(currentSkillLines))
                    return;
                currentSkillLines = "vol";
                // The other four indicator listeners below follow the same pattern with their own
                // names.
                loadSkillData();
            }
        });

        mKDJTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("kdj".equals(currentSkillLines))
                    return;
                currentSkillLines = "kdj";
                loadSkillData();
            }
        });

        mMACDTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("macd".equals(currentSkillLines))
                    return;
                currentSkillLines = "macd";
                loadSkillData();
            }
        });

        mRSITv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("rsi".equals(currentSkillLines))
                    return;
                currentSkillLines = "rsi";
                loadSkillData();
            }
        });

        mBOLLTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("boll".equals(currentSkillLines))
                    return;
                currentSkillLines = "boll";
                loadSkillData();
            }
        });
    }

    /**
     * Shows the BOLL indicator in the sub-chart and clears the loading message that loadSkillData
     * put up.
     */
    @Override
    public void updateBOLLData(List<CandleChartView.Candle> candles, List<String> upListValue, List<String> midListValue,
            List<String> downListValue) {
        mSqc.hideEmptyMessage();
        mSqc.setSubChartType(SubChartType.BOLL);
        mSqc.setBollData(candles, upListValue, midListValue, downListValue);
    }

    /**
     * Updates the header price row and stores the previous close. It is called by the presenter
     * and by getQuotation, and change must be numeric text because its sign picks the color.
     */
    @Override
    public void updateBaseStockPriceData(String nowPrice, String change, String changePercent, String timestamps,
            String todayTurnover, double yesterdayPrice) {
        // Stored before any parsing, so the one-day crosshair gets the new reference even if a
        // later line throws.
        mYesterdayPrice = yesterdayPrice;
        mNowPriceTv.setText(PercentUtils.formatStringPrice(nowPrice, mStockBaseBean.getStkType()));
        mNowChangeTv.setText(PercentUtils.formatSignedPriceString(change, mStockBaseBean.getStkType()));
        mNowChangePercentTv.setText(PercentUtils.formatSignedPercentString(changePercent));
        mNowTimeTv.setText(getFormatTime(Long.parseLong(timestamps)));
        // Positive change colors all three header values up, negative colors them down, and zero
        // colors them even; for example "-0.12" gives the down color.
        Double changeValue = Double.parseDouble(change);
        if (changeValue > 0) {
            mNowPriceTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
            mNowChangeTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
            mNowChangePercentTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_up));
        } else if (changeValue < 0) {
            mNowPriceTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
            mNowChangeTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
            mNowChangePercentTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_down));
        } else {
            mNowPriceTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
            mNowChangeTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
            mNowChangePercentTv.setTextColor(StockColors.resolveColor(R.color.quotation_text_even));
        }
    }

    /**
     * Renders five-day time-sharing data. It places day break lines, sets the price and turnover
     * series, fills the label formatters, and sets a stepped Y range around the scale labels.
     */
    @Override
    public void updateFiveDayData(List<String> timeList, List<String> priceList, List<BarChartView.BarItem> turnoverList,
            List<Long> timestampsList, String today, String passday, String maxTurnover) {
        // The loading layout stays up while a request is marked as running.
        if (mSwitch.getDisplayedChild() != 1 && !isRequestting) {
            hideLoad();
        }

        // The presenter's day boundary indexes become line breaks, so the five days are drawn as
        // separate segments.
        mSqc.setLineBreakList(mManager.getDayBoundaryIndexes());
        mSqc.setLongitudeNum(6);
        mSqc.setPriceData(timeList, priceList, turnoverList);
        // The same label builder as one-day is used with 5 steps; "leftscale" holds prices and
        // "rightscale" rates.
        Map<String, List<String>> map = mManager.buildScaleLabels(mStepType, mMarketType, 5, today, passday);
        List<String> listydata = map.get("leftscale");
        List<String> listrightdata = map.get("rightscale");
        mFiveDayScaleAdapter.setPrices(listydata);
        mFiveDayScaleAdapter.setRates(listrightdata);
        mSubFiveDayScaleAdapter.setTimestamps(timestampsList);
        mSqc.setMainScaleDataAdapter(mFiveDayScaleAdapter);
        mSqc.setSubScaleDataAdapter(mSubFiveDayScaleAdapter);
        // The left labels run from lowest to highest, so the last item is the max and the first
        // the min.
        float maxPrice = Float.parseFloat(listydata.get(listydata.size() - 1));
        float minPrice = Float.parseFloat(listydata.get(0));
        // The range is widened to step values by ScaleUtils with the arguments 5 and 30, not taken
        // straight from the labels as in the one-day view.
        float suggestMinValue = ScaleUtils.lowerStep(maxPrice, minPrice, 5, 30);
        float suggestMaxValue = ScaleUtils.upperStep(maxPrice, minPrice, 5, 30);
        mSqc.setMainYRange("" + suggestMinValue, "" + suggestMaxValue);
        mSqc.setSubYRange(maxTurnover, "0");
    }

    /**
     * Shows the KDJ indicator. The sub-chart range is taken from the lowest and highest of all K,
     * D and J values together, so the three lines share one axis.
     */
    @Override
    public void updateKDJData(List<String> kDatas, List<String> dDatas, List<String> jDatas) {
        mSqc.hideEmptyMessage();
        mSqc.setSubChartType(SubChartType.KDJ);
        // The three series are joined only to find the extremes; the chart still gets them as
        // separate lists.
        List<String> listValue = new ArrayList<>();
        listValue.addAll(kDatas);
        listValue.addAll(dDatas);
        listValue.addAll(jDatas);
        if (listValue.size() > 0) {
            // Both extremes start at 0, so the range always includes zero; for example, values 20,
            // 80 and 95 give min 0 and max 95.
            float maxValue = 0;
            float minValue = 0;
            for (int j = 0; j < listValue.size(); j++) {
                try {
                    float value = Float.parseFloat(listValue.get(j));
                    // A value that is not below the current max replaces it, and the next check
                    // does the same for the min. Texts that fail to parse are logged and skipped.
                    if (!(maxValue > value)) {
                        maxValue = value;
                    }
                    if (!(minValue < value)) {
                        minValue = value;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logException(e, e.getMessage());
                }
            }
            // ScaleUtils rounds the extremes out to bounds for 5 steps before they become the
            // sub-chart range.
            float minYValue = ScaleUtils.lowerBound(maxValue, minValue, 5);
            float maxYValue = ScaleUtils.upperBound(maxValue, minValue, 5);
            mSqc.setSubYRange("" + minYValue, "" + maxYValue);
            mSqc.setKdjData(kDatas, dDatas, jDatas);
        } else {
            Log.e("", "kdj data is empty!!");
        }
    }

    /**
     * Day, week and month candle callbacks all share updateKChart.
     */
    @Override
    public void updateKDayData(KQuotationParams quotationParams) {
        updateKChart(quotationParams);
    }

    @Override
    public void updateKMonthData(KQuotationParams quotationParams) {
        updateKChart(quotationParams);
    }

    /**
     * Season candle data has no rendering here; the method does nothing.
     */
    public void updateKSeasonData(KQuotationParams quotationParams) {

    }

    @Override
    public void updateKWeekData(KQuotationParams quotationParams) {
        updateKChart(quotationParams);
    }

    public void updateKYearData(KQuotationParams quotationParams) {

    }

    /**
     * Shows MACD in the sub-chart. No range is computed here, unlike KDJ and RSI.
     */
    @Override
    public void updateMACDData(List<String> listValue, List<String> DEADatas, List<LineChartView.LinePoint> DIFFDatas) {
        mSqc.hideEmptyMessage();
        mSqc.setSubChartType(SubChartType.MACD);
        mSqc.setMacdData(listValue, DEADatas, DIFFDatas);
    }

    /**
     * Renders one-day time-sharing data. It starts the presenter's socket, sets the grid by stock
     * type, fills the label formatters, chooses the dark or normal chart type, and sets both Y
     * ranges.
     */
    @Override
    public void updateOneDayData(List<String> timeList, List<String> priceList, List<BarChartView.BarItem> turnoverList, String today,
            String passday, String maxTurnover, String darkts) {
        // The presenter can call back after the activity is destroyed; drawing into released views
        // is avoided by returning early.
        if (isDestroyed()) {
            return;
        }
        // The one-day view starts the presenter's socket each time its data arrives.
        mManager.subscribeSocket();
        if (mSwitch.getDisplayedChild() != 1 && !isRequestting) {
            hideLoad();
        }
        // One-day data is one continuous session, so any five-day break lines are cleared.
        mSqc.setLineBreakList(null);
        // Stock types 56 and 58 use 12 vertical grid lines, and 57 and 59 use 14; any other type
        // keeps the previous count.
        switch (mStockBaseBean.getStkType()) {
            case 56:
            case 58:
                mSqc.setLongitudeNum(12);
                break;
            case 57:
            case 59:
                mSqc.setLongitudeNum(14);
                break;
        }
        mSqc.setPriceData(timeList, priceList, turnoverList);
        // The left scale gives prices and the right scale rates; both are stored in the one-day
        // formatter before it is installed.
        Map<String, List<String>> map = mManager.buildScaleLabels(mStepType, mMarketType, 5, today, passday);
        List<String> listydata = map.get("leftscale");
        List<String> listrightdata = map.get("rightscale");
        mOneDayScaleAdapter.setPrices(listydata);
        mOneDayScaleAdapter.setRates(listrightdata);
        mSqc.setMainScaleDataAdapter(mOneDayScaleAdapter);
        // mDarkTs must be set before setOneDayGlobalChartType reads it; the sub-axis formatter
        // also gets the same flag.
        mDarkTs = darkts;
        setOneDayGlobalChartType();
        mSubOneDayScaleAdapter.setHalfDayFlag(darkts);
        mSqc.setSubScaleDataAdapter(mSubOneDayScaleAdapter);
        // The max is the last left label and the min the first, as in the five-day view.
        float maxPrice = Float.parseFloat(listydata.get(listydata.size() - 1));
        float minPrice = Float.parseFloat(listydata.get(0));
        // Here the max is passed first and the min second, the opposite order to the five-day and
        // candle calls.
        mSqc.setMainYRange("" + maxPrice, "" + minPrice);
        mSqc.setSubYRange(maxTurnover, "0");
    }

    /**
     * Shows RSI with the same shared-range method as KDJ: all three series are scanned for
     * extremes starting from 0, rounded to 5 steps, and the series are set separately.
     */
    @Override
    public void updateRSIData(List<String> rsi1Datas, List<String> rsi2Datas, List<String> rsi3Datas) {
        mSqc.hideEmptyMessage();
        mSqc.setSubChartType(SubChartType.RSI);
        List<String> listValue = new ArrayList<String>();
        listValue.addAll(rsi1Datas);
        listValue.addAll(rsi2Datas);
        listValue.addAll(rsi3Datas);
        // An empty set of series leaves the sub-chart range and data as they were and only writes
        // a log line.
        if (listValue.size() > 0) {
            float maxValue = 0;
            float minValue = 0;
            for (int j = 0; j < listValue.size(); j++) {
                try {
                    float value = Float.parseFloat(listValue.get(j));
                    if (!(maxValue > value)) {
                        maxValue = value;
                    }
                    if (!(minValue < value)) {
                        minValue = value;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logException(e, e.getMessage());
                }
            }
            float minYValue = ScaleUtils.lowerBound(maxValue, minValue, 5);
            float maxYValue = ScaleUtils.upperBound(maxValue, minValue, 5);
            mSqc.setSubYRange("" + minYValue, "" + maxYValue);
            mSqc.setRsiData(rsi1Datas, rsi2Datas, rsi3Datas);
        } else {
            Log.e("", "rsi data is empty!!");
        }
    }

    /**
     * Shows turnover bars in the candle sub-chart, with the range from 0 to the largest turnover.
     */
    @Override
    public void updateVOLData(List<BarChartView.BarItem> turnoverList, String maxTurnover) {
        mSqc.setSubChartType(SubChartType.VOL);
        mSqc.setKTurnoverData(turnoverList);
        mSqc.setSubYRange(maxTurnover, "0");
        mSqc.hideEmptyMessage();
    }

    /**
     * Receives live price pushes on the main thread. Being sticky, it also receives the last event
     * posted before registration. Only events for the current asset id are used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockInfoEvent event) {
        // Categories 801, 802, 803 and 810 refresh the chart's price label only when the trade
        // date value changes; 804 refreshes it on every event. Other categories are ignored.
        switch (event.getCategory()) {
            case 801:
            case 802:
            case 803:
            case 810:
                // The asset id check keeps pushes for other stocks on the same socket out of this
                // screen.
                if (mStockBaseBean != null && mStockBaseBean.getAssetId() != null
                        && mStockBaseBean.getAssetId().equals(event.getStockCode())) {
                    // NumberUtils parses the trade date text to a float, and it is compared with
                    // the last stored value.
                    float volume = NumberUtils.parseFloat(event.getTradeDate());
                    // The chart label gets the new price and the result of comparing it with the
                    // previous mPrice; for example, a new price "10.2" after "10.1" gives the
                    // comparison for a rise.
                    if (mVolume != volume) {
                        mSqc.setPriceLabel(event.getCurrency(),
                                StringUtils2.compareNumbers(event.getCurrency(), mPrice));
                        mVolume = volume;
                    }
                    mPrice = event.getCurrency();
                    setLatestPrice(event);
                }
                break;
            // The 804 branch updates the label without the trade date check, then stores the price
            // and refreshes the header like the branch above.
            case 804:
                if (mStockBaseBean != null && mStockBaseBean.getAssetId() != null
                        && mStockBaseBean.getAssetId().equals(event.getStockCode())) {
                    mSqc.setPriceLabel(event.getCurrency(), StringUtils2.compareNumbers(event.getCurrency(), mPrice));
                    mPrice = event.getCurrency();
                    setLatestPrice(event);
                }
                break;
        }
    }

    /**
     * This screen gives no presenter to the base activity and returns null.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
