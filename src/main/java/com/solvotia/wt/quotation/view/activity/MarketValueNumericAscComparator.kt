/*
 * Sorts positions by market_value as a number, smallest first, like MarketValueAscComparator.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   持仓市值升序排序
 */

internal class MarketValueNumericAscComparator : Comparator<PositionsBean> {
    /**
     * Unparseable values become null, sorting first.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o.market_value.toString().toDoubleOrNull(), o1.market_value.toString().toDoubleOrNull())
}
