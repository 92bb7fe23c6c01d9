/*
 * Rebuilds each outgoing request with fixed JSON, version, device and user-agent headers, plus the
 * user's language tag and login session, and then forwards it down the OkHttp chain.
 */
package com.solvotia.wt.miniapp.net;

import com.solvotia.wt.main.util.UserPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String language = UserPrefs.getCommonStringOr("SP_LANGUAGE", "");
        String country = UserPrefs.getCommonStringOr("SP_COUNTRY", "");

        // Joins the saved language and country with a hyphen; for example, zh and CN give zh-CN.
        language = language + "-" + country;

        // The original request is left as it is; a modified copy is built and sent instead.
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any existing value with the same name rather than adding a second one.
        requestBuilder.header("Content-type", "application/json");
        requestBuilder.header("API-VERSION", "15");
        requestBuilder.header("DEVICE-TYPE", "ANDROID");
        requestBuilder.header("User-Agent", "garrevio_app");
        requestBuilder.header("language", language);
        requestBuilder.header("bs_session", UserPrefs.getUserString("login_session"));

        return chain.proceed(requestBuilder.build());
    }
}
