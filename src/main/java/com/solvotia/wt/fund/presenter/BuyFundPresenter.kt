/*
 * Drives the cash-fund purchase screen. It submits buy orders, reports the cached usable balance,
 * loads purchase records and checks whether the client may trade. Network calls go through one
 * CashTradeApi or the shared SecurityApiClient, and each subscription is passed to
 * addSubscription. Results reach the FundCashView only through null-safe view calls, so a callback
 * that arrives after the view is gone is dropped. A trade check either fires the caller's trigger
 * or opens the one compliance dialog this presenter owns.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.solvotia.wt.R
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.CashTradeApi
import com.solvotia.wt.financial.model.bean.BuyFundCashResult
import com.solvotia.wt.financial.model.bean.FundCashListResult
import com.solvotia.wt.financial.view.widget.FundCashView
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.view.widget.DialogTradeCompliance
import com.solvotia.wt.trade.net.asset.AssetManager
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.utils.LogUtils
import rx.android.schedulers.AndroidSchedulers
import java.net.SocketTimeoutException

class BuyFundPresenter : BasePresenter<FundCashView>() {
    /**
     * One API instance serves both buying and the purchase-record list.
     */
    private val buyFundModel: CashTradeApi = CashTradeApi()
    /**
     * Created once and reused, so the showing check in showComplianceDialog always inspects the
     * same dialog.
     */
    private val tradeComplianceDialog = DialogTradeCompliance()

    private fun showComplianceDialog(context: FragmentActivity, bean: ClientTradeRestrictionBean) {
        // If this dialog is already on screen, a second restriction result is ignored instead of
        // adding another fragment under the same tag.
        if (tradeComplianceDialog.dialog != null && tradeComplianceDialog.dialog!!.isShowing) {
            return
        }
        tradeComplianceDialog.setTradeRestriction(bean)
        // A new listener is attached on every show. Its confirm and cancel hooks have empty
        // bodies, so closing the dialog never calls the trigger passed to checkTradeRestriction.
        tradeComplianceDialog.setListener(TradeComplianceListener())
        tradeComplianceDialog.show(context.supportFragmentManager, "DialogTradeCompliance")
    }

    /**
     * 购买金额和币种
     */
    fun buyFund(context: Context?, productId: String, currency: String, amount: String, buyAll: Boolean) {
        // The order is charged to the cash account of the fund account held by AssetManager, not
        // to an account passed in by the caller.
        val fundAccount = AssetManager.getInstance().fundAccount.cash_account
        val subscriber = buyFundModel.buyFundCash(productId, currency, amount, fundAccount, buyAll)
                .subscribe(object : WaitingSubscriber<BuyFundCashResult>(context) {
                    override fun onSuccess(buyFundResult: BuyFundCashResult) {
                        view?.buyFundCashSuccess(buyFundResult)
                    }

                    override fun onErrorHandled(e: Throwable) {
                        super.onErrorHandled(e)
                        // Returns early when the view has been detached, so dismissWaiting and the
                        // error callbacks are skipped.
                        val mvpView = view ?: return
                        mvpView.dismissWaiting()
                        // Timeouts are tested before the general ApiException branch. Without this
                        // order, an ApiException with code 100007 would go to onOtherException
                        // with the server message. Instead it goes to onTimeOutException, the same
                        // as a SocketTimeoutException.
                        val isTimeOutException = (e is SocketTimeoutException
                                || e is ApiException && e.code == 100007)
                        if (isTimeOutException) {
                            LogUtils.e("tag_fund_apply : produceApplyOrder timeout!")
                            mvpView.onTimeOutException()
                        } else if (e is ApiException) {
                            mvpView.onOtherException(e.message)
                            LogUtils.e("tag_fund_apply : produceApplyOrder other api-exception = " + e.message)
                            CrashReport.postCatchedException(e)
                        } else {
                            LogUtils.e("tag_fund_apply : produceApplyOrder other exception = " + e.message)
                            mvpView.onOtherException(ResourceUtil.getString(R.string.server_error))
                            CrashReport.postCatchedException(e)
                        }
                    }
                })

        addSubscription(subscriber)
    }

    fun queryFundBalance(currency: String) {
        // The balance is read synchronously from AssetManager and no request is made. A null or
        // empty string leads to onBalanceInfoFailed.
        val balance = AssetManager.getInstance().getEnableFrozenBalance(currency)
        if (!TextUtils.isEmpty(balance)) {
            view?.onBalanceInfoSuccess(balance)
        } else {
            view?.onBalanceInfoFailed()
        }
    }

    /**
     * 判断是否开通了交易权限
     */
    fun checkTradeRestriction(context: FragmentActivity, onTradeStatusListener: TriggerListener) {
        val model = SecurityApiClient.getInstance()
        // Results are observed on the Android main thread, where the compliance dialog's fragment
        // transaction has to run.
        val subscription = model.tradeRestriction
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ClientTradeRestrictionBean>(context, false) {

                    override fun onResult(bean: ClientTradeRestrictionBean?) {
                        // Status 1 lets the trade continue through onTrigger. Any other status
                        // opens the compliance dialog. A null bean does neither.
                        if (bean != null && bean.restrictionStatus == 1) {
                            onTradeStatusListener.onTrigger()
                        } else if (bean != null) {
                            showComplianceDialog(context, bean)
                        }
                    }
                })

        addSubscription(subscription)
    }

    // 现金理财记录
    fun loadFundCashList(context: Context?, pageIndex: Int, pageSize: Int) {
        // Paging values are forwarded unchanged, and the view receives the whole result through
        // getFundCashList.
        val subscriber = buyFundModel.getFundCashList(pageIndex, pageSize)
                .subscribe(object : WaitingSubscriber<FundCashListResult>(context) {
                    override fun onSuccess(fundCashListResult: FundCashListResult) {
                        view?.getFundCashList(fundCashListResult)
                    }

                    override fun onErrorHandled(throwable: Throwable) {

                    }
                })
        addSubscription(subscriber)
    }
}
