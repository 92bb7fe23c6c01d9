/*
 * Builds one shared FinancialApi implementation when the enum initializes. It configures a Jackson
 * mapper that ignores unknown JSON fields and omits null fields, and an OkHttp client with a 10
 * second connect timeout, no retry on connection failure, and the header and signing interceptor.
 * A Retrofit instance then combines these with the financial base URL and the RxJava 1 call
 * adapter. Callers reach the client through SINGLETON.getApi().
 */
package com.solvotia.wt.financial.helper.net;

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

public enum FinancialRetrofit {

    /**
     * Java creates this constant, and so runs the constructor below, once when the enum class
     * initializes.
     */
    SINGLETON;

    private FinancialApi api;

    FinancialRetrofit() {
        ObjectMapper objectMapper = new ObjectMapper();
        // Responses may carry fields the beans lack without failing deserialization.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.addHandler(JsonUtils.createProblemHandler());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);
        // Application interceptors run in the order they are added, so the logger after this one
        // sees the added headers, including SIGN.
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(HttpLoggingFactory.createLoggingInterceptor("FinancialRetrofit"));
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiConstants.FINANCIAL_BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        api = retrofit.create(FinancialApi.class);
    }

    public FinancialApi getApi() {
        return api;
    }
}
