/*
 * Sorts positions by pinyin initials of stock_name, descending.
 */
package com.solvotia.wt.quotation.view.activity

import com.solvotia.wt.trade.model.bean.AssetBean.PositionsBean
import com.solvotia.wt.widget.letter.InitialLetterUtil

/**
 * @desc   股票名称降序排序
 */

internal class StockNamePinyinDescComparator : Comparator<PositionsBean> {
    /**
     * Swapping o and o1 reverses StockNamePinyinAscComparator's order; equal initials still tie.
     */
    override fun compare(o: PositionsBean, o1: PositionsBean) = compareValues(InitialLetterUtil.pinyinInitials(o1.stock_name), InitialLetterUtil.pinyinInitials(o.stock_name))
}
