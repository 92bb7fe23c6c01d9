/*
 * Drives a home-screen view with five independent loads: the IPO list, a single IPO's detail, ads,
 * asset panels and a list of strings from today's listings. Each load subscribes to a model call
 * and maps empty or failed results onto a view state such as error, empty, retry or progress. Each
 * subscription is then registered through addSubscription. Both models are created lazily, so a
 * presenter that never loads ads never builds an AdModel.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.follow.MarketRepository
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.model.AdModel
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.mine.view.MineHomeView
import com.solvotia.wt.api.ApiSubscriber
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils

class FistPagePresenter : BasePresenter<MineHomeView>() {
    private val mAdModel by lazy { AdModel() }
    private val mFistPageModel by lazy { MarketRepository() }

    fun loadIpoList(context: Context) {
        val subscription = mFistPageModel.getIpoInfoList().subscribe(object : ApiSubscriber<ArrayList<IpoInfoBean>>(context, true) {
            override fun onErrorHandled(throwable: Throwable) {
                view?.showError()
            }

            override fun onSuccess(t: ArrayList<IpoInfoBean>) {
                // An empty list is treated like a failure, so the view shows its error state
                // rather than an empty list.
                if (!t.isEmpty()) {
                    view?.showIpoInfoList(t)
                } else {
                    view?.showError()
                }
            }
        })

        addSubscription(subscription)

    }

    fun loadIpoInfo(context: Context, stockCode: String) {
        addSubscription(mFistPageModel.getIpoDetail(stockCode).subscribe(object : ApiSubscriber<IpoInfoBean>(context) {
            override fun onErrorHandled(throwable: Throwable) {
                // Falls back to an empty string when the throwable carries no message, so
                // showMessage always gets a non-null String.
                view?.showMessage(throwable.message ?: "")
            }

            override fun onSuccess(t: IpoInfoBean) {
                view?.showIpoInfo(t)
            }
        }))
    }

    fun loadAds(context: Context?) {
        val subscription = mAdModel.getAd("1002").subscribe(object : WaitingSubscriber<List<Ad>>(context) {
            override fun onSuccess(ads: List<Ad>) {
                // The early return when no view is attached is what makes the later !!
                // dereferences hold.
                if (view == null) {
                    return
                }
                // An empty ad list ends in the same empty state as a failed request.
                if (CollectionUtils.isEmpty(ads)) {
                    view!!.showEmptyState()
                } else {
                    view!!.onAdPics(ads)
                }
            }

            // Overrides onError without calling super, so WaitingSubscriber's own error handling
            // does not run. Every failure ends in showEmptyState.
            override fun onError(e: Throwable?) {
                view?.showEmptyState()
            }
        })
        addSubscription(subscription)
    }

    fun loadPanels(context: Context, assetIds: ArrayList<String>) {
        val subscription = mFistPageModel.getPanelsByAssetIds(assetIds).subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
            override fun onSuccess(t: List<PanelBean>) {
                // An empty panel list asks the view to offer a retry. A failure only hides the
                // progress indicator.
                if (CollectionUtils.isEmpty(t)) {
                    view?.showRetry()
                } else {
                    view?.showPanels(t)
                }
            }

            override fun onErrorHandled(throwable: Throwable?) {
                view?.hideProgress()
            }
        })
        addSubscription(subscription)
    }

    fun loadRecentKeywords(context: Context) {
        val sub = mFistPageModel.getTodayGoPublicStocks()
                .subscribe(object : ApiSubscriber<ArrayList<String>>(context, false) {
            override fun onSuccess(t: ArrayList<String>) {
                // When the list is empty, the view gets showProgress instead of showStringList.
                // Errors are left to ApiSubscriber's default handling.
                if (t.size != 0){
                    view?.showStringList(t)
                }else{
                    view?.showProgress()
                }
            }
        })
        addSubscription(sub)
    }
}
