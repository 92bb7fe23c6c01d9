/*
 * Turns a packed ARGB colour int into six-digit hex text.
 */
package com.garrevio.common.utils;

import java.util.Locale;

/**
 * Colour display helpers.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** A colour as "#rrggbb" (alpha dropped). */
    public static String convertToRGB(int color) {
        // The mask keeps only the RGB bits and %06x pads with zeros, so 0xFF00FF00 gives
        // "#00ff00".
        return String.format(Locale.US, "#%06x", color & 0xFFFFFF);
    }
}
