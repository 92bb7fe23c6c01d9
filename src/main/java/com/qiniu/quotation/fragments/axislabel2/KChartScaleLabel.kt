/*
 * Formats a scale-label price exactly as KChartPriceLabel formats values, through PriceFormatter
 * with 3.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter

object KChartScaleLabel {
  fun formatScaleLabel(price: Float): String {
    return PriceFormatter.format(price, 3).toString()
  }
}
