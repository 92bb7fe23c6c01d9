/*
 * Builds the signed-in user's profile screen: name, avatar, account-opening or deposit state, and
 * buttons that open setting, risk, help, service, account-opening, resubmission or deposit
 * screens. onLoadData starts an account-info request and redraws at once from stored preferences
 * in refreshUserInfo. For a logged-in user, loadAccountStatus hands three callbacks to
 * TradeLoginManager.dispatchLoginState, and each callback sets labels and visibility. openState is
 * shared by those callbacks, onAccountAmount and the open-button handler, which reads it to pick a
 * destination. EventBus events trigger full reloads or partial redraws, and long presses copy text
 * and show a reused hint popup.
 */
package com.solvotia.wt.mine.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.widget.TextViewCompat
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick
import butterknife.Unbinder
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.BaseResponse
import com.solvotia.wt.main.bean.UserBean
import com.solvotia.wt.main.constant.AccountStatus
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.main.login.QuoteListener
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.CopyHintPopup
import com.solvotia.wt.mine.model.bean.AccountAmountResult
import com.solvotia.wt.mine.presenter.AdPresenter
import com.solvotia.wt.mine.view.AccountAmountView
import com.solvotia.wt.mine.view.activity.LoginActivity
import com.solvotia.wt.mine.view.activity.PersonalInformationActivity
import com.solvotia.wt.mine.view.activity.SettingActivity
import com.bumptech.glide.request.RequestOptions
import com.garrevio.common.utils.JSONUtils
import kotlinx.android.synthetic.main.fragment_new_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Implementing AccountAmountView is what lets onAccountAmount, onAccountEmpty and onAdPics be
 * called on this fragment; the synthetic view properties used throughout are valid only while the
 * fragment's view exists.
 */
class NewMineFragment : BaseStateFragment<AdPresenter>(), AccountAmountView {

    companion object {
        @JvmStatic
        fun newInstance(): NewMineFragment {
            return NewMineFragment()
        }
    }

    override fun isEventBusEnabled() = true

    override fun isRefreshEnable() = false

    /**
     * Selects what btn_open does: 0 opens account creation, 1 means under review and does nothing,
     * 2 resubmits after a first-audit rejection, 3 goes to deposit; written by the status
     * callbacks and onAccountAmount.
     */
    private var openState = 0

    /**
     * Shows the open-account dialog for an account that is not opened.
     */
    private val accountDialog by lazy { TradeLoginManager.create(requireContext()) }
    /**
     * Set in initLayout and released in onDestroyView; the non-null assertion there means
     * initLayout must have run for the current view.
     */
    private var unbinder: Unbinder? = null

    init {
        RequestOptions().placeholder(R.drawable.icon_log)
            .fallback(R.drawable.icon_log)
            .error(R.drawable.icon_log)
    }

