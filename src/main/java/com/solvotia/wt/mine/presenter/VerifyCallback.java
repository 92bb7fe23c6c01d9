/*
 * Receives the open id and access token from ThirdLoginHelper and sends them to the third-party
 * login endpoint. A ThirdLoginObserver then handles the result, using the presenter, context and
 * extra held here.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.main.util.ThirdLoginHelper;

/**
 *  第三方登录验证回调
 */
class VerifyCallback implements ThirdLoginHelper.LoginListener {
    final LoginPresenter loginPresenter;
    final Context context;
    final String extra;

    VerifyCallback(LoginPresenter lp, Context context, String extra) {
        this.loginPresenter = lp;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public void onLogin(String openId, final String accessToken) {
        // onUserRefresh marks the start of the request. ThirdLoginObserver calls onLogout if it
        // fails.
        if (loginPresenter.userView != null) {
            loginPresenter.userView.onUserRefresh();
        }
        rx.Subscription subscription = ApiRepository
                .getInstance()
                .thirdPartyLogin(openId, accessToken)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ThirdLoginObserver(this, openId, accessToken));
        // The subscription is registered with the presenter, just like the presenter's own
        // requests.
        loginPresenter.addSubscription(subscription);
    }
}
