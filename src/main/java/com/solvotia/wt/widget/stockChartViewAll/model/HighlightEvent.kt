package com.solvotia.wt.widget.stockChartViewAll.model

/**
 * A highlight handed to a child chart: the touch position [x] (pixels) and the data index under
 * it (a float in value space; its integer part is the point's index).
 */
class HighlightEvent(val x: Float, val index: Float)
