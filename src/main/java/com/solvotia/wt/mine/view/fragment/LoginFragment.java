/*
 * Runs the password login and starts third-party sign-in. initLayout creates LoginPresenter before
 * the base setup, wires the region picker, the login, register and forget links and three platform
 * buttons, and prefills the last user name unless the fragment is for a new user. login checks the
 * fields, makes sure the agreement box is checked (asking in a dialog otherwise), then calls the
 * presenter with the region code and any third-party type from the arguments. The presenter
 * answers through the UserView callbacks, and EventBus events can also close the host page.
 */
package com.solvotia.wt.mine.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.CheckTypeEvent;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.event.CancelEvent;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.mine.presenter.LoginPresenter;
import com.solvotia.wt.mine.view.UserView;
import com.solvotia.wt.mine.view.activity.CountryCodeActivity;
import com.garrevio.common.baseclass.BasePresenter;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录。登录成功后关闭所在页面；第三方绑定页用它登录已有账号。
 */
public class LoginFragment extends BaseStateFragment implements UserView {

    /**
     * Called once the user has agreed to the user agreement and privacy policy in the dialog.
     */
    public interface PrivacyAgreeListener {
        void onAgree();
    }

    /**
     * Argument keys. The third-party type and token are present only in an instance made by
     * newThirdLoginInstance.
     */
    private static final String EXTRA_NEW_USER = "EXTRA_NEW_USER";
    private static final String EXTRA_THIRD_TYPE = "EXTRA_THIRD_TYPE";
    private static final String EXTRA_THIRD_TOKEN = "EXTRA_THIRD_TOKEN";
    private static final int REQUEST_REGION_CODE = 1;
    /**
     * Region code used until the picker returns one. It is kept without a plus sign, and
     * showRegionCode adds one for display.
     */
    private static final String DEFAULT_REGION_CODE = "852";

    private LoginPresenter loginPresenter;
    private TextView tvRegion;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbAgree;
    private String regionCode = DEFAULT_REGION_CODE;

    public static LoginFragment newInstance(boolean newUser) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_NEW_USER, newUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Logs in an existing account from the third-party bind page; the third-party type and token
     * go with the login.
     */
    public static LoginFragment newThirdLoginInstance(String thirdType, String thirdToken) {
        // Built on newInstance(true), so the account field starts empty and the bundle already
        // exists for the two extra entries.
        LoginFragment fragment = newInstance(true);
        fragment.getArguments().putString(EXTRA_THIRD_TYPE, thirdType);
        fragment.getArguments().putString(EXTRA_THIRD_TOKEN, thirdToken);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        return loginPresenter;
    }

    @Override
    public void initLayout(View rootView) {
        // Created before super.initLayout, so getPresenter returns it from then on rather than
        // null.
        loginPresenter = new LoginPresenter(this);
        super.initLayout(rootView);
        tvRegion = rootView.findViewById(R.id.tv_login_region);
        etAccount = rootView.findViewById(R.id.et_login_account);
        etPassword = rootView.findViewById(R.id.et_login_password);
        cbAgree = rootView.findViewById(R.id.cb_login_agree);
        showRegionCode();
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeActivity.startForResult(LoginFragment.this, REQUEST_REGION_CODE);
            }
        });
        // A missing flag counts as a returning user, whose last account name is filled in.
        if (!getArguments().getBoolean(EXTRA_NEW_USER, false)) {
            etAccount.setText(UserPrefs.getCommonString("last_user_name"));
        }
        rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        rootView.findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.openRegister(getContext(), null, null);
            }
        });
        rootView.findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.openForgetPassword(getContext());
            }
        });
        // Third-party sign-in: the platform's authorisation, then api/third/login (LoginPresenter).
        final int[] platformViews = {R.id.tv_login_qq, R.id.tv_login_wechat, R.id.tv_login_weibo};
        // Parallel to platformViews: index i pairs a button with its platform name, so both arrays
        // must keep the same order and length.
        final String[] platforms = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};
        for (int i = 0; i < platformViews.length; i++) {
            // Copied to a final local so that each listener keeps its own platform.
            final String platform = platforms[i];
            rootView.findViewById(platformViews[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third-party type is null unless the fragment came from
                    // newThirdLoginInstance.
                    loginPresenter.verifyThenLogin(platform, getActivity(), getArguments().getString(EXTRA_THIRD_TYPE));
                }
            });
        }
    }

    private void showRegionCode() {
        tvRegion.setText("+" + regionCode);
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // An empty field stops the login here with one hint, before the agreement is checked.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastHelper.showToast(R.string.login_input_empty);
            return;
        }
        if (!cbAgree.isChecked()) {
            // The agreement is asked for once more in a dialog; agreeing checks the box and logs in.
            TextView content = new TextView(getContext());
            content.setText(R.string.login_agree_privacy);
            // account and password are final locals, so the dialog's callback sends the values
            // read at the tap even if the fields change while the dialog is open.
            DialogHelper.showViewDialog(getContext(), content, new PrivacyAgreeListener() {
                @Override
                public void onAgree() {
                    // The box is checked first, so a later tap on login skips the dialog.
                    cbAgree.setChecked(true);
                    loginPresenter.loginWithAccount(getContext(), account, password, regionCode,
                            getArguments().getString(EXTRA_THIRD_TYPE));
                }
            });
            return;
        }
        loginPresenter.loginWithAccount(getContext(), account, password, regionCode,
                getArguments().getString(EXTRA_THIRD_TYPE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the request code is checked. The code is used only when the request matches,
        // the result is OK and the code is non-empty.
        String code = CountryCodeActivity.getExtraCountryCode(data);
        if (requestCode == REQUEST_REGION_CODE && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(code)) {
            // The picker returns the code with its plus sign ("+86"); the login sends it without.
            regionCode = code.replace("+", "");
            showRegionCode();
        }
    }

    /**
     * The account info after login has arrived: the login is done and the page closes.
     */
    @Override
    public void onUserInfo(UserBean userBean) {
        // Finishes the host activity, whichever page hosts this fragment.
        closePage();
    }

    @Override
    public void onUserError(int errorCode, String errorMsg) {
        ToastHelper.showToastText(errorMsg);
    }

    /**
     * The request has ended, with or without success.
     */
    @Override
    public void onLogout() {
        dismissWaiting();
    }

    @Override
    public void onUserRefresh() {
        // Shown while the request runs; onLogout dismisses it.
        showWaiting(null, false);
    }

    /**
     * The login succeeded but the account info did not load: the session is kept and the page
     * closes.
     */
    @Override
    public void onUserMessage(String error) {
        ToastHelper.showToastText(error);
        closePage();
    }

    private void closePage() {
        // getActivity is null once the fragment is detached, so a late callback or event then does
        // nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 1402: the two-step check passed, the login is complete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckTypeEvent event) {
        // Any other code is ignored, and the page stays open.
        if (event.getCode() == 1402) {
            closePage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelEvent event) {
        // Any cancel event closes the host page.
        closePage();
    }
}
