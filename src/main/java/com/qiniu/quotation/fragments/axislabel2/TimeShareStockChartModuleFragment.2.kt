package com.qiniu.quotation.fragments.axislabel2

import android.text.TextUtils
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.SkimHistory
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.widget.ext.ResourceColors
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartEntry
import com.solvotia.wt.widget.stockChartViewAll.listener.ValueListener
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.zyyoona7.popup.b

class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    StockChartPresenter.ChartDataView, StockAttentionView {

    private var popupWindow: b? = null
    private var gearRadioGroup: RadioGroup? = null

    private var secType: Int = 1

    private var period = Period.TREND
    private var trendType = USTrendTypeEnum.OnThePlateTrend
    private lateinit var stockChartConfig: StockChartConfig
    private var lastTrendIndex = 0
    private var chartLoaded = false
    private var hasInitialized = false
    private var isVolumeReady = false

    private var chartAdapter: StockChartPresenter? = null
    private var marketType: MarketType? = null

    private var stockBean: StockBaseBean? = null
    private lateinit var volumeChart: VolumeChartView
    private var macdChart: MacdChartView? = null

    private fun showTrendTypePopup() {
        popupWindow = b.S()
        popupWindow!!.O(requireContext(), R.layout.stockmarket_grear_popup_layout)
            .P(true)
            .p()
        gearRadioGroup = popupWindow?.z(R.id.mUSPOPRadioGroup) as RadioGroup?

        val tv_gear1 = popupWindow?.z(R.id.tv_gear1) as RadioButton?
        tv_gear1?.setOnClickListener {
            // The popup is dismissed first. The trend type is set before the request because
            // requestChartData reads getTrendType().
            popupWindow?.y()
            setTrendType(USTrendTypeEnum.BeforeMarketTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_before_opening)
            // This sets the limit that updateChartList checks before it merges incoming points for
            // this trend type.
            lastTrendIndex = 330
            chartAdapter!!.requestChartData(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.BeforeMarket())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear2 = popupWindow?.z(R.id.tv_gear2) as RadioButton?
        tv_gear2?.setOnClickListener {
            popupWindow?.y()
            setTrendType(USTrendTypeEnum.OnThePlateTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_opening)
            lastTrendIndex = 390
            chartAdapter!!.requestChartData(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.OnThePlate())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear3 = popupWindow?.z(R.id.tv_gear3) as RadioButton?
        tv_gear3?.setOnClickListener {
            popupWindow?.y()
            setTrendType(USTrendTypeEnum.AfterHoursTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.status_after_opening)
            lastTrendIndex = 240
            chartAdapter!!.requestChartData(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.AfterHours())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }

        val tv_gear4 = popupWindow?.z(R.id.tv_gear4) as RadioButton?
        tv_gear4?.setOnClickListener {
            popupWindow?.y()
            setTrendType(USTrendTypeEnum.AllUSTrend)
            val set_title = requireView().findViewById<RadioButton>(R.id.rbTimeSharing)
            set_title.text = getString(R.string.follow_group_all)
            lastTrendIndex = 960
            chartAdapter!!.requestChartData(getPeriod().type, getTrendType(), null)
            getTimeBarConfig().setType(TimeBarConfig.Type.AllUS())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    private fun initVolumeChart() {
        val chart = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart = VolumeChartView(chart, volumeChartConfig)

        volumeChartConfig.setHeight(getVolumeChartHeight())
        volumeChartConfig.setHighlightLabelConfig(
            HighlightLabelConfig(
                ResourceColors.getColor(R.color.StockViewLabCorloBack),
                textSize = getLabelTextSize(),
                margin = DensityHelper.toPx(requireContext(), 5f),
                labelFormatter = { it.toString() }
            )
        )
        volumeChartConfig.setBarSpace(DensityHelper.toPx(requireContext(), 1f))
        volumeChartConfig.setVolumeType(VolumeChartConfig.VolumeType.VolumeBarStyle())
        volumeChartConfig.setValueFormatter { it.toString() }
        // This margin is passed as a raw value, while the bar space above goes through
        // DensityHelper.toPx.
        volumeChartConfig.setMarginTop(50f)
        volumeChartConfig.setLineColor(ResourceColors.getColor(R.color.stock_ma1))
    }

    // Replaces the trailing placeholder entries with the new points, inserted after the last real entry.
    private fun updateChartList(list: List<ChartPoint>, config: StockChartConfig, chart: StockChart) {
        var firstEmptyIndex = -1
        for (i in config.entries().indices.reversed()) {
            if (config.entries()[i] !is EmptyChartEntry) {
                firstEmptyIndex = i + 1
                break
            }
        }
        // No real entry, or no entries at all, means the new points go in from the start.
        if (firstEmptyIndex == -1) {
            firstEmptyIndex = 0 // 若无有效点，默认为0
        }

        // The update is skipped once lastTrendIndex is below the first empty slot. The popup
        // handlers set that limit for each trend type.
        val startIndex = lastTrendIndex
        if (firstEmptyIndex < 0 || startIndex < firstEmptyIndex) {
            return
        }
        val last = config.entries().size - 1
        val start = config.entries().size - list.size
        // Removal runs from the end so the lower indices stay valid. It stops early if the list
        // empties, which happens when there are more points than entries.
        for (i in last downTo start) {
            config.removeEntry(i)
            if (config.entries().isEmpty()) {
                break
            }
            if (i == start) {
                break
            }
        }
        config.insertPoints(firstEmptyIndex, list)
        chart.refresh()
    }

    private fun isHkMarket() = MarketType.HK == marketType

    /**
     * Only secType 1, 3 and 4 count as intraday. The default secType of 1 does.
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
        stockChartConfig.setValueListener(object : ValueListener {
            override fun onScaling(value: Float) {
                if (getPeriod() == Period.KLINE_DAY || getPeriod() == Period.KLINE_WEEK || getPeriod() == Period.KLINE_MONTH || getPeriod() == Period.KLINE_SEASON || getPeriod() == Period.KLINE_YEAR) {
                    // Nothing changes between 0.5 and 0.6, so a scale near one threshold does not
                    // keep switching the chart type.
                    if (value <= 0.5f) {
                        // The type check means the chart is only reconfigured on a crossing, not
                        // on every scaling event.
                        if (getChartViewConfig().chartType != KChartConfig.KChartType.SIMPLE()) {
                            getChartViewConfig().setChartType(KChartConfig.KChartType.SIMPLE())
                            getChartViewConfig().setIndicators(null)

                            // Zoom is turned off in the simple view and turned back on only when
                            // the hollow candles return.
                            getChartViewConfig().setZoomEnabled(false)
                            getChartViewConfig().setVisibleCount(getVisibleCount())
                        }
                    }

                    if (value >= 0.6f) {
                        if (getChartViewConfig().chartType != KChartConfig.KChartType.HOLLOW()) {
                            getChartViewConfig().setChartType(
                                KChartConfig.KChartType.HOLLOW()
                                    .apply {
                                        labelConfig = KChartConfig.LabelConfig(
                                            labelFormatter = { it.toString() },
                                            color = ResourceColors.getColor(R.color.StockViewLabCorloBack),
                                            space = getStepValue(),
                                            margin = 3f,
                                            textSize = 30f,
                                        )
                                    }
                            )
                            getChartViewConfig().setIndicators(getIndexIndicator())

                            getChartViewConfig().setZoomEnabled(true)
                        }
                    }
                }
            }
        })
    }

    private fun reportPageEvent(code: String) {
        // Views with secType 7 and 8 are never added to the browsing history.
        if (8 != secType && 7 != secType) {
            SkimHistory.addSkim(stockBean?.stkName, stockBean?.assetId, code)
        }
    }

    private fun onAssetLoaded(type: Int, assetId: String?) {
        // Only data for the stock currently shown is accepted. If assetId is non-empty while
        // stockBean is null, stockBean!! throws.
        if (!TextUtils.isEmpty(assetId) && assetId == stockBean!!.assetId) {
            // Posting to the view defers the request to the main thread's queue.
            requireView().findViewById<TextView>(R.id.tvLoading).post {
                requestPeriodData(type, false)
            }
        }
    }

    private fun requestPeriodData(type: Int, triggerPull: Boolean) {
        // The method returns before the loading text is set, so the label is untouched when there
        // is no adapter or asset.
        if (chartAdapter == null || stockBean == null || TextUtils.isEmpty(stockBean!!.assetId)) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        (requireView().findViewById<TextView>(R.id.tvLoading)).isClickable = false
        // Types 1 to 7 map to periods. Any other value keeps the previous period but still sends a
        // request.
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
        chartAdapter!!.requestChartData(period.type, trendType, null)
    }

}
