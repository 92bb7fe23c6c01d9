/*
 * Builds the page's view in onCreateView, either as a state-view root from StateViewManager or as
 * the bare layout. In onViewCreated it then creates the presenter by reflection, calls initLayout
 * on the content view and may start in LOADING. Visibility is worked out from resumed, hidden,
 * user-visible-hint and parent state on every related lifecycle call, and the show or hide
 * callbacks fire only when that combined value flips. One ProgressDialog serves as the presenter's
 * waiting indicator, and the presenter is destroyed with the fragment.
 */
package com.garrevio.common.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ReflectUtils;

/**
 * A page fragment: its content (the layout of {@link #getLayoutResource()}) sits in a state view
 * that shows the data, loading, empty or error view ({@link StateViewManager}), optionally in a
 * pull-to-refresh layout. The presenter of the first type argument is made here and handed this
 * page as its view (when the page is of the presenter's view type) and waiting view. The page
 * loads its data ({@link #onLoadData()}) when it shows LOADING (at the start with
 * {@link #isAutoLoadData()}, on a pull to refresh), and hears when it is shown to
 * the user or hidden again (onFragmentShow, onFragmentVisible, onVisible, onVisibleLoad,
 * onFragmentRefresh, onPageVisible; then onFragmentInvisible, onInvisible, onPageInvisible).
 */
