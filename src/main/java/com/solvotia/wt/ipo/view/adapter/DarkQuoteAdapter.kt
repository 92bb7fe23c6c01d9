/*
 * Binds quote rows that show name, asset id, price and percentage change. convert writes the texts
 * and then colours the price and percentage views through QuoteColor, based on changePct. No state
 * is kept between binds, so every field is rewritten for each row.
 */
package com.solvotia.wt.ipo.view.adapter

import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.NumberUtils

class DarkQuoteAdapter : CommonQuickAdapter<DarkQuoteListBean.ResultBean>(R.layout.item_grey_marketry_ipo, arrayListOf(), true) {
    override fun convert(helper: BaseViewHolder, item: DarkQuoteListBean.ResultBean) {
        helper.run {
            setText(R.id.tv_stock_name, item.stkName)
            setText(R.id.tv_stock_id, item.assetId)
            setText(R.id.tv_percent, NumberFormatter.formatPercent(item.changePct)) //涨跌幅
            // The price is shown exactly as received, while the percentage goes through
            // NumberFormatter.formatPercent.
            setText(R.id.tv_price, item.price) //价格
            val tvPrice = getView<TextView>(R.id.tv_price)
            val tvPercent = getView<TextView>(R.id.tv_percent)
            QuoteColor.applyTextChange(tvPrice, NumberUtils.toDouble(item.changePct), false)
            QuoteColor.applyTextChange(tvPercent, NumberUtils.toDouble(item.changePct), false)
        }
    }
}
