/*
 * Loads the past IPO product list once on an IO thread and delivers it on the main thread. It
 * reports one of three outcomes to the view: data, empty or error. The subscription is registered
 * with the base presenter.
 */
package com.solvotia.wt.trade.presenter

import android.content.Context

import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.ipo.contract.IpoHistoryView
import com.solvotia.wt.ipo.repository.IpoHistoryRepository
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean
import com.garrevio.common.baseclass.BasePresenter

/**
 * 历史打新页面数据处理类
 **/
class IpoHistoryStrategyPresenter : BasePresenter<IpoHistoryView>() {

    private val model: IpoHistoryRepository by lazy {
        IpoHistoryRepository()
    }

    fun loadHistory(context: Context?) {
        val subscription = model.fetchHistoryProductInfo()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoHistoryProductInfoBean>(context) {

                    override fun onSuccess(t: IpoHistoryProductInfoBean) {
                        // A successful response with no result entries counts as empty, so the
                        // view never receives an empty bean through onHistoryStrategySuccess.
                        if (t.result.isEmpty()) {
                            view?.onHistoryStrategyEmpty()
                        } else {
                            view?.onHistoryStrategySuccess(t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onHistoryStrategyError()
                    }
                })

        addSubscription(subscription)
    }
}
