/*
 * Binds rows of applied-IPO records. convert fills name, a bare HK code, publish and listing
 * dates, and an applied-count line. It then colours the status text by the allotted quantity and
 * shows a modify link that opens IpoDetailsActivity only when stockStatus is "02". Each branch
 * sets both colour and visibility, because holders are reused across rows.
 */
package com.solvotia.wt.ipo.view.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.AppliedIpoBean
import com.solvotia.wt.ipo.view.activity.IpoDetailsActivity
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.utils.NumberUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class IpoHistoryAdapter : CommonQuickAdapter<AppliedIpoBean>(R.layout.item_history_ipo, arrayListOf(), true) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: AppliedIpoBean) {
        helper.run {
            setText(R.id.tvStockName, item.stockName)
            // The code is first turned into an HK market symbol by TradeFormatter, then
            // NumberFormatter strips the market suffix, so only the bare code is displayed.
            setText(R.id.tvStockCode, NumberFormatter.stripMarketSuffix(TradeFormatter.toMarketSymbol(MarketType.HK, item.stockCode)))
            setText(R.id.tvPublishDate, item.publishDate)
            setText(R.id.tvListedDate, item.tradingDate)
            // my_ipo_apply_count takes two format arguments, filled in order with quantityApply
            // and then depositAmount.
            setText(
                R.id.tvApplidCount,
                String.format(
                    itemView.context.getString(R.string.my_ipo_apply_count),
                    item.quantityApply,
                    item.depositAmount
                )
            )
            setText(R.id.tvApplyStatus, item.stockStatusDesc)
            val tvApplyStatus = getView<TextView>(R.id.tvApplyStatus)
            // quantitySuccess is compared as the string NumberUtils.toLongString produces. Exactly
            // "0" picks ui_assist, and any other result picks ui_text_unit.
            if (StringUtils2.isEqual(NumberUtils.toLongString(item.quantitySuccess), "0")){
                tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_assist))
            }else{
                tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_text_unit))
            }
            val tvModify = getView<TextView>(R.id.tvModify)
            // When hidden, the link is INVISIBLE rather than GONE, so it still takes up its space
            // in the row layout.
            if (TextUtils.equals("02", item.stockStatus)){
                tvModify.visibility = View.VISIBLE
                // The lambda captures this row's stockCode at bind time, so the details screen
                // opens for the item the row showed when it was bound.
                tvModify.onClick {
                    IpoDetailsActivity.launch(mContext,item.stockCode)
                }
            } else tvModify.visibility = View.INVISIBLE
        }
    }
}
