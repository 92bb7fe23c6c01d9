/*
 * Drives redemption of a cash fund. It fetches the product detail, the risk configuration and the
 * user's cash account, computes the fee and net amount for an entered value, and submits the
 * redeem order. Two fields carry state between calls: loadDetail caches detailResult, which
 * calculateFee needs, and loadCashAccount fills cashAccount, which redeemOrder sends. Until those
 * loads succeed, calculateFee returns an empty string and redeemOrder sends an empty account.
 * Outcomes go to the FundCashRedeemView, to toasts, to the EventBus and to the crash reporter.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.FundCashDetailApi
import com.solvotia.wt.fund.api.RedeemCashApi
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.mvp.view.FundCashRedeemView
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.order.query.FundAccountRepository
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.utils.LogUtils
import java.math.BigDecimal
import java.net.SocketTimeoutException

class FundRedeemPresenter2 : BasePresenter<FundCashRedeemView>() {
    private var redeemModel: RedeemCashApi? = null
    /**
     * Set only by a successful loadDetail and read only by calculateFee.
     */
    private var detailResult: FundCashDetailResult? = null

    private val detailModel = FundCashDetailApi()

    /**
     * Empty until loadCashAccount succeeds; redeemOrder sends whatever value it holds at that
     * moment.
     */
    private var cashAccount = ""

    fun redeemOrder(
        context: Context?,
        productCode: String?,
        amount: String?,
        productType: String?,
        applyAll: Boolean,
        netOffSetting: Boolean
    ) {
        if (redeemModel == null) {
            redeemModel = (RedeemCashApi())
        }
        // Unlike the detail and risk-config requests, this chain applies RxUtil.applySchedulers
        // itself.
        val subscription = redeemModel!!.redeemFundCash(cashAccount, productCode, amount, productType, applyAll, netOffSetting)
            .compose(RxUtil.applySchedulers<FundCashOrderBean>()).subscribe(object : WaitingSubscriber<FundCashOrderBean>(context, true) {
                override fun onSuccess(redeemResultBean: FundCashOrderBean) {
                    // IntPair(13, 1) is posted on the default EventBus before the view is told of
                    // success.
                    org.greenrobot.eventbus.EventBus.getDefault().post(IntPair(13, 1))
                    view?.onRedeemSuccess(redeemResultBean)
                }

                override fun onFailure(e: Throwable) {
                    //超时
                    if (e is SocketTimeoutException || (e is ApiException && e.code == 100007)) {
                        // A socket timeout or API code 100007 posts the same IntPair(13, 1) as a
                        // success, then goes to onRedeemTimeOut without a crash report.
                        org.greenrobot.eventbus.EventBus.getDefault().post(IntPair(13, 1))
                        view?.onRedeemTimeOut()
                    } else {
                        if (e is ApiException) {
                            // API errors show the server's message when there is one, and
                            // otherwise the redeem-failed text; other throwables always show the
                            // server-error text.
                            val msg = e.message
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by api-exceptio = $msg")
                            view?.onRedeemOtherError()
                            if (TextUtils.isEmpty(msg)) {
                                ToastHelper.showToastText(ResourceUtil.getString(R.string.redeem_fail))
                            } else {
                                ToastHelper.showToastText(e.message!!)
                            }
                        } else {
                            LogUtils.e("tag_fund_redeem : confirmRedeemOrder failed by exceptio = " + e.message)
                            view?.onRedeemOtherError()
                            ToastHelper.showToast(R.string.server_error)
                        }
                        // Every failure that is not a timeout is reported to the crash reporter
                        // after the view and the toast are updated.
                        CrashReport.postCatchedException(e)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun calculateFee(totalMarketValue: String): String {
        // A parse failure of totalMarketValue or of any fee string lands in the catch and yields
        // an empty string.
        try {
            if (!TextUtils.isEmpty(totalMarketValue) && detailResult != null) {
                val value = BigDecimal(totalMarketValue)
                // Only fee packages with tradeType 2 are considered, and only the first of them is
                // used.
                val data: ArrayList<FundCashDetailResult.FeePackagesBean>? = if (detailResult != null &&
                    detailResult!!.feePackages != null
                ) ArrayList(detailResult!!.feePackages.filter { it.tradeType == 2 }) else null
                if (data != null && !data.isEmpty()) {
                    if (data[0]!!.items.isEmpty()) {
                        // With no tiers, the package's minAmount string is returned unchanged as
                        // the fee.
                        return data[0]!!.minAmount
                    } else {
                        var feeRate = "0"
                        // Takes the rate of the last tier, in list order, whose startAmount is at
                        // or below the value; if no tier matches, the rate stays 0. For example,
                        // tiers (0, 0.001) and (5000, 0.0005) with value 10000 give 0.0005.
                        data[0]!!.items.forEach {
                            val start = it.startAmount
                            if (value.compareTo(BigDecimal(start)) >= 0) {
                                feeRate = it.feeRate
                            }
                        }
                        // Continuing the example, 10000 × 0.0005 gives 5.0000, because the
                        // product's scale is the sum of both scales.
                        val fee = value.multiply(BigDecimal(feeRate))
                        val min = data[0]!!.minAmount
                        val max = data[0]!!.maxAmount
                        // An empty min means no bounds apply at all; an empty max means only the
                        // floor applies.
                        if (TextUtils.isEmpty(min)) {
                            return fee.toPlainString()
                        } else {
                            if (TextUtils.isEmpty(max)) {
                                if (fee.compareTo(BigDecimal(min)) < 0) return min
                                return fee.toPlainString()
                            } else {
                                val maxFee = BigDecimal(max)
                                // A max of zero returns max itself and skips the min and max
                                // checks.
                                if (maxFee.compareTo(BigDecimal(0)) == 0) {
                                    return max
                                } else if (fee.compareTo(BigDecimal(min)) < 0) {
                                    // The fee is clamped into [min, max]: with min 10 and max 100,
                                    // the example fee 5.0000 returns the raw min string 10.
                                    return min
                                } else if (fee.compareTo(maxFee) > 0) {
                                    return maxFee.toPlainString()
                                } else {
                                    return fee.toPlainString()
                                }
                            }
                        }
                    }
                }
            }
            // A missing detail, an empty input or no matching fee package all end here.
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    fun calculateNetAmount(feeAmount: String, amount: String): String {
        // Empty inputs, such as an empty result from calculateFee, give an empty string;
        // non-numeric inputs throw, since this method has no catch.
        if (TextUtils.isEmpty(feeAmount) || TextUtils.isEmpty(amount)) return ""
        // For amount 1000 and fee 10.5, the result is 989.5.
        val netAmount = BigDecimal(amount).subtract(BigDecimal(feeAmount)).toPlainString()
        return netAmount
    }

    fun loadDetail(context: Context?, productCode: String?) {
        // A blank code sends no request and leaves detailResult as it was.
        if (TextUtils.isEmpty(productCode)) {
            return
        }
        val subscription = detailModel.getFundCashDetail(productCode!!).subscribe(object : WaitingSubscriber<FundCashDetailResult>(context) {
            override fun onSuccess(fundDetail: FundCashDetailResult) {
                // Cached before the view is notified, so calculateFee called from within
                // onDetailInfo already uses the new detail.
                detailResult = fundDetail
                view?.onDetailInfo(fundDetail)
            }

            override fun onFailure(e: Throwable) {
                view?.onDetailInfoError(e)
                CrashReport.postCatchedException(e)
            }
        })

        addSubscription(subscription)
    }

    fun loadCashAccount(context: Context?) {
        // Results are delivered on the Android main thread before the view and toast calls run.
        val subscription = FundAccountRepository.getFundAccount()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<FundAccountBean>(context) {
                override fun onSuccess(fundAccountBean: FundAccountBean) {
                    // Stored for redeemOrder; success and failure both clear the waiting indicator
                    // and the refresh indicator.
                    cashAccount = fundAccountBean.cash_account
                    view?.dismissWaiting()
                    view?.resetRefreshStatus()
                }

                override fun onFailure(throwable: Throwable) {
                    view?.dismissWaiting()
                    view?.resetRefreshStatus()
                    ToastHelper.showToast(R.string.get_hs_fund_account_error)
                }
            })
        addSubscription(subscription)
    }

    fun loadRiskConfig(context: Context?, productCode: String?) {
        // A blank code skips the request, as in loadDetail.
        if (TextUtils.isEmpty(productCode)) {
            return
        }
        val subscription = detailModel.getRiskConfig(productCode!!).subscribe(object : WaitingSubscriber<FundCashRiskConfigResult>(context) {
            override fun onSuccess(fundRiskConfigResult: FundCashRiskConfigResult) {
                // The risk configuration is passed straight to the view and, unlike the detail, is
                // not kept.
                view?.onRiskConfigInfo(fundRiskConfigResult)
            }

            override fun onFailure(e: Throwable) {
                view?.onRiskConfigError(e)
                CrashReport.postCatchedException(e)
            }
        })
        addSubscription(subscription)
    }
}
