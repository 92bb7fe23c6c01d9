/*
 * Caches the user's fund risk profile in a process-wide object and checks it against a product's
 * required rating. fetchRiskInfo fills the cache through RiskInfoSubscriber, which stores the
 * result with setRiskInfo. checkRiskMatch reads that cache and starts a forced fetch whenever it
 * cannot answer yes. Both methods share lastRequestTime, so a check resets the clock, and any
 * fetch that is not forced is then dropped for the next 300 ms.
 */
package com.solvotia.wt.event

import android.content.Context
import com.solvotia.wt.R
import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundRiskInfo
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.util.DialogHelper
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.garrevio.common.utils.LogUtils

object FundRiskManager {

    // Minimum time between two requests, in milliseconds
    private const val REQUEST_INTERVAL_MILLIS = 300

    private var riskInfo: FundRiskInfo? = null
    private var lastRequestTime: Long = 0

    /**
     * Returns early when a profile is cached and force is false. It also drops a call that is not
     * forced if it comes within 300 ms of the last request. Passing force skips both checks.
     */
    fun fetchRiskInfo(force: Boolean) {
        if (riskInfo != null && !force) {
            return
        }
        if (!force && System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MILLIS) {
            return
        }
        lastRequestTime = System.currentTimeMillis()
        FinancialRetrofit.SINGLETON.api.riskLevel
            .retryWhen(RxUtil.RetryWithDelay())
            .compose(RxUtil.applyApiTransformer())
            .subscribe(RiskInfoSubscriber())
    }

    fun checkRiskMatch(
        context: Context?,
        requiredRating: Int,
        cancelable: Boolean
    ): Boolean {
        // Any call within 300 ms of the previous check or fetch returns false and shows no dialog.
        // For example, taps at 0 ms and 120 ms: the second tap is rejected.
        if (System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MILLIS) {
            return false
        }

        lastRequestTime = System.currentTimeMillis()

        riskInfo?.let { info ->
            if (info.userRiskRating.toInt() == 0) {
                if (context != null) {
                    DialogHelper.showRiskEvaluation(
                        context,
                        ResourceUtil.getString(R.string.fund_risk_evaluation_tip),
                        cancelable
                    )
                }
                return false
            }
        }

        riskInfo?.let { info ->
            if (info.maxProductRiskRating.toInt() < requiredRating) {
                val msg = String.format(
                    ResourceUtil.getString(R.string.fund_risk_evaluation_re_tip),
                    TradeFormatter.getRiskRateName(info.userRiskRating.toInt()),
                    info.maxProductRiskRating,
                    requiredRating.toString()
                )
                if (context != null) {
                    DialogHelper.showRiskEvaluation(context, msg, cancelable)
                }
                return false
            }
        }

        riskInfo?.let { info ->
            if (info.maxProductRiskRating.toInt() >= requiredRating) {
                return true
            }
        }

        // Every branch above returns while a profile is cached, so these lines run only when
        // riskInfo is null.
        if (riskInfo == null) {
            ToastHelper.showToastText(ResourceUtil.getString(R.string.risk_info_not_found))
        }
        fetchRiskInfo(true)
        return false
    }

    fun setRiskInfo(info: FundRiskInfo?) {
        riskInfo = info
    }

    private class RiskInfoSubscriber : ReportingSubscriber<FundRiskInfo>() {

        override fun onSuccess(info: FundRiskInfo?) {
            setRiskInfo(info)
        }

        override fun onError(e: Throwable?) {
            LogUtils.d(e?.message ?: "")
        }
    }
}
