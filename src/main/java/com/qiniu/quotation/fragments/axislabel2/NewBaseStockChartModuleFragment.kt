/*
 * Shows one stock's chart with indicator sub-charts, quote panels, trade tabs and a follow button.
 * initLayout reads the arguments and builds StockChartPresenter, then posts the setup that creates
 * the lateinit chart configs, so nothing may touch those configs earlier. requestChartData turns a
 * period index into period and asks the presenter to switch. The update* callbacks turn the reply
 * into ChartBar lists, pad them with EmptyChartPoint through padChartList and pass them to
 * applyChartData, which picks the visible window. period, trendType, beforeOpenCount and the
 * config's entities are the state these paths share.
 */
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
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarBuilder
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartFactory
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.garrevio.common.utils.DensityUtils
import rx.Subscription
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.quotation.view.fragment.IndexFragment
import com.solvotia.wt.trade.view.activity.TradeModifyActivity
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartPoint
import com.solvotia.wt.widget.stockChartViewAll.index.config.ChartDataHolder
import com.solvotia.wt.widget.stockChartViewAll.index.config.MacdIndexModel
import com.solvotia.wt.widget.stockChartViewAll.index.config.VolumeIndexModel
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback
import com.garrevio.common.view.TabPagerAdapter
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.mine.model.bean.SelfStockBean
import com.solvotia.wt.quotation.view.fragment.ChipDistributionFragment
import com.solvotia.wt.quotation.view.fragment.FundFlowFragment
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.widget.ext.hidePanel
import com.solvotia.wt.widget.ext.hidePanelDelayed
import com.solvotia.wt.widget.ext.showPanel
import com.solvotia.wt.widget.ext.toColor
import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState
import com.solvotia.wt.widget.stockChartViewAll.listener.HighlightListener
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartRenderer
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarChart
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.JsonUtils
import java.util.ArrayList
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.main.util.SkimHistory
import com.solvotia.wt.quotation.view.fragment.PanelFragment
import com.solvotia.wt.widget.ext.getColorForText
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChart
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChart
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChart
import com.zyyoona7.popup.EasyPopup
import kotlin.properties.Delegates
import android.text.TextUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.quotation.view.activity.SearchWarrantActivity
import com.solvotia.wt.widget.ext.ViewExt
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import com.solvotia.wt.widget.ext.colorOf
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import java.text.DecimalFormat
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.chart.data.StockChartPresenter.ChartDataView
import com.qiniu.quotation.utils.PercentUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import java.util.Locale
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.quotation.event.CountEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView
import com.garrevio.common.ui.stateview.IStateView
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.AttentionStatusBean
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import kotlinx.android.synthetic.main.fragment_new_base_stock_chart_module.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import android.util.Log
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.LevelEvent
import com.solvotia.wt.quotation.event.SwitchEvent
import com.solvotia.wt.quotation.event.ToggleEvent
import com.solvotia.wt.widget.stockChartViewAll.model.BarData
import com.qiniu.chart.holder.PanelHolder
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView.BarItem
import com.tencent.bugly.crashreport.CrashReport
import java.util.HashMap
import rx.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.textColor


/**
 * 基础Fragment
 * 提取公共属性和方法
 */
/**
 * 股票图表模块 Fragment。
 * 负责：
 *  - 统一处理“关注”按钮与事件总线；
 *  - 根据当前周期决定图表数据范围与指标开关的显示。
 */
