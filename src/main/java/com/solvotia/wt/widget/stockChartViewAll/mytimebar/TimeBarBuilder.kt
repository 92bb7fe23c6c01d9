/*
 * Builds the TimeBarChart for a StockChart from the time bar settings that the base builder holds.
 */
package com.solvotia.wt.widget.stockChartViewAll.mytimebar

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

/**
 * Makes the time bar of a StockChart.
 */
class TimeBarBuilder(stockChart: StockChart, config: TimeBarConfig) :
    BaseChartBuilder<TimeBarConfig>(stockChart, config) {

    override fun build(): TimeBarChart = TimeBarChart(stockChart, childChartConfig)
}
