/*
 * Single-fragment page that hosts LoginFragment. startActivity packs two flags into the intent,
 * and initLayout reads them back: it sets the title, hides the back button when the page must not
 * be closed, and creates the fragment with the new-user flag. onBackPressed reads the same
 * closeable flag, so when it is false the back key does nothing as well.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.mine.view.fragment.LoginFragment;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 登录页：账号密码登录，承载 LoginFragment。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and initLayout.
     */
    private static final String EXTRA_CLOSEABLE = "EXTRA_CLOSEABLE";
    private static final String EXTRA_NEW_USER = "EXTRA_NEW_USER";

    public static void startActivity(Context context) {
        // The plain entry can be closed and keeps the last user name.
        startActivity(context, true, false);
    }

    /**
     * @param closeable the page can be left without logging in (its back button shows)
     * @param newUser   another account logs in: the account field starts empty instead of holding
     *                  the last user name
     */
    public static void startActivity(Context context, boolean closeable, boolean newUser) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_CLOSEABLE, closeable);
        intent.putExtra(EXTRA_NEW_USER, newUser);
        // A context that is no activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            // Android requires this flag when an activity is started from a context outside an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isSingleFragmentActivity() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.go_login));
        // The default true matches startActivity(Context), so an intent without the extra still
        // shows the back button.
        if (!getIntent().getBooleanExtra(EXTRA_CLOSEABLE, true)) {
            appNavBar.setIvLeftVisibility(View.GONE);
        }
        // getSingleFragmentHolderId is available because isSingleFragmentActivity returns true;
        // the default false for the new-user flag keeps the last user name.
        replaceFragment(getSingleFragmentHolderId(),
                LoginFragment.newInstance(getIntent().getBooleanExtra(EXTRA_NEW_USER, false)));
    }

    @Override
    public void onBackPressed() {
        // A page that must not be left without logging in keeps the back key.
        if (getIntent().getBooleanExtra(EXTRA_CLOSEABLE, true)) {
            super.onBackPressed();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // The work is done by the embedded LoginFragment.
        return null;
    }
}
