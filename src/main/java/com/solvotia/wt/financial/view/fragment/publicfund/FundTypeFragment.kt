/*
 * Builds a tabbed pager of fund list pages whose set and order of tabs come from a colon-separated
 * config string. On layout, readTabTypes reads the app config value, falling back to "publicFund"
 * when it is empty. updateTabs then refills the fragments and titles lists, and setupViewPager
 * attaches a fresh adapter over them to the pager and tab strip. A ConfigEvent with code 1303
 * repeats the same rebuild from the event's own string.
 */
package com.solvotia.wt.financial.view.fragment.publicfund

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.appconfig.event.ConfigEvent
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.quotation.view.fragment.PrivateFundFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.fragment_fund_type.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundTypeFragment : BaseStateFragment<BasePresenter<*>>() {

    /**
     * Parallel to titles: titles[i] labels fragments[i]. Both lists are handed to the adapter, so
     * they are cleared and refilled together.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles = mutableListOf<String>()
    /**
     * Replaced on every setupViewPager call rather than refreshed in place.
     */
    private lateinit var mAdapter: TabPagerAdapter2

    companion object {
        @JvmStatic
        fun newInstance(): FundTypeFragment {
            return FundTypeFragment()
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_fund_type

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        initTabs()
    }

    private fun readTabTypes(): Array<String> {
        val fundHomePageTabList = AppConfigManager.getAppConfig().fundHomePageTabList
        val tabList = if (TextUtils.isEmpty(fundHomePageTabList)) {
            "publicFund"
        } else {
            fundHomePageTabList
        }
        // For example, "publicFund:privateFund:" gives ["publicFund", "privateFund"]. Only
        // trailing empty entries are dropped, so "a::b" keeps an empty middle entry, which
        // updateTabs skips.
        return tabList.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun setupViewPager() {
        mAdapter = TabPagerAdapter2(
            childFragmentManager, fragments, titles
        )
        vpFundType.adapter = mAdapter
        // Keeping as many offscreen pages as there are tabs holds every tab's fragment alive while
        // the user swipes.
        vpFundType.offscreenPageLimit =
            titles.size
        tlFundType
            .setViewPager(vpFundType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConfigEvent) {
        // Only code 1303 rebuilds the tabs; events with any other code are ignored.
        if (event.eventCode == 1303) {
            var tabOrder = event.eventData
            if (TextUtils.isEmpty(tabOrder)) {
                tabOrder = "publicFund"
            }
            val fundTypes = tabOrder.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            updateTabs(fundTypes)
            // After the lists change, a new adapter is attached and the strip is told to redraw
            // its titles from the new list.
            setupViewPager()
            tlFundType.notifyDataSetChanged()
        }
    }

    private fun updateTabs(fundTypes: Array<String>) {
        titles.clear()
        fragments.clear()
        // Unknown names add nothing, and a repeated name adds a second tab of that type. If no
        // name matches, both lists end up empty.
        for (i in fundTypes) {
            when (i) {
                "publicFund" -> {
                    fragments.add(FundPublicFragment.newInstance())
                    titles.add(getString(R.string.fund_tab_public))
                }
                "privateFund" -> {
                    fragments.add(PrivateFundFragment.create())
                    titles.add(getString(R.string.fund_tab_private))
                }
            }
        }
        // The strip is hidden only for exactly one tab, which is the case under the "publicFund"
        // default. It stays visible for zero tabs or for two or more.
        tlFundType.visibility =
            if (fragments.size == 1) View.GONE else View.VISIBLE
    }

    private fun initTabs() {
        updateTabs(readTabTypes())
        setupViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
