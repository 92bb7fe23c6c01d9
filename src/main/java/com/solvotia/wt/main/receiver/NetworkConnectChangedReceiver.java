/*
 * Turns each connectivity broadcast into at most one callback by comparing the current
 * availability with the last one seen. The connected field is the only state, and it is updated
 * after the check on every broadcast.
 */
package com.solvotia.wt.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrevio.common.utils.NetUtils;

/**
 * Registered for CONNECTIVITY_ACTION: tells the listener when the network goes away and when it
 * comes back (only on a change, not on every broadcast).
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onDisconnected();

        void onConnected();
    }

    private final NetworkChangeListener listener;
    /** Null until the first broadcast, so the first one only records the state. */
    private Boolean connected;

    public NetworkConnectChangedReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetUtils.isNetworkAvailable(context);
        // Boolean != boolean unboxes, so values are compared, not objects. Example: null then true
        // only records the state; true then false calls onDisconnected; false then false calls
        // nothing.
        if (connected != null && connected != now) {
            if (now) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
        connected = now;
    }
}
