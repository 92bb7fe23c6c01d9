/*
 * Answers from the active network that the system ConnectivityManager reports. Returns false
 * whenever the context, the service or the active network is missing.
 */
package com.garrevio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public final class NetUtils {

    private NetUtils() {
    }

    /** Whether a network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected, for example one still connecting, counts
        // as unavailable.
        return info != null && info.isConnected();
    }
}
