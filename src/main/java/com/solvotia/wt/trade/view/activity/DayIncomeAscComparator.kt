/*
 * Orders positions by day income, lowest first, by parsing curr_day_income_balance as a number.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class DayIncomeAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // Text that does not parse becomes null, and compareValues puts null first.
        return compareValues(
            o1.curr_day_income_balance.toDoubleOrNull(),
            o2.curr_day_income_balance.toDoubleOrNull()
        )
    }
}
