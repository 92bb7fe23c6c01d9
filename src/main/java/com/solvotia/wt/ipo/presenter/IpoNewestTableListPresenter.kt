/*
 * Loads the newest IPO table for a code from MarketRepository and tells IpoNewestTableView whether
 * it has rows, is empty or failed. The repository is created lazily, and the request is registered
 * through addSubscription.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.follow.MarketRepository
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean
import com.solvotia.wt.ipo.view.IpoNewestTableView
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class IpoNewestTableListPresenter : BasePresenter<IpoNewestTableView>() {
    private val firstPageModelLazy = lazy(FirstPageModelFactory)

    fun loadNewestTable(context: Context, code: String) {
        val subscription = firstPageModel.getNewestIpoTable(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<IpoNewestTableBean>(context, false) {
                override fun onSuccess(t: IpoNewestTableBean) {
                    val ipoList = t.list
                    // Only t.list decides between data and empty; no other field of the bean is
                    // read here.
                    if (ipoList.isNotEmpty()) {
                        view?.onNewestTableData(t.list)
                    } else {
                        view?.onNewestTableEmpty()
                    }
                }

                // This overrides onError itself rather than onErrorHandled, so the view is told of
                // every error after the base handling has run.
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    view?.onNewestTableError()
                }
            })
        addSubscription(subscription)
    }

    private val firstPageModel by firstPageModelLazy
}

private object FirstPageModelFactory : (() -> MarketRepository) {
    override fun invoke(): MarketRepository = MarketRepository()
}
