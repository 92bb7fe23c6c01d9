/*
 * Requests the notice info list for a notice type and forwards the result, observed on the Android
 * main thread, to the attached NoticeView. If no view is attached when the response arrives, the
 * result is dropped, so attachView must be called before then.
 */
package com.solvotia.wt.main.util

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.solvotia.wt.main.notice.NoticeView

class NoticePresenter {

    private var view: NoticeView? = null

    fun fetchNotices(context: Context, noticeType: Int) {
        SecurityApiClient.getInstance()
               .getNoticeInfoList(noticeType)
               .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
               .subscribe(object : ApiSubscriber<NoticeInfoListBean>(context, true) {
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        // A null message becomes an empty string.
                        view?.showError(throwable.message ?: "")
                    }

                    override fun onSuccess(bean: NoticeInfoListBean?) {
                       if (bean != null) {
                           view?.showNoticeInfo(bean)
                       } else {
                           // A null body is reported as an error with an empty message.
                           view?.showError("")
                       }
                   }
               })
    }

    fun attachView(view: NoticeView?) {
        this.view = view
    }
}
