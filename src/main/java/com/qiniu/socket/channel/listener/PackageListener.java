/*
 * Callbacks for one socket client: disconnection, worker thread start and shutdown, connect
 * failure or success, and each package read or written, all with the context and action string.
 * Only onConnectionSuccess has an empty default body; every other method must be implemented.
 */
package com.qiniu.socket.channel.listener;

import android.content.Context;
import android.content.Intent;

import com.qiniu.adf.socket.packages.TcpPackage;

/**
 * Receives the events of one socket client, as BaseSocketClient relays them.
 */
public interface PackageListener {

    void onDisconnection(Context context, String action, boolean closed);

    void onThreadStart(Context context, String action);

    void onThreadShutdown(Context context, String action);

    void onConnectionFailed(Context context, String action, Intent intent);

    /** Listeners that need no connect event may leave it out. */
    default void onConnectionSuccess(Context context, String action, Intent intent) {
    }

    void onReadResponse(Context context, String action, TcpPackage pkg);

    void onWriteResponse(Context context, String action, TcpPackage pkg);
}
