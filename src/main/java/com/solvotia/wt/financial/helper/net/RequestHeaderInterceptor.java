/*
 * Adds fixed JSON, API version, device, session and connection headers to every outgoing request.
 * When the request has non-empty body text and a login session exists, it also adds a SIGN header
 * computed from the parsed body. FinancialRetrofit installs it on the financial client.
 */
package com.solvotia.wt.financial.helper.net;

import android.text.TextUtils;

import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ApiSignHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class RequestHeaderInterceptor implements Interceptor {

    /**
     * Copies the body into a fresh buffer and reads it as UTF-8. A null body or a write failure
     * returns an empty string, which later skips signing. A failure is reported to Bugly instead
     * of being thrown.
     */
    private static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
            else {
                return "";
            }
        }
        catch (final IOException e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        newBuilder.header("Content-type", "application/json");
        newBuilder.header("API-VERSION", "15");
        newBuilder.header("DEVICE-TYPE", "ANDROID");
        newBuilder.header("QUARTZ-SESSION", UserPrefs.getUserString("login_session"));
        newBuilder.header("Connection", "close");

        // add api signature
        String bodyText = bodyToString(chain.request().body());
        // For example, a GET request or the bodiless fetchFundBill goes out unsigned, and so does
        // a JSON POST while no session exists.
        if (!TextUtils.isEmpty(bodyText) && !TextUtils.isEmpty(AccountHelper.getLoginSession())) {
            String sign = ApiSignHelper.generateSignFromJson(JsonUtils.parseJson(bodyText));
            newBuilder.header("SIGN", sign);
        }

        return chain.proceed(newBuilder.build());
    }
}
