package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment
import com.solvotia.wt.quotation.view.fragment.TradeByTradeParentFragment
import com.solvotia.wt.trade.view.fragment.StockPositionFragment
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradeModifyFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.solvotia.wt.widget.ext.resColor
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartFactory
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartFactory
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartFactory
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarFactory
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartFactory
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.data.ChartDataView
import com.qiniu.chart.view.ResultCallback
import com.garrevio.common.utils.DensityUtils
import rx.j

/**
 * 基础Fragment
 * 提取公共属性和方法
 */
open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    ChartDataView, StockAttentionView {

    companion object Factory {
        /**
         * 创建Fragment实例
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            isJumpBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            // All arguments travel in the Bundle so they survive the fragment being recreated by
            // the system. The nullable values are stored even when null, and the key strings must
            // match whatever reads the arguments back.
            val fragment = NewBaseStockChartModuleFragment()
            val args = Bundle()
            args.putSerializable("STOCK_TYPE", stockType)
            args.putSerializable("MARKET_TYPE", marketType)
            args.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)  //是否展示面板
            args.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpBigStock)  //是否跳转大盘
            fragment.arguments = args
            return fragment
        }
    }

    // ============================================ 基础配置 ============================================

    /**
     * 分时弹窗
     */
    private var popupWindow: com.zyyoona7.popup.b? = null

    private var radioGroup: RadioGroup? = null

    private var otherPopupWindow: com.zyyoona7.popup.b? = null

    private var dataOffset: Int = 0

    private var tradeByTradeFragment: TradeByTradeParentFragment? = null

    private var constituentFragment: ConstituentFragment? = null

    private var firRefresh = false

    private var subscription: j? = null

    private var tipBean: TipBean? = null

    /**
     * Stock config
     */
    private var stockChartConfig: StockChartConfig? = null

    private lateinit var myChartViewConfig: KChartConfig

    private var volumeChartFactory: VolumeChartFactory? = null

    private var timeBarFactory: TimeBarFactory? = null

    private var macdChartFactory: MacdChartFactory? = null

    private var kdjChartFactory: KdjChartFactory? = null

    private var rsiChartFactory: RsiChartFactory? = null

    private var rsiChartConfig: RsiChartConfig? = null

    private var tradeModifyFragment: TradeModifyFragment? = null

    private var stockPositionFragment: StockPositionFragment? = null

    private var tradeUnCompleteFragment: TradeUnCompleteFragment? = null

    private var tradeCompleteFragment: TradeCompleteFragment? = null

    private var addFocusDialog: DialogFundAddFocusInfo? = null

    private var buyAndSellFragment: BuyAndSellFragment? = null

    // ============================================ 数据相关 ============================================

    private var marketType: MarketType? = null

    private var stockBaseBean: StockBaseBean? = null

    private var isShowPanel = false

    private var chartPresenter: StockChartPresenter? = null

    private var lastPrice = 0.0

    private var isJumpBigStock = false

    private val logTag = "ChartView"

    private var stockType = 1

    private var period = Period.TREND

    private var usTrendType = USTrendTypeEnum.AllUSTrend

    /**
     * Lazy because requireContext() throws before attach. The first access must happen while
     * attached, and the list is then cached for the fragment's lifetime. The six entries follow
     * the stock_ma1..stock_ma6 order, so index i picks the colour of the i-th MA line.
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
     * Three entries, in stock_boll1..stock_boll3 order.
     */
    private val bollIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_boll1),
            requireContext().getColor(R.color.stock_boll2),
            requireContext().getColor(R.color.stock_boll3)
        )
    }

    /**
     * Three entries, in stock_em1..stock_em3 order.
     */
    private val emIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_em1),
            requireContext().getColor(R.color.stock_em2),
            requireContext().getColor(R.color.stock_em3)
        )
    }

    /**
     * Three entries, in stock_rsi_1..stock_rsi_3 order.
     */
    private val rsiIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_rsi_1),
            requireContext().getColor(R.color.stock_rsi_2),
            requireContext().getColor(R.color.stock_rsi_3)
        )
    }

    val raiseColor by lazy {
        resColor(R.color.stock_raise)
    }

    val fallColor by lazy {
        resColor(R.color.stock_fall)
    }

    /**
     * Computed once in pixels from 10sp. Because it is cached, a font-scale change is not picked
     * up until a new instance exists.
     */
    val textSize by lazy {
        DensityHelper.spToPx(context!!, 10f)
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

    private val stock_madc_dif by lazy {
        requireContext().getColor(R.color.stock_madc_dif)
    }

    private val stock_madc_dea by lazy {
        requireContext().getColor(R.color.stock_madc_dea)
    }

    private val stock_madc by lazy {
        requireContext().getColor(R.color.stock_madc)
    }

    private val stockLinkType by lazy {
        requireContext().getColor(R.color.stock_link_type)
    }

    val flatColor by lazy {
        requireContext().getColor(R.color.text_color_gray_06)
    }

    /**
     * Chart height used when expanded; the collapsed height is in chartHeight below.
     */
    private var expandedChartHeight: Int = 651

    private var chartHeight: Int = 415

    private val fixedCount: Int = 10

    private var stockCode: String = ""

    /**
     * These heights are converted from dp to pixels on first use and need a context at that
     * moment. Because they are lazy, they are not recomputed afterwards.
     */
    private val volumeChartHeight by lazy {
        DensityUtils.dp2px(context, 50f)
    }

    private val timeBarChartHeight by lazy {
        DensityUtils.dp2px(context, 15f)
    }

    private val macdChartHeight by lazy {
        DensityUtils.dp2px(context, 75f)
    }

    private val kdjChildViewHeight by lazy {
        DensityUtils.dp2px(context, 75f)
    }

    private val rsiChildViewHeight by lazy {
        DensityUtils.dp2px(context, 75f)
    }

    private val lineWidth = 2f

    /**
     * Created eagerly and kept for the whole lifetime, so these config objects keep any settings
     * applied to them across redraws.
     */
    private val volumeChartConfig = VolumeChartConfig()

    private val timeBarConfig = TimeBarConfig()

    private val macdChartConfig = MacdChartConfig()

    private val kdjChartConfig = KdjChartConfig()

    private var showVolumeChart = true

    private var showMacdChart = true

    private var showKdjChart = true

    private var showRsiChart = true

    private var showTimeBar = true

    /**
     * Lazily created and mutable; it starts empty until something adds entries.
     */
    private val mBottomIndexBeans by lazy {
        mutableListOf<Any>()
    }

    /**
     * 显示分时弹窗
     */
    private fun showTimeSharingPopup() {
        // The anchor is looked up through view, so when the view is not yet created or already
        // destroyed the anchor passed in is null.
        popupWindow?.Q(
            view?.findViewById<RadioButton>(R.id.rbTimeSharing),
            2,
            0,
            38,
            10
        )
    }

    /**
     * 创建左侧高亮标签配置
     */
    private fun createLeftHighlightConfig(): HighlightLabelConfig {
        // textSize is lazy and calls context!!, so building this config before the fragment is
        // attached throws.
        val labelTextSize = textSize
        val bgColor = resColor(R.color.StockViewLabCorloBack)
        val paddingEnd = DensityHelper.dpToPx(context!!, 5f)
        return HighlightLabelConfig(
            bgColor = bgColor,
            paddingEnd = paddingEnd,
            textSize = labelTextSize
        )
    }

    /**
     * 创建右侧高亮标签配置
     */
    private fun stockChartHighlightLabelRightConfig(): HighlightLabelConfig {
        // Falls back to 0f when i0() is null; the formatter below also maps a 0f base to "0.00%",
        // so a missing previous close never divides by zero. Example: base 10.00, value 10.50
        // gives "5.00%".
        val preClose = if (myChartViewConfig.i0() == null) 0f else myChartViewConfig.i0()
        val labelTextSize = textSize
        val bgColor = resColor(R.color.StockViewLabCorloBack)
        val paddingEnd = DensityHelper.dpToPx(context!!, 5f)
        return HighlightLabelConfig(
            bgColor = bgColor,
            paddingEnd = paddingEnd,
            textSize = labelTextSize,
            labelFormatter = { value: Float ->
                // 相对昨收的涨跌幅
                val base = preClose ?: 0f
                if (base == 0f) "0.00%" else String.format("%.2f%%", (value - base) / base * 100)
            }
        )
    }

    /**
     * 创建K线左侧标签配置
     */
    private fun stockChartsKLeftLabelConfig(): KChartConfig.b {
        // Same layout as stockChartsLeftLabelConfig (5 labels, two decimals, same text size), but
        // every label is drawn in flatColor whatever its value.
        return KChartConfig.b(
            5,
            { value: Float -> String.format("%.2f", value) },
            textSize,
            { _: Float -> flatColor },
            0f,
            0f,
            0f
        )
    }

    /**
     * 创建左侧标签配置
     */
    private fun stockChartsLeftLabelConfig(): KChartConfig.b {
        return KChartConfig.b(
            5,
            { value: Float -> String.format("%.2f", value) },
            textSize,
            { value: Float ->
                val close = if (myChartViewConfig.i0() == null) 0f else myChartViewConfig.i0()
                // Each label is coloured against i0() read at draw time, not once at build time,
                // so it follows later changes to that value. Above it uses raiseColor, below it
                // fallColor, equal uses flatColor.
                if (close != null && value > close) raiseColor
                else if (close != null && value < close) fallColor
                else flatColor
            },
            0f,
            0f,
            0f
        )
    }
}
