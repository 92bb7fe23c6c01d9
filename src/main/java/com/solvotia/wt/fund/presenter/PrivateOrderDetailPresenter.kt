/*
 * Loads the detail of one private fund order by number and type. The request runs on the IO
 * scheduler, and the outcome is delivered on the main thread to the OrderDetailView. Either
 * outcome first resets the view's refresh status, then passes on the bean or the error message.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.OrderDetailApi
import com.solvotia.wt.financial.model.bean.FundPrivateOrderDetailBean
import com.solvotia.wt.mvp.view.OrderDetailView
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PrivateOrderDetailPresenter : BasePresenter<OrderDetailView>() {
    private val orderDetailModel = OrderDetailApi()

    fun loadPrivateOrderDetail(context: Context?, orderNo: String?,
                               orderType: Int) {
        val subscriber = orderDetailModel.getPrivateOrderDetail(orderNo, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<FundPrivateOrderDetailBean>(context) {
                    override fun onSuccess(privateOrderDetailBean: FundPrivateOrderDetailBean) {
                        view?.resetRefreshStatus()
                        view?.onPrivateOrderDetailSuccess(privateOrderDetailBean)
                    }

                    override fun onErrorHandled(throwable: Throwable) {
                        super.onErrorHandled(throwable)
                        view?.resetRefreshStatus()
                        // The message is passed as it is and may be null; no fallback text is
                        // applied here.
                        view?.onPrivateOrderDetailError(throwable.message)
                    }
                })
        addSubscription(subscriber)
    }
}
