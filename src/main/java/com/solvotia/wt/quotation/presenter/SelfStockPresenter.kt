/*
 * Loads followed-stock panels for a PanelView from a SelfStockApi in one of four ways: fresh from
 * the network, from cache, by asset ids, or after syncing follow groups. Both the fresh and the
 * cached group loads pass the panels through saveSelfStocks, which sorts them with PanelSorter for
 * the group. They then show a summary, or only end the refresh when the list is empty. Each
 * subscription delivers on the main thread and is registered with addSubscription.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.panel2.PanelSorter
import com.solvotia.wt.data.api.SelfStockApi
import com.solvotia.wt.data.api.impl.SelfStockApiImpl
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.TimeUtils
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.JsonUtils
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SelfStockPresenter : BasePresenter<PanelView>() {

    /**
     * This stays null until the first loader runs. Each public loader creates it on demand, so any
     * of them may be called first, and later calls reuse the same instance.
     */
    private var stockRepo: SelfStockApi? = null

    fun fetchAndCacheSelfStocks(groupId: String?, context: Context?) {
        if (stockRepo == null) {
            stockRepo = SelfStockApiImpl()
        }
        // A null groupId is passed on unchanged to the repository and to TimeUtils.cacheKey.
        val subscription: Subscription = stockRepo!!.getGroupPanels(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<PanelBean>>(context, true) {
                override fun onFailure(t: Throwable) {
                    if (view != null) {
                        view!!.showEmpty()
                    }
                }

                override fun onSuccess(selfStocks: List<PanelBean>) {
                    // When the view has gone, the whole result is dropped, including the id
                    // caching and sorting below.
                    if (view == null) {
                        return
                    }
                    // Store the group's asset ids.
                    val assetIds = mutableListOf<String>()
                    // The ids are collected in response order before any sorting. For panels A, B
                    // and C, the JSON array of their three assetIds is stored under this group's
                    // cache key.
                    selfStocks.forEach { bean ->
                        assetIds.add(bean.assetId)
                    }
                    UserPrefs.putCommonString(TimeUtils.cacheKey(groupId), JsonUtils.toJson(assetIds))
                    // 缓存自选股板块数据
                    saveSelfStocks(groupId, selfStocks)

                    // For an empty group the refresh only ends. The summary is shown only for a
                    // non-empty list.
                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.onRefreshComplete()
                    } else {
                        view!!.showPanelsSummary(selfStocks)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun fetchSelfStocks(groupId: String?, context: Context?) {
        if (stockRepo == null) {
            stockRepo = SelfStockApiImpl()
        }
        // This follows the same flow as fetchAndCacheSelfStocks, but reads getCachedGroupPanels
        // and does not rewrite the stored asset id list.
        val subscription: Subscription = stockRepo!!.getCachedGroupPanels(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<PanelBean>>(context, true) {
                override fun onFailure(t: Throwable) {
                    view!!.onRefreshComplete()
                }

                override fun onSuccess(selfStocks: List<PanelBean>) {
                    if (view == null) {
                        return
                    }
                    // 缓存自选股板块数据
                    saveSelfStocks(groupId, selfStocks)

                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.onRefreshComplete()
                    } else {
                        view!!.showPanelsSummary(selfStocks)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun loadStocksByIds(assetIds: List<String>, context: Context?) {
        if (stockRepo == null) {
            stockRepo = SelfStockApiImpl()
        }
        // Panels are looked up for an explicit list of asset ids. A non-empty result is shown in
        // full with showPanels rather than as a summary.
        val subscription: Subscription = stockRepo!!.getPanelsByCodes(assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<PanelBean>>(context, true) {
                override fun onFailure(t: Throwable) {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(selfStocks: List<PanelBean>) {
                    if (view == null) {
                        return
                    }
                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.showLoading()
                    } else {
                        view!!.showPanels(selfStocks)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun syncSelfStocks(context: Context?) {
        if (stockRepo == null) {
            stockRepo = SelfStockApiImpl()
        }
        // Follow groups are synced through the repository. On success the loading state is
        // dismissed and a QuoteInfo with code 1002 is posted on the default EventBus.
        val subscription: Subscription = stockRepo!!.syncFollowGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<Any>(context, true) {
                    override fun onSuccess(any: Any) {
                        if (view == null) {
                            return
                        }
                        view!!.dismissLoading()
                        EventBus.getDefault().post(QuoteInfo(1002))
                    }

                    override fun onFailure(t: Throwable) {
                        if (view == null) {
                            return
                        }
                        view!!.showError()
                    }
                })
        addSubscription(subscription)
    }

    /**
     * This delegates entirely to PanelSorter.sortPanels with the group id and the list. Nothing
     * else is stored here.
     */
    fun saveSelfStocks(groupId: String?, list: List<PanelBean>?) {
        PanelSorter.sortPanels(groupId, list)
    }
}
