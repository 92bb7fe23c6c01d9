package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.SkimHistory
import com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.PanelFragment
import com.solvotia.wt.widget.ext.getColorForText
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.kline.param.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChart
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChart
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChart
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.price.DensityHelper
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zyyoona7.popup.EasyPopup
import kotlin.properties.Delegates

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
    ResultCallback, StockChartPresenter.ChartDataView, StockAttentionView{

    private var period: Period = Period.TREND
    private var assetId: String? = null
    private var trendType = USTrendTypeEnum.BeforeMarketTrend
    private var focusInfoDialog: DialogFundAddFocusInfo? = null
    private var popupWindow: EasyPopup? = null
    private var popupWindow2: EasyPopup? = null
    private var isShowPanel: Boolean = false

    private var showTimeShareBottomView = false
    private var showTimeShareTop1View = false
    private var showTimeShareTop2View = false
    private var stockType: Int = 1

    private var macdChart: MacdChart? = null
    private var kdjChart: KdjChart? = null
    private var rsiChart: RsiChart? = null
    private var marketType: MarketType? = null

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private val timeBarConfig = TimeBarConfig()
    private val volumeChartConfig = VolumeChartConfig()
    private val macdChartConfig = MacdChartConfig()
    private val kdjChartConfig = KdjChartConfig()
    private var rsiChartConfig: RsiChartConfig? = null
    private var stockBean: StockBaseBean? = null
    /**
     * Reading this before it has been assigned throws IllegalStateException. The KDJ and MACD
     * setup both read it, so it must be set before either runs.
     */
    private var defaultSpacing: Float by Delegates.notNull()

    /**
     * Volume moving averages use cycles of 5 and 10.
     */
    private val volumeMaCycles: List<Int> by lazy { listOf(5, 10) }
    private var chartPresenter: StockChartPresenter? = null

    companion object Factory {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            isShowPanel: Boolean,
            isJumpToBigStock: Boolean): NewBaseStockChartModuleFragment {
            // stockType is a nullable Int and is stored as a Serializable, so a null is kept as
            // null under STOCK_TYPE.
            val args = Bundle()
            args.putSerializable("STOCK_TYPE", stockType)
            args.putSerializable("MARKET_TYPE", marketType)
            args.putSerializable("STOCK_BASE_BEAN", stockBean)
            args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpToBigStock)
            val fragment = NewBaseStockChartModuleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 初始化KDJ指标图
     */
    private fun initTimeShare() {
        // The KDJ, MACD and RSI charts are all built on the same view id, mMaxBugChartView.
        kdjChart = KdjChart(
            requireView().findViewById(R.id.mMaxBugChartView),
            kdjChartConfig
        )
        val config = kdjChartConfig
        config.setPageSize(getPageSize())
        val scaleFactor = getScaleFactor()
        val textColor = getColorForText(R.color.StockViewLabCorloBack)
        config.setCenterPriceHighlightLabelConfig(
            HighlightLabelConfig(
                textColor = textColor,
                axisXPadding = DensityHelper.dip2pxf(context!!, 5F),
                scaleFactor = scaleFactor
            )
        )
        // The KDJ config is filled from the getters as written, so each setter receives the value
        // of the getter paired with it here.
        config.setCycles(getMaxVisibleItems())
        config.setMaxVisibleItems(getMaxLines())
        config.setCrossLines(getMinVisibleItems())
        config.setMaxAxisYValue(defaultSpacing)
        config.setMinAxisYValue(defaultSpacing)
        config.setRightLabelPadding(defaultSpacing)
        config.setLeftLabelPadding(50F)
    }

    /**
     * 初始化MACD指标图
     */
    private fun initMacdChart() {
        macdChart = MacdChart(
            requireView().findViewById(R.id.mMaxBugChartView),
            macdChartConfig
        )
        val config = macdChartConfig
        // The MACD page size comes from the candle width, unlike KDJ, which uses getPageSize.
        config.setPageSize(getCandleWidth())
        val scaleFactor = getScaleFactor()
        val textColor = getColorForText(R.color.StockViewLabCorloBack)
        config.setAxisYHighlightLabelConfig(
            HighlightLabelConfig(
                textColor = textColor,
                axisXPadding = DensityHelper.dip2pxf(context!!, 5F),
                scaleFactor = scaleFactor
            )
        )
        config.setCrossLines(getGridLines())
        config.setLabelCount(getLabelCount())
        config.setRightLabelPadding(getAxisPadding())
        config.setMaxAxisYValue(defaultSpacing)
        config.setMinAxisYValue(defaultSpacing)
        // The top Y padding of 0.5 is fixed and applies to MACD only.
        config.setTopAxisYPadding(0.5f)
        config.setLeftLabelPadding(50f)
    }

    /**
     * 创建图表数据presenter并绑定当前页面
     */
    private fun initChartPresenter() {
        chartPresenter = StockChartPresenter(
            context,
            marketType,
            stockBean
        )
        // The presenter was assigned on the line above, so the non-null assertion cannot fail
        // here.
        chartPresenter!!.attachView(this)
    }

    /**
     * 加载交易面板
     */
    private fun hideTradeViews() {
        addChildFragment(
            R.id.fl_stock_h_pe, PanelFragment.newInstance(
                stockBean?.stkName,
                marketType,
                stockBean?.assetId,
                stockType
            )
        )
    }

    private fun initVolumeChart() {
        // 初始化RSI图表组件
        rsiChartConfig = RsiChartConfig().apply {
            setPageSize(getMaxVisibleCount())
            setAxisXPosition(0)
            setAxisXHighlightLabelConfig(HighlightLabelConfig())
            setCycles(getKdjCycles())
            setLeftLabelPadding(50f)
        }

        rsiChart = RsiChart(
            requireView().findViewById(R.id.mMaxBugChartView),
            rsiChartConfig!!
        )
    }

    /**
     * 记录浏览历史，类型7、8不记录
     */
    private fun addSkimRecord(type: String) {
        // This local copy shadows the field. Types 7 and 8 are never written to browsing history.
        val stockType = stockType
        if (stockType != 8 && stockType != 7) {
            SkimHistory.record(stockBean?.stkName, stockBean?.assetId, type)
        }
    }

    private fun initRefreshLayout() {
        val layout = requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout)
        layout.P(isRefreshEnable())
        // Each lookup resolves the same swipe_refreshLayout view, so the listener and the call
        // inside it act on the layout configured just above.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).N {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).A()
        }
    }

    private fun resetViews() {
        // The popup is kept in popupWindow2. popupWindow is left untouched.
        val popup = EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .P(true)
        popup.p()
        popupWindow2 = popup
    }

    /**
     * 根据当前周期配置K线图与时间轴
     */
    private fun configKChart() {
        when (period) {
            Period.TREND -> {
                // Trend shows one day: 1 in total and 1 current. The five-day branch uses 3 and 4,
                // and K-line periods use 8 and 0.
                stockChartConfig.displayInTotalCount = 1
                stockChartConfig.currTotalCount = 1
                myChartViewConfig.kChartType = KChartConfig.KChartType.LINE()
                // Conversion is on only when stockType is 1. Any other type draws the trend line
                // without it.
                myChartViewConfig.isConversion = stockType == 1
                myChartViewConfig.setStockMainKeParam(null)

                // The market is worked out from the bean's assetId, not from the marketType field.
                // For a market other than HK or US, or a US trend type not listed, the time bar
                // keeps whatever date type it already had.
                when (MarketType.fromAssetId(stockBean?.assetId)) {
                    MarketType.HK -> {
                        timeBarConfig.setDateType(TimeBarConfig.Type.HKOneDay())
                    }

                    MarketType.US -> {
                        when (trendType) {
                            USTrendTypeEnum.AfterHoursTrend -> {
                                timeBarConfig.setDateType(TimeBarConfig.Type.USAfterHours())
                            }

                            USTrendTypeEnum.OnThePlateTrend -> {
                                timeBarConfig.setDateType(TimeBarConfig.Type.USOnThePlate())
                            }

                            USTrendTypeEnum.BeforeMarketTrend -> {
                                timeBarConfig.setDateType(TimeBarConfig.Type.USBeforeMarket())

                            }

                            USTrendTypeEnum.AllUSTrend -> {
                                timeBarConfig.setDateType(TimeBarConfig.Type.USAllDay())

                            }

                            else -> {

                            }
                        }
                    }

                    else -> {

                    }
                }
                configureMainAxisLabels()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.displayInTotalCount = 3
                stockChartConfig.currTotalCount = 4
                myChartViewConfig.kChartType = KChartConfig.KChartType.LINE()
                myChartViewConfig.isConversion = stockType == 1
                myChartViewConfig.setStockMainKeParam(null)
                // The five-day view hides the trade-by-trade panel, while the one-day trend leaves
                // its visibility unchanged.
                val tradeByTradeLayout = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                tradeByTradeLayout.visibility = View.GONE
                timeBarConfig.setDateType(TimeBarConfig.Type.FiveDays())
                configureMainAxisLabels()
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                stockChartConfig.displayInTotalCount = 8
                stockChartConfig.currTotalCount = 0
                myChartViewConfig.kChartType = KChartConfig.KChartType.HOLLOW().apply {
                    candle = KChartConfig.CandleConfig(
                        { it.toString() },
                        getColorForText(R.color.StockViewLabCorloBack),
                        getScaleFactor(),
                        3.0F,
                        30.0F
                    )
                }
                myChartViewConfig.isConversion = false
                val tradeByTradeLayout = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                tradeByTradeLayout.visibility = View.GONE
                // K-line periods also hide the trade-by-trade bottom bar, which the trend branches
                // never touch.
                val timeShare = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                timeShare.visibility = View.GONE
                // This assignment wins over the false set a few lines up, so K-line periods always
                // end with isConversion true, whatever stockType is.
                myChartViewConfig.isConversion = true
                // Only K-line periods get main-chart parameters. Both trend branches clear them
                // with null.
                myChartViewConfig.setStockMainKeParam(ChartDataHolder())

                val month = TimeBarConfig.Type.NMonth()
                when (period) {
                    // Every K-line period passes the zoom value through unchanged, so day, week,
                    // month, season and year zoom the same way.
                    Period.KLINE_DAY -> month.setZoomStep { it }
                    Period.KLINE_WEEK -> month.setZoomStep { it }
                    Period.KLINE_MONTH -> month.setZoomStep { it }
                    Period.KLINE_SEASON -> month.setZoomStep { it }
                    Period.KLINE_YEAR -> month.setZoomStep { it }
                    else -> {

                    }
                }
                timeBarConfig.setDateType(month)

                // The cast always holds because the line above stores an NMonth. The same NMonth
                // instance is then shared by the main, volume, KDJ, MACD and RSI configs, so later
                // changes to it reach all of them.
                val nMonth = timeBarConfig.dateType as TimeBarConfig.Type.NMonth
                myChartViewConfig.setNDataType(timeBarConfig.dateType as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setNDataType(nMonth)
                kdjChartConfig.setNDataType(nMonth)
                macdChartConfig.setNDataType(nMonth)
                // rsiChartConfig exists only after initVolumeChart has run. Before that, the RSI
                // chart gets no date type here.
                rsiChartConfig?.setNDataType(nMonth)
                configureKLineAxisLabels()
            }

            else -> {

            }
        }

        // This runs after every branch, including periods with no config of their own, so the
        // charts are redrawn from whatever config they currently hold.
        resetCharts()

    }

    /**
     * K-line periods drop the trend axis and the bottom label, keeping only the main axis and the
     * top label.
     */
    private fun configureKLineAxisLabels() {
        myChartViewConfig.mainAxisConfig = createMainAxisConfig()
        myChartViewConfig.trendAxisConfig = null
        myChartViewConfig.trendTopLabelConfig = createTopLabelConfig()
        myChartViewConfig.trendBottomLabelConfig = null
    }

    /**
     * In trend modes the main axis uses the trend axis config, and the right-side labels go into
     * trendAxisConfig.
     */
    private fun configureMainAxisLabels() {
        myChartViewConfig.mainAxisConfig = createTrendAxisConfig()
        myChartViewConfig.trendAxisConfig = createRightLabelConfig()
        myChartViewConfig.trendTopLabelConfig = createTopLabelConfig()
        myChartViewConfig.trendBottomLabelConfig = createBottomLabelConfig()
    }
}
