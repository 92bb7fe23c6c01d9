/*
 * Gives static access to the Application; the result is whatever ApplicationHolder returns.
 */
package com.garrevio.common.app;

import android.app.Application;

/**
 * Access to the running Application.
 */
public final class BstAppUtils {

    private BstAppUtils() {
    }

    public static Application getApp() {
        return ApplicationHolder.getApplication();
    }
}
