/*
 * Sorts positions by stock_name in natural ascending order, without the pinyin step used
 * elsewhere.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   股票名称升序排序
 */

internal class StockNameAscComparator : Comparator<PositionsBean> {
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o.stock_name, o1.stock_name)
}
