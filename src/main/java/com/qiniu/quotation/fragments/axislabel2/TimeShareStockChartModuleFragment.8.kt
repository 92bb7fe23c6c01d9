package com.qiniu.quotation.fragments.axislabel2

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.LevelEvent
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.data.api.impl.PanelRepoImpl
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.view.ResultCallback
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView
import com.garrevio.common.utils.DateUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// This part of the fragment covers the time-share chart's event and data callbacks,
// the loading and error handling, and the switching of trend types.
// Other members of this class used here:
//   private fun isHkMarket(): Boolean
//   private fun isIntradayPeriod(): Boolean
//   private fun initChart()
//   private fun initChartStyle()
//   private fun refreshPanels()
//   private fun initIndicators()
//   private fun initTimeShare()
//   private fun initTrendSwitch()
//   private val chartViewConfig: KChartConfig
//   private fun markDateLabels(list: List<ChartPoint>): List<ChartPoint>
//   private fun padDataList(list: List<ChartPoint>): List<ChartPoint>
//   private fun updateChartData(list: List<ChartPoint>, average: Float?)
//   private fun loadChartData(periodType: Int, force: Boolean)
//   private fun createTradeHelper()
//   fun getPeriod(): Period
//   fun readArguments()
//   fun findCachedViewById(id: Int): View?
//   inner class PanelBeanCallback
class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
        ResultCallback,
        StockChartPresenter.ChartDataView, StockAttentionView {

    /**
     * Chart setup runs through view.post, so it happens after initLayout returns. Nothing is set
     * up if view is null. initChart comes first because the later steps style and fill that chart.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        createTradeHelper()
        view?.post {
            initChart()
            initChartStyle()
            refreshPanels()
            initIndicators()
            initTimeShare()
            initTrendSwitch()
            chartViewConfig.setInteractive(false)
        }
    }

    private var dataSource: StockChartPresenter? = null


    private var stockBean: StockBaseBean? = null
    private var marketType: MarketType? = null
    private lateinit var mAssetId: String
    private lateinit var period: Period
    /**
     * Readable from outside. In this part it is written only by the LevelEvent handler.
     */
    var trendType: USTrendTypeEnum? = null
        private set

    private var gearRadioGroup: RadioGroup? = null
    private var lastTrendIndex = 0

    private var chartLoaded = false

    private var lastSelected = -1
    private var secType = 1
    /**
     * One config object is kept, and its type is switched in place when the trend changes.
     */
    private val timeBarConfig = TimeBarConfig()

    /**
     * The subscription is sticky, so the last LevelEvent posted is also delivered when this
     * fragment registers. Level 1 selects pre-market. Every other level selects after-hours.
     * dataSource and period must already be set, or the !! and the lateinit access throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(mUSTrendTypeEnumEvent: LevelEvent) {
        if (mUSTrendTypeEnumEvent.level == 1) {
            gearRadioGroup?.check(R.id.tv_gear1)
            trendType = USTrendTypeEnum.BeforeMarketTrend
            val button = findCachedViewById(R.id.rbTimeSharing) as RadioButton
            button.setText(getString(R.string.status_before_opening))
            lastTrendIndex =  330
            dataSource!!.switchChartType(period.getType(), trendType, null)
            // The time bar type is changed before refresh() so that the redraw uses it.
            timeBarConfig.setType(TimeBarConfig.Type.BeforeMarket())
            (findCachedViewById(R.id.mMaxBugChartView) as StockChart).refresh()
        } else {
            gearRadioGroup?.check(R.id.tv_gear3)
            trendType = USTrendTypeEnum.AfterHoursTrend
            val button = findCachedViewById(R.id.rbTimeSharing) as RadioButton
            button.setText(getString(R.string.status_after_opening))
            lastTrendIndex =  240
            dataSource!!.switchChartType(period.getType(), trendType, null)
            timeBarConfig.setType(TimeBarConfig.Type.AfterHours())
            (findCachedViewById(R.id.mMaxBugChartView) as StockChart).refresh()
        }

    }


    /**
     * Turns the loading label into a tap-to-retry control and hides the chart. A tap forces a
     * reload of the current period.
     */
    override fun onFaild(code: Int, msg: String?, data: Any?) {
        (findCachedViewById(R.id.tvLoading) as TextView).setText(R.string.quotation_loading_error)
        (findCachedViewById(R.id.tvLoading) as TextView).isClickable = true
        (findCachedViewById(R.id.mMaxBugChartView) as StockChart).hide()
        (findCachedViewById(R.id.tvLoading) as TextView).setOnClickListener { loadChartData(getPeriod().getType(), true) }
    }


    override fun onLoadData() {
        presenter.loadFundAccount(requireContext())
        presenter.loadQuoteText(marketType, stockBean?.assetId, secType)
        // The open tip is requested only for HK intraday charts. It stops once the stored flag is
        // true. The flag reads false when it was never written.
        if (isIntradayPeriod() && marketType == MarketType.HK) {
            if (!UserPrefs.getCommonBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
                presenter.loadTip(activity)
            }
        }
        // Passes lastSelected as it stands, which is -1 until something assigns it. The
        // subscription is handed to the presenter, which holds it.
        val subscription = PanelRepoImpl().getQuotation(marketType, lastSelected, mAssetId)
                .G(rx.android.c.a.b())
                .O(PanelBeanCallback())
        presenter.addSubscription(subscription)
    }

    /**
     * Undoes onFaild: the label gets back its loading text, stops taking taps and is hidden, and
     * the chart is shown again.
     */
    override fun onSuccess(code: Int, msg: String?, vararg data: Any?) {
        (findCachedViewById(R.id.tvLoading) as TextView).setText(R.string.quotation_loading)
        (findCachedViewById(R.id.tvLoading) as TextView).isClickable = false
        (findCachedViewById(R.id.tvLoading) as TextView).hide()
        (findCachedViewById(R.id.mMaxBugChartView) as StockChart).show()
    }


    /**
     * Points are matched by index across priceList, turnoverList, timeMills and avList. get(index)
     * throws if a list is shorter than priceList. A point is dropped when its turnover or time
     * entry is null. avList must not be null when any point gets that far.
     */
    override fun updateFiveDayData(priceList: List<String>?, avList: List<String>?, turnoverList: List<BarChartView.BarItem>?, timeMills: List<Long?>?, maxPrice: String?, minPrice: String?, maxTurnover: String?) {
        var source = mutableListOf<ChartPoint>()
        priceList?.forEachIndexed { index, it ->
            var bean:ChartBar ?=null
            turnoverList?.get(index)?.run {
                var price = this.price
                timeMills?.get(index)?.run {
                    var timemills = this
                    // A time-share point carries one price, so open, close, high and low all take
                    // it.
                    var open = it.toFloat()
                    var close = it.toFloat()
                    var hight = it.toFloat()
                    var low = it.toFloat()
                    var turnover = price.toLong()
                    // Outside HK, each time is formatted as New York wall-clock text and then
                    // parsed back into millis.
                    if(!isHkMarket()){
                        var cntime =  DateUtils.formatMillis(DateUtils.getNewYorkZone(), timemills, "yyyy.MM.dd HH:mm:ss")
                        timemills = DateUtils.parseMillis(cntime, "yyyy.MM.dd HH:mm:ss")
                    }
                    var av = avList!![index].toFloat()
                    bean = ChartBar(open, close, hight, low, 0f, 0f, 0f, 0f, turnover, timemills, av, 0)
                }
            }
            bean?.run {
                source.add(bean!!)
            }
        }

        markDateLabels(source)
        updateChartData(source, 310f)
    }

    /**
     * Every candle needs turnoverList and timeMills entries at the same index, or the lookup
     * throws. A null params object or a null candle list yields an empty list. The list is padded
     * before it reaches the chart.
     */
    override fun updateKDayData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    /**
     * Same mapping as updateKDayData.
     */
    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    /**
     * Same mapping as updateKDayData.
     */
    override fun updateKSeasonData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }


    /**
     * Same mapping as updateKDayData.
     */
    override fun updateKWeekData(kQuotationParams: KQuotationParams?) {
        var soruceList = mutableListOf<ChartPoint>()
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, it ->
            var high = it.high
            var low = it.low
            var open = it.open
            var close = it.close
            var preClose = it.preClose
            var volume = it.volume
            var dmount = it.amount
            var change = it.change
            var turover = kQuotationParams.turnoverList[index].price.toLong()
            var time = kQuotationParams.timeMills[index]
            var item = ChartBar(high, low, open, close, preClose, volume, dmount, change, turover, time, 0f, 0)
            soruceList.add(item)
        }
        var list = padDataList(soruceList)
        updateChartData(list, 310f)
    }

}
