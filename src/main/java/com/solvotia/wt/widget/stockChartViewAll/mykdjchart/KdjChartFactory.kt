/*
 * Builds a KdjChart for a StockChart, handing it the chart and the KDJ settings that the base
 * builder holds.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykdjchart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

/**
 * Makes the KDJ chart of a StockChart, for StockChartConfig.addChildCharts.
 */
class KdjChartFactory(stockChart: StockChart, config: KdjChartConfig) :
    BaseChartBuilder<KdjChartConfig>(stockChart, config) {

    override fun build(): KdjChart = KdjChart(stockChart, childChartConfig)
}
