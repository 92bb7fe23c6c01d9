// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The push channel of this device. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    String getDeviceId();
}
