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
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartView
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartView
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.garrevio.common.utils.DensityUtils2
import com.zyyoona7.popup.EasyPopup

/**
 * Time-share chart screen that hosts the main StockChart with its volume, MACD, KDJ, RSI and
 * time-bar panes, and receives chart data through the presenter callbacks.
 */
class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
    ResultCallback, StockChartPresenter.ChartDataView, StockAttentionView {
    private val kdjConfig = KdjChartConfig()

    //成交量高度
    private val volumeChartHeight by lazy {
        DensityUtils2.dpToPx(requireContext(),50f)
    }

    /**
     * Builds a new popup on each call; the result is not kept in popupWindow.
     */
    private fun showStockLevelPopup() {
        EasyPopup.create().setContentView(requireContext(), R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .P(true)
            .p()
    }
    private val timeBarConfig = TimeBarConfig()
    private var timeBarChart: TimeBarChart? = null

    /**
     * Converted once on first use; 15 dp at a density of 2.0 is 30 px.
     */
    private val timeBarChartHeight by lazy {
        DensityUtils2.dpToPx(requireContext(),15f)
    }

    /**
     * MACD, RSI and KDJ panes all use 75 dp, about 225 px at a density of 3.0.
     */
    private val macdChartHeight by lazy {
        DensityUtils2.dpToPx(requireContext(),75f)
    }

    //MACD
    private var macdChart: MacdChartView? = null
    //KDJ
    private var kdjChart: KdjChartView? = null
    //RSI
    private var rsiChart: RsiChartView? = null
    //RSI
    private var rsiChart2: RsiChartConfig? = null
    /**
     * Holds 0.0 until a previous close is supplied, matching the default used in newInstance.
     */
    private var prevClose: Double = 0.0
    private var chartAdapter: StockChartPresenter? = null
    private var marketType: MarketType? = null
    private var chartMode: Int = 0
    private var stockBean: StockBaseBean? = null
    private var initialized = false
    private var popupWindow: EasyPopup? = null
    private var stockCode: String? = null

    /**
     * Must be assigned before setupTimeBarChart runs, since it reads priceColor.
     */
    private lateinit var stockChartConfig: StockChartConfig

    private var gearRadioGroup: RadioGroup? = null

    //逐笔成交fragment
    private var tradeByTradeFragment: TradeByTradeFragment? = null

    companion object {
        fun newInstance(
            marketType: MarketType,
            chartMode: Int,
            stockBean: StockBaseBean,
            prevClose: Double?
        ):TimeShareStockChartModuleFragment {
            // Arguments go through the Bundle so they are restored with the fragment; the same
            // keys must be used when reading them back.
            val bundle = Bundle().apply {
                putParcelable(AppConstant.Extra.PARCELABLE_MARKET_TYPE, marketType)
                putParcelable(AppConstant.Extra.PARCELABLE_STOCK_DATA, stockBean)
                // A null previous close is stored as 0.0, so readers of this argument cannot tell
                // "absent" from an actual zero.
                putDouble(AppConstant.Extra.PARCELABLE_PRECLOSE, prevClose ?: 0.0)
                putInt(AppConstant.Extra.INTEGER_STOCK_CHART_TYPE, chartMode)
            }
            return TimeShareStockChartModuleFragment().apply {
                arguments = bundle
            }
        }
    }
    /**
     * Colours are resolved lazily because requireContext needs an attached fragment.
     */
    private val stockLinkType by lazy {
        requireContext().getColor(R.color.stock_link_type)
    }

    //K线
    private var chartConfig: KChartConfig? = null
    //成交量
    private var volumeChart: VolumeChartView? = null
    private var lastSelected = -1

    private var secType = 1

    private val labelSize = 2f

    private val volumeChartConfig = VolumeChartConfig()

    private val macdConfig = MacdChartConfig()

    private val rsiChildViewHeight by lazy {
        DensityUtils2.dpToPx(requireContext(),75f)
    }

    private val kdjChildViewHeight by lazy {
        DensityUtils2.dpToPx(requireContext(),75f)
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
    /**
     * Six MA colours taken in resource order stock_ma1 to stock_ma6.
     */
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

    /**
     * Three colours, one for each Bollinger line.
     */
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
    /**
     * Rise and fall colours come from ResourceColors rather than requireContext, so they do not
     * depend on this fragment being attached.
     */
    private val raiseColor by lazy {
        ResourceColors.getColor(R.color.stock_raise)
    }
    private val fallColor by lazy {
        ResourceColors.getColor(R.color.stock_fall)
    }

    /**
     * Starts on the trend period with the all-US trend type.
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

    private fun setupTimeBarChart() {
        val stockChart = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        // Needs the view to exist and stockChartConfig to be assigned first; otherwise requireView
        // or the lateinit access throws.
        timeBarChart = TimeBarChart(stockChart,timeBarConfig).apply {
            timeBarConfig.apply {
                this.height = getTimeBarHeight()
                this.lineColor = stockChartConfig.priceColor
                this.backColor = ResourceColors.getColor(R.color.StockViewLabCorloBack)
                this.textColor = ResourceColors.getColor(R.color.StockViewLabTextCorlo)
                // Label text size doubles as the item spacing, so changing one changes the gap
                // between items too.
                this.textSize = getLabelTextSize()
                this.itemSpacing = getLabelTextSize()
                this.count = getShowCount()
            }
        }
    }

    private fun bindListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).setOnClickListener {
        }

        // Only updates the VWAP flag on the config.
        requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).setOnCheckedChangeListener { _, isChecked ->
            getChartViewConfig(this@TimeShareStockChartModuleFragment).isShowVwap = isChecked
        }

        // Each indicator branch swaps the indicator on the shared config and then refreshes the
        // chart so the new indicator is drawn.
        requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.clStockViewIndex02 -> {
                    val config = getChartViewConfig(this@TimeShareStockChartModuleFragment)
                    config.indicator = getMaIndicator(this@TimeShareStockChartModuleFragment)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }

                R.id.clStockViewIndex03 -> {
                    val config = getChartViewConfig(this@TimeShareStockChartModuleFragment)
                    config.indicator = getMacdIndicator(this@TimeShareStockChartModuleFragment)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }

                R.id.clStockViewIndex04 -> {
                    val config = getChartViewConfig(this@TimeShareStockChartModuleFragment)
                    config.indicator = getIndexIndicator(this@TimeShareStockChartModuleFragment)
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }
        }
    }
    private fun openTradeByTrade() {
        if (tradeByTradeFragment == null) {
            // Created only on the first call and reused afterwards, so fl_tradeby receives at most
            // one instance; a null stockBean throws here before anything is loaded.
            tradeByTradeFragment = TradeByTradeFragment.newInstance(marketType, stockBean!!.assetId, stockBean!!.secSType, false)
            loadRootFragment(R.id.fl_tradeby, tradeByTradeFragment!!)
        }
    }
}
