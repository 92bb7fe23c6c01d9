/*
 * Builds the account trading screen: a header bar, a sliding tab strip and a pager whose pages
 * depend on the login state, and it loads the fund account and assets through the AssetManager
 * singleton. initLayout loads data first and then builds the tabs through a posted task; each
 * TrackInfo login event repeats both steps, and a sticky BareEvent triggers another load. The
 * fragment registers itself with AssetManager as a TypeFragmentView, and when initTypeFragment
 * receives the fund list it posts an OrderParams event carrying the current fund account.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.TypeFragmentView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.QuoteListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TabLayoutUtil
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.net.asset.AssetManager
import com.solvotia.wt.trade.presenter.TradePresenter
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import kotlinx.android.synthetic.main.fragment_main_account_trade.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 我的资金帐号交易主页
 * </pre>
 */
class AccountTradeFragment : BaseStateFragment<TradePresenter>(), TypeFragmentView {

    override fun isEventBusEnabled(): Boolean = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        main_header_bar.setTitle(getString(R.string.keys_99))
        main_header_bar.setIconLogVisible(true)
        // With no login session the header shows only the service button; with a session nothing
        // is changed here, and the login-state callbacks in setupTabs set the buttons instead.
        if (!AccountHelper.hasLoginSession()){
            main_header_bar.setSearchVisible(false)
            main_header_bar.setMessageVisible(false)
            main_header_bar.setServiceVisible(true)
        }
        onLoadData()
        // Tab building is posted to the view's message queue, so it runs after initLayout has
        // returned rather than inside it.
        view.post { setupTabs() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_main_account_trade

    override fun initTypeFragment() {}

    /**
     * The fund list argument is not read; each call posts an OrderParams event built from
     * AssetManager's current fundAccount, which can be null if none has loaded yet.
     */
    override fun initTypeFragment(mStr: MutableList<AssetBean.CurrencyFundInfosBean>?) {
        EventBus.getDefault().post(OrderParams(1106, AssetManager.getInstance().fundAccount, 1))
    }


    /**
     * As a sticky subscription it also receives a BareEvent posted before this fragment
     * registered, so such an earlier event still causes a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BareEvent) {
        onLoadData()
    }

    /**
     * 设置Tabs
     */
    private fun setupTabs() {
        // Titles and pages are collected in these lists and handed to TabLayoutUtil at the end;
        // the no-session branch, or whichever login-state callback runs, decides what goes in.
        val mTitles = ArrayList<String>()
        val mFragments = ArrayList<Fragment>()
        // No session gives one untitled TradeStatusFragment(false, false, false); with a session
        // onStart gives (true, false, false), onResult gives (true, true, false), and onEnd gives
        // three titled pages, with title i labelling fragment i.
        if (!AccountHelper.hasLoginSession()){
            // Old page views are dropped from the pager before the new set is installed.
            vp_view.removeAllViews()
            mTitles.add("")
            mFragments.add(TradeStatusFragment.newInstance(false,false, false))
        }else{
            TradeLoginManager.create(context).dispatchLoginState(object : QuoteListener {
                override fun onStart() {
                    vp_view.removeAllViews()
                    mTitles.add("")
                    mFragments.add(TradeStatusFragment.newInstance(true,false, false))
                    main_header_bar.setSearchVisible(false)
                    main_header_bar.setMessageVisible(false)
                    main_header_bar.setServiceVisible(true)
                }

                override fun onResult(status: String, statusName: String) {
                    vp_view.removeAllViews()
                    mTitles.add("")
                    mFragments.add(TradeStatusFragment.newInstance(true, true, false))
                    main_header_bar.setSearchVisible(false)
                    main_header_bar.setMessageVisible(false)
                    main_header_bar.setServiceVisible(true)
                }

                override fun onEnd() {
                    vp_view.removeAllViews()
                    mTitles.add(getString(R.string.keys_100))
                    mTitles.add(getString(R.string.keys_101))
                    mTitles.add(getString(R.string.keys_102))
                    mFragments.add(TraderAssetsFragment.newInstance())
                    mFragments.add(TraderOrderFragment.newInstance(1))
                    mFragments.add(TraderHistoryFragment.newInstance(1))
                    // Only this fully logged-in case shows search and message and hides service;
                    // the two status cases do the opposite.
                    main_header_bar.setSearchVisible(true)
                    main_header_bar.setMessageVisible(true)
                    main_header_bar.setServiceVisible(false)
                }
            })
        }
        TabLayoutUtil.setupTabs(mSlidingTabLayout, childFragmentManager, vp_view, mFragments, mTitles)
    }

    /**
     * Every login event rebuilds the tabs from scratch with the current session state, and loads
     * the new user's fund account and assets (the login released the previous ones).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: TrackInfo) {
        setupTabs()
        onLoadData()
    }

    /**
     * Both branches end in loadAssets(true); the fund account is loaded first only when it or its
     * cash_account is missing. For example, a fundAccount whose cash_account is null takes the
     * else branch and reloads the account.
     */
    override fun onLoadData() {
        // Registers this fragment with the singleton as its fund-type view before any load starts.
        AssetManager.getInstance().setFundTypeView(this)
        if (AssetManager.getInstance().fundAccount != null && AssetManager.getInstance().fundAccount.cash_account != null) {
            AssetManager.getInstance().loadAssets(true)
        } else {
            AssetManager.getInstance().loadFundAccount()
            AssetManager.getInstance().loadAssets(true)
        }
    }

    companion object Factory {
        /**
         * 创建实例对象
         */
        @JvmStatic
        fun create(): AccountTradeFragment {
            return AccountTradeFragment()
        }
    }
}
