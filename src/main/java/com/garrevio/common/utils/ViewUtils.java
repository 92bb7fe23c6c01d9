/*
 * Finds a view by id and casts it to whatever type the caller assigns it to; a null root gives
 * null.
 */
package com.garrevio.common.utils;

import android.view.View;

/**
 * View look-ups.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
