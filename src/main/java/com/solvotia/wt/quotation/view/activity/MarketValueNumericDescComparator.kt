/*
 * Sorts positions by market_value as a number, largest first, like MarketValueDescComparator.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   持仓市值降序排序
 */

internal class MarketValueNumericDescComparator : Comparator<PositionsBean> {
    /**
     * Swapped arguments put unparseable values last.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) =
        compareValues(o1.market_value.toString().toDoubleOrNull(), o.market_value.toString().toDoubleOrNull())
}
