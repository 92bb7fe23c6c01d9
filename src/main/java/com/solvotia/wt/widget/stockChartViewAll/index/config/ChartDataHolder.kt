/*
 * Holds an indicator's cycles as comma-separated text, parsed again on every read of cycles,
 * together with an optional formatter for the line names.
 */
package com.solvotia.wt.widget.stockChartViewAll.index.config

/**
 * The parameters of an indicator line set drawn over the main chart: the cycles as text
 * ("5,10,20") and how the legend names line i ("MA5" ...).
 */
class ChartDataHolder {
    /**
     * Empty by default, which parses to no cycles. A text such as " 5, x,20" parses to 5 and 20.
     */
    var cycleText: String = ""
    var labelFormatter: ((Int) -> String)? = null

    fun setParams(cycleText: String) {
        this.cycleText = cycleText
    }

    fun setValueFormatter(formatter: (Int) -> String) {
        labelFormatter = formatter
    }

    /** The cycles of [cycleText]; entries that are not numbers are left out. */
    val cycles: List<Int> get() = cycleText.split(",").mapNotNull { it.trim().toIntOrNull() }
}
