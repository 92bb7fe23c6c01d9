package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.widget.stockChartViewAll.mykchart.utils.PercentFormatter

class RightLabelFormatter(private val base: Float?) {
  fun formatRightLabel(price: Float): String {
    // Empty when base is null; otherwise the change ratio, so price 9 against base 10 gives -0.1.
    return if (base == null) "" else PercentFormatter.formatPercent((price - base) / base) ?: ""
  }
}
