/*
 * Holds the IPO strategy screen's three network calls: allotment quantity info for a product, a
 * paged stock list, and cancelling an entrust. Each call is fetched on an IO thread, observed on
 * the main thread and added to the base presenter's subscriptions. Results go to the view through
 * its callbacks, and the cancel result is also shown in a toast.
 */
package com.solvotia.wt.trade.presenter

import android.content.Context

import com.solvotia.wt.R
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.ipo.contract.IpoView
import com.solvotia.wt.ipo.repository.IpoRepository
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean
import com.solvotia.wt.trade.model.bean.IpoStkListBean
import com.garrevio.common.baseclass.BasePresenter

/**
 * 打新策略数据处理类
 **/
class IpoStrategyPresenter : BasePresenter<IpoView>() {

    private val model: IpoRepository by lazy {
        IpoRepository()
    }


    fun loadIpoQtyInfo(context: Context?, productId: String) {
        val subscription = model.fetchIpoQtyInfo(productId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoQtyInfoBean>(context) {

                    // Success and failure both end in onIpoQtyInfoSuccess; on failure, and on a
                    // null result, the view receives null.
                    override fun onSuccess(t: IpoQtyInfoBean?) {
                        view?.onIpoQtyInfoSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onIpoQtyInfoSuccess(null)
                    }
                })

        addSubscription(subscription)
    }

    fun loadIpoStkList(context: Context?, productId: String, page: Int, pageSize: Int) {
        val subscription = model.fetchIpoStkList(productId, page, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoStkListBean>(context) {

                    override fun onSuccess(t: IpoStkListBean) {
                        // Page 1 is treated as a fresh load and any other page as load-more. For
                        // example, an empty data list on page 3 calls onLoadMoreIpoStkListEmpty
                        // rather than onIpoStkListEmpty. Errors use one callback for every page.
                        if (page == 1) {
                            if (t.data.isEmpty()) {
                                view?.onIpoStkListEmpty()
                            } else {
                                view?.onIpoStkListSuccess(t.data)
                            }
                        } else {
                            if (t.data.isEmpty()) {
                                view?.onLoadMoreIpoStkListEmpty()
                            } else {
                                view?.onLoadMoreIpoStkListSuccess(t.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onIpoStkListError()
                    }
                })

        addSubscription(subscription)
    }

    fun cancelEntrust(context: Context?, productId: String) {
        val subscription = model.cancelEntrust(productId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>(context, false) {

                    // The returned string is ignored; any success shows the dismissed-success text
                    // and notifies the view.
                    override fun onSuccess(t: String?) {
                        ToastHelper.showToastText(ResourceUtil.getString(R.string.dismissed_success))
                        view?.onEntrustCancelSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Failure shows the exception message as a toast and sends the view no
                        // callback.
                        ToastHelper.showToastText(e.message)
                    }
                })

        addSubscription(subscription)
    }
}
