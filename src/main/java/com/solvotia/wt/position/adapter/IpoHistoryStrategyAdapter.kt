/*
 * Binds each historical IPO strategy result to a row showing product name, end date, performance
 * and describe text.
 */
package com.solvotia.wt.position.adapter

import android.text.TextUtils
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean
import com.garrevio.common.utils.NumberUtils
import com.chad.library.adapter.base.BaseViewHolder

class IpoHistoryStrategyAdapter : CommonQuickAdapter<IpoHistoryProductInfoBean.ResultBean>(
    R.layout.item_entrust_ipo_history_strategy_layout, ArrayList()
) {
    override fun convert(helper: BaseViewHolder, item: IpoHistoryProductInfoBean.ResultBean) {
        // An empty or null productName or endDate skips its setText call rather than writing blank
        // text.
        if (!TextUtils.isEmpty(item.productName)) {
            helper.setText(R.id.strategy_title_tv, item.productName)
        }
        if (!TextUtils.isEmpty(item.endDate)) {
            helper.setText(R.id.date_closed_value_tv, item.endDate)
        }
        val earningsTv = helper.getView<TextView>(R.id.earnings_value_tv)
        // sumPerformance is formatted through formatVolumeOrZero and formatNumber, and styled by
        // QuoteColor from its parsed value, only when non-empty.
        if (!TextUtils.isEmpty(item.sumPerformance)) {
            earningsTv.text =
                NumberUtils.formatNumber(NumberFormatter.formatVolumeOrZero(item.sumPerformance, true))
            QuoteColor.applyTextChange(earningsTv, NumberUtils.parseDouble(item.sumPerformance), true)
        }
        // describe is set unconditionally, even when null or empty.
        helper.setText(R.id.strategy_exit_tv, item.describe)
    }
}
