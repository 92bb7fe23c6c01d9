/*
 * Callbacks a chart uses to report its current highlight and when a touch starts and ends.
 */
package com.solvotia.wt.widget.stockChartViewAll.listener

import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState

interface ChartListener {
    /**
     * 当图表有选中点时
     *
     * @param state 图表目前的选中状态
     */
    fun onDataSelected(state: HighlightState)

    /**
     * 当点击开始时调用
     */
    fun onStart()

    /**
     * 当点击结束后调用
     */
    fun onEnd()
}
