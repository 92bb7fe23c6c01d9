/*
 * Touch callbacks for a chart: a click, plus the start, cancellation and release of a drag.
 */
package com.solvotia.wt.widget.stockChartViewAll.listener

interface InteractionListener {
    /**
     * 当图表被点击时
     */
    fun onClick()

    /**
     * 当用户开始拖动时
     */
    fun onDrag()

    /**
     * 当用户取消拖动时
     */
    fun onCancel()

    /**
     * 当用户释放拖动时
     */
    fun onRelease()
}
