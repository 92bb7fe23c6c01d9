/*
 * Runs the login flows for a UserView: password login, binding a third-party account with a
 * verification code, and third-party login or binding through ThirdLoginHelper. Every successful
 * login funnels into onLoginSuccess. That method merges locally cached settings into the returned
 * user, hands the user to LoginSuccessHandler, requests account info, releases AssetManager and
 * broadcasts login events. The view is held in its own userView field and null-checked before each
 * use. onUserRefresh marks the start of a request, and onLogout is called on every failure and
 * again when account info arrives. VerifyCallback and ThirdLoginObserver in the same package use
 * userView and onLoginSuccess, which is why those members are package-visible.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.network.BaseApiCallback;
import com.solvotia.wt.account.event.LoggedInEvent;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.event.OffsetHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.LoginSuccessHandler;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ThirdLoginHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.mine.view.UserView;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;
import com.garrevio.common.utils.DigestUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;

import java.util.List;

public class LoginPresenter extends BasePresenter {
    /**
     * Package-visible so that VerifyCallback and ThirdLoginObserver can call the same view. It may
     * be null, and every use checks it.
     */
    final UserView userView;

    public LoginPresenter(UserView loginView) {
        this.userView = loginView;
    }

    /**
     * 验证密码登录
     *
     * @param loginId  登录名
     * @param password 密码
     */
    public void loginWithAccount(final Context context, final String loginId, String password,
                                 String channelNo, final String extra) {
        if (userView != null) {
            userView.onUserRefresh();
        }
        // Only the MD5 digest of the password is passed to the repository, together with the login
        // id and channel number.
        addSubscription(
                ApiRepository.getInstance()
                        .loginWithPassword(loginId, DigestUtils.md5(password), channelNo)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        // loginId is passed on so that onLoginSuccess stores it as the login user
                        // name.
                        onLoginSuccess(userBean, loginId, context, extra);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first. onLogout then ends the state started by
                        // onUserRefresh, before any message is shown.
                        super.onError(e);
                        if (userView != null) {
                            userView.onLogout();
                        }
                        if (e instanceof ApiException) {
                            ApiException api_e = (ApiException) e;
                            // The tracking event is posted only when a view exists, together with
                            // onUserError carrying the server's code and message. Errors without a
                            // code fall back to a generic login-failure toast.
                            if (null != userView) {
                                org.greenrobot.eventbus.EventBus.getDefault()
                                        .post(new TrackInfo(105,
                                                api_e.getCode(),
                                                api_e.getMessage()));
                                userView.onUserError(api_e.getCode(), api_e.getMessage());
                            }
                        } else {
                            ToastHelper.showToastText(
                                    ResourceUtil.getString(R.string.login_fail_try_again_please));
                        }
                        LogUtils.error(e, e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                })
        );
    }

    /**
     * 绑定第三方账号并登录
     */
    public void loginWithCode(final Context context, final String verificationCode,
                              String mobilePhone, String userName, String openId,
                              String accessToken, final String extra) {
        if (userView != null) {
            userView.onUserRefresh();
        }
        // The mobile phone number is sent as its MD5 digest. The verification code, user name,
        // open id and access token are sent as given.
        addSubscription(ApiRepository.getInstance().bindThirdAccount(verificationCode,
                DigestUtils.md5(mobilePhone), userName, openId, accessToken)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<UserBean>() {
                    @Override
                    public void onSuccess(UserBean bean) {
                        onLoginSuccess(bean, verificationCode, context, extra);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error handling as loginWithAccount, except that the fallback toast
                        // reports a binding failure.
                        super.onError(e);
                        if (userView != null) {
                            userView.onLogout();
                        }
                        if (e instanceof ApiException) {
                            ApiException api_e = (ApiException) e;
                            if (null != userView) {
                                org.greenrobot.eventbus.EventBus.getDefault()
                                        .post(new TrackInfo(105,
                                                api_e.getCode(),
                                                api_e.getMessage()));
                                userView.onUserError(api_e.getCode(), api_e.getMessage());
                            }
                        } else {
                            ToastHelper.showToastText(
                                    ResourceUtil.getString(R.string.account_binder_fail));
                        }
                        LogUtils.error(e, e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                }));
    }

    /**
     * 登录成功后保存用户信息并刷新相关数据
     */
    final void onLoginSuccess(UserBean user, String loginId, Context context, String tag) {
        // Set before mergeCachedUser and LoginSuccessHandler run, so both see the login name on
        // the user.
        user.setLoginUserName(loginId);
        // Must run before LoginSuccessHandler, so the handler receives a user that already carries
        // the cached local settings.
        mergeCachedUser(user);
        LoginSuccessHandler.onLoginSuccess(context, user, loginId);
        // 获取账户信息
        loadUserInfo(context);
        // AssetManager is released on every login, after account info has been requested.
        AssetManager.getInstance().release();
        // Posted sticky, so a subscriber that registers after this point still receives the
        // LoggedInEvent. OffsetHolder(1) is a plain post and reaches only current subscribers.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LoggedInEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new OffsetHolder(1));
    }

    /**
     * 合并已缓存用户的本地设置
     */
    private void mergeCachedUser(UserBean user) {
        // Cached users are stored as one JSON array string. An empty string or a null parse result
        // leaves the user unchanged.
        String userString = UserPrefs.getCommonString("LOGGED_IN_USERS");
        if (TextUtils.isEmpty(userString)) {
            return;
        }
        List<UserBean> cachedUsers =
                JsonUtils.parseCollection(userString, List.class, UserBean.class);
        if (cachedUsers == null) {
            return;
        }
        for (int i = 0; i < cachedUsers.size(); i++) {
            UserBean cachedUser = cachedUsers.get(i);
            // A user with an empty id never matches. For the first cached entry with the same id,
            // the local settings below are copied and the loop stops, so later duplicates are
            // ignored. For example, a cached entry with id 7 and mark true gives a new login for
            // id 7 mark true.
            if (!TextUtils.isEmpty(user.getUserId()) && user.getUserId()
                    .equals(cachedUser.getUserId())) {
                user.setMark(cachedUser.isMark());
                user.setLaunchAdId(cachedUser.getLaunchAdId());
                user.setLoginFollowAllGroupId(cachedUser.getLoginFollowAllGroupId());
                user.setMarketLevelHk(cachedUser.getMarketLevelHk());
                user.setMarketLevelUs(cachedUser.getMarketLevelUs());
                user.setUsExpiringTime(cachedUser.getUsExpiringTime());
                user.setRememberTradePassword(cachedUser.isRememberTradePassword());
                user.setFundAccount(cachedUser.getFundAccount());
                break;
            }
        }
    }


    /**
     * 获取账户信息,在登录时获取
     */
    public void loadUserInfo(Context context) {
        // Called from onLoginSuccess after each login. BaseApiCallback is given the context.
        addSubscription(
                ApiRepository.getInstance().getAccountInfo().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseApiCallback<UserBean>(context) {
                    @Override
                    public void onSuccess(UserBean bean) {
                        // The real name is saved to user prefs before the view is told. onLogout
                        // is called first to end the loading state, then onUserInfo receives the
                        // account bean.
                        UserPrefs.putUserString("user_real_name", bean.getName());
                        if (userView != null) {
                            userView.onLogout();
                            userView.onUserInfo(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the error message reaches the view, and no prefs are
                        // written.
                        if (userView != null) {
                            userView.onLogout();
                            userView.onUserMessage(e.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * 第三方平台授权后登录
     */
    public void verifyThenLogin(String platformName, Context context, final String tag) {
        // A fresh helper is created per call. The flow continues in VerifyCallback.onLogin, which
        // receives the open id and access token and carries the context and tag into the login.
        ThirdLoginHelper thirdLoginHelper = new ThirdLoginHelper();
        thirdLoginHelper.setPlatformName(platformName);
        thirdLoginHelper.setListener(new VerifyCallback(this, context, tag));
        thirdLoginHelper.clearAuth();
    }

    /**
     * 第三方平台授权后绑定账号
     */
    public void bindAccount(final Context context, final String userId, String type) {
        ThirdLoginHelper helper = new ThirdLoginHelper();
        helper.setPlatformName(type);
        // The listener here is inline. The user id and access token go to queryMsgs, and the open
        // id is not used.
        helper.setListener(new ThirdLoginHelper.LoginListener() {
            @Override
            public void onLogin(String openId, final String accessToken) {
                rx.Subscription subscription = SecurityApiClient.getInstance()
                        .queryMsgs(userId, accessToken)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object bean) {
                                ToastHelper.showToastText(ResourceUtil.getString(
                                        R.string.account_binder_success));
                                // On success a toast confirms the binding and MainActivity is
                                // started with the given context.
                                MainActivity.start(context);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // An ApiException's own message is shown when it is non-empty.
                                // Otherwise, and for every other error, the generic
                                // binding-failure string is shown.
                                if (e instanceof ApiException) {
                                    ToastHelper.showToastText(
                                            TextUtils.isEmpty(e.getMessage()) ? ResourceUtil
                                                    .getString(R.string.account_binder_fail) :
                                                    e.getMessage());
                                } else {
                                    ToastHelper.showToastText(
                                            ResourceUtil.getString(R.string.account_binder_fail));
                                }
                                LogUtils.error(e, e.getMessage());
                                CrashReport.postCatchedException(e);
                            }
                        });
                // Registered inside the callback, so the subscription exists only once the helper
                // has reported a login.
                addSubscription(subscription);
            }
        });
        helper.clearAuth();
    }
}
