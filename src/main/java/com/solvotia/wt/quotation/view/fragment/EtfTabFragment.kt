/*
 * Shows two ETF pages in a pager that cannot be swiped and is switched only by two radio buttons.
 * Page 0 is a fixed list for MarketType.HK, and page 1 depends on account state. createSecondPage
 * chooses page 1 from the AccountHelper checks. It runs once when the pager is set up. It runs
 * again on the main thread whenever a TrackInfo event with code 101 or 102, or a NickChangeEvent
 * with code 204, arrives, and the new fragment then replaces page 1 in the adapter.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import android.widget.RadioButton

import androidx.fragment.app.Fragment

import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.CustomViewPager
import com.garrevio.common.view.TabPagerAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

class EtfTabFragment : BaseStateFragment<BasePresenter<*>>() {
    companion object {

        @JvmStatic
        fun createInstance(): EtfTabFragment {
            val fragment = EtfTabFragment()
            return fragment
        }
    }

    /**
     * Checks run in order. An account that is not logged in and opened gets a TradeStatusFragment
     * built from the session and audit flags. An opened account without the US market level gets
     * UsQuotationReceiveFragment. Any other account gets the US ETF list. Each call builds a new
     * fragment, so every replacement starts fresh.
     */
    private fun createSecondPage(): Fragment {
        return if (!AccountHelper.isLoggedInAndOpened()) {
            TradeStatusFragment.newInstance(AccountHelper.hasLoginSession(), AccountHelper.isAuditPending(), false)
        } else {
            if (!AccountHelper.isUsMarketLevelOpen()) {
                UsQuotationReceiveFragment.createInstance()
            } else {
                EtfListFragment.newInstance(201, MarketType.US)
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_all_etf_list

    override fun isEventBusEnabled(): Boolean = true

    override fun isRefreshEnable(): Boolean = false

    /**
     * Indexes must match the list order in setupViewPager: US goes to 1 and HK to 0. Reordering
     * the list without changing these swaps the tabs.
     */
    private fun bindRadioButtons() {
        requireView().findViewById<RadioButton>(R.id.rbUsEtf).setOnClickListener {
            requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).currentItem = 1
        }

        requireView().findViewById<RadioButton>(R.id.rbHkEtf).setOnClickListener {
            requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).currentItem = 0
        }
    }

    /**
     * Paging is disabled, so the radio buttons are the only way to change page. The child fragment
     * manager ties both pages to this fragment's lifecycle.
     */
    private fun setupViewPager() {
        val list = ArrayList<Fragment>()
        list.add(EtfListFragment.newInstance(302, MarketType.HK))
        list.add(createSecondPage())
        val tabPagerAdapter = TabPagerAdapter(this@EtfTabFragment.childFragmentManager, list)
        requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).adapter = tabPagerAdapter
        requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).setPagingEnabled(false)
    }

    /**
     * Uses requireView, so the base setup must run first and the view must already exist.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        bindRadioButtons()
        setupViewPager()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Codes other than 101 and 102 are ignored. The adapter type check skips the replacement
        // if setupViewPager has not yet installed a TabPagerAdapter.
        if (event.code == 101 || event.code == 102) {
            val pager = requireView().findViewById<CustomViewPager>(R.id.vpAllEtf)
            if (pager.adapter is TabPagerAdapter) {
                val adapter = requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).adapter
                (adapter as? TabPagerAdapter)?.replaceItem(1, createSecondPage())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        // Code 204 is what UsQuotationReceiveFragment posts from hideStatus. Page 1 is rebuilt,
        // and it becomes the US ETF list if AccountHelper now reports the US level as open.
        if (event.code == 204) {
            val pager = requireView().findViewById<CustomViewPager>(R.id.vpAllEtf)
            if (pager.adapter is TabPagerAdapter) {
                val adapter = requireView().findViewById<CustomViewPager>(R.id.vpAllEtf).adapter
                (adapter as? TabPagerAdapter)?.replaceItem(1, createSecondPage())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
