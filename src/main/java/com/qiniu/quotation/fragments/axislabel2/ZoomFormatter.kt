/*
 * Formats the price labels shown while zooming the K-line chart by passing 3 as
 * PriceFormatter.format's second argument.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

/**
 * K线缩放时的价格标签
 *
 * */
internal object ZoomFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return PriceFormatter.format(p1, 3).toString()
    }
}
