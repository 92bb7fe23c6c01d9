// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/** The Huawei auxiliary channel: nothing to register here. */
public class HuaWeiRegister {
    public static boolean register(Application application) {
        // Always false and registers nothing; the SDK registers the Huawei channel here.
        return false;
    }
}
