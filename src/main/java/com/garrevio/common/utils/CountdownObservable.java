/*
 * Builds an RxJava countdown on a one-second interval.
 */
package com.garrevio.common.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * A countdown: emits seconds-1, seconds-2, ... 0, one a second (the first at once), then
 * completes.
 */
public final class CountdownObservable {

    private CountdownObservable() {
    }

    public static Observable<Integer> countdown(final int seconds) {
        // take bounds the ticks to seconds, with a negative count taken as 0 so the stream
        // completes at once. map turns tick n into seconds-1-n, so 3 gives 2, 1, 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Math.max(seconds, 0))
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return seconds - 1 - tick.intValue();
                    }
                });
    }
}
