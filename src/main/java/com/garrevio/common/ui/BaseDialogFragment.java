/*
 * Base class for dialog fragments that inflate a layout named by the subclass, bind its views with
 * ButterKnife and use the BaseDialogFragment theme. onAttach stores the host and the application
 * context, and onCreateView inflates and binds. onViewCreated runs initData and then initViews,
 * and onDestroy unbinds.
 */
package com.garrevio.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garrevio.common.R;
import com.garrevio.common.app.ApplicationHolder;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity activity;
    /**
     * Holds the application context from ApplicationHolder, not the host. Use activity where the
     * host's theme or window is needed.
     */
    protected Context context;
    protected View view;
    protected Window window;
    protected Unbinder unbinder;
    protected DismissCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity host.
        this.activity = (Activity) context;
        this.context = ApplicationHolder.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme resource is customised.
        setStyle(0, R.style.BaseDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Outside touches and the back key both dismiss the dialog. A subclass wanting otherwise
        // must change this after calling super.onStart.
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        // window is only set from onStart on, so earlier callbacks must not read it.
        window = dialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first so that initViews can use the data it prepares.
        initData();
        initViews(view, savedInstanceState);
    }

    protected void initData() {
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    /**
     * Shows the dialog under the tag; also when the host's state is already saved.
     */
    public void showDialog(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }

    public interface DismissCallback {
        void onConfirm();

        void onCancel();
    }

}
