/*
 * View contract for RecommendNewsListBean.DataBean items, with separate show and append callbacks
 * alongside loading and error states.
 */
package com.solvotia.wt.mine.view

import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.garrevio.common.baseclass.WaitingView

interface NewsListView:WaitingView {
    fun showNewsLoading()

    fun showNews(news: List<RecommendNewsListBean.DataBean>)

    fun hideNewsLoading()

    fun showNewsError()

    fun appendNews(news: List<RecommendNewsListBean.DataBean>)
}