    private fun loadAccountStatus() {
        TradeLoginManager.create(activity).dispatchLoginState(object : QuoteListener {
            override fun onStart() {
                // Resets the screen to the not-opened defaults, so a user with no further result
                // still gets an enabled button that opens account creation.
                openState = 0
                tv_open_state_desc.visibility = View.VISIBLE
                tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                // Among not-opened users, a cancelled account is told apart only by the label
                // text; the button and openState are the same.
                if (AccountHelper.isAccountCancelled()) {
                    tv_open_state_desc.text = requireContext().getString(R.string.account_status_account_cancelled)
                } else {
                    tv_open_state_desc.text = requireContext().getString(R.string.account_status_not_open)
                }
                consCustom.visibility = View.GONE
                ll_account_states.visibility = View.VISIBLE
                btn_open.isEnabled = true
                btn_open.text = requireContext().getString(R.string.go_to_open);
            }

            // The label comes from the status string: "1" to "5" each map to a message, and any
            // other value, including an empty one, falls back to the not-open text.
            override fun onResult(status: String, statusName: String) {
                when (status) {
                    "1" -> {
                        //审核中
                        tv_open_state_desc.text = getString(R.string.account_status_process)
                    }

                    "2" -> {
                        //审核失败
                        tv_open_state_desc.text = getString(R.string.account_status_reject)
                    }

                    "3" -> {
                        //开户成功
                        tv_open_state_desc.text = getString(R.string.account_status_open_success)
                    }

                    "4" -> {
                        //注销
                        tv_open_state_desc.text = getString(R.string.account_status_account_cancelled)
                    }

                    "5" -> {
                        //待付款
                        tv_open_state_desc.text = getString(R.string.account_status_unpaid)
                    }

                    else -> {
                        tv_open_state_desc.text = getString(R.string.account_status_not_open)
                    }
                }
                consCustom.visibility = View.GONE
                ll_account_states.visibility = View.VISIBLE
                tv_open_state_desc.visibility = View.VISIBLE
                // A disabled view does not fire its long-click handler, so the description cannot
                // be long-pressed to copy here; onEnd and onAccountAmount enable it again when
                // they show a client number.
                tv_open_state_desc.isEnabled = false
                // Only FIRST_AUDIT_REJECT leaves the button usable, with openState 2 and red text;
                // every other status, "3" and "4" included, sets openState 1 and disables the
                // button.
                if (status == AccountStatus.FIRST_AUDIT_REJECT.code) {
                    openState = 2
                    btn_open.text = requireContext().getString(R.string.open_state_resubmit)
                    btn_open.isEnabled = true
                    tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_FFFA4D4D))
                } else {
                    openState = 1
                    btn_open.text = requireContext().getString(R.string.under_review);
                    tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                    btn_open.isEnabled = false
                }
                tv_account_open_title.text = requireContext().getString(R.string.mobile_smart_open_account_process)
                tv_account_open_desc.text = requireContext().getString(R.string.exprience_fast_opening)
            }

            override fun onEnd() {
                // Three stored values are handled: "" shows the open-account dialog, "0" shows the
                // deposit prompt, "1" shows the funded layout; any other value leaves the view as
                // the earlier callbacks left it.
                val amountStatus = AccountHelper.getAmountStatus()
                if (amountStatus == "") {
                    accountDialog.showOpenAccountDialog()
                } else if (amountStatus == "0") {
                    //提示入金
                    btn_open.isEnabled = true
                    // openState 3 makes the next btn_open tap open the deposit screen.
                    openState = 3
                    btn_open.text = requireContext().getString(R.string.goto_deposite_now)
                    tv_account_open_title.text = requireContext().getString(R.string.not_free_instant_arrival)
                    tv_account_open_desc.text = requireContext().getString(R.string.more_instant_type_freedom_of_choice)
                    consCustom.visibility = View.GONE
                    ll_account_states.visibility = View.VISIBLE
                    // Automatic text sizing is switched off for the name so it keeps a fixed size
                    // once account details are shown.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_user_info_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                    if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                        tv_open_state_desc.visibility = View.VISIBLE
                        // The client number is the label string followed directly by the stock
                        // account, e.g. a label "Client No.: " with account "12345" shows "Client
                        // No.: 12345"; long-pressing it copies only "12345".
                        val clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount()
                        tv_open_state_desc.text = clientNumberText
                        tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                        tv_open_state_desc.isEnabled = true
                    } else {
                        tv_open_state_desc.visibility = View.GONE
                    }
                } else if (amountStatus == "1") {
                    //有入金
                    consCustom.visibility = View.VISIBLE
                    // With money deposited, the custom panel replaces the account-state block, and
                    // the open button is not visible.
                    ll_account_states.visibility = View.GONE
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_user_info_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                    if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                        tv_open_state_desc.visibility = View.VISIBLE
                        val clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount()
                        tv_open_state_desc.text = clientNumberText
                        tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                        tv_open_state_desc.isEnabled = true
                    } else {
                        tv_open_state_desc.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun loadUserInfo() {
        // The request is made only when a session string is present; addSubscription ties it to
        // the fragment's subscriptions, and results arrive on the main thread.
        if (AccountHelper.getLoginSession() != "") {
            addSubscription(ApiRepository.getInstance()
                .getAccountInfoResponse(AccountHelper.getLoginSession())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<BaseResponse<UserBean>>() {
                }))
        }
    }

    private fun refreshUserInfo() {
        //登陆
        val loginMark = UserPrefs.getCommonString("LOGGED_IN_USERS")
        // Starts as an empty list so json2List is called only when a stored value exists.
        var userList: List<UserBean> = arrayListOf()
        if (!TextUtils.isEmpty(loginMark)) {
            userList = JSONUtils.json2List(loginMark, List::class.java, UserBean::class.java)
        }

        // Shows the description only for a stored first-audit rejection; loadAccountStatus, called
        // below for logged-in users, may change it again.
        val code = UserPrefs.getUserString("account_status")
        if (AccountStatus.FIRST_AUDIT_REJECT.code == code) {
            tv_open_state_desc.visibility = View.VISIBLE
        } else {
            tv_open_state_desc.visibility = View.GONE
        }
        if (AccountHelper.hasLoginSession()) {
            val defaultName = getString(R.string.default_nickname)
            // The fallback covers both a missing key and a stored empty name, so the label never
            // goes blank.
            var userName = UserPrefs.getUserStringOr("user_nick_name", defaultName)
            if (TextUtils.isEmpty(userName)) {
                userName = defaultName
            }
            tv_user_info_name.text = userName

            val avatar = UserPrefs.getUserString("user_avatar")
            StockFormatUtils.loadImage(context!!, avatar, iv_user_info_head)
            // The status lookup runs only for a logged-in user, so a logged-out screen keeps the
            // reset state set in the else branch.
            loadAccountStatus()
        } else {
            //未登录时用户信息重置
            StockFormatUtils.loadImage(context!!, "", iv_user_info_head)
            tv_user_info_name.text = requireContext().getString(R.string.not_login)
            tv_open_state_desc.visibility = View.GONE
            ll_account_states.visibility = View.GONE
        }
    }


    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Binding must happen before onLoadData so the @OnClick and @OnLongClick handlers are
        // attached to this view.
        unbinder = ButterKnife.bind(this, view!!)
        TradeLoginManager.create(context)
        onLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the popup makes the next long press build a new one anchored to the new view's
        // avatar instead of the destroyed one.
        tooltip = null
        unbinder!!.unbind()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: TrackInfo) {
        // Codes 101 and 103 only reload; 102 first puts back the account-state block before
        // reloading; any other code is ignored.
        when (loginEvent.code) {
            101 -> {
                onLoadData()
            }
            102 -> {
                consCustom.visibility = View.GONE
                ll_account_states.visibility = View.VISIBLE
                onLoadData()
            }
            103 -> {
                onLoadData()
            }
        }
    }

