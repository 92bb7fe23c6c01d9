/*
 * Binds one closed-position profit record to each list row, showing the stock name, the code with
 * its market suffix removed, a formatted profit amount, and a market logo drawn beside the code.
 * The adapter starts over a new empty ArrayList, so rows appear only after data is handed to the
 * base adapter.
 */
package com.solvotia.wt.position.adapter

import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.garrevio.common.utils.NumberUtils
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.StockProfitListBean
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

/**
 * 功能说明：已结单盈亏适配器
 * 展示已结单盈亏金额
 */
class TradeHistoryProfitAdapter : CommonQuickAdapter<StockProfitListBean.ResultBean>(
    R.layout.item_trade_history_profit_layout, ArrayList()) {

    /**
     * 绑定数据
     */
    override fun convert(helper: BaseViewHolder, item: StockProfitListBean.ResultBean) {
        // 1. 股票名称
        helper.setText(R.id.trade_history_profit_name_tv, item.stockName)
        
        // 2. 股票代码
        val rawCode = item.stockCode
        // Only the displayed code is stripped; the logo lookup below still uses the raw stockCode,
        // so the market part stays available there.
        val baseCode = StockFormatUtils.stripMarketSuffix(rawCode)
        helper.setText(R.id.trade_history_profit_code_tv, baseCode)
        
        // 3. 盈亏金额及颜色
        helper.setText(R.id.trade_history_profit_value_tv, NumberFormatter.formatAmountSigned(NumberUtils.toDouble(item.profit), true))
        // The color comes from the profit text itself rather than the parsed double, so text and
        // color read the same field.
        helper.setTextColor(R.id.trade_history_profit_value_tv, QuoteColor.getChangeColorFromText(item.profit))
        
        // 4. 市场图标
        val codeView = helper.getView(R.id.trade_history_profit_code_tv) as TextView
        // Puts the market logo on the left of the code text; the 0 arguments mean no drawable on
        // the other three sides.
        codeView.setCompoundDrawablesWithIntrinsicBounds(StockFormatUtils.getMarketLogoRes(item.stockCode), 0, 0, 0)
    }
}
