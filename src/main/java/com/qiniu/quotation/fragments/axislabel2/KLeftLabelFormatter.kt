/*
 * Formats left-axis price labels for the main K-line chart with PriceFormatter's one-argument
 * format; invoke and formatKLeftLabel return the same text.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

/**
 * K线主图：左侧价格标签
 *
 * */
internal object KLeftLabelFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return PriceFormatter.format(p1).toString()
    }

  fun formatKLeftLabel(price: Float): String {
    return PriceFormatter.format(price).toString()
  }
}
