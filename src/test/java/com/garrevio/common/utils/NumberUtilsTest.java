/*
 * Pins down how NumberUtils turns number text from the server into numbers and display strings.
 * Grouping commas, signs and percent signs are handled, while blank text, null and "--" count as
 * zero. Formatting keeps two decimals, groups thousands or trims trailing zeros, depending on the
 * method.
 */
package com.garrevio.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilsTest {

    /** Server numbers may be grouped, signed, percentages, blank or "--": the last two count as 0. */
    @Test
    public void parsesServerNumberText() {
        assertEquals(1234.5, NumberUtils.toDouble("1,234.5"), 0);
        assertEquals(1.25, NumberUtils.parseDouble("+1.25%"), 0);
        assertEquals(-0.5, NumberUtils.toDouble("-0.50"), 0);
        assertEquals(0, NumberUtils.toDouble("--"), 0);
        assertEquals(0, NumberUtils.toDouble(null), 0);
        assertEquals(0, NumberUtils.toDouble(" "), 0);
        // toInt truncates, so 7.9 gives 7, not 8.
        assertEquals(7, NumberUtils.toInt("7.9"));
        assertEquals("1200", NumberUtils.toLongString("1200.0"));
        assertEquals("0", NumberUtils.toPlainString("abc"));
        // Scientific notation is written out in full: 1.2E-7 becomes 0.00000012.
        assertEquals("0.00000012", NumberUtils.toPlainString("1.2E-7"));
    }

    /** A balance stays a plain number; formatNumber groups and drops trailing zeros, so a zero amount reads "0". */
    @Test
    public void formatsAmounts() {
        assertEquals("1234.50", NumberUtils.format("1234.5"));
        assertEquals("1,234.5", NumberUtils.formatNumber("1234.50"));
        assertEquals("0", NumberUtils.formatNumber("0.00"));
        // Text that ends in a non-numeric suffix comes back unchanged rather than as 0.
        assertEquals("1.2万", NumberUtils.formatNumber("1.2万"));
        assertEquals("1,234,567.80", NumberUtils.formatGroupedNumber("1234567.80"));
        // formatDecimal keeps three places, rounding 12.3456 up to 12.346.
        assertEquals("12.346", NumberUtils.formatDecimal(12.3456));
    }

    /** A missing P/E or display value shows "--"; a missing amount counts as "0". */
    @Test
    public void fillsMissingValues() {
        assertEquals("--", NumberUtils.formatPe(null));
        assertEquals("12.3/10.1", NumberUtils.formatPe("12.3/10.1"));
        assertEquals("--", NumberUtils.toDisplayText(""));
        assertEquals("0", NumberUtils.null2ZeroStr(null));
        assertEquals("", NumberUtils.toSafeString(null));
        // normalizeNumber drops the grouping comma.
        assertEquals("1200", NumberUtils.normalizeNumber("1,200"));
    }
}
