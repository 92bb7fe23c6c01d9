package com.solvotia.wt.widget.stockChartViewAll.chart.data

/** The time-sharing screen imports the indicator parameters from this package. */
typealias ChartDataHolder = com.solvotia.wt.widget.stockChartViewAll.index.config.ChartDataHolder
