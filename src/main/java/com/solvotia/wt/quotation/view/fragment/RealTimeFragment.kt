/*
 * Shows a news list that loads itself, supports pull to refresh and loads more at the end of the
 * list, with each tap opening InformationDetailActivity for the tapped item. RealTimePresenter
 * supplies data through the NewsView callbacks: showNews replaces the list, showMoreNews appends
 * to it, and the error, empty and loading callbacks switch the page state or the adapter's
 * load-more footer. Views are found through a per-fragment cache that is cleared in onDestroyView.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.home.view.NewsView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.News
import com.solvotia.wt.quotation.presenter.RealTimePresenter
import com.solvotia.wt.quotation.view.activity.InformationDetailActivity
import com.solvotia.wt.quotation.view.adapter.NewsAdapter
import com.garrevio.common.ui.stateview.IStateView

class RealTimeFragment : BaseStateFragment<RealTimePresenter>(), NewsView {

    companion object {

        @JvmStatic
        fun newInstance(): RealTimeFragment = RealTimeFragment()
    }

    /**
     * Created on first use, so the same adapter is kept for the fragment's lifetime and survives
     * view recreation.
     */
    private val mAdapter: NewsAdapter by lazy { NewsAdapter() }

    override fun getLayoutResource(): Int = R.layout.fragment_real_time

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun isPageTrackEnabled() = true

    override fun isRefreshEnable(): Boolean = true

    override fun isAutoLoadData(): Boolean = true

    /**
     * Assumes the fragment is attached, because context!! throws otherwise.
     */
    override fun onLoadData() {
        super.onLoadData()
        presenter?.loadNews(context!!)
    }

    override fun initLayout(content: View?) {
        super.initLayout(content)
        initRecycler()
    }

    private fun initRecycler() {
        (findViewCached(R.id.rvNews) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (findViewCached(R.id.rvNews) as RecyclerView).adapter = mAdapter
        // The position indexes the adapter's current data, so it stays valid only while that list
        // is not swapped between layout and click.
        mAdapter.setOnItemClickListener { _, _, position ->
            InformationDetailActivity.startActivity(activity, mAdapter.getData()[position].newsId, "7", getString(R.string.news_detail))
        }

        // The listener is tied to the RecyclerView so that scrolling near the end asks the
        // presenter for the next page.
        mAdapter.setOnLoadMoreListener(
            object : com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    presenter.loadMore(activity!!)
                }
            }, findViewCached(R.id.rvNews) as RecyclerView
        )
    }

    /**
     * Replaces all rows and shows the success state, so a refresh discards pages loaded earlier.
     */
    override fun showNews(news: List<News>) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.setNewData(news)
    }

    /**
     * Appends the page and closes the loading footer so that a later scroll can request the next
     * page.
     */
    override fun showMoreNews(news: List<News>) {
        mAdapter.addData(news)
        mAdapter.loadMoreComplete()
    }

    override fun showMoreError(error: Throwable?) {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * Marks load-more as finished, so the footer stops asking for more pages.
     */
    override fun showEmpty() {
        mAdapter.loadMoreEnd()
    }

    override fun showError(error: Throwable?) {
        mAdapter.loadMoreFail()
    }

    override fun hideLoading() {
        setState(IStateView.ViewState.EMPTY)
    }

    /**
     * Ids map to views from the current hierarchy; a missing view is stored as null and looked up
     * again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        val cachedView = viewCache!![viewId]
        if (cachedView != null) return cachedView
        val foundView = view?.findViewById<View?>(viewId)
        viewCache!![viewId] = foundView
        return foundView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
