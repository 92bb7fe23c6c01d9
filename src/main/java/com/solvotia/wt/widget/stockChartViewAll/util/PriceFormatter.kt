package com.solvotia.wt.widget.stockChartViewAll.util

import java.text.DecimalFormat

/**
 * 价格格式化工具类，提供线程安全的价格格式化方法
 */
object PriceFormatter {
    private val decimalFormat: DecimalFormat = DecimalFormat().apply {
        decimalFormatSymbols = decimalFormatSymbols.apply { decimalSeparator = '.' }
    }

    /**
     * 格式化价格
     * @param value 价格值
     * @param maxFractionDigits 最大小数位数，默认3位
     * @param groupingSize 分组大小，默认0（不分组）
     * @return 格式化后的价格字符串
     */
    @Synchronized
    fun formatPrice(
        value: Float,
        maxFractionDigits: Int = 3,
        groupingSize: Int = 0
    ): String {
        // Each call resets the settings left by the previous caller. Equal minimum and maximum pad
        // the output, so 1.5f with the defaults gives three fraction digits, as in 1.500.
        decimalFormat.apply {
            maximumFractionDigits = maxFractionDigits
            minimumFractionDigits = maxFractionDigits
            this.groupingSize = groupingSize
        }
        return decimalFormat.format(value.toDouble())
    }

    /**
     * 格式化价格（带千分位分组）
     * @param value 价格值
     * @return 格式化后的价格字符串
     */
    @Synchronized
    fun formatPriceWithGrouping(value: Float): String {
        return formatPrice(value, 3, 3)
    }

    /**
     * 格式化价格（3位小数，带千分位分组）
     * @param value 价格值
     * @return 格式化后的价格字符串
     */
    @Synchronized
    fun formatPriceSimple(value: Float): String {
        // This gives the same output as formatPriceWithGrouping: three fraction digits and groups
        // of three.
        return formatPrice(value, 3, 3)
    }

    /** A price with exactly [digits] decimals (3 by default), no grouping. */
    @Synchronized
    fun format(value: Float, digits: Int = 3): String = formatPrice(value, digits)

    @Synchronized
    fun formatDecimal(value: Float, digits: Int): String = formatPrice(value, digits)

    @Synchronized
    fun formatFloat(value: Float, digits: Int): String = formatPrice(value, digits)

    @Synchronized
    fun formatNumber(value: Float, digits: Int): String = formatPrice(value, digits)
}
