// Stand-in for the Aliyun (EMAS) push SDK (com.alibaba.sdk.android.push, not served here): registers, delivers nothing.
package com.alibaba.sdk.android.push.notification;

/** Settings of the notifications the SDK would build. */
public class BasicCustomPushNotification {
    private boolean buildWhenAppInForeground = true;
    private boolean serverOptionFirst;
    private int statusBarDrawable;

    public void setBuildWhenAppInForeground(boolean build) { buildWhenAppInForeground = build; }

    public boolean isBuildWhenAppInForeground() { return buildWhenAppInForeground; }

    public void setServerOptionFirst(boolean first) { serverOptionFirst = first; }

    public boolean isServerOptionFirst() { return serverOptionFirst; }

    public void setStatusBarDrawable(int drawable) { statusBarDrawable = drawable; }

    public int getStatusBarDrawable() { return statusBarDrawable; }
}
