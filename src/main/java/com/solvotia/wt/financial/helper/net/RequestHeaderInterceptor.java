package com.solvotia.wt.financial.helper.net;

import android.text.TextUtils;

import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ApiSignHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.JsonUtils;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.t;
import okhttp3.y;
import okhttp3.z;

import okio.c;

public class RequestHeaderInterceptor implements t {

    /**
     * Serializes the request body to a string for signing; a null body or a write failure yields
     * an empty string, which skips the signature.
     */
    private static String bodyToString(final z request) {
        try {
            final c buffer = new c();
            if (request != null) {
                request.writeTo(buffer);
                return buffer.P();
            }
            else {
                return "";
            }
        }
        catch (final IOException e) {
            // Write failures are reported to the crash reporter instead of failing the request.
            CrashReport.postCatchedException(e);
            return "";
        }
    }

    @Override
    public a0 a(t.a chain) throws IOException {
        y.a newBuilder = chain.request().g();
        // Headers are set with replace semantics, so any value of the same name already on the
        // request is overwritten.
        newBuilder.d("Content-type", "application/json");
        newBuilder.d("API-VERSION", "15");
        newBuilder.d("DEVICE-TYPE", "ANDROID");
        newBuilder.d("QUARTZ-SESSION", UserPrefs.getUserString("login_session"));
        newBuilder.d("Connection", "close");

        // add api signature
        String bodyBytes = bodyToString(chain.request().a());
        // The SIGN header is added only when the body is non-empty and a login session exists, so
        // GET requests and logged-out calls go unsigned.
        if (!TextUtils.isEmpty(bodyBytes) && !TextUtils.isEmpty(AccountHelper.getLoginSession())) {
            // The signature is built from the parsed JSON body, so the body must be valid JSON.
            String generateSignFromJson = ApiSignHelper.generateSignFromJson(JsonUtils.parseJson(bodyBytes));
            newBuilder.d("SIGN", generateSignFromJson);
        }

        // The rebuilt request keeps the original method, URL and body; only headers differ.
        return chain.c(newBuilder.b());
    }
}
