/*
 * Turns a stock chart and its multi-volume config into a MultiVolumeLineChart through
 * BaseChartBuilder's build contract.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

class MultiVolumeLineChartBuilder(
    stockChart: StockChart,
    childChartConfig: MultVolumeLineChartConfig
) : BaseChartBuilder<MultVolumeLineChartConfig>(stockChart, childChartConfig) {

    /**
     * Each call makes a new chart from the same stock chart and config, so repeated builds give
     * separate instances.
     */
    override fun build(): MultiVolumeLineChart {
        return MultiVolumeLineChart(stockChart, childChartConfig)

    }
}
