/*
 * Writes to the Android log under one fixed tag. A static flag set by init gates debug and info
 * output, while the many alias methods all funnel into d, info, e or f.
 */
package com.garrevio.common.utils;

import android.app.Application;
import android.util.Log;

/**
 * The app's log: debug and info lines are written only after {@code init(true, ...)} (a debug
 * build); errors always.
 */
public final class LogUtils {

    private static final String TAG = "garrevio";
    /**
     * False until init is called, so debug and info lines logged before then are dropped.
     */
    private static boolean debug;

    private LogUtils() {
    }

    public static void init(boolean isDebug, Application application) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // the log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Throwable t, String msg) {
        e(t, msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void logError(Throwable t, String msg) {
        e(t, msg);
    }

    public static void logException(Throwable t, String msg) {
        e(t, msg);
    }

    /** A failure that should never happen ("what a terrible failure"). */
    public static void f(Throwable t, String msg) {
        // Unlike e, Log.wtf may, depending on system settings, do more than write a line.
        Log.wtf(TAG, String.valueOf(msg), t);
    }
}
