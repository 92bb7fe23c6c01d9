/*
 * Fills one IPO strategy row per account InfoBean: title from chName, net assets to two decimals,
 * end date as given, and profit formatted and styled by QuoteColor.
 */
package com.solvotia.wt.position.adapter

import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.AccountInfoBean
import com.garrevio.common.utils.NumberUtils
import com.chad.library.adapter.base.BaseViewHolder

class IpoAccountStrategyAdapter :
    CommonQuickAdapter<AccountInfoBean.AssetsBean.InfoBean>(R.layout.item_ipo_strategy_layout, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: AccountInfoBean.AssetsBean.InfoBean) {
        helper.setText(R.id.ipo_strategy_title_tv, item.chName)
        helper.setText(R.id.ipo_position_value_tv, NumberFormatter.formatTwoDecimals(item.netAssets))
        helper.setText(R.id.ipo_date_closed_value_tv, item.endDate)

        // The profit text is built by formatVolumeOrZero and then NumberUtils.formatNumber, while
        // the color step parses the raw profit string, not the formatted text.
        val earningsTv = helper.getView<TextView>(R.id.ipo_earnings_value_tv)
        //收益
        earningsTv.text = NumberUtils.formatNumber(NumberFormatter.formatVolumeOrZero(item.profit, true))
        QuoteColor.applyTextChange(earningsTv, NumberUtils.parseDouble(item.profit), true)
    }

}
