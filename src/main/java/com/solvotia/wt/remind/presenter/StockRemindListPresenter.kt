/*
 * Backs the reminder list screen by loading all stock reminders and deleting one, both through a
 * lazily created StockRemindRemoteModel, and reports to a RemindListView. Both requests run
 * through WaitingSubscriber and are registered with addSubscription. A list response goes one of
 * three ways: a non-empty subscribeList reaches onRemindListSuccess, a null or empty one reaches
 * onRemindListEmpty, and a failure reaches onRemindListError.
 */
package com.solvotia.wt.remind.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.remind.contract.RemindListView
import com.solvotia.wt.remind.model.StockRemindRemoteModel
import com.solvotia.wt.remind.model.bean.StockRemindListBean
import com.garrevio.common.baseclass.BasePresenter

class StockRemindListPresenter : BasePresenter<RemindListView>() {

    /**
     * Created on first use, then shared by every request this presenter makes.
     */
    private val mModel by lazy {
        StockRemindRemoteModel()
    }

    fun fetchRemindList(context: Context) {
        val subscription = mModel.fetchStockRemindList()
                .subscribe(object : WaitingSubscriber<StockRemindListBean>(context) {
                    override fun onNext(stockRemindListBean: StockRemindListBean?) {
                        // A missing view or a null response stops here, so nothing is dismissed or
                        // reported in either case.
                        val notNullView = view ?: return
                        stockRemindListBean ?: return
                        notNullView.dismissWaiting()
                        val subscribeList = stockRemindListBean.subscribeList
                        // isNullOrEmpty treats a missing list like zero entries: subscribeList =
                        // null and subscribeList = [] both lead to the empty state.
                        if (subscribeList.isNullOrEmpty()) {
                            view?.onRemindListEmpty()
                        } else {
                            view?.onRemindListSuccess(subscribeList)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.dismissWaiting()
                        view?.onRemindListError()
                    }
                })
        addSubscription(subscription)
    }

    /**
     * Success only reports onCancelSuccess and leaves reloading the list to the view; an error
     * only hides the waiting indicator.
     */
    fun cancelRemind(context: Context, assetId: String?) {
        val subscription = mModel.deleteStockRemind(assetId)
                .subscribe(object : WaitingSubscriber<Any>(context) {
                    override fun onNext(any: Any?) {
                        view?.dismissWaiting()
                        view?.onCancelSuccess()
                    }

                    override fun onError(e: Throwable?) {
                        view?.dismissWaiting()
                    }
                })
        addSubscription(subscription)
    }

}
