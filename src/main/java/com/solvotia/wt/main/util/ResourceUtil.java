/*
 * Looks up colours, pixel offsets, drawables and plain or formatted strings by resource id. It
 * always goes through the application context, so values come from the application's resources,
 * not from any Activity's theme.
 */
package com.solvotia.wt.main.util;

import android.graphics.drawable.Drawable;

import com.garrevio.common.app.ApplicationHolder;

public class ResourceUtil {
    public static int getColor(final int resId) {
        return ApplicationHolder.getApplication().getResources().getColor(resId);
    }

    public static int getDimensionOffset(int resId) {
        return ApplicationHolder.getApplication().getResources().getDimensionPixelOffset(resId);
    }

    public static Drawable getDrawable(final int resId) {
        return ApplicationHolder.getApplication().getResources().getDrawable(resId);
    }

    public static String getString(final int resId) {
        return ApplicationHolder.getApplication().getString(resId);
    }

    /**
     * args fill the string's format placeholders in order.
     */
    public static String getFormattedString(int resId, Object... args) {
        return ApplicationHolder.getApplication().getString(resId, args);
    }
}
