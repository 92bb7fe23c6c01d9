package com.solvotia.wt.widget.stockChartViewAll.base

import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener

/**
 * The settings every child chart of a StockChart has: its size (a width of 0 or less takes the
 * StockChart's width), the padding around its drawing area, the listener told about highlights,
 * and the fixed value range (used when both ends are set and differ).
 */
open class BaseChartConfig @JvmOverloads constructor(
    var width: Int = 0,
    var height: Int = 0,
    var padding: Int = 0,
    var listener: ChartListener? = null,
    var startValue: Float = 0f,
    var endValue: Float = 0f
)
