/*
 * Builds moving-average legend text such as "MA5:<price>" from a comma-separated list of periods,
 * an index and a value. invoke and formatIndexLabel produce the same text.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

/**
 * MA
 *
 * */
internal class IndexMaLabelFormatter(private val names: String) : Function2<Int, Float?, String> {
    override operator fun invoke(p1: Int, p2: Float?): String {
        // Entries are trimmed, so names "5, 10, 20" with p1 1 give "10"; an index past the list
        // end throws IndexOutOfBoundsException.
        val label = names.split(",").map {
            val v = it
            v.trim()
        }[p1]
        // A null value, or a null result from PriceFormatter, shows as "——".
        return "MA" + label + ':' + (((p2)?.let {
            PriceFormatter.format(it)
        }) ?: "——")
    }

    private val maPeriods: String get() = names

    /**
     * Same result as invoke; for example, index 0 of "5,10" with a null value gives "MA5:——".
     */
    fun formatIndexLabel(index: Int, value: Float?): String {
        val periods = maPeriods.split(",").map { it.trim() }

        val period = periods[index]

        val displayValue = value?.let {
            PriceFormatter.format(it) ?: "——"
        } ?: "——"

        return "MA$period:$displayValue"
    }
}
