/*
 * Builds every page on the state-view activity and ties its lifetime to shared app state. onCreate
 * applies the stored language, pushes the page on the ActivityStack and tries to attach the
 * presenter. preInit then wraps the content root under the bar from getNavBar, and initLayout
 * attaches the presenter again and registers with EventBus when useEventBus returns true. State
 * views and the waiting dialog are created on first use and reused. onDestroy undoes this: it
 * dismisses the dialog, cancels subscriptions, detaches a separate getPresenter presenter,
 * unregisters from EventBus and pops the page, all before the superclass runs.
 */
package com.solvotia.wt.main;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.ActivityStack;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.AppNavBar;
import com.solvotia.wt.main.view.widget.LoadingDialog;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.widget.ClassicsHeaderNew;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.UIBaseNotSkinActivity;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ReflectUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base page of the app: a navigation bar above the state view (data, loading, empty, error) of
 * {@link UIBaseNotSkinActivity}, a waiting dialog, optional event-bus registration, a back-press
 * callback, the subscriptions released with the page, and single-fragment hosting.
 */
public abstract class BaseActivity<T extends BasePresenter> extends UIBaseNotSkinActivity<T>
        implements View.OnClickListener {

    /**
     * Asked before the page goes back; returning false keeps the page.
     */
    public interface BackPressCallback {
        boolean doBack();
    }

    /**
     * Public and created lazily by getNavBar. It stays null if an override of getNavBar never
     * calls this class's version, so code using it directly must check for null.
     */
    public AppNavBar appNavBar;
    /**
     * Null until the first addSubscription, and null again after cancelSubscription.
     */
    private CompositeSubscription subscriptions;
    private BackPressCallback backPressCallback;
    private Dialog waitingDialog;
    private PageStateView emptyStateView;
    private PageStateView errorStateView;
    private PageStateView loadingStateView;
    /**
     * Cached so that getDataView returns the same holder, with its id, on every call.
     */
    private View singleFragmentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before any view is inflated.
        LocaleUtils.applyLanguage(this, UserPrefs.getCommonString("SP_LANGUAGE"), UserPrefs.getCommonString("SP_COUNTRY"));
        super.onCreate(savedInstanceState);
        // The pages the app has open, for clearing back to the main screen (a new language).
        ActivityStack.Companion.getInstance().push(this);
        // Again for a page whose initLayout does not call this one's (EmailPdfActivity).
        attachPresenterView();
    }

    /**
     * Runs after the state view is set as content and before initLayout: the navigation bar is put
     * above it.
     */
    @Override
    public void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        // A null bar leaves the content untouched, so a page can opt out of the bar by returning
        // null.
        View navBar = getNavBar();
        if (navBar == null) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        // Only the first child of the content frame is moved into the wrapper; any other children
        // stay in place beside it.
        View root = content.getChildAt(0);
        content.removeView(root);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // A View may have only one parent and addView throws if it already has one, so a bar
        // attached elsewhere is detached first.
        if (navBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) navBar.getParent()).removeView(navBar);
        }
        page.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the root fill whatever height the bar leaves.
        page.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(page);
    }

    /**
     * The bar shown above the page; the default is the app's navigation bar, whose left button
     * goes back.
     */
    public View getNavBar() {
        if (appNavBar == null) {
            appNavBar = new AppNavBar(this);
        }
        return appNavBar;
    }

    public void setNavBarDivVisible(boolean visible) {
        // This acts only on the default bar; when getNavBar supplies another view, appNavBar may
        // be null and the call does nothing.
        if (appNavBar != null) {
            appNavBar.setDivVisible(visible);
        }
    }

    /**
     * Runs after the presenter is made: the presenter gets this page as its view when the page is
     * of the presenter's view type.
     */
    @Override
    public void initLayout(View view) {
        attachPresenterView();
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void attachPresenterView() {
        // Only an empty view slot is filled, so calling this from both onCreate and initLayout
        // attaches at most once and never replaces a view the presenter already has.
        if (presenter != null && presenter.view == null) {
            // ReflectUtils is asked for type argument 0 of the presenter class. A null answer, or
            // a page not of that type, leaves the view unset instead of casting it wrongly.
            Class<?> viewType = ReflectUtils.getGenericSuperArgument(presenter.getClass(), 0);
            if (viewType != null && viewType.isInstance(this)) {
                presenter.view = this;
            }
        }
    }

    /**
     * Empty here, but the error view's tap calls it. With this default the tap only switches the
     * page to the loading state, so a page that loads data overrides it.
     */
    @Override
    public void onLoadData() {
    }

    public void initComp() {
    }

    @Override
    public void onClick(View v) {
    }

    public boolean useEventBus() {
        return false;
    }

    /**
     * Null by default. A page that returns a presenter other than the presenter field gets that
     * one detached in onDestroy.
     */
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * The name the page is tracked under.
     */
    public String getStatisticsName() {
        return getClass().getSimpleName();
    }

    /**
     * The name errors of this page are reported under.
     */
    public String getPageTag() {
        // Returns the full class name, unlike getStatisticsName, so two pages with the same simple
        // name in different packages stay apart.
        return getClass().getName();
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }

    public boolean isSingleFragmentActivity() {
        return false;
    }

    /**
     * getDataView gives the holder this id, so replaceFragment with this id puts the fragment into
     * the holder.
     */
    public int getSingleFragmentHolderId() {
        return R.id.base_single_fragment_holder;
    }

    /**
     * A single-fragment page has an empty holder as its data view, and no layout of its own.
     */
    @Override
    public View getDataView() {
        if (isSingleFragmentActivity()) {
            if (singleFragmentHolder == null) {
                singleFragmentHolder = new FrameLayout(this);
                singleFragmentHolder.setId(getSingleFragmentHolderId());
            }
            return singleFragmentHolder;
        }
        return super.getDataView();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        replaceFragment(containerId, fragment, null);
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag) {
        // commitAllowingStateLoss lets the swap run after the state is saved without throwing. The
        // cost is that the swap can be lost if the page is recreated from that state.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    public int getStateViewBgColorRes() {
        return R.color.transparent;
    }

    /** Pull-to-refresh header of the activity pages, set up as BaseStateFragment.createRefreshHeader. */
    public ClassicsHeaderNew getRefreshHeader() {
        // A new header is built on every call, so each refresh layout gets its own instance.
        ClassicsHeaderNew headerView = new ClassicsHeaderNew(this);
        headerView.setEnableLastTime(false);
        headerView.setDrawableProgressSize(13f);
        headerView.setTextSizeTitle(14f);
        headerView.setDrawableMarginRight(10f);
        headerView.setFinishDuration(0);
        headerView.setProgressResource(R.drawable.loading);
        return headerView;
    }

    public View getNewNoDateLayout() {
        // Inflated without a parent on every call, so the caller adds it to a layout and each call
        // yields a separate view.
        return View.inflate(this, R.layout.mew_no_data, null);
    }

    /** Whether the state views are wrapped in a NestedScrollView, as BaseStateFragment.isNestedScrollEnabled. */
    public boolean isStateNestedScrollEnable() {
        return false;
    }

    public CharSequence getEmptyText() {
        return getString(R.string.empty_default);
    }

    @Override
    public View getEmptyView() {
        if (emptyStateView == null) {
            // Icon and background are set only once, so a later change in getStateViewBgColorRes
            // reaches only state views not yet built.
            emptyStateView = (PageStateView) View.inflate(this, R.layout.skin_pagestateview, null);
            emptyStateView.setIcon(R.drawable.no_message_z);
            emptyStateView.setBackgroundResource(getStateViewBgColorRes());
        }
        // The text is read each time, so a changed getEmptyText shows.
        emptyStateView.setText(getEmptyText());
        return emptyStateView;
    }

    @Override
    public View getErrorView() {
        if (errorStateView == null) {
            errorStateView = (PageStateView) View.inflate(this, R.layout.skin_pagestateview, null);
            errorStateView.setIcon(R.drawable.ic_no_network);
            errorStateView.setText(R.string.no_network_click_refresh);
            errorStateView.setBackgroundResource(getStateViewBgColorRes());
            // Tapping the error page loads again.
            errorStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to loading first takes the page off the error view at once. With
                    // the default empty onLoadData, the page then stays in the loading state.
                    setState(IStateView.ViewState.LOADING);
                    onLoadData();
                }
            });
        }
        return errorStateView;
    }

    @Override
    public View getLoadingView() {
        if (loadingStateView == null) {
            loadingStateView = (PageStateView) View.inflate(this, R.layout.skin_pagestateview, null);
            loadingStateView.setBackgroundResource(getStateViewBgColorRes());
            // Loading is started once, at creation; the cached view keeps it for every later
            // loading state.
            loadingStateView.showLoading();
        }
        return loadingStateView;
    }

    @Override
    public void showWaiting(CharSequence title, boolean cancelable) {
        // Showing on a finishing page is skipped, and an open dialog is kept rather than stacked,
        // so the title and cancelable of a second call are ignored.
        if (isFinishing() || (waitingDialog != null && waitingDialog.isShowing())) {
            return;
        }
        // A null or empty title falls back to the default loading text.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.quotation_loading);
        }
        waitingDialog = new LoadingDialog(this, title);
        waitingDialog.setCanceledOnTouchOutside(cancelable);
        waitingDialog.setCancelable(cancelable);
        // The page itself receives the dismissal, including a user cancel on a cancelable dialog.
        waitingDialog.setOnDismissListener(this);
        waitingDialog.show();
    }

    @Override
    public void dismissWaiting() {
        // A null or already dismissed dialog is skipped, so the call can be repeated, as onDestroy
        // does.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Colours the status bar as the navigation bar.
     */
    public void mySetStatusBarColor() {
        setStatusBarColor(R.color.ui_bg_window);
    }

    /**
     * Colours the status bar in the theme colour, for pages whose bar has the theme colour.
     */
    public void mySetThemeStatusBarColor() {
        setStatusBarColor(R.color.ui_theme);
    }

    private void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists from API 21, so older devices keep their bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setOnBackPressedListener(BackPressCallback callback) {
        // Only one callback is held: a new one replaces the old, and null restores plain back
        // handling.
        this.backPressCallback = callback;
    }

    @Override
    public void onBackPressed() {
        // doBack runs on every back press; returning true lets the normal back go ahead.
        if (backPressCallback != null && !backPressCallback.doBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Kept until the page is destroyed; created on the first add.
     */
    public void addSubscription(Subscription subscription) {
        // The holder is recreated after cancelSubscription because an unsubscribed
        // CompositeSubscription would at once unsubscribe anything added to it.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Stops every subscription the page holds.
     */
    public void cancelSubscription() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Clearing the field lets the next addSubscription start a fresh holder.
            subscriptions = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it does not outlive its window.
        dismissWaiting();
        // Pending requests are dropped so their callbacks do not reach a destroyed page.
        cancelSubscription();
        // The presenter field itself is not detached here; only a different presenter from
        // getPresenter is.
        if (getPresenter() != null && getPresenter() != presenter) {
            getPresenter().detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the entry pushed in onCreate, so the stack holds only live pages.
        ActivityStack.Companion.getInstance().pop(this);
        super.onDestroy();
    }
}
