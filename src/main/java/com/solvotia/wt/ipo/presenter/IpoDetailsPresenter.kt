/*
 * Fetches one IPO's details for the detail screen and reports them to IpoDetailView. The
 * IpoDetailModel is built lazily on first use, and the request is registered through
 * addSubscription.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.repo.IpoDetailModel
import com.solvotia.wt.ipo.view.IpoDetailView
import com.garrevio.common.baseclass.BasePresenter

class IpoDetailsPresenter : BasePresenter<IpoDetailView>() {
    private val detailModelLazy = lazy(IpoModelFactory)

    fun loadIpoDetail(context: Context, stockCode: String) {
        val subscription = detailModel.getIpoInfo(stockCode)
            .subscribe(object : ApiSubscriber<IpoInfoBean>(context) {
                // Base error handling runs first; after that the view gets the throwable's
                // message, or an empty string when there is none.
                override fun onErrorHandled(throwable: Throwable?) {
                    super.onErrorHandled(throwable)
                    view?.onFetchIPODetailError(throwable?.message ?: "")
                }

                override fun onSuccess(bean: IpoInfoBean?) {
                    if (bean != null) {
                        view?.onFetchIPODetailSuccess(bean)
                    } else {
                        view?.onFetchIPODetailError("")
                    }
                }
            })
        addSubscription(subscription)
    }

    private val detailModel: IpoDetailModel by detailModelLazy
}

private object IpoModelFactory : (() -> IpoDetailModel) {
    override fun invoke(): IpoDetailModel = IpoDetailModel()
}
