package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.price.PriceFormatter

object LeftLabelFormatter {
  fun formatLeftLabel(price: Float): String {
    // Uses the single-argument format, unlike the price labels that pass 3.
    return PriceFormatter.format(price).toString()
  }
}
