/*
 * Formats a chart value as text through PriceFormatter with the argument 3, then converts the
 * result with toString.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

object KChartPriceLabel {
  fun formatValue(value: Float): String {
    return PriceFormatter.format(value, 3).toString()
  }
}
