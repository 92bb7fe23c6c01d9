/*
 * Renders trade-by-trade rows. Each row has a time, a price, a short-formatted volume and a
 * direction icon. updateMarket sets the market, which picks the time zone and the number of price
 * decimals. Until updateMarket is called, marketType is null and rows use the default zone and 4
 * decimals. Price color comes from comparing the trade price with prevClose. Volume color and icon
 * come from changeSymbol. Any other symbol turns the row into placeholders.
 */
package com.solvotia.wt.quotation.view.adapter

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

class DealListSecondAdapter : BaseQuickAdapter<TradeByTradeBean, BaseViewHolder>(R.layout.itme_deal_second) {

    private var marketType: MarketType? = null

    /**
     * These colors are read lazily at first use, not at construction, and then cached for the
     * adapter's lifetime.
     */
    private val raiseColor by lazy { StockColors.getUpColor() }
    private val fallColor by lazy { StockColors.getDownColor() }
    private val flatColor by lazy { mContext.getColor(R.color.text_color_gray_06) }

    private var exchangeVisible = true

    fun updateMarket(marketType: MarketType, showForeignExchangeLabel: Boolean, isShowExchangeCode: Boolean) {
        this.marketType = marketType
        exchangeVisible = isShowExchangeCode
    }

    override fun convert(helper: BaseViewHolder?, item: TradeByTradeBean?) {
        if (item == null || helper == null) return
        // US trades are formatted in the New York zone. Every other market, including a null
        // marketType, uses the default zone. Both use HH:mm:ss.
        val time =
            if (marketType == MarketType.US) DateUtils.formatMillis(
                DateUtils.getNewYorkZone(),
                item.timestamp,
                "HH:mm:ss"
            ) else {
                DateUtils.formatMillisDefault(item.timestamp, "HH:mm:ss")
            }

        // Hong Kong prices get 3 decimals and every other market gets 4. Both go through a Float
        // conversion first.
        val price = if (marketType == MarketType.HK) {
            PriceFormatter.formatPrice(item.price.toFloat(), 3)
        } else {
            PriceFormatter.formatPrice(item.price.toFloat(), 4)
        }

        if (!exchangeVisible) {
            helper.setVisible(R.id.tvExchange, true)
        } else {
            helper.setGone(R.id.tvExchange, false)
        }

        // Only "*", "+" and "-" fill the row with real values. Any other symbol, null included,
        // falls through to the dash placeholders below.
        when (item.changeSymbol) {

            //平
            "*",
            "+", "-" -> {

                helper.setText(R.id.tv_time, time)//time
                helper.setText(R.id.tv_deal_fx, item.trdTyp ?: "")
                helper.setText(R.id.tv_deal_price, price)//价格


                helper.setText(
                    R.id.tv_deal_hand_num,
                    StockFormatUtils.formatShortAmount(item.volume.toLong())
                )//手数

                // The price color depends on the trade price minus the previous close, not on
                // changeSymbol. For example, price 10.50 with prevClose 10.00 gives 0.5 and the
                // raise color. An exact match gives the flat color.
                val pchg = item.price.toFloat() - item.prevClose
                if (pchg > 0) {
                    helper.setTextColor(R.id.tv_deal_price, raiseColor)
                } else if (pchg == 0.0) {
                    helper.setTextColor(R.id.tv_deal_price, flatColor)
                } else {
                    helper.setTextColor(R.id.tv_deal_price, fallColor)
                }

                //手数颜色和方向
                when {
                    item.changeSymbol == "+" -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.ic_trans_by_trade_rise)
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(
                            StockColors.getUpColor()
                        )
                        helper.setTextColor(R.id.tv_deal_hand_num, raiseColor)
                    }
                    item.changeSymbol == "-" -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setTextColor(R.id.tv_deal_hand_num, fallColor)
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(
                            StockColors.getDownColor()
                        )
                        helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.ic_trans_by_trade_down)
                    }
                    else -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setTextColor(R.id.tv_deal_hand_num, flatColor)
                        helper.setImageResource(
                            R.id.tv_deal_rise_down_icon,
                            R.drawable.ic_trans_by_trade_normal
                        )
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(
                            StockColors.getTertiaryTextColor()
                        )
                    }
                }
            }


            else -> {

                // All three text fields show "-" in the flat color and the icon is hidden.
                // Recycled rows therefore keep no colors or icons from an earlier trade.
                helper.setText(R.id.tv_time, "-")//time
                helper.setText(R.id.tv_deal_price, "-")//价格
                helper.setText(R.id.tv_deal_hand_num, "-")//手数
                helper.setTextColor(R.id.tv_deal_hand_num, flatColor)
                helper.setTextColor(R.id.tv_deal_price, flatColor)

                //手数颜色和方向
                helper.setVisible(R.id.tv_deal_rise_down_icon, false)

            }
        }
    }

}
