// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served here): records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

/** Analytics entry points; every call is accepted and nothing is recorded or sent. */
public class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> map) {
    }
}
