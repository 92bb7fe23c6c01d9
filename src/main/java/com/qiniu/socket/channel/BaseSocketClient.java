/*
 * Holds a non-blocking SocketChannel and turns the local broadcasts about its lifecycle into
 * PackageListener calls. openChannel must run before connectChannel, because it resolves the
 * address and opens the channel. Each added listener gets its own LocalBroadcastManager receiver
 * for nine action strings. dispatchBroadcast drops any event whose "action_data_extra" tag differs
 * from this client's tag, so clients with different tags on the same broadcast bus only see their
 * own events. Events go out through SocketHelper.broadcast with the tag attached.
 */
package com.qiniu.socket.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qiniu.SocketHelper;
import com.qiniu.adf.socket.exceptions.OpenChannelException;
import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.socket.channel.listener.PackageListener;
import com.garrevio.common.utils.LogUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.HashMap;

public abstract class BaseSocketClient {

    protected String tag;
    /**
     * Reset to false by openChannel and set to true when a thread-shutdown event carries an
     * exception. onDisconnection receives its current value.
     */
    private boolean closed = false;
    protected Context context = null;
    protected InetSocketAddress address = null;
    protected SocketChannel channel = null;
    /**
     * Static, so it is shared by every client instance. A listener already added through one
     * client is skipped when added through another, and removeListener finds it whichever client
     * it was added through.
     */
    private static HashMap<PackageListener, BroadcastReceiver> listenerReceivers = new HashMap<>();

    public BaseSocketClient(Context cxt) {
        this.context = cxt;
    }

    /**
     * Precondition: openChannel has succeeded. On the non-blocking channel, connect may return
     * before the connection is established; it is completed later with finishConnect.
     */
    protected void connectChannel() throws IOException {
        if (null == channel || null == address) {
            throw new IOException("channel need open first");
        }

        channel.connect(address);
    }

    /**
     * Resolves the host name with InetAddress.getByName, which can block on a lookup, then opens
     * the channel in non-blocking mode. Any IOException, including an unknown host, is wrapped in
     * OpenChannelException.
     */
    protected void openChannel(String ip, int port) throws OpenChannelException {
        this.closed = false;
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            String hostAddress = inetAddress.getHostAddress();
            address = new InetSocketAddress(hostAddress, port);
            channel = SocketChannel.open();
            channel.configureBlocking(false);
        } catch (IOException e) {
            throw new OpenChannelException(e);
        }
    }

    /**
     * Example: a client tagged A ignores an event broadcast with tag B, even though its receiver
     * was registered for that action. Each listener call is wrapped in its own try, so a listener
     * exception is only logged. Actions not listed below are ignored.
     */
    private void dispatchBroadcast(Context context, Intent intent, PackageListener listener) {
        String tag = intent.getStringExtra("action_data_extra");
        if (!TextUtils.equals(tag, this.tag)) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "action_connection_success":
                try {
                    listener.onConnectionSuccess(context, action, intent);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
                break;
            case "action_connection_failed":
                try {
                    listener.onConnectionFailed(context, action, intent);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
                break;
            case "action_disconnection":
                try {
                    listener.onDisconnection(context, action, closed);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
                break;
            case "action_read_response": {
                try {
                    TcpPackage pkg = (TcpPackage) intent.getSerializableExtra("action_data");
                    listener.onReadResponse(context, action, pkg);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
            break;
            case "action_read_thread_shutdown":
            case "action_write_thread_shutdown": {
                try {
                    // The shutdown reaches the listener only when "action_data" holds a non-null
                    // exception. closed is set first, so a later onDisconnection sees true. A
                    // failed cast is caught and logged.
                    Exception e = (Exception) intent.getSerializableExtra("action_data");
                    if (null != e) {
                        closed = true;
                        listener.onThreadShutdown(context, action);
                    }
                } catch (Exception e2) {
                    LogUtils.error(e2, e2.getMessage());
                }
            }
            break;
            case "action_read_thread_start":
            case "action_write_thread_start": {
                try {
                    listener.onThreadStart(context, action);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
            break;

            // This spelling must match the action registered in addListener; if the two differ,
            // write events are never delivered.
            case "action_writ_response": {
                try {
                    TcpPackage pkg = (TcpPackage) intent.getSerializableExtra("action_data");
                    listener.onWriteResponse(context, action, pkg);
                } catch (Exception e) {
                    LogUtils.error(e, e.getMessage());
                }
            }
            break;
        }
    }

    /**
     * Builds one filter from all given actions. A null or empty array gives a filter with no
     * actions, so the receiver gets nothing.
     */
    public synchronized void registerReceiver(BroadcastReceiver receiver, String... actions) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.context);
        IntentFilter filter = new IntentFilter();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                filter.addAction(actions[i]);
            }
        }

        manager.registerReceiver(receiver, filter);
    }

    /**
     * Null or already-mapped listeners are ignored, so one listener never gets two receivers. The
     * anonymous receiver captures this client, so dispatch filters on this client's tag.
     */
    public synchronized void addListener(final PackageListener listener) {
        if (listener != null && !listenerReceivers.containsKey(listener)) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchBroadcast(context, intent, listener);
                }
            };
            this.registerReceiver(receiver, "action_connection_failed",
                    "action_connection_success",
                    "action_disconnection",
                    "action_read_response",
                    "action_read_thread_shutdown",
                    "action_read_thread_start",
                    "action_writ_response",
                    "action_write_thread_shutdown",
                    "action_write_thread_start");
            // The mapping is what lets removeListener find and unregister this receiver later.
            listenerReceivers.put(listener, receiver);
        }
    }

    /**
     * data may be null, as it is for broadcastEvent.
     */
    protected void broadcastEventWithData(String event, Serializable data, String tag) {
        SocketHelper.broadcast(this.context, event, data, tag);
    }

    protected void broadcastEvent(String event, String tag) {
        this.broadcastEventWithData(event, null, tag);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.context).unregisterReceiver(receiver);
    }

    /**
     * Drops the mapping before unregistering the receiver that was stored for the listener.
     */
    public synchronized void removeListener(final PackageListener listener) {
        BroadcastReceiver receiver = listenerReceivers.get(listener);
        listenerReceivers.remove(listener);
        this.unregisterReceiver(receiver);
    }
}
