/*
 * Computes K, D and J lines from the high, low and close of every bar and hands them to the base
 * chart as three series, in that order. Their colours and widths come from KdjChartConfig. Values
 * are written with the config's formatter when one is set.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykdjchart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.IndicatorChart

/**
 * The KDJ chart (stochastic oscillator, cycles 9, 3, 3) of the StockChart's data.
 */
class KdjChart(stockChart: StockChart, config: KdjChartConfig) :
    IndicatorChart<KdjChartConfig>(stockChart, config) {

    override fun computeSeries(): List<Series> {
        // compute runs with its default cycles of 9, 3 and 3.
        val kdj = compute(kEntities.map { it.high }, kEntities.map { it.low }, kEntities.map { it.close })
        return listOf(
            Series(kdj[0], chartConfig.getKLineColor(), chartConfig.getKLineWidth()),
            Series(kdj[1], chartConfig.getDLineColor(), chartConfig.getDLineWidth()),
            Series(kdj[2], chartConfig.getJLineColor(), chartConfig.getJLineWidth())
        )
    }

    /**
     * Falls back to the base formatting while the config's formatter is null.
     */
    override fun formatValue(value: Float): String = chartConfig.valueFormatter?.invoke(value) ?: super.formatValue(value)

    companion object {
        /**
         * K, D and J of each point: RSV = (close - lowest low) / (highest high - lowest low) * 100
         * over the last [n] points (50 when the highest and lowest are equal);
         * K = ((m1 - 1) * previous K + RSV) / m1, D = ((m2 - 1) * previous D + K) / m2, both
         * starting from 50; J = 3K - 2D. A point with a missing (NaN) price in its window has no
         * values and leaves K and D as they were.
         */
        @JvmStatic
        fun compute(highs: List<Float>, lows: List<Float>, closes: List<Float>, n: Int = 9, m1: Int = 3, m2: Int = 3): Array<FloatArray> {
            // highs and lows must hold at least as many entries as closes. Empty lists give three
            // empty arrays.
            val size = closes.size
            val k = FloatArray(size)
            val d = FloatArray(size)
            val j = FloatArray(size)
            var prevK = 50.0
            var prevD = 50.0
            for (i in 0 until size) {
                // The window is shorter at the start: the first point looks only at itself, and
                // the ninth point and later look at the last nine.
                val from = maxOf(0, i - n + 1)
                var highest = highs[from]
                var lowest = lows[from]
                for (w in from..i) {
                    highest = maxOf(highest, highs[w])
                    lowest = minOf(lowest, lows[w])
                }
                // A NaN in the window makes highest or lowest NaN, so the equality test fails and
                // rsv becomes NaN. Example: highs 10, 12, lows 8, 9 and closes 9, 11 give RSV 50
                // then 75, K 50 then 58.33, D 50 then 52.78, and J 50 then 69.44.
                val rsv = if (highest == lowest) 50.0 else (closes[i] - lowest) * 100.0 / (highest - lowest)
                val kValue = ((m1 - 1) * prevK + rsv) / m1
                val dValue = ((m2 - 1) * prevD + kValue) / m2
                k[i] = kValue.toFloat()
                d[i] = dValue.toFloat()
                j[i] = (3 * kValue - 2 * dValue).toFloat()
                if (!rsv.isNaN()) {
                    prevK = kValue
                    prevD = dValue
                }
            }
            return arrayOf(k, d, j)
        }
    }
}
