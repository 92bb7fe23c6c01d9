/*
 * Lists the cash history of one fund as a paged list that can be refreshed. newInstance stores the
 * fund id in the arguments, and initLayout copies it into fundId. The first load in onLoadData and
 * each later page in loadNextPage ask FundCashHistoryPresenter for the current page and pageSize
 * of that fund.
 */
package com.solvotia.wt.financial.view.fragment.cash

import android.os.Bundle
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.fund.presenter.FundCashHistoryPresenter
import com.solvotia.wt.fund.adapter.FundCashListAdapter
import com.solvotia.wt.main.BaseSingleListFragment

class FundCashListFragment : BaseSingleListFragment<FundCashHistoryPresenter>() {


    private var fundId: String = ""

    override fun loadNextPage() {
        presenter?.loadCashHistory(context, page, pageSize, fundId)
    }

    override fun createAdapter(): FundCashListAdapter {
        return FundCashListAdapter()
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // A missing arguments bundle or key leaves fundId as an empty string, so the presenter
        // always receives a non-null id.
        fundId = arguments?.getString(FUND_ID_KEY) ?: ""
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadCashHistory(context, page, pageSize, fundId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isDividerFullWidth(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    companion object {
        val FUND_ID_KEY = "fundId"

        @JvmStatic
        fun newInstance(fundId: String): FundCashListFragment {
            return FundCashListFragment().apply {
                arguments = Bundle().apply {
                    putString(FUND_ID_KEY, fundId)
                }
            }
        }
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }
}
