/*
 * Keeps one lazily created instance of this class, which holds a static list of shown notification
 * ids and a concurrent map from group id to a list of notification.a items. b records an id. c
 * cancels every recorded id through the system NotificationManager and then empties all groups
 * through f. d drops a single group, and e appends an item to a group's list.
 */
package com.aliyun.ams.emas.push.e;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存已展示的通知 id 以及按分组保存的通知
 */
public class a {

    private static a a;
    private static List<Integer> b;
    private static final ConcurrentHashMap<String, List<com.aliyun.ams.emas.push.notification.a>> c
        = new ConcurrentHashMap<>();

    /**
     * The static list is created here, so a() must run before b or c touch it.
     */
    private a() {
        b = new ArrayList<Integer>();
    }

    public static a a() {
        if (a == null) {
            a = new a();
        }
        return a;
    }

    /**
     * Each list is cleared before the map is emptied, so any caller still holding one of those
     * lists also sees it empty. Any exception is swallowed.
     */
    private void f() {
        if (c.isEmpty()) {
            return;
        }

        try {
            for (Map.Entry<String, List<com.aliyun.ams.emas.push.notification.a>> entry : c.entrySet()) {
                List<com.aliyun.ams.emas.push.notification.a> list = entry.getValue();
                if (list != null) {
                    list.clear();
                }
            }

            c.clear();
        } catch (Exception e) {
        }
    }

    public void b(int notificationId) {
        b.add(notificationId);
    }

    public void c(Context context) {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids are cancelled and removed from the end, newest first, until none remain; an id added
        // twice is cancelled twice.
        while (!b.isEmpty()) {
            notificationManager.cancel(b.get(b.size() - 1));
            b.remove(b.size() - 1);
        }

        // Groups are reset only after every recorded id has been cancelled.
        f();
    }

    public void d(String groupId) {
        List<com.aliyun.ams.emas.push.notification.a> list = c.get(groupId);
        if (list != null) {
            // The list is cleared as well as unmapped, so a reference obtained earlier from e's
            // list no longer holds items.
            list.clear();
            c.remove(groupId);
        }
    }

    public void e(String groupId, com.aliyun.ams.emas.push.notification.a notification) {
        List<com.aliyun.ams.emas.push.notification.a> list = c.get(groupId);
        // A missing list and an existing empty list are treated alike: both are replaced by a new
        // one-item list under the group id.
        if (list != null && !list.isEmpty()) {
            list.add(notification);
        } else {
            list = new ArrayList<>();
            list.add(notification);
            c.put(groupId, list);
        }
    }

}
