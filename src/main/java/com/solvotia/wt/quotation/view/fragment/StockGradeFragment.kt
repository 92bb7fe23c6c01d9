/*
 * Shows one stock's target prices and grade counts in a list header, with a paged list of
 * investment banks below it, all in a single RecyclerView. The asset id from the arguments sets
 * the market type, which picks the HK or US price formatter. onLoadData asks the presenter for the
 * grade detail only on page 1 and for one page of banks on every call. The GradeView callbacks
 * below then fill the header and the list. StockInfoEvent posts move the latest price against the
 * min and max target prices kept from the last grade detail.
 */
package com.solvotia.wt.quotation.view.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.home.view.GradeView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.view.widget.PageStateView
import com.solvotia.wt.mine.model.bean.GradeDetail
import com.solvotia.wt.mine.model.bean.InvestmentBank
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.StockGradePresenter
import com.solvotia.wt.quotation.view.adapter.GradeAdapter
import com.solvotia.wt.quotation.view.widget.GradeRateView
import com.solvotia.wt.quotation.view.widget.PieChart
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.CollectionUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockGradeFragment : BaseStateFragment<StockGradePresenter>(), GradeView {

    private lateinit var lowPriceText: TextView
    private lateinit var highPriceText: TextView
    private lateinit var latestPriceText: TextView
    private lateinit var averagePriceText: TextView
    private lateinit var lowGradeRateView: GradeRateView
    private lateinit var highGradeRateView: GradeRateView
    private lateinit var latestGradeRateView: GradeRateView
    private lateinit var averageGradeRateView: GradeRateView
    private lateinit var gradePieChart: PieChart

    /**
     * Colors for the good, bad and normal slices in that order; the same list is also passed as
     * the label colors, so its order must match values and labelTexts in showGradeDetail.
     */
    private val colorsRes: ArrayList<Int> by lazy { arrayListOf(R.color.ui_red, R.color.ui_green, R.color.ui_primary) }
    private val textSizes: ArrayList<Float> by lazy { arrayListOf(12f, 12f, 12f) }

    private lateinit var assetId: String
    private lateinit var marketType: MarketType
    private lateinit var adapter: GradeAdapter
    private lateinit var headerView: View
    private val pageSize = 20 // 每页数量
    /**
     * Pages are counted from 1, and page 1 means a fresh load: the list is replaced and the
     * header's grade detail is fetched again.
     */
    private var page = 1 // 当前页数
    //股票的最低、最有价格，用于判断轴上最新价格的位置以及实时更新
    private var minAimPrice = ""
    /**
     * Both stay empty until showGradeDetail sets them, so an event that arrives first passes empty
     * bounds to setPrices.
     */
    private var maxAimPrice = ""

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_grade
    }

    /**
     * The header is inflated with no parent and attached through the adapter; adapter is lateinit,
     * so this must run after it is assigned or reading it throws.
     */
    private fun initHeaderView() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_stock_grade, null)
        lowPriceText = headerView.findViewById(R.id.tvLowPrice)
        highPriceText = headerView.findViewById(R.id.tvHighPrice)
        latestPriceText = headerView.findViewById(R.id.tvLatestPrice)
        averagePriceText = headerView.findViewById(R.id.tvAveragePrice)
        lowGradeRateView = headerView.findViewById(R.id.gradeRateViewLow)
        highGradeRateView = headerView.findViewById(R.id.gradeRateViewHigh)
        latestGradeRateView = headerView.findViewById(R.id.gradeRateViewLatest)
        averageGradeRateView = headerView.findViewById(R.id.gradeRateViewAverage)
        gradePieChart = headerView.findViewById(R.id.pieChartGrade)
        adapter.addHeaderView(headerView)
    }

    override fun isAutoLoadData(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)

        assetId = arguments?.getString("asset_id") ?: ""
        marketType = MarketType.fromSymbolSuffix(assetId)
        val emptyView =
            View.inflate(context, R.layout.skin_pagestateview, null) as PageStateView
        emptyView.setMinHeight(com.qiniu.format.ViewUtils.dp(400f))
        emptyView.setIcon(R.drawable.no_message_z)
        emptyView.setText(R.string.empty_default)
        adapter = GradeAdapter()
        adapter.setMarketType(marketType)
        adapter.setEmptyView(emptyView)
        // The page is advanced before loading, so onLoadData sees a page above 1 and fetches only
        // banks; for example, going from page 1 to 2 with pageSize 20 requests the second block of
        // 20.
        adapter.setOnLoadMoreListener({
            page++
            onLoadData()
        }, requireView().findViewById(R.id.rvGrade))
        // Runs after the adapter is created and before the RecyclerView gets it, because the
        // header is added through the adapter.
        initHeaderView()

        requireView().findViewById<RecyclerView>(R.id.rvGrade).apply {
            layoutManager = LinearLayoutManager(activity)
            val builder = DividerItemDecoration.DividerBuilder()
            builder.setHideLastDivider(false)
            builder.setDividerColor(R.color.ui_bg_window)
            addItemDecoration(builder.build())
            // Inside apply a bare adapter names RecyclerView's own property, so the fragment's
            // field is reached through the qualified this.
            adapter = this@StockGradeFragment.adapter
        }
    }

    override fun onLoadData() {
        // Grade detail fills only the header, so it is fetched once per fresh load; later pages
        // just append bank rows.
        if (page == 1) {
            presenter?.loadGradeDetail(activity!!, assetId)
        }
        presenter?.loadInvestmentBanks(context!!, assetId, pageSize, page)
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Only events for this fragment's asset with category 801 are handled; all others are
        // ignored.
        if (TextUtils.equals(assetId, stockInfoEvent.stockCode) && stockInfoEvent.category == 801) {
            // The event's currency field is used as the price and formatted for the market; an
            // empty result is shown as "--".
            val latestPrice =
                if (isHkMarket()) NumberFormatter.formatHkPrice(stockInfoEvent.currency) else NumberFormatter.formatUsPrice(
                    stockInfoEvent.currency
                )
            latestPriceText.text = if (TextUtils.isEmpty(latestPrice)) "--" else latestPrice
            // Uses the stored min and max targets so the latest marker can move without a new
            // grade detail request.
            latestGradeRateView.setPrices(minAimPrice, maxAimPrice, latestPrice)
        }
    }

    override fun showGradeDetail(gradeDetail: GradeDetail?) {
        // The state is set before the null check, so the page leaves its loading state even when
        // no detail arrives.
        setState(IStateView.ViewState.SUCCESS)
        if (gradeDetail == null) return
        minAimPrice = gradeDetail.minAimPrice
        maxAimPrice = gradeDetail.maxAimPrice

        // HK formatting is applied only to a non-empty HK value; an empty one falls through to
        // formatUsPrice, and the same rule holds for the three prices below.
        val lowPrice =
            if (isHkMarket() && !TextUtils.isEmpty(gradeDetail.minAimPrice)) NumberFormatter.formatHkPrice(gradeDetail.minAimPrice) else NumberFormatter.formatUsPrice(
                gradeDetail.minAimPrice
            )
        val highPrice =
            if (isHkMarket() && !TextUtils.isEmpty(gradeDetail.maxAimPrice)) NumberFormatter.formatHkPrice(gradeDetail.maxAimPrice) else NumberFormatter.formatUsPrice(
                gradeDetail.maxAimPrice
            )
        val averagePrice =
            if (isHkMarket() && !TextUtils.isEmpty(gradeDetail.avgAimPrice)) NumberFormatter.formatHkPrice(gradeDetail.avgAimPrice) else NumberFormatter.formatUsPrice(
                gradeDetail.avgAimPrice
            )
        val latestPrice =
            if (isHkMarket() && !TextUtils.isEmpty(gradeDetail.currentPrice)) NumberFormatter.formatHkPrice(gradeDetail.currentPrice) else NumberFormatter.formatUsPrice(
                gradeDetail.currentPrice
            )

        lowPriceText.text = if (TextUtils.isEmpty(lowPrice)) "--" else lowPrice
        latestPriceText.text = if (TextUtils.isEmpty(latestPrice)) "--" else latestPrice
        averagePriceText.text = if (TextUtils.isEmpty(averagePrice)) "--" else averagePrice
        highPriceText.text = if (TextUtils.isEmpty(highPrice)) "--" else highPrice
        // The low and high rows pass their own bound as the current price, which places them at
        // the two ends of the scale.
        lowGradeRateView.setPrices(gradeDetail.minAimPrice, gradeDetail.maxAimPrice, gradeDetail.minAimPrice)
        latestGradeRateView.setPrices(gradeDetail.minAimPrice, gradeDetail.maxAimPrice, latestPrice)
        averageGradeRateView.setPrices(gradeDetail.minAimPrice, gradeDetail.maxAimPrice, gradeDetail.avgAimPrice)
        highGradeRateView.setPrices(gradeDetail.minAimPrice, gradeDetail.maxAimPrice, gradeDetail.maxAimPrice)

        // Counts become slice values in good, bad, normal order, each paired by index with a color
        // and a label; for example, goodStockNum 6 gives value 6f and a good_text label formatted
        // with 6.
        val values =
            arrayListOf(gradeDetail.goodStockNum.toFloat(), gradeDetail.badStockNum.toFloat(), gradeDetail.oriStockNum.toFloat())
        val good = String.format(getString(R.string.good_text), gradeDetail.goodStockNum)
        val bad = String.format(getString(R.string.bad_text), gradeDetail.badStockNum)
        val normal = String.format(getString(R.string.normal_text), gradeDetail.oriStockNum)
        val labelTexts = arrayListOf(good, bad, normal)
        gradePieChart.setChartData(colorsRes, values, labelTexts, colorsRes, textSizes)
    }

    private fun isHkMarket(): Boolean = MarketType.HK == marketType

    override fun showGradeEmpty() {
        setState(IStateView.ViewState.SUCCESS)
        // Clears rows only on a fresh load; an empty later page leaves the loaded rows in place.
        if (page == 1) adapter.setNewData(ArrayList())
    }

    override fun showInvestmentBanks(investmentBanks: List<InvestmentBank>) {
        setState(IStateView.ViewState.SUCCESS)
        // Page 1 replaces the rows, and a short page (fewer than 20) ends load-more at once. Later
        // pages append: an empty page ends load-more, 7 rows are added and then end it, and a full
        // 20 completes so another page can be requested.
        if (page == 1) {
            adapter.setNewData(investmentBanks)
            if (investmentBanks.size < pageSize) adapter.loadMoreEnd()
        } else {
            if (CollectionUtils.isEmpty(investmentBanks)) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(investmentBanks)
                if (investmentBanks.size < pageSize) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }
    }

    /**
     * With no banks, the header texts are reset to "--" and the chart shows placeholder labels in
     * place of counts.
     */
    override fun showInvestmentBanksEmpty() {
        setState(IStateView.ViewState.SUCCESS)
        //空数据下设置头部数据和颜色图
        lowPriceText.text = "--"
        latestPriceText.text = "--"
        averagePriceText.text = "--"
        highPriceText.text = "--"

        val dataTexts =
            arrayListOf(String.format(getString(R.string.good_text), "--"),
                String.format(getString(R.string.bad_text), "--"),
                String.format(getString(R.string.normal_text), "--"))
        // A single slice of value 1 in the window background color fills the chart, while the
        // labels keep the usual colors and sizes.
        gradePieChart.setChartData(
            arrayListOf(R.color.ui_bg_window),
            arrayListOf(1f),
            dataTexts,
            colorsRes, textSizes
        )
    }

    fun refreshData() {
        // Reloads only when the view exists and the fragment is visible; resetting to page 1
        // refetches both the grade detail and the first page of banks, replacing the list.
        if (isViewPrepared() && isFragmentVisible(this)) {
            page = 1
            onLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
