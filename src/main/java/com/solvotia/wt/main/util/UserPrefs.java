/*
 * Wraps two private SharedPreferences files, common_info and user_info, with synchronized get and
 * put helpers that read through the application from ApplicationHolder. The common file also holds
 * LOGGED_IN_USERS, a JSON list of UserBean entries. Every putUser* call writes the user file and
 * then mirrors the same key into the entry whose id matches AccountHelper's current user id.
 * ensureLoggedInUser seeds that list from the user file when the current user has no entry, and
 * addLoggedInUser replaces an entry wholesale. Writes use apply, so they update the in-memory
 * prefs at once and reach disk later.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.prefs.CommonInfoPrefs;
import com.solvotia.wt.main.prefs.UserInfoPrefs;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.prefs.PrefsListenerRegistry;

import java.util.ArrayList;
import java.util.List;

public class UserPrefs {
    public static synchronized boolean getCommonBoolean(String key, boolean defValue) {
        return commonPrefs().getBoolean(key, defValue);
    }

    /**
     * Looks up the common_info file from the application on each call; every common helper goes
     * through here except getCommonStringFrom.
     */
    public static synchronized SharedPreferences commonPrefs() {
        return ApplicationHolder.getApplication().getSharedPreferences("common_info", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as an empty string, not null.
     */
    public static synchronized String getCommonString(String key) {
        return commonPrefs().getString(key, "");
    }

    public static synchronized String getCommonStringOr(String key, String defValue) {
        return commonPrefs().getString(key, defValue);
    }

    /**
     * Reads the same common_info file through the given context instead of ApplicationHolder, with
     * an empty-string default.
     */
    public static synchronized String getCommonStringFrom(String key, Context context) {
        return context.getSharedPreferences("common_info", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Same lookup for the user_info file, which holds the current user's fields.
     */
    public static synchronized SharedPreferences userPrefs() {
        return ApplicationHolder.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static synchronized int getUserInt(String key, int defValue) {
        return userPrefs().getInt(key, defValue);
    }

    public static synchronized String getUserString(String key) {
        return getUserStringOr(key, "");
    }

    public static synchronized String getUserStringOr(String key, String defValue) {
        return userPrefs().getString(key, defValue);
    }

    /**
     * Seeds the logged-in list for the current user before registering the two prefs listeners.
     */
    public static void initUserSession() {
        ensureLoggedInUser();
        PrefsListenerRegistry.register(new CommonInfoPrefs());
        PrefsListenerRegistry.register(new UserInfoPrefs());
    }

    /**
     * Writes every field in one editor and one apply but does not call updateLoggedInUser, so the
     * LOGGED_IN_USERS entry is not refreshed here.
     */
    public static synchronized void saveUser(UserBean user) {
        SharedPreferences.Editor editor = userPrefs().edit();
        editor.putString("user_avatar", user.getAvatar());
        editor.putString("user_email", user.getEmail());
        editor.putString("user_nick_name", user.getNickName());
        editor.putString("user_phone", user.getPhone());
        editor.putString("login_session", user.getSession());
        editor.putString("user_id", user.getUserId());
        editor.putString("stock_account", user.getStockAccount());
        editor.putString("user_real_name", user.getName());
        editor.putString("account_status", user.getOpenStatus());
        editor.putString("user_login_num", user.getLoginUserName());
        editor.putString("trade_token", user.getTradeToken());
        editor.putString("trade_token_start_time", user.getTradeTokenStartTime());
        editor.putString("MARKET_LEVEL_HK", user.getMarketLevelHk());
        editor.putString("MARKET_LEVEL_US", user.getMarketLevelUs());
        editor.putString("US_ACCESS_DEADLINE", user.getUsExpiringTime());
        editor.putString("LOGIN_FOLLOW_ALL_GROUP_ID", user.getLoginFollowAllGroupId());
        editor.putString("GLOBAL_FUND_ACCOUNT", user.getFundAccount());
        editor.putString("APP_LAUNCH_AD_ID", user.getLaunchAdId());
        editor.putString("account_amount_status", user.getCapitalInFlag());

        editor.apply();
    }

    /**
     * Goes through putUserString, so each of the two keys costs its own apply and its own rewrite
     * of LOGGED_IN_USERS.
     */
    public static synchronized void saveAccount(String accountCode, String status) {
        putUserString("stock_account", accountCode);
        putUserString("account_status", status);
    }

    /**
     * Clears only user_info; the LOGGED_IN_USERS list in common_info keeps its entries.
     */
    public static synchronized void clearUserInfo() {
        SharedPreferences.Editor editor = userPrefs().edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Wipes all of common_info, including LOGGED_IN_USERS and every other key stored through
     * putCommonString.
     */
    public static synchronized void clearCommonInfo() {
        SharedPreferences.Editor editor = commonPrefs().edit();
        editor.clear();
        editor.apply();
    }

    public static synchronized void putCommonBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = commonPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static synchronized void putCommonString(String key, String value) {
        SharedPreferences.Editor editor = commonPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The mirrored entry changes only for the TRADE_REMEMBER_PASSWORD key; other boolean keys are
     * written to user_info alone.
     */
    public static synchronized void putUserBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = userPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
        updateLoggedInUser(key, value);
    }

    /**
     * Only is_double_check is mirrored into the logged-in entry for an int value.
     */
    public static synchronized void putUserInt(String key, int value) {
        SharedPreferences.Editor editor = userPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
        updateLoggedInUser(key, value);
    }

    /**
     * Any key handled by updateLoggedInUser's switch is also copied into the current user's entry;
     * other keys only reach user_info.
     */
    public static synchronized void putUserString(String key, String value) {
        SharedPreferences.Editor editor = userPrefs().edit();
        editor.putString(key, value);
        editor.apply();
        updateLoggedInUser(key, value);
    }

    public static void ensureLoggedInUser() {
        if ("1".equals(AccountHelper.getUserId())) {
            return;
        }
        // Looks for an entry whose id equals AccountHelper's current id; a missing or unparsable
        // list leaves users null and index at -1.
        String json = getCommonString("LOGGED_IN_USERS");
        List<UserBean> users = null;
        int index = -1;
        if (!TextUtils.isEmpty(json)) {
            users = JsonUtils.fromJson(json, List.class, UserBean.class);
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUserId().equals(AccountHelper.getUserId())) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // With no entry found, a new one is built from the user_info values and appended.
        // APP_LAUNCH_AD_ID and the double-check and remember-password flags are not copied.
        if (index < 0) {
            UserBean userBean = new UserBean();
            userBean.setAvatar(getUserString("user_avatar"));
            userBean.setEmail(getUserString("user_email"));
            userBean.setNickName(getUserString("user_nick_name"));
            userBean.setPhone(getUserString("user_phone"));
            userBean.setSession(getUserString("login_session"));
            userBean.setUserId(getUserString("user_id"));
            userBean.setStockAccount(getUserString("stock_account"));
            userBean.setName(getUserString("user_real_name"));
            userBean.setOpenStatus(getUserString("account_status"));
            userBean.setLoginUserName(getUserString("user_login_num"));
            userBean.setTradeToken(getUserString("trade_token"));
            userBean.setTradeTokenStartTime(getUserString("trade_token_start_time"));
            userBean.setMarketLevelHk(getUserString("MARKET_LEVEL_HK"));
            userBean.setMarketLevelUs(getUserString("MARKET_LEVEL_US"));
            userBean.setUsExpiringTime(getUserString("US_ACCESS_DEADLINE"));
            userBean.setLoginFollowAllGroupId(getUserString("LOGIN_FOLLOW_ALL_GROUP_ID"));
            userBean.setFundAccount(getUserString("GLOBAL_FUND_ACCOUNT"));
            userBean.setCapitalInFlag(UserPrefs.getUserStringOr("account_amount_status", ""));

            // The stored login name is replaced by the phone when that is non-empty, otherwise by
            // the email. Example: an empty phone and a set email give the email as the login name.
            String loginUserName = !TextUtils.isEmpty(userBean.getPhone()) ? userBean.getPhone() :
                    userBean.getEmail();
            userBean.setLoginUserName(loginUserName);
            // Covers both a missing stored JSON and JSON that parsed to null.
            if (users == null) {
                users = new ArrayList<>();
            }
            users.add(userBean);

            UserPrefs.putCommonString("LOGGED_IN_USERS", JsonUtils.toJson(users));
        }
    }

    /**
     * Removes the first entry with the same id and appends a clone at the end, so the most
     * recently added user sits last.
     */
    static synchronized void addLoggedInUser(UserBean user) {
        String json = getCommonString("LOGGED_IN_USERS");
        List<UserBean> users;
        if (!TextUtils.isEmpty(json)) {
            users = JsonUtils.fromJson(json, List.class, UserBean.class);
            int index = -1;
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUserId().equals(user.getUserId())) {
                        index = i;
                        break;
                    }
                }
            } else {
                users = new ArrayList<>();
            }
            if (index >= 0 && index < users.size()) {
                users.remove(index);
            }
        } else {
            users = new ArrayList<>();
        }

        UserBean cloned = user.clone();
        users.add(cloned);

        putCommonString("LOGGED_IN_USERS", JsonUtils.toJson(users));
    }

    /**
     * Parses LOGGED_IN_USERS, updates one field in the first entry whose id matches the current
     * user, and writes the whole list back. With no stored list, no entries or no match, nothing
     * is written.
     */
    private static synchronized void updateLoggedInUser(String key, Object value) {
        String json = getCommonString("LOGGED_IN_USERS");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<com.solvotia.wt.main.bean.UserBean> users = JsonUtils.fromJson(json, List.class, UserBean
                .class);
        if (users == null || users.size() == 0) {
            return;
        }
        for (com.solvotia.wt.main.bean.UserBean user : users) {
            if (TextUtils.isEmpty(user.getUserId()) || !user.getUserId().equals(AccountHelper.getUserId())) {
                continue;
            }
            // The int and boolean keys are checked first. A value of the wrong type for them, or a
            // non-string value for any other key, changes no field, but the list is still
            // rewritten below.
            if ("is_double_check".equals(key)) {
                if (value instanceof Integer) {
                    user.setIsDoubleCheck((Integer) value);
                }
            } else if ("TRADE_REMEMBER_PASSWORD".equals(key)) {
                if (value instanceof Boolean) {
                    user.setRememberTradePassword((Boolean) value);
                }
            } else if (value instanceof String) {
                String s = (String) value;
                // Unknown string keys fall through the switch unchanged. Example:
                // putUserString("user_email", v) first writes user_info, then sets the entry's
                // email to v here.
                switch (key) {
                    case "user_avatar":
                        user.setAvatar(s);
                        break;
                    case "user_email":
                        user.setEmail(s);
                        break;
                    case "user_nick_name":
                        user.setNickName(s);
                        break;
                    case "user_phone":
                        user.setPhone(s);
                        break;
                    case "login_session":
                        user.setSession(s);
                        break;
                    case "user_id":
                        user.setUserId(s);
                        break;
                    case "stock_account":
                        user.setStockAccount(s);
                        break;
                    case "user_real_name":
                        user.setName(s);
                        break;
                    case "account_status":
                        user.setOpenStatus(s);
                        break;
                    case "user_login_num":
                        user.setLoginUserName(s);
                        break;
                    case "trade_token":
                        user.setTradeToken(s);
                        break;
                    case "trade_token_start_time":
                        user.setTradeTokenStartTime(s);
                        break;
                    case "MARKET_LEVEL_HK":
                        user.setMarketLevelHk(s);
                        break;
                    case "MARKET_LEVEL_US":
                        user.setMarketLevelUs(s);
                        break;
                    case "US_ACCESS_DEADLINE":
                        user.setUsExpiringTime(s);
                        break;
                    case "LOGIN_FOLLOW_ALL_GROUP_ID":
                        user.setLoginFollowAllGroupId(s);
                        break;
                    case "GLOBAL_FUND_ACCOUNT":
                        user.setFundAccount(s);
                        break;
                    case "account_amount_status":
                        user.setCapitalInFlag(s);
                        break;
                    case "APP_LAUNCH_AD_ID":
                        user.setLaunchAdId(s);
                        break;
                }
            }
            // Sits inside the loop so only a matching entry triggers the write, and the break
            // stops after the first match.
            UserPrefs.putCommonString("LOGGED_IN_USERS", JsonUtils.toJson(users));
            break;
        }
    }
}
