/*
 * Holds the drawing settings for a multi-line chart, adding line, color, axis, highlight and
 * animation options to the size, padding, listener and value range passed to BaseChartConfig. Most
 * values come from constructor defaults. lineWidth, highlightFrameConfig and pointRadius have
 * private setters, so after construction they change only through their set methods. Each set
 * method only assigns a field, and nothing here checks the value.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import android.graphics.Color
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig
import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener

class MultVolumeLineChartConfig(
    width: Int = 500,
    height: Int = 10,
    padding: Int = 0,
    listener: ChartListener? = null,
    startValue: Float = 0f,
    endValue: Float = 0f,
    var colors: Array<Int> = ChartColors.colors,
    var linearGradientColors: Array<IntArray?> = arrayOf(
    ),
    val maxValue: Float? = null,
    val minValue: Float? = null,
    lineWidth: Float = 3f,
    var axisConfig: PriceAxisConfig? = PriceAxisConfig(
        5,
        { value -> value.toString() },
        24f,
        Color.LTGRAY,
        15f,
        15f,
        15f),
    val markerConfig: PriceAxisConfig? = null,
    val animationDuration: Long = 3000L,
    var cornerRadius: Float = 10f,
    highlightFrameConfig: VolumeChartConfig = VolumeChartConfig(
        Color.parseColor("#cc303145"),
        10f,
        24f,
        Color.LTGRAY,
        { timestamp ->
            timestamp.toString()
        },
        10f,
        24f,
        { _, _ -> -1 },
        { market, price, stockName ->
            "$market：$price"
        },
        10f,
        10f,
        10f,
        10f,
        4f
    )
) : BaseChartConfig(
    width,
    height,
    padding,
    listener,
    startValue,
    endValue
) {
    /** Width of the lines. */
    var lineWidth: Float = lineWidth
        private set

    /** The box shown beside a highlighted point. */
    var highlightFrameConfig: VolumeChartConfig = highlightFrameConfig
        private set

    /** Radius of the dots drawn on the lines at a highlighted point. */
    var pointRadius: Float = 5f
        // Starts at 5f on every instance because no constructor parameter feeds it; only
        // setPointRadius changes it.
        private set

    fun setPointRadius(radius: Float) {
        pointRadius = radius
    }

    fun setChartHeight(height: Float) {
        // The base height is an Int, so the fraction is dropped toward zero: 120.9f stores 120.
        this.height = height.toInt()
    }

    fun setPriceAxisConfig(config: PriceAxisConfig?) {
        // Null is accepted and clears the axis settings.
        axisConfig = config
    }

    fun setLineWidth(width: Float) {
        lineWidth = width
    }

    fun setLineColors(colors: Array<Int>) {
        this.colors = colors
    }

    fun setShaderColors(colors: Array<IntArray?>) {
        // Replaces the whole gradient array, which is empty by default.
        linearGradientColors = colors
    }

    fun setHighlightConfig(config: VolumeChartConfig) {
        highlightFrameConfig = config
    }
}
