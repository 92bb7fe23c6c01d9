/*
 * Base for package listeners. Every PackageListener callback is a no-op, so a subclass overrides
 * only the events it cares about. The notify helpers pass an outcome on to an optional
 * ResultCallback. The constructor ignores its context.
 */
package com.qiniu.socket.base;

import android.content.Context;
import android.content.Intent;

import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.chart.view.ResultCallback;
import com.qiniu.socket.channel.listener.PackageListener;
import com.garrevio.common.utils.LogUtils;

public abstract class BaseSocketListener implements PackageListener {

    /**
     * Null until setCallback is called; while it is null, both notify methods do nothing.
     */
    protected ResultCallback callback = null;

    public BaseSocketListener(Context cxt) {
    }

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

    @Override
    public void onConnectionSuccess(Context context, String action,
                                    Intent intent) {
    }


    /**
     * Passes null as the error object. An exception thrown by the callback is logged and
     * swallowed, so it does not reach the listener method that reported the failure.
     */
    protected void notifyFailure(int code, String message) {
        if (null != callback) {
            try {
                callback.onFaild(code, message, null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    /**
     * Calls onSuccess with no extra results, so its varargs array is empty. Callback exceptions
     * are logged and swallowed, as in notifyFailure.
     */
    protected void notifySuccess(int code, String message) {
        if (null != callback) {
            try {
                callback.onSuccess(code, message);
            } catch (Exception e) {
                LogUtils.error(e, e.getMessage());
            }
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
