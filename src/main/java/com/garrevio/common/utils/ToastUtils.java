/*
 * Shows short toasts from any thread. The main-thread variant either shows the toast at once or
 * posts it to a handler on the main looper. The resource variant resolves the string first and
 * then goes through that same path.
 */
package com.garrevio.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Uses the application context, so the toast holds no reference to an activity; a null context
     * or null text shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the toast from any thread. */
    public static void showToastOnMainThread(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
        }
    }

    public static void showToastResource(Context context, int resId) {
        if (context != null) {
            showToastOnMainThread(context, context.getString(resId));
        }
    }
}
