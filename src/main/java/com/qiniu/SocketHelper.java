/*
 * Wraps a socket event and its data in an intent whose action is the event name. It sends that
 * intent through LocalBroadcastManager, so only receivers in this process registered for that
 * action get it.
 */
package com.qiniu;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * Sends the socket events as local broadcasts: the action is the event, "action_data" its data and
 * "action_data_extra" the tag of the client that sent it.
 */
public class SocketHelper {

    public static void broadcast(Context context, String event, Serializable data, String tag) {
        Intent intent = new Intent(event);
        intent.putExtra("action_data", data);
        intent.putExtra("action_data_extra", tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
