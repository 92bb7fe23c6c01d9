/*
 * Formats a price as its percent change from a base price for the time-share chart's right axis.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.mykchart.utils.PercentFormatter

/**
 * 时分图:百分比
 *
 * */
internal class RightLabelFormatter(private val base: Float?) : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return ((base)?.let {
            PercentFormatter.format((p1 - it) / it)
        }) ?:""
    }

  fun formatRightLabel(price: Float): String {
    // Unlike invoke, this calls PercentFormatter.formatPercent; a null base, or a null result from
    // the formatter, gives an empty string.
    return if (base == null) "" else com.solvotia.wt.widget.stockChartViewAll.mykchart.utils.PercentFormatter.formatPercent((price - base) / base) ?: ""
  }
}
