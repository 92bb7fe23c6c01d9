/*
 * Delegates every operation to StringUtils2, so missing or unparsable text counts as zero. The
 * methods here only rename those calls or turn a BigDecimal result into plain text.
 */
package com.garrevio.common.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic and comparison on amounts given as text; see {@link StringUtils2}.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static BigDecimal add(String a, String b) {
        return StringUtils2.add(a, b);
    }

    /** The sum as plain text. */
    public static String addAsString(String a, String b) {
        // toPlainString avoids exponent form, so a sum of 1E+3 reads "1000".
        return add(a, b).toPlainString();
    }

    public static BigDecimal sub(BigDecimal a, BigDecimal b) {
        return StringUtils2.subtract(a, b);
    }

    /** The difference as plain text. */
    public static String subtractStrings(String a, String b) {
        return StringUtils2.subtractToString(a, b);
    }

    public static boolean isEqualTo(String a, String b) {
        return StringUtils2.isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return StringUtils2.isEqual(a, b);
    }

    public static boolean isGreaterThan(String a, String b) {
        return StringUtils2.isGreaterThan(a, b);
    }

    public static boolean isGreaterOrEqual(String a, String b) {
        return StringUtils2.isGreaterOrEqual(a, b);
    }

    public static boolean isLessThan(String a, String b) {
        // Defined as "not greater or equal", so it always agrees with isGreaterOrEqual: "1"
        // against "2" gives true, and equal values such as "1.0" and "1" give false.
        return !StringUtils2.isGreaterOrEqual(a, b);
    }
}
