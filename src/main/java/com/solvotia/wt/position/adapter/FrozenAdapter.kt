/*
 * Binds each FrozenBean to a frozen-holding row: market value and current profit are formatted to
 * two decimals via PercentUtils, the stock name is joined with its code after stripMarketSuffix,
 * and the profit view is styled by QuoteColor from the parsed profit. A positive bizFrozenNum
 * reveals the two frozen-count label/value pairs; otherwise they are hidden.
 */
package com.solvotia.wt.position.adapter

import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.FrozenBean
import com.solvotia.wt.main.util.QuoteColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qiniu.quotation.utils.PercentUtils

class FrozenAdapter : BaseQuickAdapter<FrozenBean, BaseViewHolder>(R.layout.itme_freeze_list) {
    override fun convert(helper: BaseViewHolder?, item: FrozenBean?) {
        if (helper == null || item == null) return

        helper.setText(R.id.tv_sz_value, PercentUtils.formatStringDecimal(item.marketValue, 2, false))

        helper.setText(R.id.tv_stock_name, item.stockName + " " + StockFormatUtils.stripMarketSuffix(item.stockCode))

        helper.setText(R.id.tv_old_value, PercentUtils.formatStringDecimal(item.currentProfit, 2, false))

        // bizFrozenNum must be non-null integer text, or toInt throws; 0 or less takes the hide
        // branch, where setGone with false removes the four views from layout.
        if (item.bizFrozenNum!!.toInt() > 0) {
            helper.setText(R.id.tv_zstz_value, item.bizFrozenNum)
            helper.setText(R.id.tv_tzdj_value, item.investFrozenNum)
            helper.setVisible(R.id.tv_zstz_key, true)
            helper.setVisible(R.id.tv_zstz_value, true)
            helper.setVisible(R.id.tv_tzdj_key, true)
            helper.setVisible(R.id.tv_tzdj_value, true)
        } else {
            helper.setGone(R.id.tv_zstz_key, false)
            helper.setGone(R.id.tv_zstz_value, false)
            helper.setGone(R.id.tv_tzdj_key, false)
            helper.setGone(R.id.tv_tzdj_value, false)
        }

        val tvOldValue = helper.getView<TextView>(R.id.tv_old_value)
        QuoteColor.applyTextChange(tvOldValue, item.currentProfit!!.toDouble(), true)
    }
}
