/*
 * Supplies, through PublicParamsInterceptor's getHeaders and getParams overrides, the header and
 * parameter maps for TradeApi's client. Values are re-read from prefs and device info on each
 * call, and the language value is built the same way as in RequestHeaderInterceptor.
 */
package com.solvotia.wt.trade.net;

import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.net.PublicParamsInterceptor;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

class TradeHeaderProvider extends PublicParamsInterceptor {

    /**
     * Created lazily and reused: each call overwrites entries in the same map instance and returns
     * it, so a caller holding an earlier result sees it change.
     */
    private Map<String, String> headers;
    private Map<String, String> params;

    @Override
    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        String language = UserPrefs.getCommonStringOr("SP_LANGUAGE", "") + "-" + UserPrefs.getCommonStringOr("SP_COUNTRY", "");
        headers.put("API-VERSION", "15");
        headers.put("DEVICE-TYPE", "ANDROID");
        headers.put("language", language);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }

        String fundAccount = UserPrefs.getUserString("stock_account");
        String session = UserPrefs.getUserString("login_session");

        // The normalized stock_account, a pipe, then the current epoch milliseconds, so the value
        // differs from call to call even for the same account.
        params.put("cust_no", NumberUtils.normalize(fundAccount) + "|" + System.currentTimeMillis());
        params.put("session", session);
        params.put("device_type", "android");
        params.put("device_id", DensityUtils.getDeviceId(ApplicationHolder.getApplication()));
        params.put("request_ip", DensityUtils.getIpAddress(ApplicationHolder.getApplication()));
        params.put("mac", DensityUtils.getMacAddress(ApplicationHolder.getApplication()));
        params.put("device_model", DensityUtils.getDeviceModel());
        return params;
    }
}
