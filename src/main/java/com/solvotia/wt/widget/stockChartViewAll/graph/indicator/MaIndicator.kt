/*
 * Computes one MA line over a list. A cycle of zero or less, or one longer than the list, returns
 * all NaN. Example: 1, 2, 3, 4 with cycle 2 gives NaN, 1.5, 2.5, 3.5.
 */
package com.solvotia.wt.widget.stockChartViewAll.graph.indicator

/**
 * Simple moving averages: MA(n) at i is the mean of the last n values up to i; the first n - 1
 * places, and the n places from a missing (NaN) value on, have no average (NaN).
 */
class MaIndicator {

    fun compute(values: List<Float>, cycle: Int): FloatArray {
        val result = FloatArray(values.size) { Float.NaN }
        if (cycle <= 0) return result
        for (i in cycle - 1 until values.size) result[i] = values.subList(i - cycle + 1, i + 1).average().toFloat()
        return result
    }
}
