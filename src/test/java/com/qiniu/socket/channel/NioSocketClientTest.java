package com.qiniu.socket.channel;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.listener.PackageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;
import server.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NioSocketClientTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<TcpPackage> read = new CopyOnWriteArrayList<>();
    private final List<TcpPackage> written = new CopyOnWriteArrayList<>();

    private final PackageListener listener = new PackageListener() {
        @Override public void onDisconnection(Context c, String a, boolean closed) { events.add(a); }
        @Override public void onThreadStart(Context c, String a) { events.add(a); }
        @Override public void onThreadShutdown(Context c, String a) { events.add(a); }
        @Override public void onConnectionFailed(Context c, String a, Intent i) { events.add(a); }
        @Override public void onConnectionSuccess(Context c, String a, Intent i) { events.add(a); }
        @Override public void onReadResponse(Context c, String a, TcpPackage p) { read.add(p); }
        @Override public void onWriteResponse(Context c, String a, TcpPackage p) { written.add(p); }
    };

    /** Connect, get the channel id, send a pulse through the writer, read the server's answer. */
    @Test
    public void pulseRoundTripsThroughWriterAndReader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServers servers = TestServers.start(context);
        NioSocketClient client = new NioSocketClient(context, "RT");
        client.addListener(listener);
        client.connect("127.0.0.1", servers.hkPort());
        TestServers.await("connection", () -> events.contains("action_connection_success"));
        TestServers.await("channel package", () -> !read.isEmpty());
        assertEquals(1, read.get(0).getHeader().getCommand());
        assertTrue(read.get(0).getBody().contains("chnId"));

        TcpPackage pulse = new TcpPackage();
        pulse.setHeader((byte) 1, (short) 0, (byte) 1, 0);
        assertTrue(client.send(pulse));
        TestServers.await("pulse written", () -> !written.isEmpty());
        TestServers.await("pulse answer", () -> read.size() > 1);
        assertEquals(0, read.get(1).getHeader().getCommand());

        client.disconnect();
        TestServers.await("disconnection", () -> events.contains("action_disconnection"));
        client.removeListener(listener);
    }

    /** A refused connect ends in the failed event, not a hang. */
    @Test
    public void refusedConnectionReportsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        NioSocketClient client = new NioSocketClient(context, "NONE");
        client.addListener(listener);
        client.connect("127.0.0.1", closedPort);
        TestServers.await("failure", () -> events.contains("action_connection_failed"));
        client.removeListener(listener);
    }
}
