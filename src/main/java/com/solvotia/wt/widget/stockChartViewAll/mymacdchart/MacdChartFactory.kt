/*
 * Builds a MacdChart for a StockChart, handing it the chart and the MACD settings that the base
 * builder holds.
 */
package com.solvotia.wt.widget.stockChartViewAll.mymacdchart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

/**
 * Makes the MACD chart of a StockChart, for StockChartConfig.addChildCharts.
 */
class MacdChartFactory(stockChart: StockChart, config: MacdChartConfig) :
    BaseChartBuilder<MacdChartConfig>(stockChart, config) {

    override fun build(): MacdChart = MacdChart(stockChart, childChartConfig)
}
