/*
 * Converts dp and sp to pixels using the given Context's display metrics.
 */
package com.solvotia.wt.widget.stockChartViewAll.util

import android.content.Context
import android.util.TypedValue

/**
 * dp and sp to pixels for the chart configs, as floats (the charts draw with float coordinates).
 */
object DensityHelper {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * This and the other extra names are aliases of dp2px or sp2px and return the same result.
     */
    @JvmStatic
    fun dip2pxf(context: Context, dp: Float): Float = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp2px(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Float): Float = dp2px(context, dp)

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Float = sp2px(context, sp)
}
