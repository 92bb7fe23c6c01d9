/*
 * Rewrites every outgoing request before it proceeds: the public headers are set first, then the
 * public parameters are merged in, and the chain continues with the rebuilt request. Both maps are
 * fetched again for each request, so they can hold current values. A null or empty map leaves that
 * part of the request untouched.
 */
package com.garrevio.common.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the public headers and parameters of {@link #getHeaders()} and {@link #getParams()} to
 * each request: the parameters go into a form body, or else into the URL's query.
 */
public abstract class PublicParamsInterceptor implements Interceptor {

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any header of the same name already on the request; entries with
                // a null key or value are skipped.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        Map<String, String> params = getParams();
        if (params != null && !params.isEmpty()) {
            // A form body is rebuilt with its existing pairs copied still encoded, then the public
            // pairs appended; a=1 with {t: x} becomes a=1&t=x, and a name already present ends up
            // twice.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                FormBody.Builder form = new FormBody.Builder();
                for (int i = 0; i < body.size(); i++) {
                    form.addEncoded(body.encodedName(i), body.encodedValue(i));
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.method(request.method(), form.build());
            } else {
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        url.setQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(url.build());
            }
        }
        return chain.proceed(builder.build());
    }
}
