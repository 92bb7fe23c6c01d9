package com.solvotia.wt.widget.stockChartViewAll.entity

/**
 * One point of a stock chart's data: its time, its place in the series, and the prices and
 * volume the child charts draw.
 */
interface ChartPoint {
    var timestamp: Long
    val average: Float
    val max: Float
    val min: Float
    val volume: Float
    var value: Float?
    var index: Int
    var sequence: Long
    var open: Float
    var high: Float
    var low: Float
    var close: Float
}
