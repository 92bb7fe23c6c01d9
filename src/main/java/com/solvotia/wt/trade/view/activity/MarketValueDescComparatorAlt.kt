/*
 * Orders positions by market_value, highest first, with the same code as
 * MarketValueDescComparator.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class MarketValueDescComparatorAlt : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // o2 is parsed first to get descending order, and null results sort after numbers.
        return compareValues(
            o2.market_value.toString().toDoubleOrNull(),
            o1.market_value.toString().toDoubleOrNull()
        )

    }
}
