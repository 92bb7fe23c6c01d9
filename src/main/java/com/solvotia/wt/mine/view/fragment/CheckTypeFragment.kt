/*
 * Shows a verification-code screen for the contact that a passed-in CheckTypeBean describes, and
 * lets the user request a code and submit it through AuthPresenter. initLayout reads the bean from
 * the fragment arguments, wires the request, submit and link taps, and picks the empty or success
 * page state. After a code request, showLoading runs a 60-second countdown that disables
 * re-requesting. hideLoading opens the success screen. A CheckTypeEvent with a matching type can
 * replace the bean, refresh the views and cancel that countdown.
 */
package com.solvotia.wt.mine.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.solvotia.wt.R
import com.solvotia.wt.event2.CheckTypeEvent
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.activity.PdfActivity
import com.solvotia.wt.main.view.widget.PageStateView
import com.solvotia.wt.mine.model.bean.CheckTypeBean
import com.solvotia.wt.mine.presenter.AuthPresenter
import com.solvotia.wt.mine.view.MineLoadingView
import com.solvotia.wt.mine.view.activity.CheckSuccessActivity
import com.jakewharton.rxbinding.view.RxView
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.CountdownObservable
import com.garrevio.common.utils.DensityUtils
import kotlinx.android.synthetic.main.fragment_check_type.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CheckTypeFragment : BaseStateFragment<AuthPresenter>(), MineLoadingView {

    /**
     * Assigned in initLayout and replaced by matching events; getEmptyView reads it, so it must be
     * assigned before the empty view is built.
     */
    private lateinit var mCheckTypeBean: CheckTypeBean
    /**
     * Holds the latest countdown so the event handler can cancel it; the same subscription is also
     * registered through addSubscription.
     */
    private var subscription: Subscription? = null

    override fun isLoadingAnimated(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_check_type
    }

    override fun getEmptyView(): View {
        val emptyView = PageStateView(activity)
        // Only type "1" selects the not_bind_phone text; any other value, null included, gets the
        // email text.
        val text = if (TextUtils.equals(mCheckTypeBean.type, "1"))
            getString(R.string.not_bind_phone)
        else
            getString(R.string.not_bind_email)
        emptyView.setText(text)
        emptyView.setActionText(getString(R.string.modify_contact)) {
            WebNavigator.openSecuritySettings(activity)
        }

        return emptyView
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)

        // Both `!!` throw if the arguments or the "AUTH_TYPE" parcelable are missing; newInstance
        // stores the bean under that key.
        mCheckTypeBean = arguments!!.getParcelable<CheckTypeBean>("AUTH_TYPE")!!
        tvModifyAuthName.text = Html.fromHtml(getString(R.string.tip_change_auth_name))
        tvGetAuthCode.text = getString(R.string.get_auth_code)
        tvGetAuthCode.setTextColor(StockColors.resolveColor(R.color.ui_primary))
        // throttleFirst lets one tap through and drops further taps for the next second, so a
        // double tap sends one request; a null type or region is sent as "".
        addSubscription(RxView.clicks(tvGetAuthCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter?.requestAuth(activity!!, mCheckTypeBean.type ?: "", mCheckTypeBean.regionCode ?: "") })
        // Submit is only enabled while a code has been entered
        etAuthCode.addTextChangedListener(object : TextWatcher {
            // The text is trimmed first, so input made only of spaces keeps submit disabled.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s?.trim())) {
                    tvSubmit.setBackgroundResource(R.drawable.sl_trade_drawer_blue_corner)
                    tvSubmit.isClickable = true
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.bg_blue_rounded_corner_unclick)
                    tvSubmit.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Submits the untrimmed text as typed; type and region are passed as they are, without the
        // "" fallback used for the code request.
        tvSubmit.onClick {
            showWaiting(getString(R.string.is_authing), false)
            presenter?.submitAuthCode(activity!!, etAuthCode.text.toString(), mCheckTypeBean.type, mCheckTypeBean.regionCode)
        }
        // Must follow the onClick above, because setting a click listener makes an Android view
        // clickable again; this keeps submit disabled until text is entered.
        tvSubmit.isClickable = false
        tvModifyAuthName.onClick {
            WebNavigator.openSecuritySettings(activity)
        }

        tvGuide.onClick {
            val url = "http://webcdn.brokerage.example/guide.pdf"
            val title = getString(R.string.guide_reduce_risk_title)

            PdfActivity.startActivity(activity, title, url)
        }

        // A blank userName means there is no contact to verify, so the empty view is shown and
        // updateAuthViews is skipped.
        if (TextUtils.isEmpty(mCheckTypeBean.userName)) {
            setState(IStateView.ViewState.EMPTY)
        } else {
            setState(IStateView.ViewState.SUCCESS)
            updateAuthViews()
        }
    }

    private fun updateAuthViews() {
        // Type "1" shows the formatted region code; "0" hides it and gives the name a 20dp left
        // margin; any other type leaves both views untouched.
        if (mCheckTypeBean.type == "1") {
            tvRegionCode.visibility = View.VISIBLE
            tvRegionCode.text = NumberFormatter.withSign(mCheckTypeBean.regionCode)
            tvAuthName.text = mCheckTypeBean.userName
        } else if (mCheckTypeBean.type == "0") {
            tvRegionCode.visibility = View.GONE
            tvAuthName.text = mCheckTypeBean.userName
            val lp = tvAuthName.layoutParams as RelativeLayout.LayoutParams
            lp.leftMargin = DensityUtils.dpToPx(activity, 20f)
            tvAuthName.layoutParams = lp
        }
    }

    /**
     * Greys out and disables the request button, starting the label at 60; each countdown value
     * rewrites the label, and onFinish restores the original color, text and clickability.
     */
    override fun showLoading() {
        tvGetAuthCode.setTextColor(StockColors.resolveColor(R.color.light_text_5))
        tvGetAuthCode.text = String.format(getString(R.string.get_auth_code_again, 60.toString()))
        tvGetAuthCode.isClickable = false
        // 60 second countdown before the code can be requested again
        val countdown = CountdownObservable.countdown(60)
                .subscribe(object : ReportingSubscriber<Int>() {
                    override fun onNextValue(t: Int?) {
                        tvGetAuthCode.text = String.format(getString(R.string.get_auth_code_again, t?.toString()))
                    }

                    override fun onFinish() {
                        tvGetAuthCode.setTextColor(StockColors.resolveColor(R.color.ui_primary))
                        tvGetAuthCode.text = getString(R.string.get_auth_code)
                        tvGetAuthCode.isClickable = true
                    }
                })
        addSubscription(countdown)
        // Kept so the event handler can unsubscribe; otherwise a later tick or onFinish would
        // overwrite the label that handler resets.
        subscription = countdown
    }

    /**
     * Opens CheckSuccessActivity and finishes the host activity, so this screen does not stay on
     * the back stack.
     */
    override fun hideLoading() {
        CheckSuccessActivity.startActivity(activity!!)
        activity!!.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CheckTypeEvent) {
        // Only code 1401 with the same type as the current bean is handled; every other event is
        // ignored.
        if (event.code == 1401) {
            if (TextUtils.equals(event.checkType.type, mCheckTypeBean.type)) {
                // An empty userName switches to the empty page but keeps the old bean, so
                // getEmptyView still builds its text from the previous type.
                if (TextUtils.isEmpty(event.checkType.userName)) {
                    setState(IStateView.ViewState.EMPTY)
                } else {
                    setState(IStateView.ViewState.SUCCESS)
                    mCheckTypeBean = event.checkType;
                    updateAuthViews()
                    // Stops any running countdown, then restores the request button here directly;
                    // the countdown's onFinish handler would otherwise do this.
                    subscription?.let { if (!it.isUnsubscribed) it.unsubscribe() }
                    tvGetAuthCode.setTextColor(StockColors.resolveColor(R.color.ui_primary))
                    tvGetAuthCode.text = getString(R.string.get_auth_code)
                    tvGetAuthCode.isClickable = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(checkType: CheckTypeBean) = CheckTypeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("AUTH_TYPE", checkType)
            }
        }
    }
}
