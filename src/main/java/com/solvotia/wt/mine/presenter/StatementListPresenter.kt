/*
 * Loads statements of a given type from StatementRepository on an IO thread and delivers them on
 * the main thread. The outcome goes to one of three view callbacks: a non-empty list, an empty
 * result, or an error.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.StatementRepository
import com.solvotia.wt.mine.model.bean.Statement
import com.solvotia.wt.mine.view.StatementListView
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class StatementListPresenter : BasePresenter<StatementListView?>() {

    fun loadStatementList(context: Context, type: String) {
        addSubscription(StatementRepository
            .getStatements(type)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<Statement>?>(context) {
                override fun onSuccess(data: List<Statement>?) {
                    // A null result and an empty list both go to onFetchStatementListEmpty.
                    if (!data.isNullOrEmpty())
                        view?.onFetchStatementListSuccess(data)
                    else
                        view?.onFetchStatementListEmpty()
                }

                override fun onErrorHandled(e: Throwable?) {
                    // WaitingSubscriber's own error handling runs first, then the view's error
                    // callback.
                    super.onErrorHandled(e)
                    view?.onFetchStatementListError()
                }
            })
        )
    }

}
