/*
 * Loads the data for a home screen of followed stocks and pushes each result to a HomeView: a
 * dialog ad, an IPO count, system notices, the MarketType.HK index panels, follow groups and the
 * panels of one group. Each loader subscribes to an Rx stream from a repository or network client
 * and moves delivery to the Android main thread. Each loader except loadAd then registers its
 * subscription with addSubscription from BasePresenter. Every callback reaches the view through
 * view?, so a result that arrives after the view has gone is dropped. The only state kept between
 * calls is the followGroups list, which loadFollowGroups refills and then shows.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.barite.net.BariteService
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.FollowGroupLoader
import com.solvotia.wt.data.api.SelfStockApi
import com.solvotia.wt.data.api.impl.SelfStockApiImpl
import com.solvotia.wt.home.view.HomeView
import com.solvotia.wt.ipo.model.bean.IpoCountBean
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.SystemNoticeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.util.AdManager
import com.solvotia.wt.ipo.repo.IpoCountModel
import com.solvotia.wt.quotation.net.QuotationClient
import com.solvotia.wt.quotation.net.QuotationRequest
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.LogUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class SelfPresenter : BasePresenter<HomeView>() {

    /**
     * These repositories are created lazily on first use, then reused for every later call from
     * this presenter.
     */
    private val mGroupModel: FollowGroupLoader by lazy { FollowGroupLoader() }
    private val mIpoCountModel: IpoCountModel by lazy { IpoCountModel() }
    private val mSelfStockRepo: SelfStockApi by lazy { SelfStockApiImpl() }
    /**
     * Holds the last non-null group list. It is cleared and refilled only on a successful load, so
     * a failed or null load keeps the earlier groups for onFinish.
     */
    private val followGroups = mutableListOf<FollowGroup>()

    fun loadAd() {
        // When AdManager has no dialog ad, nothing is subscribed and the view is not touched.
        val ad = AdManager.getDialogAd() ?: return
        // Observable.just wraps the ad so it reaches a ReportingSubscriber on the main thread. The
        // ad shown is the captured value, which is the same object that just emits.
        Observable.just(ad).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<Ad>() {

                    override fun onError(t: Throwable?) {
                        LogUtils.error(t?.message)
                    }

                    override fun onSuccess(t: Ad) {
                        view?.showAd(ad)
                    }
                })
    }

    fun loadIpoCount(context: Context) {
        val subscription: Subscription = getIpoCountModel().ipoCount
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoCountBean>(context, true) {
                    override fun onSuccess(bean: IpoCountBean?) {
                        view?.showIpoCount(bean)
                    }

                    override fun onFailure(t: Throwable?) {
                        view?.showSystemNoticesEmpty()
                    }
                })
        addSubscription(subscription)
    }

    fun loadSystemNotices(context: Context) {
        val subscription: Subscription = BariteService.getInstance().fetchSystemNotices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<List<SystemNoticeBean>>(context) {
                    override fun onSuccess(list: List<SystemNoticeBean>?) {
                        // A null notice list is ignored, and the view keeps what it showed before.
                        if (list != null) {
                            view?.showSystemNotices(list)
                        }
                    }
                })
        addSubscription(subscription)
    }

    fun loadIndexPanels() {
        // ExtractIndexes is applied after observeOn, so the mapping from MarketIndexBean to a list
        // also runs on the main thread.
        val subscription: Subscription = QuotationClient.getInstance().fetchMarketIndex(MarketType.HK)
            .observeOn(AndroidSchedulers.mainThread())
            .map(ExtractIndexes)
            .subscribe(object : QuotationRequest<List<IndexBean>>() {
                override fun onSuccess(value: List<IndexBean>?) {
                    if (value == null) {
                        return
                    }
                    view?.onFetchIndexPanelBeanSuccess(value)
                }

                // This override only delegates, so errors get QuotationRequest's default handling.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
        addSubscription(subscription)
    }

    fun loadFollowGroups(context: Context) {
        val subscription: Subscription = getGroupModel().loadFollowGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<List<FollowGroup>>(context, true) {
                    override fun onSuccess(list: List<FollowGroup>?) {
                        if (list != null) {
                            // The cached groups are replaced as a whole, so groups from earlier
                            // loads never pile up as duplicates.
                            followGroups.clear()
                            followGroups.addAll(list)
                        }
                    }

                    override fun onFailure(t: Throwable?) {
                        view?.showPanelsEmpty()
                    }

                    override fun onFinish() {
                        // The groups are shown only when the cache is non-empty. Because a failed
                        // load does not clear the cache, groups from an earlier successful load
                        // can be shown again.
                        if (!CollectionUtils.isEmpty(followGroups)) {
                            view?.showFollowGroups(followGroups)
                        }
                    }
                })
        addSubscription(subscription)
    }

    fun loadGroupPanels(context: Context, groupId: String) {
        // The panels of groupId come from the self-stock repository. A null list leaves the view
        // unchanged.
        val subscription: Subscription = getSelfStockRepo().getGroupPanels(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<List<PanelBean>>(context, true) {
                    override fun onSuccess(list: List<PanelBean>?) {
                        if (list != null) {
                            view?.showPanels(list)
                        }
                    }
                })
        addSubscription(subscription)
    }

    fun deleteGroup(context: Context, id: String) {
        val subscription: Subscription = BariteService.getInstance().fetchBaseResponse(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<Any>(context) {
                    override fun onSuccess(result: Any?) {
                        view?.showPanelsError()
                    }
                })
        addSubscription(subscription)
    }

    /**
     * These private getters return the lazy fields, so the first call to one of them creates its
     * repository.
     */
    private fun getGroupModel(): FollowGroupLoader {
        return mGroupModel
    }

    private fun getSelfStockRepo(): SelfStockApi {
        return mSelfStockRepo
    }

    private fun getIpoCountModel(): IpoCountModel {
        return mIpoCountModel
    }

    // Falls back to an empty list when the response carries no indexes.
    private object ExtractIndexes : Func1<MarketIndexBean, List<IndexBean>> {
        /**
         * If the response holds three indexes in idxs, that same list is returned. If the response
         * or idxs is null, a new empty ArrayList is returned, so the subscriber never gets null
         * from this step.
         */
        override fun call(t: MarketIndexBean?): List<IndexBean> {
            return if (t != null && t.idxs != null) {
                t.idxs
            } else {
                arrayListOf<IndexBean>()
            }
        }
    }
}
