/*
 * Draws the RSI band. computeSeries takes the closing prices and runs compute once for each cycle,
 * which gives one line per cycle in its configured colour; the base class draws these lines.
 * drawBackground fills the whole band with the configured colour. compute keeps no state between
 * calls and is static, so Java code can call it directly.
 */
package com.solvotia.wt.widget.stockChartViewAll.myrsichart

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.IndicatorChart

/**
 * The RSI chart of the closing prices, one line per cycle (6, 12, 24), on the band's background.
 */
class RsiChart(stockChart: StockChart, config: RsiChartConfig) :
    IndicatorChart<RsiChartConfig>(stockChart, config) {

    private val backgroundPaint = Paint()

    override fun computeSeries(): List<Series> {
        val closes = kEntities.map { it.close }
        return CYCLES.mapIndexed { i, cycle ->
            val colors = chartConfig.lineColors
            // Colours are matched to cycles by index. A short list repeats its last colour for the
            // remaining cycles, and an empty list falls back to the base line paint's current
            // colour.
            val color = if (colors.isEmpty()) linePaint.color else colors[minOf(i, colors.size - 1)]
            Series(compute(closes, cycle), color, chartConfig.lineWidth)
        }
    }

    override fun formatValue(value: Float): String = chartConfig.valueFormatter?.invoke(value) ?: super.formatValue(value)

    override fun drawBackground(canvas: Canvas) {
        backgroundPaint.color = chartConfig.backgroundColor
        canvas.drawRect(0f, 0f, width, height, backgroundPaint)
    }

    companion object {
        private val CYCLES = intArrayOf(6, 12, 24)

        /**
         * RSI(n) of each point: the rises and the absolute changes from the previous close are
         * each smoothed as avg = (value + (n - 1) * previous avg) / n, starting from the first
         * change, and RSI = smoothed rise / smoothed change * 100. The first point, points
         * where the price never moved, and points next to a missing (NaN) close have no value
         * (NaN); a missing close leaves the averages as they were.
         */
        @JvmStatic
        fun compute(closes: List<Float>, n: Int): FloatArray {
            // Every slot starts as NaN, so an empty list or a list with a single close yields only
            // NaN.
            val result = FloatArray(closes.size) { Float.NaN }
            var avgUp = 0.0
            var avgAbs = 0.0
            for (i in 1 until closes.size) {
                val change = (closes[i] - closes[i - 1]).toDouble()
                if (change.isNaN()) continue
                val up = maxOf(change, 0.0)
                val abs = Math.abs(change)
                // The averages are seeded only at i == 1. If that first change is NaN, they start
                // from zero and are smoothed from there: with n = 6, a later rise of 3 gives avgUp
                // = 0.5.
                if (i == 1) {
                    avgUp = up
                    avgAbs = abs
                } else {
                    avgUp = (up + (n - 1) * avgUp) / n
                    avgAbs = (abs + (n - 1) * avgAbs) / n
                }
                // For example, with n = 6 the closes 10, 12, 11 give averages of 2 and 2 at the
                // first change (RSI 100). Then avgUp = (0 + 5 × 2) / 6 ≈ 1.667 and avgAbs = (1 + 5
                // × 2) / 6 ≈ 1.833, so RSI ≈ 90.9.
                if (avgAbs > 0) result[i] = (avgUp / avgAbs * 100).toFloat()
            }
            return result
        }
    }
}
