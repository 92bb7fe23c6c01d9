/*
 * Renders each trade-by-trade record as a list row with its time, price, shortened volume and a
 * direction icon. setMarketType stores the market and a flag that shows or hides the trade-type
 * column. convert reads both values on every bind, so they only affect rows bound after the call.
 * Time, price precision and colours depend on the market, the previous close and the direction
 * symbol. A null or unrecognised symbol turns the row into gray dash placeholders with the icon
 * hidden.
 */
package com.solvotia.wt.quotation.view.adapter

import android.view.View
import android.widget.ImageView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.TradeByTradeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils

class DealListAdapter : BaseQuickAdapter<TradeByTradeBean, BaseViewHolder>(R.layout.itme_deal) {
    /**
     * Stays null until setMarketType is called; null is treated like any non-US, non-HK market.
     */
    private var marketType: MarketType? = null
    /**
     * The lazy colours are read once, on first use, and kept for the adapter's lifetime; the icon
     * tints below instead query StockColors on each bind.
     */
    private val raiseColor by lazy { StockColors.getUpColor() }
    private val fallColor by lazy { StockColors.getDownColor() }
    private val flatColor by lazy { mContext.getColor(R.color.text_color_gray_06) }

    private var showDealFx = false

    override fun convert(holder: BaseViewHolder?, item: TradeByTradeBean?) {
        if (null == item || null == holder) {
            return
        }
        // The time is worked out before the symbol check but is only shown when the symbol is one
        // of "+", "-" or "*".
        var time = ""
        // US timestamps are formatted in the New York zone, and every other market uses the
        // default zone, so the same timestamp can show a different HH:mm.
        if (marketType == MarketType.US) {
            time = DateUtils.formatMillis(
                DateUtils.getNewYorkZone(),
                item.timestamp,
                "HH:mm"
            )
        } else {
            time = DateUtils.formatDefault(item.timestamp, "HH:mm")
        }

        // HK prices get 3 digits and every other market, including an unset one, gets 4.
        val priceF: String = if (marketType == MarketType.HK) {
            PriceFormatter.format(item.price.toFloat(),3)
        } else {
            PriceFormatter.format(item.price.toFloat(),4)
        }
        // Only visibility is switched here; the trade-type text is written later, and only for
        // recognised symbols.
        if (showDealFx) {
            holder.setVisible(R.id.tv_deal_fx, true)
        } else {
            holder.setGone(R.id.tv_deal_fx, false)
        }
        // 成交方向符号：+ / - / *，为空时显示占位
        if (null == item.changeSymbol) {
            // Holders are recycled, so the placeholder branch must also reset colours and hide the
            // icon, or the previous row's styling would remain.
            holder.setText(R.id.tv_time, "-")
            holder.setText(R.id.tv_deal_price, "-")
            holder.setText(R.id.tv_deal_hand_num, "-")
            holder.setTextColor(R.id.tv_deal_hand_num, flatColor)
            holder.setTextColor(R.id.tv_deal_price, flatColor)
            holder.setVisible(R.id.tv_deal_rise_down_icon, false)
            return
        } else if ("*" == item.changeSymbol || "+" == item.changeSymbol || "-" == item.changeSymbol) {
            holder.setText(R.id.tv_time, time)
            // A missing trade type becomes an empty string rather than null.
            holder.setText(R.id.tv_deal_fx, item.trdTyp ?: "")
            holder.setText(R.id.tv_deal_price, priceF)
            holder.setText(
                R.id.tv_deal_hand_num,
                StockFormatUtils
                    .formatShortAmount(item.volume.toLong())
            )
            // The price is coloured by its sign against the previous close, e.g. price 10.50 with
            // prevClose 10.20 gives a positive difference and raiseColor.
            if (item.price.toFloat() - item.prevClose > 0) {
                holder.setTextColor(R.id.tv_deal_price, raiseColor)
            } else if (item.price.toFloat() - item.prevClose == 0.0) {
                holder.setTextColor(R.id.tv_deal_price, flatColor)
            } else {
                holder.setTextColor(R.id.tv_deal_price, fallColor)
            }
            // + 用 tr_dr，- 用 tr_up，* 用 tr_ddd
            if (item.changeSymbol == "+") {
                // "+" tints the icon and the volume with the up colour.
                holder.setVisible(R.id.tv_deal_rise_down_icon, true)
                holder.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_dr)
                (holder.getView<View>(R.id.tv_deal_rise_down_icon) as ImageView)
                    .setColorFilter(StockColors.getUpColor())
                holder.setTextColor(R.id.tv_deal_hand_num, raiseColor)
            } else if (item.changeSymbol == "-") {
                // "-" tints the icon and the volume with the down colour.
                holder.setVisible(R.id.tv_deal_rise_down_icon, true)
                holder.setTextColor(R.id.tv_deal_hand_num, fallColor)
                holder.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_up)
                (holder.getView<View>(R.id.tv_deal_rise_down_icon) as ImageView)
                    .setColorFilter(StockColors.getDownColor())
            } else {
                // "*" draws a neutral icon tinted with the tertiary text colour and leaves the
                // volume gray.
                holder.setVisible(R.id.tv_deal_rise_down_icon, true)
                holder.setTextColor(R.id.tv_deal_hand_num, flatColor)
                holder.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_ddd)
                (holder.getView<View>(R.id.tv_deal_rise_down_icon) as ImageView)
                    .setColorFilter(StockColors.getTertiaryTextColor())
            }
        } else { // 其他符号不处理，显示占位
            // Same placeholder styling as the null case, kept in step so recycled rows look alike.
            holder.setText(R.id.tv_time, "-")
            holder.setText(R.id.tv_deal_price, "-")
            holder.setText(R.id.tv_deal_hand_num, "-")
            holder.setTextColor(R.id.tv_deal_hand_num, flatColor)
            holder.setTextColor(R.id.tv_deal_price, flatColor)
            holder.setVisible(R.id.tv_deal_rise_down_icon, false)
        }
    }

    /**
     * 设置市场类型以及是否显示成交方向
     */
    fun setMarketType(
        marketType: MarketType,
        needShow5Gear: Boolean,
        showDealFx: Boolean
    ) {
        // No refresh is triggered here, so rows that are already bound keep the old market
        // formatting until the adapter is notified.
        this.marketType = marketType
        this.showDealFx = showDealFx
    }
}