public abstract class BaseUiFragment<T extends BasePresenter> extends Fragment
        implements LayoutProvider, IStateView, PageConfig, WaitingView, DialogInterface.OnDismissListener {

    public T presenter;

    private StateViewManager helper;
    private View dataView;
    private ProgressDialog progressDialog;
    /**
     * viewPrepared is true from onViewCreated to onDestroyView; fragmentVisible is the last
     * visibility sent to the callbacks, used to fire them only on a change.
     */
    private boolean viewPrepared;
    private boolean fragmentVisible;

    @SuppressWarnings("unchecked")
    private void initPresenter() {
        // The presenter is created once per fragment, and one set before the view exists is kept.
        // Any failure to instantiate, including a missing no-arg constructor or a class-loading
        // error, leaves it null and the page runs without one.
        if (presenter == null) {
            try {
                Class<?> type = ReflectUtils.getGenericSuperArgument(getClass(), 0);
                if (type != null) {
                    presenter = (T) type.newInstance();
                }
            } catch (Exception | LinkageError e) {
                presenter = null;
            }
        }
        // These are set again for every new view, so a presenter detached earlier gets the page
        // back; view is set only when this page is an instance of the presenter's first type
        // argument.
        if (presenter != null) {
            Class<?> viewType = ReflectUtils.getGenericSuperArgument(presenter.getClass(), 0);
            if (viewType != null && viewType.isInstance(this)) {
                presenter.view = this;
            }
            presenter.waitingView = this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new view needs a freshly inflated layout, so the one belonging to the previous view is
        // dropped.
        dataView = null;
        if (!isStateViewEnabled()) {
            helper = null;
            // Without a state view there is no helper, so setState and resetRefreshStatus do
            // nothing for this page.
            return getDataView();
        }
        helper = new StateViewManager(getContext(), this, this);
        return helper.createRootView();
    }

    /** Whether the page sits in a state view; without one its layout is the whole page. */
    public boolean isStateViewEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        viewPrepared = true;
        // initLayout receives the state view's content area when a helper exists, otherwise the
        // page's own root view.
        initLayout(helper != null ? helper.getStateView().contentView : view);
        if (isAutoLoadData()) {
            setState(IStateView.ViewState.LOADING);
        }
    }

    /** Whether the page starts by loading its data (LOADING, which calls onLoadData). */
    public boolean isAutoLoadData() {
        return false;
    }

    /** The page's own layout, inflated once per view; null before the page is attached. */
    @Override
    public View getDataView() {
        // The layout is inflated with no parent, so its root's layout parameters are not applied
        // until it is added somewhere; a resource of 0 or no context yields null.
        if (dataView == null && getLayoutResource() != 0 && getContext() != null) {
            dataView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), null);
        }
        return dataView;
    }

    public StateViewManager getRefreshHelper() {
        return helper;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return android.R.color.transparent;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public boolean supportChangeSkin() {
        return false;
    }

    @Override
    public void setState(IStateView.ViewState state) {
        updateState(state, false);
    }

    /** Shows the state; isSkin true switches without the fade. */
    public void updateState(IStateView.ViewState state, Boolean isSkin) {
        // Before onCreateView, or with the state view off, this returns without effect.
        if (helper == null || helper.getStateView() == null) {
            return;
        }
        helper.applyState(state, isSkin);
    }

    @Override
    public void resetRefreshStatus() {
        if (helper != null) {
            helper.finishRefreshing();
        }
    }

    @Override
    public void showWaiting(CharSequence message, boolean cancelable) {
        // Only one dialog shows at a time; a call while one is visible, or before the fragment is
        // added, is ignored.
        if (!isAdded() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setCancelable(cancelable);
        // message may be null, as BasePresenter passes it; cancelable governs both the back press
        // and a touch outside.
        progressDialog.setMessage(message);
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
    }

    @Override
    public void dismissWaiting() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    // ---- visibility ----

    @Override
    public void onResume() {
        super.onResume();
        // Every lifecycle event that can change visibility calls dispatchVisibility, which
        // recomputes the full condition rather than trusting the event.
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
        // Hiding this fragment does not notify its children, yet their visibility depends on this
        // parent, so each direct child that is a BaseUiFragment rechecks itself.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseUiFragment) {
                ((BaseUiFragment<?>) child).dispatchVisibility();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        boolean visible = isFragmentVisible(this);
        // Callbacks fire only when the combined visibility flips. For example, onResume after
        // setUserVisibleHint(true) on a hidden fragment changes nothing, and showing it later
        // fires the visible callbacks once.
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        if (visible) {
            onFragmentShow();
            onFragmentVisible();
            onVisible();
            onVisibleLoad();
            onFragmentRefresh();
            onPageVisible();
        } else {
            onFragmentInvisible();
            onInvisible();
            onPageInvisible();
        }
    }

    /** Resumed, not hidden, shown by its pager, and so are its parents. */
    @SuppressWarnings("deprecation")
    public boolean isFragmentVisible(Fragment fragment) {
        // The check runs up the parent chain, so a resumed, shown child of a hidden parent counts
        // as invisible.
        return fragment != null && fragment.isResumed() && !fragment.isHidden()
                && fragment.getUserVisibleHint() && isParentVisible(fragment);
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible(this);
    }

    public boolean isVisibleToUser(Fragment fragment) {
        return isFragmentVisible(fragment);
    }

    public boolean isParentVisible(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        return parent == null || isFragmentVisible(parent);
    }

    /** The fragment is the page its pager shows now. */
    public boolean isCurrentPage(Fragment fragment) {
        return isFragmentVisible(fragment);
    }

    public boolean isPageVisible() {
        return fragmentVisible;
    }

    /** The view is made and initialised, and not yet destroyed. */
    public boolean isViewPrepared() {
        return viewPrepared;
    }

    public boolean isPrepared() {
        return viewPrepared;
    }

    public boolean isViewInitialized() {
        return viewPrepared;
    }

    public void onFragmentShow() {
    }

    public void onFragmentVisible() {
    }

    public void onFragmentRefresh() {
    }

    public void onVisible() {
    }

    public void onVisibleLoad() {
    }

    public void onInvisible() {
    }

    public void onFragmentInvisible() {
    }

    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }

    @Override
    public void onDestroyView() {
        // Resetting fragmentVisible lets the next view's first resume fire the visible callbacks
        // again; the dialog is dismissed so it does not outlive the view.
        viewPrepared = false;
        fragmentVisible = false;
        dismissWaiting();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy unsubscribes the presenter's requests and clears its references to this page.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
