/*
 * Shows one asset's history as a two-line chart, with a time bar below it, child fragments for the
 * panel and constituents, and a bottom sheet of index tabs. initLayout runs the setup in a fixed
 * order: it reads arguments, creates the quote presenter, adds the child fragments, configures the
 * chart and the sheet, and then requests history. The history responses flow through
 * renderHistoryChart into the shared chartConfig, and then the chart view redraws. EventBus pushes
 * and the presenter callback both refill the single bottomIndexBeans list that feeds the collapsed
 * index bar.
 */
package com.qiniu.quotation.fragments.axislabel2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.AttentionStatusBean
import com.solvotia.wt.main.bean.HistoryProfit
import com.solvotia.wt.main.bean.HistoryProfitBody
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.net.QuotationClient
import com.solvotia.wt.quotation.view.fragment.ConstituentFragment
import com.solvotia.wt.quotation.view.fragment.IndexFragment
import com.solvotia.wt.quotation.view.fragment.PanelFragment
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.widget.ext.color
import com.solvotia.wt.widget.stockChartViewAll.StockChartConfig
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.MultVolumeLineChartConfig
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.MultiVolumeLineChartBuilder
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.StockVolumeData
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.PriceAxisConfig
import com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.VolumeChartConfig
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarBuilder
import com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.quotation.fragments.axislabel2.TextColorProvider
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.view.TabPagerAdapter

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class IndustryStockChartModuleFragment :
    BaseEventFragment<MinePresenter>(),
    ResultCallback,
    StockAttentionView {

    /**
     * Filled only by readArguments, so it stays null until initLayout has run.
     */
    private var stockBean: StockBaseBean? = null
    private var marketType: MarketType? = null
    /**
     * Created in initStockDataProvider and dereferenced with !! in onVisibleRefresh and for push
     * code 405, so both need initLayout to have run first.
     */
    private var chartController: StockChartPresenter? = null
    /**
     * Stays -1 until readArguments runs; fetchHistory uses it to pick the history endpoint.
     */
    private var stockType: Int = -1

    override fun getLayoutResource(): Int {
        return R.layout.fragment_industry_stock_chart_module
    }

    /**
     * Number of history points requested from both the stock endpoint and the index endpoint.
     */
    private val historyCount = 60
    /**
     * Shared by initCharts, which sets touch options, the matrix and the child builders, and
     * renderHistoryChart, which sets the data and adjusts the matrix.
     */
    private val chartConfig = StockChartConfig()

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val grayTextColor: Int by lazy {
        requireContext().getColor(R.color.text_color_gray_06)
    }
    /**
     * One list instance for the fragment's lifetime; the same object is handed to the bottom index
     * view on every update.
     */
    private val bottomIndexBeans: MutableList<IndexBean> by lazy {
        mutableListOf()
    }

    /**
     * Replaces the contents in place rather than the reference, so the view keeps working on the
     * same list object.
     */
    private fun setBottomIndexBeans(list: List<IndexBean>) {
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(list)
    }

    /**
     * Returns "-" for NaN. The "+" prefix is added only for strictly positive values when
     * prefixPlus is set, so zero and negatives get no plus sign.
     */
    private fun formatPercent(value: Double, digits: Int, prefixPlus: Boolean = true): String {
        if (value.isNaN()) {
            return "-"
        }
        val prefix = if (value > 0 && prefixPlus) "+" else ""
        return prefix + PercentFormatter.format(value, digits) + "%"
    }

    /**
     * Builds a single tab holding the IndexFragment for hkTypeKey, titled type_hk; the pager gets
     * its adapter before the tab layout is bound to it.
     */
    private fun initTabPager() {
        val hkTabs = mutableListOf<Fragment>().apply {
            this.add(
                IndexFragment.newInstance(IndexFragment.hkTypeKey)
            )
        }

        val titles = mutableListOf<String>().apply {
            this.add(
                getString(R.string.type_hk)
            )
        }

        val adapter = TabPagerAdapter(childFragmentManager, hkTabs)
        adapter.setTitles(titles)

        requireView().findViewById<ViewPager>(R.id.vpExpandedIndex).let {
            it.adapter = adapter
        }
        requireView().findViewById<SlidingTabLayout>(R.id.tlSelfIndex)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.vpExpandedIndex))
    }

    /**
     * The sheet cannot be hidden, only collapsed or expanded. Tapping the collapsed bar expands
     * the sheet, hides the bar and reports a TCAgent page start. The shrink icon collapses the
     * sheet through ShrinkClickListener.
     */
    private fun initBottomSheet() {
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
            .setBackgroundResource(R.color.ui_bg_content)
        val behavior = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.flBottomSheetIndex)).apply {
            setHideable(false)
        }
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setOnClickListener {
            if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        requireView().findViewById<ImageView>(R.id.ivShrinkIndex).setOnClickListener(ShrinkClickListener(behavior))
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Reaching the collapsed state shows the bar again and closes the TCAgent
                    // page.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).visibility = View.VISIBLE
                        TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                    }

                    // Dragging fires repeatedly, so the page start is reported only while the bar
                    // is still visible; this keeps one start per open.
                    BottomSheetBehavior.STATE_DRAGGING -> if ((
                            requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
                            ).visibility != View.INVISIBLE
                            ) {
                        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).visibility = View.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // The tab pager is set up after the sheet behavior is attached.
        initTabPager()
    }

    private fun loadFundFragment() {
        addChildFragment(R.id.fl_stock_fund,
            ConstituentFragment.newInstance(stockBean?.assetId, marketType, stockType)
        )
    }

    /**
     * Registers this fragment as the presenter's ResultCallback, so the presenter reports back
     * through onSuccess, onFaild, onNoData and onError3.
     */
    private fun initStockDataProvider() {
        chartController = StockChartPresenter(context, marketType, stockBean).apply {
            setCallback(this@IndustryStockChartModuleFragment)
        }
    }

    private fun loadPanelFragment() {
        addChildFragment(R.id.fl_stock_h_pe,
            PanelFragment.newInstance(stockBean?.stkName, marketType, stockBean?.assetId, stockType)
        )
    }

    /**
     * The keys must match those written in newInstance; arguments!! throws if the fragment was
     * created without a bundle.
     */
    private fun readArguments() {
        arguments!!.let {
            marketType = it.getSerializable("MARKET_TYPE") as MarketType?
            stockBean = it.getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
            stockType = it.getSerializable("STOCK_TYPE") as Int
        }
    }

    override fun onError3(type: Int, msg: String?) {
    }

    override fun onNoData() {
    }

    override fun onRefresh2() {}

    /**
     * Cancels outstanding requests first and then subscribes to quotes again each time the
     * fragment becomes visible.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        chartController!!.cancelRequests()
        chartController!!.subscribeQuote()
    }

    override fun onFaild(code: Int, msg: String?, data: Any?) {}

    override fun onSuccess(code: Int, msg: String?, vararg data: Any) {}

    /**
     * The result is observed on the main thread because renderHistoryChart touches views. A null
     * body or empty data is ignored, leaving the chart as it was.
     */
    private fun fetchStockHistory(marketType: MarketType?, assetId: String?) {
        addSubscription(
            QuotationClient.getInstance()
                .getNetProfitHistory(marketType, assetId, historyCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<HistoryProfitBody?>() {
                    override fun onResult(body: HistoryProfitBody?) {
                        if (body != null && ListUtils.isNotEmpty(body.data)) {
                            renderHistoryChart(body.data)
                        }
                    }
                })
        )
    }

    /**
     * Same flow as fetchStockHistory, but uses the index profit endpoint.
     */
    private fun fetchIndexHistory(marketType: MarketType?, assetId: String?) {
        addSubscription(
            QuotationClient
                .getInstance()
                .getIndexProfitHistory(marketType, assetId, historyCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<HistoryProfitBody?>() {
                    override fun onResult(body: HistoryProfitBody?) {
                        if (body != null && ListUtils.isNotEmpty(body.data)) {
                            renderHistoryChart(body.data)
                        }
                    }
                })
        )
    }

    /**
     * For each point, adds two pairs in a fixed order: the hu_shen_300 series first, then the
     * name_index series. It also adds the point's time in millis and its stkName. The two-entry
     * color arrays in initCharts follow the same order.
     */
    private fun renderHistoryChart(list: List<HistoryProfit>?) {
        if (list != null && list.isNotEmpty()) {
            val dataList: MutableList<StockVolumeData> = arrayListOf()
            list.forEachIndexed { _, result ->
                val values: MutableList<Pair<String, Float>> = mutableListOf()
                values.add(
                    Pair(
                        getString(R.string.hu_shen_300),
                        result.hs300Index.toFloat()
                    )
                )
                values.add(
                    Pair(
                        getString(R.string.name_index),
                        result.index.toFloat()
                    )
                )
                dataList.add(
                    com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.StockVolumeData(
                        com.garrevio.common.utils.DateUtils.toMillis(
                            result.time
                        ),
                        values,
                        result.stkName
                    )
                )
            }
            // The visible range 0 to size-1 covers every point.
            chartConfig.setData(
                dataList,
                0,
                list.size - 1
            )

            // The matrix is reset before each render so the translate and scale do not build up
            // across repeated responses. Example: width 600 with 60 points gives xOffset 10, a
            // shift of -5, and a scale of 600/590, about 1.017, from the left edge.
            val dataMatrix = chartConfig.getTransformMatrix()
            if (dataMatrix != null) {
                dataMatrix.reset()
                val dataCount = list.size
                val width = requireView().findViewById<com.solvotia.wt.widget.stockChartViewAll.StockChart>(R.id.mMaxBugChartView).width.toFloat()
                val xOffset = width / dataCount
                dataMatrix.postTranslate(-xOffset / 2f, 0f)
                val scale = width / (width - xOffset)
                dataMatrix.postScale(scale, 1f, 0f, 0f)
            }
            // Redraws with the new data and matrix.
            requireView().findViewById<com.solvotia.wt.widget.stockChartViewAll.StockChart>(R.id.mMaxBugChartView).refresh()
        }
    }

    /**
     * A stockType of 7 loads from the net-profit endpoint; every other value, including the
     * default -1, loads from the index endpoint.
     */
    fun fetchHistory(stockType: Int, marketType: MarketType?, assetId: String?) {
        if (stockType == 7) {
            fetchStockHistory(marketType, assetId)
        } else {
            fetchIndexHistory(marketType, assetId)
        }
    }

    /**
     * Disables scaling but keeps touch for highlighting. The Matrix is created here so
     * renderHistoryChart has one to adjust; without it, the offset step is skipped.
     */
    private fun initCharts() {
        chartConfig.setScaleEnabled(false)
        chartConfig.setTouchEnabled(true)
        chartConfig.setHighlightMode(0)
        chartConfig.setTransformMatrix(Matrix())

        requireView().findViewById<com.solvotia.wt.widget.stockChartViewAll.StockChart>(R.id.mMaxBugChartView).setConfig(
            chartConfig
        )

        // One formatter and one Date are reused by every formatTime call; each call overwrites the
        // date's time before formatting.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        val date = Date()
        val lineConfig = MultVolumeLineChartConfig()
        lineConfig.setChartHeight(DensityHelper.dp2px(context!!, 200f))
        // Axis values are divided by 100 first, so 2.5 is passed as 0.025 with three digits.
        val priceFormatter: (Float) -> String = { formatPercent(it / 100.0, 3) }
        val priceTextSize = DensityHelper.sp2px(context!!, 10f)
        val priceTextColor = grayTextColor
        lineConfig.setPriceAxisConfig(
            PriceAxisConfig(
                5,
                priceFormatter,
                priceTextSize,
                priceTextColor,
                0f,
                0f,
                0f
            )
        )

        lineConfig.setLineWidth(
            DensityHelper.dp2px(context!!, 1f)
        )
        lineConfig.setPointRadius(DensityHelper.dp2px(context!!, 5f))

        lineConfig.setLineColors(
            arrayOf(
                Color.parseColor("#197DFD"),
                Color.parseColor("#FD8C1C")
            )
        )
        // Only the first line gets a gradient pair; the second entry is null.
        lineConfig.setShaderColors(
            Array(2) { i ->
                when (i) {
                    0 -> intArrayOf(Color.parseColor("#b3197DFD"), Color.parseColor("#00197DFD"))
                    else -> null
                }
            }
        )
        val indicatorBackgroundColor = Color.parseColor("#cc303145")
        val indicatorPadding = DensityHelper.dp2px(requireContext(), 10f)
        val indicatorCornerRadius = DensityHelper.sp2px(requireContext(), 14f)
        val indicatorValueTextColor = Color.parseColor("#8f90a0")
        val indicatorTextMarginTop = DensityHelper.dp2px(requireContext(), 10f)
        val indicatorTextSize = DensityHelper.sp2px(requireContext(), 14f)

        val formatTime: (Long) -> String = { millis ->
            val time = dateFormat.also {
                date.time = millis
            }.format(date)
            time
        }

        val configFormatTime = formatTime

        // TextColorProvider returns the same ui_text_1 color for any type and rate.
        val titleFormatter = TextColorProvider
        // Runs when a point is highlighted. It writes the label to tvStockNameTip, and a rate of
        // type hu_shen_300 goes to tv_shanghai_300_text_value, any other type to
        // tv_this_fund_value. The color is red only if the text contains "+", so zero, negative
        // and NaN ("-") all show green. Example: rate 1.5 becomes "+" plus the formatted 0.015 and
        // "%", which shows red. The returned string joins type and the raw rate.
        val formatRate: (String, Float, String) -> String = { type: String, rate: Float, label: String ->
            requireView().findViewById<TextView>(R.id.tvStockNameTip).text = label

            val rateText = (formatPercent(rate / 100.0, 3))

            if (type != getString(R.string.hu_shen_300)) {
                // 设置指数数据
                requireView().findViewById<TextView>(R.id.tv_this_fund_value).text = rateText

                requireView().findViewById<TextView>(R.id.tv_this_fund_value).setTextColor(
                    if (rateText.contains("+")) {
                        color(R.color.stock_red)
                    } else {
                        color(R.color.stock_green)
                    }
                )
            } else {
                // 设置对比指数数据
                requireView().findViewById<TextView>(R.id.tv_shanghai_300_text_value).text =
                    formatPercent(rate / 100.0, 3)

                requireView().findViewById<TextView>(R.id.tv_shanghai_300_text_value)
                    .setTextColor(
                        color(
                            if (rateText.contains("+")) {
                                R.color.stock_red
                            } else {
                                R.color.stock_green
                            }
                        )
                    )
            }

            "" + type + "：" + rate + ""
        }

        // Paddings and height for the highlight box; the right padding is smaller than the left.
        val topPadding = com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper.dp2px(this.requireContext(), 10f)
        val bottomPadding = com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper.dp2px(this.requireContext(), 10f)
        val height = com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper.dp2px(this.requireContext(), 20f)
        val leftPadding = com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper.dp2px(this.requireContext(), 10f)
        val rightPadding = com.solvotia.wt.widget.stockChartViewAll.util.DensityHelper.dp2px(this.requireContext(), 4f)

        lineConfig.setHighlightConfig(
            VolumeChartConfig(
                indicatorBackgroundColor,
                indicatorPadding,
                indicatorCornerRadius,
                indicatorValueTextColor,
                configFormatTime,
                indicatorTextMarginTop,
                indicatorTextSize,
                titleFormatter,
                formatRate,
                topPadding,
                bottomPadding,
                height,
                leftPadding,
                rightPadding
            )
        )
        // The line chart builder draws into the same StockChart view that holds chartConfig.
        val multiVolumeLineChartBuilder =
            com.solvotia.wt.widget.stockChartViewAll.myMultilinechart.MultiVolumeLineChartBuilder(
                requireView().findViewById<com.solvotia.wt.widget.stockChartViewAll.StockChart>(R.id.mMaxBugChartView),
                lineConfig
            )

        // The horizontal padding is read from chartConfig so the time bar lines up with the chart
        // above it.
        val config: TimeBarConfig = TimeBarConfig().apply {
            // 绘制文本大小
            setTextSize(
                DensityHelper.sp2px(context!!, 10f)
            )
            // 绘制文本距离
            setTextMargin(
                DensityHelper.sp2px(context!!, 10f)
            )
            // 左右边距
            setHorizontalPadding(
                chartConfig.getHorizontalPadding()
            )
            // 时间轴背景色
            setBackgroundColor(
                color(R.color.StockViewLabCorloBack)
            )
            // 文本颜色
            setTextColor(
                color(R.color.StockViewLabTextCorlo)
            )
            // 线的颜色
            setLineColor(
                grayTextColor
            )
            // 设置背景色类型/画线类型
            setType(TimeBarConfig.Type.Plain())
        }
        val timeBarBuilderSingle = com.solvotia.wt.widget.stockChartViewAll.mytimebar.TimeBarBuilder(
            requireView().findViewById<com.solvotia.wt.widget.stockChartViewAll.StockChart>(R.id.mMaxBugChartView),
            config
        )
        // The line chart is added before the time bar.
        chartConfig.addChildCharts(multiVolumeLineChartBuilder, timeBarBuilderSingle)
    }

    /**
     * readArguments must come first because every later step reads stockBean, marketType or
     * stockType. initCharts runs before fetchHistory so the transform matrix exists when data
     * arrives.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        initStockDataProvider()
        loadPanelFragment()
        loadFundFragment()
        initCharts()
        initBottomSheet()
        fetchHistory(stockType, marketType, stockBean?.assetId)

        // Captures the screen and shares it under the asset name plus the current millis; when
        // stockBean is null, Kotlin string building makes the name start with "null".
        requireView().findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener {
            val bitmap: Bitmap? = ShareUtils.captureScreen(activity)
            val fileName = stockBean?.stkName + System.currentTimeMillis() + ".png"
            ShareUtils.saveAndShareImage(
                activity,
                requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView),
                bitmap,
                fileName,
                stockBean?.stkName,
                true
            )
        }
        // Requests the index panel list; the bottom bar is filled by onFetchIndexPanelBeanSuccess
        // and later by pushes 401 and 402.
        presenter.loadHkIndexPanel()
    }

    /**
     * Runs on the main thread because it updates views. Codes 401 and 402 carry a MarketIndexBean
     * as JSON in name: an empty body or a failed parse is ignored, and otherwise the bar is
     * updated with updateIndexes. Code 405 hands the raw payload to the quote presenter; every
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        when (pushEvent.code) {
            401, 402 -> {
                val body = pushEvent.name
                if (TextUtils.isEmpty(body)) {
                    return
                }
                val data = JsonUtils.fromJson(body, MarketIndexBean::class.java)
                data?.let {
                    setBottomIndexBeans(it.idxs)
                    requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).updateIndexes(bottomIndexBeans)
                }
            }

            405 -> {
                chartController!!.handleSocketData(pushEvent.name)
            }

            else -> {
            }
        }
    }

    /**
     * An empty list keeps the current bar contents. A non-empty list replaces them through
     * setList, whereas pushes use updateIndexes.
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }
        setBottomIndexBeans(indexBeans)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setList(bottomIndexBeans)
    }

    override fun showOpenTip(bean: TipBean?) {
    }

    override fun onAttentionStatus(t: AttentionStatusBean?) {
    }

    override fun onGroupNames(strs: List<String>?) {
    }

    override fun onToast(msg: String?) {
    }

    // Stub implementations to satisfy StockAttentionView interface
    override fun onAddGroupSuccessNew(groupId: String?) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onSecTypeLoaded(code: Int, value: String?) {
    }

    override fun onLoadFailed() {
    }

    override fun populateFundAccount() {
        TODO("Not yet implemented")
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun onCancelAttantion() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Resources are released after the base class's onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    companion object {
        /**
         * Writes the three keys that readArguments reads back; each may be null.
         */
        fun newInstance(
            type: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?
        ): IndustryStockChartModuleFragment {
            val fragment = IndustryStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
