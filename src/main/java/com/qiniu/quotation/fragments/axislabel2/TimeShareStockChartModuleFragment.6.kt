package com.qiniu.quotation.fragments.axislabel2

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.widget.ext.ResourceColors
import com.solvotia.wt.widget.ext.fadeView
import com.solvotia.wt.widget.ext.hideView
import com.solvotia.wt.widget.ext.showView
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartEntry
import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MacdIndicator
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MaIndicator
import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartView
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartView
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarChart
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.ChartDataView

class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback, ChartDataView,
    StockAttentionView {
    private var timeBarChart: TimeBarChart? = null
    private var macdChart: MacdChartView? = null
    private var rsiChart: RsiChartView? = null
    private var currentType = 0
    private var stockBean: StockBaseBean? = null
    private var stockCode: String? = null
    private var gearRadioGroup: RadioGroup? = null
    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private var volumeChart: VolumeChartView? = null
    private val timeBarConfig = TimeBarConfig()

    private val kdjJColor: Lazy<Int>
    private val accentColor: Lazy<Int>
    private val labelSize: Float
    private val flatColor: Lazy<Int>
    private val lineColors: Lazy<List<Int>>
    private val emIndexColors: Lazy<IntArray>
    private val bollIndexColors: Lazy<IntArray>
    private var isDataLoaded = false

    private fun setupIndicatorCheckBoxes() {
        // Each box adds or removes its own layer and then redraws. The `!!` requires initChart to
        // have created that chart before the box is toggled.
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpVol).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addLayers(volumeChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeLayers(volumeChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpKDJ).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addLayers(kdjChartView!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeLayers(kdjChartView!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpMACD).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addLayers(macdChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeLayers(macdChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
        requireView().findViewById<CheckBox>(R.id.tvStockViewSetUpRSI).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addLayers(rsiChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
            } else {
                stockChartConfig.removeLayers(rsiChart!!)
                requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()

            }
        }
    }

    // Writes the live quote into the last point that is not an empty placeholder.
    private fun updateLastItem(newPrice: Float, time: Long, vol: Long, amount: Float) {
        val points = stockChartConfig.points
        // indexOfLast gives -1 when the list is empty or holds only placeholders, and then nothing
        // is updated. For [A, B, Empty, Empty] it picks index 1, so B is overwritten.
        val lastNotNullIndex = points.indexOfLast { it !is EmptyChartEntry }
        val lastItem = if (lastNotNullIndex == -1) null else points[lastNotNullIndex]
        lastItem?.let {
            // All four prices are set to the same value, so the updated point is drawn as a single
            // price level.
            it.close = newPrice
            it.high = newPrice
            it.low = newPrice
            it.open = newPrice
            it.timeMillis = time
            it.amount = amount
            it.volume = vol
            // The point is written back at the index it was found at, so placeholders after it
            // stay in place.
            stockChartConfig.replacePoint(lastNotNullIndex, it)
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    private fun createMaIndicator(): MaIndicator {
        // Each factory changes the index list on the shared config as a side effect, so whichever
        // one runs last decides it.
        myChartViewConfig.setIndexList(maIndexList)
        return MaIndicator()
    }

    private fun createMacdIndicator(): MacdIndicator {
        myChartViewConfig.setIndexList(macdIndexList)
        return MacdIndicator()
    }

    private fun indexMA(): ChartDataHolder {
        myChartViewConfig.setIndexList(indexMaList)
        // This one string sets both the periods and the labels. Line 0 is labelled "MA5" and line
        // 2 "MA20". Any index past the list falls back to "", which gives a bare "MA".
        val value = "5,10,20"
        return ChartDataHolder().apply {
            setParams(value)
            setValueFormatter { lineIndex: Int ->
                "MA" + value.split(",").getOrElse(lineIndex) { "" }
            }
        }
    }

    private fun initChart() {
        stockChartConfig = StockChartConfig().apply {
            setGridEnabled(true)
            setCrossLineEnabled(true)
            setHighlightEnabled(true)
            setLineWidth(0.5f)
            // The leading 1A is the alpha byte, which gives roughly 10% opacity over the grid
            // background.
            setBgColor(Color.parseColor("#1AEDEDED"))
            setTextColor(ResourceColors.colorOf(R.color.StockViewLongLinlkCorlor))
            setAxisColor(ResourceColors.colorOf(R.color.StockViewLongLinlkCorlor))
            setLeftPadding(0)
            setRightPadding(0)
            setPrevClose(chartPrevClose)
            setPrecision(chartPrecision)
        }
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).setConfig(stockChartConfig)
        myChartViewConfig = KChartConfig().apply {
            setKChartType(KChartConfig.KChartType.TimeSharing())
            setTimeLineColor(Color.parseColor("#2A63E4"))
            setTimeLineFillColors(intArrayOf(Color.parseColor("#1A2A63E4"), Color.parseColor("#1A2A63E4")))
            setTimeLineWidth(3.0f)
            setTimeLineFillEnabled(true)
            setChartHeight(50.0f)
            setIndexTextEnabled(false)
            setOnHighlightListener(object : ChartListener {
                override fun onHighlight(highlight: HighlightState) {
                    val index = highlight.index
                    val points = stockChartConfig.points
                    val size = points.size
                    // The highlight index can be -1 or past the end, for example during a drag
                    // beyond the data. It is only used once it is inside the list.
                    if (index >= 0 && size > index) {
                        val point = points[index]
                        // Placeholder points carry no quote to show.
                        if (point is EmptyChartEntry) {
                            return
                        }
                        // The chart type picks the popup, and it must match the panel that
                        // onHighlightStart showed.
                        if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                            updateTimeSharingPop(point)
                        } else {
                            updateKStockInfoPop(point)
                        }
                    }
                }

                override fun onHighlightStart() {
                    // This stops parent containers from taking the gesture, such as a scroll,
                    // while the crosshair is being dragged.
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                        .requestDisallowInterceptTouchEvent(true)
                    // Exactly one popup is visible at a time: the one for the current chart type
                    // is shown and the other is hidden.
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).showView()
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hideView()
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).showView()
                        requireView().findViewById<View>(R.id.clTimeSharing).hideView()
                    }
                }

                override fun onHighlightEnd() {
                    // Only the popup for the current chart type is faded out. If the type changed
                    // during the highlight, the other one stays as it is.
                    if (myChartViewConfig.getKChartType() is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).fadeView(true)
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).fadeView(true)
                    }
                }
            })
        }
        // This needs myChartViewConfig to be assigned already, so it stays after the config block.
        val chartView = KChartView(requireView().findViewById(R.id.mMaxBugChartView), myChartViewConfig)
        initVolumeChart()
        setupTimeBarChart()
        setupMacdChart()
        setupKdjChart()
        setupRsiChart()
        // The setup calls above must have assigned timeBarChart, or `!!` throws here. The main
        // chart and the time bar are added after the other charts are built.
        stockChartConfig.addLayers(chartView, timeBarChart!!)
    }

    /**
     * When no presenter is attached, this does nothing.
     */
    private fun queryOneDay() {
        (mPresenter as MinePresenter?)?.loadHkIndexPanel()
    }
}
