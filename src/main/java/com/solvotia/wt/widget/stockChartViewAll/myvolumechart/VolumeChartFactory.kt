/*
 * Builds a VolumeChartView for a StockChart, handing it the chart and the volume settings that the
 * base builder holds.
 */
package com.solvotia.wt.widget.stockChartViewAll.myvolumechart

import com.solvotia.wt.widget.stockChartViewAll.StockChart
import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder

/**
 * Makes the volume chart of a StockChart, for StockChartConfig.addChildCharts.
 */
class VolumeChartFactory(stockChart: StockChart, config: VolumeChartConfig) :
    BaseChartBuilder<VolumeChartConfig>(stockChart, config) {

    override fun build(): VolumeChartView = VolumeChartView(stockChart, childChartConfig)
}
