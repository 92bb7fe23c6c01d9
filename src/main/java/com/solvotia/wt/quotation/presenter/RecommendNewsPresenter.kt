/*
 * Loads pages of recommended news from AdModel and sends them to a RecommendNewsView on the main
 * thread. Page 1 is treated as a fresh list and later pages as additions, and the subscription is
 * registered with the base presenter.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.home.view.RecommendNewsView
import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.solvotia.wt.main.model.AdModel
import com.garrevio.common.baseclass.BasePresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class RecommendNewsPresenter : BasePresenter<RecommendNewsView>() {

    private val mAdModel: AdModel by lazy {
        AdModel()
    }

    /**
     * 加载推荐新闻
     */
    fun loadRecommendNews(context: Context, page: Int, size: Int){
        val subscription: Subscription = mAdModel.getRecommendNewsList(page,size).observeOn(AndroidSchedulers.mainThread()).subscribe(object: ApiSubscriber<RecommendNewsListBean>(context,true){
            override fun onSuccess(t: RecommendNewsListBean) {
                // Page 1 with no items only hides the loading indicator, while a later empty page
                // calls showRecommendEmpty; non-empty data goes to showRecommendNews for page 1
                // and to showMoreRecommendNews otherwise.
                if (page == 1){
                    if (t.data.isEmpty()){
                        view?.hideLoading()
                    }else{
                        view?.showRecommendNews(t.data)
                    }
                }else{
                    if (t.data.isEmpty()){
                        view?.showRecommendEmpty()
                    }else{
                        view?.showMoreRecommendNews(t.data)
                    }

                }
            }
            override fun onErrorHandled(e: Throwable?) {
                super.onErrorHandled(e)
            }
        })

        addSubscription(subscription)
    }
}
