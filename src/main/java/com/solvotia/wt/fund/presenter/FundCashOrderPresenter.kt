/*
 * Handles a single cash-fund order, loading its detail or cancelling it, and reports each outcome
 * to the CashOrderView as a display-ready message. Detail loads use a CashOrderApi created with
 * the presenter, while the cancel API is built on first use and then kept. A cancel rejected with
 * mapped code 100212 also posts an event on the default EventBus.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.data.pair.IntPair
import com.solvotia.wt.fund.api.CashOrderApi
import com.solvotia.wt.fund.api.CancelCashOrderApi
import com.solvotia.wt.financial.model.bean.FundCashOrderBean
import com.solvotia.wt.main.util.ApiErrorMapper
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.mvp.view.CashOrderView
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import org.greenrobot.eventbus.EventBus

class FundCashOrderPresenter : BasePresenter<CashOrderView?>() {
    private var orderDetailModel = CashOrderApi()
    private var cancelOrderModel: CancelCashOrderApi? = null

    fun cancelOrder(context: Context?, orderNo: String) {
        // Created lazily on the first cancel and reused for any later cancel.
        if (cancelOrderModel == null) {
            cancelOrderModel = CancelCashOrderApi()
        }
        val subscriber = cancelOrderModel!!.cancelOrder(orderNo)
                .subscribe(object : WaitingSubscriber<Any>(context, true) {
                    override fun onSuccess(o: Any) {
                        if (view != null) {
                            val successStr = ResourceUtil.getString(R.string.fund_cancel_order_success)
                            view?.cancelOrderSuccess(successStr)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // 错误码为 100212 时发出通知事件
                        if (e is ApiException && ApiErrorMapper.mapApiError(requestTag, e) == 100212) {
                            EventBus.getDefault().post(IntPair(13, 2))
                        }
                        val errMsg = e.message
                        // A null or empty message is replaced by the localized cancel-failure
                        // text; otherwise the server's message is shown as it is.
                        if (TextUtils.isEmpty(errMsg)) {
                            if (view != null) {
                                val errorStr = ResourceUtil.getString(R.string.fund_cancel_order_fail)
                                view?.cancelOrderError(errorStr)
                            }
                        } else {
                            view?.cancelOrderError(errMsg!!)
                        }
                    }
                })
        addSubscription(subscriber)
    }

    fun loadOrderDetail(context: Context?, orderNo: String) {
        val getCashOrder = orderDetailModel.getCashOrder(orderNo)
        val subscriber = getCashOrder.subscribe(object : WaitingSubscriber<FundCashOrderBean>(context, true) {
            override fun onSuccess(bean: FundCashOrderBean) {
                // The refresh status is reset on both success and failure, before the result or
                // message is delivered.
                view?.resetRefreshStatus()
                view?.onOrderDetailSuccess(bean)
            }

            override fun onErrorHandled(e: Throwable) {
                view?.resetRefreshStatus()
                if (view != null) {
                    // Only a null message falls back to the server error string. An empty message
                    // is passed through, unlike in cancelOrder.
                    val msg = e.message ?: ResourceUtil.getString(R.string.server_error)
                    view?.onOrderDetailError(msg)
                }
            }
        })
        addSubscription(subscriber)
    }
}
