/*
 * Formats K-line price labels by passing 4 as PriceFormatter.format's second argument and
 * returning the result as a string.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

/**
 * K线价格标签
 *
 * */
internal object KPriceLabelFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return PriceFormatter.format(p1, 4).toString()
    }
}
