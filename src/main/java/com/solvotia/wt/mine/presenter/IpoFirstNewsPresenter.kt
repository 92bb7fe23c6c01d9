package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.follow.MarketRepository
import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.solvotia.wt.mine.view.NewsListView
import com.solvotia.wt.api.ApiSubscriber
import com.garrevio.common.baseclass.BasePresenter

class IpoFirstNewsPresenter : BasePresenter<NewsListView>() {
    private val mFistPageModel by lazy { MarketRepository() }

    /**
     * Page 1 and later pages take different view paths; pass 1 only for the first page.
     */
    fun loadNews(context: Context, page: Int, pageSize: Int, author: String) {
        val sub = mFistPageModel.getRecommendNews(page, pageSize, author)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<RecommendNewsListBean>(context, false) {
                override fun onSuccess(t: RecommendNewsListBean) {
                    if (page == 1) {
                        // On the first page, an empty result only hides the loading state, while
                        // data is passed to showNews.
                        if (t.data.isEmpty()) {
                            view?.hideNewsLoading()
                        } else {
                            view?.showNews(t.data)

                        }
                    } else {
                        // On later pages, an empty result is reported as an error, and data goes
                        // to appendNews.
                        if (t.data.isEmpty()) {
                            view?.showNewsError()
                        } else {
                            view?.appendNews(t.data)

                        }
                    }
                }

                override fun onError(t: Throwable?) {
                    // After the default error handling, the loading state is shown on failure.
                    super.onError(t)
                    view?.showNewsLoading()
                }
            })
        addSubscription(sub)
    }
}
