/*
 * An implementer must handle all three callbacks. onHighlight receives the touch x and the point
 * index together in one HighlightState.
 */
package com.solvotia.wt.widget.stockChartViewAll.listener

import com.solvotia.wt.widget.stockChartViewAll.entity.HighlightState

/**
 * Told by the main chart when the highlighted point changes while the finger drags, and when
 * the drag starts and ends.
 */
interface HighlightListener {
    fun onHighlight(highlight: HighlightState)

    fun onDragStart()

    fun onDragEnd()
}
