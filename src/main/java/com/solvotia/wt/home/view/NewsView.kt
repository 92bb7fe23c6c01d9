/*
 * Callbacks for a paged news list: first page, further pages, empty state, an error for each, and
 * hiding the loader.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.bean.News
import com.garrevio.common.baseclass.WaitingView

interface NewsView: WaitingView {

    open fun showNews(list: List<News>)

    open fun showMoreNews(list: List<News>)

    /**
     * The throwable may be null.
     */
    open fun showMoreError(e: Throwable?)

    open fun showEmpty()

    open fun showError(e: Throwable?)

    open fun hideLoading()
}
