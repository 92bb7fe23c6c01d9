/*
 * Turns the StockChart's shared data into one band's drawing and touch lookup. StockChart first
 * calls setBounds with the band's size and then draw. draw rebuilds the value-to-pixel matrix from
 * the current range and data, then calls the drawing hooks in a fixed order. highlightAt later
 * reads the inverse of that matrix, so touches follow the most recent frame. Subclasses supply the
 * range computation and the draw hooks, and they draw the highlight state that highlightAt sets
 * and clearHighlight removes.
 */
package com.solvotia.wt.widget.stockChartViewAll.base

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState
import com.solvotia.wt.widget.stockChartViewAll.model.HighlightEvent
import kotlin.math.floor

/**
 * A child chart of a [StockChart]: one horizontal band of the view, [chartConfig] tall, drawing the
 * StockChart's shared data ([kEntities]) over the shared visible range.
 *
 * Coordinates: x in value space is the data index (slot i spans i..i+1, its centre is i + 0.5),
 * y is the chart's own value (price, volume, ...). Values map linearly onto [chartDisplayArea]
 * (the visible range across its width, the range from [computeYRange] or the config's fixed range
 * from bottom to top), then through the StockChart config's transform matrix, if one is set.
 * The canvas a child draws on is translated so that (0, 0) is the top left of its band.
 */
