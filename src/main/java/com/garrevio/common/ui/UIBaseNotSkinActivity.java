/*
 * Base activity with no skin switching. When a subclass opts in through useNewArchitecture, it
 * builds its content through StateViewManager so the page can switch between data, loading, empty
 * and error views. The presenter is created by reflection from the generic argument. It is given
 * this activity as its waiting view, which shows an indeterminate progress dialog.
 */
package com.garrevio.common.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ReflectUtils;

/**
 * 没有皮肤
 */

public abstract class UIBaseNotSkinActivity<T extends BasePresenter> extends AppCompatActivity implements LayoutProvider, IStateView, PageConfig, WaitingView, DialogInterface.OnDismissListener {
    /**
     * Assigned only in onCreate when useNewArchitecture returns true. setState and
     * resetRefreshStatus use it without a null check, so they require that opt-in.
     */
    private StateViewManager mHelper;

    private View mDataView; //数据视图

    public T presenter;

    private ProgressDialog mProgressDialog;

    private void initPresenter() {
        try {
            // The class comes from type argument 0 of the subclass's generic superclass. Any
            // exception while resolving or instantiating it is caught, which leaves presenter
            // unset.
            T presenter = (T) ReflectUtils.
                    getGenericSuperArgument(getClass(), 0).
                    newInstance();
            this.presenter = presenter;
            if (presenter != null) {
                presenter.waitingView = this;
            }
        } catch (Exception e) {
        }
    }

    public boolean useNewArchitecture() {
        return false;
    }

    public void preInit(Bundle savedInstanceState) {
    }

    public boolean interceptInitLayout() {
        return false;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return android.R.color.transparent;
    }

    @Override
    public boolean supportChangeSkin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the default false, nothing below runs and the subclass must set its own content
        // view.
        if (useNewArchitecture()) {
            mHelper = new StateViewManager(this, this, this);

            setContentView(mHelper.createRootView());

            // preInit runs after the root view exists but before the presenter and layout are set
            // up.
            preInit(savedInstanceState);

            initPresenter();

            boolean flag = interceptInitLayout();

            // Returning true from interceptInitLayout skips initLayout, leaving the subclass to
            // initialise the content itself.
            if (!flag) {
                initLayout(mHelper.getStateView().contentView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View getDataView() {
        // Inflated once with no parent and cached, so repeated calls return the same view.
        if (mDataView == null) {
            mDataView = LayoutInflater.from(this).inflate(getLayoutResource(), null);
        }
        return mDataView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
        }
    }

    public StateViewManager getHelper() {
        return mHelper;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void showWaiting(CharSequence message, boolean outSideChancel) {
        if (isFinishing()) {
            return;
        }
        // A second call while a dialog is showing is ignored, even with a different message.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        // outSideChancel governs both outside touches and the back key.
        mProgressDialog.setCanceledOnTouchOutside(outSideChancel);
        mProgressDialog.setCancelable(outSideChancel);
        mProgressDialog.setMessage(message);
        // This activity is the dismiss listener. onDismiss does nothing here, so subclasses can
        // override it.
        mProgressDialog.setOnDismissListener(this);
        mProgressDialog.show();
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // The delegate comes from SkinAppCompatDelegateImpl.get on every call.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void dismissWaiting() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setState(IStateView.ViewState state) {
        mHelper.setState(state);
    }

    @Override
    public void resetRefreshStatus() {
        mHelper.finishRefreshing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public abstract View getEmptyView();

    @Override
    public abstract View getErrorView();

    @Override
    public abstract int getLayoutResource();

    @Override
    public abstract View getLoadingView();

    @Override
    public abstract void initLayout(View view);

    @Override
    public abstract void onLoadData();
}
