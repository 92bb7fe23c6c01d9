/*
 * Sorts positions by numeric income_balance, smallest first.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   收益额升序排序
 */

internal class IncomeBalanceAscComparator: Comparator<PositionsBean> {
    /**
     * Unparseable text becomes null and compareValues sorts it first.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o.income_balance.toDoubleOrNull(), o1.income_balance.toDoubleOrNull())
}
