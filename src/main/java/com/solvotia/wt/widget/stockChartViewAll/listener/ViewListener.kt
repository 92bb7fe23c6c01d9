/*
 * Callbacks that mark when a chart is shown to the user and when it closes.
 */
package com.solvotia.wt.widget.stockChartViewAll.listener

interface ViewListener {
    /**
     * 当整个图表被加载展示用户时调用
     */
    fun onOpen()

    /**
     * 当图表从视图移除时调用
     * 或者在详细信息视图中，当详细视图首次可见时，在图表视图中被调用
     * 或者当详细视图被移除时，在图表视图中被调用
     */
    fun onClose()
}
