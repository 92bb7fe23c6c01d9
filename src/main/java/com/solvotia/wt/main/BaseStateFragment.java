/*
 * Base fragment that supplies lazily inflated PageStateView widgets for empty, error and loading
 * states, a loading dialog, child-fragment helpers and a holder for Rx subscriptions. The
 * lifecycle ties these together: onCreate applies the saved language, initLayout registers with
 * EventBus and sets the refresh header when enabled, and onDestroyView unsubscribes, detaches the
 * presenter and unregisters. setState forwards to updateState with isSkin false, which after the
 * parent's handling refreshes the empty view's icon and text. Subclasses change behaviour by
 * overriding flag methods such as isNestedScrollEnabled, isLoadingAnimated, isPageTrackEnabled and
 * isEventBusEnabled.
 */
package com.solvotia.wt.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.LoadingDialog;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.widget.ClassicsHeaderNew;
import com.tendcloud.tenddata.TCAgent;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.BaseUiFragment;
import com.garrevio.common.ui.stateview.IStateView;

public abstract class BaseStateFragment<T extends BasePresenter> extends BaseUiFragment<T>
        implements View.OnClickListener {
    /**
     * Created on the first addSubscription and set back to null in releaseResources, so a later
     * addSubscription starts a fresh composite.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = null;
    /**
     * Holds only the latest dialog from showWaiting; dismissWaiting acts on this reference.
     */
    private Dialog waitingDialog;
    /**
     * The three state views are inflated on first request and reused on later calls.
     */
    private PageStateView emptyStateView;
    private PageStateView errorStateView;
    private PageStateView loadingStateView;


    public void releaseResources() {
        // In RxJava 1 an unsubscribed CompositeSubscription unsubscribes anything added later, so
        // dropping the reference keeps addSubscription usable afterwards.
        if (null != this.subscriptions) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
        if (null != this.presenter) {
            this.presenter.detach();
        }
        // getPresenter returns null in this class, so this block runs only when a subclass
        // overrides it.
        if (null != this.getPresenter()) {
            this.getPresenter().detach();
        }
    }

    /**
     * Read by updateState and by BaseListFragment on EMPTY; override to give a page its own empty
     * message.
     */
    public CharSequence getEmptyText() {
        return getString(R.string.empty_default);
    }

    @SuppressLint("InflateParams")
    public View createNotNestedStateView() {
        return View.inflate(getContext(), R.layout.fragment_state_not_nested, null);
    }

    @SuppressLint("InflateParams")
    public View createNoDataView() {
        return View.inflate(getContext(), R.layout.mew_no_data, null);
    }

    /**
     * Used as the page name for TCAgent tracking; a subclass named HomeFragment reports
     * "HomeFragment".
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }


    /**
     * 创建刷新control
     */
    public ClassicsHeaderNew createRefreshHeader() {
        // Used by initLayout when refresh is enabled; turns off the last-refresh time and sets a
        // finish duration of 0.
        ClassicsHeaderNew headerView = new ClassicsHeaderNew(getContext());
        headerView.setEnableLastTime(false);
        headerView.setDrawableProgressSize(13f);
        headerView.setTextSizeTitle(14f);
        headerView.setDrawableMarginRight(10f);
        headerView.setFinishDuration(0);
        headerView.setProgressResource(R.drawable.loading);
        return headerView;
    }

    public void addChildFragment(int container, BaseStateFragment fragment) {
        FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
        childTransaction.replace(container, fragment);
        // Allowing state loss lets the commit run after the activity has saved its state without
        // throwing, at the cost of the change possibly being lost on restore; addChildFragment
        // also replaces whatever is already in the container.
        childTransaction.commitAllowingStateLoss();
    }

    public void replaceChildFragment(int container, BaseStateFragment fragment, String tag) {
        FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
        childTransaction.replace(container, fragment, tag);
        childTransaction.commitAllowingStateLoss();
    }

    //设置窗口透明度
    public void setWindowDim(boolean isDim) {
        WindowManager.LayoutParams params =
                getActivity().getWindow().getAttributes();
        if (isDim) {
            // 0.5 dims the whole activity window and 1 restores it; needs an attached activity,
            // since getActivity is used directly.
            params.alpha = 0.5f;
        } else {
            params.alpha = 1f;
        }
        getActivity().getWindow().setAttributes(params);
    }


    @Override
    public void dismissWaiting() {
        try {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception from dismiss is printed and swallowed, so callers need no guard.
            e.printStackTrace();
        }
    }

    @Override
    public View getEmptyView() {
        if (emptyStateView == null) {
            emptyStateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
            // With nested scroll a 400dp minimum height keeps the view visible inside the scroll
            // container; otherwise the height is left to the layout.
            emptyStateView.setMinHeight(isNestedScrollEnabled() ? com.qiniu.format.ViewUtils.dp(400.0F) : 0);
            emptyStateView.setBackgroundResource(getBackgroundColorRes());
            emptyStateView.setText(R.string.empty_default);
        }
        if (isNestedScrollEnabled()) {
            NestedScrollView rootView = new NestedScrollView(getContext());
            // A new NestedScrollView is made on each call, so the cached view is first detached
            // from its old parent, since an Android View can have only one parent.
            com.qiniu.format.ViewUtils.removeFromParent(emptyStateView);
            rootView.addView(emptyStateView);
            return rootView;
        } else {
            return emptyStateView;
        }
    }

    @Override
    public View getErrorView() {
        if (errorStateView == null) {
            errorStateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
            errorStateView.setMinHeight(isNestedScrollEnabled() ? com.qiniu.format.ViewUtils.dp(400.0F) : 0);
            errorStateView.setIcon(R.drawable.ic_no_network);
            errorStateView.setText(R.string.no_network_click_refresh);
            errorStateView.setBackgroundResource(getBackgroundColorRes());
        }
        if (isNestedScrollEnabled()) {
            NestedScrollView rootView = new NestedScrollView(getContext());
            com.qiniu.format.ViewUtils.removeFromParent(errorStateView);
            rootView.addView(errorStateView);
            // The retry tap is only wired on the nested path; it calls setState(LOADING).
            errorStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setState(IStateView.ViewState.LOADING);
                }
            });
            return rootView;
        } else {
            return errorStateView;
        }
    }

    @Override
    public View getLoadingView() {
        // The animated path shows the spinner and can be wrapped for nested scroll; the other path
        // shows loading text, sets no min height and is never wrapped.
        if (isLoadingAnimated()) {
            if (loadingStateView == null) {
                loadingStateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
                loadingStateView.setMinHeight(isNestedScrollEnabled() ? com.qiniu.format.ViewUtils.dp(400.0F) : 0);
                loadingStateView.setBackgroundResource(getBackgroundColorRes());
                loadingStateView.showLoading();
            }
            if (isNestedScrollEnabled()) {
                NestedScrollView rootView = new NestedScrollView(getContext());
                com.qiniu.format.ViewUtils.removeFromParent(loadingStateView);
                rootView.addView(loadingStateView);
                return rootView;
            } else {
                return loadingStateView;
            }
        } else {
            if (loadingStateView == null) {
                loadingStateView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview, null);
                loadingStateView.setIcon(0);
                loadingStateView.setText(R.string.loading_now);

                loadingStateView.setBackgroundResource(getBackgroundColorRes());
            }
            return loadingStateView;
        }
    }

    @Override
    public void initLayout(View view) {
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (isEventBusEnabled() && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        if (isRefreshEnable()) {
            //设置刷新头部
            getRefreshHelper().getRefreshLayout().setRefreshHeader(createRefreshHeader());
        }
    }

    public boolean isPageTrackEnabled() {
        return false;
    }

    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    public boolean isLoadingAnimated() {
        return true;
    }

    public boolean isNestedScrollEnabled() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取用户保存的语言设置
        String nGlumsuage = UserPrefs.getCommonString("SP_LANGUAGE");
        String nGlucountry = UserPrefs.getCommonString("SP_COUNTRY");
        LocaleUtils.applyLanguage(getContext(), nGlumsuage, nGlucountry);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions and the presenter are released with the view rather than in onDestroy.
        releaseResources();


        // Mirrors the registration in initLayout; both check isEventBusEnabled, so the flag must
        // not change between them.
        if (isEventBusEnabled() && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setState(IStateView.ViewState state) {
        updateState(state, false);
    }

    /**
     * A load may run now: the view is made and the page is shown.
     */
    public boolean isLoadAllowed() {
        return isViewPrepared() && isFragmentVisible();
    }

    @Override
    public boolean supportChangeSkin() {
        return false;
    }


    @Override
    public void showWaiting(CharSequence title, boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        // A dialog already showing is kept, so a second call with a new title does not change the
        // visible text.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            return;
        }
        // A null or empty title falls back to the default loading string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.quotation_loading);
        }
        waitingDialog = new LoadingDialog(getActivity(), title);
        waitingDialog.setCanceledOnTouchOutside(cancelable);
        waitingDialog.setCancelable(cancelable);
        // The fragment itself receives the dismiss callback.
        waitingDialog.setOnDismissListener(this);
        waitingDialog.show();
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        // onPageEnd here pairs with onPageStart in onPageVisible under the same page name, and
        // both only when isPageTrackEnabled is true.
        if (isPageTrackEnabled()) {
            TCAgent.onPageEnd(getContext(), getPageName());
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (isPageTrackEnabled()) {
            TCAgent.onPageStart(getContext(), getPageName());
        }
    }

    @Override
    public void updateState(IStateView.ViewState state, Boolean isSkin) {
        super.updateState(state, isSkin);
        if (state == IStateView.ViewState.EMPTY) {
            // The empty view is refreshed only after getEmptyView has created it; before that,
            // EMPTY changes nothing here.
            if (emptyStateView != null && emptyStateView != null) {
                if (supportChangeSkin()) {
                    emptyStateView.setIcon(R.drawable.no_message_z);
                } else {
                    emptyStateView.setIcon(R.drawable.no_message_z);
                }
                emptyStateView.setText(getEmptyText());
            }
        }
    }

    public void addSubscription(rx.Subscription s) {
        // Lazily creates the composite, including after releaseResources has cleared it.
        if (null == this.subscriptions) {
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    /**
     * Returns null here; subclasses override it to have their presenter detached in
     * releaseResources.
     */
    public BasePresenter getPresenter() {
        return null;
    }
}
