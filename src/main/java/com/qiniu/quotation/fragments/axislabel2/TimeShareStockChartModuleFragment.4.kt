package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 个股分时图模块的 Fragment。
 */
class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
    ResultCallback,
    StockChartPresenter.ChartDataView,
    StockAttentionView {

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException, so
     * applyChartConfig and the period listeners need it set first.
     */
    private lateinit var myChartViewConfig: KChartConfig

    /** 是否已初始化 */
    var isInitialized = false

    /** 把标签配置应用到 [myChartViewConfig] */
    private fun applyChartConfig() {
        myChartViewConfig.setLeftLabelConfig(createLeftLabelConfig())
        myChartViewConfig.setRightLabelConfig(createRightLabelConfig())
        myChartViewConfig.setLeftHighlightLabelConfig(createTrendLabelConfig())
        myChartViewConfig.setRightHighlightLabelConfig(createRightHighlightLabelConfig())
    }

    /** 每逢日期变化的第一个点打上日期标签 */
    private fun markDateLabels(list: List<ChartPoint>): List<ChartPoint> {
        // Items are labelled in place and the same list is returned. The format has no year, and
        // it uses the default time zone to decide where a day starts.
        val dateFormat = SimpleDateFormat("MM/dd")
        // One Date is reused for every point to avoid an allocation per item.
        val date = Date()
        // A formatted MM/dd is never empty, so the first point is always labelled. An empty list
        // comes back unchanged.
        var lastDate = ""
        list.forEach { item ->
            date.time = item.getTimestamp()
            val currentDate = dateFormat.format(date)
            // Only a change from the previous point counts. With 09:30 and 15:00 on 03/01 and then
            // 09:30 on 03/02, the first and third points are labelled.
            if (currentDate != lastDate) {
                item.setLabelType(2)
                lastDate = currentDate
            }
        }
        return list
    }

    /**
     * Wires the time-sharing button and the period group. The group listener reloads data for
     * whichever period ends up current.
     */
    private fun bindPeriodListeners() {
        (findViewCached(R.id.rbTimeSharing) as RadioButton).setOnClickListener {
            // HK symbols always reload trend data. Other markets redraw the existing drawing if
            // one exists.
            if (MarketType.fromSymbolSuffix(mStockBean?.assetId) == MarketType.HK) {
                loadKdjData(Period.TREND.type, mStockBean?.assetId.toString())
            } else {
                if (isAlreadyDraw) {
                    redrawTimeSharing()
                } else {
                    setLoadingData(true)
                    loadKdjData(Period.TREND.type, mStockBean?.assetId.toString())
                }
            }
        }

        // 周期切换
        (findViewCached(R.id.rgChart) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            setLoadingData(false)
            // An id matching no branch keeps the previous currentPeriod, and that period is
            // reloaded below.
            when (checkedId) {
                /** 最近五日 */
                R.id.rbFiveDay -> {
                    currentPeriod = Period.TREND_FIVE
                    // This is a one-shot flag, cleared before the setup runs, so the checkbox and
                    // sub-chart setup happens once until it is set again.
                    if (needRefresh) {
                        needRefresh = false
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        // The five-day view keeps the time-sharing drawing mode rather than K-line
                        // mode.
                        myChartViewConfig.setTrendMode(true) // 五日分时仍为分时绘制模式
                        // This throws if volumeChart or kdjChartView is still null at this point.
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }

                /** 分时 */
                R.id.rbTimeSharing -> {
                    currentPeriod = Period.TREND
                    // Time-sharing marks volume ready, while the month, week, season and year
                    // branches mark the chart ready.
                    setVolumeReady(true)
                    if (needRefresh) {
                        needRefresh = false
                        (findViewCached(R.id.cbStockViewVWAP) as CheckBox).isChecked = true
                        myChartViewConfig.setTrendMode(true) //显示分时
                    }
                }

                /** 日K */
                R.id.rbKDay -> {
                    currentPeriod = Period.KLINE_DAY
                    if (needRedraw) {
                        needRedraw = false
                        // The indicator data is updated before the sub-charts are re-added and the
                        // chart is refreshed.
                        myChartViewConfig.updateData(indexIndicator)
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }

                /** 月 */
                R.id.rbKMonth -> {
                    currentPeriod = Period.KLINE_MONTH
                    setChartReady(true)
                    if (needRedraw) {
                        needRedraw = false
                        myChartViewConfig.updateData(indexIndicator)
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 周 */
                R.id.rbKWeek -> {
                    currentPeriod = Period.KLINE_WEEK
                    setChartReady(true)
                    if (needRedraw) {
                        needRedraw = false
                        myChartViewConfig.updateData(indexIndicator)
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 季 */
                R.id.rbKSeason -> {
                    currentPeriod = Period.KLINE_SEASON
                    setChartReady(true)
                    if (needRedraw) {
                        needRedraw = false
                        myChartViewConfig.updateData(indexIndicator)
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
                /** 年 */
                R.id.rbKYear -> {
                    currentPeriod = Period.KLINE_YEAR
                    setChartReady(true)
                    if (needRedraw) {
                        needRedraw = false
                        myChartViewConfig.updateData(indexIndicator)
                        (findViewCached(R.id.tvStockViewSetUpVol) as CheckBox).isChecked = true
                        (findViewCached(R.id.tvStockViewSetUpKDJ) as CheckBox).isChecked = true
                        (findViewCached(R.id.cbStockViewMA) as RadioButton).isChecked = true
                        stockChartConfig.setSubCharts(volumeChart!!)
                        stockChartConfig.setSubCharts(kdjChartView!!)
                        (findViewCached(R.id.mMaxBugChartView) as StockChart).refresh()
                    }
                }
            }
            // This runs after the when block so the request uses the currentPeriod just set.
            loadKdjData(currentPeriod.type, mStockBean?.assetId.toString())
        }
    }
}
