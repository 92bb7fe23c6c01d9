/*
 * Draws the time bar as a chart that plots no values. Its y range is fixed at 0 to 1. The
 * background pass paints the fill and the top line, and the axis pass writes date labels for the
 * StockChart's visible index range; every other drawing and lifecycle hook does nothing. The
 * pattern and time zone of each label come from the configured Type.
 */
package com.solvotia.wt.widget.stockChartViewAll.mytimebar

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time bar under a stock chart: its background, a line along its top, and the dates of the
 * first, middle and last visible points (left-aligned, centred and right-aligned).
 */
class TimeBarChart(stockChart: StockChart, config: TimeBarConfig) :
    BaseStockChart<TimeBarConfig>(stockChart, config) {

    private val backgroundPaint = Paint()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The bar plots no values, so the range stays fixed whatever window is visible.
     */
    override fun computeYRange(startIndex: Int, endIndex: Int, result: FloatArray) {
        result[0] = 0f
        result[1] = 1f
    }

    override fun drawBackground(canvas: Canvas) {
        backgroundPaint.color = chartConfig.backgroundColor
        canvas.drawRect(0f, 0f, width, height, backgroundPaint)
        linePaint.color = chartConfig.lineColor
        canvas.drawLine(0f, 0f, width, 0f, linePaint)
    }

    override fun drawAxes(canvas: Canvas) {
        val entities = kEntities
        if (entities.isEmpty()) return
        val config = stockChart.config ?: return
        // The visible bounds are clamped into the list, and last is kept at or after first. For
        // example, start 5 and end 3 on ten points give first 5 and last 5.
        val first = config.startIndex.coerceIn(0, entities.size - 1)
        val last = config.endIndex.coerceIn(first, entities.size - 1)
        textPaint.textSize = chartConfig.textSize
        textPaint.color = chartConfig.textColor
        textPaint.getFontMetrics(tmpFontMetrics)
        // Centres the text vertically. With ascent −20, descent 5 and a height of 30, the baseline
        // is at 15 − (−15 / 2) = 22.5.
        val baseline = height / 2 - (tmpFontMetrics.ascent + tmpFontMetrics.descent) / 2
        val left = chartConfig.horizontalPadding
        val right = width - chartConfig.horizontalPadding
        // distinct removes repeated indices. First 3 and last 4 give 3, 3, 4 and then 3, 4, so the
        // middle label disappears.
        val labels = if (last == first) listOf(first) else listOf(first, (first + last) / 2, last).distinct()
        labels.forEachIndexed { i, index ->
            // Placeholder points (no time yet) get no label.
            if (entities[index].timestamp <= 0L) return@forEachIndexed
            val format = SimpleDateFormat(chartConfig.type.pattern, Locale.getDefault())
            format.timeZone = chartConfig.type.timeZone
            val text = format.format(Date(entities[index].timestamp))
            val textWidth = textPaint.measureText(text)
            // The first label starts at the left padding, the last ends at the right padding, and
            // any other label is centred. When first equals last, the single label goes on the
            // left.
            val x = when {
                i == 0 -> left
                index == last -> right - textWidth
                else -> (left + right - textWidth) / 2
            }
            canvas.drawText(text, x, baseline, textPaint)
        }
    }

    override fun drawSeries(canvas: Canvas) {}
    override fun drawAboveSeries(canvas: Canvas) {}
    override fun drawHighlightOverlay(canvas: Canvas) {}
    override fun drawForeground(canvas: Canvas) {}
    override fun drawTopLayer(canvas: Canvas) {}
    override fun onReset() {}
    override fun onRecycle() {}
}
