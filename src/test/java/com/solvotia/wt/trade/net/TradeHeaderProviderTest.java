/*
 * Checks under Robolectric what the two header interceptors add to an outgoing request. setUp
 * writes the language, country, session and account into the prefs that the providers read. send
 * puts the provider under test ahead of a catching interceptor, which records the rewritten
 * request and answers 200 itself, so no network is used. Each test then asserts on the request
 * exactly as the provider left it.
 */
package com.solvotia.wt.trade.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.network.HeaderProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The header providers put the session, language and version headers on each request, and the
 * trade provider its public params into a form body or, for other requests, the query.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeHeaderProviderTest {

    /**
     * Holds the request the catching interceptor last saw. send writes it on every call and
     * returns it, so it only ever holds the latest request.
     */
    private Request seen;

    @Before
    public void setUp() {
        // The language and country should come back joined as "en-US" in the language header, and
        // the session and account feed the session and cust_no params. commit writes
        // synchronously, so the values are stored before any request is sent.
        UserPrefs.commonPrefs().edit().putString("SP_LANGUAGE", "en").putString("SP_COUNTRY", "US").commit();
        UserPrefs.userPrefs().edit().putString("login_session", "SESSION-1").putString("stock_account", "0012345").commit();
    }

    /** Sends the request through the given provider; the last interceptor keeps it and answers. */
    private Request send(Interceptor provider, Request request) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(provider)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        seen = chain.request();
                        return new Response.Builder().request(seen).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
                    }
                }).build();
        // execute runs the chain on this thread, so seen is already set when it returns. close
        // releases the small JSON body.
        client.newCall(request).execute().close();
        return seen;
    }

    @Test
    public void tradeParamsJoinTheFormBody() throws IOException {
        Request r = send(new TradeHeaderProvider(), new Request.Builder().url("http://127.0.0.1:1/login")
                .post(new FormBody.Builder().add("passwd", "p").build()).build());

        // The cast holds because the provider keeps a form body as a FormBody. Copying the fields
        // into a map keeps the assertions free of field order.
        FormBody form = (FormBody) r.body();
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertEquals("p", fields.get("passwd"));
        assertEquals("SESSION-1", fields.get("session"));
        // Only the shape is checked: the stored account, a literal pipe, then exactly thirteen
        // digits, so the part after the pipe is not pinned to one value.
        assertTrue(fields.get("cust_no").matches("0012345\\|\\d{13}"));
        assertEquals("android", fields.get("device_type"));
        assertEquals("en-US", r.header("language"));
        assertEquals("15", r.header("API-VERSION"));
    }

    @Test
    public void tradeParamsGoToTheQueryOfAGet() throws IOException {
        // A GET has no body, so the same params must appear as query parameters instead.
        Request r = send(new TradeHeaderProvider(), new Request.Builder().url("http://127.0.0.1:1/dark/listPosition").build());

        assertEquals("SESSION-1", r.url().queryParameter("session"));
        assertEquals("android", r.url().queryParameter("device_type"));
    }

    @Test
    public void accountProviderSendsTheLoginSession() throws IOException {
        Request r = send(new HeaderProvider(), new Request.Builder().url("http://127.0.0.1:1/api/app/account/info").build());

        assertEquals("SESSION-1", r.header("QUARTZ-SESSION"));
        assertEquals("ANDROID", r.header("DEVICE-TYPE"));
        // The account provider puts the session and device in headers only. A null query shows
        // that it adds nothing to the URL.
        assertEquals(null, r.url().query());
    }
}
