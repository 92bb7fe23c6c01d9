/*
 * Maps a spacing to 1, 2, 4, 8 or 12 by descending thresholds, so 0.6 gives 4.
 */
package com.qiniu.quotation.fragments.axislabel2

object KChartTickCount {
  fun pickTickCount(spacing: Float): Int {
    return if (spacing >= 1.9) 1 else if (spacing >= 0.9) 2 else if (spacing >= 0.5) 4 else if (spacing >= 0.25) 8 else 12
  }
}
