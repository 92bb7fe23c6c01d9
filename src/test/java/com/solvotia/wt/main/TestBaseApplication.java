/*
 * A test Application that clears the static state a previous test left in the same JVM, then
 * starts the test servers and the real BaseApplication; it clears that state again when
 * Robolectric tears the test down. dropLeftovers holds the reset steps and runs at both ends.
 * field and setField are the reflection helpers it uses to reach private members of the socket
 * singletons and their clients.
 */
package com.solvotia.wt.main;

import com.solvotia.wt.main.util.AccountHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import server.TestServers;

/**
 * Robolectric starts this in place of the manifest's BaseApplication (its "Test" + name rule): each
 * test gets a fresh Application in one JVM, so the EventBus default that the last one installed is
 * dropped first, as is the trade token the last one held in memory (a new process starts without
 * one), the quote sockets it left open, and ButterKnife's click debounce that a test ending right after a click leaves shut, and the stand-in servers are up with the loopback set chosen before the app starts.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Order matters: leftovers are dropped, then the servers started, then super.onCreate
        // runs, so the app's startup finds a fresh EventBus, no token and servers already
        // listening.
        try {
            dropLeftovers();
            TestServers.start(this);
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so a reflection or server failure is
            // rethrown unchecked and fails the test's setup.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Robolectric ends each test with this. The test's windows are taken down and its sockets and
     * EventBus dropped, as the process's end would: the main looper runs whatever a late answer or
     * push posts while the next test is set up with no Application, and a window laid out then fails.
     */
    @Override
    public void onTerminate() {
        // The window views are copied first because removeView takes them out of the list being
        // walked; true removes each one at once rather than later.
        for (android.view.View root : new java.util.ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews())) {
            android.view.WindowManagerGlobal.getInstance().removeView(root, true);
        }
        try {
            dropLeftovers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static void dropLeftovers() throws Exception {
        // Clearing EventBus's private static defaultInstance makes the next EventBus.getDefault()
        // build a new bus with none of the old activities subscribed.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        AccountHelper.tradeToken = "";
        com.solvotia.wt.trade.net.asset.AssetManager.getInstance().release(); // a new process holds no fund account yet
        // ButterKnife's static enabled flag is shared by every listener in the JVM, so it is set
        // back to true here.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The quote sockets the last test's Application left open: their listeners taken off
        // (so the old connections tell nobody), closed, and the singletons as a new process has them.
        for (com.qiniu.SocketUtil socket : com.qiniu.SocketUtil.values()) {
            com.qiniu.socket.channel.NioSocketClient client = (com.qiniu.socket.channel.NioSocketClient) field(socket, "client");
            if (client != null) {
                Object receivers = field(client, "listenerReceivers");
                // A copy of the keys is walked, so the loop does not iterate the map while
                // listeners are being taken out of it.
                for (Object listener : new java.util.ArrayList<>(((java.util.Map<?, ?>) receivers).keySet())) {
                    client.removeListener((com.qiniu.socket.channel.listener.PackageListener) listener);
                }
                client.disconnect();
            }
            setField(socket, "client", null);
            setField(socket, "channelId", null);
            ((java.util.Map<?, ?>) field(socket, "subscriptions")).clear();
            ((java.util.Set<?>) field(socket, "listeners")).clear();
            // a subscription the last test left waiting on its main looper would hold up the ones after it
            ((java.util.concurrent.ExecutorService) field(socket, "sender")).shutdownNow();
            // The shut-down executor is replaced with a new one whose single thread is a daemon,
            // so a stuck subscription cannot keep the JVM from exiting.
            setField(socket, "sender", java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "socket-subscriptions");
                thread.setDaemon(true);
                return thread;
            }));
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, so a field declared on a parent
     * class is still found; NoSuchFieldException comes only when no class in the chain declares
     * the field.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        // Looks only at the object's own runtime class, without walking superclasses as field
        // does.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
