/*
 * Each call builds a fresh Jackson mapper and Retrofit instance. The mapper accepts response
 * fields the models lack, leaves null fields out of request bodies and adds the problem handler
 * from JsonUtils. Retrofit returns calls as RxJava 1 Observables.
 */
package com.garrevio.common.net;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrevio.common.utils.JsonUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Base of the app's HTTP clients: builds a Retrofit on the given OkHttp client and base URL,
 * with Jackson (unknown fields ignored, nulls left out) and RxJava 1 calls.
 */
public abstract class BaseRetrofitClient {

    protected Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.addHandler(JsonUtils.createProblemHandler());
        // A base URL whose path does not end with a slash is rejected by Retrofit's builder.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
