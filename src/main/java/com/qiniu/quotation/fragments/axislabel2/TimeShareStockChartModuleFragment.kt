/*
 * Draws one stock's charts on a single StockChart: the one-day and five-day time-sharing lines,
 * and day, week, month, season and year K-lines, with volume, KDJ, MACD, RSI and time-bar child
 * charts stacked under the main chart. initLayout reads the arguments and creates the
 * StockChartPresenter, then posts the chart construction. Period buttons set period and a one-shot
 * ready flag, and request data through onAssetLoaded and requestPeriodData. The presenter answers
 * through the update callbacks, which build ChartPoint lists, pad them with EmptyChartPoint
 * placeholders and pass them to updateChartData. Live quotes arrive as CodeNameEvent and are
 * merged into the last point by updateTimeSharingData, while other EventBus events change the
 * trend type, prevClose and the trade panel.
 */
package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.AppConstant
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.TradeByTradeFragment
import com.solvotia.wt.widget.ext.ResourceColors
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarChart
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.garrevio.common.utils.DensityUtils
import com.zyyoona7.popup.EasyPopup
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.TextView
import com.solvotia.wt.main.util.SkimHistory
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartPoint
import com.solvotia.wt.widget.stockChartViewAll.listener.ValueListener
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.widget.stockChartViewAll.chart.data.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.quotation.utils.PercentUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import java.util.Locale
import java.text.SimpleDateFormat
import java.util.Date
import com.solvotia.wt.widget.ext.getColor
import android.graphics.Color
import com.solvotia.wt.widget.ext.fadeView
import com.solvotia.wt.widget.ext.hideView
import com.solvotia.wt.widget.ext.showView
import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MacdIndicator
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MaIndicator
import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener
import com.solvotia.wt.widget.stockChartViewAll.listener.HighlightListener
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartRenderer
import android.widget.ImageView
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.widget.ext.ResourceExt
import com.solvotia.wt.widget.stockChartViewAll.entity.KEntity
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChart
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChart
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChart
import com.garrevio.common.ui.stateview.IStateView
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.quotation.event.LevelEvent
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.solvotia.wt.data.api.impl.PanelApiImpl
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.content.ContextCompat
import com.solvotia.wt.main.bean.AttentionStatusBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.SwitchEvent
import com.qiniu.chart.holder.PanelHolder
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.fragment_time_share_stock_chart_module.*
import rx.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.textColor


/**
 * 个股分时图模块的 Fragment。
 */
