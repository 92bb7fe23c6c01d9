package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.QuotationHelper
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.CountEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import org.greenrobot.eventbus.EventBus

/**
 * 股票图表模块 Fragment。
 * 负责：
 *  - 统一处理“关注”按钮与事件总线；
 *  - 根据当前周期决定图表数据范围与指标开关的显示。
 */
open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    StockChartPresenter.ChartDataView, StockAttentionView {

    private var stockType: Int = 0

    private var prevClose: Double = 0.0

    private var beforeOpenCount: Int = 0

    // 切换到分时周期后需要重绘一次
    private var needsTrendRedraw: Boolean = false
    private val klineMinCount: Int

    private var dataLoaded: Boolean = false

    private var isAllGroup = false

    private var stockBean: StockBaseBean? = null

    var trendType: USTrendTypeEnum

    private var popupWindow: com.zyyoona7.popup.b? = null

    private lateinit var stockChartConfig: StockChartConfig

    private var chartPresenter: StockChartPresenter? = null

    private var period: Period? = null

    // 切换到K线周期（日、周、月、季、年）后需要重绘一次
    private var needsKlineRedraw = false

    companion object Factory {
        /**
         * @param type      市场类型。
         * @param stockType 股票类型。
         * @param stockBean 当前股票基础信息，包含代码、名称等。
         * @param isShow    是否展示面板。
         * @param isBig     是否跳转到大图模式。
         */
        fun newInstance(
            type: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            isShow: Boolean,
            isBig: Boolean,
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            // Arguments are read back under these keys; the nullable market and stock types are
            // stored as serializable values and may be null.
            Bundle().apply {
                putSerializable("STOCK_TYPE", stockType)
                putSerializable("MARKET_TYPE", type)
                putSerializable("STOCK_BASE_BEAN", stockBean)
                putBoolean("KEY_IS_SHOW_PANEL", isShow)
                putBoolean("KEY_JUMP_TO_BIG_STOCK", isBig)
                fragment.arguments = this
            }
            return fragment
        }
    }

    /**
     * 设置‘关注/取消关注’的 UI、事件及 Toast。
     * @param isFocus true 表示已关注。
     */
    private fun setFocus(isFocus: Boolean) {
        if (isFocus) {
            requireView().findViewById<ImageView>(R.id.ivFocus).isSelected = true
            requireView().findViewById<TextView>(R.id.tvFocus).isSelected = true
            requireView().findViewById<TextView>(R.id.tvFocus).text = getText(R.string.cancel_focus)
            isAllGroup = true
            // A count event is posted on every call, including the first one that just reflects
            // the loaded state.
            EventBus.getDefault().post(CountEvent(stockBean?.assetId, true, 1))
            // The first call only sets the UI from the loaded follow state; the toast is shown
            // only on later calls, after dataLoaded has become true.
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
                    // An empty list gives the range 0 to -1.
                    stockChartConfig.setRange(scales, 0, scales.size - 1)
                } else {
                    // With more than 40 points a 39-point window ends klineMinCount bars before
                    // the last one: 100 points and klineMinCount 2 give 59 to 97.
                    stockChartConfig.setRange(
                        scales,
                        scales.size - 39 - klineMinCount,
                        scales.size - 1 - klineMinCount
                    )
                }
                // The redraw flag is cleared before redrawing so only the first data set after a
                // period switch forces a full redraw.
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    redrawChart()
                }
            }

            Period.KLINE_SEASON -> {
                // 季K时同样允许指标，但 VWAP 仍然隐藏。
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                //数据9条以内显示全部，否则只显示末尾一段
                if (scales.size <= 9) {
                    stockChartConfig.setRange(scales, 0, scales.size - 1)
                } else {
                    // Season K keeps a 9-point window: 20 points and klineMinCount 0 give 11 to
                    // 19.
                    stockChartConfig.setRange(
                        scales,
                        scales.size - 9 - klineMinCount,
                        scales.size - 1 - klineMinCount
                    )
                }
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    redrawChart()
                }
            }

            Period.KLINE_YEAR -> {
                // 年K 同样允许指标，VWAP 隐藏。
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.VISIBLE
                //数据9条以内显示全部，否则只显示末尾一段
                if (scales.size <= 9) {
                    stockChartConfig.setRange(scales, 0, scales.size - 1)
                } else {
                    // Year K shows 13 points ending 5 bars earlier than the other periods: with 30
                    // points and klineMinCount 0 the range is 17 to 24.
                    stockChartConfig.setRange(
                        scales,
                        scales.size - 13 - klineMinCount,
                        scales.size - 1 - (klineMinCount + 5)
                    )
                }
                if (needsKlineRedraw) {
                    needsKlineRedraw = false
                    redrawChart()
                }
            }

            Period.TREND, // 分时特殊处理，直接根据 period 调整 VWAP/MA 的显示。
            Period.TREND_FIVE -> {
                stockChartConfig.setRange(scales, 0, scales.size - 1)
                requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).visibility = View.VISIBLE
                requireView().findViewById<RadioButton>(R.id.cbStockViewBoLL).visibility =
                    View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewMA).visibility = View.GONE
                requireView().findViewById<RadioButton>(R.id.cbStockViewEMA).visibility = View.GONE
                // Trend data always shows every point; after a switch into a trend period the
                // chart is redrawn and refreshed once here, and then refreshed again below.
                if (needsTrendRedraw) {
                    needsTrendRedraw = false
                    redrawChart()
                    requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refresh()
                }
            }

            else -> {}
        }
        // Every period, including unknown ones that change nothing, ends with a chart refresh.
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
        if (prices != null) {
            // Skips the whole update when the price list is as long as the chart's current point
            // count, so a repeated snapshot costs nothing; a null price list always falls through.
            if (prices.size == this.stockChartConfig.getCount()) return
        }
        // Work is posted to the chart view so it runs after pending layout on the UI thread; the
        // quote subscription is renewed only while visible, ready and not showing historical trend
        // data.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post(object : Runnable {
            override fun run() {
                if (isFragmentVisible() && isUiReady(this@NewBaseStockChartModuleFragment) && !isHisTrend) {
                    chartPresenter!!.subscribeQuote()
                }

                if (prices != null) {
                    beforeOpenCount = prices.size
                }

                if (!isHisTrend) {
                    updateChartData(prices, avgPrices, volumes, times)
                }

                // last() throws on an empty times list, so callers must send at least one time
                // whenever times is non-null.
                var lastTime: Long? = times?.last()

                // Outside realtime mode the last time is formatted in the New York zone and parsed
                // back, so it is compared against chart points in that shifted form; times must be
                // non-null here or the !! throws.
                if (!isRealtimeMode()) {
                    lastTime = DateUtils.parseMillis(
                        DateUtils.formatMillis(
                            DateUtils.getNewYorkZone(),
                            times?.last()!!,
                            "yyyy.MM.dd HH:mm:ss"
                        ), "yyyy.MM.dd HH:mm:ss"
                    )
                }

                val lastPoint = findLastPoint(stockChartConfig)

                if (lastPoint != null) {
                    // beforeOpenCount was just set to prices.size inside this same runnable, so
                    // the difference here is always zero when prices is non-null; only a null
                    // price list skips the comparison block.
                    if (prices != null && prices.size - beforeOpenCount == 0) {
                        // Same timestamp, same close string and same volume as the last point
                        // means nothing changed, so the runnable returns without the final
                        // beforeOpenCount update.
                        if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.close.toString() == prices.last()
                            && lastPoint.volume == volumes?.last()?.volume?.toLong()
                        ) {
                            return
                        } else if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.close.toString() != prices.last()
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.volume?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            if (lastVolume != null && times != null && lastAvgPrice != null) {
                                updateLastBar(close, lastVolume, lastTime, lastAvgPrice)
                            }
                        } else if (lastTime != null && lastPoint.time == lastTime
                            && lastPoint.volume.toString() != volumes?.last()?.volume?.toLong()
                                .toString()
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.volume?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            if (lastVolume != null && times != null && lastAvgPrice != null) {
                                updateLastBar(close, lastVolume, lastTime, lastAvgPrice)
                            }
                        } else if (
                            lastPoint.time != lastTime
                        ) {
                            val close = prices.last().toFloat()
                            val lastVolume = volumes?.last()?.volume?.toLong()
                            val lastAvgPrice = avgPrices?.last()?.toFloat()
                            addBarToChart(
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

    override fun onRefreshData() {
        super.onRefreshData()
        loadPeriodData()
    }

    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        // Both calls force-unwrap the presenter, so it must be created before the fragment becomes
        // visible again.
        chartPresenter!!.unsubscribeQuote()
        chartPresenter!!.cancelRequests()
    }

    override fun onStockTypeLoaded(secType: Int, exchange: String?) {
        stockType = secType
        if (!TextUtils.isEmpty(exchange)) {
            // The exchange is only stored and broadcast when the bean has no asset id, and the
            // event carries category 809.
            if (TextUtils.isEmpty(stockBean?.assetId)) {
                stockBean?.stkName = exchange
                val event = StockInfoEvent()
                event.category = 809
                event.exchange = exchange
                EventBus.getDefault().post(event)
            }
        }
        // The view is marked successful before the sub type is applied and the follow state is
        // requested, so those steps run against a visible chart.
        setState(IStateView.ViewState.SUCCESS)
        applySubType(QuotationHelper.getSubTypeBySecType(secType))
        loadFollowState()
    }
}
