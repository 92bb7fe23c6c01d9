/*
 * Orders positions by market_value, lowest first, with the same code as MarketValueAscComparator.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class MarketValueAscComparatorAlt : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        return compareValues(
            o1.market_value.toString().toDoubleOrNull(),
            o2.market_value.toString().toDoubleOrNull()
        )

    }
}
