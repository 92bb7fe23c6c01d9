/*
 * Maps a spacing to 1, 2, 4 or 8, doubling at each lower threshold of 0.9, 0.5 and 0.25.
 */
package com.qiniu.quotation.fragments.axislabel2

object KChartSpacing {
  fun pickSpacing(spacing: Float): Int {
    return if (spacing >= 0.9) 1 else if (spacing >= 0.5) 2 else if (spacing >= 0.25) 4 else 8
  }
}
