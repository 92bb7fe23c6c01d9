package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.mykchart.formatter.PercentFormatter

/**
 * 时分图:百分比
 *
 * */
internal class RightLabelFormatter(private val base: Float?) : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        // Percent is taken against base. For example, base 20 and price 19 give -0.05. A null base
        // yields "".
        return ((base)?.let {
            PercentFormatter.format((p1 - it) / it)
        }) ?:""
    }
}
