/*
 * Fetches IPO data for an IpoListView: the detail of one stock, the intention-declaration list,
 * the paged IPO list and a tip message, each through a lazily created model. Every load subscribes
 * to its model's stream with a subscriber that turns the result or the error into view callbacks.
 * The subscription then goes to addSubscription so the base presenter holds it. View callbacks go
 * through view?, so they are skipped while no view is attached.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.ipo.model.bean.IntentionIpoInfoApiBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.repo.IpoDetailModel
import com.solvotia.wt.ipo.repo.IpoListModel
import com.solvotia.wt.ipo.view.IpoListView
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.model.TipModel
import com.garrevio.common.baseclass.BasePresenter

class MainIpoPresenter : BasePresenter<IpoListView>() {
    /**
     * Each model is built on the first load that needs it and then reused for the presenter's
     * lifetime.
     */
    private val mIpoModel: IpoListModel by lazy {
        IpoListModel()
    }

    private val mTipModel: TipModel by lazy {
        TipModel()
    }

    private val mIpoDetailModel: IpoDetailModel by lazy {
        IpoDetailModel()
    }

    fun loadIpoDetail(context: Context, stockCode: String) {
        val subscription = mIpoDetailModel.getIpoInfo(stockCode)
            .subscribe(object : ApiSubscriber<IpoInfoBean>(context) {
                // The base handling runs first; the view then gets the message, or an empty string
                // when the error or its message is null.
                override fun onErrorHandled(e: Throwable?) {
                    super.onErrorHandled(e)
                    view?.onFetchIPODetailError(e?.message.orEmpty())
                }

                override fun onNext(t: IpoInfoBean?) {
                    if (t != null) {
                        view?.onFetchIPODetailSuccess(t)
                    } else {
                        view?.onFetchIPODetailError("")
                    }

                }

            })
        addSubscription(subscription)
    }

    /**
     *  拉取意向申报数据
     */
    fun loadIntentionList(context: Context, loadPage: Int, pageSize: Int) {
        val subscription = mIpoModel.getIntentionIpoList(loadPage, pageSize)
            .subscribe(object : ApiSubscriber<List<IntentionIpoInfoApiBean.DataBean>>(context, true) {
                // Errors here only end the view's refresh; no message is passed on.
                override fun onErrorHandled(e: Throwable?) {
                    view?.onRefreshComplete()
                }

                override fun onNext(t: List<IntentionIpoInfoApiBean.DataBean>?) {
                    // A null list is delivered as an empty one, so the view never receives null.
                    view?.onIntentionIpoList(t ?: ArrayList())
                }

            })
        addSubscription(subscription)
    }

    /**
     *  拉取IPO列表数据
     */
    fun loadIpoList(context: Context, loadPage: Int, pageSize: Int) {
        val subscription = mIpoModel.getIpoList(loadPage, pageSize).subscribe(object :
            ApiSubscriber<List<IpoInfoBean>>(context, true) {
            override fun onErrorHandled(e: Throwable?) {
                view?.onRefreshComplete()
            }

            override fun onNext(t: List<IpoInfoBean>?) {
                if (loadPage == 1) {
                    view?.onIpoListLoadMore(t ?: ArrayList())
                } else {
                    // On later pages an empty non-null list only hides progress, while a null list
                    // still reaches onIpoListLoaded as an empty list.
                    if (t != null && t.isEmpty()) {
                        view?.hideProgress()
                    } else {
                        view?.onIpoListLoaded(t ?: ArrayList())
                    }
                }
            }
        })

        addSubscription(subscription)
    }

    fun loadTip(context: Context) {
        val subscription = mTipModel
            .getTipMessage("6")
            .subscribe(object : WaitingSubscriber<TipBean>(context, true) {
                // A failed tip fetch reports onLoadError rather than showing the empty view.
                override fun onErrorHandled(e: Throwable?) {
                    view?.onLoadError()
                }

                override fun onNext(t: TipBean?) {
                    // No tip, or a tip with an empty message, shows the empty view instead of a
                    // blank tip.
                    if (t == null || TextUtils.isEmpty(t.message)) {
                        view?.showEmptyView()
                    } else {
                        view?.showTip(t)
                    }
                }
            })
        addSubscription(subscription)
    }
}
