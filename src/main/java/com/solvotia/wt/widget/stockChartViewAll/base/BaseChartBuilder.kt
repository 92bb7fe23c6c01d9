/*
 * build runs once for each builder passed to StockChartConfig.addChildCharts, and its chart is
 * appended without a duplicate check.
 */
package com.solvotia.wt.widget.stockChartViewAll.base

import com.solvotia.wt.widget.stockChartViewAll.StockChart

/**
 * Makes a child chart of [stockChart] from its config; StockChartConfig.addChildCharts builds it.
 */
abstract class BaseChartBuilder<C : BaseChartConfig>(
    val stockChart: StockChart,
    val childChartConfig: C
) {
    abstract fun build(): BaseStockChart<C>
}
