package com.solvotia.wt.widget.stockChartViewAll.graph.indicator

/**
 * Simple moving averages: MA(n) at i is the mean of the last n values up to i; the first n - 1
 * places have no average (NaN).
 */
class MaIndicator {

    fun compute(values: List<Float>, cycle: Int): FloatArray {
        val result = FloatArray(values.size) { Float.NaN }
        if (cycle <= 0) return result
        var sum = 0.0
        for (i in values.indices) {
            sum += values[i]
            if (i >= cycle) sum -= values[i - cycle]
            if (i >= cycle - 1) result[i] = (sum / cycle).toFloat()
        }
        return result
    }
}
