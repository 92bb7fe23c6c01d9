package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.price.PriceFormatter

class IndexMaLabelFormatter(private val maPeriods: String) {

    /**
     * index must be below the number of comma-separated periods, or periods[index] throws.
     */
    fun formatIndexLabel(index: Int, value: Float?): String {
        val periods = maPeriods.split(",").map { it.trim() }

        val period = periods[index]

        // A null value, or a null format result, both show as "——".
        val displayValue = value?.let {
            PriceFormatter.format(it) ?: "——"
        } ?: "——"

        return "MA$period:$displayValue"
    }
}
