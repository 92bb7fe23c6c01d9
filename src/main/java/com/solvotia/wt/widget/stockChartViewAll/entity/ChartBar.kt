/*
 * Stores one quote bar in mutable constructor fields and serves them through ChartPoint: max and
 * min read high and low, changeAmount reads change, and the volume charts get turnover rather than
 * volumeValue.
 */
package com.solvotia.wt.widget.stockChartViewAll.entity

/**
 * One bar of quote data: a candle (high, low, open, close, the previous close, volume, amount and
 * change of the period) or a time-sharing minute (all four prices the same), with the turnover,
 * the time, the average price and the kind of time label drawn under it (0 none, 2 a new day).
 */
open class ChartBar(
    override var high: Float,
    override var low: Float,
    override var open: Float,
    override var close: Float,
    override var prevClose: Float,
    var volumeValue: Float,
    var amount: Float,
    var change: Float,
    override var turnover: Long,
    override var time: Long,
    override var avgPrice: Float?,
    override var labelType: Int
) : ChartPoint {
    /**
     * Backed by time, so setting either timestamp or time changes the same stored value.
     */
    override var timestamp: Long
        get() = time
        set(value) {
            time = value
        }
    /**
     * A null avgPrice reads as NaN, the same mark the indicators treat as a missing value.
     */
    override val average: Float get() = avgPrice ?: Float.NaN
    override val max: Float get() = high
    override val min: Float get() = low
    /** The traded volume the volume chart draws: the turnover of the bar. */
    override val volume: Float get() = turnover.toFloat()
    /**
     * None of these three is set by the constructor: value starts null, and index and sequence
     * start at zero.
     */
    override var value: Float? = null
    override var index: Int = 0
    override var sequence: Long = 0L
    override val changeAmount: Float get() = change
}
