/*
 * Shows trade statistics for one asset: a price header, totals, a pie chart of buy, sell and
 * neutral volume, and a paged, sortable detail list. The flow starts in initLayout, which reads
 * the arguments, builds TradeDetailPresenter and wires the views. Loading begins in onLoadData.
 * The presenter answers through the TradeStatisticsView callbacks, and showStatisticType picks the
 * first type, date and session before asking for totals and detail page 1. The filter popups, the
 * sort popup, pull-to-refresh and load-more all share the fields tradeDate, typeKey, sessionKey,
 * sortType, page and pageSize, and reset page to 1 before reloading. Panel pushes arrive over
 * EventBus, and the socket subscription follows fragment visibility.
 */
package com.solvotia.wt.quotation.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.CodeHolder
import com.solvotia.wt.home.view.TradeStatisticsView
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.TradeByTradeApiBean
import com.solvotia.wt.main.bean.TradeStatisticTypeBean
import com.solvotia.wt.main.bean.TradeStatisticsDetailBean
import com.solvotia.wt.main.bean.TransByTradeTotalListBean
import com.solvotia.wt.main.bean.TransStatisticsBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.RefreshHeaderView
import com.solvotia.wt.main.view.widget.TradeSelectionPopWindow
import com.solvotia.wt.main.view.widget.TransDetailPopup
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.presenter.TradeDetailPresenter
import com.solvotia.wt.quotation.view.adapter.DealListByTransDetailsAdapter
import com.solvotia.wt.quotation.view.adapter.TotalAdapter
import com.solvotia.wt.widget.date.TradeDateUtils
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.NumberUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.qiniu.SocketUtil
import kotlinx.android.synthetic.main.fragment_trans_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import org.jetbrains.anko.textColor

/**
 * Acts both as the fragment and as the view that TradeDetailPresenter calls back, so every result
 * lands in one of the override methods below.
 */
class TransByTradeFragment : BaseEventFragment<BasePresenter<*>?>(), TradeStatisticsView {

    /**
     * Each selection popup is created lazily on its first click and then reused, so its items stay
     * fixed until the field is set back to null.
     */
    private var typePopup: TradeSelectionPopWindow? = null

    private var timePopup: TradeSelectionPopWindow? = null

    private var datePopup: TradeSelectionPopWindow? = null

    private var sortPopup: TransDetailPopup? = null

    /**
     * Holds the last list of types, dates and sessions from the presenter. The popups and their
     * item listeners index into its lists by the clicked position.
     */
    private var tradeStatisticTypeBean: TradeStatisticTypeBean? = null

    /**
     * Created in initLayout. Every load in this class goes through it with ?., so calls made
     * before initLayout do nothing.
     */
    private  var mPresenter: TradeDetailPresenter? = null

    private var detailAdapter: DealListByTransDetailsAdapter? = null

    private val totalAdapter by lazy { TotalAdapter() }

    private  var marketType: MarketType? = null

    private  var assetId: String? = null

    /**
     * Read from the "sec_type" argument and mapped to a socket code by getSecTypeCode.
     */
    private  var secType = -1;

    /**
     * Stays empty until showStatisticType finds a non-empty date list. It is sent as is with every
     * statistics request.
     */
    private var tradeDate: String = ""

    /**
     * Stays -1 until a type is chosen. It is sent as a string, so the first requests can carry
     * "-1" if the type list is empty.
     */
    private var typeKey: Int = -1

    /**
     * Same rule as typeKey, applied to the session list.
     */
    private var sessionKey: Int = -1

    /**
     * Sort order of the detail list, 1 to 3. It picks the column title, and only value 3 allows
     * loading further pages.
     */
    private var sortType = 1

    /**
     * One-based page of the detail list. Every reload sets it back to 1, and showError steps it
     * back after a failed later page.
     */
    private var page = 1

    /**
     * Size of the last detail page received, reset to 20 on reload. Load-more stops once it falls
     * below 20.
     */
    private var pageSize = 20

