/*
 * Orders positions by income_balance, parsed as a number, highest first.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class IncomeDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // o2 comes before o1 to reverse the order, so values that do not parse sort last.
        return compareValues(
            o2.income_balance.toDoubleOrNull(),
            o1.income_balance.toDoubleOrNull()
        )
    }
}
