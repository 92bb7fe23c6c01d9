/*
 * Implements ChartPoint with every price and the volume fixed at NaN. Only timestamp, index and
 * sequence carry information, and labelType keeps the interface default of 0.
 */
package com.solvotia.wt.widget.stockChartViewAll.entity

/**
 * A placeholder for a slot that has no quote yet (the rest of a trading day in the time-sharing
 * chart): it keeps the slot's place on the time axis while every price and the volume are NaN, so
 * the charts draw nothing there and leave it out of their value ranges.
 */
class EmptyChartPoint : ChartPoint {
    override var timestamp: Long = 0L
    override val average: Float = Float.NaN
    override val max: Float = Float.NaN
    override val min: Float = Float.NaN
    override val volume: Float = Float.NaN
    override var value: Float? = null
    override var index: Int = 0
    override var sequence: Long = 0L
    override var open: Float = Float.NaN
    override var high: Float = Float.NaN
    override var low: Float = Float.NaN
    override var close: Float = Float.NaN
}