    /**
     * While true, onRefreshData returns at once. onLoadData clears it just before subscribing.
     */
    private var hidden = true

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trans_details
    }

    /**
     * Reads the bundle written by newInstance, with the same keys. The presenter must exist before
     * setup runs. setupRecyclerViews must come before setupLoadMore, because detailAdapter is null
     * until then and the load-more calls would do nothing.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        arguments?.let {
            marketType = it.getSerializable("market_type") as MarketType?
            assetId = it.getString("asset_id")
            it.getBoolean(KEY_SHOW_HAND)
            secType = it.getInt("sec_type")
        }
        // Built from the values just read, so a missing argument reaches the presenter as null.
        mPresenter = TradeDetailPresenter(this, marketType, assetId)
        setupRatioTag()
        setupRefreshLayout()
        setupPieChart()
        setupRecyclerViews()
        setupLoadMore()
        setupClickListeners()
        setupScrollListener()

    }


    /**
     * Uses a tinted copy of the ratio icon. The sort popup later re-tints ivRatioTag.drawable on
     * open and on dismiss.
     */
    private fun setupRatioTag() {
        val tag = requireContext().getDrawable(R.drawable.ic_trans_ratio_tag)
        tag?.setTint(requireContext().getColor(R.color.ui_text_little_title))
        // The bounds are set from the drawable's own size so it draws at its intrinsic dimensions.
        tag?.setBounds(0, 0, tag.minimumWidth, tag.minimumHeight)
        ivRatioTag.setImageDrawable(tag)
    }

    /**
     * Uses a refresh header 150 pixels high, spanning the full width.
     */
    private fun setupRefreshLayout() {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150)
        refreshLayout.setRefreshView(RefreshHeaderView(requireContext()), params)
        // A pull reloads the panel, the totals and detail page 1 with the current filters. page
        // and pageSize are reset first so the detail callback treats the result as a fresh first
        // page.
        refreshLayout.setOnRefreshListener {
            page = 1
            pageSize = 20
            mPresenter?.loadPanelInfo(marketType, secType, assetId)
            mPresenter?.loadTransStatistics(tradeDate, sessionKey.toString(), typeKey.toString())
            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(), sortType, page)
        }
    }

    /**
     * Base chart setup: no legend and no entry labels, with a transparent hole at 60 percent
     * radius. updatePieChart disables the description again each time data is set.
     */
    private fun setupPieChart() {
        val legend = mPieChart.legend
        legend.isEnabled = false

        mPieChart.getMRenderer().setShowText(false)
        mPieChart.setTouchEnabled(true)
        mPieChart.setExtraOffsets(1f, 1f, 1f, 1f)
        mPieChart.setDrawHoleEnabled(true)
        mPieChart.holeRadius = 60f
        mPieChart.setHoleColor(Color.TRANSPARENT)
        mPieChart.setTransparentCircleRadius(0f)
        mPieChart.description.isEnabled = true
        mPieChart.setDrawEntryLabels(false)
    }

    private fun setupRecyclerViews() {
        detailAdapter = DealListByTransDetailsAdapter()
        listTotal.adapter = totalAdapter
        listDetail.adapter = detailAdapter
    }

    /**
     * Fills the totals list with three fixed rows in the order buy, sell, neutral. Each row gets
     * its trend color and a volume run through formatVolume.
     */
    private fun showStatistics(transStatisticsBean: TransStatisticsBean) {
        totalAdapter.setNewData(mutableListOf<TransByTradeTotalListBean>().apply {
            add(TransByTradeTotalListBean(getString(R.string.key_201), StockColors.getUpColor(), formatVolume(transStatisticsBean.totalBuyVolume)))
            add(TransByTradeTotalListBean(getString(R.string.key_202), StockColors.getDownColor(), formatVolume(transStatisticsBean.totalSellVolume)))
            add(TransByTradeTotalListBean(getString(R.string.key_203), StockColors.getTertiaryTextColor(), formatVolume(transStatisticsBean.totalNeutralVolume)))

        })
    }

    /**
     * A failure on page 1 only stops the refresh spinner. A failure on a later page undoes the
     * page++ from load-more, so the next load-more asks for the same page again.
     */
    override fun showError(throwable: Throwable?) {
        if (page==1){
            refreshLayout.setRefreshing(false)
        }else{
            page--
            detailAdapter?.loadMoreFail()
        }
    }

    override fun showTradeByTrade(tradeByTrade: TradeByTradeApiBean?) {

    }

    override fun showTradeByTradeUpdate(tradeByTrade: TradeByTradeApiBean?) {

    }

    /**
     * Runs each time the filter lists arrive. It takes the first entry of each list as the current
     * selection, then loads totals and detail page 1 with those keys.
     */
    override fun showStatisticType(statisticType: TradeStatisticTypeBean?) {
        this.tradeStatisticTypeBean = statisticType
        // Only the date popup is dropped, so its items are rebuilt from the new date list on the
        // next click.
        datePopup = null
        if (statisticType?.typeList.isNullOrEmpty()){
            tvType.text = "--"
        }else{
            // If the type list is empty, the "--" branch above runs and typeKey keeps its previous
            // value.
            tvType.text = statisticType?.typeList?.get(0)!!.value
            typeKey = statisticType?.typeList?.get(0)?.key!!
        }
        if (statisticType?.tradeDateList.isNullOrEmpty()){
            tvDate.text = "--"
        }else{
            tradeDate = statisticType?.tradeDateList?.get(0)!!
            if (marketType==MarketType.HK){
                // Shows the date without its first "/" part. For example, "a/b/c" becomes "b/c"
                // plus the localized weekday. Other markets also get the key086 text before the
                // weekday.
                tvDate.text = statisticType.tradeDateList?.get(0)!!.split("/")[1]+"/"+statisticType.tradeDateList?.get(0)!!.split("/")[2]+" "+
                        localizeWeekday(TradeDateUtils.getWeekdayLabel(tradeDate, marketType!!))
            }else{
                tvDate.text = statisticType.tradeDateList?.get(0)!!.split("/")[1]+"/"+statisticType.tradeDateList?.get(0)!!.split("/")[2]+" "+
                        getString(R.string.key086) +" "+localizeWeekday(TradeDateUtils.getWeekdayLabel(tradeDate, marketType!!))
            }
        }
        if (statisticType?.sessionIdList.isNullOrEmpty()){
            tvTime.text = "--"
        }else{
            tvTime.text = statisticType?.sessionIdList?.get(0)!!.value
            sessionKey = statisticType?.sessionIdList?.get(0)?.key!!
        }
        // Marks the page as loaded once the filter lists are in, even before totals and details
        // come back.
        setState(IStateView.ViewState.SUCCESS)
        // With the keys known, the totals and the first page of the detail list are loaded.
        page = 1
        pageSize = 20
        mPresenter?.loadTransStatistics(tradeDate, sessionKey.toString(), typeKey.toString())
        mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(), sortType, page)
    }

    /**
     * Every detail result ends the refresh spinner. Page 1 replaces the list, and later pages
     * append to it.
     */
    override fun showStatisticsDetail(tradeStatisticsListBean: TradeStatisticsDetailBean?) {
        refreshLayout.setRefreshing(false)
        if (page == 1) {
            // An empty or null first page clears the list, shows the empty view and ends
            // load-more.
            if (tradeStatisticsListBean == null || tradeStatisticsListBean.list.isNullOrEmpty()) {
                detailAdapter?.setNewData(arrayListOf())
                detailAdapter?.setEmptyView(createNotNestedStateView())
                detailAdapter?.loadMoreEnd()
            } else {
                // Gives the adapter the largest share, taken from maximumPercent, so it can scale
                // the rows before it gets the list.
                detailAdapter?.setTotal(tradeStatisticsListBean.maximumPercent.totalPercent.toFloat())
                detailAdapter?.setNewData(tradeStatisticsListBean.list)
            }
        } else {
            // On later pages pageSize records how many rows came back. For example, 20 rows keep
            // load-more open, while 12 rows or none end it.
            if (tradeStatisticsListBean?.list.isNullOrEmpty()) {
                pageSize = 0
                detailAdapter?.loadMoreEnd()
            } else {
                pageSize = tradeStatisticsListBean?.list?.size!!
                detailAdapter?.addData(tradeStatisticsListBean.list)
                if (pageSize < 20) {
                    detailAdapter?.loadMoreEnd()
                } else {
                    detailAdapter?.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Fills the price header from a panel snapshot. It is called by the presenter and again by
     * each matching push event.
     */
    override fun initPanelInfo(bean: PanelBean?) {
        // Builds sign plus percent from changePct. For example, a change of 1.5 percent would read
        // as the sign prefix followed by the formatted percent.
        val tempPct = String.format(getString(R.string.string_two_param),
            NumberFormatter.signPrefix( bean!!.changePct),
            NumberFormatter.formatPercent( bean.changePct)
        )
        val tempVal = String.format(getString(R.string.string_two_param),
            NumberFormatter.signPrefix( bean.change),
            NumberFormatter.formatHkPrice(bean.change))
        // Text color and arrow drawable both follow the sign of changePct. The same color is
        // passed to the detail adapter for its price cells.
        val countColor = StockColors.getTrendColor( NumberUtils.parseNumber(bean.changePct))
        detailAdapter?.setPriceColor(countColor)
        val textResources = StockColors.getTrendDrawable( NumberUtils.parseNumber(bean.changePct))
        textResources.setBounds(0, 0, textResources.minimumWidth, textResources.minimumHeight)
        // Hong Kong prices use the HK formatter and every other market uses the US formatter.
        if (marketType == MarketType.HK) {
            tvPriceAndChangePct.text = String.format(getString(R.string.lastest_price_one),
                NumberFormatter.formatHkPrice(bean.price)
            )
        } else {
            tvPriceAndChangePct.text = String.format(getString(R.string.lastest_price_one),
                NumberFormatter.formatUsPrice(bean.price)
            )
        }
        // The name line is the asset id, with its market suffix stripped, followed by the name.
        tvStockName.text = NumberFormatter.stripMarketSuffix( bean.assetId) + bean.name
        tvPriceAndChangePct.setCompoundDrawables(null, null, textResources, null)
        tvPriceAndChangePctRight.text = String.format(getString(R.string.two_params_with_two_blank), tempVal, tempPct)
        tvPriceAndChangePct.setTextColor(countColor)
        tvPriceAndChangePctRight.setTextColor(countColor)

    }

    /**
     * Wires the three filter labels and the sort title. Clicking a label highlights it and resets
     * the other two to the theme's normal color before any popup opens.
     */
    private fun setupClickListeners() {
        tvType.setOnClickListener() {
            tvType.textColor = requireContext().getColor(R.color.ui_text_FF40A944)
            tvDate.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            tvTime.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            // Nothing opens while there is no type list, but the highlight above stays set.
            if (tradeStatisticTypeBean?.typeList.isNullOrEmpty()) return@setOnClickListener

            // Each popup is built once from the list it sees at first click. Later calls to
            // showStatisticType do not rebuild the type and session items; the date popup is
            // dropped there so it is built again from the new list.
            if (typePopup == null) {
                val typeList = mutableListOf<String>().apply {
                    tradeStatisticTypeBean?.typeList?.forEach { add(it.value) }
                }
                typePopup = TradeSelectionPopWindow.TradeSelectionBuilder(requireContext())
                    .anchorView(tvTime)
                    .xOffset(0)
                    .yOffset(0)
                    .items(typeList)
                    .itemListener(object : TradeSelectionPopWindow.ItemSelectListener {
                        // Maps the clicked position back to the stored list to get the key. It
                        // then reloads totals and detail page 1 with the new type and the current
                        // date and session.
                        override fun onItemSelected(position: Int, item: String) {
                            tvType.text = tradeStatisticTypeBean?.typeList!![position].value
                            typeKey = tradeStatisticTypeBean?.typeList!![position].key
                            page = 1
                            pageSize = 20
                            mPresenter?.loadTransStatistics(tradeDate, sessionKey.toString(), typeKey.toString())
                            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(), sortType, 1)
                        }
                    })
                    .dismissListener(object : TradeSelectionPopWindow.DismissListener {
                        // Restores the label color and removes the window dim that was applied
                        // when the popup opened.
                        override fun onDismiss() {
                            tvType.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
                            setWindowDim(false)
                        }
                    })
                    .build()
            }
            typePopup?.showDropDown()
            setWindowDim(true)
        }

        // Same flow as the type label, applied to the session list. It changes sessionKey and
        // reloads totals and detail page 1.
        tvTime.setOnClickListener() {
            tvType.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            tvDate.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            tvTime.textColor = requireContext().getColor(R.color.ui_text_FF40A944)
            if (tradeStatisticTypeBean?.sessionIdList.isNullOrEmpty()) return@setOnClickListener
            if (timePopup == null) {
                val sessionIdList = mutableListOf<String>().apply {
                    tradeStatisticTypeBean?.sessionIdList?.forEach { add(it.value) }
                }
                timePopup = TradeSelectionPopWindow.TradeSelectionBuilder(requireContext())
                    .anchorView(tvTime)
                    .xOffset(0)
                    .yOffset(0)
                    .items(sessionIdList)
                    .itemListener(object : TradeSelectionPopWindow.ItemSelectListener {
                        override fun onItemSelected(position: Int, item: String) {
                            tvTime.text = tradeStatisticTypeBean?.sessionIdList!![position].value
                            sessionKey = tradeStatisticTypeBean?.sessionIdList!![position].key
                            page = 1
                            pageSize = 20
                            mPresenter?.loadTransStatistics(tradeDate, sessionKey.toString(), typeKey.toString())
                            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(), sortType, 1)
                        }

                    })
                    .dismissListener(object : TradeSelectionPopWindow.DismissListener {
                        override fun onDismiss() {
                            // 下拉消失时恢复字体颜色
                            tvTime.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
                            setWindowDim(false)

                        }

                    })
                    .build()
            }
            timePopup?.showDropDown()
            setWindowDim(true)
        }


        // Same flow for dates. Each item is the raw date followed by a localized weekday, and
        // other markets also get the key086 text in between.
        tvDate.setOnClickListener {
            tvType.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            tvDate.textColor = requireContext().getColor(R.color.ui_text_FF40A944)
            tvTime.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
            if (tradeStatisticTypeBean?.tradeDateList.isNullOrEmpty()) return@setOnClickListener
            if (datePopup == null) {
                val dateList = mutableListOf<String>().apply {
                    if (marketType==MarketType.HK){
                        tradeStatisticTypeBean?.tradeDateList?.forEach {
                           add(it +" "+ localizeWeekday(TradeDateUtils.getWeekdayLabel(it, marketType!!)))
                        }
                    }else{
                        tradeStatisticTypeBean?.tradeDateList?.forEach {
                            add(it+" "+getString(R.string.key086) +" "+ localizeWeekday(TradeDateUtils.getWeekdayLabel(it, marketType!!)))
                        }
                    }
                }
                datePopup = TradeSelectionPopWindow.TradeSelectionBuilder(requireContext())
                    .anchorView(tvTime)
                    .xOffset(0)
                    .yOffset(0)
                    .items(dateList)
                    .itemListener(object : TradeSelectionPopWindow.ItemSelectListener {
                        // tradeDate is taken from the raw list by position, while the label comes
                        // from the displayed item. For example, "a/b/c X" gives "b/c X", so the
                        // weekday suffix stays on the label.
                        override fun onItemSelected(position: Int, time: String) {
                            tradeDate = tradeStatisticTypeBean?.tradeDateList!![position]
                            tvDate.text = time.split("/")[1]+"/"+time.split("/")[2]
                            page = 1
                            pageSize = 20
                            mPresenter?.loadTransStatistics(tradeDate, sessionKey.toString(), typeKey.toString())
                            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(), sortType, 1)
                        }
                    })
                    .dismissListener(object : TradeSelectionPopWindow.DismissListener {
                        override fun onDismiss() {
                            tvDate.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
                            setWindowDim(false)
                        }

                    })
                    .build()
            }
            datePopup?.showDropDown()
            setWindowDim(true)
        }


        // Opens the sort popup and highlights the title and ratio icon until the popup is
        // dismissed.
        listTitle5.setOnClickListener {
            listTitle5.textColor = requireContext().getColor(R.color.ui_text_FF40A944)
            ivRatioTag.drawable.setTint(requireContext().getColor(R.color.ui_text_FF40A944))
            if (sortPopup == null) {
                sortPopup = TransDetailPopup.Builder(requireContext())
                    .setAnchor(listTitle5)
                    .setXOffset(0)
                    .setYOffset(0)
                    .setListener(object : TransDetailPopup.TypeSelectListener {
                        override fun onTypeSelected(selectedType: Int) {

                            // Choosing the current sort again returns early, so no request is
                            // sent.
                            if (sortType == selectedType) return
                            sortType = selectedType
                            when (sortType) {
                                1 -> {
                                    listTitle5.text = getString(R.string.key_198)

                                }

                                2 -> {
                                    listTitle5.text = getString(R.string.key_199)
                                }

                                3 -> {
                                    listTitle5.text = getString(R.string.key_200)

                                }
                            }

                            // A sort change reloads only the detail list. The totals do not depend
                            // on sortType.
                            page = 1
                            pageSize = 20
                            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(),sortType,page)
                        }

                    })
                    .setDismissListener(object : TransDetailPopup.DismissCallback {
                        override fun onDismiss() {
                            ivRatioTag.drawable.setTint( if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000))
                            listTitle5.textColor = if (NightModeUtils.isNightMode()) requireContext().getColor(R.color.ui_text_little_title) else requireContext().getColor(R.color.ui_text_8a000000)
                            setWindowDim(false)
                        }
                    })

                    .build()
            }
            sortPopup?.show()
            setWindowDim(true)

        }
    }

    /**
     * 加载更多逻辑
     */
    private fun setupLoadMore() {
        // Load-more only fetches further pages when sortType is 3; sort types 1 and 2 end it at
        // once. When the last page had fewer than 20 rows, load-more also ends without a request.
        detailAdapter?.setEnableLoadMore(true)
        detailAdapter?.setOnLoadMoreListener({
            if (sortType < 3) {
                detailAdapter?.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            if (20 > pageSize) {
                detailAdapter?.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            // page is advanced before the request. showError undoes this if the request fails.
            page++
            mPresenter?.loadTradeStatisticsDetail(tradeDate, sessionKey.toString(), typeKey.toString(),sortType,page)
        }, listDetail)
    }


    /**
     * Throws if it is called before initLayout has created the presenter.
     */
    override fun getPresenter(): BasePresenter<*> = mPresenter!!

    /**
     * Turns a weekday label from TradeDateUtils into a localized string. Any label not listed here
     * is returned unchanged.
     */
    fun localizeWeekday(data: String): String = when (data) {
        "isToday" -> requireContext().getString(R.string.key_214) // Today
        "(周一)" -> requireContext().getString(R.string.key_208) // Monday
        "(周二)" -> requireContext().getString(R.string.key_209) // Tuesday
        "(周三)" -> requireContext().getString(R.string.key_210) // Wednesday
        "(周四)" -> requireContext().getString(R.string.key_211) // Thursday
        "(周五)" -> requireContext().getString(R.string.key_212) // Friday
        "(周六)" -> requireContext().getString(R.string.key_213) // Saturday
        "(周日)" -> requireContext().getString(R.string.key_207) // Sunday
        else -> data
    }

    /**
     * Fills the three middle values: average price, abbreviated trade count and total volume with
     * its unit. It then redraws the pie and the totals list from the same data.
     */
    override fun showTransStatistics(transStatistics: TransStatisticsBean?) {
        tvMidValue1.text = transStatistics?.avgPrice.toString()
        tvMidValue2.text = NumberFormatter.formatAbbrevRuleWide(java.lang.Double.parseDouble(transStatistics?.totalNum))
        tvMidValue3.text = formatVolume(transStatistics?.totalVolume.toString())
        updatePieChart(transStatistics!!)
        showStatistics(transStatistics)
    }

    /**
     * Appends the share unit to the formatted volume.
     */
    fun formatVolume(volume: String): String {
        return NumberFormatter.formatVolumeOrZero(volume, true) + getString(R.string.stock_unit_share)
    }

    /**
     * Each slice is one volume divided by the total, rounded half-up to two places. For example,
     * 600, 300 and 100 out of 1000 give 0.60, 0.30 and 0.10, and 1 out of 3 gives 0.33.
     */
    private fun updatePieChart(transStatistics: TransStatisticsBean) {
        val entries = ArrayList<PieEntry>()
        // A blank or "0" total skips the divisions and draws one unlabeled full slice instead.
        if (transStatistics.totalVolume.isNullOrBlank() || transStatistics.totalVolume == "0") {
            entries.add(PieEntry(1f, ""))
        } else {
            entries.add(PieEntry(
                BigDecimal(transStatistics.totalBuyVolume)
                    .divide(BigDecimal(transStatistics.totalVolume), 2, BigDecimal.ROUND_HALF_UP).toFloat(),
                getString(R.string.key_201)
            ))
            entries.add(PieEntry(
                BigDecimal(transStatistics.totalSellVolume)
                    .divide(BigDecimal(transStatistics.totalVolume), 2, BigDecimal.ROUND_HALF_UP).toFloat(),
                getString(R.string.key_202)
            ))
            entries.add(PieEntry(
                BigDecimal(transStatistics.totalNeutralVolume)
                    .divide(BigDecimal(transStatistics.totalVolume), 2, BigDecimal.ROUND_HALF_UP).toFloat(),
                getString(R.string.key_203)
            ))
        }


        // Colors follow the entry order, buy, sell, neutral, so the placeholder slice takes the up
        // color.
        val colors = mutableListOf(StockColors.getUpColor(), StockColors.getDownColor(), StockColors.getTertiaryTextColor())

        val transparent = mutableListOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)
        // 数据集
        val dataSet = PieDataSet(entries, null).apply {
            this.colors = colors
            // 自定义 ValueFormatter，显示段名
            valueFormatter = LabelValueFormatter.instance
            sliceSpace = 1f
            valueTextSize = 10f
            mPieChart.isDark = NightModeUtils.isNightMode()
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            // The labels are formatted, but every value text gets a transparent color.
            setValueTextColors(transparent)
            valueLinePart1OffsetPercentage = 100f
            valueLinePart1Length = 0.4f
            valueLinePart2Length = 0.5f
            setUseValueColorForLine(true)
            valueLineColor = Color.BLUE
        }

        val data = PieData(dataSet)
        mPieChart.setData(data)
        mPieChart.setTouchEnabled(true)
        // The description and legend are disabled again each time data is set, after setupPieChart
        // turned the description on.
        mPieChart.description.isEnabled = false
        mPieChart.legend.isEnabled = false
        mPieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {

            }

            override fun onNothingSelected() {
            }
        })
        // Tells the chart its data changed and asks it to redraw.
        mPieChart.notifyDataSetChanged()
        mPieChart.invalidate()
    }

    /**
     * 自定义 ValueFormatter，用于显示 PieEntry 的 label
     */
    class LabelValueFormatter private constructor() : IValueFormatter {
        override fun getFormattedValue(value: Float, entry: Entry?,
                                       dataSetIndex: Int, viewPortHandler: ViewPortHandler?
        ): String {
            return (entry as PieEntry).label.toString()
        }

        companion object {

            val instance: LabelValueFormatter by lazy {
                LabelValueFormatter()
            }
        }
    }


    /**
     * Drops the socket subscription made in onRefreshData, using the same code and asset id.
     */
    override fun onVisibleRefresh() {
        if (marketType == MarketType.HK) {
            SocketUtil.SINGLETON_HK
                .unsubscribe(getSecTypeCode(), listOf(assetId!!))
        } else {
            SocketUtil.SINGLETON_HK
                .unsubscribe(getSecTypeCode(), listOf(assetId!!))
        }
    }

    /**
     * 获取类型码
     */
    private fun getSecTypeCode(): String {

        // Maps secType to a socket code string. For example, 3 gives "205", and any value not
        // listed gives "0".
        val code = when (secType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }
        return code.toString()
    }

    /**
     * Subscribes to pushes for this asset, but only after onLoadData has cleared hidden and while
     * the fragment is visible and the current page.
     */
    override fun onRefreshData() {
        if (hidden) return
        if (isFragmentVisible() && isCurrentPage(this)) {
            if (marketType == MarketType.HK) {
                SocketUtil.SINGLETON_HK
                    .subscribe(getSecTypeCode(), listOf(assetId!!))
            } else {
                SocketUtil.SINGLETON_HK
                    .subscribe(getSecTypeCode(), listOf(assetId!!))
            }
        }


    }

    private fun setupScrollListener() {
        scrollRoot.setOnScrollChangeListener(ScrollChangeListener.instance)
    }

    /**
     * Unregisters this subscriber from the default EventBus when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeHolder?) {

    }

    /**
     * Handles panel pushes on the main thread. Code 405 is dropped first, and the name field is
     * parsed as a JSON list of PanelBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        if (pushEvent.code == 405) return
        val list = JsonUtils.fromJson(
            pushEvent.name,
            java.util.ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?
        if (list != null) {
            // Keeps only entries for this asset. The code check does not depend on the entry, so
            // all matches pass or none do.
            list.filter { it.assetId == assetId }
                .filter { isPushCodeRelevant(pushEvent.code) }
                .forEach {
                    initPanelInfo(it)
                }
        }

    }

    /**
     * 仅处理推送码 403、407、408 的更新
     */
    private fun isPushCodeRelevant(pushCode: Int): Boolean {
        return pushCode == 403 || pushCode == 408 || pushCode == 407
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }


    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * Sets hidden first so no subscription happens until onLoadData has run. Without a presenter
     * it stops there and hidden stays true.
     */
    override fun onVisible() {
        super.onVisible()
        hidden = true
        if (mPresenter == null) return
        onLoadData()
    }

    /**
     * Asks for the panel, the filter lists and two trade-by-trade loads. It then clears hidden and
     * subscribes. The totals and detail list wait for showStatisticType.
     */
    override fun onLoadData() {

        mPresenter?.loadPanelInfo(marketType, secType, assetId)
        mPresenter?.loadTradeStatisticTypes()
        mPresenter?.loadTradeByTrade(0)
        mPresenter?.loadTradeByTrade(-1)
        hidden = false
        onRefreshData()
    }

    override fun reset() {

    }

    /**
     * An empty scroll callback shared through one lazy instance.
     */
    private class ScrollChangeListener private constructor() :
        NestedScrollView.OnScrollChangeListener {

        override fun onScrollChange(
            v: NestedScrollView, scrollX: Int, scrollY: Int,
            oldScrollX: Int, oldScrollY: Int
        ) {



        }

        companion object {

            val instance: ScrollChangeListener by lazy {
                ScrollChangeListener()
            }
        }
    }

    companion object {

        private const val KEY_SHOW_HAND = "show_hand"

        /**
         * Packs the arguments under the keys that initLayout reads back. Both methods must use the
         * same key strings.
         */
        @JvmStatic
        fun newInstance(
            marketType: MarketType?, assetId: String?,
            showHand: Boolean, secType: Int
        ): TransByTradeFragment {
            return TransByTradeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("market_type", marketType)
                    putString("asset_id", assetId)
                    putBoolean(KEY_SHOW_HAND, showHand)
                    putInt("sec_type", secType)
                }
            }
        }
    }


    override fun isAutoLoadData(): Boolean {
        return true
    }

}
