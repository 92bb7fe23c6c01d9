/*
 * Loads the detail of one cash fund and, separately, its seven-day income series for a date type,
 * passing each result or error to the FundCashDetailView. The two requests are independent, so
 * they can be called alone or in any order. Both send failures to the crash reporter.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.FundCashDetailApi
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.solvotia.wt.mvp.view.FundCashDetailView
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.baseclass.BasePresenter

class FundCashDetailPresenter : BasePresenter<FundCashDetailView>() {
    private val detailModel = FundCashDetailApi()

    fun loadFundDetail(context: Context, fundId: String) {
        val subscriber = detailModel.getFundCashDetail(fundId)
                .subscribe(object : WaitingSubscriber<FundCashDetailResult>(context) {
                    override fun onSuccess(fundDetail: FundCashDetailResult) {
                        view?.onDetailInfo(fundDetail)
                    }

                    override fun onErrorHandled(e: Throwable) {
                        super.onErrorHandled(e)
                        // The view call is null-safe but the report on the next line is
                        // unconditional, so the crash report is posted even when no view is
                        // attached.
                        view?.onDetailInfoError(e)
                        CrashReport.postCatchedException(e)
                    }
                })
        addSubscription(subscriber)
    }

    fun loadFundWorth(context: Context, fundId: String, dateType: String) {
        val subscriber = detailModel.getIncomeForSevenDays(fundId, dateType)
                .subscribe(object : WaitingSubscriber<FundCashIncomeForSevenDaysListResult>(context) {
                    override fun onSuccess(fundCashWorthInfo: FundCashIncomeForSevenDaysListResult) {
                        view?.onFundWorth(fundCashWorthInfo)
                    }

                    override fun onErrorHandled(e: Throwable) {
                        super.onErrorHandled(e)
                        // Unlike loadFundDetail, this handler returns early when the view is
                        // detached, so the crash report is skipped as well.
                        val mvpView = view ?: return
                        mvpView.onFundWorthError(e)
                        CrashReport.postCatchedException(e)
                    }
                })
        addSubscription(subscriber)
    }
}
