/*
 * Sorts positions by the pinyin initials InitialLetterUtil derives from stock_name, ascending.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean
import com.solvotia.wt.widget.letter.InitialLetterUtil

/**
 * @desc   股票名称升序排序
 */

internal class StockNamePinyinAscComparator : Comparator<PositionsBean> {
    override fun compare(first: PositionsBean, second: PositionsBean): Int {
        val firstPinyin = InitialLetterUtil.pinyinInitials(first.stock_name)
        val secondPinyin = InitialLetterUtil.pinyinInitials(second.stock_name)
        // Names sharing initials compare equal; a stable sort keeps their input order.
        return compareValues(firstPinyin, secondPinyin)
    }
}
