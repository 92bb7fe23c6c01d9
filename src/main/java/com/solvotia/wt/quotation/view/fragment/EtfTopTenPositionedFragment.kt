/*
 * Shows an ETF's top-ten holdings, top-ten industries and depth analysis once an
 * EtfDetailInfoEvent arrives on the EventBus. The asset id comes from the fragment arguments
 * during initLayout, and every event is checked against it. For a matching event,
 * updateTopTenViews fills the tip texts, turns each holdings list into beans with rotating colors,
 * and passes those beans both to a pie chart and to a two-column grid adapter. The grid list is
 * padded and then reordered so that it reads column by column. The fragment stays hidden while
 * events report no data.
 */
package com.solvotia.wt.quotation.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.quotation.event.EtfDetailInfoEvent
import com.solvotia.wt.quotation.repo.bean.EtfTopTenPositionedBean
import com.solvotia.wt.quotation.view.activity.EtfPositionedListActivity
import com.solvotia.wt.quotation.view.adapter.EtfTopTenAdapter
import com.solvotia.wt.quotation.view.widget.PieChart
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils2
import kotlinx.android.synthetic.main.fragment_top_ten_positioned.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter-less state fragment whose content comes entirely from EtfDetailInfoEvent rather than
 * from its own requests.
 */
class EtfTopTenPositionedFragment : BaseStateFragment<BasePresenter<*>>() {

    /**
     * Read once from the "asset_id" argument; while it is null or empty, events are ignored and
     * the "see all" links do nothing.
     */
    private var assetId: String? = null

    /**
     * Ten slice colors, indexed modulo 10 so that longer lists reuse them in order.
     */
    private val colorsRes: ArrayList<Int> by lazy {
        arrayListOf(
            R.color.etf_pie_chart_color1,
            R.color.etf_pie_chart_color2,
            R.color.etf_pie_chart_color3,
            R.color.etf_pie_chart_color4,
            R.color.etf_pie_chart_color5,
            R.color.etf_pie_chart_color6,
            R.color.etf_pie_chart_color7,
            R.color.etf_pie_chart_color8,
            R.color.etf_pie_chart_color9,
            R.color.etf_pie_chart_color10,
        )
    }

    /**
     * Color of the extra pie slice that stands for the share not covered by the listed items.
     */
    private val otherColorRes: Int by lazy {
        R.color.ui_bg_window
    }

    /**
     * Each list gets its own adapter instance, so replacing one list's data never touches the
     * other grid.
     */
    private val stocksAdapter: EtfTopTenAdapter by lazy {
        EtfTopTenAdapter()
    }

    private val industriesAdapter: EtfTopTenAdapter by lazy {
        EtfTopTenAdapter()
    }

