/*
 * Orders positions ascending by InitialLetterUtil.initials of stock_name, with the same code as
 * StockNameAscComparator.
 */
package com.solvotia.wt.trade.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.widget.letter.InitialLetterUtil

internal class StockNameComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        // Ties return 0, and the caller's sort decides their final order.
        return compareValues(
            InitialLetterUtil.initials(o1.stock_name),
            InitialLetterUtil.initials(o2.stock_name)
        )
    }
}
