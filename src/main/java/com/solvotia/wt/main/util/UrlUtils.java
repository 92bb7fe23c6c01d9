/*
 * Builds and reads link strings for the app's web pages and in-app screens. For http links it
 * appends session, customer-number and trade-token query parameters when they are absent, taking
 * the values from stored user data, and it strips them out again. parseUrlParams reads the _appAdd
 * and share flags, and resolveSessionUrl uses them to decide whether a link to one of the app's
 * own servers gets the session before it hands the final link to a UrlCallback. For garrevio
 * links, buildGarrevioIntent maps the host to an activity and turns typed query parameters into
 * extras through parseUrlExtras, and openGarrevioUrl starts that activity.
 */
package com.solvotia.wt.main.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvotia.wt.main.bean.UrlParamBean;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.LogUtils;

import java.util.Set;

public class UrlUtils {

    /**
     * Receives the final link and its share flag from resolveSessionUrl; when the user is not
     * logged in, that method returns without calling it.
     */
    public interface UrlCallback {
        void onResolved(String actualUrl, boolean share);
    }

    public static String appendCustNo(String url) {
        if (isHttpUrl(url)) {
            if (url.contains("cust_no")) {
                return url;
            }
            String stockAccount = UserPrefs.getUserString("stock_account");
            if (url.contains("?")) {
                url = url + "&cust_no=" + stockAccount;
            } else {
                url = url + "?cust_no=" + stockAccount;
            }
        }
        return url;
    }

    /**
     * Same scheme as appendCustNo, with bs_session taken from the stored login_session value.
     */
    public static String appendBsSession(String url) {
        if (isHttpUrl(url)) {
            if (url.contains("bs_session")) {
                return url;
            }
            String loginSession = UserPrefs.getUserString("login_session");
            if (url.contains("?")) {
                url = url + "&bs_session=" + loginSession;
            } else {
                url = url + "?bs_session=" + loginSession;
            }
        }
        return url;
    }

    /**
     * Same scheme as appendCustNo, with the token taken from AccountHelper.
     */
    public static String appendTradeToken(String url) {
        if (isHttpUrl(url)) {
            if (url.contains("trade_token")) {
                return url;
            }
            String tradeToken = AccountHelper.getTradeToken();
            if (url.contains("?")) {
                url = url + "&trade_token=" + tradeToken;
            } else {
                url = url + "?trade_token=" + tradeToken;
            }
        }
        return url;
    }

    public static String stripSessionParams(String url) {
        return url
                .replaceAll("(?<=[\\?&])bs_session=[^&]*&?", "")
                .replaceAll("(?<=[\\?&])cust_no=[^&]*&?", "")
                .replaceAll("(?<=[\\?&])trade_token=[^&]*&?", "");
    }

    /**
     * The session is added only when the first _appAdd digit is 1 and the link's scheme, host and
     * port match an own server. If a customer number is also needed, the callback is left to
     * SessionUrlTask through checkLogin. Any other link is passed back unchanged.
     */
    public static void resolveSessionUrl(Context context, String url, UrlCallback callback) {
        UrlParamBean paramBean = parseUrlParams(url);
        TradeLoginManager loginManager = TradeLoginManager.create(context);
        if (paramBean.isNeedSession() && isOwnServerUrl(url)) {
            if (!loginManager.checkLoggedIn()) {
                return;
            }
            String sessionUrl = appendBsSession(url);
            if (paramBean.isNeedCustNo()) {
                loginManager.checkLogin(new SessionUrlTask(sessionUrl, paramBean, loginManager, callback));
            } else {
                callback.onResolved(sessionUrl, paramBean.isShare());
            }
        } else {
            callback.onResolved(url, paramBean.isShare());
        }
    }

