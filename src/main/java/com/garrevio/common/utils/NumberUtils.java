package com.garrevio.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Numbers from server text, and numbers as display text. Server numbers come as text that may be
 * null, blank, "--", grouped ("1,234.5") or a percent ("1.5%"): what does not parse counts as 0.
 */
public final class NumberUtils {

    /**
     * Shown for a missing value by toDisplayText and formatPe.
     */
    private static final String NO_VALUE = "--";

    private NumberUtils() {
    }

    // ---- parsing ----

    /** The number in a value (a Number or number text), or null when there is none. */
    private static BigDecimal decimalOrNull(Object value) {
        if (value == null) {
            return null;
        }
        // A BigDecimal is returned as it is, keeping its scale.
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // Going through toString keeps the value's short decimal text: a Double 0.1 gives 0.1,
            // not the long binary expansion. NaN and infinities are checked first because their
            // text would not parse and would throw here.
            return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(value.toString());
        }
        // Grouping commas are removed first, so "1,234.5" becomes "1234.5".
        String text = value.toString().trim().replace(",", "");
        // A percent sign is dropped and the number kept as written, not divided by 100: "1.5%"
        // gives 1.5.
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        // A leading plus, as on a change such as "+2.3%", is removed, so that text gives 2.3.
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        // Blank text, or text that was only "%" or "+", counts as missing rather than as 0, which
        // lets the formatters tell it apart.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Anything else that BigDecimal rejects, such as "--" or "1.2万", gives null.
            return null;
        }
    }

    public static BigDecimal toBigDecimal(Object value) {
        BigDecimal d = decimalOrNull(value);
        // The missing case becomes BigDecimal.ZERO, so callers never receive null.
        return d == null ? BigDecimal.ZERO : d;
    }

    public static double toDouble(Object value) {
        BigDecimal d = decimalOrNull(value);
        // doubleValue can lose precision ("0.1" gives the nearest double), so exact work should
        // use toBigDecimal.
        return d == null ? 0d : d.doubleValue();
    }

    public static double parseDouble(Object value) {
        return toDouble(value);
    }

    public static double parseNumber(Object value) {
        return toDouble(value);
    }

    public static double parseValue(Object value) {
        return toDouble(value);
    }

    public static double parseAmount(Object value) {
        return toDouble(value);
    }

    public static BigDecimal parseDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static double parse(Object value) {
        return toDouble(value);
    }

    public static double toNumber(Object value) {
        return toDouble(value);
    }

    public static double safeNumber(Object value) {
        return toDouble(value);
    }

    public static double toDoubleOrZero(Object value) {
        return toDouble(value);
    }

    public static double toDecimal(Object value) {
        return toDouble(value);
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    public static float parseFloat(Object value) {
        return toFloat(value);
    }

    /** The whole part (a fraction is cut off). */
    public static int toInt(Object value) {
        // intValue keeps only the low 32 bits of the whole part, so a value beyond the int range
        // wraps instead of being clamped.
        return toBigDecimal(value).intValue();
    }

    public static int parseInt(Object value) {
        return toInt(value);
    }

    public static long toLong(Object value) {
        // longValue cuts toward zero, so "-2.7" gives -2.
        return toBigDecimal(value).longValue();
    }

    public static long parseLong(Object value) {
        return toLong(value);
    }

    public static long toSafeNumber(Object value) {
        return toLong(value);
    }

    public static long resetNumber(Object value) {
        return toLong(value);
    }

    /** The whole part as text: "1200.0" gives "1200", a missing value "0". */
    public static String toLongString(Object value) {
        return String.valueOf(toLong(value));
    }

    /** A finite value; NaN and infinities count as 0. */
    public static double normalize(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) ? 0d : value;
    }

    /** Whole-number text such as "12" or "-3". */
    public static boolean isNumeric(String text) {
        // By default \d matches only ASCII digits, and no sign but a leading minus is allowed.
        // "+3", "1.0", "1,000" and "" all give false.
        return text != null && text.matches("-?\\d+");
    }

    // ---- number text ----

    /** The number as plain text (no exponent, no grouping), "0" when there is none. */
    public static String toPlainString(Object value) {
        // The scale is kept: "1.50" gives "1.50", and "--" gives "0".
        return toBigDecimal(value).toPlainString();
    }

    /** Text that {@code new BigDecimal(...)} accepts: the number, or "0". */
    public static String toValidNumber(String text) {
        return toPlainString(text);
    }

    /** The text without grouping commas and blanks ("1,200" gives "1200"); "" for null. */
    public static String normalizeNumber(String text) {
        // Unlike the parsers, this does not check that a number remains: "a,b" gives "ab".
        return text == null ? "" : text.replace(",", "").replace(" ", "").trim();
    }

    /** Three decimals, rounded half up: 12.3456 gives "12.346"; none gives "0.000". */
    public static String formatDecimal(Object value) {
        // A percent value such as "1.5%" gives "1.500", with the sign dropped.
        return toBigDecimal(value).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatValue(Object value) {
        return formatDecimal(value);
    }

    /**
     * Two decimals, ungrouped, so the text still reads as a number: "1234.5" gives "1234.50";
     * none gives "0.00".
     */
    public static String format(Object value) {
        // DecimalFormat formats a BigDecimal without going through double, so the half-up rounding
        // is exact: "2.345" gives "2.35".
        return pattern("0.00").format(toBigDecimal(value));
    }

    /**
     * Grouped with the decimals it has, trailing zeros dropped: "1234.50" gives "1,234.5",
     * "0.00" gives "0". Text that is no number (e.g. "1.2万") is returned as it is.
     */
    public static String formatNumber(Object value) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            // Missing input shows "0", but text that does not parse is returned unchanged, so
            // blank text comes back as it was.
            return value == null ? "0" : value.toString();
        }
        // At most ten decimals are shown, rounded half up with trailing zeros dropped:
        // "1.123456789012" gives "1.123456789".
        return pattern("#,##0.##########").format(d);
    }

    /** Grouped, decimals kept as given: "1234567.80" gives "1,234,567.80". */
    public static String formatGroupedNumber(Object value) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            return value == null ? "0" : value.toString();
        }
        // A negative scale, as in 1E+3, counts as 0, so no decimal point is added and the result
        // prints "1,000".
        int scale = Math.max(d.scale(), 0);
        StringBuilder p = new StringBuilder("#,##0");
        if (scale > 0) {
            p.append('.');
            // One 0 per decimal keeps trailing zeros: scale 2 builds the pattern "#,##0.00".
            for (int i = 0; i < scale; i++) {
                p.append('0');
            }
        }
        return pattern(p.toString()).format(d);
    }

    private static DecimalFormat pattern(String pattern) {
        // US symbols fix '.' as the decimal mark and ',' as the grouping mark whatever the device
        // locale, so the output stays readable by the parsers here.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half-even by default. Half up makes 0.125 at two decimals "0.13",
        // matching formatDecimal.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    // ---- text ----

    /** The value as text, "" for null. */
    public static String toStr(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String toStringValue(Object value) {
        return toStr(value);
    }

    public static String toText(Object value) {
        return toStr(value);
    }

    public static String toSafeString(Object value) {
        return toStr(value);
    }

    public static String safeString(Object value) {
        return toStr(value);
    }

    public static String valueToString(Object value) {
        return toStr(value);
    }

    public static String toStringOrEmpty(Object value) {
        return toStr(value);
    }

    public static String toDecimalText(Object value) {
        return toStr(value);
    }

    public static String asString(CharSequence text) {
        return toStr(text);
    }

    public static String nonNullString(String text) {
        return toStr(text);
    }

    public static String orEmpty(String text) {
        return toStr(text);
    }

    public static String nullToEmpty(String text) {
        return toStr(text);
    }

    public static String normalize(String text) {
        // Shares its name with normalize(double) but follows a different rule: it only trims, with
        // no "--" or "0" fallback.
        return text == null ? "" : text.trim();
    }

    /** A currency code as the server sent it, "" for null. */
    public static String toCode(String moneyType) {
        return toStr(moneyType);
    }

    public static String normalizeMoneyType(String moneyType) {
        return toStr(moneyType);
    }

    /** "0" for a missing value. */
    public static String null2ZeroStr(String text) {
        // Whitespace-only text also counts as missing here, unlike NullUtils.null2ZeroStr, which
        // checks only for null or empty text.
        return text == null || text.trim().isEmpty() ? "0" : text;
    }

    /** "--" for a missing value. */
    public static String toDisplayText(Object value) {
        String text = toStr(value);
        // The trim is used only for the check; text that is not blank is returned untrimmed.
        return text.trim().isEmpty() ? NO_VALUE : text;
    }

    /** A P/E text ("static/ttm" or one value); "--" when missing. */
    public static String formatPe(String pe) {
        // Unlike toDisplayText, the value returned here is trimmed.
        return pe == null || pe.trim().isEmpty() ? NO_VALUE : pe.trim();
    }

    public static String normalizePe(String pe) {
        return formatPe(pe);
    }

    public static String nonNull(String pe) {
        return formatPe(pe);
    }
}