// This part of the fragment covers the time-share chart's event and data callbacks,
// the loading and error handling, and the switching of trend types.
// Other members of this class used here:
//   private fun isHkMarket(): Boolean
//   private fun isIntradayPeriod(): Boolean
//   private fun initChart()
//   private fun initChartStyle()
//   private fun refreshPanels()
//   private fun initIndicators()
//   private fun initTimeShare()
//   private fun initTrendSwitch()
//   private val chartViewConfig: KChartConfig
//   private fun markDateLabels(list: List<ChartPoint>): List<ChartPoint>
//   private fun padDataList(list: List<ChartPoint>): List<ChartPoint>
//   private fun updateChartData(list: List<ChartPoint>, average: Float?)
//   private fun loadChartData(periodType: Int, force: Boolean)
//   private fun createTradeHelper()
//   fun getPeriod(): Period
//   fun readArguments()
//   fun findCachedViewById(id: Int): View?
//   inner class PanelBeanCallback
class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
    ResultCallback, StockChartPresenter.ChartDataView, StockAttentionView {

    /**
     * Two factories write different argument keys. readArguments reads the keys of the second
     * factory, plus "asset_id" and the previous-close extra that the first factory also writes.
     */
    companion object {
        fun newInstance(
            marketType: MarketType,
            chartMode: Int,
            stockBean: StockBaseBean,
            prevClose: Double?
        ):TimeShareStockChartModuleFragment {
            val bundle = Bundle().apply {
                putSerializable(AppConstant.Extra.PARCELABLE_MARKET_TYPE, marketType)
                putSerializable(AppConstant.Extra.PARCELABLE_STOCK_DATA, stockBean)
                // A null previous close is stored as 0.0. With a 0 baseline, the right-axis
                // formatters print "0.00%" for every value.
                putDouble(AppConstant.Extra.PARCELABLE_PRECLOSE, prevClose ?: 0.0)
                putInt(AppConstant.Extra.INTEGER_STOCK_CHART_TYPE, chartMode)
                // The asset id is also stored as a plain string. readArguments copies it into
                // assetId, which onLoadData passes to the panel request.
                putString("asset_id", stockBean.assetId)
            }
            return TimeShareStockChartModuleFragment().apply {
                arguments = bundle
            }
        }
        /**
         * Every key written here is read back by readArguments except "STOCK_TYPE". SEC_TYPE is
         * boxed as a Serializable Int and read back with a cast to Int.
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            assetId: String,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean,
            secType: Int
        ): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            bundle.putInt("SEC_TYPE", secType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shared by the KdjChart built in setupKdjChart. applyPeriodConfig later gives it the same
     * NMonth time type as the other K-line charts.
     */
    private val kdjConfig = KdjChartConfig()

    //成交量高度
    private val volumeChartHeight by lazy {
        DensityUtils.dpToPx(requireContext(),50f)
    }

    private fun showStockLevelPopup() {
        EasyPopup.create().setContentView(requireContext(), R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }
    /**
     * This instance is handed to the TimeBarChart in setupTimeBarChart. Its type is reassigned by
     * applyPeriodConfig, by the trend popup and by LevelEvent, each time before a refresh of the
     * main chart.
     */
    private val timeBarConfig = TimeBarConfig()
    private var timeBarChart: TimeBarChart? = null

    private val timeBarChartHeight by lazy {
        DensityUtils.dpToPx(requireContext(),15f)
    }

    private val macdChartHeight by lazy {
        DensityUtils.dpToPx(requireContext(),75f)
    }

    //macd图
    //MACD
    private var macdChart: MacdChart? = null
    //KDJ
    private var kdjChart: KdjChart? = null
    //RSI
    private var rsiChart: RsiChart? = null
    //RSI
    private var rsiChartConfig: RsiChartConfig? = null

    /**
     * Baseline for the one-day change in bindTrendInfo. It starts from the arguments and is
     * overwritten whenever a PanelHolder event carries a non-empty previous close.
     */
    private var prevClose: Double = 0.0
    /**
     * Created by initChartPresenter, first from createTradeHelper in initLayout and again from
     * refreshPresenter in onSecTypeLoaded. Most callers dereference it with !!, so they throw if
     * it is still null.
     */
    private var chartAdapter: StockChartPresenter? = null//中频处理类
    private var marketType: MarketType? = null//股市类型
    private var chartMode: Int = 0
    private var stockBean: StockBaseBean? = null//股票对象
    private var initialized = false
    private var popupWindow: EasyPopup? = null
    private var stockCode: String? = null

    private lateinit var stockChartConfig: StockChartConfig

    private var gearRadioGroup: RadioGroup? = null

    //逐笔成交fragment
    private var tradeByTradeFragment: TradeByTradeFragment? = null
    private val stockLinkType by lazy {
        requireContext().getColor(R.color.stock_link_type)
    }

    //K线
    private var chartConfig: KChartConfig? = null
    //成交量
    private var volumeChart: VolumeChartView? = null
    /**
     * Read from the "sec_type" argument with a default of 1, and passed as the selection to the
     * panel request in onLoadData.
     */
    private var lastSelected = -1

    private var secType = 1

    private val labelSize = 2f

    private val volumeChartConfig = VolumeChartConfig()

    private val macdConfig = MacdChartConfig()

    private val rsiChildViewHeight by lazy {
        DensityUtils.dpToPx(requireContext(),75f)
    }

    private val kdjChildViewHeight by lazy {
        DensityUtils.dpToPx(requireContext(),75f)
    }
    private val textSize by lazy {
        DensityHelper.spToPx(requireContext(), 10f)
    }
    private val flatColor by lazy {
        requireContext().getColor(R.color.text_color_gray_06)
    }

    private val stock_madc_dif by lazy {
        requireContext().getColor(R.color.stock_madc_dif)
    }
    private val stock_madc_dea by lazy {
        requireContext().getColor(R.color.stock_madc_dea)
    }
    private val stock_madc by lazy {
        requireContext().getColor(R.color.stock_madc)
    }
    private val stock_kdj_k by lazy {
        requireContext().getColor(R.color.stock_kdj_k)
    }
    private val stock_kdj_d by lazy {
        requireContext().getColor(R.color.stock_kdj_d)
    }
    private val stock_kdj_j by lazy {
        requireContext().getColor(R.color.stock_kdj_j)
    }
    private val maIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_ma1),
            requireContext().getColor(R.color.stock_ma2),
            requireContext().getColor(R.color.stock_ma3),
            requireContext().getColor(R.color.stock_ma4),
            requireContext().getColor(R.color.stock_ma5),
            requireContext().getColor(R.color.stock_ma6)
        )
    }

    private val bollIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_boll1),
            requireContext().getColor(R.color.stock_boll2),
            requireContext().getColor(R.color.stock_boll3)
        )
    }
    private val emIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_em1),
            requireContext().getColor(R.color.stock_em2),
            requireContext().getColor(R.color.stock_em3)
        )
    }

    private val rsiIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_rsi_1),
            requireContext().getColor(R.color.stock_rsi_2),
            requireContext().getColor(R.color.stock_rsi_3)
        )
    }
    private val raiseColor by lazy {
        ResourceColors.getColor(R.color.stock_raise)
    }
    private val fallColor by lazy {
        ResourceColors.getColor(R.color.stock_fall)
    }

    /**
     * The period currently shown. Radio buttons and requestPeriodData set it. applyPeriodConfig,
     * padDataList, updateChartData and bindTrendInfo branch on it, so it must be set before the
     * data for that period arrives.
     */
    private var period = Period.TREND
    private var usTrendType = USTrendTypeEnum.AllUSTrend
    private var chartHeight = 651
    private var minChartHeight = 415
    private val pageSize = 10
    private var showVolumeChart = true
    private var showMacdChart = true
    private var showKdjChart = true
    private var showRsiChart = true
    private var showTimeBar = true

    /**
     * Must run after initChart has assigned stockChartConfig, because it reads priceColor from it.
     * labelTextSize is used for both the text size and the margin, and the page size comes from
     * pageSize (10).
     */
    private fun setupTimeBarChart() {
        val stockChart = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        timeBarChart = TimeBarChart(stockChart,timeBarConfig).apply {
            timeBarConfig.apply {
                this.height = getTimeBarHeight()
                this.lineColor = stockChartConfig.priceColor
                this.backgroundColor = ResourceColors.getColor(R.color.StockViewLabCorloBack)
                this.textColor = ResourceColors.getColor(R.color.StockViewLabTextCorlo)
                this.textSize = labelTextSize
                this.textMargin = labelTextSize
                setPageSize(getShowCount())
            }
        }
    }

    /**
     * The VWAP box only flips the flag and does not refresh. The three index buttons each install
     * a new index chart and refresh. The MA and MACD builders also overwrite the config's cycles
     * as a side effect before returning.
     */
    private fun bindListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).setOnClickListener {
        }

        requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).setOnCheckedChangeListener { _, isChecked ->
            chartViewConfig.vwapShown = isChecked
        }

        requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.clStockViewIndex02 -> {
                    val config = chartViewConfig
                    config.indexChart = createMaIndicator()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }

                R.id.clStockViewIndex03 -> {
                    val config = chartViewConfig
                    config.indexChart = createMacdIndicator()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }

                R.id.clStockViewIndex04 -> {
                    val config = chartViewConfig
                    config.indexChart = getIndexIndicator()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }
        }
    }
    /**
     * Builds and attaches the trade-by-trade child fragment only on the first call; later calls
     * reuse it. stockBean must be non-null here.
     */
    private fun openTradeByTrade() {
        if (tradeByTradeFragment == null) {
            tradeByTradeFragment = TradeByTradeFragment.newInstance(marketType, stockBean!!.assetId, stockBean!!.secSType, false)
            addChildFragment(R.id.fl_tradeby, tradeByTradeFragment!!)
        }
    }
    /**
     * Sent with every switchChartType request. For US stocks, applyPeriodConfig uses it to pick
     * the one-day time-bar type.
     */
    private var trendType = USTrendTypeEnum.OnThePlateTrend
    /**
     * The number of one-day slots. padDataList pads the one-day list up to this length, and
     * updateChartList gives up when the real points already reach past it. It stays 0 unless
     * refreshMarketUi or a trend switch sets it, and then no one-day padding happens.
     */
    private var lastTrendIndex = 0
    /**
     * Set only at the end of initTimeShare. The time-sharing button then redraws the existing
     * chart instead of requesting new data.
     */
    private var chartLoaded = false
    /**
     * One-shot flag for K-line periods. setChartReady sets it, and updateChartData clears it and
     * calls applyPeriodConfig once for the first data after the switch.
     */
    private var hasInitialized = false
    /**
     * One-shot flag for the one-day and five-day periods, consumed by updateChartData in the same
     * way. setLoadingData and setVolumeReady both write it.
     */
    private var isVolumeReady = false

    /**
     * Builds a new popup on each call and keeps it in popupWindow for showPopupAtTimeSharing. Each
     * of the four buttons sets the trend type, the tab label and lastTrendIndex, then requests
     * data and sets the time-bar type. lastTrendIndex is assigned before the request, so the reply
     * is padded to the new length.
     */
    private fun showTrendTypePopup() {
        popupWindow = EasyPopup.create()
        popupWindow!!.setContentView(requireContext(), R.layout.stockmarket_grear_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
        // Kept so the LevelEvent handler can mark the button that matches the level it applies. It
        // stays null for stocks whose popup was never built.
        gearRadioGroup = popupWindow?.findViewById<View>(R.id.mUSPOPRadioGroup) as RadioGroup?

        val tv_gear1 = popupWindow?.findViewById<View>(R.id.tv_gear1) as RadioButton?
        tv_gear1?.setOnClickListener {
            // The popup is dismissed first. The trend type is set before the request because
            // switchChartType reads getTrendType().
            popupWindow?.dismiss()
            setTrendType(USTrendTypeEnum.BeforeMarketTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_before_opening)
            // Set before the request, because padDataList reads lastTrendIndex when the reply
            // arrives.
            lastTrendIndex = 330
            chartAdapter!!.switchChartType(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.BeforeMarket())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear2 = popupWindow?.findViewById<View>(R.id.tv_gear2) as RadioButton?
        tv_gear2?.setOnClickListener {
            popupWindow?.dismiss()
            setTrendType(USTrendTypeEnum.OnThePlateTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_opening)
            lastTrendIndex = 390
            chartAdapter!!.switchChartType(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.OnThePlate())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear3 = popupWindow?.findViewById<View>(R.id.tv_gear3) as RadioButton?
        tv_gear3?.setOnClickListener {
            popupWindow?.dismiss()
            setTrendType(USTrendTypeEnum.AfterHoursTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_after_opening)
            lastTrendIndex = 240
            chartAdapter!!.switchChartType(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.AfterHours())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear4 = popupWindow?.findViewById<View>(R.id.tv_gear4) as RadioButton?
        tv_gear4?.setOnClickListener {
            popupWindow?.dismiss()
            setTrendType(USTrendTypeEnum.AllUSTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.follow_group_all)
            lastTrendIndex = 960
            chartAdapter!!.switchChartType(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.AllDay())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    /**
     * The view is created with volumeChartConfig first and styled afterwards. It is not added to
     * the StockChart here; the volume checkbox or a period switch adds it later.
     */
    private fun initVolumeChart() {
        val chart = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart = VolumeChartView(chart, volumeChartConfig)

        volumeChartConfig.setHeight(getVolumeChartHeight())
        volumeChartConfig.setHighlightLabel(
            HighlightLabelConfig(
                ResourceColors.getColor(R.color.StockViewLabCorloBack),
                textSize = labelTextSize,
                offset = DensityHelper.toPx(requireContext(), 5f),
                labelFormatter = { it.toString() }
            )
        )
        volumeChartConfig.setBarSpace(DensityHelper.toPx(requireContext(), 1f))
        volumeChartConfig.setVolumeType(VolumeChartConfig.VolumeType.VolumeBarStyle())
        volumeChartConfig.setValueFormatter { it.toString() }
        volumeChartConfig.setMarginTop(50f)
        volumeChartConfig.setMaLineColor(ResourceColors.getColor(R.color.stock_ma1))
    }

    // Replaces the trailing placeholder entries with the new points, inserted after the last real entry.
    private fun updateChartList(list: List<ChartPoint>, config: StockChartConfig, chart: StockChart) {
        // Scans backwards for the last real point; the slot after it is where the new points go.
        // If every entry is a placeholder, insertion starts at 0.
        var firstEmptyIndex = -1
        for (i in config.entities.indices.reversed()) {
            if (config.entities[i] !is EmptyChartPoint) {
                firstEmptyIndex = i + 1
                break
            }
        }
        if (firstEmptyIndex == -1) {
            firstEmptyIndex = 0 // 若无有效点，默认为0
        }

        // Gives up when the real points already extend past lastTrendIndex. For example, with
        // lastTrendIndex 390 and 391 real points, firstEmptyIndex is 391, so nothing is inserted.
        val startIndex = lastTrendIndex
        if (firstEmptyIndex < 0 || startIndex < firstEmptyIndex) {
            return
        }
        // Removes list.size entries from the end, so the total length is unchanged after the
        // insert. For example, with 390 entries (100 real) and one new point, index 389 is removed
        // and the point goes in at 100, leaving 390 entries with 101 real.
        val last = config.entities.size - 1
        val start = config.entities.size - list.size
        for (i in last downTo start) {
            config.removeEntity(i)
            // Also stops once the entity list is empty, so a list longer than the entities cannot
            // remove past index 0.
            if (config.entities.isEmpty()) {
                break
            }
            if (i == start) {
                break
            }
        }
        config.addEntities(firstEmptyIndex, list)
        chart.refresh()
    }

    private fun isHkMarket() = MarketType.HK == marketType

    /**
     * True for secType 1, 3 and 4. onLoadData uses it, together with the HK market, to decide
     * whether to load the opening tip.
     */
    private fun isIntradayPeriod(): Boolean {
        return when (secType) {
            4 -> true
            3 -> true
            1 -> true
            else -> false
        }
    }

    // K-line periods: zoomed out shows the simple chart without indicators, zoomed in shows hollow candles.
    private fun kChartZoom() {
        // Between 0.5 and 0.6 neither branch applies, so small changes of zoom around one
        // threshold do not flip the chart back and forth. Only the five K-line periods react; the
        // time-sharing periods ignore the value.
        stockChartConfig.setValueListener(object : ValueListener {
            override fun onValueChanged(value: Float) {
                if (getPeriod() == Period.KLINE_DAY || getPeriod() == Period.KLINE_WEEK || getPeriod() == Period.KLINE_MONTH || getPeriod() == Period.KLINE_SEASON || getPeriod() == Period.KLINE_YEAR) {
                    if (value <= 0.5f) {
                        if (chartViewConfig.kChartType != KChartConfig.KChartType.LINE()) {
                            chartViewConfig.setChartType(KChartConfig.KChartType.LINE())
                            chartViewConfig.setIndexChart(null)

                            chartViewConfig.setZoomEnabled(false)
                            // Fixes the page size at the number of points visible at this moment,
                            // so the line view keeps the same range the candles had.
                            chartViewConfig.setPageSize(getVisibleCount())
                        }
                    }

                    if (value >= 0.6f) {
                        if (chartViewConfig.kChartType != KChartConfig.KChartType.HOLLOW()) {
                            chartViewConfig.setChartType(
                                KChartConfig.KChartType.HOLLOW()
                                    .apply {
                                        labelConfig = KChartConfig.LabelConfig(
                                            { it.toString() },
                                            ResourceColors.getColor(R.color.StockViewLabCorloBack),
                                            getStepValue(),
                                            3f,
                                            30f,
                                        )
                                    }
                            )
                            chartViewConfig.setIndexChart(getIndexIndicator())

                            chartViewConfig.setZoomEnabled(true)
                        }
                    }
                }
            }
        })
    }

    private fun reportPageEvent(code: String) {
        // Records a browsing-history entry with the name, asset id and type code, except when
        // secType is 7 or 8.
        if (8 != secType && 7 != secType) {
            SkimHistory.addSkim(stockBean?.stkName, stockBean?.assetId, code)
        }
    }

    private fun onAssetLoaded(type: Int, assetId: String?) {
        // Only a request for the currently shown stock passes. The request is posted to the
        // loading label, so it runs on a later pass of the UI thread after the current click
        // handling has finished.
        if (!TextUtils.isEmpty(assetId) && assetId == stockBean!!.assetId) {
            requireView().findViewById<TextView>(R.id.tvLoading).post {
                if (view == null || !isAdded) return@post // replaced before the post ran
                requestPeriodData(type, false)
            }
        }
    }

    /**
     * Does nothing until the presenter and a stock with an asset id exist. The label is made
     * non-clickable while loading; onFaild makes it clickable again for retry.
     */
    private fun requestPeriodData(type: Int, triggerPull: Boolean) {
        if (chartAdapter == null || stockBean == null || TextUtils.isEmpty(stockBean!!.assetId)) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        (requireView().findViewById<TextView>(R.id.tvLoading)).isClickable = false
        // Maps type codes 1 to 7 onto periods. An unknown code leaves period unchanged, so the
        // current period is requested again.
        when (type) {
            1 -> {
                period = Period.TREND
            }
            2 -> {
                period = Period.TREND_FIVE
            }
            3 -> {
                period = Period.KLINE_DAY
            }
            4 -> {
                period = Period.KLINE_WEEK
            }
            5 -> {
                period = Period.KLINE_MONTH
            }
            6 -> {
                period = Period.KLINE_SEASON
            }
            7 -> {
                period = Period.KLINE_YEAR
            }
        }
        chartAdapter!!.switchChartType(period.type, trendType, null)
    }


    /**
     * Assigned only in initChart, inside initLayout's posted block. Any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myChartViewConfig: KChartConfig

    /**
     * From the KEY_IS_SHOW_PANEL argument. It decides whether the trade-by-trade area is shown for
     * the one-day chart.
     */
    private var showTradeByTrade: Boolean = false

    /**
     * Applies the chart style for the current period. It is called from initTimeShare,
     * redrawTimeSharing and once per period switch from updateChartData. The one-day and five-day
     * branches end in applyChartConfig, and the K-line branch ends in applyKChartSettings.
     */
    private fun applyPeriodConfig() {
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainType(1)
                stockChartConfig.setSubType(1)
                myChartViewConfig.setChartType(KChartConfig.KChartType.Solid())
                // Moving averages on the time-sharing line only for secType 1.
                myChartViewConfig.setShowMa(secType == 1)
                if (showTradeByTrade) {
                    val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                    layoutTradeByTrade.visibility = View.VISIBLE
                }
                myChartViewConfig.setStockMainKeParam(null)
                // The market comes from the asset-id suffix, not from the marketType argument. For
                // an unknown suffix, and for markets other than HK and US, the time bar keeps
                // whatever type it had.
                MarketType.fromSymbolSuffix(stockBean?.assetId)?.let { marketType ->
                    when (marketType) {
                        MarketType.HK -> timeBarConfig.apply {
                            type = TimeBarConfig.Type.HKOneDay()
                        }
                        MarketType.US -> {
                            when (trendType) {
                                USTrendTypeEnum.BeforeMarketTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.BeforeMarket()
                                }
                                USTrendTypeEnum.OnThePlateTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.OnThePlate()
                                }
                                USTrendTypeEnum.AfterHoursTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.AfterHours()
                                }
                                USTrendTypeEnum.AllUSTrend -> timeBarConfig.apply {
                                    type = TimeBarConfig.Type.AllDay()
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
                applyChartConfig()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainType(3)
                stockChartConfig.setSubType(4)
                myChartViewConfig.setChartType(KChartConfig.KChartType.Solid())
                myChartViewConfig.setShowMa(secType == 1)
                if (showTradeByTrade) {
                    val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                    layoutTradeByTrade.visibility = View.GONE
                    val llTradeByTradeBottom: ConstraintLayout = requireView().findViewById(R.id.llTradeByTradeBottom)
                    llTradeByTradeBottom.visibility = View.GONE
                }
                myChartViewConfig.setStockMainKeParam(null)
                timeBarConfig.apply {
                    type = TimeBarConfig.Type.FiveDays()
                }
                applyChartConfig()
            }

            // All five K-line periods share one style: hollow candles with price labels, the trade
            // panel hidden, and a new ChartDataHolder as the main indicator parameter.
            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                stockChartConfig.setMainType(8)
                stockChartConfig.setSubType(0)
                myChartViewConfig.setChartType(KChartConfig.KChartType.HOLLOW().apply {
                    labelConfig = KChartConfig.LabelConfig(
                        KPriceLabelFormatter,
                        ResourceColors.getColor(R.color.StockViewLabCorloBack),
                        labelTextSize,
                        3f,
                        30f
                    )
                })
                myChartViewConfig.setShowMa(false)
                val layoutTradeByTrade: FrameLayout = requireView().findViewById(R.id.fl_TradeByTrade)
                layoutTradeByTrade.visibility = View.GONE
                val llTradeByTradeBottom: ConstraintLayout = requireView().findViewById(R.id.llTradeByTradeBottom)
                llTradeByTradeBottom.visibility = View.GONE
                myChartViewConfig.setShowMa(true)
                myChartViewConfig.setStockMainKeParam(ChartDataHolder())
                // Each period installs its own zoom-step picker on the new NMonth type. For other
                // periods no picker is set.
                timeBarConfig.apply {
                    // The formatter is set on the new type before it is handed to the time bar
                    type = TimeBarConfig.Type.NMonth().apply {
                        when (period) {
                            Period.KLINE_DAY -> {
                                setZoomStep(
                                    { KChartSpacing.pickSpacing(it).toFloat() }
                                )
                            }

                            Period.KLINE_WEEK -> {
                                setZoomStep(
                                    { KChartTickCount.pickTickCount(it).toFloat() }
                                )
                            }

                            Period.KLINE_MONTH -> {
                                setZoomStep(
                                    { KChartInterval.pickInterval(it).toFloat() }
                                )
                            }

                            Period.KLINE_SEASON -> {
                                setZoomStep(
                                    { KChartLevel.pickLevel(it).toFloat() }
                                )
                            }

                            Period.KLINE_YEAR -> {
                                setZoomStep(
                                    { KChartBinaryLevel.pickBinaryLevel(it).toFloat() }
                                )
                            }

                            else -> {}
                        }
                    }
                }
                // The type was just assigned an NMonth, so the cast cannot fail. The same instance
                // goes to the main, volume, KDJ, MACD and RSI charts so their time axes share one
                // formatter; a null rsiChartConfig is skipped.
                val newType = timeBarConfig.type
                val typeConfig = newType as TimeBarConfig.Type.NMonth
                myChartViewConfig.setNDataType(timeBarConfig.type as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setNDataType(typeConfig)
                kdjConfig.setNDataType(typeConfig)
                macdConfig.setNDataType(typeConfig)
                rsiChartConfig?.setNDataType(typeConfig)
                applyKChartSettings()
            }

            else -> {}
        }
    }

    /**
     * Fills the K-line info panel for the highlighted bar. Open, high and low are colored against
     * that bar's own prevClose. Close, change percent and change amount are colored by sign. Every
     * value is read from the point, so nothing depends on the fragment's prevClose.
     */
    private fun bindKLineInfo(chartPoint: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvKTime).text =
            DateUtils.formatWeekday(chartPoint.time, if (LocaleUtils.isEnglish()) Locale.ENGLISH else null)
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).text =
            PriceFormatter.formatPrice(
                chartPoint.open
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).apply {
            this.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(chartPoint.open),
                    NumberUtils.toDecimal(chartPoint.prevClose)
                )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue).text =
            PriceFormatter.formatPrice(chartPoint.close)
        requireView().findViewById<AppCompatTextView>(R.id.tvKVolumeValue).text =
            StockFormatUtils.formatLargeAmount(chartPoint.volume.toLong())
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue).text =
            PriceFormatter.formatPrice(
                chartPoint.high
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue)
            .apply {
                this.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(chartPoint.high),
                        NumberUtils.toDecimal(chartPoint.prevClose)
                    )
            }
        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).text =
            PriceFormatter.formatPrice(
                chartPoint.low
            )

        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).apply {
            this.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(chartPoint.low),
                    NumberUtils.toDecimal(chartPoint.prevClose)
                )
        }

        // For example, close 10.5 and prevClose 10 give priceDiff 0.5 and percentDiff 5.0, which
        // is then formatted to two decimals. A bar with prevClose 0 gives an infinite or NaN
        // percentage under floating-point division.
        val priceDiff = chartPoint.close - chartPoint.prevClose
        val percentDiff =
            ((chartPoint.close - chartPoint.prevClose) / chartPoint.prevClose) * 100
        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue).text =
            PercentUtils.formatStringDecimal(
                percentDiff.toString(), 2, true
            ) + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue)
            .apply {
                this.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(priceDiff),
                        0.0,
                    )
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue)
            .apply {
                this.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(priceDiff),
                        0.0,
                    )
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverValue).text =
            PercentFormatter.format(chartPoint.turnover)
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverRateValue).text =
            PriceFormatter.formatPrice(
                chartPoint.turnoverRate, 2
            ) + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue).text =
            PriceFormatter.formatPrice(
                chartPoint.changeAmount
            )

        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue)
            .apply {
                this.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDecimal(chartPoint.changeAmount),
                        0.0,
                    )
            }
    }

    /**
     * K-line axis labels: neutral-colored prices on the left, no right-axis labels and no value
     * label. The highlight label is the same one the time-sharing chart uses.
     */
    private fun applyKChartSettings() {
        myChartViewConfig.leftLabelConfig = createKLeftLabelConfig()
        myChartViewConfig.setRightLabelConfig(null)
        myChartViewConfig.setHighlightLabel(createTrendLabelConfig())
        myChartViewConfig.setValueLabel(null)
    }

    /**
     * Fills the time-sharing info panel. The one-day change is measured from the fragment's
     * prevClose, and the five-day change from the presenter's extendedClose. For example, close
     * 10.2 against prevClose 10 gives a change of 0.02 and an amount of 0.2.
     */
    private fun bindTrendInfo(chartPoint: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvtstTime).text =
            if (!isHkMarket())
                // Outside HK, a string resource is appended after the hour and minute.
                DateUtils.formatHourMinute(chartPoint.time) + getString(R.string.key086)
            else
                DateUtils.formatHourMinute(chartPoint.time)
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValues).text =
            StockFormatUtils.formatShareCount(
                chartPoint.volume.toLong()
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).text =
            PercentUtils.formatByType(chartPoint.close.toDouble(), stockBean!!.stkType)
        val changed = if (period == Period.TREND) {
            ((chartPoint.close - prevClose) / (prevClose)).toFloat()
        } else {
            (chartPoint.close - chartAdapter!!.extendedClose) / chartAdapter!!.extendedClose
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).text =
            PercentUtils.formatSignedPercent(changed.toDouble())
        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text =
            PercentUtils.formatSignedPrice(
                chartPoint.close - if (period == Period.TREND) {
                    prevClose
                } else {
                    chartAdapter!!.extendedClose.toDouble()
                }, stockBean!!.stkType
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePricesValues).text =
            chartPoint.avgPrice?.let { PercentUtils.formatByType(it.toDouble(), stockBean!!.stkType) }

        val parseFloat =
            "" + requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text.toString()

        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).apply {
            this.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).apply {
            this.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).apply {
            this.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDecimal(parseFloat.toDouble()),
                    0.0
                )
        }

        // Turnover shown here is volume times close, not a value from the feed.
        requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverValue).text =
            PercentFormatter.format(chartPoint.volume * chartPoint.close)
    }

    /** 是否已初始化 */
    var isInitialized = false

    /** 把标签配置应用到 [myChartViewConfig] */
    private fun applyChartConfig() {
        // Time-sharing labels: the left axis is colored against prevClose, and the right axis
        // shows the percent change from it. Both sides get highlight labels.
        myChartViewConfig.setLeftLabelConfig(createLeftLabelConfig())
        myChartViewConfig.setRightLabelConfig(createRightLabelConfig())
        myChartViewConfig.setLeftHighlightLabelConfig(createTrendLabelConfig())
        myChartViewConfig.setRightHighlightLabelConfig(createRightHighlightLabelConfig())
    }

    /** 每逢日期变化的第一个点打上日期标签 */
    private fun markDateLabels(list: List<ChartPoint>): List<ChartPoint> {
        // SimpleDateFormat uses the device's default time zone, so the day boundaries follow local
        // time. Points are changed in place, and the same list is returned.
        val dateFormat = SimpleDateFormat("MM/dd")
        val date = Date()
        var lastDate = ""
        list.forEach { item ->
            date.time = item.timestamp
            val currentDate = dateFormat.format(date)
            // Only the first point of each new MM/dd is marked. For example, points at 09:30 and
            // 16:00 on one day and 09:30 the next day label the first and the third. The year is
            // not compared.
            if (currentDate != lastDate) {
                item.labelType = 2
                lastDate = currentDate
            }
        }
        return list
    }

    private fun bindPeriodListeners() {
        (findViewCached(R.id.rbTimeSharing) as RadioButton).setOnClickListener {
            // An HK stock reloads the one-day data on every click. Other markets redraw from data
            // already loaded once chartLoaded is true, and otherwise set the loading flag so the
            // reply re-applies the one-day style.
            if (MarketType.fromSymbolSuffix(stockBean?.assetId) == MarketType.HK) {
                onAssetLoaded(Period.TREND.type, stockBean?.assetId.toString())
            } else {
                if (chartLoaded) {
                    redrawTimeSharing()
                } else {
                    setLoadingData(true)
                    onAssetLoaded(Period.TREND.type, stockBean?.assetId.toString())
                }
            }
        }

        // 周期切换
        (findViewCached(R.id.rgChart) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            setLoadingData(false)
            // An id matching no branch keeps the previous period, and that period is
            // reloaded below.
            when (checkedId) {
                /** 最近五日 */
                R.id.rbFiveDay -> {
                    period = Period.TREND_FIVE
                    // Sets the one-shot flag before the request, so updateChartData applies the
                    // five-day style when the reply arrives.
                    setVolumeReady(true)
                    if (needsRefresh) {
                        needsRefresh = false
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        // This block adds the volume and KDJ charts back and ticks their boxes
                        // only when needsRefresh is set, and clears it so it runs once.
                        myChartViewConfig.setTrendMode(true) // 五日分时仍为分时绘制模式
                        // This throws if volumeChart or kdjChart is still null at this point.
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }

                /** 分时 */
                R.id.rbTimeSharing -> {
                    period = Period.TREND
                    // Time-sharing and five days mark volume ready, while the day, month, week,
                    // season and year branches mark the chart ready.
                    setVolumeReady(true)
                    if (needsRefresh) {
                        needsRefresh = false
                        (findViewCached(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        myChartViewConfig.setTrendMode(true) //显示分时
                    }
                }

                /** 日K */
                R.id.rbKDay -> {
                    period = Period.KLINE_DAY
                    // K-line branches set hasInitialized, so the first K-line reply re-applies the
                    // period style. The needsRedraw block restores the MA indicator and the volume
                    // and KDJ charts once.
                    setChartReady(true)
                    if (needsRedraw) {
                        needsRedraw = false
                        myChartViewConfig.setIndexChart(getIndexIndicator())
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }

                /** 月 */
                R.id.rbKMonth -> {
                    period = Period.KLINE_MONTH
                    setChartReady(true)
                    if (needsRedraw) {
                        needsRedraw = false
                        myChartViewConfig.setIndexChart(getIndexIndicator())
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 周 */
                R.id.rbKWeek -> {
                    period = Period.KLINE_WEEK
                    setChartReady(true)
                    if (needsRedraw) {
                        needsRedraw = false
                        myChartViewConfig.setIndexChart(getIndexIndicator())
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 季 */
                R.id.rbKSeason -> {
                    period = Period.KLINE_SEASON
                    setChartReady(true)
                    if (needsRedraw) {
                        needsRedraw = false
                        myChartViewConfig.setIndexChart(getIndexIndicator())
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 年 */
                R.id.rbKYear -> {
                    period = Period.KLINE_YEAR
                    setChartReady(true)
                    if (needsRedraw) {
                        needsRedraw = false
                        myChartViewConfig.setIndexChart(getIndexIndicator())
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.addChart(volumeChart!!)
                        stockChartConfig.addChart(kdjChart!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
            }
            // This runs after the when block so the request uses the period just set.
            onAssetLoaded(period.type, stockBean?.assetId.toString())
        }
    }

    private var kdjChartView: KdjChart? = null

    /**
     * Fixed at 0, so padDataList adds no extra placeholders and the visible-range offsets in
     * updateChartData are zero.
     */
    private val gridCount: Int = 0
    /**
     * Five-day padding target. refreshMarketUi sets it for US stocks only; elsewhere it stays 0
     * and no five-day padding happens.
     */
    private var maxPoints: Int = 0

    /**
     * needsRefresh guards the one-time child-chart restore in the one-day and five-day branches,
     * and needsRedraw guards it in the K-line branches.
     */
    private var needsRefresh = false
    private var needsRedraw = false

    /**
     * Returns a padded copy and never mutates the input. TREND is padded with EmptyChartPoint up
     * to lastTrendIndex and TREND_FIVE up to maxPoints. K-line periods get at least 25 entries
     * plus gridCount more. Other periods come back unchanged, and lists already long enough get no
     * padding.
     */
    private fun padDataList(list: List<ChartPoint>): List<ChartPoint> {
        // Works on a copy, so the caller's list keeps its size.
        var padded = list.toMutableList()
        when (period) {
            Period.TREND -> {
                if(isHkMarket()) {
                    // For example, lastTrendIndex 390 and 120 real points append 270 placeholders,
                    // giving 390 entries.
                    if(padded.size < lastTrendIndex){
                        for (i in 0 until lastTrendIndex - padded.size ) {
                            padded.add(EmptyChartPoint())
                        }
                    }

                } else {
                    if(padded.size < lastTrendIndex){
                        for (i in 0 until lastTrendIndex - padded.size ) {
                            padded.add(EmptyChartPoint())
                        }
                    }
                }

            }

            Period.TREND_FIVE -> {
                if(padded.size < maxPoints){

                    for (i in 0 until maxPoints - padded.size ) {
                        padded.add(EmptyChartPoint())
                    }
                }


            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR ->{
                // For example, 10 bars become 25 entries, the last 15 being placeholders. 40 bars
                // are left as they are.
                if(padded.size < 25){
                    for (i in 0 until 25 - padded.size ) {
                        padded.add(EmptyChartPoint())
                    }
                }
                for (i in 0 until gridCount) {
                    padded.add(EmptyChartPoint())
                }
            }

            else -> {
            }
        }

        return padded
    }


    /*------------------------------------------------->>>>>>>>>>.    START     分时图相关-------------------------------------------------*/
    private fun updateChartData(list: List<ChartPoint>, volume: Float?) {
        // Sets the visible range for each period, toggles the indicator buttons, consumes the
        // one-shot ready flag for the period and refreshes the chart in every case. The Float
        // argument is not read.
        when (period) {
            Period.TREND, Period.TREND_FIVE -> {
                // The time-sharing periods show the whole list, placeholders included, so the line
                // stops where the real data ends.
                stockChartConfig.setData(list, 0, list.size - 1)
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                if (isVolumeReady) {
                    isVolumeReady = false
                    applyPeriodConfig()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH -> {
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                // With 40 or fewer entries the whole list shows; otherwise only the last 39. For
                // example, 100 entries show indices 61 to 99.
                if (list.size <= 40) {
                    stockChartConfig.setData(list, 0, list.size - 1)
                } else {
                    stockChartConfig.setData(list, list.size - 39 - gridCount, list.size - 1 - gridCount)
                }

                if (hasInitialized) {
                    hasInitialized = false
                    applyPeriodConfig()
                }
            }

            Period.KLINE_SEASON -> {
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                // Season shows at most the last 9 entries. For example, 30 entries show indices 21
                // to 29.
                if (list.size <= 9) {
                    stockChartConfig.setData(list, 0, list.size - 1)
                } else {
                    stockChartConfig.setData(list, list.size - 9 - gridCount, list.size - 1 - gridCount)
                }

                if (hasInitialized) {
                    hasInitialized = false
                    applyPeriodConfig()
                }
            }

            Period.KLINE_YEAR -> {
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                if (list.size <= 9) {
                    stockChartConfig.setData(list, 0, list.size - 1)
                } else {
                    // Year uses a window of 8 entries that ends five slots before the last entry.
                    // For example, 30 entries show indices 17 to 24.
                    stockChartConfig.setData(list, list.size - 13 - gridCount, list.size - 1 - (gridCount + 5))
                }

                if (hasInitialized) {
                    hasInitialized = false
                    applyPeriodConfig()
                }
            }

            else -> {
            }
        }
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
    }

    private fun  showPopupAtTimeSharing(){
        // Only US stocks build the popup, so elsewhere popupWindow is null and nothing is shown.
        popupWindow?.showAtAnchorView(requireView().findViewById<RadioButton>(R.id.rbTimeSharing), 2, 0, 38, 10)
    }

    /** 创建高亮标签配置*/
    private fun createTrendLabelConfig(): HighlightLabelConfig {
        // Used as the left highlight label for time-sharing and as the highlight label for
        // K-lines.
        return HighlightLabelConfig(
            backgroundColor = getColor(R.color.StockViewLabCorloBack),
            padding = DensityHelper.dpToPx(requireContext(), 5f),
            textSize = labelTextSize
        )
    }

    //找到第一个空数据前面的一个数据
    private fun findDataBeforeGap(config: StockChartConfig): ChartPoint? {
        // Returns the point just before the first EmptyChartPoint. An empty entry at index 0 is
        // skipped and the search goes on. Gives null when there is no gap.
        for ((index, point) in config.entities.withIndex()) {
            // When no placeholder follows the real points, the result is null and
            // updateTimeSharingData skips its comparison of the last point.
            if (point is EmptyChartPoint && index > 0) {
                return config.entities[index - 1]
            }
        }
        return null
    }

    /** 创建右侧高亮标签配置*/
    private fun createRightHighlightLabelConfig(): HighlightLabelConfig {
        // The baseline is captured when the config is built, so a later prevClose needs a new
        // config; the PanelHolder handler builds one. For example, baseline 10 and value 10.5 give
        // "5.00%".
        val baseline = myChartViewConfig.prevClose ?: 0f
        return HighlightLabelConfig(
            backgroundColor = getColor(R.color.StockViewLabCorloBack),
            padding = DensityHelper.dpToPx(requireContext(), 5f),
            textSize = labelTextSize,
            labelFormatter = { value: Float ->
                // 相对基准值的涨跌幅
                if (baseline == 0f) "0.00%" else "%.2f%%".format((value - baseline) / baseline * 100)
            }
        )
    }


    /** 创建K线图Y轴坐标标签配置*/
    private fun createKLeftLabelConfig(): KChartConfig.LabelConfig {
        // Prices with two decimals, all in the neutral color.
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> "%.2f".format(value) },
            labelTextSize,
            { getNeutralColor() },
            0f,
            0f,
            0f
        )
    }

    /** 创建K线图Y轴坐标标签配置*/
    private fun createLeftLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> "%.2f".format(value) },
            labelTextSize,
            { value ->
                val baseline = myChartViewConfig.prevClose ?: 0f
                when {
                    baseline != null && value > baseline -> riseColor
                    baseline != null && value < baseline -> fallColor
                    else -> getNeutralColor()
                }
            },
            0f,
            0f,
            0f
        )
    }
    /** 创建K线图Y轴坐标标签配置*/
    private fun createRightLabelConfig(): KChartConfig.LabelConfig {
        // Captured once, unlike the left axis. Both the text and the color of the right labels use
        // the baseline from the moment the config was built.
        val baseline = myChartViewConfig.prevClose ?: 0f
        return KChartConfig.LabelConfig(
            5,
            { value: Float ->
                // 相对基准值的涨跌幅
                if (baseline == 0f) "0.00%" else "%.2f%%".format((value - baseline) / baseline * 100)
            },
            labelTextSize,
            { value ->
                when {
                    value > baseline -> riseColor
                    value < baseline -> fallColor
                    else -> getNeutralColor()
                }
            },
            0f,
            0f,
            0f
        )
    }
    private var currentType = 0

    private val kdjJColor: Lazy<Int> = lazy { stock_kdj_j }
    private val accentColor: Lazy<Int> = lazy { stockLinkType }
    private val lineColors: Lazy<List<Int>> = lazy { maIndexColors }
    private var isDataLoaded = false

    private fun setupIndicatorCheckBoxes() {
        // Each box adds its child chart or removes it and refreshes. The charts must already
        // exist; initIndicators runs after initChart in initLayout's posted block.
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpVol).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addChildCharts(volumeChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeChart(volumeChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpKDJ).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addChildCharts(kdjChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeChart(kdjChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpMACD).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addChildCharts(macdChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeChart(macdChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpRSI).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addChildCharts(rsiChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeChart(rsiChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
    }

    // Writes the live quote into the last point that is not an empty placeholder.
    private fun updateLastItem(newPrice: Float, time: Long, vol: Long, amount: Float) {
        val points = stockChartConfig.entities
        // If every entry is a placeholder, nothing changes.
        val lastNotNullIndex = points.indexOfLast { it !is EmptyChartPoint }
        val lastItem = if (lastNotNullIndex == -1) null else points[lastNotNullIndex]
        lastItem?.let {
            // Open, high, low and close all become the new price, so the updated point is flat.
            // The amount and the volume argument are stored only when the point is a ChartBar, and
            // the volume goes into turnover.
            it.close = newPrice
            it.high = newPrice
            it.low = newPrice
            it.open = newPrice
            it.timestamp = time
            (it as? ChartBar)?.amount = amount
            (it as? ChartBar)?.turnover = vol
            stockChartConfig.replacePoint(lastNotNullIndex, it)
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    private fun createMaIndicator(): MaIndicator {
        // Sets MA cycles 5, 10 and 20 on the shared config before returning the indicator.
        myChartViewConfig.setCycles(maIndexList)
        return MaIndicator()
    }

    private fun createMacdIndicator(): MacdIndicator {
        // Sets the MACD cycles 12, 26 and 9 on the shared config before returning the indicator.
        myChartViewConfig.setCycles(macdIndexList)
        return MacdIndicator()
    }

    private fun indexMA(): ChartDataHolder {
        myChartViewConfig.setCycles(indexMaList)
        val value = "5,10,20"
        return ChartDataHolder().apply {
            setParams(value)
            setValueFormatter { lineIndex: Int ->
                "MA" + value.split(",").getOrElse(lineIndex) { "" }
            }
        }
    }

    private fun initChart() {
        // Copies prevClose as it stands now. Later PanelHolder updates reach only
        // myChartViewConfig, not this config.
        stockChartConfig = StockChartConfig().apply {
            setGridEnabled(true)
            setCrossLineEnabled(true)
            setHighlightEnabled(true)
            setLineWidth(0.5f)
            setBackgroundColor(Color.parseColor("#1AEDEDED"))
            setTextColor(ResourceColors.colorOf(R.color.StockViewLongLinlkCorlor))
            setAxisLineColor(ResourceColors.colorOf(R.color.StockViewLongLinlkCorlor))
            setLeftPadding(0)
            setRightPadding(0)
            setPrevClose(chartPrevClose)
            setPrecision(chartPrecision)
        }
        // The config is attached to the view before the child charts are built against that view.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).setConfig(stockChartConfig)
        myChartViewConfig = KChartConfig().apply {
            setKChartType(KChartConfig.KChartType.TimeSharing())
            setLineColor(Color.parseColor("#2A63E4"))
            setTimeLineFillColors(intArrayOf(Color.parseColor("#1A2A63E4"), Color.parseColor("#1A2A63E4")))
            setLineWidth(3.0f)
            setTimeLineFillEnabled(true)
            setHeight(50.0f)
            setIndexTextEnabled(false)
            setOnHighlightListener(object : HighlightListener {
                override fun onHighlight(highlight: HighlightState) {
                    val index = highlight.index
                    val points = stockChartConfig.entities
                    val size = points.size
                    // Indices outside the current entity list are ignored.
                    if (index >= 0 && size > index) {
                        val point = points[index]
                        // Placeholder points carry no quote to show.
                        if (point is EmptyChartPoint) {
                            return
                        }
                        // The chart type decides which info panel is filled: time-sharing points
                        // go to the one-day panel and everything else to the K-line panel.
                        if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                            bindTrendInfo(point)
                        } else {
                            bindKLineInfo(point)
                        }
                    }
                }

                override fun onDragStart() {
                    // Stops the parent from taking over the touch stream while dragging across the
                    // chart.
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                        .parent.requestDisallowInterceptTouchEvent(true)
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).showView()
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hideView()
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).showView()
                        requireView().findViewById<View>(R.id.clTimeSharing).hideView()
                    }
                }

                override fun onDragEnd() {
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).fadeView(true)
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).fadeView(true)
                    }
                }
            })
        }
        // The five sub-chart builders run before the add, because timeBarChart must be non-null
        // for the !! below. Only the main chart and the time bar are added here; the others join
        // through the checkboxes and period switches.
        val chartView = KChartRenderer(requireView().findViewById(R.id.mMaxBugChartView), myChartViewConfig)
        initVolumeChart()
        setupTimeBarChart()
        setupMacdChart()
        setupKdjChart()
        setupRsiChart()
        stockChartConfig.addChildCharts(chartView, timeBarChart!!)
    }

    private fun queryOneDay() {
        // presenter is null-checked here, so nothing is requested when no presenter is attached.
        presenter?.loadHkIndexPanel()
    }
    private val solidColor: Lazy<*> = lazy { raiseColor }

    //刷新界面按照不同股票展示
    private fun refreshMarketUi() {
        // Sets up the time-sharing tab for the market: US stocks get the "all" label, the more
        // icon, the one-day and five-day lengths and the trend popup, and HK gets its own label
        // and length. It also shows or hides the trade-by-trade area.
        showStockLevelPopup()
        initEmpty()
        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.US -> {
                (findViewCached(R.id.rbTimeSharing) as RadioButton).text =
                    getString(R.string.follow_group_all)
                (findViewCached(R.id.ivUSMoer) as ImageView).visibility = View.VISIBLE
                // These two lengths drive padDataList for the one-day and five-day lists.
                lastTrendIndex = 932
                maxPoints = 492
                showTrendTypePopup()
            }

            MarketType.HK -> {
                (findViewCached(R.id.rbTimeSharing) as RadioButton).text =
                    getString(R.string.time_division)
                lastTrendIndex = 334
            }

            else -> {

            }
        }
        /**
         *根据逐笔是否显示控制逐笔控件的显示和隐藏
         */
        if (showTradeByTrade) {
            (findViewCached(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.VISIBLE
            (findViewCached(R.id.fl_TradeByTrade) as FrameLayout).post {
                if (view == null) return@post // replaced before the post ran
                // Deferred with post so the setup runs on a later pass of the UI thread, after the
                // frame has been made visible; a chart replaced in the meantime adds nothing.
                if (isAdded) openTradeByTrade()
            }
        } else {
            (findViewCached(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
        }
        if (StockCodeHelper.isSpecialType(secType)) {
            if (marketType != MarketType.US) {
                AccountHelper.isHkMarketLevelOpen()
            }
        } else {
            StockCodeHelper.isSpecialMarket(secType)
        }
        // US stocks start with the all-day time bar, matching the "all" label set above.
        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.US -> {
                timeBarConfig.setType(TimeBarConfig.Type.AllDay())
            }

            else -> {}
        }
    }

    private fun setupKdjChart() {
        // Follows the same pattern as MACD: the chart is built with the config, and the config is
        // styled afterwards.
        kdjChart = KdjChart(
            findViewCached(R.id.mMaxBugChartView) as StockChart,
            kdjConfig
        )
        kdjConfig.apply {
            setValueFormatter(kdjValueFormatter())
            setHighlightLabel(
                HighlightLabelConfig(
                    ResourceExt.getColor(R.color.StockViewLabCorloBack),
                    0f,
                    DensityHelper.dp2px(requireContext(), 5f),
                    getHighlightLabelTextSize(),
                )
            )
            setKLineColor(kdjKLineColor())
            setDLineColor(kdjDLineColor())
            setJLineColor(kdjJLineColor())
            setKLineWidth(labelSize)
            setDLineWidth(labelSize)
            setJLineWidth(labelSize)
            setHeight(50f)
        }
    }

    private fun setupMacdChart() {
        macdChart = MacdChart(
            findViewCached(R.id.mMaxBugChartView) as StockChart,
            macdConfig
        )
        macdConfig.apply {
            setValueFormatter(macdValueFormatter())
            setHighlightLabel(
                HighlightLabelConfig(
                    ResourceExt.getColor(R.color.StockViewLabCorloBack),
                    0f,
                    DensityHelper.dp2px(requireContext(), 5f),
                    getHighlightLabelTextSize(),
                )
            )
            setDifLineColor(macdDifLineColor())
            setDeaLineColor(macdDeaLineColor())
            setBarColor(macdBarColor())
            setDifLineWidth(labelSize)
            setDeaLineWidth(labelSize)
            setBarSpaceRatio(0.5f)
            setHeight(50f)
        }
    }

    private fun initChartPresenter() {
        // Replaces any existing presenter and registers this fragment for its data callbacks.
        chartAdapter = StockChartPresenter(requireContext(), marketType, stockBean)
        chartAdapter!!.setCallback(this)
    }

    private fun setupRsiChart() {
        // Built before the chart, unlike KDJ and MACD. The field is nullable, so applyPeriodConfig
        // reaches it with a safe call.
        rsiChartConfig = RsiChartConfig().apply {
            setValueFormatter(rsiValueFormatter())
            setBackgroundColor(0)
            setHighlightLabel(HighlightLabelConfig())
            setLineColors(rsiLineColors())
            setHeight(50f)
        }
        rsiChart = RsiChart(
            findViewCached(R.id.mMaxBugChartView) as StockChart,
            rsiChartConfig!!
        )
    }

    override fun updateTimeSharingData(
        prices: List<String>?,
        avgPrices: List<String>?,
        volumes: List<BarChartView.BarItem>?,
        times: List<Long>?,
        s3: String?,
        dataMaxMin: String?,
        s4: String?,
        additionalInfo: String?,
        isRefresh: Boolean
    ) {
        //追加分时数据
        if (prices != null && prices.size == stockChartConfig.entities.size) {
            // A reply with exactly as many prices as the current entities (placeholders included)
            // is dropped before anything is posted.
            return
        }
        (findViewCached(R.id.mMaxBugChartView) as StockChart).post {
            // A full reply (isRefresh false) clears the presenter's data and redraws every point.
            // renderTimeShare posts again, so that redraw happens after this block, and lastEntity
            // below still comes from the previous entities.
            if (view == null || !isAdded) return@post // replaced before the post ran
            if (!isRefresh) {
                chartAdapter!!.resetData()
            }
            if (prices != null) {
                setSelectedIndex(prices.size)
            }
            if (!isRefresh) {
                renderTimeShare(prices, avgPrices, volumes, times)
            }
            // An empty times list throws here, since last() needs at least one element.
            var lastTime: Long? = times?.last()
            // Outside HK, the last time is formatted as New York wall-clock text and parsed back
            // with the same pattern, matching the times renderTimeShare builds.
            if (!useRawTime()) {
                lastTime = DateUtils.parseMillis(
                    DateUtils.formatMillis(
                        DateUtils.getNewYorkZone(),
                        times?.last()!!,
                        "yyyy.MM.dd HH:mm:ss"
                    ), "yyyy.MM.dd HH:mm:ss"
                )
            }
            val lastEntity = findDataBeforeGap(stockChartConfig)
            if (lastEntity != null) {
                // return@update ends only the comparison, so the selected index below is still
                // stored; return@post ends the whole block.
                run update@{
                    // getChartMode() is the prices.size set just above, so this is taken whenever
                    // prices is non-null.
                    if (prices != null && prices.size - getChartMode() == 0) {
                        // Same time, price and volume: nothing changed
                        if (lastTime != null && lastEntity.time == lastTime &&
                            lastEntity.close.toString() == prices.last()
                        ) {
                            // In the volume list, getPrice holds the bar's volume. The close is
                            // compared as text, so a Float 10.5 against "10.50" counts as a change
                            // and goes on to the update branch.
                            val point = volumes?.last()
                            if (point != null && lastEntity.volume.toLong() == point.getPrice().toLong()) {
                                return@post
                            }
                        }
                        // Same time, price changed: update the last point
                        if (lastTime != null && lastEntity.time == lastTime &&
                            lastEntity.close.toString() != prices.last()
                        ) {
                            val price = prices.last().toFloat()
                            val volume = volumes?.last()?.getPrice()?.toLong()
                            val avgPrice = avgPrices?.last()?.toFloat()
                            if (volume != null && times != null && avgPrice != null) {
                                // The amount passed is price times volume. For example, 10.5 and
                                // 200 give 2100.
                                updateLastItem(price, lastTime, volume, price * volume)
                            }
                            return@update
                        }
                        // Same time, volume changed: update the last point
                        if (lastTime != null && lastEntity.time == lastTime) {
                            val lastVolume = volumes?.last()?.getPrice()?.toLong()
                            if (lastEntity.volume.toLong().toString() != lastVolume.toString()) {
                                val price = prices.last().toFloat()
                                val volume = volumes?.last()?.getPrice()?.toLong()
                                val avgPrice = avgPrices?.last()?.toFloat()
                                if (volume != null && times != null && avgPrice != null) {
                                    updateLastItem(price, lastTime, volume, price * volume)
                                }
                                return@update
                            }
                        }
                        // New time: append a new point
                        if (lastTime == null || lastEntity.time != lastTime) {
                            // A new minute becomes a flat entity. updateChartList puts it in the
                            // first placeholder slot, keeping the list length. volume!! and
                            // lastTime!! throw if either is missing.
                            val price = prices.last().toFloat()
                            val volume = volumes?.last()?.getPrice()?.toLong()
                            val avgPrice = avgPrices?.last()?.toFloat()
                            val entity = KEntity(
                                price, price, price, price,
                                0f, 0f, 0f, 0f,
                                volume!!, lastTime!!, avgPrice, 0
                            )
                            val entities = ArrayList<KEntity>()
                            entities.add(entity)
                            updateChartList(
                                entities,
                                stockChartConfig,
                                findViewCached(R.id.mMaxBugChartView) as StockChart
                            )
                        }
                    }
                }
                if (prices != null) {
                    setSelectedIndex(prices.size)
                }
            }
        }
    }

    //强制刷新当前类型的数据
    fun refreshKdjData() {
        // Re-runs the request for the current period, going through onAssetLoaded's asset-id
        // check.
        onAssetLoaded(period.type, stockBean!!.assetId)
    }

    override fun onRefreshData() {
        super.onRefreshData()
        refreshKdjData()
    }

    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        // The quote subscription is dropped and then taken again each time the page becomes
        // visible.
        chartAdapter!!.unsubscribeQuote()
        chartAdapter!!.subscribeQuote()
    }

    fun renderTimeShare(
        prices: List<String>?,
        avgPrices: List<String>?,
        volumes: List<BarChartView.BarItem>?,
        times: List<Long>?
    ) {
        (findViewCached(R.id.mMaxBugChartView) as StockChart).post {
            if (view == null || !isAdded) return@post // replaced before the post ran
            // Each price becomes a flat entity; the volume, time and average price at the same
            // index come from volumes, times and avgPrices, so those lists must be at least as long
            // as prices.
            val entities = ArrayList<KEntity>()
            prices?.forEachIndexed { index, price ->
                val open = price.toFloat()
                val high = price.toFloat()
                val low = price.toFloat()
                val close = price.toFloat()
                // Lists shorter than prices throw IndexOutOfBoundsException, and a null volumes or
                // avgPrices list throws a NullPointerException.
                val volume = volumes?.get(index)!!.getPrice().toLong()
                val time: Long = if (!useRawTime()) {
                    DateUtils.parseMillis(
                        DateUtils.formatMillis(
                            DateUtils.getNewYorkZone(),
                            times?.get(index)!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
                } else {
                    times?.get(index)!!
                }
                val avgPrice: Float? = avgPrices!![index].toFloat()
                entities.add(
                    KEntity(
                        open, high, low, close,
                        0f, 0f, 0f, 0f,
                        volume, time, avgPrice, 0
                    )
                )
            }
            // The points are padded to the one-day or five-day length before display. The Float
            // argument is not read by updateChartData.
            updateChartData(padDataList(entities), 310f)
        }
    }

    override fun onSecTypeLoaded(code: Int, exchange: String?) {
        // The new secType drives intraday checks, history recording and MA display.
        secType = code
        // The name is only filled in and the event only posted when exchange is non-empty and the stock
        // has no assetId yet.
        if (!TextUtils.isEmpty(exchange)) {
            if (TextUtils.isEmpty(stockBean?.assetId)) {
                stockBean?.stkName = exchange
                val stockInfoEvent = StockInfoEvent()
                stockInfoEvent.category = 809
                stockInfoEvent.exchange = exchange
                EventBus.getDefault().post(stockInfoEvent)
            }
        }
        // After marking the page loaded and recording history, it replaces the presenter and
        // requests the current period again.
        setState(IStateView.ViewState.SUCCESS)
        val typeMark: String = StockCodeHelper.getCodeId(code)
        reportPageEvent(typeMark)
        refreshPresenter()
    }

    /**
     * Chart setup runs through view.post, so it happens after initLayout returns. Nothing is set
     * up if view is null, or once the chart has been replaced. initChart comes first because the
     * later steps style and fill that chart.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Arguments are read and the presenter created synchronously, so chartAdapter exists
        // before the posted chart setup and before any click.
        readArguments()
        createTradeHelper()
        view?.post {
            // the host may have replaced this chart before the post ran (TradeModifyActivity sets
            // it up again once the quote is in)
            if (this.view == null || !isAdded) return@post
            // The order matters: later steps need the configs built by initChart. initTimeShare
            // also sets chartLoaded, which the period buttons bound by initTrendSwitch read.
            initChart()
            initChartStyle()
            refreshPanels()
            initIndicators()
            initTimeShare()
            initTrendSwitch()
            chartViewConfig.setInteractive(false)
        }
    }

    private lateinit var mAssetId: String

    /**
     * The subscription is sticky, so the last LevelEvent posted is also delivered when this
     * fragment registers. Level 1 selects pre-market. Every other level selects after-hours.
     * chartAdapter must already be set (initLayout sets it), or the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(mUSTrendTypeEnumEvent: LevelEvent) {
        // Unlike the popup, this sets trendType directly and checks the popup button only if the
        // popup exists. The data is requested with the current period, whatever it is.
        if (mUSTrendTypeEnumEvent.level == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            val button = findCachedViewById(R.id.rbTimeSharing) as RadioButton
            button.setText(getString(R.string.status_before_opening))
            lastTrendIndex =  330
            chartAdapter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
            (findCachedViewById(R.id.mMaxBugChartView) as StockChart).refresh()
        } else {
            gearRadioGroup?.check(R.id.tv_gear3)
            trendType = USTrendTypeEnum.AfterHoursTrend
            val button = findCachedViewById(R.id.rbTimeSharing) as RadioButton
            button.setText(getString(R.string.status_after_opening))
            lastTrendIndex =  240
            chartAdapter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
            (findCachedViewById(R.id.mMaxBugChartView) as StockChart).refresh()
        }

    }


    /**
     * Shows an error text, hides the chart and makes the label clickable. Each tap retries the
     * current period.
     */
    override fun onFaild(code: Int, msg: String?, data: Any?) {
        (findCachedViewById(R.id.tvLoading) as TextView).setText(R.string.quotation_loading_error)
        (findCachedViewById(R.id.tvLoading) as TextView).isClickable = true
        (findCachedViewById(R.id.mMaxBugChartView) as StockChart).hide()
        (findCachedViewById(R.id.tvLoading) as TextView).setOnClickListener { requestPeriodData(getPeriod().type, true) }
    }


    override fun onLoadData() {
        // Loads the fund account and quote text. For intraday HK stocks it loads the opening tip
        // unless the user preference has closed it. The panel request is observed on the main
        // thread and registered with the presenter.
        presenter.loadFundAccount(requireContext())
        presenter.loadQuoteText(marketType, stockBean?.assetId, secType)
        if (isIntradayPeriod() && marketType == MarketType.HK) {
            if (!UserPrefs.getCommonBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
                presenter.loadTip(activity)
            }
        }
        val subscription = PanelApiImpl().getPanel(marketType, lastSelected, assetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PanelBeanCallback())
        presenter.addSubscription(subscription)
    }

    /**
     * Reverses onFaild: the loading text is restored, the label is hidden and made non-clickable,
     * and the chart is shown.
     */
    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        (findCachedViewById(R.id.tvLoading) as TextView).setText(R.string.quotation_loading)
        (findCachedViewById(R.id.tvLoading) as TextView).isClickable = false
        (findCachedViewById(R.id.tvLoading) as TextView).hide()
        (findCachedViewById(R.id.mMaxBugChartView) as StockChart).show()
    }


    override fun updateFiveDayData(priceList: List<String>?, avList: List<String>?, turnoverList: List<BarChartView.BarItem>?, timeMills: List<Long?>?, maxPrice: String?, minPrice: String?, maxTurnover: String?) {
        // A price is kept only when the volume and time at its index are non-null; other prices
        // are skipped. avList must be non-null.
        var source = mutableListOf<ChartPoint>()
        priceList?.forEachIndexed { index, it ->
            var bean:ChartBar ?=null
            turnoverList?.get(index)?.run {
                var price = this.price
                timeMills?.get(index)?.run {
                    var timemills = this
                    var open = it.toFloat()
                    var close = it.toFloat()
                    var hight = it.toFloat()
                    var low = it.toFloat()
                    var turnover = price.toLong()
                    if(!isHkMarket()){
                        var cntime =  DateUtils.formatMillis(DateUtils.getNewYorkZone(), timemills, "yyyy.MM.dd HH:mm:ss")
                        timemills = DateUtils.parseMillis(cntime, "yyyy.MM.dd HH:mm:ss")
                    }
                    var av = avList!![index].toFloat()
                    bean = ChartBar(open, close, hight, low, 0f, 0f, 0f, 0f, turnover, timemills, av, 0)
                }
            }
            bean?.run {
                source.add(bean!!)
            }
        }

        // This list is labeled by date but not passed through padDataList, so maxPoints padding
        // does not apply to it.
        markDateLabels(source)
        updateChartData(source, 310f)
    }

    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        // turnoverList and timeMills are read by candle index, so they must be at least as long as
        // the candle list. A null parameter gives an empty list, which padding turns into 25
        // placeholders.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        // Same build as the day K-line. The period was already set by the radio button, so padding
        // and the visible range follow the month rules.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        // Same build as the day K-line. The season window in updateChartData shows at most 9
        // entries.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        // Same build as the day K-line, padded to at least 25 entries.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }





    private var assetId = ""

    private var checkedUnit: Int = 0
    private var lastClickedIndex: Int = -1

    private val riseColor by lazy { ContextCompat.getColor(requireContext(), R.color.rise_color) }
    private val textColor by lazy { ContextCompat.getColor(requireContext(), R.color.text_color) }
    private val gridColor by lazy { ContextCompat.getColor(requireContext(), R.color.grid_color) }
    /**
     * Shared text size for the time bar, the highlight labels and the K-line axis labels.
     */
    private val labelTextSize by lazy { resources.getDimension(R.dimen.label_text_size) }
    val priceLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.price_line_color) }
    val avgLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.avg_line_color) }
    private val crossLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.cross_line_color) }
    private val highlightBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.highlight_bg_color) }
    private val highlightTextColor by lazy { ContextCompat.getColor(requireContext(), R.color.highlight_text_color) }
    private val volumeRiseColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_rise_color) }
    private val volumeFallColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_fall_color) }
    private val volumeFlatColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_flat_color) }
    private val riseColors: List<Int> by lazy { resources.getIntArray(R.array.rise_colors).toList() }
    private val fallColors: List<Int> by lazy { resources.getIntArray(R.array.fall_colors).toList() }
    private val flatColors: List<Int> by lazy { resources.getIntArray(R.array.flat_colors).toList() }
    private val priceColors: List<Int> by lazy { resources.getIntArray(R.array.price_colors).toList() }
    val chartBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.chart_bg_color) }
    val labelBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.label_bg_color) }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_time_share_stock_chart_module
    }

    fun showLoading() {
    }

    fun hideLoading() {
    }

    override fun onAddGroupSuccessNew(groupId: String?) {
    }

    override fun onGroupNames(name: MutableList<String>?) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onCancelAttantion() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache so the next view gets fresh lookups instead of views from the
        // destroyed one.
        viewCache?.clear()
    }

    override fun showOpenTip(tipBean: TipBean?) {
    }

    override fun populateFundAccount() {
    }

    override fun onAttentionStatus(attention: AttentionStatusBean?) {
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>?) {
    }

    fun initData() {
    }

    fun readArguments() {
        // Throws if the fragment was created without arguments. The SEC_TYPE cast throws if that
        // key is missing. The previous-close read falls back to the current field value.
        arguments!!.apply {
            marketType = getSerializable("MARKET_TYPE") as MarketType?
            stockBean = getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
            showTradeByTrade = getBoolean("KEY_IS_SHOW_PANEL")
            // read but not used
            getBoolean("KEY_JUMP_TO_BIG_STOCK")
            secType = getSerializable("SEC_TYPE") as Int
            assetId = getString("asset_id") ?: ""
            prevClose = getDouble(AppConstant.Extra.PARCELABLE_PRECLOSE, prevClose)
            lastSelected = getInt("sec_type", 1)
        }
    }


    private fun initEmpty() {

    }


    override fun onVisibleLoad() {
        super.onVisibleLoad()
        onLoadData()
    }

    override fun onToast(message: String?) {

    }

    override fun onNoData() {
    }

    override fun onLoadFailed() {
    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        // Same build as the other K-line callbacks, with the time converted to Long. Padding and
        // the year window come from updateChartData.
        val dataList = mutableListOf<ChartBar>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, candleLineBean ->
            val high = candleLineBean.high
            val low = candleLineBean.low
            val open = candleLineBean.open
            val close = candleLineBean.close
            val prevClose = candleLineBean.preClose
            val volume = candleLineBean.volume
            val amount = candleLineBean.amount
            val chg = candleLineBean.change
            dataList.add(
                ChartBar(
                    high, low, open, close, prevClose, volume, amount, chg,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index].toLong(),
                    0F, 0
                )
            )
        }
        updateChartData(padDataList(dataList), 310F)
    }
    /*-------------------------------------------------END     分时图相关-<<<<<<<<<<------------------------------------------------*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PanelHolder) {
        try {
            event.panel?.let {
                val bean: PanelBean = it
                // An empty value keeps the previous prevClose. The right-axis configs are rebuilt
                // because they capture their baseline; the left axis reads it on each color
                // lookup.
                if (!TextUtils.isEmpty(bean?.prevClose)) {
                    prevClose = bean.prevClose!!.toDouble()
                }
                myChartViewConfig.setPrevClose(prevClose.toFloat())
                myChartViewConfig.setRightLabelConfig(
                    createRightLabelConfig()
                )
                myChartViewConfig.setRightHighlightLabelConfig(
                    createRightHighlightLabelConfig()
                )
            }
        } catch (e: Exception) {
            // Any exception, including a read of myChartViewConfig before initChart or unparsable
            // text, is reported to the crash reporter and swallowed.
            CrashReport.postCatchedException(e)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: SwitchEvent) {
        // Sticky, so the last posted flag is applied as soon as the fragment registers. It uses
        // the synthetic view property for the bottom bar.
        if (showTradeByTradeEvent.flag) {
            llTradeByTradeBottom.visibility = View.VISIBLE
        } else {
            llTradeByTradeBottom.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        // Only code 405 is handled. Its text is handed to the presenter, whose callbacks may reach
        // updateTimeSharingData.
        if (event.code == 405) {
            chartAdapter!!.handleSocketData(event.name)
        }
    }

    private val chartViewConfig: KChartConfig
        get() = myChartViewConfig

    private val maIndexList = listOf(5, 10, 20)
    private val macdIndexList = listOf(12, 26, 9)
    private val indexMaList = listOf(5, 10, 20)
    /**
     * Reads the current prevClose on each access, but initChart reads it only once.
     */
    private val chartPrevClose: Float
        get() = prevClose.toFloat()
    private val chartPrecision = 2

    /**
     * Views looked up once and kept until the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A lookup that finds nothing is stored as null, and a stored null is looked up again on the
     * next call, so a null result is never kept.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        val cachedView = viewCache!![viewId]
        if (cachedView != null) return cachedView
        val foundView = view?.findViewById<View?>(viewId)
        viewCache!![viewId] = foundView
        return foundView
    }

    fun findCachedViewById(id: Int): View? = findViewCached(id)

    fun getPeriod(): Period = period

    private fun getTrendType(): USTrendTypeEnum = trendType

    private fun setTrendType(type: USTrendTypeEnum) {
        trendType = type
    }

    private fun getTimeBarConfig(): TimeBarConfig = timeBarConfig

    /** The price count setSelectedIndex last stored. */
    private fun getChartMode(): Int = lastClickedIndex

    private fun getTimeBarHeight(): Int = timeBarChartHeight

    private fun getVolumeChartHeight(): Float = volumeChartHeight.toFloat()

    private fun getHighlightLabelTextSize(): Float = labelTextSize

    private fun getShowCount(): Int = pageSize

    private fun getStepValue(): Float = labelSize

    /** The number of points shown now, kept when the chart switches to the simple view. */
    private fun getVisibleCount(): Int = stockChartConfig.endIndex - stockChartConfig.startIndex + 1

    private fun getIndexIndicator(): ChartDataHolder = indexMA()

    private fun getNeutralColor(): Int = flatColor

    private fun kdjValueFormatter(): (Float) -> String = { "%.2f".format(it) }

    private fun kdjKLineColor(): Int = stock_kdj_k

    private fun kdjDLineColor(): Int = stock_kdj_d

    private fun kdjJLineColor(): Int = stock_kdj_j

    private fun macdValueFormatter(): (Float) -> String = { "%.2f".format(it) }

    private fun macdDifLineColor(): Int = stock_madc_dif

    private fun macdDeaLineColor(): Int = stock_madc_dea

    private fun macdBarColor(): Int = stock_madc

    private fun rsiValueFormatter(): (Float) -> String = { "%.2f".format(it) }

    private fun rsiLineColors(): List<Int> = rsiIndexColors

    /** HK times are used as sent; other markets go through New York wall-clock time. */
    private fun useRawTime(): Boolean = isHkMarket()

    private fun setSelectedIndex(index: Int) {
        lastClickedIndex = index
    }

    private fun setLoadingData(loading: Boolean) {
        // Writes the same flag as setVolumeReady, so both names control the one-shot re-style for
        // the one-day and five-day periods.
        isVolumeReady = loading
    }

    private fun setVolumeReady(ready: Boolean) {
        isVolumeReady = ready
    }

    private fun setChartReady(ready: Boolean) {
        hasInitialized = ready
    }

    /** Shows the time-sharing chart again from the data already drawn. */
    private fun redrawTimeSharing() {
        // Only re-styles and refreshes; no request is sent.
        period = Period.TREND
        applyPeriodConfig()
        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
    }

    private fun refreshPresenter() {
        // Creates a new presenter and immediately requests the current period with it.
        initChartPresenter()
        requestPeriodData(period.type, false)
    }

    private fun createTradeHelper() {
        initChartPresenter()
    }

    private fun initChartStyle() {
        refreshMarketUi()
        kChartZoom()
    }

    private fun refreshPanels() {
        bindListeners()
        queryOneDay()
    }

    private fun initIndicators() {
        setupIndicatorCheckBoxes()
    }

    private fun initTimeShare() {
        // Applies the style for the default one-day period before any data arrives.
        applyPeriodConfig()
        chartLoaded = true
    }

    private fun initTrendSwitch() {
        bindPeriodListeners()
        // The icon opens the trend popup, which exists only for US stocks.
        findViewCached(R.id.ivUSMoer)?.setOnClickListener { showPopupAtTimeSharing() }
    }
}
