/*
 * Lays out a two-pane quote chart: a main ChartViewImp on top and, below it, a FrameLayout that
 * stacks the sub ChartViewImp, a centred status text and a small indicator info text.
 * setGlobalChartType rebuilds the containers on both canvases. Intraday types get price lines,
 * turnover bars and trade overlays; K-line types get candles, moving averages, volume and every
 * indicator series. setSubChartType then only toggles which indicator series in the sub pane are
 * shown. The data setters fill those containers, align their draw index with candleChart's, feed
 * both cross lines and refresh the info text, reading the point counts that the chart type set.
 * When touch is enabled, one shared listener either reveals cross lines after a 200 ms hold or
 * turns gestures into pinch and drag, which move or zoom every container on both canvases
 * together.
 */
package com.qiniu.quotation.custumview.chartview.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.chart.overlay.ChartOverlayView;
import com.solvotia.wt.main.chart.overlay.DealPoint;
import com.solvotia.wt.main.chart.overlay.PendingOrder;
import com.solvotia.wt.main.chart.overlay.PendingOrderView;
import com.solvotia.wt.main.chart.overlay.TagPointView;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.qiniu.chart.holder.FlagHolder;
import com.qiniu.quotation.format.StockFormatter;
import com.qiniu.quotation.common.ChartType;
import com.qiniu.quotation.common.SubChartType;
import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CrossLine;
import com.qiniu.quotation.custumview.chartview.viewbeans.FillLineChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.LineChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;
import com.qiniu.quotation.utils.ScaleUtils;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时K线视图控制中心
 */
public class SimpleQuotationChartView extends LinearLayout {

    /**
     * Stays null until setGlobalChartType runs; the touch listener compares it against fixed
     * groups, so with null no cross-line geometry is copied before events are handled.
     */
    private ChartType globalChartType = null;

    /**
     * Chooses which indicator updateInfoText formats; while null, every branch there fails and the
     * info text is cleared.
     */
    private SubChartType subChartType = null;

    /**
     * 主图的画布
     */
    private ChartViewImp mainChartView = null;

    /**
     * 子图的画布
     */
    private ChartViewImp subChartView = null;

    /**
     * 子框容器
     */
    private FrameLayout subChartContainer = null;
    /**
     * 子图指标数值的提示信息
     */
    private FontTextView infoText;

    /**
     * 价格折线
     */
    private FillLineChartView priceLine = null;
    /**
     * 辅助折线
     */
    private FillLineChartView priceAuxLine = null;
    /**
     * 成交额
     */
    private BarChartView turnoverBars = null;

    /**
     * 成交量
     */
    private BarChartView volumeBars = null;
    /**
     * 买卖点
     */
    private TagPointView tagPointView = null;
    /**
     * 子图MACD图
     */
    private LineChartView macdBars = null;
    /**
     * 子图DIFF折线
     */
    private FillLineChartView diffLine = null;
    /**
     * 子图DEA折线
     */
    private FillLineChartView deaLine = null;
    /**
     * RSI6折线
     */
    private FillLineChartView rsi6Line = null;
    /**
     * RSI12折线
     */
    private FillLineChartView rsi12Line = null;
    /**
     * RSI24折线
     */
    private FillLineChartView rsi24Line = null;


    /**
     * Upper, middle and lower band lines of the BOLL sub chart; their ranges are read from
     * bollCandles, so all three share one vertical scale with those candles.
     */
    private FillLineChartView bollUpperLine = null;
    private FillLineChartView bollMidLine = null;
    private FillLineChartView bollLowerLine = null;

    /**
     * Second candle series drawn inside the sub chart for BOLL; its range comes from calcMaxY and
     * calcMinY, which combine candleChart's range with the band values.
     */
    private CandleChartView bollCandles = null;

    /**
     * K线
     */
    private CandleChartView candleChart = null;
    /**
     * ma5均线
     */
    private FillLineChartView ma5Line = null;
    /**
     * ma10均线
     */
    private FillLineChartView ma10Line = null;
    /**
     * ma20均线
     */
    private FillLineChartView ma20Line = null;
    /**
     * K折线
     */
    private FillLineChartView kLine = null;
    /**
     * D折线
     */
    private FillLineChartView dLine = null;
    /**
     * j折线
     */
    private FillLineChartView jLine = null;

    /**
     * 是否允许图显示十字线
     */
    private boolean touchable = false;

    /**
     * 是否允许滑动和缩放
     */
    private boolean moveZoomEnabled = false;


    /**
     * 空数据、加载中的状态信息提示
     */
    private TextView statusText = null;

    /**
     * 交易提示信息显示
     */
    private ChartOverlayView tradeInfoView;
    /**
     * 限价线
     */
    private PendingOrderView pendingOrderView;

    /**
     * 定时任务
     */
    private Handler handler = new Handler();

    /**
     * 触摸的时候 显示十字线任务， 延时200毫秒显示
     */
    private Runnable crossLineShowTask = new Runnable() {

        // Posted 200 ms after ACTION_DOWN and removed on ACTION_UP, on a second finger, or once
        // the finger moves more than 5 px, so only a still press reveals both cross lines.
        @Override
        public void run() {
            mainChartView.getCrossLine().setShow(true);
            subChartView.getCrossLine().setShow(true);
        }
    };

    /**
     * Position of the last ACTION_DOWN, kept only for the 5 px movement check that cancels the
     * pending cross-line task.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * K-line volume bars stored by setKTurnoverData; updateInfoText reads it for the VOL sub
     * chart, and it starts empty, so no volume text appears until that setter runs.
     */
    private List<BarChartView.BarItem> turnoverList = new ArrayList<BarChartView.BarItem>();

    /**
     * Indicator lists kept by setKdjData, setRsiData, setMacdData and setBollData only for the
     * info text; each stays null until its setter runs, which updateInfoText checks before
     * indexing.
     */
    private List<String> kValues = null;
    private List<String> dValues = null;
    private List<String> jValues = null;

    private List<String> rsi6Values = null;
    private List<String> rsi12Values = null;
    private List<String> rsi24Values = null;

    private List<String> diffValues = null;
    private List<String> deaValues = null;
    private List<LineChartView.LinePoint> macdValues = null;

    private List<String> upperValues = null;
    private List<String> midValues = null;
    private List<String> lowerValues = null;

    /**
     * Finger spacing at the last applied zoom step; handlePinch resets it after each step, so each
     * zoom is measured from the previous step, not from the first touch.
     */
    private float pinchDistance;

    /**
     * Set on a second finger going down and cleared only on ACTION_UP; while true handleDrag
     * returns at once, so a pinch never also scrolls the chart.
     */
    private boolean pinching;

    /**
     * Previous touch position for drag; handleDrag rewrites it on every move, so each step
     * compares against the last event, not the down point.
     */
    private PointF lastTouchPoint = new PointF();

    /**
     * Attached only to the sub chart's cross line in initSubContainer; it keeps the info text in
     * step with the cross line and falls back to the last visible point when the line is
     * dismissed.
     */
    private CrossLine.CrossLineMoveListener crossLineMoveListener = new CrossLine.CrossLineMoveListener() {

        @Override
        public void onCrossLineMove(int xIndex, int value) {
            // The reported index is shifted by value and then clamped at 0; for example xIndex 3
            // with value -5 gives -2, which becomes 0.
            xIndex = xIndex + value;
            if (xIndex < 0) {
                xIndex = 0;
            }
            updateInfoText(subChartType, xIndex);
        }

        @Override
        public void onCrossLineDismiss() {
            // Last visible candle index: with drawPointIndex 190 and 60 shown points this is 190 +
            // 60 - 1 = 249.
            updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
        }
    };
    /**
     * Shared by both canvases when setToucheAble(true) is called; every event first syncs
     * cross-line geometry for the current chart type, then is routed to cross-line handling or to
     * pinch and drag.
     */
    private View.OnTouchListener chartTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {

            // Intraday types take point count, start index and half the per-point pixel width from
            // priceLine for the main cross line; the sub cross line takes its count and width from
            // turnoverBars but its start from priceLine. Only the five listed types and the three
            // big K types are synced.
            if (globalChartType == ChartType.ONE_DAY || globalChartType == ChartType.ONE_DAY_DARK || globalChartType == ChartType.FIVE_DAY || globalChartType == ChartType.US_ONE_DAY || globalChartType == ChartType.US_FIVE_DAY) {
                mainChartView.getCrossLine().setMaxPointNums(priceLine.getShowPointNums());
                mainChartView.getCrossLine().setDrawPointIndex(priceLine.getDrawPointIndex());
                mainChartView.getCrossLine().setPxWidth(priceLine.getPxWidth() / 2f);

                subChartView.getCrossLine().setMaxPointNums(turnoverBars.getShowPointNums());
                subChartView.getCrossLine().setPxWidth(turnoverBars.getPxWidth() / 2f);
                subChartView.getCrossLine().setDrawPointIndex(priceLine.getDrawPointIndex());
            } else if (globalChartType == ChartType.K_DAY_BIG || globalChartType == ChartType.K_WEEK_BIG || globalChartType == ChartType.K_MONTH_BIG) {
                // 主图的十字线位置获取
                mainChartView.getCrossLine().setMaxPointNums(candleChart.getShowPointNums());
                // For big K-line types the main cross line follows candleChart's window and y
                // range; the small K types match neither branch, so their cross lines keep
                // whatever was set before.
                mainChartView.getCrossLine().setDrawPointIndex(candleChart.getDrawPointIndex());
                mainChartView.getCrossLine().setPxWidth(candleChart.getPxWidth() / 2f);
                mainChartView.getCrossLine().setYMax(candleChart.getYMax());
                mainChartView.getCrossLine().setYMin(candleChart.getYMin());
                // 子图的十字线使用子图的最大最小值，避免十字线越界
                subChartView.getCrossLine().setMaxPointNums(volumeBars.getShowPointNums());
                // Width and start index come from candleChart while count and y range come from
                // volumeBars, so the sub line moves column by column with the candles but is
                // clamped to the volume scale.
                subChartView.getCrossLine().setPxWidth(candleChart.getPxWidth() / 2f);
                subChartView.getCrossLine().setYMax(volumeBars.getYMax());
                subChartView.getCrossLine().setYMin(volumeBars.getYMin());
                subChartView.getCrossLine().setDrawPointIndex(candleChart.getDrawPointIndex());
            }

            // A press schedules the reveal 200 ms later and records where it began, for the
            // movement check below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.postDelayed(crossLineShowTask, 200);
                downX = event.getX();
                downY = event.getY();
            }

