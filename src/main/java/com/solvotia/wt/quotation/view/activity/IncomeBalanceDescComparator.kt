/*
 * Sorts positions by numeric income_balance, largest first.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   收益额降序排序
 */

internal class IncomeBalanceDescComparator: Comparator<PositionsBean> {
    /**
     * Arguments are swapped, so unparseable (null) balances sort last.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o1.income_balance.toDoubleOrNull(), o.income_balance.toDoubleOrNull())
}
