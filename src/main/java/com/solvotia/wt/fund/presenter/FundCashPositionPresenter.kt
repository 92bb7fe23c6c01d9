/*
 * Loads a fund's cash positions and a per-currency cash summary, and lets the user step through
 * the summary's currencies. loadSummary keeps the whole summary in summary and shows the entry at
 * currentIndex. switchCurrency then advances currentIndex around that stored list and re-renders,
 * so it does nothing until a summary has loaded. Both requests pass their results to the attached
 * view, which may be absent by the time a response arrives.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.CashPositionApi
import com.solvotia.wt.mvp.view.CashPositionView
import com.solvotia.wt.financial.model.bean.FundCashPositionListBean
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryBean
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryResultBean
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.TradeFormatter
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils

class FundCashPositionPresenter : BasePresenter<CashPositionView>() {
    /**
     * One API instance is created with the presenter and reused for both the list request and the
     * summary request.
     */
    private val model = CashPositionApi()

    private var summary: FundCashPositionSummaryBean? = null
    /**
     * Index into summary.result of the currency on screen; it is kept across reloads, so
     * loadSummary shows the same position again.
     */
    private var currentIndex = 0

    // With -1 the HKD entry is preferred (falling back to the first one), otherwise the entry at defaultIndex
    private fun pickResult(bean: FundCashPositionSummaryBean, defaultIndex: Int): FundCashPositionSummaryResultBean? {
        // A null or empty result list yields null, which callers treat as nothing to show.
        if (CollectionUtils.isEmpty(bean.result)) return null
        if (defaultIndex == -1) {
            val item = bean.result.find { TextUtils.equals(it.currency, "HKD") }
            if (item != null) {
                // Only a found HKD entry moves currentIndex, so switchCurrency continues from it;
                // the fallback to entry 0 leaves currentIndex unchanged.
                currentIndex = bean.result.indexOf(item)
                return item
            }
            return bean.result[0]
        }
        // No bounds check here, so defaultIndex must lie within result.
        return bean.result[defaultIndex]
    }

    fun loadPositionList(context: Context?) {
        val subscription = model.getPositionList()
            .subscribe(object : WaitingSubscriber<FundCashPositionListBean>(context) {
                override fun onSuccess(t: FundCashPositionListBean) {
                    // A missing or empty data list goes to the empty state rather than rendering
                    // an empty list.
                    if (CollectionUtils.isEmpty(t.data)) {
                        view?.refreshEmptyView()
                    } else {
                        view?.onPositionsLoaded(t.data)
                    }
                }

                override fun onFailure(e: Throwable) {
                    // Throwables without a message fall back to the generic server-error string.
                    val message: String = e.message ?: ResourceUtil.getString(R.string.server_error)
                    view?.onLoadError(message)
                }
            })
        addSubscription(subscription)
    }

    fun loadSummary(context: Context?) {
        val subscription = model.getPositionSummary()
            .subscribe(object : WaitingSubscriber<FundCashPositionSummaryBean>(context) {
                override fun onSuccess(t: FundCashPositionSummaryBean) {
                    // Stored before the view check, so the summary is kept even when no view is
                    // attached.
                    this@FundCashPositionPresenter.summary = t
                    if (view == null) {
                        return
                    }
                    if (summary == null) {
                        return
                    }
                    // Passes currentIndex rather than -1, so the first load shows entry 0 and
                    // later reloads keep the user's choice; with currentIndex 2, a reload shows
                    // result[2] again.
                    val result = pickResult(summary!!, currentIndex)
                    if (result != null) {
                        view?.showSummary(result)
                    }
                    result?.let {
                        val currencyName = TradeFormatter.getCurrencyDisplayName(result.currency)
                        // result is non-null inside let, and view was checked above, so the
                        // currency label follows the summary.
                        view!!.setMoneyChangeText(currencyName)
                    }
                }

                override fun onFailure(e: Throwable) {
                    val message: String = e.message ?: ResourceUtil.getString(R.string.server_error)
                    view?.showMessage(message)
                }
            })
        addSubscription(subscription)
    }

    fun switchCurrency() {
        if (view == null) {
            return
        }
        if (summary == null) {
            return
        }
        if (CollectionUtils.isEmpty(summary?.result)) {
            return
        }
        // Wraps around: with three currencies and currentIndex 2, the index becomes 3, which is
        // not below size 3, so it resets to 0.
        currentIndex += 1
        if (currentIndex >= CollectionUtils.size(summary?.result)) {
            currentIndex = 0
        }
        val result: FundCashPositionSummaryResultBean? = summary?.result?.get(currentIndex)

        val currencyName = TradeFormatter.getCurrencyDisplayName(result?.currency)
        // Here the label is updated before the summary, the reverse of the order in loadSummary.
        view?.setMoneyChangeText(currencyName)
        if (result != null) {
            view?.showSummary(result)
        }
    }
}
