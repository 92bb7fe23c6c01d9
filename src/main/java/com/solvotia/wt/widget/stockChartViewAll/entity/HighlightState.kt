package com.solvotia.wt.widget.stockChartViewAll.entity

/**
 * The current highlight of a chart: the touch position [x] (pixels) and the index of the data
 * point under it.
 */
class HighlightState(val x: Float, val index: Int)