    public static String cleanUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }
        String cleaned = stripSessionParams(url);
        if (cleaned.endsWith("?") || cleaned.endsWith("&")) {
            cleaned = cleaned.substring(0, cleaned.length() - 1);
        }
        return cleaned;
    }

    /**
     * 判断是不是http开头的链接
     * @param url
     * @return
     */
    private static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * Whether the link is on one of the app's own web servers (the set ApiConstants chose), with
     * the same scheme, host and port: only such a link is given the session.
     */
    private static boolean isOwnServerUrl(String url) {
        Uri uri = Uri.parse(url);
        for (String base : new String[]{ApiConstants.mainUrl, ApiConstants.siteUrl, ApiConstants.portalUrl,
                ApiConstants.webUrl, ApiConstants.h5Url, ApiConstants.shareUrl, ApiConstants.universalUrl, ApiConstants.appH5Url}) {
            Uri own = Uri.parse(base);
            if (!TextUtils.isEmpty(own.getHost()) && own.getHost().equalsIgnoreCase(uri.getHost())
                    && TextUtils.equals(own.getScheme(), uri.getScheme()) && own.getPort() == uri.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析url，返回目标页面的intent
     * @param context
     * @param url
     * @return
     */
    public static Intent buildGarrevioIntent(Context context, String url) {
        // The scheme must equal "garrevio" exactly; anything else, or a link with no host, yields
        // null.
        if (context == null || url == null) {
            LogUtils.logError("context or uri is null!!!");
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!"garrevio".equals(uri.getScheme())) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Intent intent = new Intent();
        // The host is given a leading dot before ActivityResolver turns it into a class name under
        // the app's package.
        if (!host.startsWith(".")) {
            host = "." + host;
        }
        String clazz = ActivityResolver.INSTANCE.resolveActivityName("com.solvotia.wt", host);
        intent.setComponent(new ComponentName(context, clazz));
        // Returns null unless the package manager can resolve the named component, so a host with
        // no matching activity never reaches startActivity.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            LogUtils.logError("Specific intent not found");
            return null;
        }
        Set<String> params = uri.getQueryParameterNames();
        if (params != null && params.size() > 0) {
            Bundle bundle = UrlUtils.parseUrlExtras(uri);
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 对url后面的参数进行解析
     * @param uri
     * @return
     */
    public static Bundle parseUrlExtras(Uri uri) {
        // A prefix on each parameter name picks the extra's type and is removed from the key; e.g.
        // "i_count=5&s_code=abc&m_market=hk" gives int "count" 5, string "code" "abc" and
        // MarketType.HK under "market". Names or values that are empty, numbers that fail to
        // parse, unknown prefixes and market values other than "hk" or "us" are dropped. For a
        // repeated name, only the first value is read.
        Bundle bundle = new Bundle();
        if (uri == null) {
            LogUtils.logError("uri cannot be null!!!");
            return bundle;
        }
        Set<String> params = uri.getQueryParameterNames();
        if (params == null || params.size() <= 0) {
            return bundle;
        }
        String key;
        String val;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }
            val = uri.getQueryParameter(param);
            if (TextUtils.isEmpty(val)) {
                continue;
            }
            key = param;
            // "ll_" and "l_" both produce a long; the substring length matches the prefix, three
            // characters or two.
            if (key.startsWith("ll_")) {
                try {
                    bundle.putLong(key.substring(3), Long.parseLong(val));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (key.startsWith("l_")) {
                try {
                    bundle.putLong(key.substring(2), Long.parseLong(val));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (key.startsWith("f_")) {
                try {
                    bundle.putFloat(key.substring(2), Float.parseFloat(val));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (key.startsWith("d_")) {
                try {
                    bundle.putDouble(key.substring(2), Double.parseDouble(val));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (key.startsWith("i_")) {
                try {
                    bundle.putInt(key.substring(2), Integer.parseInt(val));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (key.startsWith("s_")) {
                bundle.putString(key.substring(2), val);
            } else if (key.startsWith("b_")) {
                // getBooleanQueryParameter gives false only for "false" or "0", ignoring case, so
                // any other value, such as "yes", is stored as true.
                bundle.putBoolean(key.substring(2), uri.getBooleanQueryParameter(key, false));
            } else if (key.startsWith("m_")) {
                if (TextUtils.equals(val, "hk")) {
                    bundle.putSerializable(key.substring(2), MarketType.HK);
                } else if (TextUtils.equals(val, "us")) {
                    bundle.putSerializable(key.substring(2), MarketType.US);
                }
            }
        }
        return bundle;
    }

    /**
     * A non-http link, or one with no query, returns the bean exactly as newly constructed.
     */
    public static UrlParamBean parseUrlParams(String url) {
        UrlParamBean paramBean = new UrlParamBean();
        if (!isHttpUrl(url)) {
            return paramBean;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return paramBean;
        }
        Set<String> params = null;
        try {
            params = uri.getQueryParameterNames();
        } catch (UnsupportedOperationException e) {
            LogUtils.logException(e, "error url:" + url);
        }
        String key;
        String val;
        if (!CollectionUtils.isEmpty(params)) {
            for (String param : params) {
                key = param;
                if (TextUtils.equals(key, "_appAdd")) {
                    val = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(val)) {
                        int length = val.length();
                        // Each _appAdd character is one flag: "110" sets needSession and
                        // needCustNo and clears needToken, while "1" sets only needSession because
                        // the length checks fail for the others.
                        paramBean.setNeedSession(TextUtils.equals(String.valueOf(val.charAt(0)), "1"));
                        paramBean.setNeedCustNo(length > 1 && TextUtils.equals(String.valueOf(val.charAt(1)), "1"));
                        paramBean.setNeedToken(length > 2 && TextUtils.equals(String.valueOf(val.charAt(2)), "1"));
                    }
                } else if (TextUtils.equals(key, "share")) {
                    val = uri.getQueryParameter(key);
                    // Any share value other than "0", including an empty one, counts as shared; an
                    // absent share parameter leaves the flag as the bean set it.
                    paramBean.setShare(!TextUtils.equals(val, "0"));
                }
            }
        }
        return paramBean;
    }

    /**
     * 解析协议请求
     * @param context
     */
    public static boolean openGarrevioUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("garrevio")) {
            Intent intent = buildGarrevioIntent(context, url);
            if(intent != null){
                // When no activity is found for the context, FLAG_ACTIVITY_NEW_TASK is set,
                // because Android requires it when an activity is started from a non-activity
                // context.
                if (com.solvotia.wt.main.util.AppHelper.findActivity(context) == null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
