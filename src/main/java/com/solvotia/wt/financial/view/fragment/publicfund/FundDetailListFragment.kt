/*
 * Pages through the detail records of one fund. newInstance stores the fund id in the arguments,
 * and initLayout copies it into fundId. Both onLoadData and loadNextPage pass that id, with the
 * base list's pageSize and page, to FundDetailPresenter.loadFundDetail.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.os.Bundle
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.fund.adapter.FundDetailModel
import com.solvotia.wt.fund.presenter.FundDetailPresenter
import com.solvotia.wt.main.BaseSingleListFragment

class FundDetailListFragment : BaseSingleListFragment<FundDetailPresenter>() {

    companion object {
        private const val FUND_ID_KEY = "fundId"

        /**
         * Exposes the argument key so that other code can read or write the id in the same Bundle.
         */
        fun getFundIdKey(): String {
            return FUND_ID_KEY
        }

        @JvmStatic
        fun newInstance(fundId: String): FundDetailListFragment {
            val args = Bundle()
            args.putString(FUND_ID_KEY, fundId)
            val fragment = FundDetailListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var fundId = ""

    override fun createAdapter(): FundDetailModel {
        return FundDetailModel()
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Falls back to an empty id when the arguments or the key are missing; loads still run
        // with that value.
        fundId = arguments?.getString(FUND_ID_KEY) ?: ""
    }

    override fun onLoadData() {
        super.onLoadData()
        val presenter = presenter
        // No load is issued while no presenter is attached.
        if (presenter != null) {
            presenter.loadFundDetail(context, fundId, pageSize, page)
        }
    }

    override fun isDividerFullWidth() = true
    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window
    override fun isRefreshEnable() = true
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadNextPage() {
        // This sends the same request as onLoadData but skips super.onLoadData(), so the page
        // value kept by the base class decides which page is fetched.
        presenter?.loadFundDetail(context, fundId, pageSize, page)
    }
}
