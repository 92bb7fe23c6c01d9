/*
 * Sorts positions by numeric curr_day_income_balance, smallest first.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean

/**
 * @desc   当日收益升序排序
 */

internal class DayIncomeAscComparator: Comparator<PositionsBean> {
    /**
     * Unparseable text becomes null and compareValues sorts it first.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(o.curr_day_income_balance.toDoubleOrNull(), o1.curr_day_income_balance.toDoubleOrNull())
}
