/*
 * Thin wrappers that forward, unchanged, to KeyboardUtils.hideSoftInput with either a view or an
 * activity. hideKeyboard and hideSoftInput are two names for the same pair of calls.
 */
package com.garrevio.common.utils;

import android.app.Activity;
import android.view.View;

/**
 * Helpers for input dialogs: closing the soft keyboard when the dialog goes.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public static void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }
}
