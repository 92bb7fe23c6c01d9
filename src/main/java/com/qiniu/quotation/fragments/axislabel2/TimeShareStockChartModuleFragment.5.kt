package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.widget.ext.getColor
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartEntry
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartView
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.data.ChartDataView
import com.zyyoona7.popup.EasyPopup

class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback, ChartDataView, StockAttentionView {
    private var period: Period = Period.TREND

    private lateinit var stockChartConfig: StockChartConfig

    private lateinit var myChartViewConfig: KChartConfig

    private var kdjChartView: KdjChartView? = null

    private val gridCount: Int = 0

    private var popupWindow: EasyPopup? = null
    private var chartAdapter: StockChartPresenter? = null
    private var lastTrendIndex: Int = 0
    private var maxPoints: Int = 0

    private var needsRefresh = false
    private var needsRedraw = false

    /**
     * Returns a padded copy and never mutates the input. TREND is padded with EmptyChartEntry up
     * to lastTrendIndex and TREND_FIVE up to maxPoints. K-line periods get at least 25 entries
     * plus gridCount more. Other periods come back unchanged, and lists already long enough get no
     * padding.
     */
    private fun padDataList(list: List<ChartPoint>): List<ChartPoint> {
        var list2 = list.toMutableList()
        when (period) {
            Period.TREND -> {
                if(isHkMarket()) {
                    if(list2.size < lastTrendIndex){
                        for (i in 0 until lastTrendIndex - list2.size ) {
                            list2.add(EmptyChartEntry())
                        }
                    }

                } else {
                    if(list2.size < lastTrendIndex){
                        for (i in 0 until lastTrendIndex - list2.size ) {
                            list2.add(EmptyChartEntry())
                        }
                    }
                }

            }

            Period.TREND_FIVE -> {
                if(list2.size < maxPoints){

                    for (i in 0 until maxPoints - list2.size ) {
                        list2.add(EmptyChartEntry())
                    }
                }


            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR ->{
                // For example, 10 K-line points get 15 empty entries appended, giving 25.
                if(list2.size < 25){
                    for (i in 0 until 25 - list2.size ) {
                        list2.add(EmptyChartEntry())
                    }
                }
                for (i in 0 until gridCount) {
                    list2.add(EmptyChartEntry())
                }
            }

            else -> {
            }
        }

        return list2
    }

    private var isVolumeReady = false

    private var hasInitialized = false


    private fun updateChartData(list: List<ChartPoint>, volume: Float?) {
        when (period) {
            Period.TREND, Period.TREND_FIVE -> {
                // Time-share charts show every entry, including padding added by padDataList.
                stockChartConfig.setRange(list, 0, list.size - 1)
                // VWAP is offered only for time-share periods, and BOLL/MA/EMA only for K-line
                // periods.
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                // This is a one-shot flag, cleared before applyPeriodConfig so the config is
                // applied only once per time it is set.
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
                // Lists of 40 or fewer entries are shown whole.
                if (list.size <= 40) {
                    stockChartConfig.setRange(list, 0, list.size - 1)
                } else {
                    // Shows the newest 39 entries, offset back by gridCount. With 100 points and
                    // gridCount 0 the range is 61..99.
                    stockChartConfig.setRange(list, list.size - 39 - gridCount, list.size - 1 - gridCount)
                }

                // This is a one-shot flag, so applyPeriodConfig runs only on the first update
                // after it is set.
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
                if (list.size <= 9) {
                    stockChartConfig.setRange(list, 0, list.size - 1)
                } else {
                    // Quarterly bars show the newest 9 entries. With 20 points and gridCount 0 the
                    // range is 11..19.
                    stockChartConfig.setRange(list, list.size - 9 - gridCount, list.size - 1 - gridCount)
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
                    stockChartConfig.setRange(list, 0, list.size - 1)
                } else {
                    // Yearly bars show a window ending five entries before the last one. With 30
                    // points and gridCount 0 the range is 17..24, so indices 25..29 fall outside
                    // it.
                    stockChartConfig.setRange(list, list.size - 13 - gridCount, list.size - 1 - (gridCount + 5))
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
        popupWindow?.showAtAnchorView(requireView().findViewById<RadioButton>(R.id.rbTimeSharing), 2, 0, 38, 10)
    }

    /** 创建高亮标签配置*/
    private fun createTrendLabelConfig(): HighlightLabelConfig {
        return HighlightLabelConfig(
            backgroundColor = getColor(R.color.StockViewLabCorloBack),
            padding = DensityHelper.dpToPx(requireContext(), 5f),
            labelTextSize = getLabelTextSize()
        )
    }

    //找到第一个空数据前面的一个数据
    private fun findDataBeforeGap(config: StockChartConfig): ChartPoint? {
        // Returns the point just before the first EmptyChartEntry. An empty entry at index 0 is
        // skipped and the search goes on. Gives null when there is no gap or when the preceding
        // item is not a ChartPoint.
        for ((index, point) in config.points.withIndex()) {
            if (point is EmptyChartEntry && index > 0) {
                return config.points[index - 1] as? ChartPoint
            }
        }
        return null
    }

    /** 创建右侧高亮标签配置*/
    private fun createRightHighlightLabelConfig(): HighlightLabelConfig {
        // The baseline is read once here, so the formatter keeps this value until the config is
        // rebuilt. A zero baseline gives "0.00%" instead of dividing by zero. With baseline 10 and
        // value 10.5 the label is "5.00%".
        val baseline = myChartViewConfig.baseline ?: 0f
        return HighlightLabelConfig(
            backgroundColor = getColor(R.color.StockViewLabCorloBack),
            padding = DensityHelper.dpToPx(requireContext(), 5f),
            labelTextSize = getLabelTextSize(),
            altValueFormatter = { value: Float ->
                // 相对基准值的涨跌幅
                if (baseline == 0f) "0.00%" else "%.2f%%".format((value - baseline) / baseline * 100)
            }
        )
    }


    /** 创建K线图Y轴坐标标签配置*/
    private fun createKLeftLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            labelCount = 5,
            config = { value: Float -> "%.2f".format(value) },
            textSize = getLabelTextSize(),
            colorProvider = { getNeutralColor() },
            corners = 0f,
            bottomOffset = 0f,
            topOffset = 0f
        )
    }

    /** 创建K线图Y轴坐标标签配置*/
    private fun createLeftLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            labelCount = 5,
            config = { value: Float -> "%.2f".format(value) },
            textSize = getLabelTextSize(),
            colorProvider = { value ->
                val baseline = myChartViewConfig.baseline ?: 0f
                when {
                    baseline != null && value > baseline -> getRiseColor()
                    baseline != null && value < baseline -> getFallColor()
                    else -> getNeutralColor()
                }
            },
            corners = 0f,
            bottomOffset = 0f,
            topOffset = 0f
        )
    }
    /** 创建K线图Y轴坐标标签配置*/
    private fun createRightLabelConfig(): KChartConfig.LabelConfig {
        // The baseline is captured once for both the formatter and the colour rule. Values equal
        // to it use the neutral colour.
        val baseline = myChartViewConfig.baseline ?: 0f
        return KChartConfig.LabelConfig(
            labelCount = 5,
            config = { value: Float ->
                // 相对基准值的涨跌幅
                if (baseline == 0f) "0.00%" else "%.2f%%".format((value - baseline) / baseline * 100)
            },
            textSize = getLabelTextSize(),
            colorProvider = { value ->
                when {
                    value > baseline -> getRiseColor()
                    value < baseline -> getFallColor()
                    else -> getNeutralColor()
                }
            },
            corners = 0f,
            bottomOffset = 0f,
            topOffset = 0f
        )
    }
}
