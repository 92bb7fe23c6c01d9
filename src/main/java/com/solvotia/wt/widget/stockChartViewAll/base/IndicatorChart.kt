/*
 * Gives indicator bands a common drawing. BaseStockChart calls computeYRange at the start of each
 * draw that has data, and here that call also rebuilds the series and stores them with the range
 * found. The draw hooks then use those stored values, so lines and labels always come from the
 * same pass. A subclass's computeSeries runs on every such draw.
 */
package com.solvotia.wt.widget.stockChartViewAll.base

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.widget.stockChartViewAll.StockChart

/**
 * Shared drawing of the indicator charts under the candles (MACD, KDJ, RSI): line series over the
 * visible range (a NaN breaks the line), the highest and lowest visible value as labels at the
 * left, and a vertical line at the highlighted point. Subclasses compute their series in
 * [computeSeries], from the StockChart's data, each time the chart draws.
 */
abstract class IndicatorChart<C : BaseChartConfig>(stockChart: StockChart, chartConfig: C) :
    BaseStockChart<C>(stockChart, chartConfig) {

    /**
     * Stroke only, so series paths are drawn as lines and never filled.
     */
    protected val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The min and max from the last computeYRange, before BaseStockChart widens a flat range or
     * applies the config's fixed range; the axis labels show these.
     */
    private val range = FloatArray(2)

    /** The series to draw, with their colours and line widths. */
    protected class Series(val values: FloatArray, val color: Int, val width: Float)

    protected abstract fun computeSeries(): List<Series>

    /** Extra values the range must hold (the MACD bars). */
    protected open fun extraValues(): List<FloatArray> = emptyList()

    protected open fun formatValue(value: Float): String = String.format("%.2f", value)

    protected open val labelColor: Int get() = 0xff999999.toInt()

    /**
     * Empty until the first computeYRange with data, then kept between draws.
     */
    private var series: List<Series> = emptyList()

    override fun computeYRange(startIndex: Int, endIndex: Int, result: FloatArray) {
        // Rebuilt here rather than in drawSeries because this runs before any draw hook, so the
        // range and the lines use the same arrays.
        series = computeSeries()
        var min = Float.NaN
        // NaN marks no value seen yet; NaN data is skipped, and if every visible value is NaN, or
        // every array is shorter than startIndex, the range ends as 0..0.
        var max = Float.NaN
        (series.map { it.values } + extraValues()).forEach { values ->
            for (i in startIndex..minOf(endIndex, values.size - 1)) {
                val v = values[i]
                if (v.isNaN()) continue
                if (min.isNaN() || v < min) min = v
                if (max.isNaN() || v > max) max = v
            }
        }
        result[0] = if (min.isNaN()) 0f else min
        result[1] = if (max.isNaN()) 0f else max
        range[0] = result[0]
        range[1] = result[1]
    }

    /**
     * Clamped to the data so drawing never indexes past it: 100 points with the range 90..120 give
     * 90..99, and a start past the end gives just the last point.
     */
    protected fun visibleRange(): IntRange {
        val config = stockChart.config ?: return IntRange.EMPTY
        if (kEntities.isEmpty()) return IntRange.EMPTY
        val first = config.startIndex.coerceIn(0, kEntities.size - 1)
        return first..config.endIndex.coerceIn(first, kEntities.size - 1)
    }

    override fun drawSeries(canvas: Canvas) {
        val visible = visibleRange()
        for (s in series) {
            linePaint.color = s.color
            linePaint.strokeWidth = s.width
            tmpPath.reset()
            var started = false
            for (i in visible) {
                // A series shorter than the data skips the missing indices without breaking the
                // line; only NaN breaks it.
                val v = s.values.getOrNull(i) ?: continue
                if (v.isNaN()) {
                    started = false
                    continue
                }
                tmp2FloatArray[0] = i + .5f
                tmp2FloatArray[1] = v
                valueToPixel(tmp2FloatArray)
                if (started) tmpPath.lineTo(tmp2FloatArray[0], tmp2FloatArray[1])
                else tmpPath.moveTo(tmp2FloatArray[0], tmp2FloatArray[1])
                started = true
            }
            canvas.drawPath(tmpPath, linePaint)
        }
    }

    override fun drawAxes(canvas: Canvas) {
        if (kEntities.isEmpty()) return
        labelPaint.color = labelColor
        // a sixth of the band, at most 9sp
        labelPaint.textSize = minOf(chartDisplayArea.height() / 6f, 9f * stockChart.resources.displayMetrics.scaledDensity)
        labelPaint.getFontMetrics(tmpFontMetrics)
        // Ascent is negative, so top minus ascent puts the max label's top at the area's top, and
        // bottom minus descent keeps the min label's descenders inside the area.
        canvas.drawText(formatValue(range[1]), chartDisplayArea.left, chartDisplayArea.top - tmpFontMetrics.ascent, labelPaint)
        canvas.drawText(formatValue(range[0]), chartDisplayArea.left, chartDisplayArea.bottom - tmpFontMetrics.descent, labelPaint)
    }

    override fun drawHighlightOverlay(canvas: Canvas) {
        val state = highlight ?: return
        val config = stockChart.config ?: return
        // The line settings are read from StockChartConfig on each draw, and the line runs the
        // full height of the drawing area at the centre of the highlighted slot.
        if (!config.showHighlightLine) return
        highlightPaint.color = config.highlightLineColor
        highlightPaint.strokeWidth = config.highlightLineWidth
        tmp2FloatArray[0] = state.index + .5f
        tmp2FloatArray[1] = 0f
        valueToPixel(tmp2FloatArray)
        canvas.drawLine(tmp2FloatArray[0], chartDisplayArea.top, tmp2FloatArray[0], chartDisplayArea.bottom, highlightPaint)
    }

    override fun drawBackground(canvas: Canvas) {}
    override fun drawAboveSeries(canvas: Canvas) {}
    override fun drawForeground(canvas: Canvas) {}
    override fun drawTopLayer(canvas: Canvas) {}
    override fun onReset() {}
    override fun onRecycle() {}
}