    /**
     * Must return true, or onEventMainThread is never registered and the views are never filled.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_top_ten_positioned
    }

    /**
     * readArguments runs before the click listeners are set, so assetId is already in place when
     * they check it.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        // Both grids use two columns, which is what the interleaving in submitPositionedList is
        // built for; nested scrolling is turned off so the grids scroll with the enclosing page.
        rvTopTenPositioned.layoutManager = GridLayoutManager(context, 2)
        rvTopTenPositioned.isNestedScrollingEnabled = false
        rvTopTenPositioned.adapter = stocksAdapter

        rvTopTenIndustries.layoutManager = GridLayoutManager(context, 2)
        rvTopTenIndustries.isNestedScrollingEnabled = false
        rvTopTenIndustries.adapter = industriesAdapter

        // The context!! is taken at click time, while the fragment is attached.
        tvSeeAllPositionedStocks.setOnClickListener {
            if (!TextUtils.isEmpty(assetId)) {
                EtfPositionedListActivity.startAllPositionedStocksActivity(context!!, assetId)
            }
        }

        tvSeeAllPositionedIndustries.setOnClickListener {
            if (!TextUtils.isEmpty(assetId)) {
                EtfPositionedListActivity.startAllPositionedIndustriesActivity(context!!, assetId)
            }
        }
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EtfDetailInfoEvent) {
        // Events for other assets are dropped, which lets several of these fragments listen on the
        // same bus.
        if (!TextUtils.isEmpty(assetId) && assetId == event.assetId) {
            if (!event.hasData) {
                // With no data the whole fragment view is hidden, and the child views are left in
                // their previous state.
                view?.visibility = View.GONE
                return
            }
            view?.visibility = View.VISIBLE
            updateTopTenViews(event)
        }
    }

    /**
     * Fills three independent sections, and each one shows or hides its own group of views
     * according to its data.
     */
    private fun updateTopTenViews(event: EtfDetailInfoEvent) {
        // The fraction is scaled by 100 and shown with two decimals, e.g. "0.6523" gives 65.23,
        // which goes into string_two_param together with "%".
        tvTopTenPositionedTip.text =
            getString(
                R.string.etf_top_ten_positioned_tip,
                event.topTenHold?.numberOfStocks,
                getString(
                    R.string.string_two_param,
                    NumberFormatter.formatTwoDecimals(
                        StringUtils2.multiply(
                            event.topTenHold?.percent,
                            "100",
                        ),
                    ),
                    "%",
                ),
            )
        tvTopTenIndustriesTip.text =
            getString(
                R.string.etf_top_ten_industries_tip,
                getString(
                    R.string.string_two_param,
                    NumberFormatter.formatTwoDecimals(
                        StringUtils2.multiply(
                            event.topTenIndustries?.percent,
                            "100",
                        ),
                    ),
                    "%",
                ),
            )

        // Top Ten 重仓股
        val topTenHoldItems = event.topTenHold?.items
        // Null and empty lists both hide the entire holdings group, including its tip text.
        if (topTenHoldItems != null && topTenHoldItems.isNotEmpty()) {
            flTopTenPositioned.visibility = View.VISIBLE
            vDivider1.visibility = View.VISIBLE
            pieChartTopTenPositioned.visibility = View.VISIBLE
            rvTopTenPositioned.visibility = View.VISIBLE
            tvTopTenPositionedTip.visibility = View.VISIBLE

            val list = arrayListOf<EtfTopTenPositionedBean>()
            topTenHoldItems.forEachIndexed { index, item ->
                val bean = EtfTopTenPositionedBean()
                // Index 12 wraps to 12 % 10 = 2, the third color.
                bean.colorRes = colorsRes[index % 10]
                bean.name = item.name
                bean.percent = item.percent.toFloat()
                list.add(bean)
            }

            // The remainder slice is 1 minus the total fraction, e.g. 1 - 0.6523 = 0.3477;
            // setupPieChart drops it when the result is not positive.
            setupPieChart(
                pieChartTopTenPositioned,
                list,
                1 - NumberUtils.parseFloat(event.topTenHold?.percent),
            )

            submitPositionedList(stocksAdapter, list)
        } else {
            flTopTenPositioned.visibility = View.GONE
            vDivider1.visibility = View.GONE
            pieChartTopTenPositioned.visibility = View.GONE
            rvTopTenPositioned.visibility = View.GONE
            tvTopTenPositionedTip.visibility = View.GONE
        }

        // Top Ten 行业占比
        val topTenIndustriesItems = event.topTenIndustries?.items
        // Mirrors the holdings branch, but it also toggles vDivider2, so that divider disappears
        // when no industries are present.
        if (topTenIndustriesItems != null && topTenIndustriesItems.isNotEmpty()) {
            vDivider2.visibility = View.VISIBLE
            flTopTenPositionedIndustries.visibility = View.VISIBLE
            vDivider3.visibility = View.VISIBLE
            pieChartTopTenIndustries.visibility = View.VISIBLE
            rvTopTenIndustries.visibility = View.VISIBLE
            tvTopTenIndustriesTip.visibility = View.VISIBLE

            val list = arrayListOf<EtfTopTenPositionedBean>()
            topTenIndustriesItems.forEachIndexed { index, item ->
                val bean = EtfTopTenPositionedBean()
                bean.colorRes = colorsRes[index % 10]
                bean.name = item.name
                bean.percent = item.percent.toFloat()
                list.add(bean)
            }

            setupPieChart(
                pieChartTopTenIndustries,
                list,
                1 - NumberUtils.parseFloat(event.topTenIndustries?.percent),
            )
            submitPositionedList(industriesAdapter, list)
        } else {
            vDivider2.visibility = View.GONE
            flTopTenPositionedIndustries.visibility = View.GONE
            vDivider3.visibility = View.GONE
            pieChartTopTenIndustries.visibility = View.GONE
            rvTopTenIndustries.visibility = View.GONE
            tvTopTenIndustriesTip.visibility = View.GONE
        }

        // ETF 深度解读
        if (!TextUtils.isEmpty(event.depthAnalysis)) {
            tvDepthAnalysis.visibility = View.VISIBLE
            tvDepthAnalysisTitle.visibility = View.VISIBLE
            vDepthAnalysisDivider.visibility = View.VISIBLE
            tvDepthAnalysis.text = event.depthAnalysis
        } else {
            tvDepthAnalysis.visibility = View.GONE
            tvDepthAnalysisTitle.visibility = View.GONE
            vDepthAnalysisDivider.visibility = View.GONE
        }
    }

