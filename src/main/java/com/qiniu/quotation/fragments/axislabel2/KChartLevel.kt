/*
 * Returns level 1 for a spacing of at least 0.9 and 2 otherwise, the same rule as
 * KChartBinaryLevel.
 */
package com.qiniu.quotation.fragments.axislabel2

object KChartLevel {
    fun pickLevel(spacing: Float): Int = if (spacing >= 0.9) 1 else 2
}
