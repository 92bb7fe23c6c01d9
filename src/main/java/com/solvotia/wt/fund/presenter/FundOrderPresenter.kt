/*
 * Cancels cash fund orders and pages through cash order records, forwarding each outcome to the
 * attached CancelOrderView. Each API object is created lazily on first use and then reused. Every
 * subscription is handed to the base presenter through addSubscription.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.CashOrderRecordApi
import com.solvotia.wt.fund.api.CancelCashOrderApi
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.mvp.view.CancelOrderView
import com.solvotia.wt.financial.model.bean.FundCashOrderRecordResult
import com.solvotia.wt.main.util.ApiErrorMapper
import com.solvotia.wt.main.util.ResourceUtil
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException

class FundOrderPresenter : BasePresenter<CancelOrderView>() {
    private var cancelModel: CancelCashOrderApi? = null
    private var recordModel: CashOrderRecordApi? = null

    fun cancelOrder(context: Context?, orderId: String) {
        // The cancel API is only created the first time cancelOrder runs, then reused for later
        // cancellations.
        if (cancelModel == null) {
            cancelModel = CancelCashOrderApi()
        }
        val subscription = cancelModel!!.cancelOrder(orderId)
            .subscribe(object : WaitingSubscriber<Any>(context, true) {
                override fun onSuccess(any: Any) {
                    this@FundOrderPresenter.view?.onCancelSuccess(ResourceUtil.getString(R.string.fund_cancel_order_success))
                }

                // Overrides onError, unlike the other subscribers here, which override onFailure;
                // every branch below ends in exactly one onRequestFail call.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        // The API error is mapped, together with this subscriber's requestTag, to
                        // an integer code.
                        val code = ApiErrorMapper.mapApiError(this.requestTag, e)
                        // For code 100105, an IntPair(13, 2) is posted on the default EventBus
                        // before the failure message; the view gets the same text either way.
                        if (code == 100105) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(IntPair(13, 2))
                            this@FundOrderPresenter.view?.onRequestFail(ResourceUtil.getString(R.string.fund_cancel_order_fail))
                        } else {
                            this@FundOrderPresenter.view?.onRequestFail(ResourceUtil.getString(R.string.fund_cancel_order_fail))
                        }
                    } else {
                        // Non-API errors show their own message when it is non-empty, and
                        // otherwise the generic cancel-failure text.
                        val message = e.message
                        if (TextUtils.isEmpty(message)) {
                            this@FundOrderPresenter.view?.onRequestFail(ResourceUtil.getString(R.string.fund_cancel_order_fail))
                        } else {
                            this@FundOrderPresenter.view?.onRequestFail(message!!)
                        }
                    }
                }
            })
        addSubscription(subscription)
    }

    fun loadOrderRecords(context: Context?, pageNumber: Int, pageSize: Int, orderType: String) {
        if (recordModel == null) {
            recordModel = CashOrderRecordApi()
        }
        val subscription =
            recordModel!!.getOrderRecords(pageNumber, pageSize, orderType).subscribe(object : WaitingSubscriber<FundCashOrderRecordResult>(context, true) {
                override fun onSuccess(orderRecordBean: FundCashOrderRecordResult) {
                    // Only the record list in data reaches the view, not the surrounding result
                    // object.
                    this@FundOrderPresenter.view?.onRefreshSuccess(orderRecordBean.data)
                }

                override fun onFailure(e: Throwable) {
                    // The raw throwable goes to the view, which decides how to present it.
                    this@FundOrderPresenter.view?.onRefreshFailed(e)
                }
            })
        addSubscription(subscription)
    }
}
