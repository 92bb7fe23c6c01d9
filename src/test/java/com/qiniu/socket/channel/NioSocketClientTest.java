/*
 * Exercises NioSocketClient against the local test servers through one PackageListener, which
 * records connection events by action name and every package read or written. Each test connects,
 * waits with TestServers.await for the event or package it needs, then disconnects and removes the
 * listener. The server's first package carries the channel id in its body. The second test posts
 * that id to the HTTP gateway to subscribe and waits for quote pushes; the third connects to a
 * port that was just closed.
 */
package com.qiniu.socket.channel;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.listener.PackageListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;
import server.TestServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NioSocketClientTest {

    /**
     * Action strings such as action_connection_success, in order of arrival; the lists are
     * copy-on-write so the await checks can read them while the callbacks add to them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<TcpPackage> read = new CopyOnWriteArrayList<>();
    private final List<TcpPackage> written = new CopyOnWriteArrayList<>();

    /**
     * Every connection callback stores only its action name, so the tests match on the action
     * string alone.
     */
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
        // hkPort serves the socket and httpPort the HTTP gateway.
        StandInServers servers = TestServers.start(context);
        NioSocketClient client = new NioSocketClient(context, "RT");
        client.addListener(listener);
        client.connect("127.0.0.1", servers.hkPort());
        TestServers.await("connection", () -> events.contains("action_connection_success"));
        TestServers.await("channel package", () -> !read.isEmpty());
        // The server's first package is command 1, and its body carries chnId.
        assertEquals(1, read.get(0).getHeader().getCommand());
        assertTrue(read.get(0).getBody().contains("chnId"));

        TcpPackage pulse = new TcpPackage();
        pulse.setHeader((byte) 1, (short) 0, (byte) 1, 0);
        // send must accept the package; the written callback then confirms that it went out.
        assertTrue(client.send(pulse));
        TestServers.await("pulse written", () -> !written.isEmpty());
        TestServers.await("pulse answer", () -> read.size() > 1);
        // The answer to the pulse is also command 0.
        assertEquals(0, read.get(1).getHeader().getCommand());

        client.disconnect();
        TestServers.await("disconnection", () -> events.contains("action_disconnection"));
        client.removeListener(listener);
    }

    /**
     * After the quotation gateway's subscribe with the channel id the socket handed out, the
     * server's quote pushes for the subscribed code reach the listener as code 403.
     */
    @Test
    public void subscribedQuotesArePushedToTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServers servers = TestServers.start(context);
        NioSocketClient client = new NioSocketClient(context, "SUB");
        client.addListener(listener);
        client.connect("127.0.0.1", servers.hkPort());
        TestServers.await("channel package", () -> !read.isEmpty());
        // The channel id from the first package's JSON body ties the HTTP subscription to this
        // socket.
        String chnId = new JSONObject(read.get(0).getBody()).getString("chnId");

        // The gateway's form body is method=subscribe plus mktParams, a URL-encoded JSON object
        // holding function 200, the channel id and the asset list.
        String mktParams = "{\"params\":{\"reqNo\":\"1\",\"funIds\":\"200\",\"chnId\":\"" + chnId
                + "\",\"assetIds\":[\"00700.HK\"]},\"version\":\"15\"}";
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + servers.httpPort() + "/")
                .openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("method=subscribe&mktParams=" + URLEncoder.encode(mktParams, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the reply; 200 means the gateway
        // accepted it.
        assertEquals(200, http.getResponseCode());

        TestServers.await("a 403 push for 00700.HK", () -> {
            for (TcpPackage p : read) {
                if (p.getHeader().getCode() == 403 && p.getBody().contains("\"00700.HK\"")) {
                    return true;
                }
            }
            return false;
        });
        client.disconnect();
        client.removeListener(listener);
    }

    /** A refused connect ends in the failed event, not a hang. */
    @Test
    public void refusedConnectionReportsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so the connect is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        NioSocketClient client = new NioSocketClient(context, "NONE");
        client.addListener(listener);
        client.connect("127.0.0.1", closedPort);
        // The failure event has to arrive within await's limit; a hang fails here.
        TestServers.await("failure", () -> events.contains("action_connection_failed"));
        client.removeListener(listener);
    }
}
