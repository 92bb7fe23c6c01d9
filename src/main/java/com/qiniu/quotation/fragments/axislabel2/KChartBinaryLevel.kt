/*
 * Maps a spacing to level 1 when it is at least 0.9, and to 2 otherwise, including NaN.
 */
package com.qiniu.quotation.fragments.axislabel2

object KChartBinaryLevel {
  fun pickBinaryLevel(spacing: Float): Int {
    return if (spacing >= 0.9) 1 else 2
  }
}
