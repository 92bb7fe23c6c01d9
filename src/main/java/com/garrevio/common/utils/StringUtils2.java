/*
 * Parses each operand with NumberUtils.toBigDecimal through num, then computes with BigDecimal, so
 * results are exact and bad input acts as 0 rather than throwing. Division and rounding take an
 * explicit scale and round half up, and a zero divisor gives 0 instead of an exception. Only
 * equality first checks through isNumber whether both operands parse, falling back to comparing
 * texts. The ordering checks always compare numbers.
 */
package com.garrevio.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic and comparison on number text (prices, amounts, rates), as
 * {@link NumberUtils} reads it: missing or bad text counts as 0. Equality of two texts that are
 * not both numbers (e.g. currency codes) is equality of the texts.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    private static BigDecimal num(Object value) {
        return NumberUtils.toBigDecimal(value);
    }

    private static boolean isNumber(Object value) {
        // Blank text does not count as a number: "" fails the parse, so isEqual compares "" with
        // "0" as texts and gives false.
        return value instanceof Number || (value != null && isParsable(value.toString()));
    }

    /**
     * Mirrors most of the cleaning in NumberUtils.decimalOrNull: commas, a trailing % and a
     * leading + are removed, so "+1,234%" parses and "--" does not.
     */
    private static boolean isParsable(String text) {
        String t = text.trim().replace(",", "");
        if (t.endsWith("%")) {
            t = t.substring(0, t.length() - 1);
        }
        try {
            new BigDecimal(t.startsWith("+") ? t.substring(1) : t);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- arithmetic ----

    public static BigDecimal add(String a, String b) {
        return num(a).add(num(b));
    }

    /** The product as plain text: multiply("1.5", "2") gives "3.0". */
    public static String multiply(String a, String b) {
        // The scale is the sum of the operands' scales, which is why "1.5" times "2" shows one
        // decimal, while "1.50" times "2.0" gives "3.000".
        return num(a).multiply(num(b)).toPlainString();
    }

    public static String multiply(String a, double b) {
        // BigDecimal.valueOf uses the double's shortest text, so 0.1 multiplies as exactly 0.1.
        return num(a).multiply(BigDecimal.valueOf(b)).toPlainString();
    }

    public static BigDecimal mul(String a, String b) {
        return num(a).multiply(num(b));
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        // Null operands count as 0, so subtract(null, 2) gives -2.
        return (a == null ? BigDecimal.ZERO : a).subtract(b == null ? BigDecimal.ZERO : b);
    }

    public static BigDecimal subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b));
    }

    public static BigDecimal subtract(String a, String b) {
        return num(a).subtract(num(b));
    }

    /** The difference as plain text. */
    public static String subtractToString(String a, String b) {
        return subtract(a, b).toPlainString();
    }

    /** The difference rounded half up to scale decimals. */
    public static BigDecimal subtractScaled(String a, String b, int scale) {
        return num(a).subtract(num(b)).setScale(scale, RoundingMode.HALF_UP);
    }

    /** The quotient rounded half up to scale decimals; a zero divisor gives 0. */
    public static BigDecimal divide(BigDecimal a, BigDecimal b, int scale) {
        BigDecimal dividend = a == null ? BigDecimal.ZERO : a;
        if (b == null || b.signum() == 0) {
            // The zero result carries the requested scale, for example "0.00" for scale 2, so it
            // formats like a real quotient.
            return BigDecimal.ZERO.setScale(scale);
        }
        // Rounding at the given scale keeps divide from throwing on results that do not terminate:
        // 1 / 3 at scale 4 gives 0.3333.
        return dividend.divide(b, scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal divide(String a, String b, int scale) {
        return divide(num(a), num(b), scale);
    }

    public static BigDecimal div(String a, String b, int scale) {
        return divide(a, b, scale);
    }

    /** {quotient (whole), remainder}; a zero divisor gives {0, a}. */
    public static BigDecimal[] divideAndRemainder(String a, String b) {
        BigDecimal divisor = num(b);
        if (divisor.signum() == 0) {
            // With a zero divisor, the whole of a is left as the remainder instead of the
            // ArithmeticException that BigDecimal would throw.
            return new BigDecimal[]{BigDecimal.ZERO, num(a)};
        }
        // The quotient is cut toward zero and the remainder takes the sign of a: "7" and "2" give
        // {3, 1}, and "-7" and "2" give {-3, -1}.
        return num(a).divideAndRemainder(divisor);
    }

    /** Rounded half up to scale decimals. */
    public static BigDecimal roundTo(String value, int scale) {
        return num(value).setScale(scale, RoundingMode.HALF_UP);
    }

    // ---- comparison ----

    /** -1, 0 or 1 as a is less than, equal to or greater than b. */
    public static int compare(String a, String b) {
        // compareTo ignores scale, so "1.0" and "1" compare equal, and missing text compares as 0.
        return num(a).compareTo(num(b));
    }

    /** Whether the new price a is above the old one b (the price label shows a rise). */
    public static boolean compareNumbers(String a, String b) {
        return compare(a, b) > 0;
    }

    /** Equal numbers ("1.0" and "1"); texts that are not both numbers must be equal texts. */
    public static boolean isEqual(Object a, Object b) {
        if (isNumber(a) && isNumber(b)) {
            // Numbers are compared by value with compareTo rather than equals, which would also
            // require the same scale.
            return num(a).compareTo(num(b)) == 0;
        }
        // Mixed operands are compared as texts: 1 and "abc" differ, and null equals only null, not
        // "0".
        return TextUtils.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }

    public static boolean isEqualTo(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean equalsValue(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean equalValue(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isNumericEqual(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isNumericZero(Object a, Object zero) {
        return isEqual(a, zero);
    }

    public static boolean isSame(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isSameValue(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean matches(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isNotEqual(Object a, Object b) {
        return !isEqual(a, b);
    }

    public static boolean notEqual(Object a, Object b) {
        return !isEqual(a, b);
    }

    public static boolean isDifferent(Object a, Object b) {
        return !isEqual(a, b);
    }

    public static boolean isGreaterThan(Object a, Object b) {
        // Unlike isEqual, ordering never falls back to text: "abc" counts as 0, so
        // isGreaterThan("abc", "-1") is true.
        return num(a).compareTo(num(b)) > 0;
    }

    public static boolean greaterThan(Object a, Object b) {
        return isGreaterThan(a, b);
    }

    public static boolean isGreater(Object a, Object b) {
        return isGreaterThan(a, b);
    }

    public static boolean isGreaterOrEqual(Object a, Object b) {
        return num(a).compareTo(num(b)) >= 0;
    }

    public static boolean isLessOrEqual(Object a, Object b) {
        return num(a).compareTo(num(b)) <= 0;
    }

    /** Whether a step of one unit can be taken off the amount: amount above one unit. */
    public static boolean isWithinUnit(String amount, String unit) {
        // The check is strict, so an amount equal to the unit, such as "1" with unit "1", gives
        // false.
        return num(amount).compareTo(num(unit)) > 0;
    }

    public static boolean isPositive(double value) {
        return value > 0;
    }

    public static boolean isNegative(double value) {
        return value < 0;
    }
}
