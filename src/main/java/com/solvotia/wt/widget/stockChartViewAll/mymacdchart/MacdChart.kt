/*
 * Draws the MACD band from the closing prices. computeSeries runs MacdIndicator once, keeps the
 * whole result for the bars and passes only DIF and DEA to the base class as lines. extraValues
 * and drawSeries both read that stored result, so computeSeries has to run before them. drawSeries
 * paints the bars first and the base lines afterwards, so the lines sit over the bars.
 */
package com.solvotia.wt.widget.stockChartViewAll.mymacdchart

import android.graphics.Canvas
import android.graphics.Paint
import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.IndicatorChart
import com.solvotia.wt.widget.stockChartViewAll.graph.indicator.MacdIndicator

/**
 * The MACD chart: DIF and DEA lines of the closing prices over the MACD bars, which rise from
 * zero; bars above zero are filled, bars below zero are outlined.
 */
class MacdChart(stockChart: StockChart, config: MacdChartConfig) :
    IndicatorChart<MacdChartConfig>(stockChart, config) {

    private val indicator = MacdIndicator()
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set by computeSeries and null until then; while it is null, extraValues returns an empty
     * list and no bars are drawn.
     */
    private var result: MacdIndicator.Result? = null

    override fun computeSeries(): List<Series> {
        val macd = indicator.compute(kEntities.map { it.close })
        result = macd
        return listOf(
            Series(macd.dif, chartConfig.difLineColor, chartConfig.difLineWidth),
            Series(macd.dea, chartConfig.deaLineColor, chartConfig.deaLineWidth)
        )
    }

    /**
     * Zero goes in only together with the bars, so that the bars' base line is among the values
     * the base class is given.
     */
    override fun extraValues(): List<FloatArray> = listOfNotNull(result?.macd, floatArrayOf(0f).takeIf { result != null })

    override fun formatValue(value: Float): String = chartConfig.valueFormatter?.invoke(value) ?: super.formatValue(value)

    override fun drawSeries(canvas: Canvas) {
        val bars = result?.macd
        if (bars != null) {
            barPaint.color = chartConfig.barColor
            barPaint.strokeWidth = 1f
            // Half of the clamped ratio comes off each side of a slot. With the default 0.2, a bar
            // spans i + 0.1 to i + 0.9.
            val gap = chartConfig.barSpaceRatio.coerceIn(0f, 0.9f) / 2
            for (i in visibleRange()) {
                // The bar's corners in value space, from the slot edges and from the MACD value
                // down to zero, converted to pixels in place.
                tmp4FloatArray[0] = i + gap
                tmp4FloatArray[1] = bars[i]
                tmp4FloatArray[2] = i + 1 - gap
                tmp4FloatArray[3] = 0f
                valueToPixel(tmp4FloatArray)
                barPaint.style = if (bars[i] >= 0) Paint.Style.FILL else Paint.Style.STROKE
                // min and max order the two pixel y values whatever the value's sign, so the
                // rect's top is always the smaller one.
                canvas.drawRect(
                    tmp4FloatArray[0], minOf(tmp4FloatArray[1], tmp4FloatArray[3]),
                    tmp4FloatArray[2], maxOf(tmp4FloatArray[1], tmp4FloatArray[3]), barPaint
                )
            }
        }
        super.drawSeries(canvas)
    }
}
