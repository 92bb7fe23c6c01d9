/*
 * Renders a trade notification whose msgContent holds JSON. That JSON is parsed into a
 * TradeMsgBean, and its fields fill labelled rows for asset code, direction, quantity, price,
 * order status and time. The isRead flag chooses the unread dot and the colours of the titles and
 * values. A detail label opens the stock's detail page for the parsed stock code. Any exception
 * raised while parsing or binding is only logged, so the row keeps whatever was set before the
 * failure.
 */
package com.solvotia.wt.mine.view.adapter

import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.mine.model.bean.SystemMsgBean
import com.solvotia.wt.mine.model.bean.TradeMsgBean
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.LogUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class TradeMsgAdapter : CommonQuickAdapter<SystemMsgBean>(R.layout.item_msg_trade, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, bean: SystemMsgBean?) {
        if (helper == null || bean == null) {
            return
        }
        // The try covers the JSON parse and the toInt calls further down. A malformed body, or a
        // trade or tradeState that is not a number, lands in the catch.
        try {
            val tradeMsgBean = JsonUtils.fromJson(bean.msgContent, TradeMsgBean::class.java)
            // Direction, order status and title are first set from the raw values here. They are
            // then overwritten below with localized strings.
            helper
                    .setText(R.id.tv_trade_msg_title, bean.msgTitle)
                    .setText(R.id.tv_asset_id, tradeMsgBean.stockCode)
                    .setText(R.id.tv_trade_direction, tradeMsgBean.trade)
                    .setText(R.id.tv_trade_count, tradeMsgBean.tradeQuantity)
                    .setText(R.id.tv_trade_price, tradeMsgBean.tradePrice)
                    .setText(R.id.tv_order_status, tradeMsgBean.tradeState)
                    .setText(R.id.tv_trade_time, tradeMsgBean.tradeTime)

            val vReadFlag = helper.getView<View>(R.id.unread_flag)
            vReadFlag.visibility = if (bean.isRead) View.INVISIBLE else View.VISIBLE

            val tvMsgTitle = helper.getView(R.id.tv_trade_msg_title) as TextView
            tvMsgTitle.textColor = if (bean.isRead) {
                StockColors.resolveColor(R.color.light_text_4)
            } else {
                StockColors.resolveColor(R.color.light_text_2)
            }
            // Replaces the msgTitle set above with a fixed string resource, so every trade row
            // shows the same title.
            tvMsgTitle.text = context.getString(R.string.trade_msg_title)

            val tvAssetIdTitle = helper.getView(R.id.tv_asset_id_title) as TextView
            val tvAssetId = helper.getView(R.id.tv_asset_id) as TextView

            val tvTradeDirectionTitle = helper.getView(R.id.tv_trade_direction_title) as TextView
            val tvTradeDirection = helper.getView(R.id.tv_trade_direction) as TextView

            val tvTradeCountTitle = helper.getView(R.id.tv_trade_count_title) as TextView
            val tvTradeCount = helper.getView(R.id.tv_trade_count) as TextView

            val tvTradePriceTitle = helper.getView(R.id.tv_trade_price_title) as TextView
            val tvTradePrice = helper.getView(R.id.tv_trade_price) as TextView

            val tvOrderStatusTitle = helper.getView(R.id.tv_order_status_title) as TextView
            val tvOrderStatus = helper.getView(R.id.tv_order_status) as TextView

            val tvTradeTimeTitle = helper.getView(R.id.tv_trade_time_title) as TextView
            val tvTradeTime = helper.getView(R.id.tv_trade_time) as TextView

            // 交易方向：1为买入，其余为卖出
            tvTradeDirection.text = context.getString(
                    if (tradeMsgBean.trade.toInt() == 1) R.string.normal_buy else R.string.normal_sell)

            // 委托单成交状态：1为全部成交，其余为部分成交
            tvOrderStatus.text = context.getString(
                    if (tradeMsgBean.tradeState.toInt() == 1) R.string.fill_sold else R.string.partially_sold)

            // Both colours resolve to the same pair: ui_text_3 when the message is read and
            // ui_text_2 when it is unread. Titles and values therefore look alike. Note that the
            // row title uses the light_text colours instead.
            val firstTextColor = if (bean.isRead) StockColors.resolveColor(R.color.ui_text_3) else StockColors.resolveColor(R.color.ui_text_2)
            val secondTextColor = if (bean.isRead) StockColors.resolveColor(R.color.ui_text_3) else StockColors.resolveColor(R.color.ui_text_2)

            tvAssetIdTitle.textColor = firstTextColor
            tvTradeDirectionTitle.textColor = firstTextColor
            tvTradeCountTitle.textColor = firstTextColor
            tvTradePriceTitle.textColor = firstTextColor
            tvOrderStatusTitle.textColor = firstTextColor
            tvTradeTimeTitle.textColor = firstTextColor

            tvAssetId.textColor = secondTextColor
            tvTradeDirection.textColor = secondTextColor
            tvTradeCount.textColor = secondTextColor
            tvTradePrice.textColor = secondTextColor
            tvOrderStatus.textColor = secondTextColor
            tvTradeTime.textColor = secondTextColor

            val tvGotoDetail = helper.getView(R.id.tv_goto_detail) as TextView
            // Setting the click listener on each bind replaces the previous listener. A recycled
            // row therefore opens the stock from the message it currently shows, not from an
            // earlier one.
            tvGotoDetail.onClick {
                IndividualNavigator.openDetail(context, tradeMsgBean.stockCode, "", null)
            }
        } catch (ex: Exception) {
            // Only the exception's message is logged, and that message may be null.
            LogUtils.logError(ex.message)
        }

    }

}
