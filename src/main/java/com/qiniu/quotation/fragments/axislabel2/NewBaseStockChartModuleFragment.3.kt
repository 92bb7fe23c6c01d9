package com.qiniu.quotation.fragments.axislabel2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.model.bean.SelfStockBean
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.fragment.ChipDistributionFragment
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment
import com.solvotia.wt.quotation.view.fragment.FundFlowFragment
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.trade.view.fragment.StockPositionFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.solvotia.wt.widget.ext.hidePanel
import com.solvotia.wt.widget.ext.hidePanelDelayed
import com.solvotia.wt.widget.ext.showPanel
import com.solvotia.wt.widget.ext.toColor
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.entities.BlankPoint
import com.solvotia.wt.widget.stockChartViewAll.entities.HighlightState
import com.solvotia.wt.widget.stockChartViewAll.listener.HighlightListener
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartRenderer
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarChart
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.JsonUtils
import java.util.ArrayList

open class NewBaseStockChartModuleFragment :
    BaseEventFragment<MinePresenter>(),
    StockChartPresenter.ChartDataView, StockAttentionView, ResultCallback {

    companion object {
        /**
         * All arguments go into the bundle, so the fragment can be recreated from them; nullable
         * values are stored as null.
         */
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stock: StockBaseBean?,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stock)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var gearRadioGroup: RadioGroup? = null
    private var popupWindow2: com.zyyoona7.popup.b? = null
    private var dataOffset: Int = 0
    private var quotationAdapter: ConstituentFragment? = null

    private var stockType: Int = 0

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private var marketType: MarketType? = null
    private val timeBarConfig: TimeBarConfig
    private val macdChartConfig: MacdChartConfig
    private var timeBarChart: TimeBarChart? = null
    private var chartPresenter: StockChartPresenter? = null
    private var stockBean: StockBaseBean? = null

    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var positionFragment: StockPositionFragment? = null
    private var tradeUnCompleteFragment: TradeUnCompleteFragment? = null

    private var isShowPanel: Boolean = false

    private var chartHeight: Int = 0
    private val priceStep: Float
    private val klineMinCount: Int

    /**
     * Sets up the bottom index sheet, then the view pager inside it.
     */
    private fun initBottomSheet() {
        var bottomSheetBehavior =
            BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.flBottomSheetIndex))
        bottomSheetBehavior.u0(false)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setBackgroundResource(R.color.ui_bg_trade_window)

        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
            .setOnClickListener {
                // A click on the collapsed bar only expands the sheet when it is not already
                // expanded, but the bar is hidden and a page start is logged on every click.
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

        bottomSheetBehavior.o0(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            // Page start and end are paired with the bar's visibility: collapsing shows the bar
            // and ends the page, dragging hides it and starts the page.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    (requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)).visibility =
                        LinearLayout.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // The visibility check keeps repeated drag states from logging more than one
                    // page start before the next collapse.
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
     * Builds the shared chart config first, because the highlight listener and chart init below
     * read it.
     */
    private fun initChart() {
        stockChartConfig = StockChartConfig().apply {
            scrollEnabled = true
            scaleEnabled = true
            highlightEnabled = true
            gridLineColor = Color.parseColor("#1AEDEDED")
            highlightHorizontalLineColor = R.color.StockViewLongLinlkCorlor.toColor()
            highlightVerticalLineColor = R.color.StockViewLongLinlkCorlor.toColor()
            highlightLineWidth = 0.5f
            backgroundColor = 0
            axisLineColor = 0
            chartMinCount = getChartMinCount()
            bottomPadding = getBottomPadding()
        }
        val mMaxBugChartView = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        mMaxBugChartView.setConfig(stockChartConfig)

        myChartViewConfig = KChartConfig().apply {
            timeLineColor = Color.parseColor("#2A63E4")
            kChartType = KChartConfig.KChartType.TimeSharing()
            timeLineFillColors = intArrayOf(Color.parseColor("#1A2A63E4"), Color.parseColor("#1A2A63E4"))
            timeLineWidth = 3f
            timeLineFillEnabled = true
            maLineEnabled = false
            height = 50f
            setOnHighlightListener(object : HighlightListener {
                override fun onHighlight(highlight: HighlightState) {
                    val index = highlight.index
                    val entries = stockChartConfig.entries
                    val size = entries.size

                    // The highlight index comes from the chart and may fall outside the current
                    // entries, so it is range-checked before indexing; an out-of-range index is
                    // ignored.
                    if (index >= 0 && index < size) {
                        val entry = entries[index]

                        // Blank points are padding with no quote data behind them, so highlighting
                        // one leaves the info panels unchanged.
                        if (entry is BlankPoint) return

                        // Time-sharing and K-line modes fill different info panels, so the entry
                        // is routed by the current chart type, read at highlight time rather than
                        // fixed when the listener was built.
                        if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                            // 分时线
                            invokeUpdateKStockInfo(entry)
                        } else {
                            invokeApplyKStockInfo(entry)
                        }

                    }
                }

                override fun onDragStart() {
                    // While dragging, the chart and the refresh layout's parent both refuse touch
                    // interception, so a horizontal drag is not taken over as a scroll or
                    // pull-to-refresh.
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).requestDisallowInterceptTouchEvent(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout).parent.requestDisallowInterceptTouchEvent(true)
                    if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                        requireView().findViewById<View>(R.id.clTimeSharing).showPanel()
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hidePanel()
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).showPanel()
                        requireView().findViewById<View>(R.id.clTimeSharing).hidePanel()
                    }
                }

                override fun onDragEnd() {
                    (this@NewBaseStockChartModuleFragment.view?.findViewById<SmartRefreshLayout>(R.id.swipe_refreshLayout))?.parent?.
                    requestDisallowInterceptTouchEvent(false)
                    if (myChartViewConfig.kChartType is KChartConfig.KChartType.TimeSharing) {
                        // The panel is hidden with a delay rather than at once, so the values stay
                        // readable for a moment after the finger lifts.
                        requireView().findViewById<View>(R.id.clTimeSharing).hidePanelDelayed(true)
                    } else {
                        requireView().findViewById<View>(R.id.clKStockInfoPop).hidePanelDelayed(true)
                    }
                }

            })
        }

        val kChartRenderer = KChartRenderer(requireView().findViewById<StockChart>(R.id.mMaxBugChartView), myChartViewConfig)


        initKChartListeners()
        initIndexTabs()
        initMacdChart()
        initTimeShare()
        initVolumeChart()
        // Child charts are added only after the init calls above, because timeBarChart is asserted
        // non-null here and must already have been set by them.
        stockChartConfig.addChildCharts(kChartRenderer, timeBarChart!!)
    }


    private fun updateFundVisibility() {
        // Chip distribution is added only for stock types 1, 4 and 8; the trade views are hidden
        // for every type.
        if (stockType == 1 || stockType == 4 || stockType == 8) {
            //筹码
            showChipDistribution()
        }

        hideTradeViews()

        // Type 5 shows the constituent list in the fund slot and reveals its title and divider;
        // every other type puts the fund flow tab in that same slot and hides them.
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

    private fun showStockFund() {
        quotationAdapter = ConstituentFragment.newInstance(
            stockBean?.assetId,
            marketType,
            stockType
        )

        // The constituent fragment is kept in a field as well as being added as a child.
        addChildFragment(R.id.fl_stock_fund, quotationAdapter!!)
    }

    private fun showChipDistribution() {
        addChildFragment(
            R.id.fl_chip_distribution,
            ChipDistributionFragment.newInstance(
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

    private fun loadFollowState() {
        val presenter = mPresenter

        // Nothing is loaded when no presenter is attached.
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
                // Without a login session, follow state comes from the locally stored list of
                // followed stocks; an empty or missing list means not followed.
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    for (bean in selfStockBeans!!) {
                        listTrue.add(bean!!.assetId)
                    }
                }

                // A null asset id is never in the list, so a missing stock shows as not followed.
                if (listTrue.contains(stockBean?.assetId)) {
                    setFocus(true)
                } else {
                    setFocus(false)
                }
            }
        }
    }

    private fun initStockLayout() {
        // Views are reset and charts released first, so nothing from a previous stock is left on
        // screen before the market-specific setup runs.
        resetViews()
        releaseCharts()
        // The market is taken from the asset id, not from the marketType field, so both can
        // differ; a null or unknown id takes no branch.
        when (MarketType.fromAssetId(stockBean?.assetId)) {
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
                // Only the US market shows the gear popup and the extra selector icon, and only it
                // changes chartHeight here.
                showGearPopup()
            }

            else -> {}
        }

        if (isShowPanel) {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.VISIBLE

            // The trade layout is shown in a post, after the container has been made visible and
            // laid out.
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).post {
                showTradeLayout()
            }
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade).visibility = View.GONE
        }

        // Special types show buy and sell for the US market or when the HK level is open; other
        // types never show it.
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
            // When the buy and sell panel is left out, its container and divider are hidden
            // instead.
            addChildFragment(R.id.fl_buy_and_sell, buyAndSellFragment!!)
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_buy_and_sell).visibility = View.GONE
            requireView().findViewById<View>(R.id.iv_link02).visibility = View.GONE
        }

        // Type 5 also hides the trade label and its divider.
        if (stockType == 5) {
            requireView().findViewById<TextView>(R.id.tvTrade).visibility = View.GONE
            requireView().findViewById<View>(R.id.vvvvv).visibility = View.GONE
        }

        // The time bar switches to the US layout only for US asset ids; other markets keep the
        // default type.
        when (MarketType.fromAssetId(stockBean?.assetId)) {
            MarketType.US -> {
                timeBarConfig.type = TimeBarConfig.Type.UsMarket()
            }

            else -> {}
        }

        if (isHkSupported()) {
            mPresenter.loadWarrantTotal(stockBean?.assetId)
        }

        // The warrant row and its divider share one flag, so they are always shown or hidden
        // together.
        val flag = isWarrant() || isHkSupported()

        requireView().findViewById<RelativeLayout>(R.id.rlWarrant).visibility =
            if (flag) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.iv_link03).visibility =
            if (!flag) View.GONE else View.VISIBLE
    }

    /**
     * The before-open count starts at 1 and is replaced only for HK and US assets.
     */
    private var beforeOpenCount = 1
    private var isTimeSharingLoaded: Boolean = false
    private var isKLineLoaded: Boolean = false
    private var isChartInitialized: Boolean = false
    private var needsKlineRedraw = false
    private var isLoadingMore: Boolean = false
    private val quoteLazy: Lazy<*>
    private val maxVisibleCount: Lazy<*>
    private val kdjCycles: Lazy<*>
    private val barSpacing: Lazy<*>

}
