/*
 * Binds each StockRemindBean to a reminder-list row showing the stock name, a price and a signed
 * change percentage tinted by trend colour, a frequency icon, and the bean's active conditions.
 * Taps on the edit button, the cancel button or the condition area call back to
 * RemindActionListener with the asset id. A tap on the stock info opens IndividualDetailActivity.
 * The market type is derived from the asset id, and formatValue uses it to set price precision for
 * the row and for each condition.
 */
package com.solvotia.wt.remind.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.solvotia.wt.R
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity
import com.solvotia.wt.remind.model.bean.RemindItemBean
import com.solvotia.wt.remind.model.bean.StockRemindBean
import com.solvotia.wt.remind.util.RepeatIconMapper
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.NumberUtils

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * @description 股票提醒列表
 */
class StockRemindListAdapter(
    private val context: Context,
    private val listener: RemindActionListener) :
    CommonQuickAdapter<StockRemindBean>(R.layout.item_stock_remind,
        ArrayList<StockRemindBean>()) {
    /**
     * Implemented by the adapter's owner; both callbacks get only the row's asset id.
     */
    interface RemindActionListener {
        fun remindEdit(assetId: String)
        fun remindCancel(assetId: String)
    }

    override fun convert(helper: BaseViewHolder?, item: StockRemindBean?) {
        if (helper == null || item == null) {
            return
        }
        // The market comes from the asset id's symbol suffix and is reused for formatting and for
        // the detail screen.
        val marketType = MarketType.fromSymbolSuffix(item.assetId)
        val price = item.price
        // The row price is formatted as condition 2, the same branch as price reminder values, so
        // its precision follows the market.
        val priceText = formatValue(2, price, marketType, item.secType)
        val changePct = NumberUtils.parseDouble(item.changePct)
        val trendColor = StockColors.getTrendColor(changePct)
        helper.setText(R.id.tv_stk_name, item.stkName)
        helper.setText(R.id.tv_price, priceText)
        // Sign and percentage are built from the raw changePct string, while the colour uses its
        // parsed double.
        helper.setText(R.id.tv_change_pct,
            NumberFormatter.signPrefix(item.changePct) + NumberFormatter.formatPercent(
                item.changePct))
        helper.setImageResource(R.id.ivFrequency,
            RepeatIconMapper.getRepeatIcon(item.frequency))
        helper.setTextColor(R.id.tv_change_pct, trendColor)
        helper.setTextColor(R.id.tv_price, trendColor)

        val tvEdit = helper.getView<TextView>(R.id.tvEditRemind)
        val tvCancel = helper.getView<TextView>(R.id.tvCancelRemind)
        // Listeners are set again on every bind, so a recycled row's handlers are replaced and
        // refer to the current item.
        tvEdit.onClick {
            listener.remindEdit(item.assetId)
        }
        tvCancel.onClick {
            listener.remindCancel(item.assetId)
        }
        val rlStockInfo = helper.getView<RelativeLayout>(R.id.rlStockInfo)
        val llRemindItem = helper.getView<LinearLayout>(R.id.llRemindItem)
        rlStockInfo.onClick {
            IndividualDetailActivity.startActivity(mContext, item.assetId,
                item.stkName, marketType, item.secType)
        }
        llRemindItem.onClick {
            listener.remindEdit(item.assetId)
        }

        // Rows are recycled, so child views from a previous item must be cleared first, or
        // conditions would pile up.
        llRemindItem.removeAllViews()
        if (!item.items.isNullOrEmpty()) {
            item.items?.let { items ->
                for (remindItemBean in items) {
                    // Only conditions with status 1 are listed, so an item without any leaves this
                    // area empty.
                    if (remindItemBean.status == 1) {
                        val remindSettingItemView = createRemindItemView(
                            remindItemBean, marketType, item.secType)
                        llRemindItem.addView(remindSettingItemView)
                    }
                }
            }
        }
    }

    private fun createRemindItemView(itemBean: RemindItemBean,
                                     marketType: MarketType, secType: Int): View {
        // The view is inflated without a parent, so the LinearLayout applies its default layout
        // params when it is added.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_remind_item, null)
        val tvCondition = view.findViewById<TextView>(R.id.tv_condition)
        val tvValue = view.findViewById<TextView>(R.id.tv_value)
        tvCondition.text = itemBean.desc
        tvValue.text = formatValue(itemBean.condition,
            itemBean.value, marketType, secType)
        return view
    }

    /**
     * For condition 2, HK prices with secType 5 use formatPriceSafe instead of formatHkPrice. Any
     * condition other than 2 or 10, or condition 2 outside HK and US, returns an empty string.
     */
    private fun formatValue(condition: Int, value: String, marketType: MarketType, secType: Int): String {
        var finalValue = ""
        when (condition) {
            2 -> {
                // 价格精度处理
                when (marketType) {
                    MarketType.HK -> finalValue = if (secType == 5) {
                        NumberFormatter.formatPriceSafe(value)
                    } else {
                        NumberFormatter.formatHkPrice(value)
                    }
                    MarketType.US -> finalValue = NumberFormatter.formatUsPrice(value)
                    else -> {}
                }
            }
            10 -> {
                finalValue = NumberFormatter.formatTwoDecimals(value)
            }
        }
        return finalValue
    }
}
