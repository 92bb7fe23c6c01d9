/*
 * Orders positions by income_balance, parsed as a number, lowest first.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class IncomeAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // Text that fails to parse yields null and sorts first.
        return compareValues(
            o1.income_balance.toDoubleOrNull(),
            o2.income_balance.toDoubleOrNull()
        )
    }
}
