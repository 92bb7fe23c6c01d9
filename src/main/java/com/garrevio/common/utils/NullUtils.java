/*
 * Gives fallback values for null or empty text: the string helpers return "" or "0", and toNumber
 * reads a number or falls back to 0.
 */
package com.garrevio.common.utils;

import android.text.TextUtils;

/**
 * Defaults for missing text.
 */
public final class NullUtils {

    private NullUtils() {
    }

    /** The text, or "" for null. */
    public static String null2String(String text) {
        return text == null ? "" : text;
    }

    /** The text, or "0" when it is null or empty. */
    public static String null2ZeroStr(String text) {
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    /** An amount as text: "0" when missing. */
    public static String number2String(String text) {
        return null2ZeroStr(text);
    }

    /** The number in the text, 0 when there is none. */
    public static double toNumber(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Grouping commas are dropped before parsing, so " 1,234.5 " gives 1234.5. Text such
            // as "--" throws, which gives 0.
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
