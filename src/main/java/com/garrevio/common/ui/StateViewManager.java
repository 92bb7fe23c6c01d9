/*
 * Builds a page's root view around a StateView whose data, empty, error and loading views and
 * reload action are delegated to the IStateView callback, wrapping it in a SmartRefreshLayout when
 * the PageConfig enables refresh. createRootView must run before getDataViewId, setState or
 * applyState, because those read the StateView it creates. Pull-to-refresh and the StateView's
 * reload both call the callback's onLoadData, and each state change ends any running refresh and
 * turns pulling on or off to match the state.
 */
package com.garrevio.common.ui;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.garrevio.common.R;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.ui.stateview.StateView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class StateViewManager {

    private Context context;
    private IStateView viewCallback;
    /**
     * Stays null when refresh is disabled, so the refresh calls below are skipped.
     */
    private SmartRefreshLayout refreshLayout;
    private PageConfig config;
    /**
     * Null until createRootView runs.
     */
    private StateView stateView;

    public StateViewManager(Context context, IStateView viewCallback, PageConfig config) {
        this.context = context;
        this.viewCallback = viewCallback;
        this.config = config;

    }


    // Resolves the generic type argument at the given index of the class's superclass.
    public Class getTypeArgument(Class cls, int index) {
        Type superClass = cls.getGenericSuperclass();
        // The cast requires cls's direct superclass to be parameterized; for Foo extends Base<A,
        // B>, index 1 gives B.
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[index];
        return (Class) type;
    }

    public int getDataViewId() {
        // Returns -1 when the callback supplied no data view.
        if (stateView.dataView != null) {
            return stateView.dataView.getId();
        }
        return -1;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    public View createRootView() {
        stateView = new StateView(context) {
            @Override
            public View getDataView() {
                return viewCallback.getDataView();
            }

            @Override
            public View getEmptyView() {
                return viewCallback.getEmptyView();
            }

            @Override
            public View getErrorView() {
                return viewCallback.getErrorView();
            }

            @Override
            public View getLoadingView() {
                return viewCallback.getLoadingView();
            }

            @Override
            public void onLoadData() {
                viewCallback.onLoadData();
            }
        };

        int bg = config.getRootViewBackgroundColorResId();
        if (config.isRefreshEnable()) {
            // The StateView becomes a child of this layout, so the returned root is the refresh
            // layout, not the StateView.
            refreshLayout = (SmartRefreshLayout) View.inflate(context, R.layout.skin_smartrefreshlayout, null);
            refreshLayout.addView(stateView);
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    viewCallback.onLoadData();
                }
            });
            // In this branch the condition holds, so the refresh layout takes the configured
            // background.
            refreshLayout.setBackgroundResource(config.isRefreshEnable() ? bg : android.R.color.transparent);
            // The config is tagged on whichever view is returned as the root.
            refreshLayout.setTag(config);
            return refreshLayout;
        }
        // With skin changing supported, the StateView stays transparent; otherwise it takes the
        // configured background.
        stateView.setBackgroundResource(config.supportChangeSkin() ? android.R.color.transparent : bg);
        stateView.setTag(config);
        return stateView;
    }

    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void setState(IStateView.ViewState viewState) {
        // Routes through applyState with immediate set to false.
        applyState(viewState, Boolean.FALSE);
    }

    public void applyState(IStateView.ViewState viewState, Boolean immediate) {
        if (refreshLayout != null) {
            // Every state change ends a pending pull-to-refresh, so the refresh indicator does not
            // linger once a result is shown.
            refreshLayout.finishRefresh();
            switch (viewState) {
                // LOADING falls through to EXTRA, so both disable pulling, while ERROR, EMPTY and
                // SUCCESS re-enable it.
                case LOADING:
                    // 加载时禁用下拉刷新
                case EXTRA:
                    refreshLayout.setEnabled(false);
                    break;
                default:
                    refreshLayout.setEnabled(true);
            }
        }
        stateView.showState(viewState, immediate);

    }
}
