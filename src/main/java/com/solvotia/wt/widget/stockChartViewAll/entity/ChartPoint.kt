/*
 * Defines the common view of a chart point, with default getters so that a minimal point only has
 * to supply its time, prices, volume and place in the series.
 */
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

    /** The point's time; the same as [timestamp]. */
    val time: Long get() = timestamp
    /**
     * These defaults mark a value as missing: NaN for prices and ratios, null for the average
     * price and zero for turnover. labelType below always reads 0 and ignores writes unless an
     * implementer overrides it.
     */
    val prevClose: Float get() = Float.NaN
    val changeAmount: Float get() = Float.NaN
    val avgPrice: Float? get() = null
    val turnover: Long get() = 0L
    val turnoverRate: Float get() = Float.NaN

    /** The kind of time label drawn under the point: 0 none, 2 the first point of a new day. */
    var labelType: Int
        get() = 0
        set(value) {}
}
