/*
 * Shows the user's fund trade records as a tab strip over a view pager, with one
 * FundPublicOrderListFragment page per order type. When the base fragment lays out its view,
 * initLayout calls setupTabs. That method builds parallel lists of pages and titles, hands them to
 * a TabPagerAdapter2 on the child fragment manager, and binds the tab layout to the pager.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.fragment_fund_all_trade_record.*

/**
 * Fund trade records, one tab per order type
 */
class FundAllTradeRecordFragment : BaseStateFragment<BasePresenter<*>>() {

    private var pagerAdapter: TabPagerAdapter2? = null

    override fun getLayoutResource() = R.layout.fragment_fund_all_trade_record

    override fun initLayout(view: View?) {
        super.initLayout(view)
        setupTabs()
    }

    /**
     * Tabs: all, apply, redeem, bonus and other records
     */
    private fun setupTabs() {
        // fragments and titles are parallel lists: the page at index i is shown under the title at
        // index i, so a new tab must be added to both at the same position.
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // Every page gets the same first argument and a distinct type code; the codes 1, 2, 3, 4
        // and 10 pair by position with the five titles added below.
        val allList = FundPublicOrderListFragment.newInstance("", 1)
        val applyList = FundPublicOrderListFragment.newInstance("", 2)
        val redeemList = FundPublicOrderListFragment.newInstance("", 3)
        val bonusList = FundPublicOrderListFragment.newInstance("", 4)
        val giveList = FundPublicOrderListFragment.newInstance("", 10)
        fragments.add(allList)
        fragments.add(applyList)
        fragments.add(redeemList)
        fragments.add(bonusList)
        fragments.add(giveList)
        titles.add(getString(R.string.fund_all))
        titles.add(getString(R.string.fund_apply))
        titles.add(getString(R.string.redeem))
        titles.add(getString(R.string.sub_tab_financial_bonus))
        titles.add(getString(R.string.sub_tab_financial_other))
        // The adapter uses childFragmentManager, so the page fragments are nested in this fragment
        // and end with its lifecycle.
        pagerAdapter = TabPagerAdapter2(childFragmentManager, fragments, titles)
        vpTabTrade.adapter = pagerAdapter
        vpTabTrade.offscreenPageLimit = titles.size // keep every tab's page alive
        // This runs after the adapter is assigned, so the tab layout is bound to a pager that
        // already holds its five pages.
        tlTabTrade.setViewPager(vpTabTrade)
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun supportChangeSkin() = true

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment FundAllTradeRecordFragment.
         */
        @JvmStatic
        fun newInstance() = FundAllTradeRecordFragment()
    }
}
