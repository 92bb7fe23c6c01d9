/*
 * Checks that a DebouncedClickListener subclass on a Robolectric view lets the first tap through,
 * drops a second tap made right after it, and accepts a tap made once the wait has passed.
 */
package com.garrevio.common.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebouncedClickListenerTest {

    /** Taps within two seconds of an accepted tap are dropped; a later tap passes again. */
    @Test
    public void dropsRepeatedTaps() throws InterruptedException {
        // A one-element array, so that the anonymous listener can count taps into a final local.
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        // 2100 ms is just past the two-second window, so the third tap must count, making 2 in
        // all.
        Thread.sleep(2100);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
