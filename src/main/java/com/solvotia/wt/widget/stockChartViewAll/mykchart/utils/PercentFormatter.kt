/*
 * Formats a change ratio through BigDecimal. format gives an empty string wherever formatPercent
 * gives null.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykchart.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A change ratio as a signed percentage with two decimals: 0.0123 gives "+1.23%", -0.05 gives
 * "-5.00%", 0 gives "0.00%". NaN and infinite ratios (a zero base) give null.
 */
object PercentFormatter {

    @JvmStatic
    fun formatPercent(ratio: Float): String? {
        if (ratio.isNaN() || ratio.isInfinite()) return null
        // Starting from the float's decimal string keeps 0.0123f at 0.0123 rather than its binary
        // expansion. HALF_UP then turns 0.012345 into +1.23%. A tiny negative ratio such as
        // -0.00004 rounds to 0.00 with signum zero, so it reads 0.00%.
        val percent = BigDecimal(ratio.toString()).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
        val sign = if (percent.signum() > 0) "+" else ""
        return sign + percent.toPlainString() + "%"
    }

    @JvmStatic
    fun format(ratio: Float): String = formatPercent(ratio) ?: ""
}
