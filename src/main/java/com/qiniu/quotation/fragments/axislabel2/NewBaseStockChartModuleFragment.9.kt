package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.AttentionStatusBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.main.bean.Period
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.trade.view.fragment.StockPositionFragment
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.qiniu.chart.data.ChartDataView
import com.qiniu.chart.view.ResultCallback
import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView
import com.garrevio.common.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_new_base_stock_chart_module.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.j
import java.util.concurrent.TimeUnit

open class NewBaseStockChartModuleFragment : BaseEventFragment<MinePresenter>(),
    ChartDataView,
    ResultCallback,
    StockAttentionView

{
    companion object Factory {
        fun newInstance(marketType: MarketType?, stockType: Int?, stockBean: StockBaseBean?, showPanel: Boolean, jumpToBigStock: Boolean): NewBaseStockChartModuleFragment {
            return NewBaseStockChartModuleFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in loadArguments.
                    putSerializable("STOCK_TYPE", stockType)
                    putSerializable("MARKET_TYPE", marketType)
                    putSerializable("STOCK_BASE_BEAN", stockBean)
                    putBoolean("KEY_IS_SHOW_PANEL", showPanel)
                    putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
                }
            }
        }
    }

    private var timerSubscription: j? = null

    //开户提示
    private var tipBean: TipBean? = null
    private var positionFragment: StockPositionFragment? = null

    open fun loadArguments() {
        // arguments!! throws unless the fragment was built through newInstance or given equivalent
        // arguments.
        marketType = arguments!!.getSerializable("MARKET_TYPE") as MarketType?
        stockBean = arguments!!.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
        isShowPanel =
            arguments!!.getBoolean("KEY_IS_SHOW_PANEL")//K线图是否展示底部信息panel
        arguments!!.getBoolean("KEY_JUMP_TO_BIG_STOCK")
        // The cast to non-null Int throws if newInstance was called with a null stockType.
        stockType = arguments!!.getSerializable("STOCK_TYPE") as Int
    }

    private val logTag = "NewStockChartModuleFragment"

    override fun onNoData() {
        tvWarrantCount.text = getString(R.string.warrant_count).format(" -- ")
    }
    private var isAllGroup = false
    private var marketType: MarketType? = null
    private var stockType = 0
    var period: Period = Period.TIME_LINE
    private var stockBean: StockBaseBean? = null
    private var isShowPanel = true
    private val wtWebviewView by lazy { }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        loadArguments()
        initViews()
        // Chart setup runs in view.post so it happens after the first layout pass, when the chart
        // views have their sizes. The order matters: views and listeners exist before the config
        // is applied, and cached data is cleared before the scale and layout are reset and the
        // chart is redrawn.
        view?.post {
            initChartView()
            initChartListener()
            initChartConfig()
            clearChartData()//清除缓存数据
            updateChartScale()//更新K线缩放值
            resetLayout()// 重置K线图View布局
            refreshLayout() //制取数据后刷新KChart
            initBottomPanel()
            kChartConfig.setInitialState(false)
            resetChartState()
        }
    }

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


    override fun onAddGroupSuccessNew(groupId: String) {
        val groupIds = arrayListOf<String>()
        val arrayList = arrayListOf<String>()
        groupIds.add(groupId)
        // If assetId is null, addStocks is called with an empty stock list for the new group.
        stockBean?.assetId?.let { arrayList.add(it) }
        presenter.addStocks(activity, groupIds, arrayList)
    }


    override fun onAddStockSuccess() {
        setFocus(true)
    }

    override fun onAttentionStatus(bean: AttentionStatusBean?) {
        // bean must not be null. A status of 1 marks the stock as followed. Any other value only
        // clears isAllGroup and leaves the focus state unchanged.
        if (1 == bean!!.optionalStatus) {
            setFocus(true)
        }else{
            isAllGroup = false
        }
    }

    override fun onCancelAttantion() {
        setFocus(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timerSubscription != null && timerSubscription!!.c()) {
            timerSubscription!!.d()
            timerSubscription = null
        }
    }

    // The event is sticky, so the last posted StockInfoEvent is also delivered when this fragment
    // registers. Events for any other stock code are ignored.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            808 -> {
                // When the event matches the shown stock, its main stock id replaces assetId and
                // any pending request is cancelled.
                if (stockBean?.assetId == stockInfoEvent.stockCode) {
                    assetId = stockInfoEvent.mainStockId
                    stockInfoEvent.market
                    cancelPendingRequest()
                }
            }
            else -> {
            }
        }
    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {
        // Code 1000 shows the server's own message. Any other code shows the generic loading
        // error. Tapping the label calls setPanelVisible for the current period again.
        if (code == 1000) {
            tvLoading.text = msg
        } else {
            tvLoading.setText(R.string.quotation_loading_error)
        }
        tvLoading.isClickable = true
        tvLoading.show()
        mMaxBugChartView.hide()
        tvLoading.setOnClickListener {
            setPanelVisible(period.type, true)
        }
    }

    /**
     * 请求指数数据成功后，通知底部浮层View更新数据
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: MutableList<IndexBean>?) {
        // A null list throws here. An empty list leaves the bottom panel unchanged.
        if (indexBeans!!.isNotEmpty()) {
            setIndexList(indexBeans)
            bottomCollapsedIndexView.setList(getIndexBeans())
        }
    }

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
        initTradeFragments()
    }

    /**
     * 展示顶部信息信息提示文案
     */
    override fun showOpenTip(bean: TipBean?) {
        tipBean = bean
        // The bean is kept in tipBean so the delayed callback shows the latest message. A null
        // bean or an empty message hides both the tip and its link icon.
        if (bean == null || TextUtils.isEmpty(bean.message)) {
            flOpenTip.visibility = View.GONE
            iv_link01.visibility = View.GONE
        } else {
            /**
             * 0.5秒后显示
             */
            addSubscription(rx.c.Z(500, TimeUnit.MILLISECONDS).S(rx.n.a.c())
                    .G(rx.android.c.a.b())
                    .O(object : ReportingSubscriber<Long>() {
                        override fun onResult(aLong: Long?) {
                            flOpenTip.visibility = View.VISIBLE
                            iv_link01.visibility = View.VISIBLE
                            tvOpenTip.text = tipBean?.message
                        }
                    }))
        }
    }

    private var assetId: String = ""


    override fun onGroupNames(groupNames: List<String>?) {
        rlFocus.isEnabled = true

        // groupNames must not be null. The button is re-enabled first, so it works even when the
        // stock is in no group. The selected state is only ever set here, never cleared.
        if (groupNames!!.contains(stockBean?.assetId)) {
            ivFocus.isSelected = true
            tvFocus.isSelected = true
            tvFocus.text = getString(R.string.focus)
        }
    }

    override fun onToast(s: String?) {
        // The message is padded with spaces to match the " -- " placeholder that onNoData uses in
        // the same format string.
        tvWarrantCount.text = getString(R.string.warrant_count).format(" " + s + " ")
    }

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
        android.util.Log.e(logTag, "分时")
        val list = ArrayList<ChartPoint>()
        // A point is added only when the turnover and the time at the same index are non-null.
        // avList is indexed without a check, so it must be non-null and at least as long as
        // priceList, or this throws.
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
                            // Outside the HK market, the time is formatted as wall-clock time in
                            // the New York zone and then parsed back in the device's default zone.
                            // The chart then shows exchange time. For example, 14:30 UTC in winter
                            // becomes "09:30", which is read back as 09:30 local time.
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
        android.util.Log.e(logTag, "日K")
        val list = ArrayList<ChartPoint>()
        // turnoverList and timeMills are read by the candle index. Both must be at least as long
        // as candleLineBeanList, or an IndexOutOfBoundsException is thrown.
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
        // Candle lists go through padChartList before display. The time-line and five-day data are
        // passed unpadded.
        applyChartData(padChartList(list), 310f)
    }


    /**
     * 月k初始化
     */
    override fun updateKMonthData(kQuotationParams: KQuotationParams?) {
        android.util.Log.e(logTag, "月K")
        val list = ArrayList<ChartPoint>()
        // Same parallel-list length rule as the daily candles: turnoverList and timeMills must
        // cover every candle index.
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

}
