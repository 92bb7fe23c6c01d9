/*
 * Shows a menu screen that sends the user on to other screens. When the layout is set up, it adds
 * a search icon to the navigation bar and gives every menu text view the same click listener.
 * `onClick` picks the action from the tapped view's id. Each action opens an activity, opens a web
 * page through `WebNavigator`, or shows a short toast. The trade entry waits for
 * `TradeLoginManager` to report ready before it opens its screen, and callers open this screen
 * through the companion's `startActivity`.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.solvotia.wt.R
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.quotation.view.activity.StockSearchActivity
import com.solvotia.wt.quotation.view.activity.StockTransactionDetails
import com.solvotia.wt.trade.view.activity.TradeModifyActivity
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.activity_my_all_eff.*

class MyAllSelfEffActivity : BaseActivity<BasePresenter<*>>(), View.OnClickListener {

    override fun getLayoutResource(): Int = R.layout.activity_my_all_eff

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun useNewArchitecture(): Boolean = true

    override fun initLayout(rootView: View?) {
        // The base class's layout setup runs first, and only then are the synthetic views below
        // looked up.
        super.initLayout(rootView)

        // The search icon has its own lambda, so it never reaches `onClick`.
        appNavBar.setRightIcon(R.drawable.icon_search) {
            StockSearchActivity.startActivity(this@MyAllSelfEffActivity)
        }

        // Only the views registered here reach `onClick`, so a menu view left out of this list
        // does nothing when tapped.
        tvTrade.setOnClickListener(this)
        tvFund1.setOnClickListener(this)
        tvFund2.setOnClickListener(this)
        tvFund3.setOnClickListener(this)
        tvFund4.setOnClickListener(this)
        tvStock1.setOnClickListener(this)
        tvStock2.setOnClickListener(this)
        tvStock3.setOnClickListener(this)
        tvAccount1.setOnClickListener(this)
        tvAccount2.setOnClickListener(this)
        tvAccount3.setOnClickListener(this)
        tvAccount4.setOnClickListener(this)
        tvAccount5.setOnClickListener(this)
        tvAccount6.setOnClickListener(this)
        tvAccount7.setOnClickListener(this)
        tvSetting.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view, or an id with no branch, matches nothing in the `when`, so the tap is
        // ignored.
        when (v?.id) {
            R.id.tvFund1 -> RecordOfFundActivity.startActivity(this@MyAllSelfEffActivity)
            R.id.tvFund3 -> ExchangeActivity.startActivity(this@MyAllSelfEffActivity)
            R.id.tvFund2 -> {
                WebNavigator.openWithdrawalAccess(this)
            }
            R.id.tvFund4 -> {
                WebNavigator.openSaveMoney(this)
            }
            R.id.tvStock1 -> WebNavigator.openTransferStock(this)
            R.id.tvStock2 -> IpoHistoryActivity.startActivity(this@MyAllSelfEffActivity)
            R.id.tvStock3 -> RecordOfStockActivity.startActivity(this@MyAllSelfEffActivity)
            R.id.tvAccount3 -> MineAssetActivity.start(this@MyAllSelfEffActivity)
            // These three ids share one branch and only show a short toast with a fixed message.
            R.id.tvAccount1, R.id.tvAccount2, R.id.tvAccount5 -> {
                val t = Toast.makeText(this@MyAllSelfEffActivity, "\u8fd8\u672a\u5f00\u653e\u6b64\u529f\u80fd", Toast.LENGTH_SHORT)
                t.show()
            }
            R.id.tvAccount6 -> {
                // The daily and monthly entries open the same activity and differ only in the
                // string argument they pass.
                StatementActivity.startActivity(this@MyAllSelfEffActivity, "daily")
            }
            R.id.tvAccount7 -> {
                StatementActivity.startActivity(this@MyAllSelfEffActivity, "monthly")
            }
            R.id.tvAccount4 -> {
                StockTransactionDetails.starter(this@MyAllSelfEffActivity, "2")
            }
            R.id.tvTrade -> {
                // Trade login must be ready before the modify screen opens
                TradeLoginManager.create(this).checkLogin(object : ReadyListener {
                    // The trade screen is started only when `checkLogin` calls `onReady`. Inside
                    // the anonymous listener, plain `this` would refer to the listener itself, so
                    // the activity is named explicitly.
                    override fun onReady() {
                        TradeModifyActivity.startActivity(this@MyAllSelfEffActivity, "1")
                    }
                })
            }
            R.id.tvSetting -> WebNavigator.openSecuritySettings(this)
        }
    }

    override fun useEventBus(): Boolean = false

    override fun isRefreshEnable(): Boolean = true

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are added to the intent, so the screen builds everything from its layout.
            val intent = Intent(context, MyAllSelfEffActivity::class.java)
            context.startActivity(intent)
        }
    }
}
