/*
 * Requests one page of the ranking from ProfitRangeApi with the given filters and sort. It
 * forwards result.data to the attached view on success, or the error after WaitingSubscriber's
 * handling. A view detached before the answer arrives is skipped through the safe call.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.financial.model.bean.FundProfitRangeResultBean
import com.solvotia.wt.fund.api.ProfitRangeApi
import com.solvotia.wt.mvp.view.FundProfitRangeView
import com.garrevio.common.baseclass.BasePresenter

/**
 * Loads pages of the public funds ranked by profit over a period, filtered by currency and
 * custom type, into a FundProfitRangeView.
 */
class FundProfitRangePresenter : BasePresenter<FundProfitRangeView>() {
    private val model = ProfitRangeApi()

    fun loadProfitRange(
        context: Context?, page: Int, pageSize: Int,
        currency: String, customType: String, period: String, sortType: Int
    ) {
        // Arguments go through in the order the method receives them, and sortType is passed on
        // unchecked.
        val subscription = model.getProfitRange(page, pageSize, currency, customType, period, sortType)
            .subscribe(object : WaitingSubscriber<FundProfitRangeResultBean>(context) {
                override fun onSuccess(result: FundProfitRangeResultBean) {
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
