/*
 * Requests data for key "1" through BariteService, switches delivery to the Android main thread,
 * and reports the outcome to the attached PageStateView2. An ApiException shows a status with its
 * message and code. Any other error shows a toast. On success the status view is hidden.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.R
import com.solvotia.wt.barite.net.BariteService
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.home.view.PageStateView2
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.ToastHelper
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException

class QuotationPresenter : BasePresenter<PageStateView2>() {
    fun loadData(context: Context) {
        requestWithWaiting(BariteService.getInstance().fetchByKey("1")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<Any>(context, true) {
                    override fun onFailure(e: Throwable) {
                        if (e is ApiException) {
                            // The exception's message is used when present, and the server_error
                            // string only when it is null; a detached view means nothing is shown.
                            view?.showStatus(e.message ?: ResourceUtil.getString(R.string.server_error), e.code)
                        } else {
                            ToastHelper.showToast(R.string.server_error)
                        }
                    }

                    override fun onSuccess(t: Any?) {
                        view?.hideStatus()
                        // 数据加载成功
                    }
                })
        )
    }
}
