/*
 * Adapts one stock's timestamped list of named volume values to the ChartPoint interface. Only the
 * timestamp carries real data: every other ChartPoint property reads as zero.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint

class StockVolumeData(
    override var timestamp: Long,
    val volumes: List<Pair<String, Float>>, // 不同维度的成交量数据
    val stockName: String // 股票名称
) : ChartPoint {
    override val average: Float
        get() = 0f

    override val max: Float
        get() = 0f

    override val min: Float
        get() = 0f

    override val volume: Float
        get() = 0f

    /**
     * The setter discards assignments, so value always reads 0f and never null.
     */
    override var value: Float?
        get() = 0f
        set(v) {}

    /**
     * index, sequence and the price fields below also ignore writes and stay 0.
     */
    override var index: Int
        get() = 0
        set(v) {}

    override var sequence: Long
        get() = 0L
        set(v) {}

    override var open: Float
        get() = 0f
        set(v) {}

    override var high: Float
        get() = 0f
        set(v) {}

    override var low: Float
        get() = 0f
        set(v) {}

    override var close: Float
        get() = 0f
        set(v) {}

    /** The point's time, as [timestamp]. */
    override val time: Long
        get() = timestamp
}
