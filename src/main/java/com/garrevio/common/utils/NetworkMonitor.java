/*
 * Keeps one process-wide monitor whose broadcast receiver is registered on the application context
 * when the monitor is created. On every connectivity broadcast the receiver rechecks the network
 * through NetUtils and tells the current listener only when the state has changed. Broadcasts that
 * arrive before any listener is set only update the stored state.
 */
package com.garrevio.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells one listener when the network is lost or comes back.
 */
public final class NetworkMonitor {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    private static NetworkMonitor instance;

    private ConnectionListener listener;
    /**
     * Null until the first broadcast, so that broadcast is never treated as a repeat. Afterwards
     * it holds the last state seen.
     */
    private Boolean connected;

    @SuppressWarnings("deprecation")
    private NetworkMonitor(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = NetUtils.isNetworkAvailable(context);
                // Repeats of the same state are dropped: two broadcasts that both show a
                // connection give one onConnected.
                if (connected != null && connected == now) {
                    return;
                }
                connected = now;
                if (listener != null) {
                    if (now) {
                        listener.onConnected();
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /** The listener to tell; replaces the one before. */
    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        setListener(listener);
    }
}
