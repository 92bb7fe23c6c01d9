/*
 * Shows two ETF pages in a ViewPager, US at index 0 and HK at index 1, and keeps them in step with
 * the header bar. Tapping a header item moves the pager, and swiping a page checks the matching
 * header button. The US page depends on account state, so getUsEtfFragment rebuilds it when
 * certain TrackInfo or NickChangeEvent codes arrive over EventBus, which useEventBus turns on.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.quotation.view.fragment.EtfListFragment
import com.solvotia.wt.quotation.view.fragment.UsQuotationReceiveFragment
import com.solvotia.wt.quotation.view.widget.AllEtfHeaderBar
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_all_etf_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllEtfListActivity : BaseActivity<BasePresenter<*>>(), AllEtfHeaderBar.OnItemCheckedListener, ViewPager.OnPageChangeListener {

    companion object {

        /**
         * JvmStatic lets Java callers use AllEtfListActivity.startActivity directly; a null
         * context starts nothing.
         */
        @JvmStatic
        fun startActivity(context: Context?) {
            context?.run {
                val intent = Intent(this, AllEtfListActivity::class.java)
                startActivity(intent)
            }
        }

    }

    /**
     * Being lazy, one instance built with this Activity as context is shared by getNavBar,
     * initLayout and onPageSelected.
     */
    private val allEtfHeaderBar by lazy {
        AllEtfHeaderBar(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_all_etf_list
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun getNavBar(): View {
        return allEtfHeaderBar
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(v: View?) {
        super.initLayout(v)
        allEtfHeaderBar.onItemCheckedListener = this
        initViewPager()
    }

    private fun initViewPager() {
        // Order matters: the US fragment must sit at index 0, because the tab handlers and
        // replaceItem(0, ...) assume it.
        val fragments = arrayListOf<Fragment>()
        fragments.add(getUsEtfFragment())
        fragments.add(EtfListFragment.newInstance(302, MarketType.HK))
        vpAllEtf.adapter = TabPagerAdapter(supportFragmentManager, fragments)
        vpAllEtf.addOnPageChangeListener(this)
    }

    private fun getUsEtfFragment(): Fragment {
        val fragment: BaseStateFragment<*>
        // Three cases: not logged in or no opened account gives TradeStatusFragment with the
        // session and audit flags; opened without US market level gives
        // UsQuotationReceiveFragment; otherwise the US ETF list.
        if (!AccountHelper.isLoggedInAndOpened()) {
            // 没登录 或 没开户
            fragment = TradeStatusFragment.newInstance(AccountHelper.hasLoginSession(), AccountHelper.isAuditPending(), false)
        } else if (!AccountHelper.isUsMarketLevelOpen()) {
            fragment = UsQuotationReceiveFragment.createInstance()
        } else {
            fragment = EtfListFragment.newInstance(201, MarketType.US)
        }
        return fragment
    }

    //美股ETF列表
    override fun onUsEtfChecked() {
        vpAllEtf.currentItem = 0
    }

    //港股ETF列表
    override fun onHkEtfChecked() {
        vpAllEtf.currentItem = 1
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Positions other than 0 and 1 leave the header unchanged.
        when (position) {
            0 -> allEtfHeaderBar.setCheckedButton(AllEtfHeaderBar.Type.US_ETF)
            1 -> allEtfHeaderBar.setCheckedButton(AllEtfHeaderBar.Type.HK_ETF)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Only these two codes rebuild page 0, and the swap is skipped when the adapter is not a
        // TabPagerAdapter.
        if (event.code == 101 || event.code == 102) {
            val adapter = vpAllEtf.adapter
            if (adapter is TabPagerAdapter) {
                adapter.replaceItem(0, getUsEtfFragment())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        // Same rebuild of page 0 as the TrackInfo handler, triggered by this event code.
        if (event.code == 204) {
            val adapter = vpAllEtf.adapter
            if (adapter is TabPagerAdapter) {
                adapter.replaceItem(0, getUsEtfFragment())
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
