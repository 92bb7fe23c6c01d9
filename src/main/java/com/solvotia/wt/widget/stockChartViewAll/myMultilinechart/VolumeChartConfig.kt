/*
 * Holds fixed sizes, paddings and counts for a volume chart together with callbacks that turn
 * timestamps and volume entries into text and text colors. All fields are read-only and set once
 * at construction.
 */
package com.solvotia.wt.widget.stockChartViewAll.myMultilinechart

class VolumeChartConfig(// 网格线数量
    val gridCount: Int,
    // 线宽
    val lineWidth: Float,
    // 上边距
    val topPadding: Float,
    // 成交量小数位数
    val decimalCount: Int,
    // 顶部时间栏文字格式化
    val timeTextFormatter: (Long) -> String,
    // 柱子宽度
    val volumeWidth: Float,
    // 柱子间距
    val barSpacing: Float,
    // 文字颜色
    val volumeTextColor: (String, Float) -> Int,
    // 成交量文字格式化
    val volumeTextFormatter: (String, Float, String) -> String,
    // 蜡烛柱宽度
    val candleWidth: Float,
    // 成交量高度
    val volumeHeight: Float,
    // 下面部分的空间
    val bottomPadding: Float,
    val leftPadding: Float,
    val rightPadding: Float,
)
