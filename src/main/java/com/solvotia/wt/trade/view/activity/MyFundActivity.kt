/*
 * Shows the user's fund positions as tabs (public, private and cash fund fragments) in a ViewPager
 * with a tab strip. The tab set and order come from a colon-separated string in the app config, or
 * from a 1303 ConfigEvent, which rebuilds the pages. onLoadData registers this activity with
 * AssetManager and requests account and asset data. The screen stays in LOADING until
 * initTypeFragment receives the fund list, which moves it to SUCCESS. Sticky CountHolder events
 * choose the selected tab, and sticky BareEvents reload the data.
 */
package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.appconfig.event.ConfigEvent
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.financial.view.fragment.cash.FundCashPositionFragment
import com.solvotia.wt.financial.view.fragment.privatefund.FinancialPositionFragment
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicPositionFragment
import com.solvotia.wt.ipo.contract.TypeFragmentView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.CountHolder
import com.solvotia.wt.main.view.widget.DialogTradeGuidePost
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity
import com.solvotia.wt.quotation.view.activity.StockSearchActivity
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.net.asset.AssetManager
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.activity_my_fund.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyFundActivity : BaseActivity<BasePresenter<*>>(), TypeFragmentView {

    /**
     * Tab index to select. It is stored from CountHolder even before the adapter exists and is
     * applied later in initAdapter.
     */
    private var currentPosition: Int = 0
    private var mPiStatus: Int = 0

    /**
     * True only when the AssetManager legalize status equals 1. It is passed on to the guide
     * dialog.
     */
    private var isPiUser: Boolean = false
    /**
     * Parallel to mTitles: index i holds the fragment for title i, and both lists are always
     * cleared and refilled together.
     */
    private val mFragmentList = mutableListOf<Fragment>()
    private val mTitles = mutableListOf<String>()
    private lateinit var mAdapter: TabPagerAdapter2
    lateinit var dialog: DialogTradeGuidePost
    override fun getLayoutResource(): Int =
            R.layout.activity_my_fund

    override fun useEventBus(): Boolean = true

    override fun useNewArchitecture(): Boolean = true

    override fun getStateViewBgColorRes(): Int = R.color.ui_bg_window

    companion object {
        @JvmStatic
        fun newInstance(): MyFundActivity = MyFundActivity()
    }

    /**
     * Example: "publicFund:cashFund:" splits to publicFund, cashFund and an empty string.
     * dropLastWhile removes the trailing empty entry, which leaves two tabs. An empty config gives
     * only publicFund.
     */
    private fun getFundTabs(): Array<String> {
        val appConfig = AppConfigManager.getAppConfig()
        val fundHomePageTabList = appConfig.fundHomePageTabList
        val tabOrder = if (TextUtils.isEmpty(fundHomePageTabList)) "publicFund" else fundHomePageTabList
        return tabOrder.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun initAdapter() {
        // 配置ViewPager
        mAdapter = TabPagerAdapter2(supportFragmentManager, mFragmentList, mTitles)
        vpFundType.adapter = mAdapter
        // A limit equal to the tab count keeps every tab's fragment alive off screen.
        vpFundType.offscreenPageLimit = mTitles.size
        tlFundType.setViewPager(vpFundType)
        vpFundType.setCurrentItem(currentPosition, false)
    }

    private fun initViewPagerContent(tabString: Array<String>) {
        // 重新加载ViewPager Fragment数据
        mTitles.clear()
        mFragmentList.clear()
        for (tab in tabString) {
            // A name other than the three listed adds no fragment and no title.
            when (tab) {
                "publicFund" -> {
                    mFragmentList.add(FundPublicPositionFragment.newInstance())
                    mTitles.add(getString(R.string.fund_tab_public))
                }
                "privateFund" -> {
                    mFragmentList.add(FinancialPositionFragment.newInstance())
                    mTitles.add(getString(R.string.fund_tab_private))
                }
                "cashFund" -> {
                    mFragmentList.add(FundCashPositionFragment.create())
                    mTitles.add(getString(R.string.fund_tab_cash))
                }
            }
        }
        // A lone tab needs no selector, so the strip and its divider are hidden.
        if (mFragmentList.size == 1) {
            tlFundType.visibility = View.GONE
            tabDivider.visibility = View.GONE
        } else {
            tlFundType.visibility = View.VISIBLE
            tabDivider.visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        setNavBarDivVisible(false)
        appNavBar.setTitle(resources.getString(R.string.my_fund))
        appNavBar.setIconButton(R.drawable.icon_message) { MsgTypeListActivity.startActivity(this) }
        appNavBar.setSecondIconButton(R.drawable.icon_search) { StockSearchActivity.startActivity(this, "1") }
        // The lists must be filled before initAdapter, because the adapter is built from them.
        initViewPagerContent(getFundTabs())
        initAdapter()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        val assetHelper = AssetManager.getInstance()
        mPiStatus = assetHelper.legalizeStatus
        isPiUser = (mPiStatus == 1)
        initViews()
        // The state stays LOADING until initTypeFragment(e) switches it to SUCCESS.
        setState(IStateView.ViewState.LOADING)
    }

    override fun initTypeFragment() {

    }

    /**
     * A null list still sets SUCCESS, but the grade icon then gets no click handler. The dialog
     * receives the fund list, the current tab order and the legalize flag.
     */
    override fun initTypeFragment(e: MutableList<AssetBean.CurrencyFundInfosBean>?) {
        e?.apply {
            iv_trade_grade.onClick {
                dialog = DialogTradeGuidePost()
                dialog.setFundData(this@apply as ArrayList<AssetBean.CurrencyFundInfosBean>, getFundTabs(), isPiUser)
                dialog.show(supportFragmentManager, "DialogTradeGuidePost")
            }
        }
        setState(IStateView.ViewState.SUCCESS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConfigEvent) {
        // Only code 1303 carries a new tab order. It is parsed like getFundTabs, but from the
        // event data.
        if (event.eventCode == 1303) {
            val tabOrder = if (TextUtils.isEmpty(event.eventData)) "publicFund" else event.eventData
            initViewPagerContent(tabOrder.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            // A fresh adapter is built over the refilled lists, and the tab strip is told to
            // redraw its titles.
            initAdapter()
            tlFundType.notifyDataSetChanged()
        }
    }

    override fun onLoadData() {
        AssetManager.getInstance().setFundTypeView(this)
        // The fund account is loaded only when it, or its cash account, is missing. Assets are
        // reloaded on every call.
        if (AssetManager.getInstance().fundAccount == null || AssetManager.getInstance().fundAccount.cash_account == null) {
            AssetManager.getInstance().loadFundAccount()
        }
        AssetManager.getInstance().loadAssets(true)
    }

    /**
     * Being sticky, a CountHolder posted before registration is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CountHolder) {
        currentPosition = event.count
        if (vpFundType.adapter != null) {
            vpFundType.setCurrentItem(currentPosition, false)
        }
    }

    /**
     * A sticky BareEvent runs the whole load sequence again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }
}
