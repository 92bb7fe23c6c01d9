/*
 * Hosts the market screen as a tab strip over a view pager, with one child fragment for each
 * market code. The codes come from the app config as a colon-separated string. prepareViewPager
 * turns them into matching fragment and title lists, and the adapter built in
 * initializeTabsAndPager shows those lists. EventBus events then drive the screen on the main
 * thread: position codes switch tabs, login, nickname and config events swap in a fresh US tab or
 * rebuild every tab, and a sticky event loads fund account data. needsRefresh decides whether the
 * pager drops every page or only the US pages when it re-checks its items.
 */
package com.solvotia.wt.quotation.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.appconfig.event.ConfigEvent
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.financial.view.fragment.publicfund.FundTypeFragment
import com.solvotia.wt.ipo.view.fragment.MainIpoFragment
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.PositionHolder
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.view.widget.MainHeaderBar
import com.solvotia.wt.quotation.view.widget.QuotationViewPager
import com.solvotia.wt.trade.net.asset.AssetManager
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class QuotationMarketFragment : BaseStateFragment<BasePresenter<*>>() {
    /**
     * Kept in step with titles, so the fragment at index i is shown under the title at index i.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()
    private lateinit var mAdapter: TabPagerAdapter
    /**
     * While true, the adapter reports every page as gone, so the pager recreates all of them. It
     * is set by a universe change and cleared by refreshUsTab.
     */
    private var needsRefresh = false

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_quotation

    override fun getPresenter(): BasePresenter<*>? = null

    companion object {
        @JvmStatic
        fun newInstance(): QuotationMarketFragment {
            return QuotationMarketFragment()
        }
    }

    /**
     * Matches on the exact runtime class, so a subclass does not match. Returns the first matching
     * tab index, or -1 when no tab has that class.
     */
    private fun findTabIndex(fragmentClass: Class<out Fragment?>): Int {
        if (mAdapter == null) {
            return -1
        }
        val fragments = mAdapter.fragments ?: return -1
        val index: MutableList<Int> = ArrayList()
        for (i in fragments.indices) {
            if (mAdapter.getFragmentAt(i).javaClass == fragmentClass) {
                index.add(i)
            }
        }
        return index.firstOrNull() ?: -1
    }

    /**
     * An empty config falls back to the default four tabs. dropLastWhile removes trailing empty
     * pieces, so "HK:US:" yields HK and US only.
     */
    private fun loadUniverse(): Array<String> {
        val appConfig = AppConfigManager.getAppConfig()
        var universe = appConfig.quotationTabListStr
        if (TextUtils.isEmpty(universe)) {
            universe = "HK:US:ETF:IPO"
        }
        return universe.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun constructUsFragment(): Fragment {
        return if (!AccountHelper.isUsMarketLevelOpen()) {
            QuotationUSFragment.newInstance()
        } else {
            QuotationUSFragment.newInstance()
        }
    }

    /**
     * Codes are compared in upper case, so "hk" and "HK" both add the HK tab. Unknown codes add
     * neither a fragment nor a title, which keeps the two lists aligned. For example,
     * "hk:fund:xyz" gives two tabs, HK and fund.
     */
    private fun prepareViewPager(universe: Array<String>) {
        fragments.clear()
        titles.clear()
        for (code in universe) {
            when (code.uppercase(Locale.getDefault())) {
                "HK" -> {
                    fragments.add(QuotationHKFragment.newInstance())
                    titles.add(getString(R.string.hk_stock))
                }
                "US" -> {
                    fragments.add(constructUsFragment())
                    titles.add(getString(R.string.us_stock))
                }
                "ETF" -> {
                    fragments.add(EtfTabFragment.createInstance())
                    titles.add(getString(R.string.market_etf))
                }
                "IPO" -> {
                    fragments.add(MainIpoFragment.newInstance())
                    titles.add(getString(R.string.main_ipo))
                }
                "FUND" -> {
                    fragments.add(FundTypeFragment.newInstance())
                    titles.add(getString(R.string.fund_title))
                }
            }
        }
    }

    private fun initializeTabsAndPager() {
        // 获取市场配置或者初始化一个默认的配置
        val universe = loadUniverse()

        // 准备视图适配器
        prepareViewPager(universe)

        // 初始化适配器
        mAdapter = object : TabPagerAdapter(childFragmentManager, fragments) {
            // When the pager re-checks its items, POSITION_NONE makes it destroy and recreate that
            // page, and POSITION_UNCHANGED keeps the existing one. Outside a full refresh, only
            // the US quotation fragments are recreated, so replacing the US tab takes effect while
            // the other tabs keep their state.
            override fun getItemPosition(obj: Any): Int {
                return if (needsRefresh) {
                    POSITION_NONE
                } else {
                    // obj是指item
                    when (obj) {
                        is UsQuotationReceiveFragment,
                        is QuotationUSFragment -> {
                            // 标注了美股的缓存机制（刷新会重新拉起此fragment）
                            POSITION_NONE
                        }

                        else -> {
                            POSITION_UNCHANGED
                        }
                    }
                }
            }
        }
        mAdapter.setTitles(titles)

        // 设置上层基础布局
        val pager = requireView().findViewById<QuotationViewPager>(R.id.vpQuotation)
        pager.adapter = mAdapter
        val viewPager = requireView().findViewById<QuotationViewPager>(R.id.vpQuotation)
        // Keeps up to four pages on each side of the current one alive, so switching between the
        // configured tabs does not rebuild them.
        viewPager.offscreenPageLimit = 4
        val slidingTabLayout =
            requireView().findViewById<SlidingTabLayout>(R.id.tlMarket)
        slidingTabLayout.setViewPager(requireView().findViewById<QuotationViewPager>(R.id.vpQuotation))
    }

    /**
     * Looks up the first "US" code in the current config and replaces the adapter item at that
     * index with a newly built US fragment. needsRefresh is cleared first, so only the US page is
     * recreated and the other tabs keep their pages. Nothing happens when the config has no US
     * code or the index is beyond the adapter's fragment count.
     */
    private fun refreshUsTab() {
        if (mAdapter != null) {
            val universe = loadUniverse()
            for (i in universe.indices) {
                val code = universe[i]
                if (code.uppercase(Locale.getDefault()) == "US") {
                    if (i < mAdapter.fragments.size) {
                        needsRefresh = false
                        mAdapter.replaceItem(i, constructUsFragment())
                        break
                    }
                }
            }
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        initializeTabsAndPager()
        val headerBar = requireView().findViewById<MainHeaderBar>(R.id.main_header_bar)
        headerBar.setTitle(getString(R.string.market))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(routerEvent: PositionHolder) {
        // Each position code selects a tab by its fragment class: 310 IPO, 311 ETF, 301 HK, 302 US
        // and 306 fund. The pager jumps there without animation, but only when such a tab exists
        // within the adapter's count. Other codes are ignored.
        when (routerEvent.position) {
            310 -> {
                val position = findTabIndex(MainIpoFragment::class.java)
                if (position >= 0 && position < (requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).adapter?.count
                        ?: 0)
                ) {
                    requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).setCurrentItem(position, false)
                }
            }

            311 -> {
                val position = findTabIndex(EtfTabFragment::class.java)
                if (position >= 0 && position < (requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).adapter?.count
                        ?: 0)
                ) {
                    requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).setCurrentItem(position, false)
                }
            }

            301 -> {
                val position = findTabIndex(QuotationHKFragment::class.java)
                if (position >= 0 && position < (requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).adapter?.count
                        ?: 0)
                ) {
                    requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).setCurrentItem(position, false)
                }
            }

            302 -> {
                val position = findTabIndex(QuotationUSFragment::class.java)
                if (position >= 0 && position < (requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).adapter?.count
                        ?: 0)
                ) {
                    requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).setCurrentItem(position, false)
                }
            }

            306 -> {
                val position = findTabIndex(FundTypeFragment::class.java)
                if (position >= 0 && position < (requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).adapter?.count
                        ?: 0)
                ) {
                    requireView().findViewById<QuotationViewPager>(R.id.vpQuotation).setCurrentItem(position, false)
                }
            }

        }
    }

    /**
     * 数据单独加载
     */
    override fun onLoadData() {
        // Requests the fund account and assets only when the fund account or its cash account is
        // not yet loaded. Otherwise it returns without a request.
        val assetHelper = AssetManager.getInstance()
        if (assetHelper.fundAccount != null && AssetManager.getInstance()
                .fundAccount.cash_account != null
        ) {
            // do nothing
        } else {
            AssetManager.getInstance().loadFundAccount()
            AssetManager.getInstance().loadAssets(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: TrackInfo) {
        refreshUsTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        if (event.code == 204) {
            refreshUsTab()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConfigEvent) {
        when (event.eventCode) {
            1301 -> {
                refreshUsTab()
            }

            // A new universe string arrives with the event, with the same fallback and splitting
            // as loadUniverse. The lists are rebuilt and needsRefresh is set, so every existing
            // page is dropped when the adapter takes the new fragments. The tab strip is then
            // notified so it redraws the new titles.
            1302 -> {
                if (mAdapter != null) {
                    // 配置主区域universe发生变化
                    var universeStr = event.eventData
                    if (TextUtils.isEmpty(universeStr)) {
                        universeStr = "HK:US:ETF:IPO"
                    }
                    val universe = universeStr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    prepareViewPager(universe)
                    mAdapter.setTitles(titles)
                    needsRefresh = true
                    mAdapter.fragments = fragments
                    val slidingTabLayout =
                        requireView().findViewById<SlidingTabLayout>(R.id.tlMarket)
                    slidingTabLayout.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted BareEvent is also delivered when this
     * fragment registers, so account data is checked even if the event was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }
}
