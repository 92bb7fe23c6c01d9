/*
 * Checks that losing and then regaining the network makes the app reconnect its HK quote socket
 * and post a FlagHolder refresh with enabled set. The test registers on the default EventBus only
 * after the first start, so refreshes holds only events posted by the network changes. network()
 * fakes the active network through Robolectric's ConnectivityManager shadow and broadcasts the
 * connectivity action. The test drops the server's connections itself, because faking the network
 * closes no socket.
 */
package com.solvotia.wt.main.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qiniu.SocketUtil;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.start.AppDriver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import server.socket.QuoteSocketServer;

/**
 * MainActivity's network receiver: when the network comes back after it went away (and took the
 * quote sockets with it), the app posts its refresh event and the quote sockets connect again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkConnectChangedReceiverTest {

    private AppDriver driver;
    /**
     * Filled by onEvent from the default EventBus; the test checks only the first entry, after the
     * network returns.
     */
    private final List<FlagHolder> refreshes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    @Subscribe
    public void onEvent(FlagHolder event) {
        refreshes.add(event);
    }

    /**
     * Sets the shadow's active network to a Wi-Fi NetworkInfo that is CONNECTED or DISCONNECTED,
     * then broadcasts CONNECTIVITY_ACTION from the activity so the receiver reads that state; the
     * idle call lets the broadcast be handled before the caller goes on.
     */
    private void network(Activity main, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idle();
    }

    @Test
    public void networkBackReconnectsTheQuoteSockets() throws Exception {
        Activity main = driver.firstStart();
        QuoteSocketServer hk = driver.servers.socket("HK");
        AppDriver.await("the HK quote socket", SocketUtil.SINGLETON_HK::isConnected);
        // Registered only after the start, so a refresh posted during startup is not counted; the
        // emptiness check below relies on this.
        EventBus.getDefault().register(this);

        network(main, false);
        // The faked loss leaves the socket open, so the server drops its connections to make the
        // client see the loss.
        hk.dropConnections();
        AppDriver.await("the socket to see the loss", () -> !SocketUtil.SINGLETON_HK.isConnected());
        // Counted after the loss, so the later check proves a new connection was made rather than
        // the old one kept.
        int before = hk.connections();
        assertTrue(refreshes.isEmpty());

        network(main, true);
        AppDriver.await("a new HK connection", () -> hk.connections() > before && SocketUtil.SINGLETON_HK.isConnected());
        assertTrue(refreshes.get(0).enabled);
    }
}
