/*
 * Binds each IPO subscription entry to a row: currency decides the code's market symbol, the
 * currency label inside the buy-count text and the profit title, while status decides the status
 * text color. Dates and statusRemark are copied as given, and profit shows a placeholder when
 * null, otherwise the formatted amount, which QuoteColor styles from the parsed value.
 */
package com.solvotia.wt.position.adapter

import android.text.TextUtils
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.IpoStkListBean
import com.garrevio.common.utils.NumberUtils
import com.chad.library.adapter.base.BaseViewHolder

class IpoStrategyAdapter :
    CommonQuickAdapter<IpoStkListBean.DataBean>(R.layout.item_entrust_ipo_strategy_layout, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: IpoStkListBean.DataBean) {
        helper.setText(R.id.strategy_name_tv, item.stockName)
        // Only USD and HKD are handled; any other currency sets none of the code, buy-count or
        // profit-title views.
        if (TextUtils.equals(item.currency, "USD")) {
            helper.setText(R.id.strategy_code_tv, TradeFormatter.toMarketSymbol(MarketType.US, item.stockCode))
            // trade_ipo_buy_count receives quantity and balance, both passed through
            // NumberUtils.formatNumber, plus the currency label as its third argument.
            helper.setText(
                R.id.buy_count_value_tv, mContext.getString(
                    R.string.trade_ipo_buy_count, NumberUtils.formatNumber(item.applyQty),
                    NumberUtils.formatNumber(item.applyBalance), mContext.getString(R.string.usd)
                )
            )
            helper.setText(R.id.profit_title_tv, mContext.getString(R.string.loss_us))
        } else if (TextUtils.equals(item.currency, "HKD")) {
            helper.setText(R.id.strategy_code_tv, TradeFormatter.toMarketSymbol(MarketType.HK, item.stockCode))
            helper.setText(
                R.id.buy_count_value_tv, mContext.getString(
                    R.string.trade_ipo_buy_count, NumberUtils.formatNumber(item.applyQty),
                    NumberUtils.formatNumber(item.applyBalance), mContext.getString(R.string.hkd)
                )
            )
            helper.setText(R.id.profit_title_tv, mContext.getString(R.string.loss_hk))
        }
        //公布日期
        helper.setText(R.id.publication_date_value_tv, item.returnDate)
        //上市日期
        helper.setText(R.id.market_date_value_tv, item.tradeDate)
        // The default ui_text_2 color is resolved first and replaced only for status 3, with
        // ui_assist, or status 4, with ui_red.
        var textColor = StockColors.resolveColor(R.color.ui_text_2);
        when (item.status) {
            "3" -> textColor = StockColors.resolveColor(R.color.ui_assist);
            "4" -> textColor = StockColors.resolveColor(R.color.ui_red);
            else -> {}
        }
        helper.setText(R.id.buy_status_value_tv, item.statusRemark)
        //字体颜色
        helper.setTextColor(R.id.buy_status_value_tv, textColor)

        val profitValueTv = helper.getView<TextView>(R.id.profit_value_tv)
        // A null profit shows the place_holder string; a non-null one goes through
        // formatVolumeOrZero and then formatNumber. The color call below still receives the parsed
        // value in both cases.
        profitValueTv.text =
            if (item.profit == null) mContext.getString(R.string.place_holder)
            else
                NumberUtils.formatNumber(NumberFormatter.formatVolumeOrZero(item.profit, true))
        QuoteColor.applyTextChange(profitValueTv, NumberUtils.parseDouble(item.profit), true)
    }

}