abstract class BaseStockChart<C : BaseChartConfig>(
    val stockChart: StockChart,
    val chartConfig: C
) {
    /** The drawing area inside the band, in band coordinates. */
    val chartDisplayArea = RectF()
    /**
     * Written only by setBounds during StockChart's draw; 0 until the first frame.
     */
    var width = 0f
        private set
    var height = 0f
        private set
    /**
     * Set by highlightAt when there is data; cleared by clearHighlight.
     */
    var highlight: HighlightState? = null
        private set

    /**
     * Scratch buffers shared with subclasses; highlightAt and IndicatorChart's drawing both
     * overwrite tmp2FloatArray, so its contents don't survive a call to either.
     */
    protected val tmp2FloatArray = FloatArray(2)
    protected val tmp4FloatArray = FloatArray(4)
    protected val tmpRect = Rect()
    protected val tmpFontMetrics = Paint.FontMetrics()
    protected val tmpPath = Path()

    /**
     * Both start as identity, so before the first draw a touch x in pixels is read directly as an
     * index.
     */
    private val valueMatrix = Matrix()
    private val pixelMatrix = Matrix()
    private val yRange = FloatArray(2)

    /** All data points of the StockChart. */
    val kEntities: List<ChartPoint>
        get() = stockChart.config?.entities ?: emptyList()

    /** The band height this chart asks for: the config's height. */
    open fun preferredHeight(): Int = chartConfig.height

    /** Places the band; [w] and [h] are its size in pixels. */
    fun setBounds(w: Float, h: Float) {
        width = w
        height = h
        val padding = chartConfig.padding.toFloat()
        // Padding is inset on all four sides; a 1080 by 400 band with padding 20 gets a drawing
        // area from (20, 20) to (1060, 380).
        chartDisplayArea.set(padding, padding, w - padding, h - padding)
    }

    private fun updateMatrix() {
        val config = stockChart.config
        val start = config?.startIndex ?: 0
        // Slots across the width: endIndex - startIndex + 1, at least 1, so the unset range [0,
        // -1] still divides by 1; start 10 and end 59 give 50 slots.
        val count = ((config?.endIndex ?: -1) - start + 1).coerceAtLeast(1)
        yRange[0] = 0f
        yRange[1] = 0f
        if (kEntities.isNotEmpty()) {
            // endIndex is capped at the last point so the range is computed only over existing
            // data; startIndex is passed as it is.
            computeYRange(start, (config?.endIndex ?: 0).coerceAtMost(kEntities.size - 1), yRange)
        }
        if (chartConfig.startValue != chartConfig.endValue) {
            yRange[0] = chartConfig.startValue
            yRange[1] = chartConfig.endValue
        }
        var min = yRange[0]
        var max = yRange[1]
        // Example: every visible value 5 becomes the range 4..6; this also keeps max - min in the
        // scale below from being zero.
        if (max == min) {
            // A flat range is widened so the line sits in the middle of the band.
            max += 1f
            min -= 1f
        }
        valueMatrix.reset()
        // Shift so (startIndex, min) is the origin, scale x by the slot width and y by minus the
        // pixels per value unit, then move the origin to the area's bottom left. With start 10, 50
        // slots, area left 20, width 1000, bottom 220, height 200 and range 4..6, value 6 lands at
        // y 20 and slot 12's centre 12.5 at x 70.
        valueMatrix.postTranslate(-start.toFloat(), -min)
        valueMatrix.postScale(chartDisplayArea.width() / count, -chartDisplayArea.height() / (max - min))
        valueMatrix.postTranslate(chartDisplayArea.left, chartDisplayArea.bottom)
        config?.transformMatrix?.let { valueMatrix.postConcat(it) }
        // This inverse turns a touch x back into an index in highlightAt.
        valueMatrix.invert(pixelMatrix)
    }

    /** Maps (x, y) value pairs in [points] to pixels, in place. */
    fun valueToPixel(points: FloatArray) = valueMatrix.mapPoints(points)

    /** Maps (x, y) pixel pairs in [points] to values, in place. */
    fun pixelToValue(points: FloatArray) = pixelMatrix.mapPoints(points)

    fun pathValueToPixel(path: Path) = path.transform(valueMatrix)

    fun invalidate() = stockChart.invalidate()

    fun postInvalidateDelayed(delayMilliseconds: Long) = stockChart.postInvalidateDelayed(delayMilliseconds)

    /** Draws the band; the canvas is already translated to its top left. */
    fun draw(canvas: Canvas) {
        // The matrix is rebuilt first on every draw, so a change of data or range shows on the
        // next frame without any other call.
        updateMatrix()
        drawBackground(canvas)
        drawAxes(canvas)
        // Only the series and the layer above them are clipped to the drawing area; axes,
        // highlight overlay, foreground and top layer may draw into the padding.
        canvas.save()
        canvas.clipRect(chartDisplayArea)
        drawSeries(canvas)
        drawAboveSeries(canvas)
        canvas.restore()
        drawHighlightOverlay(canvas)
        drawForeground(canvas)
        drawTopLayer(canvas)
    }

    /** Highlights the data point under [x] (pixels); no data clears the highlight. */
    fun highlightAt(x: Float) {
        if (kEntities.isEmpty()) {
            clearHighlight()
            return
        }
        tmp2FloatArray[0] = x
        tmp2FloatArray[1] = 0f
        pixelToValue(tmp2FloatArray)
        val config = stockChart.config
        // With no config the whole data is allowed; an unset endIndex of -1 collapses to the first
        // point.
        val first = (config?.startIndex ?: 0).coerceIn(0, kEntities.size - 1)
        val last = (config?.endIndex ?: kEntities.size - 1).coerceIn(first, kEntities.size - 1)
        // floor, not rounding, because slot i spans i..i+1: a touch mapping to 12.9 selects point
        // 12, and one left of the range selects the first allowed point.
        val index = floor(tmp2FloatArray[0]).toInt().coerceIn(first, last)
        val state = HighlightState(x, index)
        highlight = state
        // The subclass hook runs before the config's listener hears the same index.
        onHighlight(HighlightEvent(x, index.toFloat()))
        chartConfig.listener?.onDataSelected(state)
    }

    /**
     * Invalidates the whole StockChart, so clearing one child redraws every band.
     */
    fun clearHighlight() {
        highlight = null
        invalidate()
    }

    /** Writes the value range (min, max) of the points from [startIndex] to [endIndex] to [result]. */
    abstract fun computeYRange(startIndex: Int, endIndex: Int, result: FloatArray)

    open fun onHighlight(event: HighlightEvent) {}

    abstract fun drawBackground(canvas: Canvas)
    abstract fun drawAxes(canvas: Canvas)
    abstract fun drawSeries(canvas: Canvas)
    abstract fun drawAboveSeries(canvas: Canvas)
    abstract fun drawHighlightOverlay(canvas: Canvas)
    abstract fun drawForeground(canvas: Canvas)
    abstract fun drawTopLayer(canvas: Canvas)

    /** Called when the StockChart's data is replaced. */
    abstract fun onReset()

    /** Called when the chart is taken off its StockChart. */
    abstract fun onRecycle()
}
