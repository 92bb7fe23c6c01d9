/*
 * Shows one ranked stock list in a RecyclerView, loaded page by page through StockRankPresenter.
 * initLayout reads the stock type, market and sort direction from the arguments that newInstance
 * stores, wires the adapter, then shows a waiting state and calls onLoadData for the first page.
 * The presenter answers through the StockListView2 callbacks: showStocks replaces the whole list,
 * while showMoreStocks appends only the rows beyond what the adapter already holds. isLoadingMore
 * is set by the load-more listener and tells onLoadData whether to request from the current row
 * count or from zero.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.home.view.StockListView2
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.bean.StockBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.quotation.presenter.StockRankPresenter
import com.solvotia.wt.quotation.view.adapter.StockListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView

class QuotationListFragment : BaseStateFragment<StockRankPresenter>(), StockListView2 {
    private lateinit var mAdapter: StockListAdapter
    private var stockType: Int? = null
    private var marketType: MarketType? = null
    private var isLoadingMore = false
    private var isDesc = true
    override fun showStocks(stockList: List<StockBean>) {
        resetRefreshStatus()
        mAdapter.replaceData(stockList)
    }

    override fun showStocksError() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun showStocksEmpty() {
        mAdapter.loadMoreEnd()
    }

    /**
     * The list given here holds every row so far, not only the new page. If its size equals the
     * adapter's, nothing new came back and paging ends. Otherwise only the tail is appended: with
     * 20 rows shown and 35 received, items 20 to 34 are added.
     */
    override fun showMoreStocks(stockList: List<StockBean>) {
        isLoadingMore = false
        if (stockList.size == mAdapter.data.size) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.addData(stockList.subList(mAdapter.data.size, stockList.size))
            mAdapter.loadMoreComplete()
        }
    }

    override fun showMoreStocksEmpty() {
        mAdapter.loadMoreFail()
    }

    override fun hideLoading() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_quotation_list

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Bundle.getInt yields 0 when the key is absent, and IS_DESC falls back to true when there
        // are no arguments at all.
        stockType = arguments?.getInt("STOCK_TYPE")
        marketType = arguments?.getSerializable("MARKET_TYPE") as? MarketType
        isDesc = arguments?.getBoolean("IS_DESC", true) ?: true
        mAdapter = StockListAdapter(marketType)
        val layoutManager = LinearLayoutManager(activity)
        val rvQuotation = requireView().findViewById<RecyclerView>(R.id.rvQuotation)
        rvQuotation.layoutManager = layoutManager
        rvQuotation.adapter = mAdapter
        val dividerBuilder = DividerBuilder()
        dividerBuilder.setDividerColor(R.color.ui_divider_assist)
        dividerBuilder.setBackgroundColor(R.color.ui_bg_content)
        rvQuotation.addItemDecoration(dividerBuilder.build())
        // Scrolling to the end sets isLoadingMore before onLoadData, so the request starts at the
        // current row count instead of reloading from zero.
        mAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                isLoadingMore = true
                onLoadData()
            },
            rvQuotation
        )
        // Every StockBean row is passed to the detail screen, so the user can page through the
        // whole list starting at the tapped position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val list: ArrayList<IndividualBean> = ArrayList()
            for (item in adapter.data) {
                if (item is StockBean) {
                    list.add(
                        IndividualBean(
                            item.assetId,
                            item.stkName,
                            marketType,
                            1
                        )
                    )
                }
            }
            IndividualNavigator.openDetailList(activity, list, position)
        }
        showWaiting("", true)
        onLoadData()
    }

    override fun isRefreshEnable(): Boolean = true

    /**
     * 数据单独加载
     */
    override fun onLoadData() {
        // The offset is the current row count only while loading more into a non-empty list. For
        // example, with 20 rows shown a load-more asks from 20, and a refresh asks from 0. The
        // sort flag is sent as "D" for descending and "A" for ascending.
        presenter.loadStockRank(
            marketType,
            if (isLoadingMore && !mAdapter.data.isEmpty()) mAdapter.data.size else 0,
            if (isDesc) "D" else "A",
            stockType
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(
            stockType: Int,
            marketType: MarketType,
            isDesc: Boolean = true
        ): QuotationListFragment {
            val fragment = QuotationListFragment()
            val bundle = Bundle()
            bundle.putInt("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putBoolean("IS_DESC", isDesc)
            fragment.arguments = bundle
            return fragment
        }
    }
}
