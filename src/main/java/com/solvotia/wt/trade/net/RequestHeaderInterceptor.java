/*
 * Adds fixed and session headers to each request of the client it is installed on. It also signs
 * requests that have a non-empty body while a login session exists, and passes the body on
 * unchanged.
 */
package com.solvotia.wt.trade.net;

import android.text.TextUtils;

import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ApiSignHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Joins two prefs with a dash: "en" and "US" give "en-US", and with both unset the header
        // is just "-".
        String language = UserPrefs.getCommonStringOr("SP_LANGUAGE", "") + "-" + UserPrefs.getCommonStringOr("SP_COUNTRY", "");

        Request.Builder builder = chain.request().newBuilder();
        builder.header("Content-type", "application/json");
        builder.header("API-VERSION", "15");
        builder.header("DEVICE-TYPE", "ANDROID");
        builder.header("TOKEN", UserPrefs.getUserString("trade_token"));
        builder.header("language", language);
        builder.header("QUARTZ-SESSION", UserPrefs.getUserString("login_session"));
        String request = requestBodyToString(chain.request().body());
        // SIGN needs both a non-empty body and a non-empty login session, so bodiless requests go
        // unsigned.
        if (!TextUtils.isEmpty(request) && !TextUtils.isEmpty(AccountHelper.getLoginSession())) {
            builder.header("SIGN", ApiSignHelper.generateSignFromJson(JsonUtils.parse(request)));
        }
        return chain.proceed(builder.build());
    }

    /**
     * Serializes the body into an okio Buffer and reads it as UTF-8. A null body or a write
     * failure, which is reported to CrashReport, yields an empty string.
     */
    private static String requestBodyToString(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
        }
        return "";
    }
}
