/*
 * Orders positions by day income, highest first, by parsing curr_day_income_balance as a number.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean

internal class DayIncomeDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // The arguments are swapped to get descending order, so values that do not parse (null) go
        // last.
        return compareValues(
            o2.curr_day_income_balance.toDoubleOrNull(),
            o1.curr_day_income_balance.toDoubleOrNull()
        )
    }
}
