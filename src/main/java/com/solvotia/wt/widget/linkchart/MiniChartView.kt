/*
 * onDraw rebuilds two paths from the current data on each pass: the line itself, and a closed
 * shape under it. That shape is filled with a vertical gradient that runs from a quarter-opaque
 * line colour down to transparent. Setting data or colour only stores the value and asks for a
 * redraw.
 */
package com.solvotia.wt.widget.linkchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.solvotia.wt.widget.linkchart.model.IntradayChartData

/**
 * The small intraday line of a watchlist row: the price points from left to right over the day's
 * minute slots ([IntradayChartData.getPointCount]), scaled between the lowest and highest price,
 * with a light fill under the line in the line's colour.
 */
class MiniChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePath = Path()
    private val fillPath = Path()
    private var lineColor = Color.GRAY
    private var chartData: IntradayChartData? = null

    fun setLineColor(color: Int) {
        lineColor = color
        invalidate()
    }

    fun setNewData(data: IntradayChartData?) {
        chartData = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val points = chartData?.data ?: return
        if (points.isEmpty()) return
        val left = paddingLeft.toFloat()
        // Top and height are each inset by a stroke width, so a line at the highest or lowest
        // price is not cut at the edges.
        val top = paddingTop.toFloat() + linePaint.strokeWidth
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat() - 2 * linePaint.strokeWidth
        if (w <= 0 || h <= 0) return
        var min = Float.MAX_VALUE
        var max = -Float.MAX_VALUE
        for (p in points) {
            min = minOf(min, p.price)
            max = maxOf(max, p.price)
        }
        val range = max - min
        // Width is shared over the day's slots, not just the points present. With 100 points and
        // pointCount 331, points sit w/330 apart and reach less than a third of the width. A
        // pointCount of 0 spreads the points across the whole width.
        val slots = maxOf(chartData!!.pointCount, points.size)
        // A single slot puts every point at the left edge.
        val step = if (slots > 1) w / (slots - 1) else 0f
        linePath.reset()
        fillPath.reset()
        points.forEachIndexed { i, p ->
            val x = left + i * step
            // A flat series is drawn across the middle.
            val y = if (range == 0f) top + h / 2 else top + (max - p.price) / range * h
            // Higher prices sit higher: the maximum maps to top and the minimum to top + h.
            if (i == 0) {
                linePath.moveTo(x, y)
                // The fill starts on the baseline below the first point and follows the line. It
                // then drops back to the baseline under the last point and closes.
                fillPath.moveTo(x, top + h)
                fillPath.lineTo(x, y)
            } else {
                linePath.lineTo(x, y)
                fillPath.lineTo(x, y)
            }
        }
        fillPath.lineTo(left + (points.size - 1) * step, top + h)
        fillPath.close()
        // Built anew on each draw because the colour and the height may have changed.
        fillPaint.shader = LinearGradient(
            0f, top, 0f, top + h,
            Color.argb(0x40, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor)),
            Color.argb(0, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor)),
            Shader.TileMode.CLAMP
        )
        canvas.drawPath(fillPath, fillPaint)
        linePaint.color = lineColor
        canvas.drawPath(linePath, linePaint)
    }
}
