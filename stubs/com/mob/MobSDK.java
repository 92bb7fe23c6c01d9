// Stand-in for MobTech MobSDK (com.mob, not served here): keeps the context and the privacy answer, contacts nothing.
package com.mob;

import android.content.Context;

/** SDK set-up. */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Context getContext() { return context; }

    public static boolean isPolicyGranted() { return policyGranted; }
}
