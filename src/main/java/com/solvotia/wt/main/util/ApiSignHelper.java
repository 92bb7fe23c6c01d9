/*
 * Builds and signs request parameter maps. buildRequestParams wraps the caller's map, serialises
 * it to JSON under "mktParams", adds fixed fields and a method name taken from the URL, and signs
 * the map last. generateSign sorts the keys, joins name and value pairs between two copies of a
 * fixed literal, and hashes the result with SHA-1. generateSignFromJson does the same for a
 * JSONObject, but wraps the string in the login session when one exists. addUserCredentials adds
 * credentials and device fields in place.
 */
package com.solvotia.wt.main.util;

import android.text.TextUtils;

import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.DigestUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApiSignHelper {
    /**
     * 需要使用一个新的map，而不直接修改此参数
     */
    public static Map<String, String> buildRequestParams(Map params, String apiUrl) {
        Map bodyParam = new HashMap<>();
        // If "version" is present, it must be a String, or this cast throws. A blank or missing
        // version wraps the whole map under "params" with version "15". Otherwise the entries are
        // copied flat.
        if (StringUtils.isBlank((String) params.get("version"))) {
            bodyParam.put("params", params);
            bodyParam.put("version", "15");
        } else {
            bodyParam.putAll(params);
        }
        Map<String, String> paramsToSign = new HashMap<>();

        String method = getMethodName(apiUrl);
        paramsToSign.put("appKey", "appKey");
        paramsToSign.put("locale", UserPrefs.getCommonString("SP_LANGUAGE") + "-" + UserPrefs.getCommonString("SP_COUNTRY"));
        paramsToSign.put("messageFormat", "json");
        // For example, ".../hk_mktinfo_api/getQuote" gives method "getQuote", and any other URL
        // ending in "/getQuote" gives "getQuote_us".
        if (apiUrl.contains("hk_mktinfo_api")) {
            paramsToSign.put("method", method);
        } else {
            paramsToSign.put("method", method + "_us");
            UserPrefs.commonPrefs().getInt("ENV", 4);
        }

        paramsToSign.put("mktParams", JsonUtils.toJson(bodyParam));
        paramsToSign.put("sessionId", "");
        paramsToSign.put("v", "1.0");
        // "sign" is added last, so it is not in the map while the digest is computed.
        paramsToSign.put("sign", generateSign(paramsToSign));
        return paramsToSign;
    }

    /**
     * Signs form params in place: "sign" over the params sorted by name, as in buildRequestParams.
     */
    public static void addSign(Map<String, String> params) {
        // If params already holds a "sign", that old value is folded into the digest before it is
        // replaced.
        params.put("sign", generateSign(params));
    }

    private static String getMethodName(String apiUrl) {
        if (!StringUtils.isBlank(apiUrl)) {
            // If there is no "/", lastIndexOf returns -1, so the whole string is returned. For
            // example, "a/b/quote" gives "quote".
            int separatorIndex = apiUrl.lastIndexOf("/");
            return apiUrl.substring(separatorIndex + 1);
        }
        return "";
    }

    /**
     * 按参数名排序后生成签名
     */
    private static String generateSign(Map params) {
        Set<String> keySet = params.keySet();
        List<String> paramNames = new ArrayList<String>();
        paramNames.addAll(keySet);
        // Keys use case-sensitive String order. For example, {b:"2", a:"1"} hashes
        // "appSecreta1b2appSecret". A null value is appended as "null".
        Collections.sort(paramNames);

        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("appSecret");
        for (String paramName : paramNames) {
            stringBuffer.append(paramName).append(params.get(paramName));
        }
        stringBuffer.append("appSecret");
        return DigestUtils.toUpperAscii(DigestUtils.sha1(stringBuffer.toString()));
    }

    public static String generateSignFromJson(JSONObject paramsMap) {
        Iterator<String> iterator = paramsMap.keys();
        List<String> paramNames = new ArrayList<>();
        while (iterator.hasNext()) {
            paramNames.add(iterator.next());
        }
        Collections.sort(paramNames);

        StringBuilder stringBuffer = new StringBuilder("");
        stringBuffer.append(TextUtils.isEmpty(AccountHelper.getLoginSession()) ? "appSecret" : AccountHelper.getLoginSession());
        for (String paramName : paramNames) {
            stringBuffer.append(paramName).append(paramsMap.optString(paramName));
        }
        stringBuffer.append(TextUtils.isEmpty(AccountHelper.getLoginSession()) ? "appSecret" : AccountHelper.getLoginSession());
        return DigestUtils.toUpperAscii(DigestUtils.sha1(stringBuffer.toString()));
    }

    // 添加登录用户凭证及设备信息
    public static void addUserCredentials(Map params) {
        try {
            // The current millisecond time is appended after "|". For example, cust_no "123"
            // becomes "123|" followed by the timestamp.
            params.put("cust_no", NumberUtils.valueToString(params.get("cust_no")) + "|" + System.currentTimeMillis());
            params.put("passwd", NumberUtils.valueToString(params.get("passwd")));

            /*设备和网络信息*/
            params.put("device_type", "android");
            params.put("device_id", DensityUtils.getDeviceId(ApplicationHolder.getApplication()));
            params.put("request_ip", DensityUtils.getIpAddress(ApplicationHolder.getApplication()));
            params.put("mac", DensityUtils.getMacAddress(ApplicationHolder.getApplication()));
            params.put("device_model", DensityUtils.getDeviceModel());
        } catch (Exception e) {
            LogUtils.logError(e, e.getMessage());
            e.printStackTrace();
        }
    }
}
