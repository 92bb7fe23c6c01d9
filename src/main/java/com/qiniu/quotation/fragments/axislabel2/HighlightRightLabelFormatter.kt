/*
 * Formats a price as its percent change from a base price.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.mykchart.utils.PercentFormatter

/**
 * 百分比
 *
 * */
internal class HighlightRightLabelFormatter(private val base: Float?) : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return ((base)?.let {
            // The ratio (p1 - base) / base goes to PercentFormatter, so base 10 and price 11 give
            // 0.1; a null base gives an empty string.
            PercentFormatter.format((p1 - it) / it)
        }) ?:""
    }
}
