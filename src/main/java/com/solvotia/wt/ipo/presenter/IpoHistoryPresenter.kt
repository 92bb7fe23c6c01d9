/*
 * Loads the paged list of IPOs the user has applied for and maps each outcome to an IpoHistoryView
 * callback. Page 1 counts as a fresh load and later pages as load-more, and both the success path
 * and the failure path branch on that page number.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.ipo.model.bean.AppliedIpoBean
import com.solvotia.wt.ipo.repo.AppliedIpoRepository
import com.solvotia.wt.ipo.view.IpoHistoryView
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class IpoHistoryPresenter : BasePresenter<IpoHistoryView>() {
    private val historyModelLazy = lazy(HistoryModelFactory)

    fun loadHistory(context: Context, page: Int, pageSize: Int) {
        // page and pageSize are sent as strings, and results are observed on the main thread.
        historyModel.fetchAppliedIpoList(page.toString(), pageSize.toString()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<AppliedIpoBean>>(context) {
                override fun onErrorHandled(throwable: Throwable) {
                    if (page == 1)
                        view?.onIpoHistoryFailed()
                    else
                        view?.onIpoLoadMoreFailed()
                }

                override fun onSuccess(t: List<AppliedIpoBean>) {
                    // An empty first page means there is no history at all, while an empty later
                    // page means the end of the list has been reached.
                    if (page == 1) {
                        if (t.isEmpty())
                            view?.onIpoHistoryEmpty()
                        else
                            view?.onIpoHistorySuccess(t)
                    } else {
                        if (t.isEmpty()) {
                            view?.onIpoLoadMoreEmpty()
                        } else {
                            view?.onIpoHistoryLoadMore(t)
                        }
                    }
                }
            })
    }

    private val historyModel by historyModelLazy
}

private object HistoryModelFactory : (() -> AppliedIpoRepository) {
    override fun invoke(): AppliedIpoRepository = AppliedIpoRepository()
}
