/*
 * Formats left-axis price labels for the time-share chart with PriceFormatter's one-argument
 * format; invoke and formatLeftLabel return the same text.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

/**
 * 时分图：左侧价格标签
 *
 * */
internal object LeftLabelFormatter : Function1<Float, String> {
    override operator fun invoke(p1: Float): String {
        return PriceFormatter.format(p1).toString()
    }

  fun formatLeftLabel(price: Float): String {
    return PriceFormatter.format(price).toString()
  }
}
