/*
 * Collects text helpers that never throw on null. They check for empty or blank text, default to
 * "", trim, collapse whitespace and convert full-width characters to half-width.
 */
package com.garrevio.common.utils;

/**
 * Null-safe text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Unlike isBlank, a text of spaces does not count as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmptySequence(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The text, "" for null. */
    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The text trimmed, "" for null. */
    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * The text on one line: each run of whitespace (line breaks, tabs, the ideographic space
     * U+3000, several spaces) becomes one space, and none is left at either end, so that English
     * words keep their single spaces: "Orders\n\tare   limited " gives "Orders are limited".
     */
    public static String removeWhitespace(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // isSpaceChar also catches no-break spaces, which isWhitespace leaves out.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                out.append(c);
            } else if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                out.append(' ');
            }
        }
        // trim removes the one space that a trailing run may have left.
        return out.toString().trim();
    }

    /**
     * Full-width forms (U+FF01..U+FF5E and the ideographic space) as their half-width ASCII
     * characters, so that Latin letters and digits in Chinese text line up: "ＡＢＣ１" gives "ABC1".
     */
    public static String toHalfWidth(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // U+3000 lies outside the full-width block, so it is mapped on its own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // The block sits at a fixed offset from ASCII: U+FF21 'Ａ' minus 0xFEE0 is U+0041
                // 'A', and U+FF01 maps to '!'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    public static String toHalfWidthString(String text) {
        return toHalfWidth(text);
    }
}
