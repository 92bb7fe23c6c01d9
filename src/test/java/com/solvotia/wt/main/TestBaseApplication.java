package com.solvotia.wt.main;

import com.solvotia.wt.main.util.AccountHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import server.TestServers;

/**
 * Robolectric starts this in place of the manifest's BaseApplication (its "Test" + name rule): each
 * test gets a fresh Application in one JVM, so the EventBus default that the last one installed is
 * dropped first, as is the trade token the last one held in memory (a new process starts without
 * one) and ButterKnife's click debounce that a test ending right after a click leaves shut, and the stand-in servers are up with the loopback set chosen before the app starts.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            AccountHelper.tradeToken = "";
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            TestServers.start(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
