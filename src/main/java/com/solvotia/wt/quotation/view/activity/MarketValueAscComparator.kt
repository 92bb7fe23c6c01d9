/*
 * Sorts positions by market_value as a number, smallest first.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   持仓市值升序排序
 */

internal class MarketValueAscComparator : Comparator<PositionsBean> {
    /**
     * Values whose text fails to parse sort first.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o.market_value.toString().toDoubleOrNull(), o1.market_value.toString().toDoubleOrNull())
}
