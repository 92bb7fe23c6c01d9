package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.USTrendTypeEnum
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment
import com.solvotia.wt.trade.view.fragment.StockPositionFragment
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradeModifyFragment
import com.solvotia.wt.widget.ext.colorOf
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.EmptyChartPoint
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myrsichart.RsiChartView
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myvolumechart.VolumeChartView
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.zyyoona7.popup.EasyPopup
import java.text.DecimalFormat

open class NewBaseStockChartModuleFragment :
    BaseEventFragment<MinePresenter>(),
    ResultCallback,
    StockChartPresenter.ChartDataView,
    StockAttentionView {

    companion object{
        /**
         * Keys written here have to match the ones read back from arguments. Market type, stock
         * type and base bean may be null.
         */
        fun newInstance( type: MarketType?,stockType: Int?,base:StockBaseBean?,isShowPanel : Boolean,
                         isJumpToBigStock : Boolean): NewBaseStockChartModuleFragment {
            val args = Bundle().apply {
                putSerializable("STOCK_TYPE", stockType)
                putSerializable("MARKET_TYPE", type)
                putSerializable("STOCK_BASE_BEAN", base)
                putBoolean("KEY_IS_SHOW_PANEL",isShowPanel)
                putBoolean("KEY_JUMP_TO_BIG_STOCK",isJumpToBigStock)
            }
            return NewBaseStockChartModuleFragment().apply {
                arguments = args
            }
        }
    }

    private var popupWindow: EasyPopup? = null
    private var gearRadioGroup: RadioGroup? = null
    private var popupWindow2: EasyPopup? = null

    private var dataOffset = 0

    private lateinit var quotationAdapter: ConstituentFragment
    private  lateinit var stockChartConfig: StockChartConfig
    private  lateinit var myChartViewConfig: KChartConfig
    private lateinit var volumeChart: VolumeChartView
    private var marketType: MarketType? = null
    private var rsiChart: RsiChartView? = null


 private var stockBean: StockBaseBean? =null
    private lateinit var tradeFragment: TradeModifyFragment
    private lateinit var tradePositionFragment: StockPositionFragment
    private lateinit var tradeHistoryFragment: TradeCompleteFragment
    private var stockType: Int = 0

    var period: Period = Period.TREND
    var trendType: USTrendTypeEnum? = null
    /**
     * Built once on first use. The pattern gives two fixed decimals and at least one integer
     * digit, so 0.5 formats as "0.50".
     */
    private val lazyDataFormatter = lazy {
        DecimalFormat("##0.00")  // 有3个0的
    }
    /**
     * Built on first use and cached after that. When properties gives no cycles, it falls back to
     * 9, 3, 3.
     */
    private val kdjCycles: Lazy<DoubleArray> = lazy {
        properties.kdjCycles ?: doubleArrayOf(9.0, 3.0, 3.0)
    }

    // 分时图数据条数
    private var beforeOpenCount = 0

    private var chartHeight = 0

    private val klineMinCount = 0

    private var assetId: String? = null

    private  val timeBarConfig = TimeBarConfig()
    private val volumeChartConfig = VolumeChartConfig()

    private var isThrottled = false
    private var isThrottlePending = false

    /**
     * 按当前周期用空数据点补齐图表数据
     */
    private fun padChartList(dataList: List<ChartPoint>):List<ChartPoint>{
        // Works on a copy, so the caller's list is never changed. Lists already at or above the
        // target length come back unpadded.
        val mutableList = dataList.toMutableList()
        when (period) {
            Period.TREND -> {
                // Both branches pad to beforeOpenCount, so HK and other markets end up with the
                // same length. Example: the on-the-plate gear sets 390, so 100 points gain 290
                // empty ones.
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
                // Five-day trend padding uses chartHeight as the slot count, and chartHeight
                // defaults to 0.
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
                // K-line periods are padded to at least 25 slots so short histories do not stretch
                // across the whole chart. Example: 10 bars get 15 empty points.
                if (mutableList.size < 25) {
                    val addCount = 25 - mutableList.size
                    repeat(addCount) {
                        mutableList.add(EmptyChartPoint())
                    }
                }
                // Extra right-side padding after the 25-slot minimum. Because klineMinCount is 0,
                // nothing is added here.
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
            // The point count matches the session chosen: 330 before market, 390 on the plate, 240
            // after hours, 960 for the whole day. padChartList and updateChartData both read it.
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


    private fun isWarrant(): Boolean {
        // Stock type 4 is also counted by isLargeStockType.
        return stockType == 4
    }

    /**
     * 初始化成交量图表配置
     */
    private fun initVolumeChart() {
        val chartView = requireView().findViewById<StockChart>(R.id.mMaxBugChartView)
        volumeChart =
            VolumeChartView(chartView, volumeChartConfig)
        volumeChartConfig.barWidth = minBarWidth
        volumeChartConfig.highlightLabelConfig =
            HighlightLabelConfig(
                color = colorOf(R.color.StockViewLabCorloBack),
                paddingLeft = DensityHelper.dp2px(context!!, 5f),
                scaleFactor = scaleFactor,
                dataFormatter = { value -> value.toString() },
            )

        volumeChartConfig.lineWidth = DensityHelper.dp2px(context!!, 1f)
        volumeChartConfig.volumeType = VolumeChartConfig.VolumeType.Solid()
        volumeChartConfig.valueFormatter = { value -> value.toString() }
        volumeChartConfig.height = 50f
        volumeChartConfig.maLineColor = colorOf(R.color.stock_ma1)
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
        // Walks back from the last entity to the index just after the last non-empty point.
        // Example: with 5 entities where the last two are EmptyChartPoint, the result is 3. If
        // every entity is empty, or the list is empty, it stops at 0.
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
        // Replacement runs only while the filled part has not passed beforeOpenCount. Outside the
        // trend periods beforeOpenCount stays at whatever the last gear set, 0 by default.
        if (lastValidIndex >= 0 && beforeOpenCount >= lastValidIndex) {
            // 从当前数据范围的最后一个点（可能是空点）开始替换
            val startIndex = stockConfig.entities.size - 1

            // 确保从startIndex开始替换n个数据点
            val totalPoints = stockConfig.entities.size

            // Indices from the last entity down to endIndex are removed, which is dataList.size +
            // 1 entries. Example: 10 entities and 3 new points remove indices 9 down to 7. When
            // dataList is larger than the entity count, endIndex goes negative and the isEmpty
            // check ends the loop instead.
            val endIndex = totalPoints - dataList.size

            for (i in startIndex downTo endIndex) {
                stockConfig.removeEntity(i)
                if (stockConfig.entities.isEmpty())  break

            }
            // New points go in at the first slot after the real data, so trailing empty padding
            // that was not removed stays after them.
            stockConfig.addEntities(lastValidIndex, dataList)
            chartView.notifyChanged()
        }
    }


    private fun isHkMarket(): Boolean {
        return  MarketType.HK == marketType
    }
    private fun kChartZoom() {

        stockChartConfig.addOnScaleListener { scaleValue ->
            // 监听缩放事件
            if ( period == Period.KLINE_DAY || period == Period.KLINE_WEEK ||period == Period.KLINE_MONTH ||period == Period.KLINE_SEASON ||period == Period.KLINE_YEAR ) {
                // Between 0.5 and 0.6 neither branch runs, so the candle style does not flip back
                // and forth near a single threshold while scaling.
                if (scaleValue <= 0.5f ) {
                    // This compares against a freshly built instance, so the result depends on how
                    // KChartType defines equality.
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
                        myChartViewConfig.valueLabel = chartDataHolder
                        myChartViewConfig.showValueLabel = true

                    }
                }
            }
        }
    }
    private fun onAssetPriceUpdate(position: Int, assetId: String) {
        // Updates for any asset other than the shown stock are ignored. The stockBean!! check
        // throws if no stock bean is set.
        if (TextUtils.isEmpty(assetId) || assetId != stockBean!!.getAssetId()) {
            return
        }


        // Posting to the view queue means the panel change runs on the UI thread after pending
        // layout, whatever thread called this.
        requireView().findViewById<TextView>(R.id.tvLoading).post { setPanelVisible(position, false)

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
        // Returns the point right before the first empty point. If the list starts with an empty
        // point it keeps scanning for a later one. If no empty point is found, the result is null.
        var currentIndex = 0
        chartConfig.entities.forEach { point ->
            if (point is EmptyChartPoint) {
                if (currentIndex > 0) {
                    return chartConfig.entities[currentIndex - 1] as? ChartPoint
                }
            }
            currentIndex++
        }
        return null
    }


    private fun cancelPendingRequest() {
        if (!TextUtils.isEmpty(assetId)) {
            presenter.loadWarrantTotal(assetId)
        }
    }




}
