/*
 * Keeps one quote socket per market plus a record of what each has subscribed, so subscriptions
 * outlive disconnects. resume creates the client once and connects it. After the connect, the
 * server sends a channel package, and onChannel stores its id and replays every recorded
 * subscription. subscribe and unsubscribe update the record under its lock and call HTTP only
 * while a channel id is known. All HTTP calls run one at a time on a single daemon thread, each
 * waiting for its answer before the next starts.
 */
package com.qiniu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qiniu.adf.socket.packages.TcpPackage;
import com.qiniu.application.YiqiniuAlarmReciver;
import com.qiniu.socket.channel.NioSocketClient;
import com.qiniu.socket.channel.listener.PackageListener;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.garrevio.common.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

/**
 * The two quote sockets, one per market. The socket server hands out a channel id after the
 * connect (command 1); subscriptions go over HTTP with that id, and the server then pushes the
 * subscribed codes, which are posted on the EventBus as CodeNameEvent(push code, JSON body).
 * Subscriptions made before the channel id arrives, or before a reconnect, are sent once it does.
 */
public enum SocketUtil {

    SINGLETON_HK(MarketType.HK, "HK"),
    SINGLETON_US(MarketType.US, "US");

    public static final String ACTION_PULSE = "com.yiqiniu.android.action.alarm.socket.pulse";
    private static final long PULSE_INTERVAL_MILLIS = 30 * 1000;
    /**
     * Static, so both markets draw request numbers from one counter, starting at 1.
     */
    private static final AtomicInteger REQ_NO = new AtomicInteger();

    private final MarketType marketType;
    private final String tag;
    private NioSocketClient client;
    /**
     * Null whenever no channel is open. It is cleared on pause, disconnect and worker shutdown,
     * and set only in onChannel.
     */
    private volatile String channelId;
    /** Function id -> subscribed asset ids; an empty set stands for a whole-market subscription. */
    private final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
    /**
     * Listeners added from outside, kept so they can be attached to a client created later.
     */
    private final Set<PackageListener> listeners = new LinkedHashSet<>();
    /** Sends the (un)subscriptions one after another, so the server gets them in the order they were made. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "socket-subscriptions");
        thread.setDaemon(true);
        return thread;
    });

    SocketUtil(MarketType marketType, String tag) {
        this.marketType = marketType;
        this.tag = tag;
    }

    private final PackageListener pushListener = new PackageListener() {
        @Override
        public void onConnectionSuccess(Context context, String action, Intent intent) {
            // Each successful connect arms the pulse alarm again.
            startPulseAlarm(context);
        }

        @Override
        public void onReadResponse(Context context, String action, TcpPackage pkg) {
            dispatch(pkg);
        }

        @Override
        public void onDisconnection(Context context, String action, boolean closed) {
            // Until the next channel package arrives, subscribe and unsubscribe only update the
            // record.
            channelId = null;
        }

        @Override
        public void onThreadShutdown(Context context, String action) {
            // A worker died with an error: drop the channel so the next resume connects again.
            channelId = null;
            if (client != null) {
                client.disconnect();
            }
        }

        @Override
        public void onThreadStart(Context context, String action) {
        }

        @Override
        public void onConnectionFailed(Context context, String action, Intent intent) {
            LogUtils.info(tag + " quote socket connection failed");
        }

        @Override
        public void onWriteResponse(Context context, String action, TcpPackage pkg) {
        }
    };

    /** Connects, or reconnects after a pause; does nothing while connected or without a server. */
    public synchronized void resume(Context context) {
        // The address is read on every call, so the next connect uses the current value. An empty
        // ip or a non-positive port leaves everything as it is.
        String ip = marketType == MarketType.HK ? ApiConstants.hkInfoSocketServerIp : ApiConstants.usInfoSocketServerIp;
        int port = marketType == MarketType.HK ? ApiConstants.hkInfoSocketPort : ApiConstants.usInfoSocketPort;
        if (TextUtils.isEmpty(ip) || port <= 0) {
            return;
        }
        // The client is created once, with the application context, and receives the push listener
        // and every listener collected so far.
        if (client == null) {
            client = new NioSocketClient(context.getApplicationContext(), tag);
            client.addListener(pushListener);
            for (PackageListener listener : listeners) {
                client.addListener(listener);
            }
        }
        // Connects only when neither connected nor connecting, so repeated resumes do not open a
        // second connection.
        if (!client.isConnected(false) && !client.isConnecting()) {
            client.connect(ip, port);
        }
    }

