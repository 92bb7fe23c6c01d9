/*
 * Runs a two-step authorization against BariteService for an auth type and region code.
 * requestAuth starts the request, and on success it shows the view's loading state. submitAuthCode
 * then sends a code for the same type and region, and on success it dismisses the waiting
 * indicator and hides the loading state. Both results are observed on the Android main thread, so
 * the view calls happen there.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.BariteService
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.mine.view.MineLoadingView
import com.garrevio.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class AuthPresenter : BasePresenter<MineLoadingView?>() {

    /**
     * 请求重新授权
     */
    fun requestAuth(context: Context, authType: String, regionCode: String) {
        addSubscription(BariteService.getInstance()
            .fetchGroupInfo(authType, regionCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiCallback<Any?>(context) {
                override fun onSuccess(o: Any?) {
                    view?.showLoading()
                }
            })
        )
    }

    fun submitAuthCode(context: Context, authCode: String, authType: String, regionCode: String) {
        addSubscription(BariteService.getInstance()
            .fetchHkPowerDetail(authType, authCode, regionCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiCallback<Any?>(context) {
                override fun onSuccess(o: Any?) {
                    view?.dismissWaiting()
                    view?.hideLoading()
                }

                // On failure the waiting indicator is dismissed but hideLoading is not called. The
                // exception message, which may be null, is shown as a toast.
                override fun onErrorHandled(e: Throwable?) {
                    view?.dismissWaiting()
                    ToastHelper.showToastText(e?.message)
                }
            })
        )
    }

}
