/*
 * No-op PackageListener: every callback returns at once. It fits wherever a listener is required
 * but no events need handling. Unlike BaseSocketListener, it takes no constructor argument and has
 * no ResultCallback support.
 */
package com.qiniu.socket.channel;

import android.content.Context;
import android.content.Intent;

import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.listener.PackageListener;

public class EmptySocketListener implements PackageListener {

    @Override
    public void onDisconnection(Context context, String action, boolean closed) {
    }

    @Override
    public void onThreadStart(Context context, String action) {
    }

    @Override
    public void onThreadShutdown(Context context, String action) {
    }

    @Override
    public void onConnectionFailed(Context context, String action,
                                   Intent intent) {
    }

    @Override
    public void onReadResponse(Context context, String action, TcpPackage pkg) {
    }

    @Override
    public void onWriteResponse(Context context, String action, TcpPackage pkg) {
    }
}
