/*
 * Orders positions by stock_name as raw strings, ascending.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class RawStockNameAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // Compares the characters directly, without the initials step the other name comparators
        // use.
        return compareValues(
            o1.stock_name,
            o2.stock_name
        )
    }
}
