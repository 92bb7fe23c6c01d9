/*
 * Lists the accounts logged in on this device and lets the user switch to one, remove one or add
 * another through login. The list is stored as JSON under the "LOGGED_IN_USERS" preference.
 * onResume reads and sorts it into the adapter each time the screen returns, and the logout and
 * session-rejection paths write the adapter's data back to the same key. Tapping another user with
 * a stored session fetches user info by that session. On success it resets asset and trade-token
 * state, runs the login-success handling and posts a sticky event. A user with no session, or one
 * whose session is rejected with code 1004, gets a re-login dialog instead.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.event2.BareEvent
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseApplication
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.UserBean
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.DialogHelper
import com.solvotia.wt.main.util.LoginSuccessHandler
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.mine.view.adapter.SwitchUserAdapter
import com.solvotia.wt.trade.net.asset.AssetManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.JsonUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Collections
import kotlin.jvm.JvmStatic

class SwitchUserActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Created on first use and shared by onResume and every listener below.
     */
    private val mAdapter: SwitchUserAdapter by lazy { SwitchUserAdapter() }

    public override fun useNewArchitecture(): Boolean {
        return true
    }

    public override fun getLayoutResource(): Int {
        return R.layout.activity_switch_user
    }

    public override fun initLayout(v: View?) {
        super.initLayout(v)
        mySetThemeStatusBarColor()
        appNavBar.setBackground(R.color.ui_theme)
        appNavBar.setTitle(getString(R.string.switch_user))
        appNavBar.setDivVisible(false)
        // The help icon only shows a one-button dialog explaining how users are added.
        appNavBar.setRightIcon(R.drawable.icon_nav_help, object : View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog = DialogBuilder(this@SwitchUserActivity)
                dialog.withTitle(getString(R.string.switch_user))
                dialog.withMessage(R.string.add_user_tip)
                dialog.withPositiveButton(R.string.ok, null)
                dialog.show()
            }
        })
        findViewById<TextView>(R.id.tvAddUser).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Login is opened only while the application reports this activity as current, so
                // taps that arrive while another screen is on top do nothing.
                if (this@SwitchUserActivity == BaseApplication.getInstance().getCurrentActivity()) {
                    LoginActivity.startActivity(this@SwitchUserActivity)
                }
            }
        })
        initRecycleView()
    }

    /**
     * Reloaded on every resume, so users added through LoginActivity appear when the user comes
     * back here.
     */
    public override fun onResume() {
        super.onResume()
        val source = UserPrefs.getCommonString("LOGGED_IN_USERS")
        // A missing or empty stored list shows the empty state and leaves the adapter's data
        // untouched.
        if (TextUtils.isEmpty(source)) {
            setState(IStateView.ViewState.EMPTY)
            return
        }

        val loggedInUsers = JsonUtils.fromJson(source, MutableList::class.java, UserBean::class.java) as MutableList<UserBean>
        // Sorts by UserBean's own Comparable ordering before display.
        Collections.sort(loggedInUsers)
        mAdapter.setNewData(loggedInUsers)
        setState(IStateView.ViewState.SUCCESS)
    }

    private fun initRecycleView() {
        // Inflated without being attached; the adapter places it as a footer below all user rows.
        val footView = LayoutInflater.from(this).inflate(R.layout.layout_add_user, findViewById<RecyclerView>(R.id.rvGroupStock), false)
        footView.findViewById<TextView>(R.id.tvAddUser).onClick {
            if (this@SwitchUserActivity == BaseApplication.getInstance().getCurrentActivity()) {
                // Same current-activity guard as the layout's add button, but this one passes two
                // extra flags to LoginActivity.
                LoginActivity.startActivity(this@SwitchUserActivity, true, true)
            }
        }
        mAdapter.addFooterView(footView)

        findViewById<RecyclerView>(R.id.rvUsers).apply {
            layoutManager = LinearLayoutManager(this@SwitchUserActivity)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val userBean = (baseQuickAdapter as SwitchUserAdapter).getItem(position)
            if (userBean != null) {
                // An empty session cannot be reused, so the dialog asks the user to log in again
                // under that login name.
                if (TextUtils.isEmpty(userBean.session)) {
                    DialogHelper.showRetryLoginDialog(this@SwitchUserActivity, getString(R.string.session_unavailable_tip), userBean.loginUserName)
                } else {
                    UserPrefs.ensureLoggedInUser()
                    // Tapping the user who is already active does nothing.
                    if (AccountHelper.getUserId() != userBean.getUserId()) {
                        // Records the target as the last user name and turns off remember-password
                        // before switching.
                        UserPrefs.putCommonString("last_user_name", userBean.loginUserName)
                        AccountHelper.setRememberPassword(false)

                        // The request is registered through addSubscription, and its result is
                        // delivered on the main thread.
                        addSubscription(ApiRepository.getInstance().getUserInfoBySession(userBean.session, userBean.loginUserName)
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(object : ReportingSubscriber<UserBean?>() {
                                    override fun onSuccess(userInfo: UserBean?) {
                                        // The previous account's assets and trade token are
                                        // cleared before LoginSuccessHandler installs the new
                                        // user.
                                        AssetManager.getInstance().release()
                                        AccountHelper.clearTradeToken()
                                        LoginSuccessHandler.onLoginSuccess(this@SwitchUserActivity, userBean, AccountHelper.getUserLoginNum())
                                        // Stores 0 for the double-check flag when the response
                                        // carries no user info.
                                        UserPrefs.putUserInt("is_double_check", if (userInfo == null) 0 else userInfo.getIsDoubleCheck())
                                        AccountHelper.loadAccountInfo(this@SwitchUserActivity)
                                        mAdapter.notifyDataSetChanged()
                                        // An opened account that has not passed the double check
                                        // is sent straight to DoubleCheckActivity.
                                        if (AccountHelper.isAccountOpened() && !AccountHelper.isDoubleCheck()) {
                                            DoubleCheckActivity.startActivity(this@SwitchUserActivity)
                                        }
                                        // Posted sticky, so subscribers that register later still
                                        // receive the switch notice.
                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(BareEvent())
                                    }

                                    override fun onError(e: Throwable?) {
                                        // Error 1004: drop the stored session and ask the user to log in again
                                        if (e is ApiException && e.getCode() == 1004) {
                                            // Clearing the session and saving the whole list means
                                            // the next tap on this user goes straight to the
                                            // re-login dialog without a network call.
                                            userBean.session = ""
                                            UserPrefs.putCommonString("LOGGED_IN_USERS", JsonUtils.toJson(baseQuickAdapter.getData()))
                                            mAdapter.notifyDataSetChanged()
                                            DialogHelper.showRetryLoginDialog(this@SwitchUserActivity, e.message, userBean.loginUserName)
                                        } else {
                                            // All other failures get ReportingSubscriber's default
                                            // handling.
                                            super.onError(e)
                                        }
                                    }
                                }))
                    }
                }
            }
        }
        mAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                val userBean = (baseQuickAdapter as SwitchUserAdapter).getItem(position)
                if (userBean != null) {
                    // The active user cannot be removed; a long press on it shows nothing but is
                    // still reported as handled.
                    if (AccountHelper.getUserId() != userBean.getUserId()) {
                        val dialog = DialogBuilder(this@SwitchUserActivity)
                        dialog.withTitle(getString(R.string.common_dialog_title))
                        dialog.withMessage(getString(R.string.logout_user_dialog_tip, userBean.nickName, baseQuickAdapter.formatUserName(userBean.loginUserName, userBean.phone, userBean.email)))
                        dialog.withNegativeButton(R.string.cancel, null)
                        dialog.withPositiveButton(getString(R.string.exit), LogoutConfirmListener(baseQuickAdapter, position))
                        dialog.show()
                    }
                }
                // Reports the long press as handled in every case.
                return true
            }
        })
    }

    /**
     * Removes the user at the index captured when the dialog was built, then saves and refreshes.
     */
    private class LogoutConfirmListener(private val adapter: BaseQuickAdapter<*, *>, private val position: Int) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            (adapter as SwitchUserAdapter).getData().removeAt(position)
            // Writing the whole remaining list keeps the stored JSON equal to what onResume will
            // load next.
            UserPrefs.putCommonString("LOGGED_IN_USERS", JsonUtils.toJson(adapter.getData()))
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // Unlike StatementActivity, this screen opens without any login check.
            context.startActivity(Intent(context, SwitchUserActivity::class.java))
        }
    }
}
