/*
 * Shows a paged list of IPO news in a RecyclerView and pages through the presenter's loadNews,
 * always with the same category string and a page size of 20. initLayout wires the adapter and its
 * load-more and click listeners, then calls onLoadData, which resets pageIndex to 1 for the first
 * request. The presenter answers through the NewsListView callbacks: showNews replaces the list
 * and notifies the optional RefreshView, while appendNews adds the next page. Both advance
 * pageIndex only when a full page came back; otherwise they end load-more. Tapping an item opens
 * AdvancedWebActivity with that item's link, title and cover.
 */
package com.solvotia.wt.mine.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.view.adapter.ImportantNewsAdapter
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.solvotia.wt.main.view.activity.AdvancedWebActivity
import com.solvotia.wt.mine.presenter.IpoFirstNewsPresenter
import com.solvotia.wt.mine.view.NewsListView
import com.solvotia.wt.mine.view.RefreshView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrevio.common.ui.stateview.IStateView

class IpoFirstNewsFragment : BaseStateFragment<IpoFirstNewsPresenter>(), NewsListView {

    // 新闻页索引
    private var pageIndex = 1
    // 新闻页容量
    private val pageSize = 20
    // 新闻适配器
    private val ipoNewsAdapter: ImportantNewsAdapter by lazy { ImportantNewsAdapter() }
    // 刷新监听器
    private var listener: RefreshView? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_ipo_first_news_layout
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.transparent
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        requireView().findViewById<RecyclerView>(R.id.ipo_first_news_rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.ipo_first_news_rv).adapter = ipoNewsAdapter
        // Load-more asks for the page held in pageIndex. The last showNews or appendNews already
        // advanced that counter, so after a full first page of 20 items this requests page 2.
        ipoNewsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter.loadNews(context!!, pageIndex, pageSize, "IPO早知道")
            }
        }, requireView().findViewById(R.id.ipo_first_news_rv))
        // The cast holds because this fragment only fills the adapter with DataBean lists, from
        // showNews and appendNews.
        ipoNewsAdapter.setOnItemClickListener { _, _, position ->
            val itemBean = ipoNewsAdapter.getData()[position] as RecommendNewsListBean.DataBean
            AdvancedWebActivity.startActivity(activity,
                "详情", itemBean.origLink,
                itemBean.title, itemBean.coverUrl)
        }
        onLoadData()
    }

    fun setListener(listener: RefreshView?) {
        this.listener = listener
    }

    override fun onLoadData() {
        super.onLoadData()
        // When presenter is null nothing is requested and pageIndex keeps its old value.
        presenter?.let {
            pageIndex = 1
            it.loadNews(context!!, pageIndex, pageSize, "IPO早知道")
        }
    }

    override fun appendNews(list: List<RecommendNewsListBean.DataBean>) {
        setState(IStateView.ViewState.SUCCESS)
        ipoNewsAdapter.addData(list)
        // A page exactly pageSize long means more may follow. For example, 20 items moves
        // pageIndex on, while 13 items tells the adapter that no further pages exist.
        if (list.size == pageSize) {
            pageIndex++
        } else {
            ipoNewsAdapter.loadMoreEnd()
        }
    }

    override fun showNewsError() {
        ipoNewsAdapter.loadMoreEnd()
    }

    /**
     * Turns load-more back on and clears the loading footer, so paging can resume after
     * loadMoreEnd switched it off.
     */
    fun refreshNews() {
        ipoNewsAdapter.setEnableLoadMore(true)
        ipoNewsAdapter.loadMoreComplete()
    }

    override fun showNewsLoading() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun hideNewsLoading() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun showNews(list: List<RecommendNewsListBean.DataBean>) {
        setState(IStateView.ViewState.SUCCESS)
        ipoNewsAdapter.setNewData(list)
        if (list.size == pageSize) {
            pageIndex++
        } else {
            ipoNewsAdapter.loadMoreEnd()
        }
        // Only a full replace of the list notifies the listener; appended pages do not.
        listener?.onRefreshed()
    }

    companion object {
        @JvmStatic
        fun newInstance(): IpoFirstNewsFragment {
            return IpoFirstNewsFragment()
        }
    }
}
