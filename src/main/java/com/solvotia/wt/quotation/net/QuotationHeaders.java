/*
 * Supplies the headers and extra parameters that PublicParamsInterceptor asks for on the quotation
 * client. These are the session, API version, device type and a language tag, all rebuilt from
 * user preferences on each getHeaders call.
 */
package com.solvotia.wt.quotation.net;

import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.net.PublicParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class QuotationHeaders extends PublicParamsInterceptor {

    Map<String,String> headers;
    Map<String,String> extraHeaders;

    @Override
    public Map<String, String> getHeaders() {
        if (headers == null){
            headers = new HashMap<String,String>();
        }
        String language = UserPrefs.getCommonStringOr("SP_LANGUAGE","");
        String countryCode = UserPrefs.getCommonStringOr("SP_COUNTRY","");
        // Joins the two prefs with a hyphen: for example, "zh" and "CN" give "zh-CN". The hyphen
        // is added even when either pref is unset.
        String local = language+"-"+countryCode;
        headers.put("QUARTZ-SESSION", UserPrefs.getUserString("login_session"));
        headers.put("API-VERSION","15");
        headers.put("DEVICE-TYPE","ANDROID");
        headers.put("language",local);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        if (extraHeaders == null){
            extraHeaders = new HashMap<String,String>();
        }
        return extraHeaders;
    }
}
