/*
 * Drives a stock search screen that moves between three views: browse history with recent keywords
 * when the query is empty, a result list, and a placeholder message. The parent fragment passes
 * query text to searchStock, which either redraws the history view through refreshEmptyState or
 * asks the presenter to search. The presenter answers through the SearchView callbacks. The "FROM"
 * argument read in initLayout sets the search type sent to the presenter and decides what opening
 * a stock does. SearchHistory holds the browsed stocks and recent keywords that every list reloads
 * from, and two event bus handlers reload the followed codes.
 */
package com.solvotia.wt.quotation.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.SearchItem
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.util.SearchHistory
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.presenter.StockPresenter
import com.solvotia.wt.mine.view.SearchView
import com.solvotia.wt.quotation.event.CountEvent
import com.solvotia.wt.quotation.view.adapter.SearchBrowseAdapter
import com.solvotia.wt.quotation.view.adapter.SearchContentAdapter
import com.solvotia.wt.quotation.view.adapter.SearchLatelyAdapter
import com.garrevio.common.utils.NullUtils
import kotlinx.android.synthetic.main.fragment_stock_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class StockSearchFragment : BaseStateFragment<StockPresenter>(), SearchView,
    SearchContentAdapter.FollowListener {

    /**
     * Created by the setup methods during initLayout and null before that, which is why every use
     * goes through ?.
     */
    private var searchAdapter: SearchContentAdapter? = null
    private var browseAdapter: SearchBrowseAdapter? = null
    private var latelySearchAdapter: SearchLatelyAdapter? = null

    /**
     * -1 means no target group; onFollowClick then adds followed stocks without a group id. The
     * value is also handed to SearchContentAdapter.
     */
    private var groupId: Int = -1
    /**
     * openStockItem checks for "trade_page" and "trade_history"; any other value, including an
     * empty one, opens the detail page.
     */
    private var from: String = ""
    /**
     * "8" on the trade page and "1" elsewhere, set in initLayout and forwarded to
     * presenter.searchStocks.
     */
    private var searchType: String = ""
    /**
     * A value of 1 makes onFollowClick ignore groupId and use the ungrouped add, the same as
     * groupId -1.
     */
    private var groupType: Int = -1

    /**
     * Three-column grid. A tap opens the stock and then records it in history, but this adapter is
     * not refreshed here; the new entry appears on the next onVisible or refreshEmptyState.
     */
    private fun setupBrowseList() {
        rvBrowse.layoutManager = GridLayoutManager(activity, 3)
        browseAdapter = SearchBrowseAdapter()
        browseAdapter?.setOnItemClickListener { _, _, position ->
            val stockItem = browseAdapter?.getItem(position)
            openStockItem(stockItem)
            SearchHistory.addBrowseStock(stockItem)
        }
        rvBrowse.adapter = browseAdapter
    }

    /**
     * A row tap sends the keyword back through the parent's setSearchText. The cast throws if the
     * parent is not a SearchTypesFragment, and the !! throws if the item is null.
     */
    private fun setupLatelySearchList() {
        rvLatelySearch.layoutManager = LinearLayoutManager(activity)
        latelySearchAdapter = SearchLatelyAdapter()
        latelySearchAdapter?.setOnItemClickListener { _, _, position ->
            val keyword = latelySearchAdapter?.getItem(position)
            (parentFragment as SearchTypesFragment).setSearchText(keyword!!)
        }
        // A child view tap removes that keyword and shows the returned list. Removing the last one
        // also clears the cached and stored keyword lists and calls searchStock("") so the history
        // layout is rebuilt.
        latelySearchAdapter?.setOnItemChildClickListener { _, _, position ->
            latelySearchAdapter?.let {
                it.getItem(position)?.let { keyword ->
                    val latelySearchList = SearchHistory.removeLatelyKeyword(keyword)
                    it.setNewData(latelySearchList)
                    if (latelySearchList.isEmpty()) {
                        SearchHistory.clearCachedLately()
                        SearchHistory.clearLatelyKeyword()
                        searchStock("")
                    }
                }
            }
        }
        rvLatelySearch.adapter = latelySearchAdapter
        rvLatelySearch.addItemDecoration(
            DividerItemDecoration.DividerBuilder().apply {
                setDividerColor(R.color.ui_divider_assist)
                setBackgroundColor(R.color.ui_bg_content)
                setHideLastDivider(false)
                setInsetStart(17f)
            }.build()
        )
    }

    private fun setupSearchList() {
        rvSearch.layoutManager = LinearLayoutManager(activity)
        // groupId and the trade-page flag must already be read from the arguments, so initLayout
        // runs this after parsing them. Passing this makes onFollowClick receive follow taps.
        searchAdapter = SearchContentAdapter(groupId, !isTradePage(), this)
        searchAdapter?.setOnItemClickListener { _, _, position ->
            val stockItem = searchAdapter?.getItem(position)
            //更新 历史浏览
            SearchHistory.addBrowseStock(stockItem)
            //刷新 历史浏览列表
            browseAdapter?.setNewData(SearchHistory.cachedBrowseStocks())
            //打开所选股票
            openStockItem(stockItem)
        }
        rvSearch.adapter = searchAdapter
        rvSearch.addItemDecoration(
            DividerItemDecoration.DividerBuilder().apply {
                setDividerColor(R.color.ui_divider_assist)
                setBackgroundColor(R.color.ui_bg_content)
                setHideLastDivider(false)
                setInsetStart(17f)
            }.build()
        )
    }

    private fun isTradePage(): Boolean {
        return TextUtils.equals("trade_page", from)
    }

    /**
     * Hides and empties the result list, then picks a layout from which history lists are empty.
     * The first branch must come before the single-list checks because when takes the first match.
     * For example, 2 browsed stocks and no keywords fall to the third branch: grid shown, keyword
     * section hidden.
     */
    private fun refreshEmptyState() {
        rvSearch?.visibility = View.GONE
        searchAdapter?.setNewData(mutableListOf())
        when {
            // With nothing at all, the browse title stays visible above the placeholder, which
            // uses the no-history icon and text.
            SearchHistory.cachedBrowseStocks().isEmpty() && SearchHistory.cachedLatelyKeywords().isEmpty() -> {
                tvBrowseTitle?.visibility = View.VISIBLE
                rvBrowse?.visibility = View.GONE
                pstEmpty?.visibility = View.VISIBLE
                rlLatelySearchTitle?.visibility = View.GONE
                rvLatelySearch?.visibility = View.GONE
                pstEmpty?.setIcon(R.drawable.no_browsing_history)
                pstEmpty?.setText(requireContext().getString(R.string.title_browse_empty))
            }
            SearchHistory.cachedBrowseStocks().isEmpty() -> {
                pstEmpty?.visibility = View.GONE
                tvBrowseTitle?.visibility = View.GONE
                rvBrowse?.visibility = View.GONE
                rlLatelySearchTitle?.visibility = View.VISIBLE
                rvLatelySearch?.visibility = View.VISIBLE
                latelySearchAdapter?.setNewData(SearchHistory.cachedLatelyKeywords())
            }
            SearchHistory.cachedLatelyKeywords().isEmpty() -> {
                pstEmpty?.visibility = View.GONE
                tvBrowseTitle?.visibility = View.VISIBLE
                rvBrowse?.visibility = View.VISIBLE
                rlLatelySearchTitle?.visibility = View.GONE
                rvLatelySearch?.visibility = View.GONE
                browseAdapter?.setNewData(SearchHistory.cachedBrowseStocks())
            }
            else -> {
                pstEmpty?.visibility = View.GONE
                tvBrowseTitle?.visibility = View.VISIBLE
                rvBrowse?.visibility = View.VISIBLE
                rlLatelySearchTitle?.visibility = View.VISIBLE
                rvLatelySearch?.visibility = View.VISIBLE
                browseAdapter?.setNewData(SearchHistory.cachedBrowseStocks())
                latelySearchAdapter?.setNewData(SearchHistory.cachedLatelyKeywords())
            }
        }
    }

    /**
     * Uses the views without ?., so it must only run while the layout exists. The browse title
     * becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private fun showEmptyState(message: String) {
        rvBrowse.visibility = View.GONE
        rvLatelySearch.visibility = View.GONE
        rvSearch.visibility = View.GONE
        tvBrowseTitle.visibility = View.INVISIBLE
        rlLatelySearchTitle.visibility = View.GONE
        pstEmpty.visibility = View.VISIBLE
        pstEmpty.setText(message)
    }

    private fun openStockItem(stockItem: SearchItem?) {
        when (from) {
            "trade_page" -> {
                // Posts an order event carrying 1107, the id, the name and a code type derived
                // from stkType.
                EventBus.getDefault().post(
                    OrderParams(
                        1107,
                        stockItem?.id,
                        stockItem?.name,
                        StockCodeHelper.getCodeType(stockItem?.stkType)
                    )
                )
            }
            "trade_history" -> {
                // Writes the id and name into this activity's own intent, then returns RESULT_OK
                // and finishes, so an activity that started it for a result receives "asset_id"
                // and "stock_name".
                activity!!.intent.putExtra(
                    "asset_id",
                    NullUtils.null2String(stockItem?.id)
                )
                activity!!.intent.putExtra(
                    "stock_name",
                    NullUtils.null2String(stockItem?.name)
                )
                activity!!.setResult(Activity.RESULT_OK, activity!!.intent)
                activity!!.finish()
            }
            else -> {
                IndividualNavigator.openDetail(
                    activity, stockItem?.id,
                    stockItem?.name, stockItem?.stkType
                )
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_search
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Arguments are read before the setup calls because setupSearchList depends on groupId and
        // isTradePage.
        this.from = NullUtils.null2String(arguments?.getString("FROM"))
        this.searchType = if (isTradePage()) {
            "8"
        } else {
            "1"
        }
        // Both a missing key and missing arguments give -1.
        this.groupId = arguments?.getInt("GROUP_ID", -1) ?: -1
        this.groupType = arguments?.getInt("GROUP_TYPE", -1) ?: -1


        setupBrowseList()
        setupLatelySearchList()
        setupSearchList()

        // History is loaded after the adapters exist and before the first searchStock call, which
        // reads the cached lists.
        SearchHistory.loadBrowseStocks()
        SearchHistory.loadLatelyKeywords()

        //点击清空历史记录
        ivDeleteAllSearch.onClick {
            // Clears the cached and stored keywords, empties the adapter, and redraws the
            // empty-query layout.
            SearchHistory.clearCachedLately()
            SearchHistory.clearLatelyKeyword()
            latelySearchAdapter?.setNewData(arrayListOf())
            searchStock("")
        }

        onLoadData()
    }

    /**
     * An empty result shows the placeholder and leaves the keyword unrecorded. A non-empty result
     * shows only the result list and records the condition; addLatelyKeyword returns the updated
     * list for the adapter.
     */
    override fun onSearchResult(condition: String, searchItems: List<SearchItem>) {
        searchAdapter?.setNewData(searchItems)
        if (searchItems.isEmpty()) {
            showEmptyState(requireContext().getString(R.string.title_search_empty))
        } else {
            rvBrowse?.visibility = View.GONE
            rvLatelySearch?.visibility = View.GONE
            tvBrowseTitle?.visibility = View.GONE
            rvSearch?.visibility = View.VISIBLE
            rlLatelySearchTitle?.visibility = View.GONE
            pstEmpty?.visibility = View.GONE
            //最近搜索
            val latelySearchList = SearchHistory.addLatelyKeyword(condition)
            latelySearchAdapter?.setNewData(latelySearchList)
        }
    }

    /**
     * Skipped on the trade page. Otherwise loads followed codes for the stored "group_all_id"
     * preference, sent as a string such as "-1" when unset.
     */
    override fun onLoadData() {
        if (!isTradePage()) {
            val allGroup = UserPrefs.getUserInt("group_all_id",-1)
            presenter?.loadStockCodes(activity, allGroup.toString())
        }
    }

    /**
     * Marks followed entries in the current results; notifyDataSetChanged redraws every row
     * because any row may change.
     */
    override fun onSearchGroupNames(groupNames: MutableList<String>?) {
        searchAdapter?.let {
            it.setFollowed(groupNames)
            it.notifyDataSetChanged()
        }
    }

    override fun onAddStockSuccess() {
        Log.d("dev", "添加自选成功")
    }

    /**
     * The presenter's message replaces all lists with the placeholder.
     */
    override fun onStockAdded(msg: String) {
        showEmptyState(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        searchAdapter?.setNewData(arrayListOf())
        browseAdapter?.setNewData(arrayListOf())
        latelySearchAdapter?.setNewData(arrayListOf())
    }

    /**
     * Only code 101 triggers a reload; other TrackInfo events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        if (event.code == 101) {
            onLoadData()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Picks up stocks recorded while the fragment was hidden, including taps in the browse
        // grid, which do not refresh it themselves.
        browseAdapter?.setNewData(SearchHistory.cachedBrowseStocks())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CountEvent) {
        // Reloads followed codes when the count is 1. Unlike onLoadData, this has no trade-page
        // check.
        if (event.count == 1) {
            val allGroup = UserPrefs.getUserInt("group_all_id",-1)
            presenter?.loadStockCodes(activity, allGroup.toString())
        }
    }


    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onFollowClick(
        assetId: String,
        stockName: String
    ) {
        // The stock is marked followed in the adapter before the presenter is called, so the row
        // updates at once.
        searchAdapter?.addFollowed(assetId)
        // For example, groupId 5 with groupType 2 takes the else branch and sends ["5"] as the
        // group list; groupId -1 or groupType 1 uses the ungrouped add.
        if (groupId == -1 || groupType == 1) {
            // no group
            presenter?.addStocks(activity, mutableListOf(assetId))
        } else {
            // add stock to group
            presenter.addStocksWithCodes(activity, mutableListOf(groupId.toString()), mutableListOf(assetId))
        }
    }

    /**
     * Entry point for query text. An empty condition restores history, and the trade page also
     * hides the browse grid and title. Otherwise the result view is shown before the presenter
     * replies.
     */
    fun searchStock(condition: String) {
        if (TextUtils.isEmpty(condition)) {
            refreshEmptyState()
            if (isTradePage()) {
                tvBrowseTitle.visibility = View.GONE
                rvBrowse.visibility = View.GONE
            }
        } else {
            tvBrowseTitle?.visibility = View.INVISIBLE
            rvBrowse?.visibility = View.GONE
            rlLatelySearchTitle?.visibility = View.GONE
            rvLatelySearch?.visibility = View.GONE
            rvSearch?.visibility = View.VISIBLE
            presenter?.searchStocks(condition, searchType)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String, groupId: Int, groupType: Int) : StockSearchFragment {
            return StockSearchFragment().apply {
                arguments = Bundle().apply {
                    putString("FROM", from)
                    putInt("GROUP_ID", groupId)
                    putInt("GROUP_TYPE", groupType)
                }
            }
        }
    }


}
