// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

/** Keeps the custom notification styles by id. */
public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> notifications = new SparseArray<>();

    public static CustomNotificationBuilder getInstance() { return INSTANCE; }

    /** Stores the style under the id (ids must be positive); true when stored. */
    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        if (id <= 0 || notification == null) return false;
        // Only kept for getCustomNotification; no notification is ever built from it, unlike the
        // SDK.
        notifications.put(id, notification);
        return true;
    }

    public BasicCustomPushNotification getCustomNotification(int id) { return notifications.get(id); }
}
