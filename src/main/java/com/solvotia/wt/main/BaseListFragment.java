/*
 * Builds a one-list page around a single RecyclerView whose adapter comes from the subclass's
 * createAdapter. initLayout inflates a PageStateView, sets it as the adapter's empty view and, by
 * default, adds a divider decoration. setState then drives that same view: LOADING shows the
 * spinner and calls onLoadData, EMPTY and ERROR swap the icon and text, and a tap in ERROR
 * re-enters LOADING so the load is retried. Only SUCCESS is passed on to the parent's setState.
 */
package com.solvotia.wt.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.stateview.IStateView;

public abstract class BaseListFragment<T extends BasePresenter> extends BaseStateFragment<T> {
    /**
     * Null until initLayout runs; the layout from getLayoutResource must contain rv_single for the
     * cast lookup to find it.
     */
    public RecyclerView recyclerView;
    private com.chad.library.adapter.base.BaseQuickAdapter adapter;
    public PageStateView stateView;

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Inflated with no parent so the adapter can place it when the list has no items.
        stateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
        stateView.setBackgroundResource(getBackgroundColorRes());
        recyclerView = (RecyclerView) com.garrevio.common.utils.ViewUtils.findView(rootView, R.id.rv_single);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // createAdapter is called once per initLayout; if it returns null the list has no adapter
        // and the state view is never attached.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // 设置空布局
        if (adapter != null) {
            adapter.setEmptyView(stateView);
        }

        if (isDividerEnabled()) {
            DividerItemDecoration.DividerBuilder builder = new DividerItemDecoration.DividerBuilder();
            // supportChangeSkin is false in the parent, so unless a subclass overrides it the
            // light divider colour is used.
            builder.setDividerColor(supportChangeSkin() ? R.color.ui_divider_assist : R.color.light_divider_assist);
            // Leaves the last row without a divider so the list does not end on a line.
            builder.setHideLastDivider(true);
            recyclerView.addItemDecoration(builder.build());
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_single_list;
    }

    @Override
    public boolean isNestedScrollEnabled() {
        // Returning false makes the parent's empty, error and loading views skip the
        // NestedScrollView wrapper and use a min height of 0.
        return false;
    }

    public boolean isListPage() {
        return true;
    }

    @Override
    public void setState(IStateView.ViewState viewState) {
        // Java matches case labels regardless of order, so the leading default only catches states
        // not listed below, and those do nothing.
        switch (viewState) {
            default:
                break;
            case SUCCESS:
                stateView.hideLoading();
                super.setState(viewState);
                break;
            case EMPTY:
                stateView.hideLoading();
                // Both branches and both sides of each ternary set the same icon, so the empty
                // icon does not depend on either flag.
                if (isLoadingAnimated()) {
                    stateView.setIcon(supportChangeSkin() ? R.drawable.no_message_z : R.drawable.no_message_z);
                } else {
                    stateView.setIcon(supportChangeSkin() ? R.drawable.no_message_z : R.drawable.no_message_z);
                }

                stateView.setText(getEmptyText());
                break;
            case ERROR:
                stateView.hideLoading();
                stateView.setIcon(supportChangeSkin() ? R.drawable.ic_no_network : R.drawable.ic_no_network_light);
                stateView.setText(R.string.no_network_click_refresh);
                // Each ERROR sets a new listener; a tap goes through setState(LOADING), which
                // shows the spinner and calls onLoadData again.
                stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setState(IStateView.ViewState.LOADING);
                    }
                });
                break;
            case LOADING:
                stateView.showLoading();
                // Calling setState(LOADING) is how a load starts here: subclasses put their fetch
                // in onLoadData and later call setState with SUCCESS, EMPTY or ERROR.
                onLoadData();
                break;
        }
    }

    public abstract com.chad.library.adapter.base.BaseQuickAdapter createAdapter();

    /**
     * Subclasses return false to skip the divider decoration in initLayout.
     */
    public boolean isDividerEnabled() {
        return true;
    }
}
