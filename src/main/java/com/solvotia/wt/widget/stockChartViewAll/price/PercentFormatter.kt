/*
 * Turns quote values into display text. format(Any?) reads the value as a double and picks the
 * unit by the value's size. It passes the shortened cases to format(Double, Int), which rounds
 * half-up with BigDecimal to a fixed number of decimals.
 */
package com.solvotia.wt.widget.stockChartViewAll.price

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Numbers for the quote panels and the chart's highlight boxes: amounts of ten thousand and more
 * are shortened with 万 (10^4) and 亿 (10^8) and two decimals, smaller numbers keep up to three
 * decimals with trailing zeros dropped. Text is parsed first; null, text that is no number and
 * NaN give "--".
 */
object PercentFormatter {

    private const val EMPTY = "--"

    @JvmStatic
    fun format(value: Any?): String {
        val number = when (value) {
            null -> return EMPTY
            is Number -> value.toDouble()
            else -> value.toString().trim().toDoubleOrNull() ?: return EMPTY
        }
        if (number.isNaN() || number.isInfinite()) return EMPTY
        val abs = Math.abs(number)
        // For example, 123456789 gives 1.23亿, 45678 gives 4.57万 and 1.2345 gives 1.235. The sign
        // is kept, so −50000 gives −5.00万.
        return when {
            abs >= 1e8 -> format(number / 1e8, 2) + "亿"
            abs >= 1e4 -> format(number / 1e4, 2) + "万"
            else -> BigDecimal.valueOf(number).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        }
    }

    /** [value] rounded half-up to exactly [digits] decimals. */
    @JvmStatic
    fun format(value: Double, digits: Int): String {
        // A guard for direct callers; NaN and infinity cannot be turned into a BigDecimal.
        if (value.isNaN() || value.isInfinite()) return EMPTY
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString()
    }
}
