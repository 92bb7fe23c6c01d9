/*
 * Starts the loopback servers at most once per JVM and keeps them in a static field. Every call
 * still writes their ports and ENV 3 into the given context's common_info preferences, so each
 * test's context gets them. await drives the Robolectric main looper while polling a condition.
 */
package server;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in servers for tests: started once per test JVM on free loopback ports, with the
 * app's loopback server set (ENV 3) pointed at them before ApiConstants first loads.
 */
public final class TestServers {

    private static StandInServers servers;

    private TestServers() {
    }

    public static synchronized StandInServers start(Context context) throws Exception {
        if (servers == null) {
            // Set only on the first start, before the servers are created.
            System.setProperty("stub.tick.ms", "200");
            // Port 0 lets the system pick a free port for each server.
            servers = StandInServers.start(0, 0, 0);
        }
        // commit writes synchronously, so the preferences hold the ports by the time start
        // returns.
        context.getSharedPreferences("common_info", Context.MODE_PRIVATE).edit()
                .putInt("ENV", 3)
                .putInt("LOOPBACK_HTTP_PORT", servers.httpPort())
                .putInt("LOOPBACK_HK_SOCKET_PORT", servers.hkPort())
                .putInt("LOOPBACK_US_SOCKET_PORT", servers.usPort())
                .commit();
        return servers;
    }

    /** Runs the main looper until the condition holds, or fails after thirty seconds (a loaded CI machine is slow). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Running the main looper's queued tasks lets work posted to the main thread finish,
            // and the sleep leaves time for other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
