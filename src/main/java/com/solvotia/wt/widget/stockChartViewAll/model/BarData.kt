package com.solvotia.wt.widget.stockChartViewAll.model

/** The chart screens also build quote bars as BarData. */
typealias BarData = com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
