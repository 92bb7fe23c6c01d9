package com.solvotia.wt.widget.stockChartViewAll.listener

/**
 * Only the new minimum of the axis range is passed, with no maximum.
 */
interface ValueListener {
    /**
     * 当坐标轴区间范围改变时
     *
     * @param min 最小值
     */
    fun onValueChanged(min: Float)
}
