package com.solvotia.wt.main;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import server.TestServers;

/**
 * Robolectric starts this in place of the manifest's BaseApplication (its "Test" + name rule): each
 * test gets a fresh Application in one JVM, so the EventBus default that the last one installed is
 * dropped first, and the stand-in servers are up with the loopback set chosen before the app starts.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            TestServers.start(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
