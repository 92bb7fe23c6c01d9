/*
 * Handles the result of a third-party login started by VerifyCallback. A success goes through the
 * presenter's shared onLoginSuccess. A 400 error sends the user to ThirdBindActivity with the same
 * open id and access token so the account can be bound. The presenter, context and extra are all
 * read from the VerifyCallback that created this observer.
 */
package com.solvotia.wt.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.mine.view.activity.ThirdBindActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.LogUtils;

/**
 * 第三方登录观察者
 */
class ThirdLoginObserver extends ReportingSubscriber<UserBean> {
    final VerifyCallback verifyCallback;
    final String openId;
    final String accessToken;

    ThirdLoginObserver(VerifyCallback verifyCallback, String openId, String accessToken) {
        this.verifyCallback = verifyCallback;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        // The login id passed on is empty, so the login user name stored on the user is an empty
        // string.
        verifyCallback.loginPresenter.onLoginSuccess(userBean, "", verifyCallback.context,
                verifyCallback.extra);
        try {
            // The cast to Activity throws if the context is not one. The catch reports that to
            // Bugly instead of letting it fail the callback. MainActivity is started only from an
            // AdvancedWebActivity.
            if ((Activity) verifyCallback.context instanceof AdvancedWebActivity) {
                MainActivity.start(verifyCallback.context);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (verifyCallback.loginPresenter.userView != null) {
            verifyCallback.loginPresenter.userView.onLogout();
        }
        if (e instanceof ApiException) {
            ApiException api_e = (ApiException) e;
            // Code 400 finishes the current Activity and opens ThirdBindActivity with the open id
            // and token. Other ApiException codes get no message beyond what super.onError does.
            if (api_e.getCode() == 400) {
                try {
                    ((Activity) verifyCallback.context).finish();
                } catch (Exception e1) {
                    CrashReport.postCatchedException(e1);
                }
                ThirdBindActivity.startActivity(verifyCallback.context, openId, accessToken);
            }
        } else {
            // Non-API errors show their own message, or the generic login-failure text when the
            // message is empty.
            ToastHelper.showToastText(TextUtils.isEmpty(e.getMessage()) ? ResourceUtil
                    .getString(R.string.login_fail_try_again_please) : e.getMessage());
            LogUtils.error(e, e.getMessage());
            CrashReport.postCatchedException(e);
        }
    }
}
