/*
 * Interceptor that supplies the common request headers for ApiRepository's OkHttp client.
 * getHeaders refills one reused map from UserPrefs on each call, so a session saved at login is
 * sent on the next request. getParams returns one reused empty map.
 */
package com.solvotia.wt.network;

import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.net.PublicParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class HeaderProvider extends PublicParamsInterceptor {

    Map<String, String> headers;
    Map<String, String> extraHeaders;

    @Override public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Joins the stored language and country with a hyphen; for example, "zh" and "CN" give
        // "zh-CN".
        String language = UserPrefs.getCommonStringOr("SP_LANGUAGE", "") + "-" + UserPrefs.getCommonStringOr("SP_COUNTRY", "");
        // Read from UserPrefs on each call rather than cached, so login and logout take effect on
        // the very next request.
        headers.put("QUARTZ-SESSION", UserPrefs.getUserString("login_session"));
        headers.put("API-VERSION", "15");
        headers.put("User-Agent", "garrevio_app");
        headers.put("DEVICE-TYPE", "ANDROID");
        headers.put("language", language);
        return headers;
    }

    @Override public Map<String, String> getParams() {
        if (extraHeaders == null) {
            extraHeaders = new HashMap<>();
        }
        return extraHeaders;
    }
}
