/*
 * Checks DecimalMath's decimal rounding and arithmetic on doubles, and its comparisons that allow
 * a tolerance.
 */
package com.qiniu.quotation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecimalMathTest {

    @Test
    public void divisionRoundsHalfUpAtTheScaleAndAZeroDivisorGivesZero() {
        // 2/3 to two places, rounded half-up, is 0.67; on the next line, 0.125 rounds up to 0.13.
        assertEquals(0.67, DecimalMath.divideWithScale(2, 3, 2), 0);
        assertEquals(0.13, DecimalMath.divideWithScale(0.125, 1, 2), 0);
        // divide without a scale gives ten places.
        assertEquals(0.3333333333, DecimalMath.divide(1, 3), 0);
        assertEquals(0, DecimalMath.divideWithScale(5, 0, 2), 0);
    }

    @Test
    public void decimalArithmeticAvoidsBinaryError() {
        assertEquals(0.3, DecimalMath.multiply(0.1, 3), 0);
        assertEquals(0.1, DecimalMath.subtract(0.3, 0.2), 0);
    }

    @Test
    public void comparisonsUseTheirThresholds() {
        // 1.000001 counts as equal to 1.0 but 1.0001 does not, so the tolerance lies between 1e-6
        // and 1e-4.
        assertTrue(DecimalMath.isEqual(1.000001, 1.0));
        assertFalse(DecimalMath.isEqual(1.0001, 1.0));
        // 5e-7 does not count as positive, but 1e-5 does.
        assertFalse(DecimalMath.isPositive(0.0000005));
        assertTrue(DecimalMath.isPositive(0.00001));
        assertTrue(DecimalMath.isGreaterThan("10.5", "9.99"));
        // 1.0 and 1.00 have the same value, so neither is greater.
        assertFalse(DecimalMath.isGreaterThan("1.0", "1.00"));
    }
}