    /**
     * Builds parallel color and percentage lists capped at ten entries and then adds the optional
     * remainder slice last.
     */
    private fun setupPieChart(
        pieChart: PieChart,
        list: List<EtfTopTenPositionedBean>,
        otherPercent: Float,
    ) {
        // Colors are taken by position from the start of colorsRes, matching the index % 10 colors
        // assigned to the first ten beans.
        val colors = colorsRes.subList(0, Math.min(10, list.size)).toMutableList()
        val percentages = arrayListOf<Float>()

        // Beans flagged isGone contribute no slice.
        list.subList(0, Math.min(10, list.size))
            .filter { !it.isGone }
            .forEach { percentages.add(it.percent) }

        if (otherPercent > 0) {
            colors.add(otherColorRes)
            percentages.add(otherPercent)
        }
        // The !! relies on onEventMainThread having already checked that assetId is non-empty
        // before this method is reached.
        val texts = listOf(assetId!!)
        val textColors = listOf(R.color.ui_text_2)
        val textSizes = listOf(12f)
        pieChart.setChartData(
            colors,
            percentages,
            texts,
            textColors,
            textSizes,
        )
    }

    /**
     * Caps the list at ten items, pads it with isGone placeholders and reorders it before handing
     * it to the adapter.
     */
    private fun submitPositionedList(
        adapter: CommonQuickAdapter<EtfTopTenPositionedBean>,
        list: List<EtfTopTenPositionedBean>,
    ) {
        // Copies into a mutable list, so the padding never changes the caller's list, which the
        // pie chart has already read.
        val actualList = list.subList(0, Math.min(10, list.size)).toMutableList()
        when (actualList.size) {
            // The range bound is read once, so n real items get n placeholders, e.g. 3 becomes 6,
            // and 0 stays 0.
            0, 1, 2, 3, 4 -> {
                for (i in 0 until actualList.size) {
                    val bean = EtfTopTenPositionedBean()
                    bean.isGone = true
                    actualList.add(bean)
                }
            }

            5, 6, 7, 8, 9 -> {
                for (i in 10 until actualList.size) {
                    val bean = EtfTopTenPositionedBean()
                    bean.isGone = true
                    actualList.add(bean)
                }
            }

            else -> {
            }
        }

        // Interleave first and second half so the two-column grid fills column by column
        val reorderedArray = Array<EtfTopTenPositionedBean>(actualList.size) { i ->
            if (i % 2 == 0) {
                // Even slots take the first half in order.
                actualList[i / 2]
            } else {
                // Odd slots take the second half; for size 6 the order becomes 0,3,1,4,2,5, which
                // puts 0,1,2 in the left column and 3,4,5 in the right.
                actualList[(actualList.size + i) / 2]
            }
        }
        // Replaces the whole adapter list, including the isGone placeholders, which the adapter
        // receives as ordinary items.
        adapter.replaceData(reorderedArray.toList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = ::EtfTopTenPositionedFragment.javaClass.simpleName
    }
}
