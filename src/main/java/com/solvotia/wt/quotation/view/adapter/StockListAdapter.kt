/*
 * Binds quote list rows with code, name, signed change percentage and price, colouring both the
 * change and the price by the trend of the change percentage. The market type given at
 * construction decides price formatting for every row.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.bean.StockBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StockListAdapter(private val marketType: MarketType?) :
    CommonQuickAdapter<StockBean>(R.layout.item_quotation_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: StockBean?) {
        if (helper == null || item == null) return

        // Only MarketType.HK uses the HK price format; null and every other market fall to the US
        // format.
        val isHk = marketType == MarketType.HK
        val priceText =
            if (isHk) NumberFormatter.formatHkPrice(item.price) else NumberFormatter.formatUsPrice(
                item.price
            )
        helper.setText(R.id.tvStockCode, item.getAssetId())
        helper.setText(R.id.tvStockName, item.getStkName())
        // The sign prefix and the formatted percentage come from separate NumberFormatter calls on
        // the same value and are concatenated.
        helper.setText(
            R.id.tvRatio,
            NumberFormatter.signPrefix(item.getStkChgPct()) + NumberFormatter.formatPercent(
                item.getStkChgPct()
            )
        )
        helper.setText(R.id.tvPrice, priceText)
        // The change percentage is turned into a Double for StockColors, and the same colour is
        // applied to both text views.
        helper.setTextColor(R.id.tvRatio, StockColors.getTrendColor(item.getStkChgPct().toDouble()))
        helper.setTextColor(R.id.tvPrice, StockColors.getTrendColor(item.getStkChgPct().toDouble()))
    }


}
