/*
 * Shows a paged list of recommended news items in a RecyclerView and opens a tapped item in
 * AdvancedWebActivity. initLayout sets up the list and calls onLoadData, which resets page to 1
 * and asks the presenter for the first page. The presenter answers through showRecommendNews,
 * which replaces the data, or showMoreRecommendNews, which appends it. Scrolling to the end and
 * any EventConstants event both request the page held in page, which the two show methods advance
 * only after a full page.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.home.view.RecommendNewsView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.view.activity.AdvancedWebActivity
import com.solvotia.wt.mine.view.RefreshView
import com.solvotia.wt.quotation.presenter.RecommendNewsPresenter
import com.solvotia.wt.quotation.view.adapter.RecommendNewsAdapter
import com.garrevio.common.ui.stateview.IStateView
import kotlinx.android.synthetic.main.fragment_recommend_news.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendNewsFragment : BaseStateFragment<RecommendNewsPresenter>(), RecommendNewsView {

    /**
     * Next page number to request; it starts at 1 and grows only when a full page arrives.
     */
    private var page = 1
    private val pageSize = 20

    private val mAdapter: RecommendNewsAdapter by lazy {
        RecommendNewsAdapter()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_recommend_news
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.transparent
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        setupRecyclerView()
        onLoadData()
    }

    private fun setupRecyclerView() {
        rvRecommendNews.layoutManager = LinearLayoutManager(activity)
        rvRecommendNews.adapter = getAdapter()
        rvRecommendNews.addItemDecoration(DividerBuilder().apply {
            setDividerColor(R.color.ui_divider_assist)
            setInsetStart(0f)
        }.build())
        getAdapter().setOnItemClickListener { _, _, position ->
            val item = getAdapter().getData()[position] as RecommendNewsListBean.DataBean
            AdvancedWebActivity.startActivity(activity, requireContext().getString(R.string.recommend_detail), item.origLink, item.title, item.coverUrl)
        }
        getAdapter().setOnLoadMoreListener({
            // After a full first page, page is already 2 here, so this fetches the next unloaded
            // page.
            presenter.loadRecommendNews(context!!, page, pageSize)
        }, rvRecommendNews)
    }

    override fun showRecommendNews(list: List<RecommendNewsListBean.DataBean>) {
        setState(IStateView.ViewState.SUCCESS)
        getAdapter().setNewData(list)
        // Exactly pageSize items means more may exist: 20 items moves page from 1 to 2, while 13
        // items ends load-more so this listener stops firing.
        if (list.size == pageSize) {
            page += 1
        } else {
            getAdapter().loadMoreEnd()
        }
        // Only the first-page path notifies the refresh listener, if one was set.
        listener?.onRefreshed()
    }

    override fun showMoreRecommendNews(list: List<RecommendNewsListBean.DataBean>) {
        getAdapter().addData(list)
        if (list.size == pageSize) {
            page += 1
        } else {
            getAdapter().loadMoreEnd()
        }
    }

    /**
     * Ends paging without clearing items already shown.
     */
    override fun showRecommendEmpty() {
        getAdapter().loadMoreEnd()
    }

    override fun hideLoading() {
        setState(IStateView.ViewState.EMPTY)
    }

    private fun getAdapter(): RecommendNewsAdapter {
        return mAdapter
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skinEvent: EventConstants) {
        // Reloads at the current page value, not page 1.
        presenter?.loadRecommendNews(context!!, page, pageSize)
    }

    override fun isPageTrackEnabled(): Boolean {
        return true
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.apply {
            // Resetting before the call makes a reload start from the first page, whose result
            // showRecommendNews uses to replace the list.
            page = 1
            loadRecommendNews(context!!, page, pageSize)
        }
    }

    fun enableLoadMore() {
        // Re-enabling and completing the pending load undoes an earlier loadMoreEnd, so scrolling
        // can trigger loads again.
        getAdapter().setEnableLoadMore(true)
        getAdapter().loadMoreComplete()
    }

    private var listener: RefreshView? = null
    fun setListener(refreshView: RefreshView?) {
        listener = refreshView
    }

    companion object {

        @JvmStatic
        fun newInstance(): RecommendNewsFragment {
            return RecommendNewsFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
