/*
 * Builds a tabbed fund-position screen whose tabs come from a colon-separated string of keys, read
 * from app config at layout time or taken from a ConfigEvent with code 1303. addTabs turns each
 * recognised key into a child fragment plus a title in two parallel lists, and bindViewPager then
 * wraps those lists in a new pager adapter and attaches the tab strip. The lists must be rebuilt
 * before rebinding, because the adapter is built from them. The tab strip and divider are hidden
 * only when exactly one tab results.
 */
package com.solvotia.wt.financial.view.fragment.privatefund

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.financial.view.fragment.cash.FundCashPositionFragment
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicPositionFragment
import com.solvotia.wt.main.BaseStateFragment
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundTypeFragment : BaseStateFragment<BasePresenter<*>>() {
    /**
     * Index-aligned with titles: each recognised key appends one entry to both lists, so entry i
     * here is the page for titles[i].
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    /**
     * Replaced with a new instance on every bindViewPager call.
     */
    private lateinit var adapter: com.garrevio.common.view.TabPagerAdapter2

    private fun parseTabOrder(): Array<String> {
        val cfg = AppConfigManager.getAppConfig().fundHomePageTabList
        val safe = if (TextUtils.isEmpty(cfg)) "publicFund" else cfg
        // Trailing empty segments are dropped, so "cashFund:privateFund:" gives ["cashFund",
        // "privateFund"] and two tabs.
        return safe.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun bindViewPager() {
        adapter = com.garrevio.common.view.TabPagerAdapter2(childFragmentManager, fragments, titles)
        requireView().findViewById<com.garrevio.common.view.CustomViewPager>(R.id.vpFundType)!!.adapter = adapter
        // The page limit equals the tab count, so every tab page is kept alive off screen.
        requireView().findViewById<com.garrevio.common.view.CustomViewPager>(R.id.vpFundType)!!.offscreenPageLimit = titles.size
        requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tlFundType)!!.setViewPager(requireView().findViewById<com.garrevio.common.view.CustomViewPager>(R.id.vpFundType))
    }

    private fun addTabs(tabs: Array<String>) {
        titles.clear()
        fragments.clear()
        // Keys are taken in order, so the config order is the tab order. Unknown keys are skipped,
        // and a repeated key adds a second, separate page.
        for (s in tabs) {
            when (s) {
                "cashFund" -> {
                    fragments.add(FundCashPositionFragment.create())
                    titles.add(getString(R.string.fund_tab_cash))
                }
                "publicFund" -> {
                    fragments.add(FundPublicPositionFragment.newInstance())
                    titles.add(getString(R.string.fund_tab_public))
                }
                "privateFund" -> {
                    fragments.add(FinancialPositionFragment.newInstance())
                    titles.add(getString(R.string.fund_tab_private))
                }
            }
        }
        // With no recognised key both lists are empty, size is 0, and the else branch leaves the
        // strip visible.
        if (fragments.size == 1) {
            requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tlFundType)!!.visibility = View.GONE
            requireView().findViewById<View>(R.id.tabDivider)!!.visibility = View.GONE
        } else {
            requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tlFundType)!!.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tabDivider)!!.visibility = View.VISIBLE
        }
    }

    private fun setupTabs() {
        addTabs(parseTabOrder())
        bindViewPager()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        setupTabs()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: com.solvotia.wt.appconfig.event.ConfigEvent) {
        // event 1303 carries a new tab order
        if (event.eventCode == 1303) {
            // An empty payload falls back to "publicFund", the same default parseTabOrder uses.
            var newTabList = event.eventData
            if (TextUtils.isEmpty(newTabList)) newTabList = "publicFund"
            addTabs(newTabList.split(":").dropLastWhile { it.isEmpty() }.toTypedArray())
            bindViewPager()
            // Refreshes the strip's titles after the new adapter is bound.
            requireView().findViewById<com.flyco.tablayout.SlidingTabLayout>(R.id.tlFundType)!!.notifyDataSetChanged()
        }
    }

    /**
     * Enables the EventBus subscription that onEventMainThread depends on.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_fund_type

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): FundTypeFragment = FundTypeFragment()
    }
}
