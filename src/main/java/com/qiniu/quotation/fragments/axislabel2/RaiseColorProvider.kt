/*
 * Returns the up color from StockColors, read again on every call rather than cached.
 */
package com.qiniu.quotation.fragments.axislabel2

import com.solvotia.wt.main.util.StockColors

/**
 * 涨颜色
 *
 * */
internal object RaiseColorProvider : Function0<Int> {
    override operator fun invoke(): Int {
        return StockColors.getUpColor()
    }
}
