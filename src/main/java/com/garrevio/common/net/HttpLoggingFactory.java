/*
 * Builds an OkHttp HttpLoggingInterceptor at BODY level, so headers and full request and response
 * bodies are logged, each line passed to LogUtils.d prefixed with the tag and a colon. create and
 * createLogInterceptor only delegate to createLoggingInterceptor, and every call returns a new
 * interceptor.
 */
package com.garrevio.common.net;

import com.garrevio.common.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Makes the OkHttp interceptor that logs requests and responses under a tag, through LogUtils
 * (so nothing is written unless logging is on).
 */
public final class HttpLoggingFactory {

    private HttpLoggingFactory() {
    }

    public static Interceptor createLoggingInterceptor(final String tag) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.d(tag + ": " + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static Interceptor create(String tag) {
        return createLoggingInterceptor(tag);
    }

    public static Interceptor createLogInterceptor(String tag) {
        return createLoggingInterceptor(tag);
    }
}
