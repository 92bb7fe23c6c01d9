/*
 * Feeds BaseResponse objects through RxUtil.extractResponseBody into an ApiSubscriber that records
 * results and failures. The error paths are tested by calling onError directly.
 * ShadowLooper.idleMainLooper runs the main-thread work the chain queued before the lists are
 * checked. One test first writes a trade token into UserPrefs, to see that error 808 clears it.
 */
package com.solvotia.wt.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.garrevio.common.net.ApiException;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A BaseResponse (errno, message, body) reaches ApiSubscriber as its body, or as an ApiException
 * that the common handling maps before the page's onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    private final List<Object> results = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();

    private ApiSubscriber<String> subscriber() {
        // Only onSimpleNext and onFailure are overridden: one receives bodies, the other the
        // errors after the common handling.
        return new ApiSubscriber<String>(null, true) {
            @Override
            public void onSimpleNext(String s) {
                results.add(s);
            }

            @Override
            public void onFailure(Throwable t) {
                failures.add(t);
            }
        };
    }

    /**
     * Fills the three public fields as the server's JSON would.
     */
    private static BaseResponse<String> response(int errno, String message, String body) {
        BaseResponse<String> r = new BaseResponse<>();
        r.errno = errno;
        r.message = message;
        r.body = body;
        return r;
    }

    @Test
    public void bodyOfASuccessReachesTheResultCallbacks() {
        Observable.just(response(0, null, "B")).compose(RxUtil.<String>extractResponseBody()).subscribe(subscriber());
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals("B", results.get(0));
        assertEquals(0, failures.size());
    }

    @Test
    public void errnoBecomesApiExceptionWithCodeAndMessage() {
        Observable.just(response(4711, "bad", null)).compose(RxUtil.<String>extractResponseBody()).subscribe(subscriber());
        ShadowLooper.idleMainLooper();

        assertEquals(0, results.size());
        // The failure is an ApiException that carries the errno as its code and the message as its
        // message.
        ApiException e = (ApiException) failures.get(0);
        assertEquals(4711, e.getCode());
        assertEquals("bad", e.getMessage());
    }

    @Test
    public void expiredTradeTokenIsCleared() {
        // commit rather than apply, so the token is written before onError reads the prefs.
        UserPrefs.userPrefs().edit().putString("trade_token", "T1").commit();
        ApiSubscriber<String> s = subscriber();
        s.onError(new ApiException(808, "token expired"));

        // 808 empties the stored trade token, and the error still reaches onFailure once.
        assertEquals("", AccountHelper.getTradeToken());
        assertEquals(1, failures.size());
    }

    @Test
    public void networkErrorsGoToOnFailureUnchanged() {
        java.net.SocketTimeoutException timeout = new java.net.SocketTimeoutException("slow");
        subscriber().onError(timeout);

        // The same object comes back, so network exceptions are passed on without wrapping.
        assertSame(timeout, failures.get(0));
    }
}
