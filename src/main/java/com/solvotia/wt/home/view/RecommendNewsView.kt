/*
 * Callbacks for a paged recommended news list: first page, following pages, an empty state, and
 * hiding the loader.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.garrevio.common.baseclass.WaitingView

interface RecommendNewsView:WaitingView {
    open fun showRecommendNews(list: List<RecommendNewsListBean.DataBean>)
    open fun hideLoading()

    open fun showMoreRecommendNews(list: List<RecommendNewsListBean.DataBean>)

    open fun showRecommendEmpty()
}
