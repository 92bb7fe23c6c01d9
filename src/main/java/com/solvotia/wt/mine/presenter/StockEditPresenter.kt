/*
 * Edits self-selected stock groups for a PanelView. It creates groups, adds and moves stocks,
 * changes group and asset bindings, and loads a group's panels. Each method starts a call on
 * SecurityApiClient or on the lazily built SelfStockApi and observes it on the Android main
 * thread. Results go to the view, to the default EventBus as QuoteInfo events, or to both.
 * loadGroupAssets also caches the group's asset ids in UserPrefs and runs PanelSorter before
 * showing the panels.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.FollowGroupLoader
import com.solvotia.wt.main.bean.FollowGroup
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.mine.view.PanelView
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.panel2.PanelSorter
import com.solvotia.wt.data.api.SelfStockApi
import com.solvotia.wt.data.api.impl.SelfStockApiImpl
import com.garrevio.common.PrefKeys
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.JsonUtils
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class StockEditPresenter : BasePresenter<PanelView>() {

    /**
     * Both collaborators are built on first use. A presenter that never loads panels or creates
     * groups never constructs them.
     */
    private val mSelfStockRepo: SelfStockApi by lazy { SelfStockApiImpl() }
    private val mModel: FollowGroupLoader by lazy { FollowGroupLoader() }

    /**
     * 创建分组
     */
    fun createGroup(context: Context, groupName: String) {
        addSubscription(SecurityApiClient.getInstance()
            .addSelfGroup(groupName)
            .flatMap { mModel.loadFollowGroups() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<FollowGroup>>(context) {
                override fun onSuccess(t: List<FollowGroup>?) {
                    view?.showPanelEmpty()
                }
            })
        )
    }

    /**
     * 删除股票
     */
    fun removeGroupStocks(context: Context, groupIds: List<String>, assetIds: List<String>) {
        // No view callback is made here. The shared subscriber class below only posts an EventBus
        // event on success.
        addSubscription(
            SecurityApiClient.getInstance()
                .bindGroupsAndAssets(groupIds, assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupAssetsChangedSubscriber(context, context))
        )
    }

    /**
     * The first constructor parameter is not used. Only waitingContex is passed to
     * WaitingSubscriber.
     */
    private class GroupAssetsChangedSubscriber(context: Context?, waitingContex: Context?
    ) : WaitingSubscriber<Any?>(waitingContex) {
        public override fun onSuccess(o: Any?) {
            // Posts QuoteInfo(1002) on the default EventBus, so listeners there, not the view,
            // learn of the change.
            EventBus.getDefault().post(QuoteInfo(1002))
        }

        /**
         * This override adds nothing beyond WaitingSubscriber's own error handling.
         */
        public override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    /**
     * 添加股票
     */
    fun addGroupAssets(context: Context, groupIds: String, assetIds: List<String>) {
        // groupIds is a single string here, passed as the first argument to addGroupAssets.
        addSubscription(SecurityApiClient.getInstance()
            .addGroupAssets(groupIds, assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<Any?>(context) {
                override fun onSuccess(o: Any?) {
                    view?.showPanelError()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        )
    }

    /**
     * 移动股票
     */
    fun addGroupStocks(context: Context, groupIds: String, assetIds: List<String>) {
        addSubscription(SecurityApiClient.getInstance()
            .addStocksToGroup(assetIds, groupIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<Any?>(context) {
                override fun onSuccess(o: Any?) {
                    // The call goes to addStocksToGroup (a move) even though the method is named
                    // addGroupStocks.
                    view?.showPanelError()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        )
    }

    /**
     * 获取当前分组的数据
     */
    fun loadGroupAssets(context: Context, groupId: String) {
        addSubscription(mSelfStockRepo.getGroupPanels(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<PanelBean>>(context, true) {
                // Collects each panel's assetId in the order getGroupPanels returned. The list is
                // saved as JSON under the group's preference key before PanelSorter runs. For
                // example, panels for assets A and B are stored as ["A","B"].
                override fun onSuccess(t: List<PanelBean>) {
                    val assets: MutableList<String> = ArrayList<String>()
                    val iterator = t.iterator()
                    while (iterator.hasNext()) {
                        val panelBean = iterator.next()
                        assets.add(panelBean.assetId)
                    }
                    UserPrefs.putCommonString(PrefKeys.groupAssetsKey(groupId), JsonUtils.toJson(assets))
                    PanelSorter.sortPanelsWithOptions(groupId, t, false)
                    view?.showPanelList(t)
                }

                // On error only the loading indicator is hidden. The cached asset ids and the
                // panel list shown earlier are left as they were.
                override fun onErrorHandled(e: Throwable?) {
                    view?.hidePanelLoading()
                }
            })
        )
    }

    /**
     * 股票 移动
     */
    fun changeAssetGroup(context: Context, assetIds: List<String>, groupId: String, type: Int) {
        // This makes the same addStocksToGroup call as addGroupStocks, with assetIds first and the
        // group id second.
        addSubscription(SecurityApiClient.getInstance()
            .addStocksToGroup(assetIds, groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<Any>(context) {
                // type is passed straight to setPanelCount on success and to setPanelPosition on
                // failure. Only type 4 also posts QuoteInfo(1005) with the group id converted by
                // toInt, which throws NumberFormatException for a non-numeric id.
                override fun onSuccess(o: Any?) {
                    if (type == 4) {
                        EventBus.getDefault()
                            .post(QuoteInfo(1005, groupId.toInt()))
                    }
                    view?.setPanelCount(type)
                }

                override fun onErrorHandled(e: Throwable?) {
                    view?.setPanelPosition(type)
                }
            })
        )
    }
}
