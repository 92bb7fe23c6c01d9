package com.qiniu.quotation.fragments.axislabel2

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.QuotationHelper
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.IMineView
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.widget.ext.ResourceExt
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.KEntity
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChart
import com.solvotia.wt.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChart
import com.solvotia.wt.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChart
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.util.DimensionUtil
import com.qiniu.base.view.IBaseView
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.quotation.custumview.chartview.viewbeans.minute.MinutePoint
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), IBaseView,
    StockChartPresenter.Listener, IMineView {
    //macd图
    private var macdChart: MacdChart? = null
    private var kdjChart: KdjChart? = null
    private var rsiChart: RsiChart? = null
    private var rsiChart2: RsiChartConfig? = null
    private var chartAdapter: StockChartPresenter? = null//中频处理类
    private var marketType: MarketType? = null//股市类型
    private var stockBean: StockBaseBean? = null//股票对象
    private var showTradeByTrade: Boolean = false//是否显示逐笔  true显示 false不显示
    private lateinit var stockChartConfig: StockChartConfig
    private var secType = 1
    private val timeBarConfig = TimeBarConfig()
    private val macdConfig = MacdChartConfig()
    private val kdjConfig = KdjChartConfig()
    private val solidColor: Lazy<*>
    private val labelSize: Float
    var period: Period
    var trendType: USTrendTypeEnum
    private var lastTrendIndex = 0
    private var maxPoints = 0
    private var hasInitialized = false

    //刷新界面按照不同股票展示
    private fun refreshMarketUi() {
        showStockLevelPopup()
        initEmpty()
        // Each market gets its own lastTrendIndex; only US also sets maxPoints and the trend
        // popup, and other markets leave both fields as they were.
        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.US -> {
                (findViewCached(R.id.rbTimeSharing) as RadioButton).text =
                    getString(R.string.follow_group_all)
                (findViewCached(R.id.ivUSMoer) as ImageView).visibility = View.VISIBLE
                lastTrendIndex = 932
                maxPoints = 492
                showTrendTypePopup()
            }

            MarketType.HK -> {
                (findViewCached(R.id.rbTimeSharing) as RadioButton).text =
                    getString(R.string.time_division)
                // HK sets lastTrendIndex only, so maxPoints keeps its previous value.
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
                // Deferred with post so the setup runs on a later pass of the UI thread, after the
                // frame has been made visible.
                setupTradeByTrade()
            }
        } else {
            (findViewCached(R.id.fl_TradeByTrade) as FrameLayout).visibility = View.GONE
        }
        if (QuotationHelper.isSpecialType(secType)) {
            if (marketType != MarketType.US) {
                AccountHelper.isHkMarketLevelOpen()
            }
        } else {
            QuotationHelper.isSpecialMarket(secType)
        }
        when (MarketType.fromSymbolSuffix(stockBean?.assetId)) {
            MarketType.US -> {
                // Only US switches the time bar type; other markets keep the current one.
                timeBarConfig.setType(TimeBarConfig.Type.UsTrading())
            }

            else -> {}
        }
    }

    private fun setupKdjChart() {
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
                    DimensionUtil.dp2px(requireContext(), 5f),
                    getHighlightLabelTextSize(),
                )
            )
            setKLineColor(kdjKLineColor())
            setDLineColor(kdjDLineColor())
            setJLineColor(kdjJLineColor())
            // All three KDJ lines share labelSize as their width.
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
                    DimensionUtil.dp2px(requireContext(), 5f),
                    getHighlightLabelTextSize(),
                )
            )
            setDifLineColor(macdDifLineColor())
            setDeaLineColor(macdDeaLineColor())
            setBarColor(macdBarColor())
            // Both MACD lines use labelSize as their width, and bars take half of each slot.
            setDifLineWidth(labelSize)
            setDeaLineWidth(labelSize)
            setBarSpaceRatio(0.5f)
            setHeight(50f)
        }
    }

    private fun initChartPresenter() {
        chartAdapter = StockChartPresenter(requireContext(), marketType, stockBean)
        // This fragment receives the presenter callbacks; the later chartAdapter!! calls need this
        // method to have run first.
        chartAdapter!!.setListener(this)
    }

    private fun setupRsiChart() {
        rsiChart2 = RsiChartConfig().apply {
            setValueFormatter(rsiValueFormatter())
            setBackgroundColor(0)
            setHighlightLabel(HighlightLabelConfig())
            setLineColors(rsiLineColors())
            setHeight(50f)
        }
        rsiChart = RsiChart(
            findViewCached(R.id.mMaxBugChartView) as StockChart,
            rsiChart2!!
        )
    }

    override fun updateTimeSharingData(
        s1: List<String>?,
        list: List<String>?,
        s2: List<MinutePoint>?,
        list1: List<Long>?,
        s3: String?,
        dataMaxMin: String?,
        s4: String?,
        additionalInfo: String?,
        isRefresh: Boolean
    ) {
        //追加分时数据
        if (s1 != null && s1.size == stockChartConfig.getMaxDisplayCount()) {
            // A window already holding the maximum display count ends the call here, before
            // anything is posted, so nothing is reset, rendered or selected.
            return
        }
        (findViewCached(R.id.mMaxBugChartView) as StockChart).post {
            // Without isRefresh the presenter data is reset first and the chart is rebuilt from
            // the full lists below; with isRefresh only the last point is compared.
            if (!isRefresh) {
                chartAdapter!!.resetData()
            }
            if (s1 != null) {
                setSelectedIndex(s1.size)
            }
            if (!isRefresh) {
                renderTimeShare(s1, list, s2, list1)
            }
            // An empty list1 throws here, since last() needs at least one element.
            var lastTime: Long? = list1?.last()
            // The timestamp goes through New York wall-clock text and back at whole-second
            // precision, the same way renderTimeShare builds its times, so the equality checks
            // below compare like with like.
            if (!useRawTime()) {
                lastTime = DateUtils.parseMillis(
                    DateUtils.formatMillis(
                        DateUtils.getNewYorkZone(),
                        list1?.last()!!,
                        "yyyy.MM.dd HH:mm:ss"
                    ), "yyyy.MM.dd HH:mm:ss"
                )
            }
            val lastEntity = getDataBeforeGap(stockChartConfig)
            if (lastEntity != null) {
                // return@update skips the remaining branches but still reaches setSelectedIndex
                // below; return@post leaves the whole posted block.
                run update@{
                    // Only taken when s1.size equals getChartMode().
                    if (s1 != null && s1.size - getChartMode() == 0) {
                        // Same time, price and volume: nothing changed
                        if (lastTime != null && lastEntity.getTime() == lastTime &&
                            lastEntity.getClosePrice().toString() == s1.last()
                        ) {
                            val point = s2?.last()
                            if (point != null && lastEntity.getVolume() == point.getVolume().toLong()) {
                                // Time, close price and volume all match the last entity, so the
                                // chart is left as is and the second index update is skipped.
                                return@post
                            }
                        }
                        // Same time, price changed: update the last point
                        if (lastTime != null && lastEntity.getTime() == lastTime &&
                            lastEntity.getClosePrice().toString() != s1.last()
                        ) {
                            val price = s1.last().toFloat()
                            val volume = s2?.last()?.getVolume()?.toLong()
                            val avgPrice = list?.last()?.toFloat()
                            // The last point is only rewritten when volume and average price are
                            // both present; otherwise nothing changes but the index is still set.
                            if (volume != null && list1 != null && avgPrice != null) {
                                updateLastPoint(price, volume, lastTime, avgPrice)
                            }
                            return@update
                        }
                        // Same time, volume changed: update the last point
                        if (lastTime != null && lastEntity.getTime() == lastTime) {
                            val lastVolume = s2?.last()?.getVolume()?.toLong()
                            // The volumes are compared as text, so a null lastVolume reads "null"
                            // and always differs; the update is then skipped because volume is
                            // also null.
                            if (lastEntity.getVolume().toString() != lastVolume.toString()) {
                                val price = s1.last().toFloat()
                                val volume = s2?.last()?.getVolume()?.toLong()
                                val avgPrice = list?.last()?.toFloat()
                                if (volume != null && list1 != null && avgPrice != null) {
                                    updateLastPoint(price, volume, lastTime, avgPrice)
                                }
                                return@update
                            }
                        }
                        // New time: append a new point
                        if (lastTime == null || lastEntity.getTime() != lastTime) {
                            // A new timestamp becomes a flat entity: open, high, low and close all
                            // equal the price, and the four indicator values start at zero.
                            val price = s1.last().toFloat()
                            val volume = s2?.last()?.getVolume()?.toLong()
                            val avgPrice = list?.last()?.toFloat()
                            val entity = KEntity(
                                price, price, price, price,
                                0f, 0f, 0f, 0f,
                                volume!!, lastTime!!, avgPrice, 0
                            )
                            val entities = ArrayList<KEntity>()
                            entities.add(entity)
                            appendEntities(
                                entities,
                                stockChartConfig,
                                findViewCached(R.id.mMaxBugChartView) as StockChart
                            )
                        }
                    }
                }
                if (s1 != null) {
                    // Set again after the update so the selection matches the list size once any
                    // point has been changed or appended.
                    setSelectedIndex(s1.size)
                }
            }
        }
    }

    //强制刷新当前类型的数据
    fun refreshKdjData() {
        // Throws if no stock has been set.
        loadKdjData(period.type, stockBean!!.assetId)
    }

    override fun onRefreshData() {
        super.onRefreshData()
        refreshKdjData()
    }

    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        // Stop then start restarts the refresh cycle each time the page becomes visible.
        chartAdapter!!.stopRefresh()
        chartAdapter!!.startRefresh()
    }

    fun renderTimeShare(
        list: List<String>?,
        list1: List<String>?,
        s2: List<MinutePoint>?,
        list2: List<Long>?
    ) {
        (findViewCached(R.id.mMaxBugChartView) as StockChart).post {
            // Each price becomes a flat entity; the volume, time and average price at the same
            // index come from s2, list2 and list1, so those lists must be at least as long as
            // list.
            val entities = ArrayList<KEntity>()
            list?.forEachIndexed { index, price ->
                val open = price.toFloat()
                val high = price.toFloat()
                val low = price.toFloat()
                val close = price.toFloat()
                val volume = s2?.get(index)!!.getVolume().toLong()
                // Same New York round trip as in updateTimeSharingData, so appended points line up
                // with rendered ones.
                val time: Long = if (!useRawTime()) {
                    DateUtils.parseMillis(
                        DateUtils.formatMillis(
                            DateUtils.getNewYorkZone(),
                            list2?.get(index)!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
                } else {
                    list2?.get(index)!!
                }
                val avgPrice: Float? = list1!![index].toFloat()
                entities.add(
                    KEntity(
                        open, high, low, close,
                        0f, 0f, 0f, 0f,
                        volume, time, avgPrice, 0
                    )
                )
            }
            // The entities are padded before being applied, together with a fixed value of 310f.
            applyIndexData(getPaddedData(entities), 310f)
        }
    }

    override fun onSecTypeLoaded(s1: Int, s2: String?) {
        secType = s1
        // The name is only filled in and the event only posted when s2 is non-empty and the stock
        // has no assetId yet.
        if (!TextUtils.isEmpty(s2)) {
            if (TextUtils.isEmpty(stockBean?.assetId)) {
                stockBean?.stkName = s2
                val stockInfoEvent = StockInfoEvent()
                stockInfoEvent.category = 809
                stockInfoEvent.exchange = s2
                EventBus.getDefault().post(stockInfoEvent)
            }
        }
        // Success is set whether or not the name branch ran; reporting and the presenter refresh
        // follow in that order.
        setState(IStateView.ViewState.SUCCESS)
        val typeMark: String = QuotationHelper.getSubTypeBySecType(s1)
        reportPageEvent(typeMark)
        refreshPresenter()
    }
}
