/*
 * Checks StringUtils2's decimal arithmetic and comparisons on number text, and how
 * StringUtils.removeWhitespace cleans up notice text.
 */
package com.garrevio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class StringUtils2Test {

    /** Prices and amounts are exact decimals: no binary rounding, half-up at the given scale. */
    @Test
    public void computesExactly() {
        assertEquals("0.3", StringUtils2.add("0.1", "0.2").toPlainString());
        assertEquals("3.450", StringUtils2.multiply("1.15", "3.0"));
        // 1 / 3 at scale 2 is 0.33; a zero divisor gives 0.00 at the same scale instead of
        // throwing.
        assertEquals(new BigDecimal("0.33"), StringUtils2.divide("1", "3", 2));
        assertEquals(new BigDecimal("0.00"), StringUtils2.divide("1", "0", 2));
        // 10 - 0.005 at scale 3 is exactly 9.995, so no rounding applies.
        assertEquals(new BigDecimal("9.995"), StringUtils2.subtractScaled("10", "0.005", 3));
        // 1.005 rounded half-up to two places is 1.01; the nearest double to 1.005 lies just below
        // it and would round to 1.00.
        assertEquals(new BigDecimal("1.01"), StringUtils2.roundTo("1.005", 2));
        // 1050 split into lots of 100 gives 10 whole lots with 50 left over.
        BigDecimal[] lots = StringUtils2.divideAndRemainder("1050", "100");
        assertEquals(10, lots[0].intValue());
        assertEquals(50, lots[1].intValue());
    }

    /** Numbers compare by value ("1.0" equals "1"); codes such as currencies compare as text. */
    @Test
    public void comparesByValueOrText() {
        assertTrue(StringUtils2.isEqual("1.0", "1"));
        assertTrue(StringUtils2.isEqual("HKD", "HKD"));
        assertFalse(StringUtils2.isEqual("HKD", "USD"));
        assertTrue(StringUtils2.isNotEqual(new BigDecimal("2"), "0"));
        assertTrue(StringUtils2.isGreaterThan("10", "9.99"));
        // Text that is not a number is not greater than 0.
        assertFalse(StringUtils2.isGreaterThan("abc", "0"));
        // The grouping comma is ignored, so "1,000" equals 1000.
        assertTrue(StringUtils2.isGreaterOrEqual("1,000", "1000"));
        // compare returns -1 when the first value is the smaller.
        assertEquals(-1, StringUtils2.compare("1.1", "1.2"));
    }

    /** The one-line notice strip: line breaks, tabs, ideographic and repeated spaces go, single spaces stay. */
    @Test
    public void removeWhitespaceKeepsOneSpaceBetweenWords() {
        assertEquals("Orders of a newly listed stock are limited.",
                StringUtils.removeWhitespace("\u3000Orders of a\nnewly listed\r\n\tstock\u3000are   limited.\n"));
    }
}
