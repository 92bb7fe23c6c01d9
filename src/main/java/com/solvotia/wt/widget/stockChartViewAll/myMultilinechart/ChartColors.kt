/*
 * Holds one shared three-color array (red, yellow, blue) in a single object instance.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

import android.graphics.Color

object ChartColors {
    // 共用的颜色数组
    val colors = arrayOf(
        Color.RED,        // 红色
        Color.YELLOW,     // 黄色
        Color.BLUE,       // 蓝色
    )
}
