/*
 * View contract for an IPO list screen that takes loaded and appended IPO lists, refresh and error
 * states, a tip, intention IPO entries and an empty view.
 */
package com.solvotia.wt.ipo.view

import com.solvotia.wt.ipo.model.bean.IntentionIpoInfoApiBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.main.bean.TipBean
import com.garrevio.common.baseclass.WaitingView

interface IpoListView : WaitingView {

    fun onIpoListLoaded(list: List<IpoInfoBean>)

    fun onIpoListLoadMore(list: List<IpoInfoBean>)

    fun hideProgress()

    fun onRefreshComplete()

    fun onLoadError()

    fun showTip(tip: TipBean)

    /**
     * These two detail callbacks share their signatures with IpoDetailView's.
     */
    fun onFetchIPODetailSuccess(ipoInfo: IpoInfoBean)

    fun onFetchIPODetailError(message: String)

    fun onIntentionIpoList(list: List<IntentionIpoInfoApiBean.DataBean>)

    fun showEmptyView()
}
