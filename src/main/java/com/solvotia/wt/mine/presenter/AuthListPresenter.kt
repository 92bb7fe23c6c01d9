/*
 * Fetches the list of check types from BariteService and hands it to the attached AuthListView,
 * with a separate callback for failure.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.BariteService
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.mine.model.bean.CheckTypeBean
import com.solvotia.wt.mine.view.AuthListView
import com.garrevio.common.baseclass.BasePresenter

class AuthListPresenter : BasePresenter<AuthListView?>() {

    fun loadAuthList(context: Context) {
        addSubscription(BariteService
            .getInstance()
            .fetchCheckTypes()
            .subscribe(object : BaseApiCallback<List<CheckTypeBean>>(context, true) {
                override fun onSuccess(t: List<CheckTypeBean>) {
                    view?.onAuthListSuccess(t)
                }

                // The view learns only that loading failed, because the exception is not passed
                // on.
                override fun onErrorHandled(e: Throwable?) {
                    view?.onAuthListError()
                }
            })
        )
    }


}
