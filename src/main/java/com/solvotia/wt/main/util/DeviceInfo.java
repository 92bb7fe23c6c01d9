/*
 * Reads the CHANNEL meta-data entry through the package manager with GET_META_DATA, because
 * metaData is only filled when that flag is requested.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garrevio.common.app.ApplicationHolder;

/**
 * The distribution channel of this build: the manifest's application meta-data "CHANNEL", or ""
 * when the build names none.
 */
public class DeviceInfo {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            // String.valueOf turns a non-string value, such as a number the manifest stores as an
            // Integer, into text.
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Uses the application from ApplicationHolder, so it can be called without a context; get
     * returns the same value.
     */
    public static String getChannel() {
        return getChannel(ApplicationHolder.getApplication());
    }

    public static String get() {
        return getChannel();
    }
}
