/*
 * Loads one page of private fund orders for a product, filtered by an order-type string, and feeds
 * the list to the shared ListDataView refresh callbacks. The request runs on the IO scheduler and
 * is observed on the main thread.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.fund.api.OrderListApi
import com.solvotia.wt.financial.model.bean.FundPrivateOrderListBean
import com.solvotia.wt.main.util.AccountHelper
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.baseclass.ListDataView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PrivateOrderListPresenter : BasePresenter<ListDataView>() {
    private val orderListModel = OrderListApi()

    fun loadPrivateOrders(
            context: Context?,
            pageIndex: Int,
            pageSize: Int,
            productId: String,
            orderTypes: String
    ) {
        // Without a login session or an opened account, the method returns before any request is
        // made. In that case the view receives neither onRefreshSuccess nor onRefreshFailed.
        if (!AccountHelper.hasLoginSession() || !AccountHelper.isAccountOpened()) return
        val subscriber = orderListModel.getPrivateOrderList(pageIndex, pageSize, productId, orderTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<FundPrivateOrderListBean>(context) {

                    override fun onSuccess(privateOrderListBean: FundPrivateOrderListBean) {
                        view?.onRefreshSuccess(privateOrderListBean.data)
                    }

                    override fun onErrorHandled(e: Throwable?) {
                        super.onErrorHandled(e)
                        view?.onRefreshFailed(e)
                    }
                })

        addSubscription(subscriber)
    }
}
