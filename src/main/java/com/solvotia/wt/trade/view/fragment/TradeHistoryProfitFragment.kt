/*
 * Lists profit and loss per stock for one market, with a total at the top. The arguments pick Hong
 * Kong or US, which sets the exchange code and the group: all stocks or IPO. onLoadData sends
 * market, exchange, group and sort order to TradeHistoryProfitPresenter, which answers through the
 * StockProfitView callbacks. Those callbacks either fill the adapter or swap in an empty view and
 * hide the header row. Tab changes, the sort toggle, pull-to-refresh and onFragmentRefresh all
 * re-run onLoadData with the current groupStr and sortType.
 */
package com.solvotia.wt.trade.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.StockProfitView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.DividerItemDecoration
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.view.widget.PageStateView
import com.solvotia.wt.position.adapter.TradeHistoryProfitAdapter
import com.solvotia.wt.trade.model.bean.StockProfitListBean
import com.solvotia.wt.trade.presenter.TradeHistoryProfitPresenter

import kotlinx.android.synthetic.main.fragment_trade_history_profit_layout.*

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

class TradeHistoryProfitFragment : BaseStateFragment<TradeHistoryProfitPresenter>(), StockProfitView, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    override fun getBackgroundColorRes(): Int = R.color.ui_bg_content

    override fun getLayoutResource(): Int = R.layout.fragment_trade_history_profit_layout

    /**
     * Assigned on both branches of initLayout; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var marketType: MarketType
    private lateinit var exchangeType: String
    private lateinit var groupStr: String
    private lateinit var mAdapter: TradeHistoryProfitAdapter
    private lateinit var mEmptyView: PageStateView
    private var sortType = 1//1降序，0升序
    /**
     * Holds the order the next click will choose, not the current one. Starting false with
     * sortType 1, the first click sends 0 and sets this true; the second click sends 1 and sets it
     * false.
     */
    private var sortDescending = false
    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Missing arguments yield null indexes, which fail the == 0 test and fall to the US
        // branch.
        val marketIndex = arguments?.getInt("MARKET_ID_INDEX")
        val accountIndex = arguments?.getInt("ASSETS_TYPE_INDEX")
        if (marketIndex == 0) {
            marketType = MarketType.HK
            exchangeType = "K"
            ipoTitleRb.visibility = View.VISIBLE
            // An assets index of 0 selects all stocks; any other value selects the IPO group.
            if (accountIndex == 0) {
                totalTitleRb.isChecked = true
                groupStr = ""
            } else {
                ipoTitleRb.isChecked = true
                groupStr = "IPO"
            }
            earningsTitleTv.text = requireContext().getString(R.string.stock_profit_and_loss_hk)
            moneyTotalTv.text = requireContext().getString(R.string.stock_total_hk)
        } else {
            ipoTitleRb.visibility = View.GONE
            marketType = MarketType.US
            exchangeType = "P"
            groupStr = ""
            // The US branch has no IPO tab, so the total tab stays checked and cannot be clicked.
            totalTitleRb.setBackgroundResource(R.drawable.new_bg_selector_left)
            totalTitleRb.isChecked = true
            totalTitleRb.isClickable = false
            earningsTitleTv.text = requireContext().getString(R.string.stock_profit_and_loss_us)
            moneyTotalTv.text = requireContext().getString(R.string.stock_total_us)
        }
        // The listener is attached after the initial tab is checked, so that check neither calls
        // onCheckedChanged nor starts a load.
        totalTitleRg.setOnCheckedChangeListener(this)
        earningsSortLl.setOnClickListener(this)
        setupRecycler()
        setupRefresh()
    }

    private fun setupRecycler() {
        mAdapter = TradeHistoryProfitAdapter()
        // Starts with an empty view; onLoadData later swaps in loadingView.
        mAdapter.setEmptyView(getEmptyView())
        stockItemRv.layoutManager = LinearLayoutManager(context)
        stockItemRv.addItemDecoration(DividerItemDecoration.DividerBuilder().run {
            setDividerColor(R.color.ui_divider_assist)
            setInsetStart(0f)
            build()
        })
        stockItemRv.adapter = mAdapter
    }

    private fun setupRefresh() {
        auToRefreshLayout.setRefreshHeader(createRefreshHeader())
        auToRefreshLayout.setOnRefreshListener {
            onLoadData()
            // finish the refresh animation one second after reloading
            val subscription = rx.Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : ReportingSubscriber<Long>() {
                override fun onResult(value: Long?) {
                    auToRefreshLayout.finishRefresh()
                }

                override fun onError(e: Throwable) {
                    auToRefreshLayout.finishRefresh()
                }
            })
            // The timer subscription is kept with the fragment's other subscriptions.
            addSubscription(subscription)
        }
    }

    override fun onLoadData() {
        // The loading view stays until a presenter callback replaces the data or the empty view.
        mAdapter.setEmptyView(loadingView)
        presenter.loadProfitList(context, marketType, exchangeType, groupStr, sortType)
    }

    override fun onTotalProfitLoaded(totalProfit: Double) {
        // Both the text and its colour are derived from totalProfit.
        moneyTotalProfitTv.text = NumberFormatter.formatAmountSigned(totalProfit, true)
        moneyTotalProfitTv.setTextColor(QuoteColor.getChangeColor(totalProfit))
    }

    override fun onStockProfitSuccess(stockProfitListBean: StockProfitListBean?) {
        rvOperation.visibility = View.VISIBLE
        cutOffBottomLineView.visibility = View.VISIBLE
        // A null bean passes null to setNewData.
        mAdapter.setNewData(stockProfitListBean?.result)
    }

    override fun onStockProfitError() {
        // Clears old rows so a failed reload leaves no stale data beside the empty view.
        mAdapter.setNewData(null)
        mAdapter.setEmptyView(getEmptyView())
        rvOperation.visibility = View.GONE
        cutOffBottomLineView.visibility = View.GONE
    }

    override fun onStockProfitEmpty() {
        // An empty result also resets the total to a formatted zero.
        onTotalProfitLoaded(0.0)
        mAdapter.setEmptyView(getEmptyView())
        rvOperation.visibility = View.GONE
        cutOffBottomLineView.visibility = View.GONE
    }

    override fun onFragmentRefresh() {
        super.onFragmentRefresh()
        onLoadData()
    }

    override fun getEmptyView(): View {
        // Each call inflates a new PageStateView and overwrites mEmptyView; earlier empty views
        // are not reused.
        mEmptyView = View.inflate(context, R.layout.skin_pagestateview, null) as PageStateView
        // With nested scrolling on, the view gets a 400 dp minimum height and is wrapped in a
        // NestedScrollView. Only the other branch sets the empty text.
        mEmptyView.setMinHeight(if (isNestedScrollEnabled()) com.qiniu.format.ViewUtils.dp(400f) else 0)
        mEmptyView.setBackgroundResource(getBackgroundColorRes())
        val contentView = if (isNestedScrollEnabled()) {
            val nestedScrollView = NestedScrollView(context!!)
            // A View can have only one parent, so it is detached before being added to the scroll
            // view.
            com.qiniu.format.ViewUtils.removeFromParent(mEmptyView)
            nestedScrollView.addView(mEmptyView)
            nestedScrollView
        } else {
            mEmptyView.setText(getEmptyText())
            mEmptyView
        }
        return contentView
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other id leaves groupStr unchanged but still reloads.
        when (checkedId) {
            R.id.ipoTitleRb -> {
                groupStr = "IPO"
            }
            R.id.totalTitleRb -> {
                groupStr = ""
            }
        }
        onLoadData()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == earningsSortLl) {
            // The icon shows the order that is about to be sent: high_to_low with 1, low_to_high
            // with 0.
            sortType = if (sortDescending) {
                earningsTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
                1
            } else {
                earningsTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
                0
            }
            sortDescending = !sortDescending
            onLoadData()
        }
    }

    companion object {
        /**
         * Keys must match the ones read in initLayout; a market index of 0 means Hong Kong, and
         * any other value means US.
         */
        @JvmStatic
        fun newInstance(marketIdIndex: Int, assetsTypeIndex: Int): TradeHistoryProfitFragment {
            return TradeHistoryProfitFragment().apply {
                val bundle = Bundle()
                bundle.putInt("MARKET_ID_INDEX", marketIdIndex)
                bundle.putInt("ASSETS_TYPE_INDEX", assetsTypeIndex)
                arguments = bundle
            }
        }
    }
}