    override fun onLoadData() {
        // The request starts first, but refreshUserInfo draws from stored preferences straight
        // away, without waiting for the reply.
        loadUserInfo()
        refreshUserInfo()
        if (accountDialog != null) {
            Observable.timer(700, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<Long>() {

                })
        }
        // For a logged-out user a one-second timer is tied to the fragment; if it reports an
        // error, the refresh state is reset.
        if (!AccountHelper.hasLoginSession()) {
            addSubscription(
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ReportingSubscriber<Long>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            resetRefreshStatus()
                        }
                    })
            )
        }
    }

    @OnClick(
        R.id.tvMySetting,
        R.id.tvMyRish,
        R.id.tvMyHelpCenter,
        R.id.tvMyCustom,
        R.id.ivCopy,
        R.id.btn_open,
        R.id.tv_user_info_name
    )
    /**
     * One handler serves every clickable view listed above, branching on the view id.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tvMySetting -> {
                SettingActivity.startActivity(context)
            }
            R.id.tvMyRish -> {
                WebNavigator.openRiskAssess(context)
            }
            R.id.tvMyHelpCenter -> {
                WebNavigator.openHelp(context)
            }
            R.id.tvMyCustom -> {
                WebNavigator.openCustomerService(activity, false)
            }
            R.id.ivCopy -> {
                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Label", "WT_13000000000")
                clipboard.setPrimaryClip(clip)
                ToastHelper.showToastText(getString(R.string.copy))
            }
            R.id.btn_open -> {
                // openState 1 falls into the empty else, so a tap while under review does nothing
                // even if the button were enabled.
                when (openState) {
                    0 -> { //未开户
                        WebNavigator.openCreateAccountWithPermission(
                            context,
                            R.string.activity_title_open_account
                        )
                    }
                    2 -> { //重新开户
                        WebNavigator.openTransfer(context, getString(R.string.activity_title_open_account), )
                    }
                    3 -> { //去入金
                        WebNavigator.openSaveMoney(context)
                    }
                    else -> {

                    }
                }
            }
            R.id.tv_user_info_name -> {
                // The name opens the profile for a logged-in user and the login screen otherwise.
                if(AccountHelper.hasLoginSession()) {
                    PersonalInformationActivity.startActivity(activity)
                } else {
                    LoginActivity.startActivity(requireContext(), true, false)
                }
            }
        }
    }


    @OnLongClick(R.id.tv_user_info_name, R.id.tv_open_state_desc)
    fun onViewLongClicked(view: View) {
        // The name copies its shown text, while the description copies only the stock account,
        // without the label prefix.
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        when (view.id) {
            R.id.tv_user_info_name -> {
                val clip: ClipData = ClipData.newPlainText("Label", this.tv_user_info_name.text.toString())
                clipboard.setPrimaryClip(clip)
            }
            R.id.tv_open_state_desc -> {
                val clip: ClipData = ClipData.newPlainText("Label", AccountHelper.getStockAccount())
                clipboard.setPrimaryClip(clip)
            }
        }

        // The popup is built once per view and reused; its anchor is the avatar, 40 pixels above it,
        // whichever view was long-pressed.
        if (tooltip == null) {
            val builder = CopyHintPopup.Builder(requireContext())
            builder.withAnchor(iv_user_info_head)
            builder.withOffsetX(0)
            builder.withOffsetY(-40)
            builder.withDismissListener(CopyHintPopup.DismissListener { })

            tooltip = builder.build()
        }
        // The assertion holds because the popup was assigned just above whenever it was null.
        tooltip!!.show()

    }

    /**
     * Null until the first long press on the current view, and set back to null in onDestroyView.
     */
    private var tooltip: CopyHintPopup? = null

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Each time the fragment becomes visible with a session, AccountHelper reloads the account
        // status; logged-out users skip this.
        if (AccountHelper.hasLoginSession()) {
            AccountHelper.loadAccountStatus(requireContext())

        }
    }

    /**
     * Being sticky, this handler also gets the last NickChangeEvent posted before registration, so
     * a name or avatar change made elsewhere still shows. Code 201 reloads the avatar and 202
     * reloads the name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEvent: NickChangeEvent) {
        when (userEvent.code) {
            201 -> {
                val avatar = UserPrefs.getUserString("user_avatar")
                StockFormatUtils.loadImage(activity!!, avatar, iv_user_info_head)
            }
            202 -> {
                val defaultName = getString(R.string.default_nickname)
                var userName = UserPrefs.getUserStringOr("user_nick_name", defaultName)
                // Same empty-name fallback as refreshUserInfo, so both paths show the same
                // default.
                if (TextUtils.isEmpty(userName)) {
                    userName = defaultName
                }
                tv_user_info_name.text = userName
            }

        }
    }

    /**
     * amountResult must not be null because of the assertion; the two branches match onEnd's "1"
     * and "0" cases, so either source of the amount state leaves the same layout.
     */
    override fun onAccountAmount(amountResult: AccountAmountResult?) {
        //根据账户总金额进行开户状态处理
        if (amountResult!!.isCapitalInFlag) {
            //已有金额入金
            consCustom.visibility = View.VISIBLE
            ll_account_states.visibility = View.GONE
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_user_info_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                tv_open_state_desc.visibility = View.VISIBLE
                val clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount()
                tv_open_state_desc.text = clientNumberText
                tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                tv_open_state_desc.isEnabled = true
            } else {
                tv_open_state_desc.visibility = View.GONE
            }
        } else {
            //待入金 显示
            btn_open.isEnabled = true
            openState = 3
            consCustom.visibility = View.GONE
            ll_account_states.visibility = View.VISIBLE
            btn_open.text = requireContext().getString(R.string.goto_deposite_now)
            tv_account_open_title.text = requireContext().getString(R.string.not_free_instant_arrival)
            tv_account_open_desc.text = requireContext().getString(R.string.more_instant_type_freedom_of_choice)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_user_info_name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            // The client number is shown and long-pressable only when a stock account is stored;
            // otherwise the description is hidden.
            if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                tv_open_state_desc.visibility = View.VISIBLE
                val clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount()
                tv_open_state_desc.text = clientNumberText
                tv_open_state_desc.setTextColor(resources.getColor(R.color.ui_text_8AFFFFFF))
                tv_open_state_desc.isEnabled = true
            } else {
                tv_open_state_desc.visibility = View.GONE
            }
        }
    }

    /**
     * No view changes are made when an empty account is reported.
     */
    override fun onAccountEmpty() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_new_mine
    }

    /**
     * Background colour for the root view.
     */
    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun onAdPics(adList: MutableList<Ad>?) {
    }

}
