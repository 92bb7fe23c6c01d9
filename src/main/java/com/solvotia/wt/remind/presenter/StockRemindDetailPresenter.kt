/*
 * Loads and saves a single stock reminder through StockRemindModel and reports the outcome to a
 * RemindEditView. Each request subscribes with a WaitingSubscriber bound to the caller's context
 * and is passed to addSubscription so the BasePresenter holds it. Every view call goes through a
 * null-safe view reference, so a result arriving after the view is gone is dropped.
 */
package com.solvotia.wt.remind.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.remind.contract.RemindEditView
import com.solvotia.wt.remind.model.StockRemindModel
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.garrevio.common.baseclass.BasePresenter

class StockRemindDetailPresenter : BasePresenter<RemindEditView>() {

    fun fetchRemind(context: Context, assetId: String) {
        val subscription = StockRemindModel.fetchStockRemind(assetId)
                .subscribe(object : WaitingSubscriber<StockRemindBean>(context) {
                    override fun onNext(stockRemindBean: StockRemindBean?) {
                        view?.run {
                            // A null bean returns here, before dismissWaiting, so neither the
                            // success callback nor the dismiss happens.
                            stockRemindBean ?: return
                            dismissWaiting()
                            view?.onFetchRemindSuccess(stockRemindBean)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        view?.dismissWaiting()
                        view?.onFetchRemindError()
                    }
                })
        addSubscription(subscription)
    }

    /**
     * The bean may be null and is passed to the model unchanged.
     */
    fun saveRemind(context: Context, remindBean: StockRemindBean?) {
        val subscription = StockRemindModel.saveStockRemind(remindBean)
                .subscribe(object : WaitingSubscriber<Any>(context) {
                    override fun onNext(any: Any?) {
                        view?.dismissWaiting()
                        view?.onSaveRemindSuccess()
                    }

                    // On error only the waiting indicator is hidden; the view gets no error
                    // callback.
                    override fun onError(e: Throwable?) {
                        view?.dismissWaiting()
                    }
                })
        addSubscription(subscription)
    }

}
