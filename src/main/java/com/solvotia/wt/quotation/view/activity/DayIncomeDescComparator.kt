/*
 * Sorts positions by numeric curr_day_income_balance, largest first.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   当日收益降序排序
 */

internal class DayIncomeDescComparator: Comparator<PositionsBean> {
    /**
     * Arguments are swapped, so unparseable (null) balances sort last.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o1.curr_day_income_balance.toDoubleOrNull(), o.curr_day_income_balance.toDoubleOrNull())
}
