/*
 * Drives an IPO application screen: it fetches IPO details, checks the client's trade restriction,
 * and submits an application. Detail and application results go to an IpoDetailActionView. The
 * restriction check either fires the caller's TriggerListener or shows a compliance dialog.
 * Applying first fetches the fund account and then places the order with its cash account, with
 * work on the IO scheduler and results on the main thread. Each subscription is passed to
 * addSubscription on the base presenter.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.solvotia.wt.R
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.repo.IpoDetailModel
import com.solvotia.wt.ipo.view.IpoDetailActionView
import com.solvotia.wt.main.ErrorHandlingSubscriber
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.view.widget.DialogTradeCompliance
import com.solvotia.wt.order.query.FundAccountRepository
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.ui.BaseDialogFragment
import org.greenrobot.eventbus.EventBus

class IpoApplySurveyPresenter : BasePresenter<IpoDetailActionView?>() {
    private val ipoModelLazy = lazy { IpoDetailModel() }

    private inline val ipoModel get() = ipoModelLazy.value
    /**
     * One dialog instance lasts as long as the presenter; showComplianceDialog checks whether it
     * is visible before showing it again.
     */
    private val complianceDialog = DialogTradeCompliance()

    @Suppress("MemberVisibilityCanBePrivate")
    fun fetchIpoDetail(context: Context, stockCode: String) {
        val subscription = ipoModel.getIpoInfo(stockCode)
            .subscribe(object : ApiSubscriber<IpoInfoBean>(context) {
                override fun onErrorHandled(throwable: Throwable?) {
                    super.onErrorHandled(throwable)
                    // The base handling runs first, then the view gets the error message, or an
                    // empty string when there is none.
                    view?.onFetchIPODetailError(throwable?.message ?: "")
                }

                override fun onSimpleNext(ipoBean: IpoInfoBean?) {

                    // A null bean takes the same view path as a failure, with an empty message.
                    if (ipoBean != null) {
                        view?.onFetchIPODetailSuccess(ipoBean)
                    } else {
                        view?.onFetchIPODetailError("")
                    }

                }
            })
        addSubscription(subscription)
    }


    fun checkTradeRestriction(
        context: FragmentActivity,
        onTradeStatusListener: TriggerListener
    ) {

        val subscription = SecurityApiClient.getInstance().tradeRestriction
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ClientTradeRestrictionBean>(context, false) {

                override fun onSimpleNext(result: ClientTradeRestrictionBean?) {
                    // Status 1 lets the trade go ahead through the listener. Any other status,
                    // including null on a non-null result, opens the compliance dialog. A null
                    // result does nothing.
                    if (result?.restrictionStatus == 1) {
                        onTradeStatusListener.onTrigger()
                    } else {
                        result?.apply {
                            showComplianceDialog(context)
                        }

                    }

                }
            })

        addSubscription(subscription)
    }

    private fun ClientTradeRestrictionBean.showComplianceDialog(
        fragmentActivity: FragmentActivity
    ) {
        // Returning early while the dialog is visible keeps repeated checks from showing it twice.
        if (complianceDialog.dialog != null && complianceDialog.dialog!!.isShowing) return
        complianceDialog.setTradeRestriction(this)
        complianceDialog.setListener(ComplianceCallback())
        complianceDialog.show(fragmentActivity.supportFragmentManager, "DialogTradeCompliance")

    }


    fun applyForIpo(
        context: Context, type: String,
        stockCode: String, applyQuantity: String
    ) {
        // The account is fetched first because applyIpo needs its cash_account; flatMap turns each
        // account into one order call.
        val subscription = FundAccountRepository.getFundAccount()
            .flatMap(ApplyOrderFunc(type, stockCode, applyQuantity))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : TradeRequest<Any>(context, object : ErrorHandlingSubscriber.ErrorRetryCallback {
                // A retry re-runs the whole chain, account lookup included, with the same
                // arguments.
                override fun retry() {
                    applyForIpo(context, type, stockCode, applyQuantity)
                }
            }, true) {

                override fun onSuccess(o: Any) {
                    view?.dismissWaiting()
                    view?.dismissLoading()

                    // Broadcasts an IPOExchangeEvent carrying "2" on the default EventBus so other
                    // subscribers can react to the new application.
                    EventBus.getDefault().post(IPOExchangeEvent("2"))
                }

                override fun onErrorHandled(throwable: Throwable) {
                    view?.dismissWaiting()
                    // An ApiException's message is shown as it is; any other failure shows the
                    // generic server_error string.
                    val msg: String = if (throwable is ApiException) {
                        throwable.message ?: ""
                    } else {
                        ResourceUtil.getString(R.string.server_error)
                    }
                    // Messages containing the login-expired text are not shown to the user.
                    if (!msg.contains("登录状态已过期")) view?.showMessage(msg)
                }
            })
        addSubscription(subscription)
    }

    private class ApplyOrderFunc(
        private val type: String,
        private val stockCode: String,
        private val applyQuantity: String
    ) : rx.functions.Func1<FundAccountBean, rx.Observable<out Any>> {
        override fun call(account: FundAccountBean): rx.Observable<out Any> {
            // The last two arguments are fixed for every application; only type, account, code and
            // quantity vary.
            return TradeApi.getInstance().applyIpo(
                type,
                account.cash_account,
                stockCode,
                applyQuantity,
                "",
                "2"
            )
        }
    }

    /**
     * Both callbacks are empty, so confirming or cancelling the compliance dialog triggers no
     * presenter action.
     */
    private class ComplianceCallback : BaseDialogFragment.DismissCallback {
        override fun onConfirm() {}
        override fun onCancel() {}
    }


}
