/*
 * Builds the Retrofit client for the mini app service one time through an enum singleton. It
 * combines a lenient Jackson mapper, an OkHttp client with header and logging interceptors, and an
 * RxJava call adapter. Callers reach the generated service through SINGLETON.getApi().
 */
package com.solvotia.wt.miniapp.net;

import com.solvotia.wt.main.constant.ApiConstants;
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

public enum MiniappRetrofit {

    /**
     * The JVM runs the enum constructor once, when the enum class is first initialized.
     */
    SINGLETON;

    private MiniappService api;

    MiniappRetrofit() {
        ObjectMapper mapper = new ObjectMapper();
        // Lets responses carry fields that the beans lack without failing deserialization.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Leaves null fields out of serialized request bodies.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.addHandler(JsonUtils.createProblemHandler());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Sets only the connect timeout, at 10 seconds; read and write timeouts keep the OkHttp
        // defaults.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Stops OkHttp from silently retrying failed connections, so those errors reach the
        // subscriber.
        builder.retryOnConnectionFailure(false);
        // Is added before the logging interceptor, so the logged request already carries these
        // headers.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor("MiniappRetrofit"));

        OkHttpClient client = builder.build();

        api = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiConstants.BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(MiniappService.class);
    }

    public MiniappService getApi() {
        return api;
    }
}
