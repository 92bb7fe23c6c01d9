// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/** The Xiaomi auxiliary channel: nothing to register here. */
public class MiPushRegister {
    /**
     * Empty body; the SDK registers the Xiaomi channel here.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
