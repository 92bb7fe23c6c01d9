/*
 * Builds one alert API client when the enum constant initialises and hands it out through
 * getService. Jackson handles JSON in both directions, OkHttp adds headers, logging and a connect
 * timeout, and the RxJava adapter turns each call into an Observable. Every caller shares this
 * client and its settings.
 */
package com.solvotia.wt.remind.helper.net;

import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.network.HeaderProvider;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrevio.common.net.HttpLoggingFactory;
import com.garrevio.common.utils.JsonUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Enum singleton of the stock-remind (price alert) client on the security server.
 */
public enum RemindRetrofit {

    /**
     * The JVM runs the constructor once, on first use of the enum, with thread-safe
     * initialisation.
     */
    SINGLETON;

    private final RemindApi service;

    RemindRetrofit() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown response fields are skipped, and null fields are left out of request JSON.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.addHandler(JsonUtils.createProblemHandler());

        // Interceptors run in the order added, so the logger sees the request after HeaderProvider
        // has changed it; only the connect timeout, 10 seconds, is set.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderProvider())
                .addInterceptor(HttpLoggingFactory.createLoggingInterceptor("RemindRetrofit"))
                .build();
        service = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiConstants.SECURITY_BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
                .create(RemindApi.class);
    }

    public RemindApi getService() {
        return service;
    }
}
