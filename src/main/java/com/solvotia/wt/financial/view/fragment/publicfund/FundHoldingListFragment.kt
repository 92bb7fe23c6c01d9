/*
 * Shows the user's held funds for one currency as a grouped list built by FundHoldingModel. The
 * currency comes from the fragment arguments and is passed to FundHoldingPresenter.loadHoldings on
 * every load. Refresh and load-more are both turned off, so the list is always fetched whole. A
 * tap on a group's more view opens the profit ranking for that group's custom type. A tap on a row
 * of certain item types opens the detail screen for a public fund or a cash fund.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.os.Bundle
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.fund.adapter.FundHoldingModel
import com.solvotia.wt.fund.presenter.FundHoldingPresenter
import com.solvotia.wt.financial.model.bean.FinancialProductItem
import com.solvotia.wt.financial.view.activity.cash.FundCashDetailActivity
import com.solvotia.wt.financial.view.activity.publicfund.FundProfitRangeActivity
import com.solvotia.wt.financial.view.activity.publicfund.FundPublicDetailActivity
import com.solvotia.wt.main.BaseSingleListFragment
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Grouped list of held funds
 */
class FundHoldingListFragment : BaseSingleListFragment<FundHoldingPresenter>() {

    companion object {
        private const val CURRENCY_KEY = "fundId"

        fun getCurrencyKey(): String {
            return CURRENCY_KEY
        }

        @JvmStatic
        fun newInstance(currency: String): FundHoldingListFragment {
            val args = Bundle()
            args.putString(CURRENCY_KEY, currency)
            val fragment = FundHoldingListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This default applies before initLayout runs and whenever no currency argument was stored.
     */
    private var currency = "HKD"

    override fun createAdapter(): FundHoldingModel {
        return FundHoldingModel()
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Only a missing argument yields "HKD": newInstance("") stores an empty string, which is
        // not null, so currency becomes "" rather than the default.
        currency = arguments?.getString(CURRENCY_KEY) ?: "HKD"
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadHoldings(context, currency)
    }

    override fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the more view reacts here; the group's customType becomes the ranking filter, or
        // "0" when baseInfo or customType is null.
        if (view.id == R.id.tv_group_more) {
            val groupItem = adapter.getItem(position) as FinancialProductItem
            FundProfitRangeActivity.startActivity(context, currency, groupItem.baseInfo?.customType ?: "0")
        }
    }

    override fun handleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as FinancialProductItem
        // Only item types 2, 3, 4 and 5 lead to a detail screen; a click on any other type does
        // nothing.
        if (item.itemType == 2
            || item.itemType == 5
            || item.itemType == 3
            || item.itemType == 4
        ) {
            // A fundType other than "1" or "2" opens nothing.
            if (item.baseInfo.fundType == "1") {//public fund
                FundPublicDetailActivity.startActivity(context, item.baseInfo.productId)
            } else if (item.baseInfo.fundType == "2") {//cash fund
                // The !! throws if the fragment is no longer attached to a context.
                FundCashDetailActivity.start(context!!, item.baseInfo.productId)
            }
        }
    }

    override fun isLoadingAnimated(): Boolean {
        return true
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    /**
     * Left empty because isLoadMoreEnabled returns false.
     */
    override fun loadNextPage() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