            // 抬起时结束十字线
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 取消 显示线任务
                handler.removeCallbacks(crossLineShowTask);
                // The real ACTION_UP is handed to both cross lines so they can end, then the
                // parent may intercept again.
                mainChartView.getCrossLine().handleTouch(event);
                subChartView.getCrossLine().handleTouch(event);
                enableParentTouch();
            }
            // 如果是多指，关闭
            if (event.getPointerCount() >= 2) {
                // A synthetic ACTION_UP with zero times and coordinates is built and handed to
                // both cross lines so a second finger ends any cross line before pinching starts.
                MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                // 取消 显示线任务
                handler.removeCallbacks(crossLineShowTask);
                mainChartView.getCrossLine().handleTouch(motionEvent);
                subChartView.getCrossLine().handleTouch(motionEvent);
            }

            // Before a cross line is visible, a move of more than 5 px on either axis cancels the
            // reveal and forces both lines hidden; this is what separates a drag from a hold.
            if (!isCrossLineShowing()) {
                // 判断上下左右 有滑动的话，就取消 显示线任务
                if (Math.abs(event.getX() - downX) > 5 || Math.abs(event.getY() - downY) > 5) {
                    // 取消 显示线任务
                    handler.removeCallbacks(crossLineShowTask);
                    mainChartView.getCrossLine().setShow(false);
                    subChartView.getCrossLine().setShow(false);
                }
            }

            // Pinch runs before drag so that a POINTER_DOWN sets pinching before handleDrag checks
            // it in the same event; parent interception is blocked for both gestures.
            if (!isCrossLineShowing() && moveZoomEnabled) {
                disableParentTouch();
                handlePinch(event);
                handleDrag(event);
            } else if (isCrossLineShowing()) {
                disableParentTouch();
                // 其他状态的十字线处理
                mainChartView.getCrossLine().handleTouch(event);
                subChartView.getCrossLine().handleTouch(event);
            }

            // Both canvases are redrawn and true is returned for every event, so this listener
            // keeps receiving the MOVE and UP events of the gesture.
            mainChartView.invalidate();
            subChartView.invalidate();
            return true;
        }
    };

    /**
     * Both constructors build the full view tree at once through initViews, so every container
     * field is non-null after construction.
     */
    public SimpleQuotationChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public SimpleQuotationChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Lets ancestors intercept touches again and posts FlagHolder(false) on the default EventBus
     * for any subscriber that watches whether the chart holds the gesture.
     */
    private void enableParentTouch() {
        this.requestDisallowInterceptTouchEvent(false);
        EventBus.getDefault().post(new FlagHolder(false/*没有十字线就可以拉*/));
    }

    /**
     * Blocks ancestor interception for the current gesture and posts FlagHolder(true) on the
     * default EventBus.
     */
    private void disableParentTouch() {
        this.requestDisallowInterceptTouchEvent(true);
        EventBus.getDefault().post(new FlagHolder(true/*有十字线不能拉*/));
    }

    /**
     * One-day and five-day types share the intraday layout; each K period, big or small, gets its
     * own builder, and any other value leaves the containers untouched.
     */
    private void applyChartType(ChartType chartType) {
        switch (chartType) {
            case ONE_DAY:
            case ONE_DAY_DARK:
            case US_ONE_DAY:
                applyOneDay(chartType);
                break;

            case FIVE_DAY:
            case US_FIVE_DAY:
                applyFiveDay(chartType);
                break;

            case K_DAY_BIG:
            case K_DAY_SMALL:
                applyDayKLine(chartType);
                break;

            case K_WEEK_BIG:
            case K_WEEK_SMALL:
                applyWeekKLine(chartType);
                break;

            case K_MONTH_BIG:
            case K_MONTH_SMALL:
                applyMonthKLine(chartType);
                break;
            default:
                break;
        }
    }

    /**
     * Only visibility flags change here, so the series must already be in the sub chart through a
     * K-line builder; a null argument makes the enum switch throw NullPointerException.
     */
    private void applySubChartType(SubChartType subChartType) {
        switch (subChartType) {
            case KDJ:
                showKdjSubChart();
                break;
            case VOL:
                showVolSubChart();
                break;
            case MACD:
                showMacdSubChart();
                break;
            case RSI:
                showRsiSubChart();
                break;
            case BOLL:
                showBollSubChart();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both canvases for the five-day view: the point count comes from
     * chartType.getValue() and is applied to the series and the canvases, then the overlays, the
     * two price lines, the turnover bars and the trade info view are added; draw indices are not
     * reset here.
     */
    private void applyFiveDay(ChartType chartType) {
        mainChartView.removeAllContainers();
        subChartView.removeAllContainers();

        priceLine.setShowPointNums(chartType.getValue());
        priceAuxLine.setShowPointNums(chartType.getValue());
        turnoverBars.setShowPointNums(chartType.getValue());
        tagPointView.setChartType(chartType);

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());

        // 页面层添加
        mainChartView.addContainer(pendingOrderView);
        mainChartView.addContainer(tagPointView);
        mainChartView.addContainer(priceAuxLine);
        mainChartView.addContainer(priceLine);
        subChartView.addContainer(turnoverBars);
        subChartView.addContainer(tradeInfoView);

        mainChartView.invalidate();
        subChartView.invalidate();
    }


    /**
     * BOLL上轨在显示区间内的最大值
     */
    private float calcMaxY(CandleChartView chartView, int drawPointIndex, int count) {
        // Scans bollUpperLine over indices drawPointIndex to drawPointIndex + count - 1, skipping
        // indices past the list and strings that fail to parse. Because maxAB starts at 0,
        // negative upper values never raise it.
        float downMin = chartView.getYMin();
        float topMax = chartView.getYMax();

        float maxAB = 0;
        for (int j = drawPointIndex; j < drawPointIndex + count; j++) {
            if (j < bollUpperLine.getDataList().size()) {
                try {
                    float upper = Float.parseFloat(bollUpperLine.getDataList().get(j));
                    if (!(maxAB > upper)) {
                        maxAB = upper;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
        }

        // When candleChart's own top is already above every band value it is returned as is; for
        // example a yMax of 12.0 against a band maximum of 11.8 returns 12.0, while a band maximum
        // of 12.6 goes on to ScaleUtils.upperBound(12.6, yMin, 5).
        if (topMax > maxAB) {
            return topMax;
        }

        maxAB = ScaleUtils.upperBound(maxAB, downMin, 5);
        return maxAB;
    }

    /**
     * BOLL下轨在显示区间内的最小值
     */
    private float calcMinY(CandleChartView chartView, int drawPointIndex, int count) {
        // Walks bollLowerLine over the same window, and minAB starts at candleChart's yMin, so the
        // loop can only lower it. When no band value is smaller, minAB stays equal to yMin and
        // still goes through ScaleUtils.lowerBound with candleChart's yMax and 5.
        float downMin = chartView.getYMin();
        float topMax = chartView.getYMax();

        float minAB = downMin;
        for (int j = drawPointIndex; j < drawPointIndex + count; j++) {
            if (j < bollLowerLine.getDataList().size()) {
                try {
                    float lower = Float.parseFloat(bollLowerLine.getDataList().get(j));
                    if (!(minAB < lower)) {
                        minAB = lower;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
        }

        if (downMin < minAB) {
            return downMin;
        }

        minAB = ScaleUtils.lowerBound(topMax, minAB, 5);
        return minAB;
    }

    /**
     * DIFF、DEA与MACD在显示区间内取绝对值的最大值，所以全是正值
     */

    private double calcMaxAbsValue(int drawPointIndex, int count) {
        // Takes the largest absolute value of DIFF, DEA and MACD bar values in the window; -9999
        // is the start, so with no data in range that value reaches upperBound unchanged.
        double maxAB = -9999;
        for (int j = drawPointIndex; j < drawPointIndex + count; j++) {
            if (j < diffLine.getDataList().size()) {
                try {
                    double diff = Math.abs(Double.parseDouble(diffLine.getDataList().get(j)));
                    if (!(maxAB > diff)) {
                        maxAB = diff;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
        }


        for (int j = drawPointIndex; j < drawPointIndex + count; j++) {
            if (j < deaLine.getDataList().size()) {
                try {
                    double dea = Math.abs(Double.parseDouble(deaLine.getDataList().get(j)));
                    if (!(maxAB > dea)) {
                        maxAB = dea;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
        }

        for (int j = drawPointIndex; j < drawPointIndex + count; j++) {
            if (j < macdBars.getDataList().size()) {
                try {
                    double dea = Math.abs(macdBars.getDataList().get(j).getValue());
                    if (!(maxAB > dea)) {
                        maxAB = dea;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
        }

        // The axis is made symmetric: for values 0.8, -1.2 and 0.5 the maximum is 1.2 and
        // upperBound(1.2, -1.2, 5) gives the top, while the callers negate it for the bottom.
        maxAB = ScaleUtils.upperBound((float) maxAB, -(float) maxAB, 5);
        return maxAB;
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {

        // The order is needed: the main canvas is added to this layout before the sub container so
        // it sits on top, and both canvases must exist before the series, the colours and the
        // cross-line settings touch them. The trade overlays are built last because only the
        // intraday builders add them.
        setOrientation(VERTICAL);
        initMainChart(context);
        initSubContainer(context);
        initPriceLines(context);
        initTagPointView(context);
        initCandleLines(context);
        initSubLines(context);

        setCoordinateLineColorRes(R.color.coordinates_line);

        // The sub cross line draws neither its latitude line nor its point, and only the main one
        // gets a point colour.
        subChartView.getCrossLine().setShowLatitude(false);
        subChartView.getCrossLine().setShowPoint(false);

        mainChartView.getCrossLine().setLineColor(StockColors.resolveColor(R.color.cross_line));
        subChartView.getCrossLine().setLineColor(StockColors.resolveColor(R.color.cross_line));
        mainChartView.getCrossLine().setPointColor(StockColors.resolveColor(R.color.cross_line));

        tradeInfoView = new ChartOverlayView(context);
        pendingOrderView = new PendingOrderView(context);
    }


    /**
     * 初始化其它条目
     */
    private void initCandleLines(Context context) {
        // candleChart drives the K-line scale: its range provider computes the visible low and
        // high, and the MA lines and bollCandles read that range back.
        candleChart = new CandleChartView(context);
        candleChart.setFill(true);

        candleChart.setUpColorRes(StockColors.getUpColor());
        candleChart.setEvenColorRes(StockColors.getUnusualColorRes());
        candleChart.setDownColorRes(StockColors.getDownColor());
        candleChart.setDrawPointIndex(0);
        // Seeds low and high from the candle at dx, then scans up to index dx + count - 1. Lows of
        // 0 or below are ignored for the minimum. The raw high is stored with setMaxDataValue
        // before it is widened by ScaleUtils.upperBound over the latitude count.
        candleChart.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                float mindata = 0;
                float maxdata = 0;
                if (candleChart.getDataList() != null && dx < candleChart.getDataList().size()) {
                    mindata = candleChart.getDataList().get(dx).getLow();
                    maxdata = candleChart.getDataList().get(dx).getHigh();
                }

                // The smaller of dx + 1 and dx + count; for dx 10 and count 60 the scan covers 11
                // to 69, and with count 0 or less the loop does not run.
                int mindex = (dx + 1) < (dx + count) ? (dx + 1) : (dx + count);
                for (int j = mindex; j < (dx + count) && j < candleChart.getDataList().size(); j++) {
                    CandleChartView.Candle data = candleChart.getDataList().get(j);
                    if (data.getLow() < mindata && data.getLow() > 0) {
                        mindata = data.getLow();
                    }
                    if (!(maxdata > data.getHigh())) {
                        maxdata = data.getHigh();
                    }
                }
                candleChart.setMaxDataValue(maxdata);
                return ScaleUtils.upperBound(maxdata, mindata,
                        candleChart.getCoordinates().getLatitudeNums());
            }

            @Override
            public float calculateMin(int dx, int count) {
                float mindata = 0;
                float maxdata = 0;
                if (candleChart.getDataList() != null && dx < candleChart.getDataList().size()) {
                    mindata = candleChart.getDataList().get(dx).getLow();
                    maxdata = candleChart.getDataList().get(dx).getHigh();
                }

                int mindex = (dx + 1) < (dx + count) ? (dx + 1) : (dx + count);
                for (int j = mindex; j < (dx + count) && j < candleChart.getDataList().size(); j++) {
                    CandleChartView.Candle kval = candleChart.getDataList().get(j);
                    if (kval.getLow() < mindata && kval.getLow() > 0) {
                        mindata = kval.getLow();
                    }
                    if (!(maxdata > kval.getHigh())) {
                        maxdata = kval.getHigh();
                    }
                }
                candleChart.setMinDataValue(mindata);
                return ScaleUtils.lowerBound(maxdata, mindata,
                        candleChart.getCoordinates().getLatitudeNums());
            }

        });

        // Each moving-average line asks candleChart for its current yMax and yMin, so MA5, MA10
        // and MA20 are drawn on the candles' vertical scale and not their own.
        ma5Line = new FillLineChartView(context);
        ma5Line.setFill(false);
        ma5Line.setLineColor(StockColors.resolveColor(R.color.ma5));
        ma5Line.setDrawPointIndex(0);
        ma5Line.setCalculateDataExtremum(true);
        ma5Line.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return candleChart.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return candleChart.getYMin();
            }
        });

        ma10Line = new FillLineChartView(context);
        ma10Line.setFill(false);
        ma10Line.setLineColor(StockColors.resolveColor(R.color.ma10));
        ma10Line.setDrawPointIndex(0);
        ma10Line.setCalculateDataExtremum(true);
        ma10Line.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return candleChart.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return candleChart.getYMin();
            }
        });
        ma20Line = new FillLineChartView(context);
        ma20Line.setFill(false);
        ma20Line.setLineColor(StockColors.resolveColor(R.color.ma20));
        ma20Line.setDrawPointIndex(0);
        ma20Line.setCalculateDataExtremum(true);
        ma20Line.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return candleChart.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return candleChart.getYMin();
            }
        });
        // Volume bars get the up, tertiary-text and down colours in that order, the same set
        // turnoverBars and macdBars use.
        volumeBars = new BarChartView(context);
        volumeBars.setFill(true);
        volumeBars.setColors(
                StockColors.getUpColor(),
                StockColors.getTertiaryTextColor(),
                StockColors.getDownColor());
    }

    /**
     * 初始化主图
     */
    private void initMainChart(Context context) {
        // Weight 1 here against weight 2 on the sub container sets how the vertical LinearLayout
        // shares height between the two panes.
        mainChartView = new ChartViewImp(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mainChartView.setLayoutParams(layoutParams);
        mainChartView.setHasBottomScaleBlack(false);
        addView(mainChartView);
    }

    /**
     * 初始化价格折线和成交量
     */
    private void initPriceLines(Context context) {
        // Intraday price line with a label and a two-colour gradient fill; extremum calculation is
        // turned off for it and for the auxiliary line.
        priceLine = new FillLineChartView(context);
        priceLine.setShowPriceLabel(true);
        priceLine.setFill(true);
        priceLine.setLineWidth(DensityUtils.dpToPx(context, 1f));
        priceLine.setLineColor(StockColors.resolveColor(R.color.ui_primary));
        int[] linearGradientColors = {
                StockColors.resolveColor(R.color.price_fill_color_1),
                StockColors.resolveColor(R.color.price_fill_color_4)
        };
        priceLine.setLineFillColor(linearGradientColors);

        priceLine.setCalculateDataExtremum(false);

        priceAuxLine = new FillLineChartView(context);
        priceAuxLine.setFill(false);
        priceAuxLine.setLineWidth(DensityUtils.dpToPx(context, 1f));
        priceAuxLine.setLineColor(StockColors.resolveColor(R.color.ui_assist));
        priceAuxLine.setCalculateDataExtremum(false);

        // Turnover bars for the intraday sub chart, coloured like volumeBars.
        turnoverBars = new BarChartView(context);
        turnoverBars.setFill(true);
        turnoverBars.setColors(
                StockColors.getUpColor(),
                StockColors.getTertiaryTextColor(),
                StockColors.getDownColor());
    }

    /**
     * 初始化子图的线
     */
    private void initSubLines(Context context) {
        // K, D and J use the same three colours as the K, D and J spans in updateInfoText, so the
        // legend text matches the lines.
        kLine = new FillLineChartView(context);
        kLine.setFill(false);
        kLine.setLineColor(Color.parseColor("#24a9fe"));
        kLine.setCalculateDataExtremum(false);

        dLine = new FillLineChartView(context);
        dLine.setFill(false);
        dLine.setLineColor(Color.parseColor("#ff5a00"));
        dLine.setCalculateDataExtremum(false);

        jLine = new FillLineChartView(context);
        jLine.setFill(false);
        jLine.setLineColor(Color.parseColor("#9029fc"));
        jLine.setCalculateDataExtremum(false);

        // The KDJ lines take their point count from SubChartType.KDJ, not from the chart type, and
        // start hidden until showKdjSubChart reveals them.
        kLine.setShowPointNums(SubChartType.KDJ.getValue());
        dLine.setShowPointNums(SubChartType.KDJ.getValue());
        jLine.setShowPointNums(SubChartType.KDJ.getValue());
        kLine.setShow(false);
        dLine.setShow(false);
        jLine.setShow(false);

        // The provider reads diffLine when asked, not when created, so diffLine being built a few
        // lines later is fine; MACD bars then share DIFF's symmetric scale.
        macdBars = new LineChartView(context);
        macdBars.setFill(true);
        macdBars.setColors(
                StockColors.getUpColor(),
                StockColors.getTertiaryTextColor(),
                StockColors.getDownColor());
        macdBars.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return diffLine.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return diffLine.getYMin();
            }
        });

        diffLine = new FillLineChartView(context);
        diffLine.setFill(false);
        diffLine.setLineColor(Color.parseColor("#24a9fe"));
        // DIFF's range is calcMaxAbsValue over the window and its negation, so zero sits in the
        // middle of the sub chart.
        diffLine.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                // 取显示区间内绝对值的最大值
                return (float) calcMaxAbsValue(dx, count);
            }

            @Override
            public float calculateMin(int dx, int count) {
                // 取上面最大值的相反数
                return (float) -calcMaxAbsValue(dx, count);
            }
        });

        deaLine = new FillLineChartView(context);
        deaLine.setFill(false);
        deaLine.setLineColor(Color.parseColor("#9029fc"));
        // DEA reuses diffLine's computed range so both lines and the MACD bars are plotted on one
        // scale.
        deaLine.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return diffLine.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return diffLine.getYMin();
            }
        });

        // RSI lines are coloured to match the RSI spans in updateInfoText and take their point
        // count from SubChartType.RSI.
        rsi6Line = new FillLineChartView(context);
        rsi6Line.setFill(false);
        rsi6Line.setLineColor(Color.parseColor("#24a9fe"));
        rsi6Line.setCalculateDataExtremum(false);

        rsi12Line = new FillLineChartView(context);
        rsi12Line.setFill(false);
        rsi12Line.setLineColor(Color.parseColor("#ff5a00"));
        rsi12Line.setCalculateDataExtremum(false);

        rsi24Line = new FillLineChartView(context);
        rsi24Line.setFill(false);
        rsi24Line.setLineColor(Color.parseColor("#9029fc"));
        rsi24Line.setCalculateDataExtremum(false);

        rsi6Line.setShowPointNums(SubChartType.RSI.getValue());
        rsi12Line.setShowPointNums(SubChartType.RSI.getValue());
        rsi24Line.setShowPointNums(SubChartType.RSI.getValue());
        rsi6Line.setShow(false);
        rsi12Line.setShow(false);
        rsi24Line.setShow(false);


        // Hidden at first; showBollSubChart is the only place that reveals it, and its point count
        // comes from SubChartType.BOLL.
        bollCandles = new CandleChartView(context);
        bollCandles.setUpColorRes(StockColors.getUpColor());
        bollCandles.setEvenColorRes(StockColors.getUnusualColorRes());
        bollCandles.setDownColorRes(StockColors.getDownColor());
        bollCandles.setFill(true);
        bollCandles.setDrawPointIndex(0);
        //初始化隐藏
        bollCandles.setShow(false);
        bollCandles.setShowPointNums(SubChartType.BOLL.getValue());

        bollUpperLine = new FillLineChartView(context);
        bollUpperLine.setFill(false);
        bollUpperLine.setLineColor(Color.parseColor("#24a9fe"));
        bollMidLine = new FillLineChartView(context);
        bollMidLine.setFill(false);
        bollMidLine.setLineColor(Color.parseColor("#666666"));
        bollLowerLine = new FillLineChartView(context);
        bollLowerLine.setFill(false);
        bollLowerLine.setLineColor(Color.parseColor("#9029fc"));

        bollUpperLine.setShowPointNums(SubChartType.RSI.getValue());
        bollMidLine.setShowPointNums(SubChartType.RSI.getValue());
        bollLowerLine.setShowPointNums(SubChartType.RSI.getValue());
        bollUpperLine.setShow(false);
        bollMidLine.setShow(false);
        bollLowerLine.setShow(false);

        // The BOLL candles widen candleChart's range to include the upper and lower bands in the
        // visible window.
        bollCandles.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {

            @Override
            public float calculateMax(int dx, int count) {
                // 取K线与BOLL上轨的最大值
                return calcMaxY(candleChart, dx, count);
            }

            @Override
            public float calculateMin(int dx, int count) {
                // 取K线与BOLL下轨的最小值
                return calcMinY(candleChart, dx, count);
            }
        });

        // All three band lines read bollCandles' current range so bands and candles stay aligned
        // vertically.
        bollUpperLine.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return bollCandles.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return bollCandles.getYMin();
            }
        });
        bollMidLine.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return bollCandles.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return bollCandles.getYMin();
            }
        });
        bollLowerLine.setZoomAndmoveCalculateInterface(new ViewContainer.RangeProvider() {
            @Override
            public float calculateMax(int dx, int count) {
                return bollCandles.getYMax();
            }

            @Override
            public float calculateMin(int dx, int count) {
                return bollCandles.getYMin();
            }
        });

    }

    /**
     * The FrameLayout layers three children in add order: the sub canvas, then the centred status
     * text that starts GONE, then the info text, which is added last so it draws over the chart.
     */
    private void initSubContainer(Context context) {
        subChartContainer = new FrameLayout(context);
        LayoutParams cp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cp1.weight = 2;
        cp1.topMargin = DensityUtils.dpToPx(context, 10);
        subChartContainer.setLayoutParams(cp1);

        subChartView = new ChartViewImp(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        subChartView.setLayoutParams(layoutParams);
        subChartView.setHasBottomScaleBlack(true);
        // The sub cross line's listener is fixed here to keep infoText current;
        // setOnCrossLineMoveListener only affects the main cross line.
        subChartView.getCrossLine().setOnCrossLineMoveListener(crossLineMoveListener);
        subChartContainer.addView(subChartView);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        statusText = new TextView(context);
        statusText.setTextSize(14);
        statusText.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
        statusText.setVisibility(View.GONE);
        statusText.setLayoutParams(lp2);
        statusText.setGravity(Gravity.CENTER);
        subChartContainer.addView(statusText);

        infoText = new FontTextView(context);
        infoText.setTextSize(9);
        infoText.setText("");
        subChartContainer.addView(infoText);

        addView(subChartContainer);
    }

    /**
     * 初始化买卖点
     */
    private void initTagPointView(Context context) {
        tagPointView = new TagPointView(context);
    }

    /**
     * 是否有十字线正在显示
     */
    private boolean isCrossLineShowing() {
        // True when either canvas shows its cross line, which decides whether gestures go to cross
        // lines or to pinch and drag.
        return mainChartView.getCrossLine().isShowing() || subChartView.getCrossLine().isShowing();
    }

    /**
     * 日 K线图
     */
    private void applyDayKLine(ChartType chartType) {
        // Rebuilds both canvases for day candles: candleChart restarts at index 0 while the MA
        // lines and volume bars start at chartType.getValue(), until setMainData recomputes each
        // start from its list size.
        mainChartView.removeAllContainers();
        subChartView.removeAllContainers();

        candleChart.setShowPointNums(chartType.getValue());
        ma5Line.setShowPointNums(chartType.getValue());
        ma10Line.setShowPointNums(chartType.getValue());
        ma20Line.setShowPointNums(chartType.getValue());
        volumeBars.setShowPointNums(chartType.getValue());

        candleChart.setDrawPointIndex(0);
        ma5Line.setDrawPointIndex(chartType.getValue());
        ma10Line.setDrawPointIndex(chartType.getValue());
        ma20Line.setDrawPointIndex(chartType.getValue());
        volumeBars.setDrawPointIndex(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());
        mainChartView.addContainer(candleChart);
        mainChartView.addContainer(ma5Line);
        mainChartView.addContainer(ma10Line);
        mainChartView.addContainer(ma20Line);
        // Every indicator series goes into the sub chart at once; the show*SubChart methods only
        // flip visibility, so switching indicators needs no rebuild.
        subChartView.addContainer(volumeBars);
        subChartView.addContainer(kLine);
        subChartView.addContainer(dLine);
        subChartView.addContainer(jLine);
        subChartView.addContainer(rsi6Line);
        subChartView.addContainer(rsi12Line);
        subChartView.addContainer(rsi24Line);

        // MACD, DIFF and DEA take the period's point count, while the KDJ, RSI and BOLL series
        // keep the counts set in initSubLines.
        macdBars.setShowPointNums(chartType.getValue());
        diffLine.setShowPointNums(chartType.getValue());
        deaLine.setShowPointNums(chartType.getValue());
        subChartView.addContainer(macdBars);
        subChartView.addContainer(diffLine);
        subChartView.addContainer(deaLine);

        subChartView.addContainer(bollCandles);
        subChartView.addContainer(bollUpperLine);
        subChartView.addContainer(bollMidLine);
        subChartView.addContainer(bollLowerLine);

        mainChartView.invalidate();
        subChartView.invalidate();
    }

    /**
     * 月 K线图
     */
    private void applyMonthKLine(ChartType chartType) {
        // Same layout as the day and week builders, except that the MA lines start at index 0
        // instead of at chartType.getValue().
        mainChartView.removeAllContainers();
        subChartView.removeAllContainers();

        candleChart.setShowPointNums(chartType.getValue());
        ma5Line.setShowPointNums(chartType.getValue());
        ma10Line.setShowPointNums(chartType.getValue());
        ma20Line.setShowPointNums(chartType.getValue());
        volumeBars.setShowPointNums(chartType.getValue());

        candleChart.setDrawPointIndex(0);
        ma5Line.setDrawPointIndex(0);
        ma10Line.setDrawPointIndex(0);
        ma20Line.setDrawPointIndex(0);
        volumeBars.setDrawPointIndex(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());
        mainChartView.addContainer(candleChart);
        mainChartView.addContainer(ma5Line);
        mainChartView.addContainer(ma10Line);
        mainChartView.addContainer(ma20Line);
        subChartView.addContainer(volumeBars);
        subChartView.addContainer(kLine);
        subChartView.addContainer(dLine);
        subChartView.addContainer(jLine);
        subChartView.addContainer(rsi6Line);
        subChartView.addContainer(rsi12Line);
        subChartView.addContainer(rsi24Line);

        macdBars.setShowPointNums(chartType.getValue());
        diffLine.setShowPointNums(chartType.getValue());
        deaLine.setShowPointNums(chartType.getValue());
        subChartView.addContainer(macdBars);
        subChartView.addContainer(diffLine);
        subChartView.addContainer(deaLine);

        subChartView.addContainer(bollCandles);
        subChartView.addContainer(bollUpperLine);
        subChartView.addContainer(bollMidLine);
        subChartView.addContainer(bollLowerLine);

        mainChartView.invalidate();
        subChartView.invalidate();
    }

    /**
     * 周 K线图
     */
    private void applyWeekKLine(ChartType chartType) {
        // Identical to the day builder apart from the chart type passed in; MA and volume start
        // indices are again replaced by setMainData.
        mainChartView.removeAllContainers();
        subChartView.removeAllContainers();

        candleChart.setShowPointNums(chartType.getValue());
        ma5Line.setShowPointNums(chartType.getValue());
        ma10Line.setShowPointNums(chartType.getValue());
        ma20Line.setShowPointNums(chartType.getValue());
        volumeBars.setShowPointNums(chartType.getValue());

        candleChart.setDrawPointIndex(0);
        ma5Line.setDrawPointIndex(chartType.getValue());
        ma10Line.setDrawPointIndex(chartType.getValue());
        ma20Line.setDrawPointIndex(chartType.getValue());
        volumeBars.setDrawPointIndex(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());
        mainChartView.addContainer(candleChart);
        mainChartView.addContainer(ma5Line);
        mainChartView.addContainer(ma10Line);
        mainChartView.addContainer(ma20Line);
        subChartView.addContainer(volumeBars);
        subChartView.addContainer(kLine);
        subChartView.addContainer(dLine);
        subChartView.addContainer(jLine);
        subChartView.addContainer(rsi6Line);
        subChartView.addContainer(rsi12Line);
        subChartView.addContainer(rsi24Line);

        macdBars.setShowPointNums(chartType.getValue());
        diffLine.setShowPointNums(chartType.getValue());
        deaLine.setShowPointNums(chartType.getValue());
        subChartView.addContainer(macdBars);
        subChartView.addContainer(diffLine);
        subChartView.addContainer(deaLine);

        subChartView.addContainer(bollCandles);
        subChartView.addContainer(bollUpperLine);
        subChartView.addContainer(bollMidLine);
        subChartView.addContainer(bollLowerLine);

        mainChartView.invalidate();
        subChartView.invalidate();
    }

    /**
     * 显示KDJ线
     */
    private void showKdjSubChart() {
        // Shows only the three KDJ lines and hides every other sub series; the info text is not
        // refreshed here, only on the next data set or cross-line move.
        bollCandles.setShow(false);
        bollUpperLine.setShow(false);
        bollMidLine.setShow(false);
        bollLowerLine.setShow(false);
        macdBars.setShow(false);
        diffLine.setShow(false);
        deaLine.setShow(false);
        volumeBars.setShow(false);
        kLine.setShow(true);
        dLine.setShow(true);
        jLine.setShow(true);
        rsi6Line.setShow(false);
        rsi12Line.setShow(false);
        rsi24Line.setShow(false);
        subChartView.invalidate();
    }


    /**
     * 显示MACD线
     */
    private void showMacdSubChart() {
        // Shows the MACD bars with the DIFF and DEA lines and hides every other sub series.
        bollCandles.setShow(false);
        bollUpperLine.setShow(false);
        bollMidLine.setShow(false);
        bollLowerLine.setShow(false);
        macdBars.setShow(true);
        diffLine.setShow(true);
        deaLine.setShow(true);
        volumeBars.setShow(false);
        kLine.setShow(false);
        dLine.setShow(false);
        jLine.setShow(false);
        rsi6Line.setShow(false);
        rsi12Line.setShow(false);
        rsi24Line.setShow(false);
        subChartView.invalidate();
    }

    /**
     * 分时图
     */
    private void applyOneDay(ChartType chartType) {
        // Same build as applyFiveDay: clears both canvases, sizes the intraday series from
        // chartType.getValue(), passes the type to tagPointView and adds the overlays, the price
        // lines, the turnover bars and the trade info view.
        mainChartView.removeAllContainers();
        subChartView.removeAllContainers();

        priceLine.setShowPointNums(chartType.getValue());
        priceAuxLine.setShowPointNums(chartType.getValue());
        turnoverBars.setShowPointNums(chartType.getValue());
        tagPointView.setChartType(chartType);

        mainChartView.setShowPointNums(chartType.getValue());
        subChartView.setShowPointNums(chartType.getValue());

        // 页面层添加
        mainChartView.addContainer(pendingOrderView);
        mainChartView.addContainer(tagPointView);
        mainChartView.addContainer(priceAuxLine);
        mainChartView.addContainer(priceLine);
        subChartView.addContainer(turnoverBars);
        subChartView.addContainer(tradeInfoView);

        mainChartView.invalidate();
        subChartView.invalidate();
    }

    /**
     * 显示RSI线
     */
    private void showRsiSubChart() {
        // Shows the three RSI lines and hides every other sub series.
        bollCandles.setShow(false);
        bollUpperLine.setShow(false);
        bollMidLine.setShow(false);
        bollLowerLine.setShow(false);
        rsi6Line.setShow(true);
        rsi12Line.setShow(true);
        rsi24Line.setShow(true);
        macdBars.setShow(false);
        diffLine.setShow(false);
        deaLine.setShow(false);
        volumeBars.setShow(false);
        kLine.setShow(false);
        dLine.setShow(false);
        jLine.setShow(false);
        subChartView.invalidate();
    }

    /**
     * 触摸显示十字线时， 标题显示的数据值
     */
    private void updateInfoText(SubChartType defaultSubType, int xIndex) {
        // When there are fewer candles than visible slots, an index past the data is pulled back
        // to the last real point; with 30 candles, 60 slots and start 0, index 59 becomes 0 + 30 -
        // 1 = 29.
        if (candleChart.getDataList().size() < candleChart.getShowPointNums()
                && xIndex > candleChart.getDataList().size()) {
            xIndex = candleChart.getDrawPointIndex() + candleChart.getDataList().size() - 1;
        }

        // A negative index clears the text rather than indexing any list.
        if (xIndex < 0) {
            infoText.setText("");
            return;
        }
        // VOL prints the formatted getPrice value of the K-line volume item in turnoverList, not
        // of any intraday list.
        if (defaultSubType == SubChartType.VOL
                && turnoverList != null && turnoverList.size() > xIndex) {
            infoText.setTextColor(StockColors.resolveColor(R.color.coordinates_left_text));
            infoText.setText(" " + StockFormatter.formatVolume(turnoverList.get(xIndex).getPrice()));
        } else if (defaultSubType == SubChartType.KDJ
                && kValues != null && dValues != null && jValues != null
                && kValues.size() > xIndex && dValues.size() > xIndex && jValues.size() > xIndex) {

            // Each segment gets its own colour span from running lengths; for " K:50.1" (7 chars)
            // and "   D:40.2" (9 chars) the spans are 0 to 7 and 7 to 16, and J starts at 16.
            String k = " K:" + kValues.get(xIndex);
            String d = "   D:" + dValues.get(xIndex);
            String j = "   J:" + jValues.get(xIndex);

            SpannableString ss = new SpannableString(k + d
                    + j);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#24a9fe"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#ff5a00"));
            ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor("#9029fc"));
            ss.setSpan(fcs1, 0, k.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs2, k.length(), k.length() + d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs3, k.length() + d.length(), k.length() + d.length() + j.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            infoText.setText(ss);
        } else if (defaultSubType == SubChartType.RSI
                && rsi6Values != null && rsi12Values != null && rsi24Values != null
                && rsi6Values.size() > xIndex && rsi12Values.size() > xIndex && rsi24Values.size() > xIndex) {

            // Empty RSI strings are printed as "--" so the label keeps its three parts.
            String rsi6 = " RSI6:" + (TextUtils.isEmpty(rsi6Values.get(xIndex)) ? "--" : rsi6Values.get(xIndex));
            String rsi12 = "   RSI12:" + (TextUtils.isEmpty(rsi12Values.get(xIndex)) ? "--" : rsi12Values.get(xIndex));
            String rsi24 = "   RSI24:" + (TextUtils.isEmpty(rsi24Values.get(xIndex)) ? "--" : rsi24Values.get(xIndex));

            SpannableString ss = new SpannableString(rsi6 + rsi12 + rsi24);
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#24a9fe"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#ff5a00"));
            ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor("#9029fc"));
            ss.setSpan(fcs1, 0, rsi6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs2, rsi6.length(), rsi6.length() + rsi12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs3, rsi6.length() + rsi12.length(), rsi6.length() + rsi12.length() + rsi24.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(ss);
        } else if (defaultSubType == SubChartType.MACD
                && diffValues != null && deaValues != null && macdValues != null
                && diffValues.size() > xIndex && deaValues.size() > xIndex && macdValues.size() > xIndex) {

            // Same three-span layout; the MACD value comes from the LinePoint's getValue, and its
            // span uses a grey colour unlike the other indicators.
            String diff = " DIFF:" + diffValues.get(xIndex);
            String dea = "   DEA:" + deaValues.get(xIndex);
            String macd = "   MACD:" + macdValues.get(xIndex).getValue();

            SpannableString ss = new SpannableString(diff + dea + macd);

            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#24a9fe"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#9029fc"));
            ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor("#999999"));
            ss.setSpan(fcs1, 0, diff.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs2, diff.length(), diff.length() + dea.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs3, diff.length() + dea.length(), diff.length() + dea.length() + macd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(ss);
        } else if (defaultSubType == SubChartType.BOLL
                && upperValues != null && midValues != null && lowerValues != null
                && upperValues.size() > xIndex && midValues.size() > xIndex && lowerValues.size() > xIndex) {

            // BOLL colours match the upper, middle and lower band line colours set in
            // initSubLines.
            String upper = " UPPER:" + upperValues.get(xIndex);
            String mid = "   MID:" + midValues.get(xIndex);
            String lower = "   LOWER:" + lowerValues.get(xIndex);

            SpannableString ss = new SpannableString(upper + mid + lower);

            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#24a9fe"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#666666"));
            ForegroundColorSpan fcs3 = new ForegroundColorSpan(Color.parseColor("#9029fc"));
            ss.setSpan(fcs1, 0, upper.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs2, upper.length(), upper.length() + mid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs3, upper.length() + mid.length(), upper.length() + mid.length() + lower.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(ss);
        } else {
            // A type mismatch, a null list or an index past any one of the three lists clears the
            // text.
            infoText.setText("");
        }
    }

    /**
     * 两个手指之间的距离
     */
    private float calcFingerSpacing(MotionEvent motionEvent) {
        // Euclidean distance between pointers 0 and 1, so the event needs at least two pointers;
        // offsets of 3 and 4 px give 5.
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 显示VOL线
     */
    private void showVolSubChart() {
        // Shows only the volume bars and hides every other sub series.
        bollCandles.setShow(false);
        bollUpperLine.setShow(false);
        bollMidLine.setShow(false);
        bollLowerLine.setShow(false);
        macdBars.setShow(false);
        diffLine.setShow(false);
        deaLine.setShow(false);
        volumeBars.setShow(true);
        kLine.setShow(false);
        dLine.setShow(false);
        jLine.setShow(false);
        rsi6Line.setShow(false);
        rsi12Line.setShow(false);
        rsi24Line.setShow(false);
        subChartView.invalidate();
    }

    /**
     * 显示布林线
     */
    private void showBollSubChart() {
        // BOLL is the only sub chart that shows candles in the sub pane together with the three
        // band lines.
        bollCandles.setShow(true);
        bollUpperLine.setShow(true);
        bollMidLine.setShow(true);
        bollLowerLine.setShow(true);

        rsi6Line.setShow(false);
        rsi12Line.setShow(false);
        rsi24Line.setShow(false);
        macdBars.setShow(false);
        diffLine.setShow(false);
        deaLine.setShow(false);
        volumeBars.setShow(false);
        kLine.setShow(false);
        dLine.setShow(false);
        jLine.setShow(false);

        subChartView.invalidate();
    }

    /**
     * 通知主图和子图的所有容器重置状态
     */
    private void refreshContainers() {
        // Calls onReset on every container of both canvases, so each one can refresh its state
        // after a move, zoom or jump to latest.
        for (ViewContainer viewContainer : mainChartView.getChildren()) {
            viewContainer.onReset();
        }
        for (ViewContainer viewContainer : subChartView.getChildren()) {
            viewContainer.onReset();
        }
    }


    /**
     * 隐藏交易提示信息
     */
    public void hideTradePanel() {
        // Only hides the overlay; the values stay set until setTradeInfo replaces them.
        tradeInfoView.setVisibility(GONE);
    }

    public boolean isMoveZoomEnabled() {
        return moveZoomEnabled;
    }

    /**
     * 处理图的平移事件
     */
    public void handleDrag(MotionEvent event) {
        // Drag is ignored while two fingers are pinching, and pinching only clears on ACTION_UP.
        if (pinching) {
            // 如果有双指触点，则不移动
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchPoint.x = event.getX();
                lastTouchPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dx means the finger moved left and the viewport moves with dir 1;
                // speed is the distance in tens of pixels, at least 1, so 27 px moves 2 and 7 px
                // moves 1.
                float dx = lastTouchPoint.x - event.getX();
                if (Math.abs(dx) >= 5) {
                    int speed = (int) Math.abs(dx) / 10;
                    speed = speed < 1 ? 1 : speed;
                    if (dx > 0) {
                        // 向左
                        moveViewport(1, speed);
                    } else {
                        // 向右
                        moveViewport(-1, speed);
                    }
                }
                // The last point is updated even when the move is under 5 px, so small moves are
                // dropped rather than added up.
                lastTouchPoint.x = event.getX();
                lastTouchPoint.y = event.getY();
                break;
            default:
                break;
        }
    }

    /**
     * 平移, dir为1表示左划，为-1表示右划
     */

    public boolean moveViewport(int dir, int count) {
        // Moves every container on both canvases by count points in direction dir, resets them and
        // redraws; only the main canvas results count, so the return is true only if every main
        // container reported true.
        boolean fullShown = true;
        for (ViewContainer viewContainer : mainChartView.getChildren()) {
            if (!viewContainer.moveBy(dir, count)) {
                fullShown = false;
            }
        }

        for (ViewContainer viewContainer : subChartView.getChildren()) {
            viewContainer.moveBy(dir, count);
        }
        refreshContainers();

        mainChartView.invalidate();
        subChartView.invalidate();

        return fullShown;
    }

    /**
     * 平移到最新
     */
    public boolean moveToLatest() {
        // Jumps every container to its newest data; as with moveViewport, only the main canvas
        // results decide the return value.
        boolean fullShown = true;
        for (ViewContainer viewContainer : mainChartView.getChildren()) {
            if (!viewContainer.moveToLatest()) {
                fullShown = false;
            }
        }

        for (ViewContainer viewContainer : subChartView.getChildren()) {
            viewContainer.moveToLatest();
        }
        refreshContainers();

        mainChartView.invalidate();
        subChartView.invalidate();

        return fullShown;
    }

    /**
     * 外部填充BOLL数据
     */
    public void setBollData(List<CandleChartView.Candle> main, List<String> upperData, List<String> midData,
                            List<String> lowerData) {
        // The lists are stored before the empty check, so updateInfoText can still see them; if
        // any list is empty, the info text is cleared and the empty message shown. Hiding that
        // message again is left to hideEmptyMessage.
        this.upperValues = upperData;
        this.midValues = midData;
        this.lowerValues = lowerData;

        if (upperData.size() == 0 || midData.size() == 0 || lowerData.size() == 0) {
            infoText.setText("");
            showEmptyMessage();
            return;
        }

        // The BOLL candles and bands start at candleChart's draw index so the sub pane scrolls in
        // step with the main candles.
        if (bollCandles != null) {
            bollCandles.setDataList(main);
            bollCandles.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (bollUpperLine != null) {
            bollUpperLine.setDataList(upperData);
            bollUpperLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (bollMidLine != null) {
            bollMidLine.setDataList(midData);
            bollMidLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (bollLowerLine != null) {
            bollLowerLine.setDataList(lowerData);
            bollLowerLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        // The range for candleChart's visible window is turned into strings and parsed back in
        // setSubYRange.
        String max = "" + calcMaxY(candleChart, candleChart.getDrawPointIndex(), candleChart.getShowPointNums());
        String min = "" + calcMinY(candleChart, candleChart.getDrawPointIndex(), candleChart.getShowPointNums());
        setSubYRange(max, min);

        // Coordinates use the lower-band list, while the cross line reads the upper-band values.
        subChartView.setCoordinateDataList(bollLowerLine.getDataList());
        subChartView.getCrossLine().setDataList(upperData);
        subChartView.invalidate();
        updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
    }

    /**
     * 外部填充KDJ数据
     */
    public void setKdjData(List<String> kZhi, List<String> dZhi, List<String> jZhi) {
        // No empty check here; every line starts at candleChart's draw index, the coordinates read
        // the J list and the cross line reads the K values. Unlike BOLL and MACD, no sub y range
        // is set.
        this.kValues = kZhi;
        this.dValues = dZhi;
        this.jValues = jZhi;

        if (kLine != null) {
            kLine.setDataList(kZhi);
            kLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (dLine != null) {
            dLine.setDataList(dZhi);
            dLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (jLine != null) {
            jLine.setDataList(jZhi);
            jLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        subChartView.setCoordinateDataList(jLine.getDataList());

        subChartView.getCrossLine().setDataList(kZhi);

        subChartView.invalidate();
        updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
    }

    /**
     * 外部填充k线数据
     */
    public void setMainData(List<CandleChartView.Candle> kVal, List<String> ma5Val, List<String> ma10Val, List<String> ma20Val, List<BarChartView.BarItem> volList, String max, String min) {
        // max and min are parsed with Float.parseFloat, so text that is not a number throws
        // NumberFormatException before any data is set.
        mainChartView.setDataMax(Float.parseFloat(max));
        mainChartView.setDataMin(Float.parseFloat(min));

        int drawPointIndex = 0;
        if (candleChart != null) {
            candleChart.setDataList(kVal);
            // 数据还没撑满第一屏的时候，显示原来的位置，填满一屏的时候数据才会偏移显示
            drawPointIndex = kVal.size() - candleChart.getShowPointNums() > 0 ? kVal.size() - candleChart.getShowPointNums() : 0;
            candleChart.setDrawPointIndex(drawPointIndex);

            // Both canvases receive the candle start, so their axes and cross lines line up with
            // candleChart.
            mainChartView.setDrawPointStartIndex(drawPointIndex);
            subChartView.setDrawPointStartIndex(drawPointIndex);

        }
        if (ma5Line != null) {
            ma5Line.setDataList(ma5Val);
            // Each MA line computes its start from its own list size, so it lines up with the
            // candles only when its list is as long as kVal.
            drawPointIndex = ma5Val.size() - ma5Line.getShowPointNums() > 0 ? ma5Val.size() - ma5Line.getShowPointNums() : 0;
            ma5Line.setDrawPointIndex(drawPointIndex);
        }
        if (ma10Line != null) {
            ma10Line.setDataList(ma10Val);
            drawPointIndex = ma10Val.size() - ma10Line.getShowPointNums() > 0 ? ma10Val.size() - ma10Line.getShowPointNums() : 0;
            ma10Line.setDrawPointIndex(drawPointIndex);
        }
        if (ma20Line != null) {
            ma20Line.setDataList(ma20Val);
            drawPointIndex = ma20Val.size() - ma20Line.getShowPointNums() > 0 ? ma20Val.size() - ma20Line.getShowPointNums() : 0;
            ma20Line.setDrawPointIndex(drawPointIndex);
        }

        // The main cross line reads close prices as strings, one per candle.
        List<String> c = new ArrayList<>();
        for (int i = 0; i < kVal.size(); i++) {
            c.add(kVal.get(i).getClose() + "");
        }

        mainChartView.getCrossLine().setDataList(c);

        // The volume part is skipped when volList is null; otherwise the bars get their own tail
        // start and the sub cross line reads their getPrice values.
        if (volumeBars != null && volList != null) {
            volumeBars.setDataList(volList);
            drawPointIndex = volList.size() - volumeBars.getShowPointNums() > 0 ? volList.size() - volumeBars.getShowPointNums() : 0;
            volumeBars.setDrawPointIndex(drawPointIndex);

            subChartView.setCoordinateDataList(volList);
            List<String> volume = new ArrayList<>();
            for (int i = 0; i < volList.size(); i++) {
                volume.add(volList.get(i).getPrice() + "");
            }
            subChartView.getCrossLine().setDataList(volume);
        }

        mainChartView.setCoordinateDataList(kVal);
        mainChartView.invalidate();
        subChartView.invalidate();
    }

    /**
     * 价格折线上画一个标记点
     */
    public void setPriceLabel(String val, boolean up) {
        // Forwards the label to priceLine, which setShowPriceLabel(true) enabled in
        // initPriceLines.
        priceLine.setPriceLabel(val, up);
    }

    /**
     * 外部填充MACD数据
     */
    public void setMacdData(List<String> diff, List<String> dea, List<LineChartView.LinePoint> macdData) {
        // DIFF, DEA and the MACD bars start at candleChart's draw index so the sub pane follows
        // the main candles.
        this.diffValues = diff;
        this.deaValues = dea;
        this.macdValues = macdData;
        if (diffLine != null) {
            diffLine.setDataList(diff);
            diffLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        if (deaLine != null) {
            deaLine.setDataList(dea);
            deaLine.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        if (macdBars != null) {
            macdBars.setDataList(macdData);
            macdBars.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        // The window length comes from diffLine's point count; for a window maximum of 1.2 the sub
        // range is set from the upperBound result and its negation.
        double maxValue = calcMaxAbsValue(candleChart.getDrawPointIndex(), diffLine.getShowPointNums());
        double min = -maxValue;
        setSubYRange("" + maxValue, "" + min);

        // Coordinates use the MACD bars, and the cross line reads each bar's getValue as a string.
        subChartView.setCoordinateDataList(macdBars.getDataList());
        List<String> passList = new ArrayList<>();
        for (int i = 0; i < macdData.size(); i++) {
            passList.add(macdData.get(i).getValue() + "");
        }

        subChartView.getCrossLine().setDataList(passList);

        subChartView.invalidate();
        updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
    }

    public ChartType getGlobalChartType() {
        return globalChartType;
    }

    /**
     * 外部设置y轴最大最小值
     */
    public void setMainYRange(String max, String min) {
        // Parses both strings with Float.parseFloat and redraws the main canvas; text that is not
        // a number throws NumberFormatException.
        mainChartView.setYMax(Float.parseFloat(max));
        mainChartView.setYMin(Float.parseFloat(min));
        mainChartView.invalidate();
    }

    /**
     * 设置交易提示信息的数据
     */
    public void setTradeInfo(String amount, String value) {
        // The overlay is made visible before the amount and price are set, so a panel hidden by
        // hideTradePanel reappears.
        showTradePanel();
        tradeInfoView.setAmount(amount);
        tradeInfoView.setPrice(value);
        tradeInfoView.invalidate();
    }

    /**
     * 设置分时价格折线与成交数据
     */
    public void setPriceData(List<String> vString, List<String> axis, List<BarChartView.BarItem> t) {
        // Intraday series always draw from index 0, so the whole list is plotted from its first
        // point.
        if (priceLine != null) {
            priceLine.setDataList(vString);
            priceLine.setDrawPointIndex(0);
            priceLine.invalidate();
        }
        if (priceAuxLine != null) {
            priceAuxLine.setDataList(axis);
            priceAuxLine.setDrawPointIndex(0);
            priceAuxLine.invalidate();
        }
        if (turnoverBars != null) {
            turnoverBars.setDataList(t);
            turnoverBars.setDrawPointIndex(0);
            turnoverBars.invalidate();
        }
        mainChartView.setCoordinateDataList(vString);
        subChartView.setCoordinateDataList(t);

        // The main cross line reads the price list and the sub one reads each turnover item's
        // getPrice value.
        mainChartView.getCrossLine().setDataList(priceLine.getDataList());
        List<String> passList = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            passList.add(t.get(i).getPrice() + "");
        }
        subChartView.getCrossLine().setDataList(passList);

        mainChartView.invalidate();
        subChartView.invalidate();
        // Intraday views have no indicator text, so the info text is cleared.
        infoText.setText("");
    }

    /**
     * 外部填充RSI数据
     */
    public void setRsiData(List<String> rsi6Val, List<String> rsi12Val, List<String> rsi24Val) {
        // All three RSI lines start at candleChart's draw index; the coordinates read the RSI24
        // list, the cross line reads RSI6, and no sub y range is set.
        this.rsi6Values = rsi6Val;
        this.rsi12Values = rsi12Val;
        this.rsi24Values = rsi24Val;

        if (rsi6Line != null) {
            rsi6Line.setDataList(rsi6Val);
            rsi6Line.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (rsi12Line != null) {
            rsi12Line.setDataList(rsi12Val);
            rsi12Line.setDrawPointIndex(candleChart.getDrawPointIndex());
        }
        if (rsi24Line != null) {
            rsi24Line.setDataList(rsi24Val);
            rsi24Line.setDrawPointIndex(candleChart.getDrawPointIndex());
        }

        subChartView.setCoordinateDataList(rsi24Line.getDataList());
        subChartView.getCrossLine().setDataList(rsi6Val);

        subChartView.invalidate();
        updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
    }

    /**
     * 外部设置子图y轴最大最小值
     */
    public void setSubYRange(String max, String min) {
        // Parses both strings with Float.parseFloat and redraws the sub canvas; used by
        // setBollData and setMacdData with ranges they computed.
        subChartView.setYMax(Float.parseFloat(max));
        subChartView.setYMin(Float.parseFloat(min));
        subChartView.invalidate();
    }

    /**
     * 显示交易面板
     */
    public void showTradePanel() {
        tradeInfoView.setVisibility(VISIBLE);
    }

    /**
     * 显示子图 空数据样式
     */
    public void showEmptyMessage() {
        // INVISIBLE keeps the sub canvas in place in the layout while the centred status text
        // covers the pane.
        statusText.setText(getContext().getString(R.string.empty_default));
        statusText.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
        subChartView.setVisibility(INVISIBLE);
        statusText.setVisibility(VISIBLE);
    }

    /**
     * 隐藏子图空数据样式
     */
    public void hideEmptyMessage() {
        // Undoes either status message by clearing and hiding the text and showing the sub canvas
        // again.
        statusText.setText("");
        statusText.setVisibility(GONE);
        subChartView.setVisibility(VISIBLE);
    }

    /**
     * 子图显示加载中视图
     */
    public void showLoadingMessage() {
        // Same layout switch as showEmptyMessage, but with the loading string.
        statusText.setText(getContext().getString(R.string.loading_data));
        statusText.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
        subChartView.setVisibility(INVISIBLE);
        statusText.setVisibility(VISIBLE);
    }

    /**
     * 外部配置坐标线颜色
     */
    public void setCoordinateLineColorRes(int colorRes) {
        // The value is passed unchanged to both canvases; initViews calls this with a colour
        // resource id.
        mainChartView.setCoordinateLineColor(colorRes);
        subChartView.setCoordinateLineColor(colorRes);
    }

    /**
     * 外部配置坐标线效果
     */
    public void setCoordinateLineEffect(PathEffect pathEffect) {
        // Applies one PathEffect to the coordinate lines of both canvases.
        mainChartView.setCoordinateLineEffect(pathEffect);
        subChartView.setCoordinateLineEffect(pathEffect);
    }

    /**
     * 外部配置当前显示走势图类型
     */
    public void setGlobalChartType(ChartType chartType) {
        // Stores the type before rebuilding, because the touch listener reads globalChartType on
        // every event.
        this.globalChartType = chartType;
        applyChartType(chartType);
    }

    /**
     * 更新K线成交量数据
     */
    public void setKTurnoverData(List<BarChartView.BarItem> t) {
        // Replaces turnoverList for the VOL info text and aligns the volume bars with
        // candleChart's start; the sub cross line then reads each item's getPrice value.
        turnoverList = t;
        if (volumeBars != null) {
            volumeBars.setDataList(t);
            int drawPointIndex = candleChart.getDrawPointIndex();
            volumeBars.setDrawPointIndex(drawPointIndex);
        }
        subChartView.setCoordinateDataList(t);

        List<String> passList = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            passList.add(t.get(i).getPrice() + "");
        }
        subChartView.getCrossLine().setDataList(passList);

        updateInfoText(subChartType, candleChart.getDrawPointIndex() + candleChart.getShowPointNums() - 1);
    }

    /**
     * Sets the same latitude count on both canvases.
     */
    public void setLatitudeNum(int val) {
        setMainLatitudeNum(val);
        setSubLatitudeNum(val);
    }

    public void setLineBreakList(List<Integer> breakList) {
        // Passes the same break indices to both intraday price lines.
        if (priceLine != null) {
            priceLine.setBreakIndex(breakList);
        }
        if (priceAuxLine != null) {
            priceAuxLine.setBreakIndex(breakList);
        }
    }

    /**
     * Sets the same longitude count on both canvases.
     */
    public void setLongitudeNum(int val) {
        setMainLongitudeNum(val);
        setSubLongitudeNum(val);
    }

    /**
     * 外部设置图内坐标线横向数目
     */
    public void setMainLatitudeNum(int v) {
        // Changes only the main canvas's latitude count and redraws it.
        mainChartView.setCoordinateLatitudeNum(v);
        mainChartView.invalidate();
    }

    /**
     * 外部设置图内坐标线纵向数目
     */
    public void setMainLongitudeNum(int v) {
        // Changes only the main canvas's longitude count and redraws it.
        mainChartView.setCoordinateLongitudeNum(v);
        mainChartView.invalidate();
    }

    /**
     * 外部配置刻度轴数据适配器
     */
    public void setMainScaleDataAdapter(AxisScale.ScaleDataAdapter mainScaleDataAdapter) {
        // Sets the main canvas's scale adapter without a redraw, so it shows on the next
        // invalidate.
        mainChartView.setCoordinateScaleAdapter(mainScaleDataAdapter);
    }

    /**
     * 设置图边距
     */
    public void setMargin(int margin) {
        // Applies one margin to both canvases.
        mainChartView.setMargin(margin);
        subChartView.setMargin(margin);
    }

    /**
     * 可以拖动缩放
     */
    public void setMoveZoomAble(boolean moveZoomAble) {
        // Read by the touch listener on every event, so a change takes effect on the next touch.
        this.moveZoomEnabled = moveZoomAble;
    }

    /**
     * 外部配置十字线移动监听
     */
    public void setOnCrossLineMoveListener(CrossLine.CrossLineMoveListener crossLineMoveListener) {
        // Affects only the main cross line; the sub one keeps crossLineMoveListener, which drives
        // the info text.
        mainChartView.getCrossLine().setOnCrossLineMoveListener(crossLineMoveListener);
    }

    /**
     * 设置限价挂单线列表
     */
    public void setPendingOrderList(List<PendingOrder> list) {
        // When ListUtils.isNotEmpty is false the view is only hidden; the list it held before is
        // not cleared.
        if (ListUtils.isNotEmpty(list)) {
            pendingOrderView.setVisibility(VISIBLE);
            pendingOrderView.setPendingOrderList(list);
            pendingOrderView.invalidate();
        } else {
            pendingOrderView.setVisibility(GONE);
        }
    }

    /**
     * 设置截图状态
     */
    public void setSnapshoot(boolean isCapture) {
        // Enabling calls the setter only on canvases not yet in snapshot mode, while disabling
        // always calls it on both.
        if (isCapture) {
            if (!mainChartView.isSnapshotMode()) {
                mainChartView.setSnapshotMode(true);
            }
            if (!subChartView.isSnapshotMode()) {
                subChartView.setSnapshotMode(true);
            }
        } else {
            mainChartView.setSnapshotMode(false);
            subChartView.setSnapshotMode(false);
        }
    }

    /**
     * 外部设置子图指标类型
     */
    public void setSubChartType(SubChartType subChartType) {
        // Stores the type for updateInfoText before switching visibility; nothing here refreshes
        // the info text.
        this.subChartType = subChartType;
        applySubChartType(subChartType);
    }

    /**
     * 外部设置子图线横向数目
     */
    public void setSubLatitudeNum(int v) {
        // Changes only the sub canvas's latitude count and redraws it.
        subChartView.setCoordinateLatitudeNum(v);
        subChartView.invalidate();
    }

    /**
     * 外部设置子图坐标线纵向数目
     */
    public void setSubLongitudeNum(int v) {
        // Changes only the sub canvas's longitude count and redraws it.
        subChartView.setCoordinateLongitudeNum(v);
        subChartView.invalidate();
    }

    /**
     * 外部配置底部刻度轴数据适配器
     */
    public void setSubScaleDataAdapter(AxisScale.ScaleDataAdapter subScaleDataAdapter) {
        // Sets the sub canvas's scale adapter without a redraw.
        subChartView.setCoordinateScaleAdapter(subScaleDataAdapter);
    }

    /**
     * 配置图上买卖点数据集
     */
    public void setTagPointList(List<DealPoint> list) {
        // Hands the points to tagPointView, which only the intraday builders add to the main
        // canvas.
        tagPointView.setTagPointList(list);
        tagPointView.invalidate();
    }

    /**
     * 配置图页面是否可触摸拖动
     */
    public void setToucheAble(boolean val) {
        // Both canvases share one listener instance, so a gesture on either pane drives both;
        // false removes it from both.
        this.touchable = val;
        if (touchable) {
            mainChartView.setOnTouchListener(chartTouchListener);
            subChartView.setOnTouchListener(chartTouchListener);
        } else {
            mainChartView.setOnTouchListener(null);
            subChartView.setOnTouchListener(null);
        }
    }

    /**
     * 处理图的放缩事件
     */
    public void handlePinch(MotionEvent event) {
        // The action is masked so POINTER_DOWN from any pointer index is recognised. Only
        // ACTION_UP clears pinching; lifting one of two fingers leaves drag disabled until all are
        // up.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                // 手指压下屏幕
                pinchDistance = calcFingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // 计算两个手指间的距离
                    float movedDistance = calcFingerSpacing(event) - pinchDistance;
                    // Zooms only after a change of at least 10 px; the step is the change in tens
                    // of pixels. Spacing going from 200 to 235 is +35, so zoomIn(3) runs, while a
                    // shrinking spacing runs zoomOut.
                    if (Math.abs(movedDistance) >= 10) {
                        int speed = (int) Math.abs(movedDistance) / 10;
                        speed = speed < 1 ? 1 : speed;
                        // The baseline is reset after each step so the next step measures only new
                        // movement.
                        pinchDistance = calcFingerSpacing(event);
                        if (movedDistance < 0) {
                            zoomOut(speed);
                        } else {
                            zoomIn(speed);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                pinching = false;
                break;
            default:
                break;
        }
    }

    /**
     * 放大
     */
    public boolean zoomIn(int scale) {
        // Zooms every container on both canvases by scale, resets them and redraws; the return is
        // true only if every main container reported true.
        boolean fullShown = true;
        for (ViewContainer viewContainer : mainChartView.getChildren()) {
            if (!viewContainer.zoomIn(scale)) {
                fullShown = false;
            }
        }
        for (ViewContainer viewContainer : subChartView.getChildren()) {
            viewContainer.zoomIn(scale);
        }
        refreshContainers();

        mainChartView.invalidate();
        subChartView.invalidate();
        return fullShown;
    }

    /**
     * 缩小,所有Container缩小通知
     */
    public boolean zoomOut(int scale) {
        // Mirror of zoomIn using zoomOut; sub canvas results are ignored for the return value.
        boolean fullShown = true;
        for (ViewContainer viewContainer : mainChartView.getChildren()) {
            if (!viewContainer.zoomOut(scale)) {
                fullShown = false;
            }
        }
        for (ViewContainer viewContainer : subChartView.getChildren()) {
            viewContainer.zoomOut(scale);
        }
        refreshContainers();

        mainChartView.invalidate();
        subChartView.invalidate();
        return fullShown;
    }
}