open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    ChartDataView, StockAttentionView {

    /**
     * The factory stores every argument in a Bundle so it survives fragment recreation.
     * loadArguments reads the values back with the same literal keys, so renaming a key here
     * without renaming it there leaves that value null or false.
     */
    companion object Factory {
        /**
         * @param type      市场类型。
         * @param stockType 股票类型。
         * @param stockBean 当前股票基础信息，包含代码、名称等。
         * @param isShow    是否展示面板。
         * @param isBig     是否跳转到大图模式。
         */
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
            // stockType must not be null: loadArguments casts STOCK_TYPE straight to a non-null
            // Int, so a missing value would throw there rather than here.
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
        private const val STOCK_TYPE = "STOCK_TYPE"
        private const val STOCK_BASE_BEAN = "STOCK_BASE_BEAN"
        private const val MARKET_TYPE = "MARKET_TYPE"
    }


    // ============================================ 基础配置 ============================================

    /**
     * 分时弹窗
     */
    private var popupWindow: EasyPopup? = null

    private var radioGroup: RadioGroup? = null

    private var otherPopupWindow: EasyPopup? = null

    private var dataOffset: Int = 0

    private var tradeByTradeFragment: TradeByTradeParentFragment? = null

    private var constituentFragment: ConstituentFragment? = null

    private var firRefresh = false

    private var subscription: Subscription? = null

    //开户提示
    private var tipBean: TipBean? = null

    /**
     * Stock config
     */
    private lateinit var stockChartConfig: StockChartConfig

    /**
     * Assigned only in initChart, which initLayout posts to the view queue. Any read before that
     * post has run, for example a PanelHolder event that arrives early, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myChartViewConfig: KChartConfig

    private var volumeChartFactory: VolumeChartFactory? = null

    private var timeBarFactory: TimeBarBuilder? = null

    private var macdChartFactory: MacdChartFactory? = null

    private var kdjChartFactory: KdjChartFactory? = null

    private var rsiChartFactory: RsiChartFactory? = null

    /**
     * Created in initVolumeChart. configKChart reaches it through a safe call, so setting a K-line
     * period before that point skips the RSI data type instead of failing.
     */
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

    /**
     * Filled from KEY_IS_SHOW_PANEL. When false, initStockLayout hides the trade-by-trade
     * container, and the ToggleEvent handler keeps it hidden whatever flag the event carries.
     */
    private var isShowPanel = false

    private var chartPresenter: StockChartPresenter? = null

    private var lastPrice = 0.0

    private var isJumpBigStock = false

    private val logTag = "ChartView"

    /**
     * The default 1 is replaced first by the STOCK_TYPE argument and later by onSecTypeLoaded. The
     * literal codes compared against it elsewhere in the class (1, 3, 4, 5, 7 and 8) decide which
     * panels, warrant rows and history records appear.
     */
    private var stockType = 1

    /**
     * Drives configKChart, padChartList, applyChartData and updateTrendInfo. Only requestChartData
     * changes it, so those methods see the period from the most recent request.
     */
    private var period = Period.TREND

    private var usTrendType = USTrendTypeEnum.AllUSTrend

    /**
     * This and the other colour lists resolve lazily because requireContext only works once the
     * fragment is attached. The first access must come after onAttach or it throws
     * IllegalStateException; after that the resolved colours are kept for the fragment's lifetime.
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

    /**
     * initVolumeChart passes these three colours to the RSI config as its line colours.
     */
    private val rsiIndexColors by lazy {
        listOf(
            requireContext().getColor(R.color.stock_rsi_1),
            requireContext().getColor(R.color.stock_rsi_2),
            requireContext().getColor(R.color.stock_rsi_3)
        )
    }

    /**
     * The label colour lambdas pick raiseColor for a value above the previous close, fallColor for
     * one below it, and flatColor when the two are equal.
     */
    val raiseColor by lazy {
        resColor(R.color.stock_raise)
    }

    val fallColor by lazy {
        resColor(R.color.stock_fall)
    }

    /**
     * Ten sp converted to pixels, shared by every axis and highlight label config built below. The
     * context!! throws if the first read happens while the fragment is detached.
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

    /**
     * Also the only colour the K-line left axis uses, because stockChartsKLeftLabelConfig returns
     * flatColor for every value.
     */
    val flatColor by lazy {
        requireContext().getColor(R.color.text_color_gray_06)
    }

    private var expandedChartHeight: Int = 651

    /**
     * padChartList uses this as the target point count for the five-day period, not as a pixel
     * height. With the default 415 and 300 real points, 115 EmptyChartPoints are appended.
     * initStockLayout raises it to 492 for US symbols.
     */
    private var chartHeight: Int = 415

    /**
     * Passed to the chart as chartMinCount.
     */
    private val fixedCount: Int = 10

    private var stockCode: String = ""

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
     * These configs are owned by the fragment. The chart objects are built from them in the init
     * methods, and configKChart and the indicator setup keep changing the same instances
     * afterwards.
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

    private val mBottomIndexBeans by lazy {
        mutableListOf<Any>()
    }

    /**
     * 显示分时弹窗
     */
    private fun showTimeSharingPopup() {
        // popupWindow is only built by showGearPopup, which initStockLayout calls for US symbols,
        // so for other markets the safe call does nothing.
        popupWindow?.showAtAnchorView(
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
        // Unlike the right-hand highlight config, no labelFormatter is set here, so the left
        // highlight label does not show a percentage against the previous close.
        val labelTextSize = textSize
        val bgColor = resColor(R.color.StockViewLabCorloBack)
        val paddingEnd = DensityHelper.dpToPx(context!!, 5f)
        return HighlightLabelConfig(
            backgroundColor = bgColor,
            padding = paddingEnd,
            textSize = labelTextSize
        )
    }

    /**
     * 创建右侧高亮标签配置
     */
    private fun stockChartHighlightLabelRightConfig(): HighlightLabelConfig {
        // preClose is read once, when the config is built, and captured by the formatter. A later
        // change to prevClose only shows after this config is rebuilt by configureMainAxisLabels.
        // With preClose 10 a highlighted value of 10.5 gives "5.00%", and a preClose of 0 gives
        // "0.00%" so there is no division by zero.
        val preClose = if (myChartViewConfig.prevClose == null) 0f else myChartViewConfig.prevClose
        val labelTextSize = textSize
        val bgColor = resColor(R.color.StockViewLabCorloBack)
        val paddingEnd = DensityHelper.dpToPx(context!!, 5f)
        return HighlightLabelConfig(
            backgroundColor = bgColor,
            padding = paddingEnd,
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
    private fun stockChartsKLeftLabelConfig(): KChartConfig.LabelConfig {
        // K-line axis values use two decimals and are all drawn in flatColor, whatever the value,
        // because the colour lambda ignores its input.
        return KChartConfig.LabelConfig(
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
    private fun stockChartsLeftLabelConfig(): KChartConfig.LabelConfig {
        // Unlike the right-hand label configs, the colour lambda reads prevClose on every call, so
        // it follows the current value without a rebuild. With prevClose 10, the value 10.2 gets
        // raiseColor, 9.8 gets fallColor and 10 gets flatColor. With prevClose still 0, every
        // positive price gets raiseColor.
        return KChartConfig.LabelConfig(
            5,
            { value: Float -> String.format("%.2f", value) },
            textSize,
            { value: Float ->
                val close = if (myChartViewConfig.prevClose == null) 0f else myChartViewConfig.prevClose
                if (close != null && value > close) raiseColor
                else if (close != null && value < close) fallColor
                else flatColor
            },
            0f,
            0f,
            0f
        )
    }
	private val TAG: String = ""

	/**
	 * The stock shown, read from STOCK_BASE_BEAN in loadArguments. Many paths dereference it with
	 * !!, so loadArguments must run before any of them.
	 */
	private var stockBean: StockBaseBean? = null

	/**
	 * True while the stock counts as followed. setFocus and onGroupNames set it, and
	 * addToFocusGroup uses it to choose between cancelling the follow and adding one.
	 */
	private var isAllGroup = false

	/**
	 * Kept in a field so the dialog's confirm callback can reach its adapter and footer views.
	 */
	private var mDialog: DialogFundAddFocusInfo? = null

	/**
	 * referencePrice is captured when the config is built, and a PanelHolder event rebuilds the
	 * config. With a positive reference of 20, the value 21 shows "5.00%". With a reference of 0,
	 * the label falls back to the plain price with two decimals, such as "21.00".
	 */
	private fun createRightLabelConfig(): KChartConfig.LabelConfig {
		val myConfig = myChartViewConfig
		val referencePrice = myConfig.prevClose ?: 0f
		return KChartConfig.LabelConfig(
			5,
			{ value: Float ->
				// Percentage change against the reference price when one is set
				if (referencePrice > 0f) {
					String.format("%.2f%%", (value - referencePrice) / referencePrice * 100f)
				} else {
					String.format("%.2f", value)
				}
			},
			textSize,
			{ value: Float ->
				when {
					// referencePrice is already non-null here, so these checks always pass. Values
					// above the reference rise, values below fall, and only an equal value reaches
					// the else branch.
					referencePrice != null && value > referencePrice -> raiseColor
					referencePrice != null && value < referencePrice -> fallColor
					else -> flatColor
				}
			},
			0f,
			0f,
			0f
		)
	}

	/**
	 * The side effect matters: each create*Config method overwrites the shared cycles on the main
	 * config, so whichever index was chosen last decides which cycles the main chart uses. This
	 * one sets the volume cycles, 5 and 10.
	 */
	private fun createVolumeIndexConfig(): VolumeIndexModel {
		myChartViewConfig.cycles = volumeMaCycles
		return VolumeIndexModel()
	}

	/**
	 * Sets the MA cycles 5, 10 and 20. The label formatter maps index 0 to "MA5", 1 to "MA10" and
	 * 2 to "MA20", and any index past the list to plain "MA". kChartZoom also calls this method,
	 * so zooming into hollow candles resets the cycles to the MA cycles as well.
	 */
	private fun createMaIndexConfig(): ChartDataHolder {
		myChartViewConfig.cycles = maCycles

		val maCycleText = "5,10,20"
		return ChartDataHolder().apply {
			cycleText = maCycleText
			labelFormatter = { index: Int -> "MA" + maCycleText.split(",").getOrElse(index) { "" } }
		}
	}

	/**
	 * Switches the shared cycles to macdCycles before returning a fresh MACD model for
	 * setIndexChart.
	 */
	private fun createMacdIndexConfig(): MacdIndexModel {
		myChartViewConfig.cycles = macdCycles
		return MacdIndexModel()
	}

	/**
	 * True only for HK-market stocks whose stockType is 1, 3, 4 or 5. It gates loadWarrantTotal in
	 * loadFollowState and initStockLayout, and the warrant row's visibility.
	 */
	private fun isHkSupported(): Boolean {
		return marketType == MarketType.HK && (stockType == 5 || stockType == 3 || stockType == 1 || stockType == 4)
	}

	/**
	 * Each checkbox adds its sub-chart to stockChartConfig or removes it, then refreshes the chart
	 * view. The chart fields are dereferenced with !!, so initMacdChart, initTimeShare and
	 * initVolumeChart must have run before the user can toggle a box. initChart calls them right
	 * after this method, and the listeners only fire on a later check change.
	 */
	private fun setupIndicatorToggles() {
		(findCachedView(R.id.tvStockViewSetUpVol) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(volumeChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(volumeChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpKDJ) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(kdjChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(kdjChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpMACD) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(macdChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(macdChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
		(findCachedView(R.id.tvStockViewSetUpRSI) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				stockChartConfig.addChart(rsiChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			} else {
				stockChartConfig.removeChart(rsiChart!!)
				(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
			}
		}
	}

	/**
	 * A single HK index tab. The title list must stay the same length and order as the fragment
	 * list, because TabPagerAdapter pairs them by position.
	 */
	private fun setupViewPager() {
		val fragments = mutableListOf<Fragment>(IndexFragment.newInstance(IndexFragment.hkTypeKey))
		val titles = mutableListOf(getString(R.string.type_hk))
		val adapter = TabPagerAdapter(childFragmentManager, fragments).apply {
			setTitles(titles)
		}
		(findCachedView(R.id.vpExpandedIndex) as ViewPager).adapter = adapter
		(findCachedView(R.id.tlSelfIndex) as SlidingTabLayout)
			.setViewPager(findCachedView(R.id.vpExpandedIndex) as ViewPager)
	}

	/**
	 * When the stock is followed, the cancel goes to the "all" group. When it is not followed and
	 * a login session exists, the user picks groups in a dialog; without a session, the code is
	 * added by code alone. The success callbacks onAddStockSuccess and onCancelAttantion then
	 * update the button through setFocus.
	 */
	private fun addToFocusGroup() {
		if (!isAllGroup) {
			val selectedCodes = ArrayList<String>()
			stockBean?.assetId?.let { selectedCodes.add(it) }
			if (AccountHelper.hasLoginSession()) {
				mDialog = DialogFundAddFocusInfo()
				mDialog!!.setListener(object : DismissCallback {
					override fun onConfirm() {
						val dialogAdapter = mDialog!!.adapter
						val footerLayout = dialogAdapter.footerLayout
						val erGroupName = footerLayout.findViewById<EditText>(R.id.et_group_name)
						val cb = footerLayout.findViewById<CheckBox>(R.id.footer_cb)
						// A ticked footer box means "create a new group with this name".
						// setStockName asks the presenter for the group, and onAddGroupSuccessNew
						// adds the stock to it once it exists. The return stops the stock from
						// also going into the groups picked in the list.
						if (cb.isChecked) {
							setStockName(erGroupName.text.toString())
							return
						}
						// When no groups are picked, the stock is added by code only. Otherwise it
						// is added to every picked group.
						val selectedGroups = dialogAdapter.getSelectedGroupIds()
						if (selectedGroups.isEmpty() && !cb.isChecked) {
							presenter.addStocksByCodes(activity, selectedCodes)
						} else if (selectedGroups.isNotEmpty()) {
							presenter.addStocks(activity, selectedGroups, selectedCodes)
						}
					}

					override fun onCancel() {
					}
				})

				// fragmentManager!! throws if the fragment was detached before the user tapped
				// follow.
				mDialog!!.show(fragmentManager!!, "DialogFundAddFocusInfo")
			} else {
				presenter.addStocksByCodes(activity, selectedCodes)
			}
		} else {
			// The "all" group id comes from user preferences. When the preference is missing, the
			// id "-1" is sent to cancelAttention.
			val allGroupId = UserPrefs.getUserInt("group_all_id", -1)
			val codes = ArrayList<String>()
			stockBean?.assetId?.let { codes.add(it) }
			presenter.cancelAttention(activity, allGroupId.toString(), codes)
		}
	}

	/**
	 * The trade screen only opens from onReady, after TradeLoginManager has confirmed a trade
	 * login. activity!! throws if the fragment is detached by the time that happens.
	 */
	private fun openTradeModify() {
		TradeLoginManager.create(activity).checkLogin(object : ReadyListener {
			override fun onReady() {
				TradeModifyActivity.startActivity(activity!!, stockBean?.assetId, stockBean?.stkName, stockType, false)
			}
		})
	}

	/**
	 * Targets the last real point, skipping trailing padding. For entities [A, B, Empty, Empty]
	 * the index is 1, so B gets the new values. If every entity is empty, the index is -1,
	 * getOrNull returns null and nothing changes. All four OHLC values become the same price
	 * because time-sharing bars carry a single price. Volume, average and amount are only set on
	 * ChartBar points.
	 */
	private fun updateLastPoint(price: Float, vol: Long, amount: Long, avg: Float) {
		val points = stockChartConfig.entities
		val index = points.indexOfLast { it !is EmptyChartPoint }
		val point = points.getOrNull(index)
		point?.apply {
			high = price
			low = price
			open = price
			close = price
			(this as? ChartBar)?.turnover = vol
			(this as? ChartBar)?.avgPrice = avg
			(this as? ChartBar)?.amount = amount.toFloat()
			stockChartConfig.replacePoint(index, this)
			(findCachedView(R.id.mMaxBugChartView) as StockChart).refresh()
		}
	}

    private var gearRadioGroup: RadioGroup? = null
    private var popupWindow2: EasyPopup? = null
    private var quotationAdapter: ConstituentFragment? = null
    private var timeBarChart: TimeBarChart? = null
    private var positionFragment: StockPositionFragment? = null
    private val priceStep: Float = 0.01f

    /**
     * Used as an extra count of empty points in padChartList and as an offset on the window
     * indices in applyChartData. With 0, neither has any effect.
     */
    private val klineMinCount = 0

    /**
     * The sheet cannot be hidden, only collapsed or expanded. Tapping the collapsed strip expands
     * the sheet, hides the strip and starts TCAgent page timing. onStateChanged shows the strip
     * and ends timing when collapsed. While dragging, timing starts only if the strip was still
     * visible, so start and end calls stay paired.
     */
    private fun initBottomSheet() {
        var bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.flBottomSheetIndex))
        bottomSheetBehavior.setHideable(false)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setBackgroundResource(R.color.ui_bg_trade_window)

        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
            .setOnClickListener {
                if (bottomSheetBehavior.state !=
                    BottomSheetBehavior.STATE_EXPANDED
                ) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                (requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)).visibility =
                    LinearLayout.INVISIBLE
                TCAgent.onPageStart(context, getString(R.string.self_index_tag));
            }

        requireView().findViewById<ImageView>(R.id.ivShrinkIndex)
            .setOnClickListener(CollapseClickListener(bottomSheetBehavior))

        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)).visibility =
                        LinearLayout.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if ((requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)).visibility != LinearLayout.INVISIBLE) {
                        (requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)).visibility =
                            LinearLayout.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag));
                    }
                }
            }
        })
        setupViewPager()
    }

    /**
     * The order matters. stockChartConfig must exist before setConfig and before initIndexTabs
     * reads its up/decline ratio, and defaultSpacing must be set before the KDJ and MACD setup.
     * initIndexTabs must also create timeBarChart before addChildCharts dereferences it.
     */
    private fun initChart() {
        stockChartConfig = StockChartConfig().apply {
            isScrollEnabled = true
            isScaleEnabled = true
            isHighlightEnabled = true
            gridLineColor = Color.parseColor("#1AEDEDED")
            highlightLineColor = R.color.StockViewLongLinlkCorlor.toColor()
            highlightLineColor = R.color.StockViewLongLinlkCorlor.toColor()
            highlightLineWidth = 0.5f
            backgroundColor = 0
            axisLineColor = 0
            chartMinCount = fixedCount
            bottomPadding = this@NewBaseStockChartModuleFragment.bottomPadding
        }
        val mMaxBugChartView = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        mMaxBugChartView.setConfig(stockChartConfig)

        myChartViewConfig = KChartConfig().apply {
            lineColor = Color.parseColor("#2A63E4")
            kChartType = KChartConfig.KChartType.TimeSharing()
            timeLineFillColors = intArrayOf(Color.parseColor("#1A2A63E4"), Color.parseColor("#1A2A63E4"))
            lineWidth = 3f
            timeLineFillEnabled = true
            showMa = false
            setHeight(50f)
            // Highlight indices can fall outside the entity list while the user drags past the
            // data, and padded EmptyChartPoints carry no values. Both are ignored, so the info
            // panels only ever show real points.
            setOnHighlightListener(object : HighlightListener {
                override fun onHighlight(highlight: HighlightState) {
                    val index = highlight.index
                    val entries = stockChartConfig.entities
                    val size = entries.size

                    if (index >= 0 && index < size) {
                        val entry = entries[index]

                        if (entry is EmptyChartPoint) return

                        if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                            // 分时线
                            updateTrendInfo(entry)
                        } else {
                            updateKLineInfo(entry)
                        }

                    }
                }

                // Claiming the touch stream on the parents of both the chart and the refresh
                // layout keeps the scroll view and pull-to-refresh from taking over a horizontal
                // drag. Only the panel that matches the chart type is shown.
                override fun onDragStart() {
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).parent.requestDisallowInterceptTouchEvent(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).parent.requestDisallowInterceptTouchEvent(true)
                    if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).showPanel()
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hidePanel()
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).showPanel()
                        requireView().findViewById<View>(R.id.clTimeSharing).hidePanel()
                    }
                }

                // Only the refresh layout's parent is released here. The panel fades through
                // hidePanelDelayed instead of disappearing as the finger lifts.
                override fun onDragEnd() {
                    (this@NewBaseStockChartModuleFragment.view?.findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout))?.parent?.
                    requestDisallowInterceptTouchEvent(false)
                    if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).hidePanelDelayed(true)
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hidePanelDelayed(true)
                    }
                }

            })
        }

        // The main price series is drawn from myChartViewConfig, so later changes to that config,
        // such as setIndexChart, appear on the next refresh without a new renderer.
        val kChartRenderer = KChartRenderer(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), myChartViewConfig)


        // The KDJ and MACD setup below read defaultSpacing.
        defaultSpacing = DensityHelper.dp2px(requireContext(), 5f)
        setupIndicatorToggles()
        initIndexTabs()
        initMacdChart()
        initTimeShare()
        initVolumeChart()
        // Only the main chart and the time bar are attached at start. The volume, MACD, KDJ and
        // RSI charts join or leave only through the checkboxes in setupIndicatorToggles.
        stockChartConfig.addChildCharts(kChartRenderer, timeBarChart!!)
    }


    /**
     * Chip distribution is added for types 1, 4 and 8. hideTradeViews adds the PanelFragment for
     * every type. Type 5 gets the constituent list with its title and divider; every other type
     * gets fund flow, with the title and divider hidden.
     */
    private fun updateFundVisibility() {
        if (stockType == 1 || stockType == 4 || stockType == 8) {
            //筹码
            showChipDistribution()
        }

        hideTradeViews()

        if (stockType == 5) {
            requireView().findViewById<AppCompatTextView>(R.id.tvFundTitle).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_link04).visibility = View.VISIBLE
            showStockFund()
        } else {
            showFundTab()
            requireView().findViewById<AppCompatTextView>(R.id.tvFundTitle).visibility = View.GONE
            requireView().findViewById<View>(R.id.iv_link04).visibility = View.GONE
        }
    }

    /**
     * The ConstituentFragment goes into fl_stock_fund, the same container showFundTab uses.
     * updateFundVisibility only ever adds one of the two.
     */
    private fun showStockFund() {
        quotationAdapter = ConstituentFragment.newInstance(
            stockBean?.assetId,
            marketType,
            stockType
        )

        addChildFragment(R.id.fl_stock_fund, quotationAdapter!!)
    }

    private fun showChipDistribution() {
        addChildFragment(
            R.id.fl_chip_distribution,
            ChipDistributionFragment.create(
                stockBean?.stkName,
                marketType,
                stockBean?.assetId,
                stockType
            )
        )
    }

    private fun showFundTab() {
        addChildFragment(
            R.id.fl_stock_fund,
            FundFlowFragment.newInstance(
                marketType,
                stockBean?.assetId,
                StockCodeHelper.getTypeCode(stockType)
            )
        )
    }

    /**
     * Does nothing when the presenter is null. With a session the server answers through
     * onAttentionStatus. Without one, the follow list is the JSON of SelfStockBean stored under
     * NOT_LOGIN_FOLLOW_KEY, and a missing or empty list means not followed. bean!! throws on a
     * null entry in that JSON.
     */
    private fun loadFollowState() {
        val presenter = presenter

        if (presenter != null) {
            presenter.loadHkIndexPanel()

            if (isHkSupported()) {
                presenter.loadWarrantTotal(stockBean?.assetId)
            }

            if (AccountHelper.hasLoginSession()) {
                presenter.checkAttentionStatus(activity,stockBean?.assetId)
            } else {
                var date = UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY")
                val selfStockBeans = JsonUtils.fromJson(
                    date, ArrayList::class.java, SelfStockBean::class.java
                ) as List<SelfStockBean?>?
                var listTrue = mutableListOf<String>()
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    for (bean in selfStockBeans!!) {
                        listTrue.add(bean!!.assetId)
                    }
                }

                if (listTrue.contains(stockBean?.assetId)) {
                    // On the first call after becoming visible, dataLoaded is still false, so
                    // setFocus changes the button without showing a toast.
                    setFocus(true)
                } else {
                    setFocus(false)
                }
            }
        }
    }

    /**
     * The market for the labels is taken from the asset id's suffix, not from marketType. HK sets
     * beforeOpenCount to 334. US sets it to 932, raises chartHeight to 492 and builds the gear
     * popup. These values feed padChartList on the next data callback.
     */
    private fun initStockLayout() {
        resetViews()
        releaseCharts()
        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.HK -> {
                requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text =
                    getString(R.string.time_division)
                beforeOpenCount = 334
            }

            MarketType.US -> {
                requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text =
                    getString(R.string.follow_group_all)
                requireView().findViewById<ImageView>(R.id.ivUSMoer).visibility = View.VISIBLE
                beforeOpenCount = 932
                chartHeight = 492
                showGearPopup()
            }

            else -> {}
        }

        if (isShowPanel) {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.VISIBLE

            // Posting waits until the container has been laid out before the child fragment is
            // placed in it.
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).post {
                showTradeByTradeFragment()
            }
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
        }

        // For special types, the buy/sell panel shows in the US market or when the HK market level
        // is open. Every other type gets false and the panel is hidden.
        val shouldShowBuySell = if (StockCodeHelper.isSpecialType(stockType)) {
            marketType == MarketType.US ||
                    AccountHelper.isHkMarketLevelOpen()
        } else {
            StockCodeHelper.isSpecialMarket(stockType)
            false
        }
        if (shouldShowBuySell) {
            buyAndSellFragment = BuyAndSellFragment.newInstance(
                this.stockBean?.assetId,
                marketType,
                3,
                R.color.ui_bg_content
            )
            // The fragment is kept in buyAndSellFragment so initTradeFragments reuses it instead
            // of creating a second instance.
            addChildFragment(R.id.fl_buy_and_sell, buyAndSellFragment!!)
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_buy_and_sell).visibility = View.GONE
            requireView().findViewById<View>(R.id.iv_link02).visibility = View.GONE
        }

        // Type 5 has no trade entry, so the trade button and its separator are hidden.
        if (stockType == 5) {
            requireView().findViewById<TextView>(R.id.tvTrade).visibility = View.GONE
            requireView().findViewById<View>(R.id.vvvvv).visibility = View.GONE
        }

        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.US -> {
                timeBarConfig.type = TimeBarConfig.Type.AllDay()
            }

            else -> {}
        }

        if (isHkSupported()) {
            presenter.loadWarrantTotal(stockBean?.assetId)
        }

        // The warrant row shows for warrants (type 4) and for HK-supported types. The divider
        // follows the same flag.
        val showWarrant = isWarrant() || isHkSupported()

        requireView().findViewById<RelativeLayout>(R.id.rlWarrant).visibility =
            if (showWarrant) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.iv_link03).visibility =
            if (!showWarrant) View.GONE else View.VISIBLE
    }

    // 分时图数据条数
    private var beforeOpenCount = 1
    /**
     * The timeSharing, K-line and chart-initialized flags are plain booleans that start as false.
     */
    private var isTimeSharingLoaded: Boolean = false
    private var isKLineLoaded: Boolean = false
    private var isChartInitialized: Boolean = false

    // 切换到K线周期（日、周、月、季、年）后需要重绘一次
    private var needsKlineRedraw = false
    private var isLoadingMore: Boolean = false
    /**
     * Reads the 120 held by maxVisibleCountLazy. The KDJ config uses it as its maximum visible
     * item count.
     */
    private val maxVisibleCount: Int
        get() = maxVisibleCountLazy.value
    /**
     * Turns [9, 3, 3] into a DoubleArray, so initTimeShare's value[0].toInt() gets 9 back.
     */
    private val kdjCycles: Lazy<DoubleArray> = lazy {
        kdjCyclesLazy.value.map { it.toDouble() }.toDoubleArray()
    }
    /**
     * Reads the 1 held by barSpacingLazy. The time bar uses it as its bar spacing.
     */
    private val barSpacing: Int
        get() = barSpacingLazy.value

    /**
     * Not the shown stock's own id. The sticky StockInfoEvent handler fills it from the event's
     * stockName when the event's code matches this stock. The warrant button and
     * cancelPendingRequest use it.
     */
    private var assetId: String? = null
    /**
     * The selected US session. The gear popup and LevelEvent change it, every switchChartType call
     * sends it, and configKChart maps it to a time bar type for the trend period.
     */
    private var trendType = USTrendTypeEnum.BeforeMarketTrend
    private var focusInfoDialog: DialogFundAddFocusInfo? = null

    private var showTimeShareBottomView = false
    private var showTimeShareTop1View = false
    private var showTimeShareTop2View = false

    /**
     * Created by initMacdChart, initTimeShare and initVolumeChart, then dereferenced with !! by
     * the indicator checkboxes.
     */
    private var macdChart: MacdChart? = null
    private var kdjChart: KdjChart? = null
    private var rsiChart: RsiChart? = null
    /**
     * A notNull delegate, so reading it before initChart assigns it throws IllegalStateException.
     */
    private var defaultSpacing: Float by Delegates.notNull()

    /**
     * createVolumeIndexConfig assigns this list to the main config's cycles.
     */
    private val volumeMaCycles: List<Int> by lazy { listOf(5, 10) }

    /**
     * MACD uses cycles of 12, 26 and 9 (fast, slow and signal).
     */
    private val macdCycles: List<Int> by lazy { listOf(12, 26, 9) }

    /**
     * 初始化KDJ指标图
     */
    private fun initTimeShare() {
        // The KDJ sub-chart reads its page size (60), its visible-item limit (120) and its grid
        // line count (4) from the lazy constants. defaultSpacing, 5 dp, is used for the axis
        // padding on both ends and for the right label padding. The left label padding is a raw 50
        // pixels.
        kdjChart = KdjChart(
            requireView().findViewById(R.id.mMaxBugChartView),
            kdjChartConfig
        )
        val config = kdjChartConfig
        config.setPageSize(pageSize)
        val scaleFactor = scaleFactor
        val textColor = getColorForText(R.color.StockViewLabCorloBack)
        config.setHighlightLabel(
            HighlightLabelConfig(
                textColor = textColor,
                padding = DensityHelper.dip2pxf(context!!, 5F),
                scaleFactor = scaleFactor
            )
        )
        // The KDJ period N is the first of the KDJ cycles (9, 3, 3).
        config.setCycles(kdjCycles.value[0].toInt())
        config.setMaxVisibleItems(maxVisibleCount)
        config.setCrossLines(gridLines)
        config.setMaxAxisYValue(defaultSpacing)
        config.setMinAxisYValue(defaultSpacing)
        config.setRightLabelPadding(defaultSpacing)
        config.setLeftLabelPadding(50F)
    }

    /**
     * 初始化MACD指标图
     */
    private fun initMacdChart() {
        // The MACD page size comes from candleWidth, while the KDJ one comes from pageSize; both
        // hold 60. The right label padding is the 10 dp axisPadding, and the axis shows 2 labels.
        macdChart = MacdChart(
            requireView().findViewById(R.id.mMaxBugChartView),
            macdChartConfig
        )
        val config = macdChartConfig
        config.setPageSize(candleWidth)
        val scaleFactor = scaleFactor
        val textColor = getColorForText(R.color.StockViewLabCorloBack)
        config.setHighlightLabel(
            HighlightLabelConfig(
                textColor = textColor,
                padding = DensityHelper.dip2pxf(context!!, 5F),
                scaleFactor = scaleFactor
            )
        )
        config.setCrossLines(gridLines)
        config.setLabelCount(labelCount)
        config.setRightLabelPadding(axisPadding.toFloat())
        config.setMaxAxisYValue(defaultSpacing)
        config.setMinAxisYValue(defaultSpacing)
        config.setTopAxisYPadding(0.5f)
        config.setLeftLabelPadding(50f)
    }

    /**
     * 创建图表数据presenter并绑定当前页面
     */
    private fun initChartPresenter() {
        // The presenter reads marketType and stockBean when it is built, so loadArguments must run
        // first; initLayout keeps that order. Registering this fragment as callback is how
        // onSuccess, onFaild and the update*Data methods get called.
        chartPresenter = StockChartPresenter(
            context,
            marketType,
            stockBean
        )
        chartPresenter!!.setCallback(this)
    }

    /**
     * 加载交易面板
     */
    private fun hideTradeViews() {
        // Adds the PanelFragment into fl_stock_h_pe, with the name, market, asset id and stock
        // type.
        addChildFragment(
            R.id.fl_stock_h_pe, PanelFragment.newInstance(
                stockBean?.stkName,
                marketType,
                stockBean?.assetId,
                stockType
            )
        )
    }

    /**
     * 初始化成交量图表配置
     */
    private fun initVolumeChart() {
        // Assigns the lateinit volumeChart, which the volume checkbox needs. Bars are 1 pixel wide
        // (minBarWidth). Highlight labels and values show the plain number through toString.
        val chartView = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart =
            VolumeChartView(chartView, volumeChartConfig)
        volumeChartConfig.barWidth = minBarWidth.toFloat()
        volumeChartConfig.highlightLabelConfig =
            HighlightLabelConfig(
                backgroundColor = colorOf(R.color.StockViewLabCorloBack),
                padding = DensityHelper.dp2px(context!!, 5f),
                scaleFactor = scaleFactor,
                labelFormatter = { value -> value.toString() },
            )

        volumeChartConfig.lineWidth = DensityHelper.dp2px(context!!, 1f)
        volumeChartConfig.volumeType = VolumeChartConfig.VolumeType.Solid()
        volumeChartConfig.valueFormatter = { value -> value.toString() }
        volumeChartConfig.setHeight(50f)
        volumeChartConfig.maLineColor = colorOf(R.color.stock_ma1)
        // The RSI chart the RSI switch adds, made here as the K-line setup expects.
        rsiChartConfig = RsiChartConfig().apply {
            setLineColors(rsiIndexColors)
            setHeight(50f)
        }
        rsiChart = RsiChart(chartView, rsiChartConfig!!)
    }

    /**
     * 记录浏览历史，类型7、8不记录
     */
    private fun addSkimRecord(type: String) {
        // The local copy shadows the field. onSecTypeLoaded calls this once the server type is
        // known, so the check uses that type and not the argument's type.
        val stockType = stockType
        if (stockType != 8 && stockType != 7) {
            SkimHistory.addSkim(stockBean?.stkName, stockBean?.assetId, type)
        }
    }

    /**
     * Pulling down is allowed when isRefreshEnable() says so, but the listener only ends the
     * refresh animation; no data is requested from it.
     */
    private fun initRefreshLayout() {
        val layout = requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout)
        layout.setEnableRefresh(isRefreshEnable())
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).setOnRefreshListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).finishRefresh()
        }
    }

    /**
     * Each call builds a new popup with the PE icon layout and replaces popupWindow2, which
     * showPopupAtChart anchors to the chart frame.
     */
    private fun resetViews() {
        val popup = EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
        popup.apply()
        popupWindow2 = popup
    }

    /**
     * 根据当前周期配置K线图与时间轴
     */
    private fun configKChart() {
        // Sets the count settings, candle style, time bar type and axis labels for the current
        // period, so it must run after initChart has built both configs. The trend periods use a
        // line chart with main-axis labels on both sides. K-line periods use hollow candles and
        // left-only labels.
        when (period) {
            Period.TREND -> {
                stockChartConfig.displayInTotalCount = 1
                stockChartConfig.currTotalCount = 1
                myChartViewConfig.kChartType = KChartConfig.KChartType.LINE()
                // Conversion is turned on only when stockType is 1.
                myChartViewConfig.isConversion = stockType == 1
                myChartViewConfig.setStockMainKeParam(null)

                // HK uses the one-day HK time bar, and US maps trendType to its session type. Any
                // other market keeps whatever time bar type was set before.
                when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
                    MarketType.HK -> {
                        timeBarConfig.setType(TimeBarConfig.Type.HKOneDay())
                    }

                    MarketType.US -> {
                        when (trendType) {
                            USTrendTypeEnum.AfterHoursTrend -> {
                                timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
                            }

                            USTrendTypeEnum.OnThePlateTrend -> {
                                timeBarConfig.setType(TimeBarConfig.Type.OnThePlate())
                            }

                            USTrendTypeEnum.BeforeMarketTrend -> {
                                timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())

                            }

                            USTrendTypeEnum.AllUSTrend -> {
                                timeBarConfig.setType(TimeBarConfig.Type.AllDay())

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
                // The five-day view hides the trade-by-trade container. The K-line branch below
                // hides it as well, together with the bottom strip.
                val tradeByTradeLayout = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                tradeByTradeLayout.visibility = View.GONE
                timeBarConfig.setType(TimeBarConfig.Type.FiveDays())
                configureMainAxisLabels()
            }

            Period.KLINE_DAY, Period.KLINE_WEEK, Period.KLINE_MONTH, Period.KLINE_SEASON, Period.KLINE_YEAR -> {
                stockChartConfig.displayInTotalCount = 8
                stockChartConfig.currTotalCount = 0
                myChartViewConfig.kChartType = KChartConfig.KChartType.HOLLOW().apply {
                    labelConfig = KChartConfig.LabelConfig(
                        { it.toString() },
                        getColorForText(R.color.StockViewLabCorloBack),
                        scaleFactor,
                        3.0F,
                        30.0F
                    )
                }
                myChartViewConfig.isConversion = false
                val tradeByTradeLayout = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                tradeByTradeLayout.visibility = View.GONE
                val timeShare = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                timeShare.visibility = View.GONE
                myChartViewConfig.isConversion = true
                myChartViewConfig.setStockMainKeParam(ChartDataHolder())

                // Every K-line period gets an identity zoom step, so the same kind of NMonth type
                // serves day through year.
                val month = TimeBarConfig.Type.NMonth()
                when (period) {
                    Period.KLINE_DAY -> month.setZoomStep { it }
                    Period.KLINE_WEEK -> month.setZoomStep { it }
                    Period.KLINE_MONTH -> month.setZoomStep { it }
                    Period.KLINE_SEASON -> month.setZoomStep { it }
                    Period.KLINE_YEAR -> month.setZoomStep { it }
                    else -> {

                    }
                }
                timeBarConfig.setType(month)

                // One NMonth instance goes to the main, volume, KDJ, MACD and RSI configs, so
                // every sub-chart uses the same data type. RSI is skipped if initVolumeChart has
                // not run yet.
                val nMonth = timeBarConfig.type as TimeBarConfig.Type.NMonth
                myChartViewConfig.setNDataType(timeBarConfig.type as TimeBarConfig.Type.NMonth)
                volumeChartConfig.setNDataType(nMonth)
                kdjChartConfig.setNDataType(nMonth)
                macdChartConfig.setNDataType(nMonth)
                rsiChartConfig?.setNDataType(nMonth)
                configureKLineAxisLabels()
            }

            else -> {

            }
        }

        resetCharts()

    }

    /**
     * K-line charts get left labels and a left highlight only. Both right-side configs are set to
     * null, so no percentage column appears.
     */
    private fun configureKLineAxisLabels() {
        myChartViewConfig.leftLabelConfig = stockChartsKLeftLabelConfig()
        myChartViewConfig.rightLabelConfig = null
        myChartViewConfig.leftHighlightLabelConfig = createLeftHighlightConfig()
        myChartViewConfig.rightHighlightLabelConfig = null
    }

    /**
     * Trend periods get both sides. The right labels and the right highlight capture prevClose at
     * this moment, as their builders describe.
     */
    private fun configureMainAxisLabels() {
        myChartViewConfig.leftLabelConfig = stockChartsLeftLabelConfig()
        myChartViewConfig.rightLabelConfig = createRightLabelConfig()
        myChartViewConfig.leftHighlightLabelConfig = createLeftHighlightConfig()
        myChartViewConfig.rightHighlightLabelConfig = stockChartHighlightLabelRightConfig()
    }
    /**
     * Builds timeBarChart, which initChart dereferences right after. The up/decline ratio comes
     * from stockChartConfig, so that config must already exist. The horizontal padding is the 16
     * dp leftPadding.
     */
    private fun initIndexTabs() {
        val mMaxBugChartView =
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        timeBarChart = TimeBarChart(mMaxBugChartView, timeBarConfig)
        timeBarConfig.apply {
            setBarSpace(barSpacing)
            setUpDeclineRatio(stockChartConfig.getUpDeclineRatio())
            setBackgroundColor(
                ViewExt.getColorValue(
                    R.color.StockViewLabCorloBack
                )
            )
            setTextColor(
                ViewExt.getColorValue(
                    R.color.StockViewLabTextCorlo
                )
            )
            setTextSize(textSize)
            setTextMargin(scaleFactor)
            setHorizontalPadding(leftPadding.toFloat())

        }
    }
    private var popup: EasyPopup? = null
    private var tradeFragment: TradeModifyFragment? = null
    /**
     * Set from PanelHolder events and used by updateTrendInfo for the one-day change. It stays 0
     * until the first panel arrives.
     */
    private var prevClose = 0.0
    private var completeFragment: TradeCompleteFragment? = null


    /**
     * Asks the presenter to create a group with this name. onAddGroupSuccessNew then adds the
     * stock to the new group.
     */
    private fun setStockName(stockName: String?) {
        presenter.addSelfGroup(getActivity(), stockName)
    }

    /**
     * Wires every tap on the page. The four trade tabs dereference fragments that only
     * initTradeFragments creates, so a tab tapped before populateFundAccount has run throws. The
     * tabs commit with commitAllowingStateLoss, so a tap after the state is saved does not throw.
     */
    private fun initClickListeners() {
        // An empty listener still makes the strip clickable, so taps on it are consumed.
        requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
            .setOnClickListener { }
        requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView)
            .setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
            )
        // The file name joins the stock name and the current milliseconds, so repeated shares do
        // not overwrite each other. TCAgent logs the share once the share call returns.
        requireView().findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener {
            val bitmap = ShareUtils.captureScreen(activity)
            ShareUtils.saveAndShareImage(
                activity,
                requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView),
                bitmap,
                "${stockBean?.stkName}${System.currentTimeMillis()}.png",
                stockBean?.stkName, true
            )
            onShareCompleted(this)

        }


        requireView().findViewById<TextView>(R.id.tvOpenDetail).setOnClickListener {

            // An account that is not opened, or is cancelled, gets the open-account dialog.
            // Otherwise the tap routes to the tip's link, and nothing happens until showOpenTip
            // has stored a tip.
            if (!AccountHelper.isAccountOpened() || AccountHelper.isAccountCancelled()) {
                TradeLoginManager(context!!).showOpenAccountDialog()
            } else {
                if (tipBean != null) {
                    AccountHelper.routeToTrade(activity, tipBean!!.url, tipBean!!.title)
                }

            }


        }
        // For a warrant, the search needs the related id from the sticky StockInfoEvent, and the
        // tap is ignored until it arrives. Other stocks search with their own asset id.
        requireView().findViewById<TextView>(R.id.tvBuyWarrant).setOnClickListener {
            if (isWarrant()) {
                if (TextUtils.isEmpty(assetId)) return@setOnClickListener
            }
            SearchWarrantActivity.startActivity(
                activity,
                if (isWarrant()) assetId else stockBean?.assetId,
                true,
                true, true, true, true
            )
        }
        requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    myChartViewConfig.setVwapShown(true)
                } else {
                    myChartViewConfig.setVwapShown(false)
                }
            }
        // Each index button installs a new index model, and through the create methods it also
        // replaces the shared cycles: A is volume, B is MACD and C is MA. The chart is then
        // refreshed.
        requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01)
            .setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.rbChartViewIndexA -> {
                        myChartViewConfig.setIndexChart(
                            createVolumeIndexConfig()
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    R.id.rbChartViewIndexB -> {
                        myChartViewConfig.setIndexChart(
                            createMacdIndexConfig()
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    R.id.rbChartViewIndexC -> {
                        myChartViewConfig.setIndexChart(
                            createMaIndexConfig()
                        )
                        requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
                            .refresh()
                    }

                    else -> {
                    }
                }
            }


        requireView().findViewById<TextView>(R.id.tvTrade).setOnClickListener {
            openTradeModify()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlFocus).setOnClickListener {

            addToFocusGroup()

        }
        requireView().findViewById<TextView>(R.id.tvTabTrade).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.replace(
                R.id.frameTrade,
                tradeFragment!!,
                "trade"
            )
            beginTransaction.commitAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvTabPosition).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.frameTrade,
                positionFragment!!,
                "position"
            )
            transaction.commitAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvTabOrder).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = true
            val transaction = childFragmentManager.beginTransaction()


            transaction.replace(
                R.id.frameTrade,
                tradeUnCompleteFragment!!,
                "unComplete"
            )
            transaction.commitAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvTabHistory).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = true
            requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
            requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false
            val beginTransaction =
                childFragmentManager.beginTransaction()
            beginTransaction.replace(
                R.id.frameTrade,
                completeFragment!!,
                "history"
            )
            beginTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Clears and refills the same list instance instead of assigning a new one, so a view already
     * handed indexBeans keeps seeing current data.
     */
    private fun setIndexList(list: List<IndexBean>) {
        indexBeans.clear()
        indexBeans.addAll(list)
    }

    /**
     * Reuses a fragment already registered under the tag, so the trade-by-trade screen is not
     * duplicated after recreation. marketType!! and stockBean!! must be set when a new one is
     * built.
     */
    private fun showTradeByTradeFragment() {


        if (childFragmentManager.findFragmentByTag("tradeByTradeFragment") == null) {
            tradeByTradeFragment = TradeByTradeParentFragment.newInstance(
                marketType!!,
                stockBean!!.assetId,
                stockType,
                false
            )
        } else {
            tradeByTradeFragment =
                childFragmentManager.findFragmentByTag("tradeByTradeFragment") as TradeByTradeParentFragment
        }
        replaceChildFragment(
            R.id.flContainer,
            tradeByTradeFragment,
            "tradeByTradeFragment"
        )
    }

    // Marks the first point of each new day so its date label is drawn
    private fun formatDateLabels(points: MutableList<ChartPoint>): MutableList<ChartPoint> {
        // One Date object is reused and only its time changes. The first point always gets
        // labelType 2, because lastDateString starts empty. For points on day A, day A and day B,
        // indices 0 and 2 are labelled. Only month and day are compared, in the device time zone.
        val dateFormat = SimpleDateFormat("MM/dd")
        val date = Date()


        var lastDateString = ""



        points.forEachIndexed { index, point ->
            date.time = point.timestamp
            val dateString = dateFormat.format(date)


            if (dateString != lastDateString) {
                point.labelType = 2
                lastDateString = dateString
            }
        }


        return points
    }

    /**
     * Builds the fragments the trade tabs swap in, reusing the buy/sell fragment if
     * initStockLayout already made one. stockBean?.assetId!! throws when there is no asset id. The
     * OrderParams post is sticky, so order screens that register later still receive the fund
     * account.
     */
    private fun initTradeFragments() {
        tradeFragment = TradeModifyFragment.newInstance(
            stockBean?.assetId,
            stockBean?.stkName, stockType, false

        )
        if (buyAndSellFragment == null)
            buyAndSellFragment = BuyAndSellFragment.newInstance(
                stockBean?.assetId, marketType, 3, R.color.ui_bg_content
            )
        tradeFragment!!.setBuyAndSellFragment(buyAndSellFragment!!)
        positionFragment = StockPositionFragment.newInstance(
            1,
            MarketType.toCode(marketType),
            stockBean?.assetId!!
        )

        tradeUnCompleteFragment = TradeUnCompleteFragment.newInstanceWithAsset(
            MarketType.toCode(marketType),
            stockBean?.assetId
            , 1, false
        )
        completeFragment = TradeCompleteFragment.newInstanceWithAssetId(
            MarketType.toCode(marketType),
            stockBean?.assetId
            , 1, false
        )
        EventBus.getDefault().postSticky(
            OrderParams(
                1101,
                presenter.fundAccount,
                1
            )
        )
    }
    /**
     * Assigned in initVolumeChart. The volume checkbox reads it.
     */
    private lateinit var volumeChart: VolumeChartView
    private lateinit var tradePositionFragment: StockPositionFragment
    private lateinit var tradeHistoryFragment: TradeCompleteFragment
    private val lazyDataFormatter = lazy {
        DecimalFormat("##0.00")  // 有3个0的
    }

    private var isThrottled = false
    private var isThrottlePending = false

    /**
     * 按当前周期用空数据点补齐图表数据
     */
    private fun padChartList(dataList: List<ChartPoint>):List<ChartPoint>{
        // Appends EmptyChartPoints so the chart keeps its full width before data fills it; the
        // input list is copied, not changed. Trend pads to beforeOpenCount: 200 HK points with 334
        // get 134 empty points. Five-day pads to chartHeight. K-line periods pad to 25, then add
        // klineMinCount more. Longer lists are left as they are.
        val mutableList = dataList.toMutableList()
        when (period) {
            Period.TREND -> {
                if (isHkMarket()) {
                    if (mutableList.size < beforeOpenCount) {
                        val addCount = beforeOpenCount - mutableList.size
                        repeat(addCount) {
                            mutableList.add(EmptyChartPoint())
                        }
                    }
                } else {
                    if (mutableList.size < beforeOpenCount) {
                        val addCount = beforeOpenCount - mutableList.size
                        repeat(addCount) {
                            mutableList.add(EmptyChartPoint())
                        }
                    }
                }
            }

            Period.TREND_FIVE -> {
                if (mutableList.size < chartHeight) {
                    val addCount = chartHeight - mutableList.size
                    repeat(addCount) {
                        mutableList.add(EmptyChartPoint())
                    }
                }
            }

            Period.KLINE_DAY,
            Period.KLINE_WEEK,
            Period.KLINE_MONTH,
            Period.KLINE_SEASON,
            Period.KLINE_YEAR -> {
                if (mutableList.size < 25) {
                    val addCount = 25 - mutableList.size
                    repeat(addCount) {
                        mutableList.add(EmptyChartPoint())
                    }
                }
                val minCount = klineMinCount
                repeat(minCount) {
                    mutableList.add(EmptyChartPoint())
                }
            }

            else -> {}
        }
        return mutableList
    }


    // 初始化分时档位弹窗
    private fun showGearPopup() {
        popupWindow = EasyPopup.create().apply {
            setContentView(this@NewBaseStockChartModuleFragment.context, R.layout.stockmarket_grear_popup_layout)
            setFocusAndOutsideEnable(true)
            apply()
        }
        gearRadioGroup = popupWindow?.findViewById<RadioGroup>(R.id.mUSPOPRadioGroup)
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear1)?.setOnClickListener {
            popupWindow?.dismiss()
            trendType = USTrendTypeEnum.BeforeMarketTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_before_opening)
            beforeOpenCount = 330
            // 更新数据时候刷新数据
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.BeforeMarket()
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear2)?.setOnClickListener {
            popupWindow?.dismiss()
            trendType = USTrendTypeEnum.OnThePlateTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_opening)
            beforeOpenCount = 390
            // 更新数据时候刷新数据
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.OnThePlate()
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear3)?.setOnClickListener {
            popupWindow?.dismiss()
            trendType = USTrendTypeEnum.AfterHoursTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_after_opening)
            beforeOpenCount = 240
            // 更新数据时候刷新数据
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.AfterHours()
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
        }
        popupWindow?.findViewById<RadioButton>(R.id.tv_gear4)?.setOnClickListener {
            popupWindow?.dismiss()
            trendType = USTrendTypeEnum.AllUSTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.follow_group_all)
            beforeOpenCount = 960
            // 更新数据时候刷新数据
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.type = TimeBarConfig.Type.AllDay()
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).notifyChanged()
        }
    }


    /**
     * Only type 4 counts as a warrant.
     */
    private fun isWarrant(): Boolean {
        return stockType == 4
    }

    /**
     * 用新数据替换图表末尾的数据点
     *
     * @param dataList 新增的数据列表
     * @param stockConfig 图表配置
     * @param chartView 需要刷新的图表
     */
    private fun updateChartData(
        dataList: List<ChartPoint>,
        stockConfig: StockChartConfig,
        chartView: StockChart,
       ) {
        // 找到最后一个非空数据点之后的位置
        var lastValidIndex = stockConfig.entities.size - 1
        // Walks back over trailing EmptyChartPoints and stops one past the last real point. For
        // [A, B, Empty, Empty] it stops at 2. An empty list, or one with no real point, gives 0.
        while (true) {
            if (lastValidIndex < 0) {
                lastValidIndex = 0
                break
            }
            if (stockConfig.entities[lastValidIndex] !is EmptyChartPoint) {
                lastValidIndex++
                break
            }
            lastValidIndex--
        }
        // Removes one entity per incoming point, starting from the end, then inserts the new
        // points after the last real one, so the list length stays the same. With [A, B, Empty,
        // Empty] and one new point N, index 3 is removed and N goes in at 2, giving [A, B, N,
        // Empty]. Nothing changes when the insertion index is past beforeOpenCount.
        if (lastValidIndex >= 0 && beforeOpenCount >= lastValidIndex) {
            // 从当前数据范围的最后一个点（可能是空点）开始替换
            val startIndex = stockConfig.entities.size - 1

            // 确保从startIndex开始替换n个数据点
            val totalPoints = stockConfig.entities.size

            val endIndex = totalPoints - dataList.size

            for (i in startIndex downTo endIndex) {
                stockConfig.removeEntity(i)
                if (stockConfig.entities.isEmpty())  break

            }
            stockConfig.addEntities(lastValidIndex, dataList)
            chartView.notifyChanged()
        }
    }


    /**
     * Compares the marketType argument, whereas initStockLayout derives the market from the asset
     * id's suffix.
     */
    private fun isHkMarket(): Boolean {
        return  MarketType.HK == marketType
    }
    /**
     * Only K-line periods react to zoom. At 0.5 or below the candles turn solid, with no value
     * label and a right offset. At 0.6 or above they turn hollow again and show MA labels. Between
     * 0.5 and 0.6 nothing changes, so small pinch jitter does not flip the style back and forth.
     */
    private fun kChartZoom() {

        stockChartConfig.addOnScaleListener { scaleValue ->
            // 监听缩放事件
            if ( period == Period.KLINE_DAY || period == Period.KLINE_WEEK ||period == Period.KLINE_MONTH ||period == Period.KLINE_SEASON ||period == Period.KLINE_YEAR ) {
                if (scaleValue <= 0.5f ) {
                    if (myChartViewConfig.kChartType !=  KChartConfig.KChartType.SOLID()) {

                        myChartViewConfig.kChartType = KChartConfig.KChartType.SOLID()
                        myChartViewConfig.valueLabel = null
                        myChartViewConfig.showValueLabel = false

                        myChartViewConfig.rightOffset = rightPadding
                    }
                }
                if (scaleValue  >= 0.6f ) {
                    if (myChartViewConfig.kChartType !=  KChartConfig.KChartType.HOLLOW()) {
                        myChartViewConfig.kChartType = KChartConfig.KChartType.HOLLOW().apply {
                            labelConfig = KChartConfig.LabelConfig(
                                { value -> value.toString() },
                                colorOf(R.color.StockViewLabCorloBack),
                                scaleFactor,
                                3f,
                                30f
                            )
                        }
                        myChartViewConfig.valueLabel = createMaIndexConfig()
                        myChartViewConfig.showValueLabel = true

                    }
                }
            }
        }
    }
    /**
     * Ignores ids other than this stock's, and stockBean!! throws when it is null. Posting through
     * tvLoading runs the request on the main thread after the current frame. position is the
     * period index that requestChartData maps.
     */
    private fun onAssetPriceUpdate(position: Int, assetId: String) {
        if (TextUtils.isEmpty(assetId) || assetId != stockBean!!.getAssetId()) {
            return
        }


        requireView().findViewById<TextView>(R.id.tvLoading).post { requestChartData(position, false)

        }
    }
    private fun showPopupAtChart() {
        popupWindow2?.showAtAnchorView(
            view?.findViewById<ConstraintLayout>(R.id.fl_StockView),
            3,
            0, 38, 10
        )
    }
    private fun isLargeStockType(): Boolean {
        return stockType == 4 || stockType == 3
                || stockType == 1
    }


    /**
     * 查找第一个空白点之前的数据点
     */
    private fun findPreviousDataPoint(chartConfig: StockChartConfig): ChartPoint? {
        // Returns the point just before the first EmptyChartPoint. [A, B, Empty] gives B. A list
        // with no padding, or one that starts with padding, gives null, and updateTimeSharingData
        // then skips its comparison.
        var currentIndex = 0
        chartConfig.entities.forEach { point ->
            if (point is EmptyChartPoint) {
                if (currentIndex > 0) {
                    return chartConfig.entities[currentIndex - 1]
                }
            }
            currentIndex++
        }
        return null
    }


    /**
     * Reloads the warrant total for the id received from StockInfoEvent, and does nothing while
     * that id is still empty.
     */
    private fun cancelPendingRequest() {
        if (!TextUtils.isEmpty(assetId)) {
            presenter.loadWarrantTotal(assetId)
        }
    }






    /**
     * 请求分时子K线数据
     */
    private fun requestChartData(periodType: Int, refresh: Boolean) {
        // Returns quietly without a presenter, a stock bean or an asset id. The loading text is
        // not clickable while the request runs, and onFaild makes it tappable again for a retry.
        // Indices 1 to 7 map to the periods; any other value keeps the current period and requests
        // it again.
        chartPresenter?: return
        stockBean?: return
        //判断assetId是否为空
        if (TextUtils.isEmpty(stockBean?.assetId)) {
            return
        }
        //请求期间禁止点击加载提示
        requireView().findViewById<TextView>(R.id.tvLoading).setText(R.string.quotation_loading)
        requireView().findViewById<TextView>(R.id.tvLoading).isClickable = false
        when(periodType){
            1 ->{
                period = Period.TREND
            }
            2 ->{
                period = Period.TREND_FIVE
            }
            3 ->{
                period = Period.KLINE_DAY
            }
            4 ->{
                period = Period.KLINE_WEEK
            }
            5 ->{
                period = Period.KLINE_MONTH
            }
            6 ->{
                period = Period.KLINE_SEASON
            }
            7 ->{
                period = Period.KLINE_YEAR
            }
        }
        chartPresenter!!.switchChartType(period!!.type, trendType, null)

    }

    /**
     * Open, high and low are coloured against the point's own prevClose. With close 11 and
     * prevClose 10, the change is 1 and the rate is 10 before formatting. The rate uses float
     * division, so a zero prevClose yields Infinity or NaN rather than an exception.
     */
    private fun updateKLineInfo(point: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvKTime).text =
            DateUtils.formatWeekday(point.time, if (LocaleUtils.isEnglish()) Locale.ENGLISH else null)
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).text =
            PriceFormatter.format(point.open)
        requireView().findViewById<AppCompatTextView>(R.id.tvKOpenPriceValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(point.open.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue).text =
            PriceFormatter.format(point.close)
        requireView().findViewById<AppCompatTextView>(R.id.tvKVolumeValue).text =
            StockFormatUtils.formatLargeAmount(point.volume.toLong())
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue).text =
            PriceFormatter.format(point.high)
        requireView().findViewById<AppCompatTextView>(R.id.tvKHighestValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(point.high.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).text =
            PriceFormatter.format(point.low)
        requireView().findViewById<AppCompatTextView>(R.id.tvKLowestValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(point.low.toDouble()),
                NumberUtils.normalize(point.prevClose.toDouble())
            )
        val quoteChange: Float = point.close - point.prevClose
        val quoteChangeRate = (point.close - point.prevClose) / point.prevClose * 100
        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue).text =
            PercentUtils.formatStringDecimal(quoteChangeRate.toString(), 2, true) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvKQuoteChangeValue).textColor = StockColors.getTrendColorFor(NumberUtils.normalize(quoteChange.toDouble()), 0.0)
        requireView().findViewById<AppCompatTextView>(R.id.tvKClosingPriceValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(quoteChange.toDouble()),
                0.0
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverValue).text =
            PercentFormatter.format(point.turnover)
        requireView().findViewById<AppCompatTextView>(R.id.tvKTurnoverRateValue).text =
            PriceFormatter.format(point.turnoverRate, 2) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue).text =
            PriceFormatter.format(point.changeAmount)
        requireView().findViewById<AppCompatTextView>(R.id.tvKChangeAmountrValue).textColor = StockColors.getTrendColorFor(NumberUtils.normalize(point.changeAmount.toDouble()), 0.0)
    }


    /**
     * Outside HK a suffix string follows the time. open is used as the price because every OHLC
     * value of a trend bar is the same. With open 10.5 and prevClose 10 the ratio is 0.05. The
     * five-day period measures against the presenter's extendedClose instead. Turnover is volume
     * times price.
     */
    private fun updateTrendInfo(point: ChartPoint) {
        requireView().findViewById<AppCompatTextView>(R.id.tvtstTime).text = if(!isHkMarket()){
            DateUtils.formatHourMinute(point.time)+getString(R.string.key086)
        }else{
            DateUtils.formatHourMinute(point.time)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValues).text = StockFormatUtils.formatShareCount(point.volume.toLong())
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).text = PercentUtils.formatByType(point.open.toDouble(), stockBean!!.stkType)
        val quoteChangeRate = if(period == Period.TREND){
            ((point.open - prevClose)/prevClose).toFloat()
        }else{
            ((point.open - chartPresenter!!.extendedClose)/chartPresenter!!.extendedClose)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).text =
            PercentUtils.formatSignedPercent(quoteChangeRate.toDouble())
        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text =
            PercentUtils.formatSignedPrice(
                point.open.toDouble() - (if(period == Period.TREND) prevClose else chartPresenter!!.extendedClose.toDouble()),
                stockBean!!.stkType
            )

        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePricesValues).text = point.avgPrice?.let {
            PercentUtils.formatByType(
                it.toDouble(),
                stockBean!!.stkType
            )
        }


        // The three sign colours come from the change-amount text written just above, parsed back
        // to a Double.
        val changeAmount = ("" + requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).text.toString()).toDouble()
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvChangeAmountValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvQuoteChangeValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.normalize(changeAmount),
                0.0
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverValue).text =
            PercentFormatter.format(point.volume * point.open)
    }

    // 切换到分时周期后需要重绘一次
    private var needsTrendRedraw: Boolean = false

    /**
     * Suppresses the toast on the first follow state shown after the fragment becomes visible.
     * onFragmentVisible resets it to false and every setFocus call sets it to true, so only
     * changes after that first one show a toast.
     */
    private var dataLoaded: Boolean = false

    /**
     * 设置‘关注/取消关注’的 UI、事件及 Toast。
     * @param isFocus true 表示已关注。
     */
    private fun setFocus(isFocus: Boolean) {
        // Besides the button state, each call posts a CountEvent with the asset id and the new
        // followed flag, and sets isAllGroup, which decides what the next tap on follow does.
        if (isFocus) {
            requireView().findViewById<ImageView>(R.id.ivFocus).isSelected = true
            requireView().findViewById<TextView>(R.id.tvFocus).isSelected = true
            requireView().findViewById<TextView>(R.id.tvFocus).text = getText(R.string.cancel_focus)
            isAllGroup = true
            EventBus.getDefault().post(CountEvent(stockBean?.assetId, true, 1))
            if (dataLoaded) {
                ToastHelper.showToastText(getString(R.string.stock_index_add_success))
            }
            dataLoaded = true
        } else {
            requireView().findViewById<ImageView>(R.id.ivFocus).isSelected = false
            requireView().findViewById<TextView>(R.id.tvFocus).isSelected = false
            requireView().findViewById<TextView>(R.id.tvFocus).text = getString(R.string.focus)
            isAllGroup = false
            EventBus.getDefault().post(CountEvent(stockBean?.assetId, false, 1))
            if (dataLoaded) {
                ToastHelper.showToastText(getString(R.string.stock_index_cancel_success))
            }
            dataLoaded = true
        }
    }

    /**
     * 把请求返回的K线数据设置进图表，并根据不同周期决定显示的“指标开关”。
     */
    private fun applyChartData(scales: List<ChartPoint>, mPreA: Float?) {
        // Day, week and month show everything up to 40 points; larger lists show the last 39
        // indices. Season and year measure real points only, as their comments show. Trend periods
        // always show the whole padded list. The VWAP switch appears only for trend periods, and
        // the MA, EMA and BOLL buttons only for K-line periods.
        when (period) {
            Period.KLINE_DAY,
            Period.KLINE_WEEK,
            Period.KLINE_MONTH -> {
                // 日/周/月 K 线允许 MA / EMA / BOLL 指标，VWAP 隐藏。
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                //数据40条以内显示全部，否则只显示末尾一段
                if (scales.size <= 40) {
                    stockChartConfig.setData(scales, 0, scales.size - 1)
                } else {
                    // With 100 points and klineMinCount 0, the window runs from index 61 to 99.
                    stockChartConfig.setData(
                        scales,
                        scales.size - 39 - klineMinCount,
                        scales.size - 1 - klineMinCount
                    )
                }
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    resetCharts()
                }
            }

            Period.KLINE_SEASON -> {
                // 季K时同样允许指标，但 VWAP 仍然隐藏。
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                //数据9条以内显示全部，否则只显示末尾一段
                val seasonCount = scales.indexOfLast { it !is EmptyChartPoint } + 1
                if (seasonCount <= 9) {
                    stockChartConfig.setData(scales, 0, scales.size - 1)
                } else {
                    // Season K keeps a 9-point window ending at the last real point: 20 real
                    // points and klineMinCount 0 give 11 to 19.
                    stockChartConfig.setData(
                        scales,
                        seasonCount - 9 - klineMinCount,
                        seasonCount - 1 - klineMinCount
                    )
                }
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    resetCharts()
                }
            }

            Period.KLINE_YEAR -> {
                // 年K 同样允许指标，VWAP 隐藏。
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                //数据9条以内显示全部，否则只显示末尾一段
                val yearCount = scales.indexOfLast { it !is EmptyChartPoint } + 1
                if (yearCount <= 9) {
                    stockChartConfig.setData(scales, 0, scales.size - 1)
                } else {
                    // Year K keeps a 9-point window ending at the last real point: with 30 real
                    // points and klineMinCount 0 the range is 21 to 29.
                    stockChartConfig.setData(
                        scales,
                        yearCount - 9 - klineMinCount,
                        yearCount - 1 - klineMinCount
                    )
                }
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    resetCharts()
                }
            }

            Period.TREND, // 分时特殊处理，直接根据 period 调整 VWAP/MA 的显示。
            Period.TREND_FIVE -> {
                stockChartConfig.setData(scales, 0, scales.size - 1)
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility =
                    View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                if (needsTrendRedraw) {
                    needsTrendRedraw = false
                    resetCharts()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

            else -> {}
        }
        // This refresh runs in every branch, so new data is always drawn even when no redraw flag
        // is set.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
    }

    /**
     * 分时数据回调：与图表最后一个点比较，决定忽略、更新最后一根还是追加新的一根。
     */
    override fun updateTimeSharingData(
        prices: List<String>?,
        avgPrices: List<String>?,
        volumes: List<BarChartView.BarItem>?,
        times: List<Long>?,
        vwap: String?,
        zs: String?,
        prevClose: String?,
        l: String?,
        isHisTrend: Boolean,
    ) {
        // Returns early when the incoming price count equals the number of entities already in the
        // chart, padding included.
        if (prices != null) {
            if (prices.size == this.stockChartConfig.entities.size) return
        }
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post(object : Runnable {
            override fun run() {
                // Quote pushes are subscribed only while the fragment is added and visible, and
                // only for live data, not history.
                if (isFragmentVisible() && isAdded && !isHisTrend) {
                    chartPresenter!!.subscribeQuote()
                }

                if (prices != null) {
                    beforeOpenCount = prices.size
                }

                if (!isHisTrend) {
                    updateChartData(prices, avgPrices, volumes, times)
                }

                // times must be non-empty here, because last() throws NoSuchElementException on an
                // empty list. Outside HK the time goes through New York zone formatting and
                // parsing, the same conversion the bar builders use, so the times compare equal
                // with stored points.
                var lastTime: Long? = times?.last()

                if (!isHkMarket()) {
                    lastTime = DateUtils.parseMillis(
                        DateUtils.formatMillis(
                            DateUtils.getNewYorkZone(),
                            times?.last()!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
                }

                val lastPoint = findPreviousDataPoint(stockChartConfig)

                if (lastPoint != null) {
                    // The last real point is compared with the newest tick. The same time, close
                    // and volume means nothing changed. The same time with a different close or
                    // volume updates that point in place. A different time inserts a new flat bar
                    // after the last real point.
                    if (prices != null && prices.size - beforeOpenCount == 0) {
                        if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.close.toString() == prices.last()
                            && lastPoint.volume == volumes?.last()?.price
                        ) {
                            return
                        } else if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.close.toString() != prices.last()
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.price?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            if (lastVolume != null && times != null && lastAvgPrice != null) {
                                updateLastPoint(close, lastVolume, (lastPoint as? ChartBar)?.amount?.toLong() ?: 0L, lastAvgPrice)
                            }
                        } else if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.volume.toString() != volumes?.last()?.price
                                .toString()
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.price?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            if (lastVolume != null && times != null && lastAvgPrice != null) {
                                updateLastPoint(close, lastVolume, (lastPoint as? ChartBar)?.amount?.toLong() ?: 0L, lastAvgPrice)
                            }
                        } else if (
                            lastPoint.time != lastTime
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.price?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            updateChartData(
                                ArrayList<ChartBar>().apply {
                                    add(
                                        ChartBar(
                                            close,
                                            close,
                                            close,
                                            close,
                                            0f,
                                            0f,
                                            0f,
                                            0f,
                                            lastVolume!!,
                                            lastTime!!,
                                            lastAvgPrice,
                                            0
                                        )
                                    )
                                }, stockChartConfig, requireView().findViewById(R.id.mMaxBugChartView)
                            )
                        }
                    }
                    if (prices != null) {
                        beforeOpenCount = prices.size
                    }
                }
            }
        })
    }

    /**
     * A base refresh also asks again for the current period, through onAssetPriceUpdate.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        requestChartData()
    }

    /**
     * Stops quote pushes and cancels pending presenter requests. chartPresenter!! relies on
     * initLayout having built the presenter.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        chartPresenter!!.unsubscribeQuote()
        chartPresenter!!.cancelRequests()
    }

    /**
     * The server's security type replaces the argument's stockType before the skim record and
     * follow state use it. When the bean has no asset id, the exchange string becomes its name and
     * is broadcast in a StockInfoEvent.
     */
    override fun onSecTypeLoaded(secType: Int, exchange: String?) {
        stockType = secType
        if (!TextUtils.isEmpty(exchange)) {
            if (TextUtils.isEmpty(stockBean?.assetId)) {
                stockBean?.stkName = exchange
                val event = StockInfoEvent()
                event.category = 809
                event.exchange = exchange
                EventBus.getDefault().post(event)
            }
        }
        setState(IStateView.ViewState.SUCCESS)
        addSkimRecord(StockCodeHelper.getCodeId(secType))
        loadFollowState()
    }

    private var timerSubscription: Subscription? = null

    /**
     * arguments!! means the fragment must be created through newInstance or given an equivalent
     * Bundle. STOCK_TYPE is cast to a non-null Int, so it must be present.
     */
    open fun loadArguments() {
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        isShowPanel =
            arguments!!.getBoolean("KEY_IS_SHOW_PANEL")//K线图是否展示底部信息panel
        arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        stockType = arguments!!.getSerializable("STOCK_TYPE") as Int
    }

    /**
     * With no warrant data, the count text shows " -- ".
     */
    override fun onNoData() {
        tvWarrantCount.text = getString(R.string.warrant_count).format(" -- ")
    }
    private val wtWebviewView by lazy { }

    /**
     * The arguments and the presenter are set up synchronously. The rest is posted so that
     * requireView and the chart view exist when it runs. initChart comes first because every later
     * step reads the lateinit configs. initStockLayout runs after configKChart, so the
     * beforeOpenCount and chartHeight it sets only affect padding for later data.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        loadArguments()
        initChartPresenter()
        view?.post {
            initChart()
            initClickListeners()
            configKChart()
            releaseCharts()//清除缓存数据
            kChartZoom()//更新K线缩放值
            initStockLayout()// 重置K线图View布局
            initRefreshLayout() //制取数据后刷新KChart
            initBottomSheet()
            myChartViewConfig.setInitialState(false)
            updateFundVisibility()
        }
    }

    /**
     * The open-account tip loads only for types 1, 3 and 4 in the HK market, and only while
     * IS_CLOSE_INDIVIDUAL_OPEN_TIP is still false.
     */
    override fun onLoadData() {
        presenter.loadFundAccount(requireContext())
        presenter.loadQuoteText(marketType, stockBean?.assetId, stockType)
        /**
         * 大盘股票 港股市场 且 没有关闭过 开户提醒框 则 加载
         */
        if (isLargeStockType() && marketType == MarketType.HK
                && !UserPrefs.getCommonBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
            presenter.loadTip(activity)
        }
    }


    /**
     * Runs after the dialog's new-group path. The stock is added to the one group that was just
     * created.
     */
    override fun onAddGroupSuccessNew(groupId: String) {
        val groupIds = arrayListOf<String>()
        val arrayList = arrayListOf<String>()
        groupIds.add(groupId)
        stockBean?.assetId?.let { arrayList.add(it) }
        presenter.addStocks(activity, groupIds, arrayList)
    }


    override fun onAddStockSuccess() {
        setFocus(true)
    }

    /**
     * An optionalStatus of 1 means followed, and the button is updated through setFocus. Any other
     * status only clears isAllGroup and leaves the button as it is. bean!! throws on a null reply.
     */
    override fun onAttentionStatus(bean: AttentionStatusBean?) {
        if (1 == bean!!.optionalStatus) {
            setFocus(true)
        }else{
            isAllGroup = false
        }
    }

    override fun onCancelAttantion() {
        setFocus(false)
    }

    /**
     * The timer subscription is unsubscribed only if it is still active, then cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerSubscription != null && !timerSubscription!!.isUnsubscribed()) {
            timerSubscription!!.unsubscribe()
            timerSubscription = null
        }
    }

    /**
     * Sticky delivery hands over the last posted StockInfoEvent when the fragment registers. Only
     * category 808 for this stock's code is handled; it stores the event's stockName as the
     * related id and reloads the warrant total.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            808 -> {
                if (stockBean?.assetId == stockInfoEvent.stockCode) {
                    assetId = stockInfoEvent.stockName
                    stockInfoEvent.market
                    cancelPendingRequest()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Code 1000 shows the server's message, and any other code shows the generic error. The chart
     * is hidden and a tap on the text retries the current period with refresh set to true.
     */
    override fun onFaild(code: Int, msg: String?, data: Any?) {
        if (code == 1000) {
            tvLoading.text = msg
        } else {
            tvLoading.setText(R.string.quotation_loading_error)
        }
        tvLoading.isClickable = true
        tvLoading.show()
        mMaxBugChartView.hide()
        tvLoading.setOnClickListener {
            requestChartData(period.type, true)
        }
    }

    /**
     * 请求指数数据成功后，通知底部浮层View更新数据
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: MutableList<IndexBean>?) {
        // An empty list is ignored, so the last indexes stay on screen. A null list throws.
        if (indexBeans!!.isNotEmpty()) {
            setIndexList(indexBeans)
            bottomCollapsedIndexView.setList(indexBeans)
        }
    }

    /**
     * Undoes what onFaild did: the loading text is reset, hidden and made unclickable, and the
     * chart is shown again.
     */
    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        tvLoading.setText(R.string.quotation_loading)
        tvLoading.isClickable = false
        tvLoading.hide()
        mMaxBugChartView.show()
    }

    /**
     * 填充资金账号
     */
    override fun populateFundAccount() {
        // The trade tab fragments are built here, once the fund account that OrderParams needs is
        // available.
        initTradeFragments()
    }

    /**
     * 展示顶部信息信息提示文案
     */
    override fun showOpenTip(bean: TipBean?) {
        // The tip is stored even when it is null or empty, so the open-detail click sees the same
        // value. A non-empty tip appears after a 500 ms timer, through an RxJava Observable
        // observed on the main thread.
        tipBean = bean
        if (bean == null || TextUtils.isEmpty(bean.message)) {
            flOpenTip.visibility = View.GONE
            iv_link01.visibility = View.GONE
        } else {
            /**
             * 0.5秒后显示
             */
            addSubscription(rx.Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ReportingSubscriber<Long>() {
                        override fun onResult(aLong: Long?) {
                            flOpenTip.visibility = View.VISIBLE
                            iv_link01.visibility = View.VISIBLE
                            tvOpenTip.text = tipBean?.message
                        }
                    }))
        }
    }


    /**
     * Only marks the stock as followed. When the id is absent, the current button state and
     * isAllGroup stay as they are.
     */
    override fun onGroupNames(groupNames: List<String>?) {
        rlFocus.isEnabled = true

        if (groupNames!!.contains(stockBean?.assetId)) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getString(R.string.cancel_focus)
            isAllGroup = true
        }
    }

    /**
     * The count is wrapped in spaces before being placed into the warrant_count format string.
     */
    override fun onToast(s: String?) {
        tvWarrantCount.text = getString(R.string.warrant_count).format(" " + s + " ")
    }

    /**
     * Passes the stock's own asset id, so onAssetPriceUpdate's id check always passes on this
     * path.
     */
    open fun requestChartData() {
        onAssetPriceUpdate(period.type, stockBean!!.assetId)
    }


    /**
     * 分时初始化
     */
    override fun updateFiveDayData(
        priceList: MutableList<String>?,
        avList: MutableList<String>?,
        turnoverList: MutableList<BarChartView.BarItem>?,
        timeMills: MutableList<Long>?,
        maxPrice: String?,
        minPrice: String?,
        maxTurnover: String?
    ) {
        // An index whose turnover or time is missing is skipped. avList!! throws when the average
        // list is null. The five-day list is not padded; formatDateLabels marks each day's first
        // point before applyChartData shows the whole list.
        android.util.Log.e(logTag, "分时")
        val list = ArrayList<ChartPoint>()
        priceList?.forEachIndexed { index, price ->
            turnoverList?.get(index)?.price?.let { turnover ->
                timeMills?.get(index)?.let { mills ->
                    var millSeconds = mills
                    list.add(ChartBar(
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        price.toFloat(),
                        0f,
                        0f,
                        0f,
                        0f,
                        turnover.toLong(),
                        if (!isHkMarket()) {
                            DateUtils.parseMillis(DateUtils.formatMillis(DateUtils.getNewYorkZone(), millSeconds, "yyyy.MM.dd HH:mm:ss"), "yyyy.MM.dd HH:mm:ss")
                        } else {
                            millSeconds
                        },
                        avList!![index].toFloat(),
                        0
                    ))
                }
            }
        }
        formatDateLabels(list)
        applyChartData(list, 310f)
    }

    /**
     * 日k初始化
     */
    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        // candleLineBeanList, turnoverList and timeMills are read by the same index, so they must
        // have the same length or the get throws IndexOutOfBoundsException. The padded list means
        // at least 25 points reach applyChartData.
        android.util.Log.e(logTag, "日K")
        val list = ArrayList<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            list.add(
                ChartBar(
                    s.high,
                    s.low,
                    s.open,
                    s.close,
                    kQuotationParams.candleLineBeanList[index].preClose,
                    kQuotationParams.candleLineBeanList[index].volume,
                    kQuotationParams.candleLineBeanList[index].amount,
                    kQuotationParams.candleLineBeanList[index].change,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index],
                    0f,
                    0
                )
            )
        }
        applyChartData(padChartList(list), 310f)
    }


    /**
     * 月k初始化
     */
    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        android.util.Log.e(logTag, "月K")
        val list = ArrayList<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            list.add(
                ChartBar(
                    s.high,
                    s.low,
                    s.open,
                    s.close,
                    kQuotationParams.candleLineBeanList[index].preClose,
                    kQuotationParams.candleLineBeanList[index].volume,
                    kQuotationParams.candleLineBeanList[index].amount,
                    kQuotationParams.candleLineBeanList[index].change,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index],
                    0f,
                    0
                )
            )
        }
        applyChartData(padChartList(list), 310f)
    }

    private val maCyclesLazy: Lazy<List<Int>> = lazy { listOf(5, 10, 20) }
    private val volumeMaCyclesLazy: Lazy<List<Int>> = lazy { listOf(5, 10) }
    private val rsiCyclesLazy: Lazy<List<Int>> = lazy { listOf(6, 12, 24) }
    private val kdjCyclesLazy: Lazy<List<Int>> = lazy { listOf(9, 3, 3) }
    private val maxLinesLazy: Lazy<Int> = lazy { 3 }
    private val gridLinesLazy: Lazy<Int> = lazy { 4 }
    /**
     * Sixty points per page, used for the KDJ page size.
     */
    private val pageSizeLazy: Lazy<Int> = lazy { 60 }
    /**
     * At most 120 visible items, used by the KDJ config.
     */
    private val maxVisibleCountLazy: Lazy<Int> = lazy { 120 }
    /**
     * Lazy because resources can only be read once the fragment is attached.
     */
    private val axisPaddingLazy: Lazy<Int> = lazy { resources.getDimensionPixelOffset(R.dimen.dimen_10dp) }
    private val indexBeansLazy: Lazy<MutableList<IndexBean>> = lazy { mutableListOf() }
    private val minBarWidthLazy: Lazy<Int> = lazy { 1 }
    private val candleWidthLazy: Lazy<Int> = lazy { 60 }
    private val barSpacingLazy: Lazy<Int> = lazy { 1 }
    private val labelCountLazy: Lazy<Int> = lazy { 2 }

    /**
     * BarData is added to a ChartBar list, so it is a ChartBar and flows through padChartList and
     * applyChartData like the day and month bars.
     */
    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "季K")
        val barChartData = ArrayList<ChartBar>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            barChartData.add(
                BarData(s.high,
                    s.low,
                    s.open,
                    s.close,
                    kQuotationParams.candleLineBeanList[index].preClose,
                    kQuotationParams.candleLineBeanList[index].volume,
                    kQuotationParams.candleLineBeanList[index].amount,
                    kQuotationParams.candleLineBeanList[index].change,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index].toLong(), 0f, 0)
            )
        }

        applyChartData(padChartList(barChartData), 310f)
    }

    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "周K")
        val barChartData = ArrayList<ChartBar>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            barChartData.add(
                BarData(s.high,
                    s.low,
                    s.open,
                    s.close,
                    kQuotationParams.candleLineBeanList[index].preClose,
                    kQuotationParams.candleLineBeanList[index].volume,
                    kQuotationParams.candleLineBeanList[index].amount,
                    kQuotationParams.candleLineBeanList[index].change,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index].toLong(), 0f, 0)
            )
        }
        applyChartData(padChartList(barChartData), 310f)
    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "年K")
        val barChartData = ArrayList<ChartBar>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, s ->
            barChartData.add(
                BarData(s.high,
                    s.low,
                    s.open,
                    s.close,
                    kQuotationParams.candleLineBeanList[index].preClose,
                    kQuotationParams.candleLineBeanList[index].volume,
                    kQuotationParams.candleLineBeanList[index].amount,
                    kQuotationParams.candleLineBeanList[index].change,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index].toLong(), 0f, 0)
            )
        }
        applyChartData(padChartList(barChartData), 310f)
    }

    /**
     * Reloads the account, quote text and tip each time the fragment becomes visible. Clearing
     * dataLoaded keeps the next follow state from showing a toast.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        onLoadData()
        dataLoaded = false
    }

    /**
     * Builds the time-sharing bars on the chart's thread; each price fills all four OHLC values.
     */
    fun updateChartData(
        prices: List<String>?,
        averagePrices: List<String>?,
        volumes: List<BarItem>?,
        timestamps: List<Long>?
    ) {
        // The bars are built inside a post on the chart view. volumes and timestamps must have an
        // entry for every price, or the !! and get calls throw. The list is padded to
        // beforeOpenCount for the trend period.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post {
            val barChartData = ArrayList<ChartBar>()
            prices?.forEachIndexed { i, s ->
                barChartData.add(BarData(s.toFloat(), s.toFloat(), s.toFloat(), s.toFloat(), 0f, 0f, 0f, 0f,
                    volumes?.get(i)!!.price.toLong(),
                    if (!isHkMarket()) DateUtils.parseMillis(DateUtils.formatMillis(DateUtils.newYorkZone,
                        timestamps?.get(i)!!, "yyyy.MM.dd HH:mm:ss"),
                        "yyyy.MM.dd HH:mm:ss") else timestamps?.get(i)!!,
                    averagePrices!![i].toFloat(), 0))
            }

            applyChartData(padChartList(barChartData), 310f)
        }
    }

    /**
     * Sticky, so the last level is applied when the fragment registers. Level 1 selects pre-market
     * with 330 points, and any other level selects after-hours with 240. The matching gear button
     * is checked only if the popup exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: LevelEvent) {
        if (mUSTrendTypeEnumEvent.level == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_before_opening)
            beforeOpenCount = 330
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        } else {
            gearRadioGroup?.check(R.id.tv_gear3)
            trendType = USTrendTypeEnum.AfterHoursTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_after_opening)
            beforeOpenCount = 240
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    /**
     * Shows or hides the bottom trade-by-trade strip from the sticky event's flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: SwitchEvent) {
        if (showTradeByTradeEvent.flag) {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.GONE
        }
    }

    /**
     * Without KEY_IS_SHOW_PANEL the container stays hidden whatever the flag says. Otherwise the
     * flag decides.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: ToggleEvent) {
        if (!isShowPanel) {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
            return
        }
        if (showTradeByTradeEvent.flag) {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
        }
    }

    /**
     * Codes 401 and 402 carry index JSON: an empty payload is ignored, and a parsed one refreshes
     * the shared index list and the collapsed strip. Code 405 passes the raw payload to the
     * presenter. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(pushEvent: CodeNameEvent) {
        when (pushEvent.code) {
            401, 402 -> {
                val data = pushEvent.name
                if (TextUtils.isEmpty(data)) {
                    return
                }
                val value = JsonUtils.fromJson(data, MarketIndexBean::class.java)
                if (value != null) {
                    setIndexList(value.idxs)
                    // 底部折叠大盘指标数据联动
                    requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).updateIndexes(indexBeans)
                }
            }
            405 -> {
                chartPresenter!!.handleSocketData(pushEvent.name)
            }
        }
    }

    /**
     * An empty prevClose keeps the previous value. A malformed number, or an event that arrives
     * before initChart has built myChartViewConfig, throws inside the try and is reported through
     * CrashReport instead of crashing. The right labels and the left highlight are rebuilt so they
     * capture the new close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PanelHolder) {
        try {
            if (event.panel != null) {
                val panelBean: PanelBean = event.panel
                val prevClose = panelBean.prevClose
                if (!TextUtils.isEmpty(prevClose)) {
                    this.prevClose = java.lang.Double.valueOf(prevClose)
                }
                // The config gets the field value, already updated from this event above.
                myChartViewConfig.setPrevClose(this.prevClose.toFloat())
                myChartViewConfig.setRightLabelConfig(createRightLabelConfig())
                myChartViewConfig.setLeftHighlightLabelConfig(createLeftHighlightConfig())
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * These getters read the lazy holders, so each value is computed once, on first use.
     */
    private val axisPadding: Int
        get() = axisPaddingLazy.value
    private val labelCount: Int
        get() = labelCountLazy.value
    private val gridLines: Int
        get() = gridLinesLazy.value
    private val minBarWidth: Int
        get() = minBarWidthLazy.value

    private fun resetCharts() {
    }

    /**
     * Logs a TCAgent "share" event with the stock's asset id as the label.
     */
    private fun onShareCompleted(fragment: NewBaseStockChartModuleFragment) {
        TCAgent.onEvent(fragment.context, "share", fragment.stockBean?.assetId, null)
    }

    override fun onLoadFailed() {
        setState(IStateView.ViewState.ERROR)
    }

    private fun releaseCharts() {
    }

    private val candleWidth: Int
        get() = candleWidthLazy.value
    private val rsiCycles: List<Int>
        get() = rsiCyclesLazy.value
    private val maxLines: Int
        get() = maxLinesLazy.value
    private val pageSize: Int
        get() = pageSizeLazy.value
    private val indexBeans: MutableList<IndexBean>
        get() = indexBeansLazy.value
    private val maCycles: List<Int>
        get() = maCyclesLazy.value
    /**
     * Dimension-based paddings, lazy because resources need an attached fragment. bottomPadding
     * goes to the chart config, leftPadding to the time bar, and rightPadding to the solid-candle
     * right offset.
     */
    val topPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_10dp) }
    val bottomPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_20dp) }
    val leftPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_16dp) }
    val rightPadding by lazy { resources.getDimensionPixelOffset(R.dimen.dimen_16dp) }
    private val minVisibleItems by lazy { 20 }
    private val deferredValue by lazy { 100 }
    /**
     * Passed as the scale factor to the highlight labels and hollow-candle labels, and as the time
     * bar's text margin.
     */
    val scaleFactor by lazy { 0.9f }
    /**
     * Maps a view id to the view found in the current hierarchy. It is cleared in onDestroyView so
     * a new view hierarchy is not served stale views.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null while the fragment has no view, and callers that cast the result would then
     * throw. A lookup that finds nothing is stored as null and retried on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]

        if (view == null) {
            val rootView = getView()
                    ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The layout whose views the synthetic properties and findCachedView look up.
     */
    override fun getLayoutResource(): Int {
        return R.layout.new_fragment_base_stock_chart_module
    }

    override fun onRefresh2() {

    }

    /**
     * The cache is cleared after the base teardown so views from the destroyed hierarchy are not
     * handed out again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
