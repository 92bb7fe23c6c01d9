/*
 * Loads one page of a cash fund's worth history. It hands the result's data list to the shared
 * ListDataView refresh callback, or passes the raw error to onRefreshFailed.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.CashWorthHistoryApi
import com.solvotia.wt.financial.model.bean.FundCashWorthHistoryResult
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.ListDataView

class FundCashHistoryPresenter : BasePresenter<ListDataView>() {
    private val historyModel = CashWorthHistoryApi()
    fun loadCashHistory(context: Context?, pageIndex: Int, pageSize: Int, fundId: String) {
        // pageIndex and pageSize are forwarded unchanged, so the caller keeps track of which page
        // it is on.
        val subscriber = historyModel.getWorthHistory(pageIndex, pageSize, fundId)
                .subscribe(object : WaitingSubscriber<FundCashWorthHistoryResult>(context) {
                    override fun onSuccess(fundHistory: FundCashWorthHistoryResult) {
                        view!!.onRefreshSuccess(fundHistory.data)
                    }

                    override fun onErrorHandled(e: Throwable) {
                        view!!.onRefreshFailed(e)
                    }
                })
        addSubscription(subscriber)
    }
}
