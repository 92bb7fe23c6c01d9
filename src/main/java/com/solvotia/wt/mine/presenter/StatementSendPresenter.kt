/*
 * Fetches the content of one statement on an IO thread and passes the resulting string to the
 * SendStatementView on the main thread. The view's waiting indicator is dismissed on both success
 * and failure.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.StatementRepository
import com.solvotia.wt.mine.model.bean.Statement
import com.solvotia.wt.mine.view.SendStatementView
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import rx.android.schedulers.AndroidSchedulers

class StatementSendPresenter : BasePresenter<SendStatementView?>() {

    fun sendStatement(context: Context, statement: Statement) {
        addSubscription(StatementRepository
            .fetchStatementContent(statement)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<String>(context, true) {
                override fun onSuccess(t: String) {
                    view?.dismissWaiting()
                    view?.onSendStatementSuccess(t)
                }

                override fun onErrorHandled(e: Throwable?) {
                    view?.dismissWaiting()
                    // Only an ApiException with code 703 reaches the view, carrying its message or
                    // an empty string. Any other error just dismisses the waiting indicator, and
                    // super.onErrorHandled is not called at all.
                    if (e is ApiException && e.code == 703) {
                        view?.onSendStatementError(e.message ?: "")
                    }
                }
            })
        )
    }
}
