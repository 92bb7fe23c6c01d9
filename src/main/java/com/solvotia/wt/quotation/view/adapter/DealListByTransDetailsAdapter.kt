/*
 * Renders per-price trade detail rows with the price, buy volume, sell volume, total volume and
 * share percentage, plus a ratio bar. Buy volume is drawn in the up colour and sell volume in the
 * down colour. The price colour comes from setPriceColor, and the bar's total from setTotal. Both
 * setters just store the value without a refresh, so they must run before rows bind.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.bean.TradeStatisticsListBean
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.slid.TotalRatioView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.math.BigDecimal

/**
 * 成交详情列表
 */
class DealListByTransDetailsAdapter :
    BaseQuickAdapter<TradeStatisticsListBean, BaseViewHolder>(R.layout.item_deal_by_trans_detail_layout) {
    private val raiseColor by lazy { StockColors.getUpColor() }
    private val fallColor by lazy { StockColors.getDownColor() }
    private val flatColor by lazy { mContext.getColor(R.color.text_color_gray_06) }
    /**
     * Defaults to the up colour, read once at construction.
     */
    private var priceColor=StockColors.getUpColor();
    private var total = 0f

    fun setPriceColor(xcolor: Int){
        priceColor = xcolor;
    }

    override fun convert(holder: BaseViewHolder?, item: TradeStatisticsListBean?) {
        holder?.setText(R.id.tv_deal_price, item!!.priceStr)
        // Each volume goes through longValueExact, which throws unless the value is integral and
        // fits in a Long.
        holder?.setText(R.id.tv_hold_buy, StockFormatUtils.formatShortAmount(BigDecimal(item!!.buyVolume).longValueExact()))
        holder?.setText(R.id.tv_hold_sell, StockFormatUtils.formatShortAmount(BigDecimal(item!!.sellVolume).longValueExact()))
        holder?.setText(R.id.tv_deal_hand_num, StockFormatUtils.formatShortAmount(BigDecimal(item?.volume).longValueExact()))
        holder?.setText(R.id.tvRate, "${item?.totalPercent}%")

        holder?.setTextColor(R.id.tv_deal_price, priceColor)
        holder?.setTextColor(R.id.tv_hold_buy, raiseColor)
        holder?.setTextColor(R.id.tv_hold_sell, fallColor)

        // All rows share the one total, while each row supplies its own buy, sell and neutral
        // percentages.
        holder?.getView<TotalRatioView?>(R.id.viewTotalRatio)?.let {
            it.total = total
            it.buyRatio = item!!.buyPercent.toFloat()
            it.sellRatio = item.sellPercent.toFloat()
            it.midRatio = item.neutralPercent.toFloat()
        }


    }

    fun setTotal(value: Float) {
        total= value
    }
}
