/*
 * Builds the trade screen: a header bar and a scale tab strip over the vpTrade pager, filled with
 * one untitled page picked from the login state. setupTabs runs in initLayout and again on every
 * TrackInfo login event; before each rebuild the event handler resets the tab and sets the header
 * from the event code. PositionHolder events switch the pager between items 0 and 1 by code.
 * Header button visibility is set both by the event codes and by the TradeLoginManager callbacks
 * inside setupTabs.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.PositionHolder
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.QuoteListener
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TabLayoutUtil
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.trade.view.fragment.TradeAssetsMainFragment
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.fragment_main_trade.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: <交易账号><br>
 */
class TradeMainFragment : BaseStateFragment<BasePresenter<*>>() {

    /**
     * 资产
     */
    private val mAssetsFragment: ArrayList<Fragment> = ArrayList()
    private val mTitles = ArrayList<String>()

    override fun isEventBusEnabled(): Boolean = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        setupTabs()
        // The logo icon is shown in every state. The no-session header below is applied only here
        // and on a 102 login event, because setupTabs leaves the header alone when there is no
        // session.
        main_header_bar.setIconLogVisible(true)
        if (!AccountHelper.hasLoginSession()){
            main_header_bar.setSearchVisible(false)
            main_header_bar.setMessageVisible(false)
            main_header_bar.setServiceVisible(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_main_trade

    /**
     * 设置Tabs
     */
    private fun setupTabs() {
        main_header_bar.setTitle(getString(R.string.trade))
        // One empty title is passed in every case, matching the single page each branch adds, so
        // the strip has one unlabeled tab.
        val titles = ArrayList<String>()
        titles.add("")
        val fragments = ArrayList<Fragment>()
        if (!AccountHelper.hasLoginSession()){
            vpTrade.removeAllViews()
            if (vpTrade.childCount == 0){
                fragments.add(TradeStatusFragment.newInstance(false, false, false))
            }
        }else{
            // onStart and onResult add status pages (true, false, false) and (true, true, false)
            // and show the service button; onEnd makes the pager visible, adds
            // TradeAssetsMainFragment and shows search and message instead.
            TradeLoginManager.create(context).dispatchLoginState(object : QuoteListener {
                override fun onStart() {
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0){
                        fragments.add(TradeStatusFragment.newInstance(true, false, false))
                    }
                    main_header_bar.setSearchVisible(false)
                    main_header_bar.setMessageVisible(false)
                    main_header_bar.setServiceVisible(true)
                }

                override fun onResult(status: String, statusName: String) {
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0){
                        fragments.add(TradeStatusFragment.newInstance(true, true, false))
                    }
                    main_header_bar.setSearchVisible(false)
                    main_header_bar.setMessageVisible(false)
                    main_header_bar.setServiceVisible(true)
                }

                override fun onEnd() {
                    vpTrade.visibility = View.VISIBLE
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0){
                        fragments.add(TradeAssetsMainFragment.newInstance())
                    }
                    main_header_bar.setSearchVisible(true)
                    main_header_bar.setMessageVisible(true)
                    main_header_bar.setServiceVisible(false)
                }
            })
        }
        TabLayoutUtil.setupScaleTabs(scaleTabLayout, childFragmentManager, vpTrade, fragments, titles)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(routerEvent: PositionHolder) {
        // Code 307 selects item 1 and then removes the stored sticky PositionHolder, so later
        // sticky subscribers do not receive it again; 303 selects item 0; other codes are ignored.
        when (routerEvent.position) {
            307 -> {
                vpTrade.currentItem = 1
                EventBus.getDefault().removeStickyEvent(PositionHolder::class.java)
            }

            303 -> {
                vpTrade.currentItem = 0
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: TrackInfo) {
        // The tab strip is reset to its first tab before the rebuild.
        scaleTabLayout.currentTab = 0
        // 101 sets the logged-in header and 102 the logged-out one; other codes leave it
        // unchanged. Because setupTabs runs afterwards, a login-state callback that fires there
        // overrides these settings, while with no session the 102 settings stay.
        when (loginEvent.code) {
            101->{
                main_header_bar.setSearchVisible(true)
                main_header_bar.setMessageVisible(true)
                main_header_bar.setServiceVisible(false)
            }
            102->{
                main_header_bar.setSearchVisible(false)
                main_header_bar.setMessageVisible(false)
                main_header_bar.setServiceVisible(true)
            }
        }
        setupTabs()
    }
}
