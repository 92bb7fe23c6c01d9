/*
 * Runs the Hong Kong SocketUtil singleton against the test servers and collects every
 * CodeNameEvent posted on the default EventBus. The test subscribes to 00700.HK before calling
 * resume, and then waits for a matching push. tearDown unsubscribes, pauses the socket and
 * unregisters, because the singleton lives on after the test.
 */
package com.qiniu;

import android.content.Context;

import com.solvotia.wt.quotation.event.CodeNameEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.TestServers;

@RunWith(RobolectricTestRunner.class)
public class SocketUtilTest {

    /**
     * Copy-on-write, so the await loop can iterate the list while events are still being added.
     */
    private final List<CodeNameEvent> events = new CopyOnWriteArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(CodeNameEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        SocketUtil.SINGLETON_HK.unsubscribe("200", Collections.singletonList("00700.HK"));
        SocketUtil.SINGLETON_HK.pause(context);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A subscription made before the socket is up is sent with the channel id the server hands
     * out, and the server's quote pushes for it reach the EventBus as code 403.
     */
    @Test
    public void subscribedQuotesArePushedToTheEventBus() throws Exception {
        TestServers.start(context);
        EventBus.getDefault().register(this);
        SocketUtil.SINGLETON_HK.subscribe("200", Collections.singletonList("00700.HK"));
        SocketUtil.SINGLETON_HK.resume(context);
        TestServers.await("a 403 push for 00700.HK", () -> {
            for (CodeNameEvent e : events) {
                // Matching the code with its quotes counts only the exact JSON string "00700.HK",
                // not a longer code that merely contains it.
                if (e.getCode() == 403 && e.getName().contains("\"00700.HK\"")) {
                    return true;
                }
            }
            return false;
        });
    }
}
