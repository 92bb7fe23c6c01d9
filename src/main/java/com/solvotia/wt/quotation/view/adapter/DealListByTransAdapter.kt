/*
 * Renders per-price trade statistics rows with the price, shortened total volume, share percentage
 * and a ratio bar fed with that row's buy, sell and neutral percentages. setPriceColor and
 * setTotal set values shared by every row. Neither setter triggers a refresh, so call them before
 * the data is bound. setMarketType does nothing.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.TradeStatisticsListBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.slid.TotalRatioView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal

/**
 * 成交明细列表adapter
 */
class DealListByTransAdapter : BaseQuickAdapter<TradeStatisticsListBean, BaseViewHolder>(R.layout.itme_deal_by_trans) {
    private val raiseColor by lazy { StockColors.getUpColor() }
    private val fallColor by lazy { StockColors.getDownColor() }
    private val flatColor by lazy { mContext.getColor(R.color.text_color_gray_06) }
    /**
     * Defaults to the up colour, read once at construction.
     */
    private var priceColor=StockColors.getUpColor();
    private var total = 0f
    fun setMarketType(
        marketType: MarketType,
        needShow5Gear: Boolean
    ) {
    }

    fun setPriceColor(xcolor: Int){
        priceColor = xcolor;
    }
    override fun convert(holder: BaseViewHolder?, item: TradeStatisticsListBean?) {
        holder?.setText(R.id.tv_deal_price, item?.priceStr)
        // The volume goes through BigDecimal.longValueExact, which throws unless the value is
        // integral and fits in a Long, e.g. 1200 gives 1200.
        holder?.setText(R.id.tv_deal_hand_num, StockFormatUtils.formatShortAmount(BigDecimal(item?.volume).longValueExact()))
        holder?.setText(R.id.tvRate, "${item?.totalPercent}%")
        holder?.setTextColor(R.id.tv_deal_price, priceColor)

        // Every row's bar receives the same adapter-wide total alongside its own three
        // percentages.
        holder?.getView<TotalRatioView?>(R.id.viewTotalRatio)?.let {
            it.total = total
            it.buyRatio = item?.buyPercent!!.toFloat()
            it.sellRatio = item.sellPercent.toFloat()
            it.midRatio = item.neutralPercent.toFloat()
        }


    }


    /**
     * Only later binds see the new total.
     */
    fun setTotal(value: Float) {
        total= value
    }
}
