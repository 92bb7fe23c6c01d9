// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Hands out the push service. Registering gives the device a lasting id (kept in the app's
 * preferences) and binding records the account; no message is ever delivered.
 */
public class PushServiceFactory {
    private static LocalPushService service;

    public static synchronized void init(Context context) {
        ((LocalPushService) getCloudPushService()).prefs =
                context.getApplicationContext().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
    }

    /** The one service of the process; it can register only once init has run in that process. */
    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) service = new LocalPushService();
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private SharedPreferences prefs;
        private String deviceId;

        @Override
        public void register(Context context, CommonCallback callback) {
            if (prefs == null) {
                if (callback != null) callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
                return;
            }
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
            deviceId = id;
            // The callback runs at once on the caller's thread with an id made on the device,
            // where the SDK answers only after reaching its server.
            if (callback != null) callback.onSuccess("success");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null) {
                if (callback != null) callback.onFailed("NOT_REGISTERED", "the push service is not registered");
                return;
            }
            // Kept only in local preferences; the SDK binds the account on its server.
            prefs.edit().putString("account", account).apply();
            if (callback != null) callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
