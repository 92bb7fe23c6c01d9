package com.solvotia.wt.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;
import com.garrevio.common.ui.stateview.IStateView;

import java.util.List;

/**
 * Fragment 基类 <br><br>
 */
public abstract class BaseSingleListFragment<T extends BasePresenter> extends BaseStateFragment<T>
        implements BaseQuickAdapter.RequestLoadMoreListener, ListDataView {

    /**
     * page is 1-based; onLoadData resets it to 1 and onLoadMoreRequested increments it before
     * loadNextPage reads it.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * Size of the last page received, first or appended. Starting at pageSize lets the first
     * load-more request go ahead before any data has arrived.
     */
    protected int loadedCount = 20;//当前页最后一次加载的数据量
    public RecyclerView recyclerView;
    public PageStateView pageStateView;
    private BaseQuickAdapter adapter;

    /**
     * Set on a load-more request and cleared by appendData or onLoadData. The onRefresh callbacks
     * use it to choose between appending and replacing.
     */
    public boolean loadingMore = false;


    /**
     * load failed event.
     */
    @Override
    public void onLoadFailed(Throwable t) {
        // The refresh indicator is stopped first, so it ends even if the adapter calls below
        // throw.
        getRefreshHelper().finishRefreshing();
        try {
            if (adapter != null) {
                // The error state, with its tap to retry, is shown only when nothing is listed yet.
                // A failed reload keeps rows that are already on screen.
                if (adapter.getData().isEmpty()) {
                    setState(IStateView.ViewState.ERROR);
                    // Passing null to setNewData leaves the adapter with no rows, so the state
                    // view set with setEmptyView is what shows.
                    adapter.setNewData(null);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * load success event.
     */
    @Override
    public void onLoadSuccess(List data) {
        getRefreshHelper().finishRefreshing();
        try {
            if (data != null) {
                // A null list leaves loadedCount unchanged rather than setting it to zero.
                loadedCount = data.size();
            }
            if (data == null || data.isEmpty()) {
                setState(IStateView.ViewState.EMPTY);
                if (adapter != null) {
                    adapter.setNewData(null);
                }
            } else {
                setState(IStateView.ViewState.SUCCESS);
                if (adapter != null) {
                    adapter.setNewData(data);
                    // A short first page means there is no more data, so loadMoreEnd marks
                    // load-more as finished. With pageSize 20, a page of 12 rows stops paging right
                    // away.
                    if (data.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * refresh failed event.
     */
    @Override
    public void onRefreshFailed(Throwable t) {
        // Both first loads and load-more pages report through these callbacks; the loadingMore
        // flag tells the two apart.
        if (isLoadingMore()) {
            onLoadMoreError(t);
        } else {
            dismissWaiting();
            onLoadFailed(t);
        }
    }

    @Override
    public void onRefreshSuccess(List data) {
        if (isLoadingMore()) {
            appendData(data);
        } else {
            dismissWaiting();
            onLoadSuccess(data);
        }
    }

    /**
     * page steps back to the last page received, so the next load-more request asks for the
     * failed page again. loadMoreComplete completes the current load-more request; loadingMore
     * is not cleared here, so it stays true until appendData or onLoadData runs.
     */
    public void onLoadMoreError(Throwable t) {
        page--;
        try {
            if (adapter != null) {
                adapter.loadMoreComplete();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void appendData(List data) {
        try {
            // Cleared before the adapter calls so a thrown exception cannot leave the fragment
            // stuck in load-more mode.
            loadingMore = false;
            if (data != null) {
                loadedCount = data.size();
            }
            if (adapter == null) {
            } else if (data == null || data.isEmpty()) {
                // An empty or null page ends paging. With a null page, loadedCount keeps its old
                // value.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(data);
                // A page shorter than pageSize is treated as the last one, so loadMoreEnd ends
                // paging. A full page leaves paging open with loadMoreComplete.
                if (data.size() < pageSize) {
                    adapter.setEnableLoadMore(true);
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * A list starts loading its first page as soon as its view is made.
     */
    @Override
    public boolean isAutoLoadData() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // The state view has no parent here; it is handed to the adapter with setEmptyView and
        // shown when the list is empty.
        pageStateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
        pageStateView.setBackgroundResource(getBackgroundColorRes());
        recyclerView = (RecyclerView) com.garrevio.common.utils.ViewUtils.findView(rootView, R.id.rv_single);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // createAdapter may return null. The guarded code below and in the callbacks skips the
        // adapter in that case, but onLoadMoreRequested does not check for null.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.setEmptyView(pageStateView);
            if (isLoadMoreEnabled()) {
                // Load-more is wired only when isLoadMoreEnabled returns true, so a subclass that
                // returns false never gets onLoadMoreRequested.
                adapter.setOnLoadMoreListener(this, recyclerView);
            }
        }
        if (isDividerEnabled()) {
            recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder()
                    .setDividerColor(supportChangeSkin() ? R.color.ui_divider_assist : R.color.light_divider_assist)
                    .setHideLastDivider(true)
                    .setInsetStart(isDividerFullWidth() ? 0f : 17f)
                    .build());
        }
        // One listener forwards all four click kinds to the overridable handle* methods, which do
        // nothing by default.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemLongClick(adapter, view, position);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildLongClick(adapter, view, position);
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // A fresh load starts again at page 1 and leaves load-more mode, so the next success
        // replaces rows instead of appending.
        page = 1;
        loadingMore = false;
    }

    @Override
    public void onLoadMoreRequested() {
        loadingMore = true;
        if (presenter == null) {
            // With no presenter there is nothing to fetch. loadMoreComplete closes the pending
            // request, but paging stays enabled.
            adapter.loadMoreComplete();
            return;
        }
        final int oldLoadedCount = loadedCount;
        // If the previous page came back short, there is no next page. For example, pageSize 20
        // and a last page of 15 rows ends paging without a request.
        if (pageSize > oldLoadedCount) {//上页的数据量已低于一页的数据量
            adapter.loadMoreEnd();
            return;
        }
        // Incremented before loadNextPage, which is expected to fetch the page number now stored
        // in page.
        page++;
        loadNextPage();
    }

    @Override
    public void setState(IStateView.ViewState state) {
        switch (state) {
            case LOADING:
                pageStateView.showLoading();
                // The LOADING state also starts a load. This is how the ERROR-state click listener
                // retries.
                onLoadData();
                break;
            case SUCCESS:
                pageStateView.hideLoading();
                // Only SUCCESS is passed to the base class; the other states are shown through
                // pageStateView alone.
                super.setState(state);
                break;
            case EMPTY:
                pageStateView.hideLoading();
                if (isLoadingAnimated()) {
                    pageStateView.setIcon(supportChangeSkin() ? R.drawable.no_message_z : R.drawable.no_message_z);
                } else {
                    pageStateView.setIcon(supportChangeSkin() ? R.drawable.no_message_z : R.drawable.no_message_z);
                }
                pageStateView.setText(getEmptyText());
                break;
            case ERROR:
                pageStateView.hideLoading();
                pageStateView.setIcon(supportChangeSkin() ? R.drawable.ic_no_network : R.drawable.ic_no_network_light);
                pageStateView.setText(R.string.no_network_click_refresh);//提示刷新
                // Tapping the error view moves to LOADING, which calls onLoadData again.
                pageStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(IStateView.ViewState.LOADING);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.ui_bg_window;
    }

    /**
     * May return null; the methods above then skip their adapter calls.
     */
    public abstract BaseQuickAdapter createAdapter();

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isDividerEnabled() {
        return true;
    }

    @Override
    public boolean isNestedScrollEnabled() {
        return false;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    protected boolean isDividerFullWidth() {
        return false;
    }

    /**
     * Item事件处理
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        //empty
    }

    /**
     * Item Long事件处理
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    protected void handleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        //empty
    }

    /**
     * Child事件处理
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    protected void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        //empty
    }

    /**
     * Child Long事件处理
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    protected void handleChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        //empty
    }

    /**
     * Called after page has been incremented; it must fetch that page and report back through
     * onRefreshSuccess or onRefreshFailed.
     */
    protected abstract void loadNextPage();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_single_list;
    }
}
