/*
 * Shows the US ETF list, or a status fragment in its place when a config flag is set and the user
 * is not logged in or has no opened account. loadFragment makes that choice and swaps the result
 * into one container; it runs once from initLayout and again for each TrackInfo event posted on
 * the event bus, so the screen can switch to the list after login without reopening it.
 */
package com.solvotia.wt.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.quotation.view.fragment.EtfListFragment
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment
import com.garrevio.common.baseclass.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UsEtfListActivity : BaseActivity<BasePresenter<*>>() {
    companion object {

        @JvmStatic
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, UsEtfListActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_us_etf_list
    }

    private fun loadFragment() {
        var fragment: BaseStateFragment<*>

        // Example: flag 1, logged in but account not opened gives the status fragment; flag 0
        // always gives the ETF list whatever the login state.
        fragment = if (AppConfigManager.getAppConfig().openUsQuotationFilter == 1 && (!AccountHelper.hasLoginSession() || !AccountHelper.isAccountOpened())) {
            TradeStatusFragment.newInstance(AccountHelper.hasLoginSession(), AccountHelper.isAuditPending(), false)
        } else {
            EtfListFragment.newInstance(201, MarketType.US)
        }
        // replace, not add, so each reload swaps out the previous fragment instead of stacking a
        // new one on top.
        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.flAuditContainer, fragment)
        }.commitAllowingStateLoss()
    }


    override fun initLayout(view: View?) {
        super.initLayout(view)
        appNavBar.addRightIcon(R.drawable.icon_search, object : View.OnClickListener {
            override fun onClick(v: View?) {
                StockSearchActivity.startActivity(this@UsEtfListActivity)
            }
        })

        loadFragment()
        appNavBar.title = getString(R.string.us_etf_title)
    }

    override fun useEventBus(): Boolean {
        // Enables event bus delivery for the subscriber below.
        return true
    }


    /**
     *  登录成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: TrackInfo) {
        // The event's contents are ignored; it only triggers a fresh check of login and account
        // state.
        loadFragment()
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
