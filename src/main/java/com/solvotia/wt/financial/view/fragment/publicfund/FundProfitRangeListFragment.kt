/*
 * Shows a paged ranking of funds by profit, loaded through FundProfitRangePresenter. The list is
 * filtered by four fields: currency, customType, period and sortType. onLoadData and loadNextPage
 * both send the current filters together with the base list's page and pageSize. The host calls
 * setCurrencyFilter or setCustomTypeFilter to change one filter along with the period and sort,
 * which reloads the list at once; the filter not named keeps its last value. Tapping a row opens
 * the public fund detail for its productId.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.fund.adapter.FundProfitRangeModel
import com.solvotia.wt.fund.presenter.FundProfitRangePresenter
import com.solvotia.wt.financial.model.bean.FundProfitRangeBean
import com.solvotia.wt.financial.view.activity.publicfund.FundPublicDetailActivity
import com.solvotia.wt.main.BaseSingleListFragment
import com.solvotia.wt.mvp.view.FundProfitRangeView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Fund profit ranking list
 */
class FundProfitRangeListFragment : BaseSingleListFragment<FundProfitRangePresenter>(), FundProfitRangeView {
    private var sortType = 0          //sort order
    private var currency = ""         //currency filter
    private var customType = "0"      //custom type filter
    private var period = "1month"              //profit period
    override fun createAdapter(): FundProfitRangeModel {
        return FundProfitRangeModel()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadProfitRange(
            context,
            page, pageSize,
            currency, customType,
            period, sortType
        )
    }

    override fun loadNextPage() {
        presenter?.loadProfitRange(
            context,
            page, pageSize,
            currency, customType,
            period, sortType
        )
    }

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    override fun handleChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as FundProfitRangeBean
        FundPublicDetailActivity.startActivity(context, item.productId)
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = FundProfitRangeListFragment()
    }

    /**
     * For example, setCurrencyFilter("USD", "1month", 1) keeps customType "0" and reloads with
     * currency "USD" and sortType 1.
     */
    fun setCurrencyFilter(currency: String, period: String, sortType: Int) {
        this.currency = currency
        this.period = period
        this.sortType = sortType
        // Reloading through onLoadData rather than loadNextPage lets the base class's own load
        // logic run before the new filters are sent.
        onLoadData()
    }

    fun setCustomTypeFilter(customType: String, period: String, sortType: Int) {
        this.customType = customType
        this.period = period
        this.sortType = sortType
        onLoadData()
    }
}
