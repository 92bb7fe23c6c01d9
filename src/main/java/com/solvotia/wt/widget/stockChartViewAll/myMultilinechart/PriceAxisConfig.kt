/*
 * Groups fixed price-axis layout values with a formatter that turns an axis value into label text.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

class PriceAxisConfig(
    // Y轴标签数量
    val labelCount: Int,
    val formatter: (Float) -> String,
    val axisWidth: Float,
    val tickCount: Int,
    val tickSpacing: Float,
    val labelPadding: Float,
    val labelHeight: Float
)
