/*
 * Requests one page of a fund's history worth from PublicHistoryWorthApi. On success it hands
 * result.data to the attached view; on failure it passes the error on after WaitingSubscriber's
 * own handling. Each request's subscription is registered through addSubscription.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.financial.model.bean.FundPublicHistoryWorth
import com.solvotia.wt.fund.api.PublicHistoryWorthApi
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.ListDataView

/**
 * Loads pages of one public fund's net worth history into a ListDataView.
 */
class FundDetailPresenter : BasePresenter<ListDataView>() {
    private val model = PublicHistoryWorthApi()

    fun loadFundDetail(context: Context?, fundId: String, pageSize: Int, page: Int) {
        // loadFundDetail takes pageSize before page, while the API call takes page before
        // pageSize; keep both orders in mind when changing either signature.
        val subscription = model.getPublicHistoryWorth(fundId, page, pageSize)
            .subscribe(object : WaitingSubscriber<FundPublicHistoryWorth>(context) {
                override fun onSuccess(result: FundPublicHistoryWorth) {
                    view?.onRefreshSuccess(result.data)
                }

                override fun onErrorHandled(e: Throwable) {
                    super.onErrorHandled(e)
                    view?.onRefreshFailed(e)
                }
            })
        addSubscription(subscription)
    }
}
