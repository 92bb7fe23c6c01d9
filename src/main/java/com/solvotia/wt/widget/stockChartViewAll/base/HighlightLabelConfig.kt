/*
 * Holds fixed label settings, with format as the only logic: a given formatter decides the text
 * alone; otherwise String.format writes two decimals in the default locale, so 3.14159 becomes
 * 3.14 and the separator follows the device.
 */
package com.solvotia.wt.widget.stockChartViewAll.base

import android.graphics.Color

/**
 * The label a child chart draws at the edge of its band for the highlighted value: its background
 * and text colours, how far it sits from the axis ([offset]) and the space around the text
 * ([padding]), the text size (times [scaleFactor]), and how a value is written (two decimals when
 * no [labelFormatter] is given).
 */
class HighlightLabelConfig(
    val backgroundColor: Int = Color.GRAY,
    val offset: Float = 0f,
    val padding: Float = 0f,
    val textSize: Float = 24f,
    val textColor: Int = Color.WHITE,
    val scaleFactor: Float = 1f,
    val labelFormatter: ((Float) -> String)? = null
) {
    fun format(value: Float): String = labelFormatter?.invoke(value) ?: String.format("%.2f", value)
}
