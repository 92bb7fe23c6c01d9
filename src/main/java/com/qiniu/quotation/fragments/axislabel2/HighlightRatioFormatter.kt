/*
 * Formats a price as its percent change from a base price fixed at construction, giving an empty
 * string when there is no base.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.mykchart.utils.PercentFormatter

class HighlightRatioFormatter(private val base: Float?) {
  fun formatHighlightRatio(price: Float): String {
    return if (base == null) {
      ""
    } else {
      // For example, base 10 and price 11 pass 0.1 to PercentFormatter; a null result becomes an
      // empty string.
      PercentFormatter.formatPercent((price - base) / base) ?: ""
    }
  }
}