    /** Closes the socket; the subscriptions stay and are sent again after the next resume. */
    public synchronized void pause(Context context) {
        // With the id cleared, subscriptions made while paused are only recorded; the channel
        // package after the next resume replays them.
        channelId = null;
        if (client != null) {
            client.disconnect();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected(false);
    }

    public boolean send(TcpPackage pkg) {
        return client != null && client.send(pkg);
    }

    /** A listener added before the first resume joins the client when it is made. */
    public synchronized void addListener(PackageListener listener) {
        listeners.add(listener);
        if (client != null) {
            client.addListener(listener);
        }
    }

    public synchronized void removeListener(PackageListener listener) {
        // Removed from the client only if it was in the set, so a listener that was never added is
        // ignored.
        if (listeners.remove(listener) && client != null) {
            client.removeListener(listener);
        }
    }

    /** Arms the next pulse; YiqiniuAlarmReciver sends it and arms the one after. */
    public void startPulseAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // The same action, component and request code each time, combined with
        // FLAG_UPDATE_CURRENT, give an equal PendingIntent. Arming again therefore replaces the
        // pending alarm rather than adding one, and both markets share it.
        Intent intent = new Intent(ACTION_PULSE);
        intent.setClass(context, YiqiniuAlarmReciver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME fires 30 seconds from now and does not wake the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + PULSE_INTERVAL_MILLIS, pending);
    }

    public void subscribe(String funId, List<String> assetIds) {
        String chnId;
        // The record is changed and the channel id read under the same lock onChannel uses. A
        // subscription made while a channel package arrives therefore either lands in the replay
        // or reads the new id, and is not missed.
        synchronized (subscriptions) {
            Set<String> ids = subscriptions.get(funId);
            // A null assetIds still records the function with an empty set, which stands for the
            // whole market; non-null ids are added to what is already there. Example:
            // subscribe("f", [a]) then subscribe("f", [b]) records {a, b}, but the second request
            // sends only [b].
            if (ids == null) {
                ids = new LinkedHashSet<>();
                subscriptions.put(funId, ids);
            }
            if (assetIds != null) {
                ids.addAll(assetIds);
            }
            chnId = channelId;
        }
        // Without a channel the subscription is only recorded and goes out with the next replay.
        if (chnId != null) {
            request(QuotationClient.getInstance().subscribe(marketType, nextReqNo(), assetIds, funId, chnId));
        }
    }

    public void unsubscribe(String funId, List<String> assetIds) {
        String chnId;
        synchronized (subscriptions) {
            Set<String> ids = subscriptions.get(funId);
            if (ids != null) {
                // A null list drops the whole function; otherwise the given ids are removed. A
                // function left with no ids is removed too, so it is not replayed as a
                // whole-market subscription.
                if (assetIds == null) {
                    ids.clear();
                } else {
                    ids.removeAll(assetIds);
                }
                if (ids.isEmpty()) {
                    subscriptions.remove(funId);
                }
            }
            chnId = channelId;
        }
        if (chnId != null) {
            // Sent only while a channel is known; otherwise the change to the record alone takes
            // effect at the next replay.
            request(QuotationClient.getInstance().unsubscribe(marketType, nextReqNo(), assetIds, funId, chnId));
        }
    }

    private void dispatch(TcpPackage pkg) {
        TcpPackage.Header header = pkg.getHeader();
        // Command 1 carries the channel id; a body that fails to parse is logged and leaves the
        // current id in place.
        if (header.getCommand() == 1) {
            try {
                onChannel(new JSONObject(pkg.getBody()).getString("chnId"));
            } catch (Exception e) {
                LogUtils.error(e, "bad channel package: " + pkg.getBody());
            }
        } else if (header.getCode() > 0) {
            // Any other package with a positive code is posted as a CodeNameEvent; packages with
            // code 0, such as pulses, are dropped here.
            EventBus.getDefault().post(new CodeNameEvent(header.getCode(), pkg.getBody()));
        }
    }

    /** A new channel: send every subscription again under its id. */
    private void onChannel(String chnId) {
        // Copies the record inside the lock and sends outside it, so queuing HTTP calls never
        // holds the lock.
        Map<String, List<String>> copy = new LinkedHashMap<>();
        synchronized (subscriptions) {
            channelId = chnId;
            for (Map.Entry<String, Set<String>> entry : subscriptions.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        for (Map.Entry<String, List<String>> entry : copy.entrySet()) {
            // An empty set goes out as null ids, the same whole-market form that subscribe records
            // for null.
            List<String> ids = entry.getValue().isEmpty() ? null : entry.getValue();
            request(QuotationClient.getInstance().subscribe(marketType, nextReqNo(), ids, entry.getKey(), chnId));
        }
    }

    private static String nextReqNo() {
        return String.valueOf(REQ_NO.incrementAndGet());
    }

    private void request(Observable<?> call) {
        // A single thread, so requests reach the server in the order they were queued.
        sender.execute(() -> {
            try {
                // Waits for the answer (a few seconds at most), then sends the next one.
                call.timeout(5, TimeUnit.SECONDS).toBlocking().lastOrDefault(null);
            } catch (RuntimeException error) {
                // A failure, including the 5-second timeout, is logged, and the queue moves on to
                // the next request.
                LogUtils.error(error, tag + " subscription failed: " + error.getMessage());
            }
        });
    }
}
