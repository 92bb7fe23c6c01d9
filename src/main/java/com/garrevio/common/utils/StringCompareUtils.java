/*
 * Compares two texts by content, with null equal only to null.
 */
package com.garrevio.common.utils;

import android.text.TextUtils;

/**
 * Text comparison.
 */
public final class StringCompareUtils {

    private StringCompareUtils() {
    }

    /** Equal texts (two nulls are the same). */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
