package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import android.graphics.Color
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig
import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener

/**
 * width, height, padding, listener, startValue and endValue go to BaseChartConfig. By default,
 * axis labels use toString and there are five of them. Highlight timestamps also use toString, and
 * the label reads market：price, with stockName ignored. The two-argument lambda always returns -1.
 */
class MultVolumeLineChartConfig(
    width: Int = 500,
    height: Int = 10,
    padding: Int = 0,
    listener: ChartListener? = null,
    startValue: Float = 0f,
    endValue: Float = 0f,
    var colors: Array<Int> = ChartColors.getColors(),
    var linearGradientColors: Array<IntArray> = arrayOf(
    ),
    val maxValue: Float? = null,
    val minValue: Float? = null,
    var lineWidth: Float = 3f,
    var axisConfig: PriceAxisConfig? = PriceAxisConfig(
        count = 5,
        textSize = 24f,
        textColor = Color.LTGRAY,
        offset = 15f,
        padding = 15f,
        verticalPadding = 15f,
        cValue = { value -> value.toString() }),
    val markerConfig: PriceAxisConfig? = null,
    val animationDuration: Long = 3000L,
    var cornerRadius: Float = 10f,
    var highlightFrameConfig: VolumeChartConfig = VolumeChartConfig(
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
)
