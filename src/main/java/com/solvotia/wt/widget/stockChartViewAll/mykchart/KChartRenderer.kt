/*
 * Turns the StockChart's quote bars into the candles and lines of the price band. computeSeries
 * builds the line series from the config (a close line, an average line or MA lines) and caches
 * highs and lows for the candle kinds. computeYRange centres the value range on the previous close
 * for time-sharing. drawSeries paints the candles or the fill first and then lets the base draw
 * the series over them. The drawing kind is read from the config on every call, so a change takes
 * effect at the next computation and draw.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykchart

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.IndicatorChart
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MaIndicator
import kotlin.math.abs
import kotlin.math.max

/**
 * The main price chart: candles (high-low wick, open-close body, in the rise colour when the close
 * is at or above the open) with moving averages of the close, or a close-price line, or the
 * time-sharing line (price and average price) whose range is centred on the previous close so
 * that the middle of the band is "unchanged". With the fill on, the area under a price line is
 * filled in the first fill colour.
 */
class KChartRenderer(stockChart: StockChart, config: KChartConfig) :
    IndicatorChart<KChartConfig>(stockChart, config) {

    /**
     * Shared by all candles. Colour and style are set again for each candle; otherwise one
     * candle's setting would carry over to the next.
     */
    private val candlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val maIndicator = MaIndicator()
    /**
     * Cached by computeSeries so that extraValues can return them. They are empty for the line
     * kinds, so only candle kinds supply wick values.
     */
    private var highs = FloatArray(0)
    private var lows = FloatArray(0)

    private val type get() = chartConfig.getKChartType()

    override fun computeSeries(): List<Series> {
        val closes = kEntities.map { it.close }
        // Line and TimeSharing both take the non-candle path: the close line comes first, and the
        // average or MA lines follow it.
        val candles = type is KChartConfig.KChartType.Solid || type is KChartConfig.KChartType.Hollow
        highs = if (candles) FloatArray(kEntities.size) { kEntities[it].high } else FloatArray(0)
        lows = if (candles) FloatArray(kEntities.size) { kEntities[it].low } else FloatArray(0)
        val series = ArrayList<Series>()
        if (!candles) {
            series.add(Series(closes.toFloatArray(), chartConfig.lineColor, chartConfig.lineWidth))
        }
        if (type is KChartConfig.KChartType.TimeSharing) {
            // TimeSharing draws each point's average, which is NaN where avgPrice is null, instead
            // of MAs.
            series.add(Series(FloatArray(kEntities.size) { kEntities[it].average }, chartConfig.averageLineColor, chartConfig.lineWidth))
        } else if (chartConfig.showMa) {
            chartConfig.cycles.forEachIndexed { i, cycle ->
                val colors = chartConfig.maColors
                val color = if (colors.isEmpty()) chartConfig.lineColor else colors[minOf(i, colors.size - 1)]
                series.add(Series(maIndicator.compute(closes, cycle), color, chartConfig.lineWidth / 2))
            }
        }
        return series
    }

    override fun extraValues(): List<FloatArray> = listOf(highs, lows)

    /**
     * Example: a previous close of 10 and a visible range of 9.5 to 10.8 give reach = max(0.8,
     * 0.5) = 0.8. The range becomes 9.2 to 10.8, with 10 in the middle.
     */
    override fun computeYRange(startIndex: Int, endIndex: Int, result: FloatArray) {
        super.computeYRange(startIndex, endIndex, result)
        val prevClose = chartConfig.prevClose
        if (type is KChartConfig.KChartType.TimeSharing && prevClose != null && prevClose > 0f) {
            val reach = max(abs(result[1] - prevClose), abs(prevClose - result[0]))
            result[0] = prevClose - reach
            result[1] = prevClose + reach
        }
    }

    override fun drawSeries(canvas: Canvas) {
        if (type is KChartConfig.KChartType.Solid || type is KChartConfig.KChartType.Hollow) {
            val hollowRising = type is KChartConfig.KChartType.Hollow
            candlePaint.strokeWidth = 1f
            for (i in visibleRange()) {
                val point = kEntities[i]
                // Skips slots that have no open or close, such as EmptyChartPoint slots, so they
                // are left as gaps.
                if (point.close.isNaN() || point.open.isNaN()) continue
                val rising = point.close >= point.open
                candlePaint.color = if (rising) StockColors.getUpColor() else StockColors.getDownColor()
                // Coordinates are in value space: slot i spans i to i + 1. The wick sits at the
                // slot's centre, and the body covers 80% of its width, from i + 0.1 to i + 0.9.
                tmp4FloatArray[0] = i + .5f
                tmp4FloatArray[1] = point.high
                tmp4FloatArray[2] = i + .5f
                tmp4FloatArray[3] = point.low
                valueToPixel(tmp4FloatArray)
                canvas.drawLine(tmp4FloatArray[0], tmp4FloatArray[1], tmp4FloatArray[2], tmp4FloatArray[3], candlePaint)
                tmp4FloatArray[0] = i + .1f
                tmp4FloatArray[1] = point.open
                tmp4FloatArray[2] = i + .9f
                tmp4FloatArray[3] = point.close
                valueToPixel(tmp4FloatArray)
                // Hollow outlines only rising bodies; falling bodies are filled in both candle
                // kinds.
                candlePaint.style = if (rising && hollowRising) Paint.Style.STROKE else Paint.Style.FILL
                // Taking the min and max keeps the body correct whichever way valueToPixel orients
                // the y axis.
                val top = minOf(tmp4FloatArray[1], tmp4FloatArray[3])
                // A body with open equal to close is still drawn one pixel tall.
                val bottom = maxOf(maxOf(tmp4FloatArray[1], tmp4FloatArray[3]), top + 1f)
                canvas.drawRect(tmp4FloatArray[0], top, tmp4FloatArray[2], bottom, candlePaint)
            }
        } else if (chartConfig.timeLineFillEnabled && chartConfig.timeLineFillColors?.isNotEmpty() == true) {
            // Line and TimeSharing get the fill under the close line when it is enabled and has at
            // least one colour.
            drawFill(canvas, chartConfig.timeLineFillColors[0])
        }
        // Called last so that the lines are painted over the candles or the fill.
        super.drawSeries(canvas)
    }

    /** Fills the area between the close line and the bottom of the band, one run of points at a time. */
    private fun drawFill(canvas: Canvas, color: Int) {
        fillPaint.color = color
        tmpPath.reset()
        var firstX = Float.NaN
        var lastX = Float.NaN
        // Example: closes 1, 2, NaN, 3, 4 give two separate filled shapes, one for slots 0 to 1
        // and one for slots 3 to 4, so nothing is filled across the gap.
        for (i in visibleRange()) {
            val close = kEntities[i].close
            if (close.isNaN()) {
                if (!firstX.isNaN()) {
                    closeFill(canvas, firstX, lastX)
                    // Resetting firstX marks that the next valid close starts a new shape.
                    firstX = Float.NaN
                }
                continue
            }
            tmp2FloatArray[0] = i + .5f
            tmp2FloatArray[1] = close
            valueToPixel(tmp2FloatArray)
            if (firstX.isNaN()) {
                // Reset here as well, because closeFill leaves the previous shape's path behind.
                tmpPath.reset()
                tmpPath.moveTo(tmp2FloatArray[0], tmp2FloatArray[1])
                firstX = tmp2FloatArray[0]
            } else {
                tmpPath.lineTo(tmp2FloatArray[0], tmp2FloatArray[1])
            }
            lastX = tmp2FloatArray[0]
        }
        // Closes the last run, which no NaN ended.
        if (!firstX.isNaN()) closeFill(canvas, firstX, lastX)
    }

    private fun closeFill(canvas: Canvas, firstX: Float, lastX: Float) {
        // Drops from the last point to the band's bottom, runs back to below the first point and
        // closes the shape. A run of a single point therefore draws a shape with no width.
        tmpPath.lineTo(lastX, chartDisplayArea.bottom)
        tmpPath.lineTo(firstX, chartDisplayArea.bottom)
        tmpPath.close()
        canvas.drawPath(tmpPath, fillPaint)
    }
}
