package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.LevelEvent
import com.solvotia.wt.quotation.event.SwitchEvent
import com.solvotia.wt.quotation.event.ToggleEvent
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.model.BarData
import com.solvotia.wt.widget.stockChartViewAll.model.ChartBar
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.holder.PanelHolder
import com.qiniu.quotation.custumview.chartview.viewbeans.BarItem
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    StockChartPresenter.ChartDataView, StockAttentionView {

    private var chartPresenter: StockChartPresenter? = null
    private val maCyclesLazy: Lazy<List<Int>>
    private val volumeMaCyclesLazy: Lazy<List<Int>>
    private val rsiCyclesLazy: Lazy<List<Int>>
    private val kdjCyclesLazy: Lazy<List<Int>>
    private val maxLinesLazy: Lazy<Int>
    private val gridLinesLazy: Lazy<Int>
    private val pageSizeLazy: Lazy<Int>
    private val maxVisibleCountLazy: Lazy<Int>
    private val axisPaddingLazy: Lazy<Int>
    private val indexBeansLazy: Lazy<List<IndexBean>>
    private val logTag: String
    private val minBarWidthLazy: Lazy<Int>
    private val candleWidthLazy: Lazy<Int>
    private val barSpacingLazy: Lazy<Int>
    private val labelCountLazy: Lazy<Int>
    private var beforeOpenCount = 0
    private var dataLoaded = false
    private var prevClose = 0.0
    private var isShowPanel = false
    private var gearRadioGroup: RadioGroup? = null
    private lateinit var myChartViewConfig: KChartConfig
    private val timeBarConfig: TimeBarConfig
    private var trendType: USTrendTypeEnum

    var period: Period

    companion object Factory {

        fun newInstance(
            type: MarketType?,
            integer: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            isJumpBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            // Arguments go into a Bundle so they are restored when the system recreates the
            // fragment; nullable market type, stock type and stock bean are stored as given and
            // may be read back as null.
            val stockChartFragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", integer)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpBigStock)
            stockChartFragment.arguments = bundle
            return stockChartFragment
        }
    }

    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        Log.e(logTag, "季K")
        val barChartData = ArrayList<ChartBar>()
        // Entry index reads turnoverList and timeMills at the same position, so both lists must be
        // at least as long as candleLineBeanList or this throws IndexOutOfBoundsException. A null
        // params object or null candle list yields an empty list, which is still padded and
        // applied.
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

        // Season, week and year K all use the same mapping and the same 310f value passed to
        // applyChartData.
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
     * The load starts before dataLoaded is cleared, so anything onLoadData sets on dataLoaded is
     * reset to false here.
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
        // The bars are built inside post, so they are read on the view's own message loop after
        // the caller returns; the lists passed in must not change in between.
        requireView().findViewById<StockChart>(R.id.mMaxBugChartView).post {
            val barChartData = ArrayList<ChartBar>()
            // Each price string fills high, low, open and close, so every bar is flat at that
            // price. volumes, averagePrices and timestamps must each have an entry for every price
            // index; a null or short list throws.
            prices?.forEachIndexed { i, s ->
                barChartData.add(BarData(s.toFloat(), s.toFloat(), s.toFloat(), s.toFloat(), 0f, 0f, 0f, 0f,
                    volumes?.get(i)!!.price.toLong(),
                    if (!isLocalTime) DateUtils.parseMillis(DateUtils.formatMillis(DateUtils.newYorkZone,
                        timestamps?.get(i)!!, "yyyy.MM.dd HH:mm:ss"),
                        "yyyy.MM.dd HH:mm:ss") else timestamps?.get(i)!!,
                    averagePrices!![i].toFloat(), 0))
            }

            applyChartData(padChartList(barChartData), 310f)
        }
    }

    /**
     * Sticky, so a level posted before this fragment registered is delivered again on
     * registration. requireView then requires the view to exist, and chartPresenter must be set,
     * or this throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mUSTrendTypeEnumEvent: LevelEvent) {
        // Only level 1 selects pre-market; every other level, including unknown ones, falls
        // through to after-hours.
        if (mUSTrendTypeEnumEvent.level == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            requireView().findViewById<RadioButton>(R.id.rbTimeSharing).text = getString(R.string.status_before_opening)
            // beforeOpenCount is 330 for the pre-market session and 240 for after-hours. The chart
            // type is switched before the time bar type changes and the chart is refreshed, so the
            // refresh draws the new session.
            beforeOpenCount = 330
            chartPresenter!!.switchChartType(period.type, trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.PreMarket())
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: SwitchEvent) {
        if (showTradeByTradeEvent.flag) {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom).visibility = View.GONE
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: ToggleEvent) {
        // With the panel hidden, the trade-by-trade frame is always kept gone, whatever the flag.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(pushEvent: CodeNameEvent) {
        when (pushEvent.code) {
            // Codes 401 and 402 carry index JSON in name; empty text is ignored, and JSON that
            // parses to null leaves the index list unchanged.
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
            // Code 405 passes the raw name text straight to the presenter as socket data;
            // chartPresenter must already exist.
            405 -> {
                chartPresenter!!.handleSocketData(pushEvent.name)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: PanelHolder) {
        // Any failure while reading the panel is reported to CrashReport and swallowed, so one bad
        // panel event never stops later ones.
        try {
            if (event.mBean != null) {
                val panelBean: PanelBean = event.mBean
                val prevClose = panelBean.prevClose
                // The config gets the field value stored by the previous event, not the prevClose
                // read just above, because the field is only updated after this call. The first
                // panel event therefore sets 0.0.
                myChartViewConfig.setPrevClose(this.prevClose.toFloat())
                myChartViewConfig.setRightLabelConfig(createRightLabelConfig())
                myChartViewConfig.setHighlightLabelConfig(createHighlightLabelConfig())
                // An empty or missing prevClose keeps the previous field value. A non-numeric
                // string makes valueOf throw NumberFormatException, which is caught and reported
                // below instead of crashing.
                if (!TextUtils.isEmpty(prevClose)) {
                    this.prevClose = java.lang.Double.valueOf(prevClose)
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    private val axisPadding: Int
        get() = axisPaddingLazy.value
    private val labelCount: Int
        get() = labelCountLazy.value
    private val gridLines: Int
        get() = gridLinesLazy.value
    private val minBarWidth: Int
        get() = minBarWidthLazy.value
    private val barSpacing: Int
        get() = barSpacingLazy.value

    private fun resetCharts() {
    }

    private fun releaseCharts() {
    }

    private val candleWidth: Int
        get() = candleWidthLazy.value
    private val volumeMaCycles: List<Int>
        get() = volumeMaCyclesLazy.value
    private val rsiCycles: List<Int>
        get() = rsiCyclesLazy.value
    private val kdjCycles: List<Int>
        get() = kdjCyclesLazy.value
    private val maxLines: Int
        get() = maxLinesLazy.value
    private val maxVisibleCount: Int
        get() = maxVisibleCountLazy.value
    private val pageSize: Int
        get() = pageSizeLazy.value
    private val indexBeans: List<IndexBean>
        get() = indexBeansLazy.value
    private val maCycles: List<Int>
        get() = maCyclesLazy.value
}
