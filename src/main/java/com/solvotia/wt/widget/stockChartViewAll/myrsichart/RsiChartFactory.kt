/*
 * Builds an RsiChart for a StockChart, handing it the chart and the RSI settings that the base
 * builder holds.
 */
package com.solvotia.wt.widget.stockChartViewAll.myrsichart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

/**
 * Makes the RSI chart of a StockChart, for StockChartConfig.addChildCharts.
 */
class RsiChartFactory(stockChart: StockChart, config: RsiChartConfig) :
    BaseChartBuilder<RsiChartConfig>(stockChart, config) {

    override fun build(): RsiChart = RsiChart(stockChart, childChartConfig)
}
