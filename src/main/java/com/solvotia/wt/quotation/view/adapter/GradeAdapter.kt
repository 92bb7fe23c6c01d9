/*
 * Binds InvestmentBank rows into a list: bank name, a target price formatted for the current
 * market, the date part of the entry time, and a rating label with a matching color. Call
 * setMarketType before rows bind to get HK price formatting; until then the US formatter is used.
 * applyRank turns one- and two-digit rating codes into a string resource and a color. Blank, "3"
 * and unrecognised codes all show "--".
 */
package com.solvotia.wt.quotation.view.adapter

import android.text.TextUtils
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.mine.model.bean.InvestmentBank
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.textColor

class GradeAdapter : CommonQuickAdapter<InvestmentBank>(R.layout.item_investment_bank, ArrayList()) {
    /**
     * Stays null until setMarketType is called. Any value other than HK, null included, takes the
     * US price path.
     */
    private var marketType: MarketType? = null
    override fun convert(helper: BaseViewHolder?, item: InvestmentBank?) {
        val aimPriceStr =
            if (marketType == MarketType.HK) NumberFormatter.formatHkPrice(item?.aimPrice)
            else NumberFormatter.formatUsPrice(item?.aimPrice)
        helper?.apply {
            setText(R.id.tvInvestmentName, item?.bankName)
            setText(R.id.tvAimPrice, aimPriceStr)
            // Keeps the text before the first space and swaps dots for dashes, so a value shaped
            // like "yyyy.MM.dd HH:mm" shows as "yyyy-MM-dd". A null entryTime sets null text.
            setText(
                R.id.tvGradeDate,
                item?.entryTime?.split(" ")?.get(0)?.replace(".", "-")
            )
        }
        // Runs outside the apply block, so a null helper passes a null view here. Every branch in
        // applyRank checks for a null view.
        applyRank(helper?.getView(R.id.tvGrade), item?.evaRank)
    }

    /**
     * Nothing is redrawn here. Rows already bound keep their old price format until they are bound
     * again.
     */
    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

    private fun applyRank(view: TextView?, rank: String?) {
        // An empty rank shows "--" in ui_text_3
        if (TextUtils.isEmpty(rank)) {
            // A recycled view therefore drops the rank text and color it showed for its previous
            // item.
            view?.text = "--"
            if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_text_3)
            return
        }
        // The single codes "0", "1" and "2" map to sell, hold and buy, shown green, primary and
        // red. Each two-digit code pairs two of those ratings, and its color follows the second
        // digit. For example, "20" is green and "12" is red.
        when (rank) {
            "0" -> {
                view?.text = context.getString(R.string.rank_sell)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_green)
            }

            "1" -> {
                view?.text = context.getString(R.string.rank_hold)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_primary)
            }

            "2" -> {
                view?.text = context.getString(R.string.rank_buy)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_red)
            }

            "3" -> {
                // "3" is treated the same as an unknown code.
                view?.text = "--"
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_text_3)
            }

            "00" -> {
                view?.text = context.getString(R.string.rank_sell_sell)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_green)
            }

            "01" -> {
                view?.text = context.getString(R.string.rank_sell_hold)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_primary)
            }

            "02" -> {
                view?.text = context.getString(R.string.rank_sell_buy)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_red)
            }

            "10" -> {
                view?.text = context.getString(R.string.rank_hold_sell)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_green)
            }

            "11" -> {
                view?.text = context.getString(R.string.rank_hold_hold)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_primary)
            }

            "12" -> {
                view?.text = context.getString(R.string.rank_hold_buy)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_red)
            }

            "20" -> {
                view?.text = context.getString(R.string.rank_buy_sell)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_green)
            }

            "21" -> {
                view?.text = context.getString(R.string.rank_buy_hold)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_primary)
            }

            "22" -> {
                view?.text = context.getString(R.string.rank_buy_buy)
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_red)
            }
            else -> {
                view?.text = "--"
                if (view != null) view.textColor = StockColors.resolveColor(R.color.ui_text_3)
            }
        }
    }

}
