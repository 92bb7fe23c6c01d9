/*
 * Maps a spacing to an interval that grows as the spacing shrinks, from 1 at 7.5 or more up to 48
 * below 0.26.
 */
package com.qiniu.quotation.fragments.axislabel2

object KChartInterval {
  fun pickInterval(spacing: Float): Int {
    // For example, 2.0 falls in the 1.5 to 4.8 band and gives 4.
    return if (spacing >= 7.5) 1 else if (spacing >= 4.8) 2 else if (spacing >= 1.5) 4 else if (spacing >= 1.3) 8 else if (spacing >= 0.45) 12 else if (spacing >= 0.26) 24 else 48
  }
}
