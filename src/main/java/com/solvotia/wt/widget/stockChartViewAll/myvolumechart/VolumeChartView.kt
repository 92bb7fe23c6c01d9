/*
 * Draws the volume band. computeSeries copies each point's volume into an array and passes its
 * 5-point moving average to the base class as the only line. extraValues returns the volumes and
 * zero, and drawSeries paints the bars first and the line over them. The bars read the array
 * stored by computeSeries, so that call has to come first.
 */
package com.solvotia.wt.widget.stockChartViewAll.myvolumechart

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.IndicatorChart
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MaIndicator

/**
 * The volume chart: one bar per point from zero up to its volume, in the rise colour when the
 * point closed at or above its open and in the fall colour otherwise, with the 5-point moving
 * average of the volume as a line.
 */
class VolumeChartView(stockChart: StockChart, config: VolumeChartConfig) :
    IndicatorChart<VolumeChartConfig>(stockChart, config) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maIndicator = MaIndicator()
    /**
     * Empty until computeSeries runs. It is replaced, not changed in place, on each call.
     */
    private var volumes = FloatArray(0)

    override fun computeSeries(): List<Series> {
        volumes = FloatArray(kEntities.size) { kEntities[it].volume }
        return listOf(Series(maIndicator.compute(volumes.toList(), MA_CYCLE), chartConfig.maLineColor, chartConfig.lineWidth))
    }

    override fun extraValues(): List<FloatArray> = listOf(volumes, floatArrayOf(0f))

    override fun formatValue(value: Float): String = chartConfig.valueFormatter?.invoke(value) ?: super.formatValue(value)

    override fun drawSeries(canvas: Canvas) {
        val hollowRising = chartConfig.volumeType is VolumeChartConfig.VolumeType.VolumeBarStyle
        for (i in visibleRange()) {
            val point = kEntities[i]
            if (point.volume.isNaN()) continue
            // Written as "not less than", so an equal close and open, or a NaN in either, counts
            // as rising.
            val rising = !(point.close < point.open)
            // x runs from i + 0.5 to i + 1.5, which is one slot wide. The converted left value is
            // then used as the bar's centre.
            tmp4FloatArray[0] = i + .5f
            // getOrElse draws a zero-height bar for an index beyond the stored array instead of
            // throwing.
            tmp4FloatArray[1] = volumes.getOrElse(i) { 0f }
            tmp4FloatArray[2] = i + 1.5f
            tmp4FloatArray[3] = 0f
            valueToPixel(tmp4FloatArray)
            val slot = tmp4FloatArray[2] - tmp4FloatArray[0]
            // For example, a 20 px slot gives 16 px bars by default, and a configured width of 30
            // px is capped at 20.
            val barWidth = if (chartConfig.barWidth > 0) minOf(chartConfig.barWidth, slot) else slot * 0.8f
            val centre = tmp4FloatArray[0]
            barPaint.color = if (rising) StockColors.getUpColor() else StockColors.getDownColor()
            barPaint.style = if (rising && hollowRising) Paint.Style.STROKE else Paint.Style.FILL
            canvas.drawRect(
                centre - barWidth / 2, minOf(tmp4FloatArray[1], tmp4FloatArray[3]),
                centre + barWidth / 2, maxOf(tmp4FloatArray[1], tmp4FloatArray[3]), barPaint
            )
        }
        super.drawSeries(canvas)
    }

    companion object {
        private const val MA_CYCLE = 5
    }
}
