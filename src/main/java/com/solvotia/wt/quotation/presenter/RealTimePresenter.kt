/*
 * Loads the real-time news feed for a NewsView in pages, either as a refresh from the top or as a
 * continuation from the last loaded item. Each page goes through updateDateTitles before display,
 * which sets date headings and flags the last item of each day. The fields lastNewsId, lastDate
 * and lastNews carry paging and grouping state from one page to the next, and a refresh clears the
 * grouping state. firstLoad is sent with every request and is cleared after the first successful
 * reply.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.data.api.NewsApi
import com.solvotia.wt.data.api.impl.NewsApiImpl
import com.solvotia.wt.home.view.NewsView
import com.solvotia.wt.main.bean.News
import com.solvotia.wt.main.util.ResourceUtil
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.Date

class RealTimePresenter : BasePresenter<NewsView>() {
    /**
     * Paging cursor: the newsId of the last item of the most recent non-empty page, used by
     * loadMore.
     */
    private var lastNewsId: String? = null
    /**
     * Date and item last handled by updateDateTitles; they persist across pages so that a page
     * continuing the same day gets no repeated heading.
     */
    private var lastDate: Date? = null
    private var lastNews: News? = null
    private val mRealTimeNewsRepo: NewsApi by lazy {
        NewsApiImpl()
    }

    /**
     * 为新闻设置日期分组标题，并标记前一天的最后一条
     */
    private fun updateDateTitles(data: List<News>, isRefresh: Boolean) {
        // A refresh starts grouping over, so the first item of the new list is treated as the
        // start of a day.
        if (isRefresh) {
            lastDate = null
            lastNews = null
        }

        for (news in data) {
            var curDate = Date(NumberUtils.parseLong(news.date))
            val today = Date()
            val yesterday = DateUtils.getYesterday()
            // Cleared first; a later item starting a new day sets it back to true on this item
            // through lastNews.
            news.isCurrentDayLast = false
            // Today's items get a heading only when first in the list, and they never flag the
            // previous item. Example: today 10:00, today 09:00, yesterday 23:00 gives the first a
            // today heading and the third a yesterday heading, and flags the 09:00 item as its
            // day's last.
            if (DateUtils.isSameDay(today, curDate)) {
                if (lastDate == null) {
                    news.setDateTitle(DateUtils.formatDefault(curDate, "yyyy.MM.dd") + " " + ResourceUtil.getString(R.string.today))
                }
            } else if (DateUtils.isSameDay(yesterday, curDate) && (lastDate == null || !DateUtils.isSameDay(yesterday, lastDate))) {
                news.setDateTitle(DateUtils.formatDefault(curDate, "yyyy.MM.dd") + " " + ResourceUtil.getString(R.string.yesterday))
                lastNews?.isCurrentDayLast = true
            } else if (lastDate == null || !DateUtils.isSameDay(lastDate, curDate)) {
                news.setDateTitle(DateUtils.formatDefault(curDate, "yyyy.MM.dd"))
                lastNews?.isCurrentDayLast = true
            }

            lastDate = curDate
            lastNews = news
        }
    }

    fun loadMore(context: Context) {
        // Continues from lastNewsId; before any page has loaded this is null and so acts as a
        // refresh.
        loadNews(context, lastNewsId, 30)
    }

    fun loadNews(context: Context, newsId: String? = null, limit: Int = 30) {
        // An empty or null newsId means a load from the top, which sets the refresh behaviour for
        // both success and error paths.
        val isRefresh = TextUtils.isEmpty(newsId)
        val sub: Subscription = mRealTimeNewsRepo.getNewsList("7", newsId, limit, firstLoad).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseApiCallback<List<News>>(context) {
            override fun onErrorHandled(e: Throwable?) {
                super.onErrorHandled(e)
                if (view == null) {
                    return
                }
                if (isRefresh) {
                    view?.showMoreError(e)
                    view?.resetRefreshStatus()
                } else {
                    view?.showError(e)
                }
            }

            override fun onSuccess(t: List<News>?) {
                if (view == null) {
                    return
                }
                // An empty reply on a refresh only stops the loading and refresh indicators; on a
                // later page it shows the empty state, and the cursor stays unchanged.
                if (t == null || t.isEmpty()) {
                    if (isRefresh) {
                        view?.hideLoading()
                        view?.resetRefreshStatus()
                    } else {
                        view?.showEmpty()
                    }
                } else {
                    updateDateTitles(t, isRefresh)

                    if (isRefresh) {
                        view?.showNews(t)
                        view?.resetRefreshStatus()
                    } else {
                        view?.showMoreNews(t)
                    }

                    lastNewsId = t[t.size - 1].newsId
                }

                // Set after any successful reply, empty or not, but not after an error.
                firstLoad = false
            }
        })
        addSubscription(sub)
    }

    private var firstLoad = true
}
