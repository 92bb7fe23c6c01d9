/*
 * Shows the screen for getting US market-level access, which EtfTabFragment uses as page 1 when
 * the account lacks that level. Tapping the receive text asks QuotationPresenter to load data.
 * showStatus and hideStatus are the PageStateView2 callbacks. showStatus shows a deposit dialog
 * for code 2 and a toast otherwise. hideStatus stores the level, posts NickChangeEvent(204) so
 * EtfTabFragment rebuilds its second page, and then fetches the market level. initLayout also
 * builds a tip with a clickable agreement link and picks a locale-specific image.
 */
package com.solvotia.wt.quotation.view.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solvotia.wt.R
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.home.view.PageStateView2
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.activity.PdfActivity
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.quotation.presenter.QuotationPresenter

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

import java.util.concurrent.TimeUnit

class UsQuotationReceiveFragment : BaseStateFragment<QuotationPresenter>(), PageStateView2 {
    companion object {

        @JvmStatic
        fun createInstance(): UsQuotationReceiveFragment {
            return UsQuotationReceiveFragment()
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // presenter is nullable, so a tap before a presenter is attached does nothing.
        requireView().findViewById<TextView>(R.id.tvReceive).onClick {
            presenter?.loadData(requireContext())
        }

        val str = SpannableString(getString(R.string.us_access_friendly_tip))
        val clickRange = object : ClickableSpan() {
            // Keeps the base link styling but sets a fixed color and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#2B98EC")
                ds.isUnderlineText = false
            }

            // Opens the agreement PDF inside the app through PdfActivity, with the
            // related-agreement string as its title.
            override fun onClick(p0: View) {
                PdfActivity.startActivity(activity, getString(R.string.us_access_related_agreement), "https://www.nasdaqtrader.com/content/AdministrationSupport/AgreementsData/subagreemstandalone.pdf")
            }
        }

        // The agreement link sits at a different position in the English tip text
        when {
            // The offsets are fixed character positions in the localized string. If an edit to the
            // text pushes an end offset past the string's length, setSpan throws
            // IndexOutOfBoundsException. Any other length change moves the link onto the wrong
            // words. Every locale that is not English shares the 36 to 42 range.
            LocaleUtils.isEnglish() -> str.setSpan(clickRange, 119, 137, SPAN_EXCLUSIVE_EXCLUSIVE)
            else -> str.setSpan(clickRange, 36, 42, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        requireView().findViewById<TextView>(R.id.tvFriendlyTip).text = str
        // Without LinkMovementMethod the ClickableSpan is drawn but never receives taps.
        requireView().findViewById<TextView>(R.id.tvFriendlyTip).movementMethod = LinkMovementMethod.getInstance()

        // English and every unmatched locale both fall back to the US image.
        when {
            LocaleUtils.isChineseSimplified() ->
                requireView().findViewById<ImageView>(R.id.ivUsAccess)
                        .setImageResource(R.drawable.ic_us_receive_access_cn)
            LocaleUtils.isChineseTraditional() ->
                requireView().findViewById<ImageView>(R.id.ivUsAccess)
                        .setImageResource(R.drawable.ic_us_receive_access_hk)
            LocaleUtils.isEnglish() ->
                requireView().findViewById<ImageView>(R.id.ivUsAccess)
                        .setImageResource(R.drawable.ic_us_receive_access_us)
            else ->
                requireView().findViewById<ImageView>(R.id.ivUsAccess)
                        .setImageResource(R.drawable.ic_us_receive_access_us)
        }
    }

    /**
     * No data is fetched here. A one-second timer runs on the io scheduler, and when it fires, the
     * refresh indicator is cleared on the main thread.
     */
    override fun onLoadData() {
        addSubscription(rx.Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<Any>() {
                    override fun onSuccess(data: Any?) {
                        resetRefreshStatus()
                    }
                }))
    }

    override fun showStatus(message: String, code: Int) {
        // For code 2, an empty message falls back to the balance-not-enough string, Cancel just
        // closes the dialog, and the positive button opens the deposit flow. Any other code shows
        // the message as a toast, unchanged.
        if (code == 2) {
            val tip = if (TextUtils.isEmpty(message)) getString(R.string.us_access_balance_not_enough) else message
            DialogBuilder(activity!!).apply {
                withTitle(R.string.common_dialog_title)
                withMessage(tip)
                withNegativeButton(R.string.cancel, null)
                withPositiveButton(R.string.goto_deposite_now) { _, _ ->
                    WebNavigator.openSaveMoney(activity)
                }
                show()
            }
        } else {
            ToastHelper.showToastText(message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun hideStatus() {
        // The stored US level is written before the event is posted. This means a listener that
        // rebuilds on code 204, such as EtfTabFragment, can already see the new value.
        // fetchMarketLevel is called last.
        UserPrefs.putUserString("MARKET_LEVEL_US", "2")
        EventBus.getDefault().post(NickChangeEvent(204))
        AccountHelper.fetchMarketLevel()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_us_quotation_receive
    }

    /**
     * Unlike EtfTabFragment, this page allows refresh, and onLoadData ends each refresh by calling
     * resetRefreshStatus.
     */
    override fun isRefreshEnable(): Boolean {
        return true
    }
}
