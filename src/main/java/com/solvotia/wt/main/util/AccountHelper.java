/*
 * Keeps the signed-in user's account state in UserPrefs and gates access to trading. The getters
 * and is-checks read stored strings such as account_status and compare them with AccountStatus
 * codes. routeToTrade and checkTradeAccess run these checks in a fixed order and show a
 * TradeLoginManager dialog for the first one that fails. loadAccountInfo and loadAccountStatus
 * start server refreshes whose errors go to ApiErrorSubscriber. fetchMarketLevel and fetchUsAccess
 * fetch market access from BariteService, store it through saveAccessInfo and post NickChangeEvent
 * codes when a stored level changes. All state is static and shared, including the last
 * accountGuard created.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.main.ApiErrorSubscriber;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.AccessBean;
import com.solvotia.wt.main.constant.AccountStatus;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;

import rx.android.schedulers.AndroidSchedulers;

public class AccountHelper {
    //HK 恒生 HSI.HK
    public static String tradeToken = "";
    public  static String defaultIndex = "HSI.HK";

    /**
     * 主动拉账户信息接口
     */
    public static void loadAccountInfo(Context context) {
        // The result is delivered on the main thread, and nothing is done with it here beyond what
        // the ApiErrorSubscriber built from context does.
        ApiRepository.getInstance().getAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorSubscriber<>(context));
    }

    /**
     * 主动拉账户接口
     */
    public static void loadAccountStatus(Context context) {
        ApiRepository.getInstance().getAccountInfoAndSync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiErrorSubscriber<>(context));
    }

    /**
     * Runs the same gate as checkTradeAccess and then opens url with title through
     * AppHelper.openUrl. The order matters: a user without a login session sees only the login
     * dialog, even when the stored status is pending. A status that is neither opened nor
     * cancelled, such as NOT_OPEN_ACCOUNT or OPEN_NOT_AMOUNT, gets the open-account dialog, while
     * a cancelled account passes. An empty or null url passes the gate but opens nothing.
     */
    public static void routeToTrade(Context context, String url, String title) {
        // Every call replaces the shared accountGuard with a new TradeLoginManager, so the field
        // always holds the most recent caller's context.
        accountGuard = new TradeLoginManager(context);
        if (!hasLoginSession()) {
            accountGuard.showLoginRequiredDialog();
            return;
        }
        if (isAuditPending()) {
            accountGuard.showOpenAccountProgressDialog();
            return;
        }
        if (!isAccountOpened() && !isAccountCancelled()) {
            accountGuard.showOpenAccountDialog();
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            com.solvotia.wt.main.util.AppHelper.openUrl(context, null, url, title);
        }
    }

    /**
     * Shared by routeToTrade and checkTradeAccess and reassigned on every call to either; it
     * starts as null.
     */
    public static TradeLoginManager accountGuard;

    /**
     * 校验交易权限，并触发相应弹窗，返回是否可跳转交易中心
     */
    public static boolean checkTradeAccess(Context context) {
        accountGuard = new TradeLoginManager(context);
        if (!hasLoginSession()) {
            accountGuard.showLoginRequiredDialog();
            return false;
        }
        if (isAuditPending()) {
            accountGuard.showOpenAccountProgressDialog();
            return false;
        }
        if (!isAccountOpened() && !isAccountCancelled()) {
            accountGuard.showOpenAccountDialog();
            return false;
        }
        // Reached only with a login session and a status of OPEN_SUCCESS or CANCEL_ACCOUNT; every
        // false return above has already shown its dialog.
        return true;
    }

    /**
     * Writes an empty string rather than removing the key, so getTradeToken then returns empty and
     * appendTradeToken would add trade_token with no value.
     */
    public static void clearTradeToken() {
        UserPrefs.putUserString("trade_token", "");
        tradeToken = "";
    }


    /**
     * 获得账户的现金状态
     * @return
     */
    public static String getAmountStatus() {
        // Unlike the other getters, this one reads with an explicit empty default.
        return UserPrefs.getUserStringOr("account_amount_status", "");
    }

    /**
     * 获得证券账户
     * @return
     */
    public static String getStockAccount() {
        return UserPrefs.getUserString("stock_account");
    }

    /**
     * 获取用户email
     * @return
     */
    public static String getUserEmail() {
        return UserPrefs.getUserString("user_email");
    }

    /**
     * 获取用户登录号
     * @return
     */
    public static String getUserLoginNum() {
        return  UserPrefs.getUserString("user_login_num");
    }

    /**
     * 获得账户状态
     * @return
     */
    public static String getAccountStatus() {
        return UserPrefs.getUserString("account_status");
    }

    /**
     * 获得电话号码
     * @return
     */
    public static String getUserPhone() {
        return UserPrefs.getUserString("user_phone");
    }

    /**
     * 获得登录session
     * @return
     */
    public static String getLoginSession() {
        return UserPrefs.getUserString("login_session");
    }

    /**
     * 获得交易token
     * @return
     */
    public static String getTradeToken() {
        // Reads UserPrefs rather than the static tradeToken field, so the two can differ when only
        // one of them is written.
        return UserPrefs.getUserString("trade_token");
    }

    /**
     * 拉取行情【权限】
     */
    public static void fetchMarketLevel() {
        BariteService.getInstance().fetchAccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<AccessBean>() {
                    @Override
                    public void onResult(AccessBean data) {
                        // The previous levels are read before saveAccessInfo overwrites them. If
                        // these reads moved below it, the comparisons would always see the new
                        // values and no event would fire.
                        String level_hk = NumberUtils.formatNumber(UserPrefs.getUserString("MARKET_LEVEL_HK"));
                        String level_us = NumberUtils.formatNumber(UserPrefs.getUserString("MARKET_LEVEL_US"));
                        if (data != null) {
                            saveAccessInfo(data);
                        }
                        // The old value goes through NumberUtils.formatNumber but the new one is
                        // compared raw, and the event fires whenever the strings differ. For
                        // example, a stored HK level "1" and a new "2" post NickChangeEvent(203).
                        // A null response saves nothing and posts nothing.
                        if (data != null && !TextUtils.equals(level_hk, data.getMarket_level_hk())) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NickChangeEvent(203));
                        }
                        if(data != null && !TextUtils.equals(level_us,data.getMarket_level_us())){
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NickChangeEvent(204));
                        }
                    }
                });
    }

    public static void fetchUsAccess() {
        BariteService.getInstance().fetchAccess()
                .flatMap(new rx.functions.Func1<AccessBean, rx.Observable<Object>>() {
                    @Override
                    public rx.Observable<Object> call(AccessBean accessBean) {
                        // Stores the fetched levels and deadlines first, so the checks below read
                        // the fresh values.
                        saveAccessInfo(accessBean);
                        // fetchByKey("0") is called only when the account is OPEN_SUCCESS, the
                        // fresh US level is not "2" and isUsAccessValid holds. Otherwise a null
                        // item is emitted and dropped by the filter below, so onResult never runs.
                        if (isAccountOpened() && !isUsMarketLevelOpen() && isUsAccessValid()) {
                            return BariteService.getInstance().fetchByKey("0");
                        }
                        return rx.Observable.just(null);
                    }
                })
                .filter(new rx.functions.Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object r) {
                        return r != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Object>() {
                    @Override
                    public void onResult(Object result) {
                        // Marks the US level as "2" locally and posts 204 at once, then fetches
                        // again. Because fetchMarketLevel compares against the "2" just written,
                        // it posts 204 again only if the server reports a different US level.
                        String level_us = "2";
                        UserPrefs.putUserString("MARKET_LEVEL_US", level_us);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NickChangeEvent(204));
                        fetchMarketLevel();
                    }
                });
    }


    /**
     * Falls back to "1" when no user_id is stored.
     */
    public static String getUserId() {
        return UserPrefs.getUserStringOr("user_id", "1");
    }


    /**
     * A market counts as open only when its formatted stored level equals the string "2";
     * isUsMarketLevelOpen applies the same rule to the US key.
     */
    public static boolean isHkMarketLevelOpen() {
        return "2".equals(NumberUtils.formatNumber(UserPrefs.getUserString("MARKET_LEVEL_HK")));
    }

    public static boolean isUsMarketLevelOpen() {
        return "2".equals(NumberUtils.formatNumber(UserPrefs.getUserString("MARKET_LEVEL_US")));
    }

    /**
     * 是否注销开户
     */
    public static boolean isAccountCancelled() {
        return AccountStatus.CANCEL_ACCOUNT.getCode().equals(UserPrefs.getUserString("account_status"));
    }

    /**
     * 当前账号是否开通过二次校验
     *
     * @return
     */
    public  static boolean isDoubleCheck() {
        // Only a stored value of exactly 1 counts; an absent key reads as 0.
        if (1 == UserPrefs.getUserInt("is_double_check", 0)) {
            return true;
        }
        return false;
    }

    /**
     * 是否已经登录
     */
    public static boolean hasLoginSession() {
        // Any non-empty login_session counts as logged in; the session is not validated here.
        return !TextUtils.isEmpty(getLoginSession());
    }

    /**
     * 已登录并开户
     */
    public static boolean isLoggedInAndOpened() {
        return hasLoginSession() && isAccountOpened();
    }


    /**
     * 未开户、已注销开户
     */
    public static boolean isAccountNotOpened() {
        return AccountStatus.NOT_OPEN_ACCOUNT.getCode().equals(UserPrefs.getUserString("account_status")) ||
                AccountStatus.CANCEL_ACCOUNT.getCode().equals(UserPrefs.getUserString("account_status"));
    }

    /**
     * 已开户
     */
    public static boolean isAccountOpened() {
        return AccountStatus.OPEN_SUCCESS.getCode().equals(UserPrefs.getUserString("account_status"));
    }

    /**
     * OPEN_NOT_AMOUNT is distinct from OPEN_SUCCESS, so such an account fails isAccountOpened and
     * is sent to the open-account dialog by checkTradeAccess.
     */
    public static boolean isOpenNotFunded() {
        return AccountStatus.OPEN_NOT_AMOUNT.getCode().equals(UserPrefs.getUserString("account_status"));
    }

    /**
     * 审核中
     */
    public static boolean isAuditPending() {
        // A first-audit rejection is grouped with waiting, so checkTradeAccess shows the progress
        // dialog for both.
        return AccountStatus.WAITING_AUDIT.getCode().equals(UserPrefs.getUserString("account_status"))
                || AccountStatus.FIRST_AUDIT_REJECT.getCode().equals(UserPrefs.getUserString("account_status"));
    }


    public static boolean isUsAccessValid() {
        // True only when the stored US deadline already lies before now and DateUtils.daysBetween
        // reports fewer than 2 days between the two; fetchUsAccess uses this to decide whether to
        // call fetchByKey.
        long deadline = NumberUtils.parseLong(UserPrefs.getUserString("US_ACCESS_DEADLINE"));
        long now = System.currentTimeMillis();
        return now > deadline && DateUtils.daysBetween(now, deadline) < 2;
    }

    private static void saveAccessInfo(AccessBean accessBean) {
        // Overwrites all four keys on every call. The timestamps are stored as decimal strings so
        // that isUsAccessValid can parse them back with NumberUtils.parseLong; HK_ACCESS_DEADLINE
        // is written but not read in this class.
        UserPrefs.putUserString("MARKET_LEVEL_HK", accessBean.getMarket_level_hk());
        UserPrefs.putUserString("MARKET_LEVEL_US", accessBean.getMarket_level_us());
        UserPrefs.putUserString("HK_ACCESS_DEADLINE", String.valueOf(accessBean.getHk_expiring_timestamp()));
        UserPrefs.putUserString("US_ACCESS_DEADLINE", String.valueOf(accessBean.getUs_expiring_timestamp()));


    }

    /**
     *  设置是否保存交易密码
     * @param isRemember
     */
    public static void setRememberPassword(boolean isRemember){
        // Only stores the flag under TRADE_REMEMBER_PASSWORD; nothing in this class reads it.
        UserPrefs.putUserBoolean("TRADE_REMEMBER_PASSWORD", isRemember);
    }
}
