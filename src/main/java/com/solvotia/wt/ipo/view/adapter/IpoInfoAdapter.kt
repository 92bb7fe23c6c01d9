/*
 * Binds IPO cards. convert fills code, name, a phase-dependent time line from getStatusTimeText,
 * the oversubscription, margin and entry-fee texts, and a repeated hot marker. It then chooses the
 * status text and colour from subStockStatus, a locale-specific flag image from ipoStatus, and a
 * day countdown to cutofftime during phase "020". Visibility is set in every branch because
 * holders are recycled. Taps on ll_share_ballot are only registered here; the adapter's item-child
 * click listener handles them.
 */
package com.solvotia.wt.ipo.view.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import java.util.Date
import com.solvotia.wt.ipo.util.PriceRatioFormatter
import org.jetbrains.anko.imageResource

class IpoInfoAdapter : CommonQuickAdapter<IpoInfoBean>(R.layout.item_ipo_dark_info, arrayListOf()) {
    /**
     * The phase code selects both the label string and the date field, which fill
     * ipo_time_two_params. For example, "020" pairs ipo_apply_deadline with cutofftime,
     * reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". "040" and "050" give the same text.
     * A null code, or any other code including "041" and "042", returns "" and leaves the line
     * blank.
     */
    private fun getStatusTimeText(item: IpoInfoBean): String? {
        if (item.subStockStatus == null)
            return ""
        return when (item.subStockStatus) {
            "010" -> //开始认购
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_apply_time), item.applicationBegins)
            "020" -> //可以认购
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_apply_deadline), DateUtils.reformatDate(item.cutofftime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
            "030" -> //待公布结果
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_publish_time), item.depositDate)
            "040" -> //上市
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_listed_time), item.tradingDate)
            "050" -> //已上市
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_listed_time), item.tradingDate)
            else -> {
                ""
            }
        }
    }
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
        helper.run {
            // hotStr repeats the escaped character once per unit of showOther, so "3" gives three
            // copies. A value of 0 or below makes the range empty and leaves the string empty.
            var hotStr = ""
            val showOtherInt = NumberUtils.toInt(item.showOther)
            for (i in 0 until showOtherInt) {
                hotStr = "$hotStr\uD83D\uDD25"
            }
            setText(R.id.tv_asset_id, TradeFormatter.toMarketSymbol(MarketType.HK, item.stockCode)) //代码
            setText(R.id.tv_stock_name, item.stockName) // 名字
            setText(R.id.tv_apply_deadline, getStatusTimeText(item))
            // A null overBuy or margin falls back to the place_holder string, so each format
            // string always receives an argument.
            setText(R.id.tv_apply_times, String.format(mContext.getString(R.string.current_oversubscribed_multiple_fist_page), if (item.overBuy == null) mContext.getString(R.string.place_holder) else item.overBuy)) //超购倍数
            setText(R.id.tv_margin, String.format(mContext.getString(R.string.current_margin_fist_page), if (item.margin == null) mContext.getString(R.string.place_holder) else item.margin)) //孖展
            // The entry fee goes through NumberFormatter.formatAmountText with the item view's
            // context before it is placed into ipo_door_money.
            setText(R.id.tv_door_money, String.format(mContext.getString(R.string.ipo_door_money), NumberFormatter.formatAmountText(this.itemView.context,item.minFee))) //入门费用
            setText(R.id.itv_hot_lev, hotStr) //热
            addOnClickListener(R.id.ll_share_ballot) //中签结果
            val tvApplyStatus = getView<TextView>(R.id.tv_apply_status)
            // "040" and "042" share ipo_status_to_list. A code not listed here does not assign the
            // status text in this bind.
            when (item.subStockStatus) {
                "010" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_begin)
                "020" -> tvApplyStatus.text = mContext.getString(R.string.ipo_apply_enable)
                "030" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_publish)
                "040" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_list)
                "041" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_dark)
                "042" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_list)
                "050" -> tvApplyStatus.text = mContext.getString(R.string.ipo_status_listed)
            }
            // Only the subscribable phase "020" is highlighted in ui_primary; every other phase,
            // including null, uses ui_text_3.
            if (item.subStockStatus == "020") tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_primary))
            else tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_text_3))
            // Outside phase "050", the free-charge tag follows freeHandlingChargeShow, and the
            // leverage tag appears only when PriceRatioFormatter returns non-empty text for
            // depositRate. For "050", both tags are hidden.
            if (item.subStockStatus != "050") {
                setGone(R.id.tv_free_handling_charge, item.freeHandlingChargeShow)
                val levValue = PriceRatioFormatter.format(item.depositRate)
                if (TextUtils.isEmpty(levValue)) {
                    setGone(R.id.tv_lever_multiple, false)
                } else {
                    setText(R.id.tv_lever_multiple, String.format(mContext.getString(R.string.lever_multiple), levValue))
                    setGone(R.id.tv_lever_multiple, true)
                }
            } else {
                setGone(R.id.tv_free_handling_charge, false)
                setGone(R.id.tv_lever_multiple, false)
            }
            // Every flag picks its English variant first, then its traditional-Chinese variant,
            // then the default drawable.
            val ivAppliedFlag = getView<ImageView>(R.id.iv_apply_ipo)
            // 01-已申请 02-中签 03-未中签
            when (item.ipoStatus) {
                "01", "04" -> {
                    if (LocaleUtils.isEnglish()){
                        ivAppliedFlag.imageResource = R.drawable.ic_applied_flag_en
                    }else if (LocaleUtils.isChineseTraditional()){
                        ivAppliedFlag.imageResource = R.drawable.ic_applied_flag_hk
                    }else {
                        ivAppliedFlag.imageResource = R.drawable.ic_applied_flag
                    }
                    ivAppliedFlag.visibility = View.VISIBLE
                    // The applied states "01" and "04" and the lost state "03" all hide
                    // ll_share_ballot and show ll_state. Only "02" does the reverse.
                    setVisible(R.id.ll_share_ballot, false)
                    setVisible(R.id.ll_state, true)
                }
                "02" -> {
                    if (LocaleUtils.isEnglish()){
                        ivAppliedFlag.imageResource = R.drawable.ic_lucky_flag_en
                    }else if (LocaleUtils.isChineseTraditional()){
                        ivAppliedFlag.imageResource = R.drawable.ic_lucky_flag_hk
                    }else {
                        ivAppliedFlag.imageResource = R.drawable.ic_lucky_flag
                    }
                    ivAppliedFlag.visibility = View.VISIBLE
                    setVisible(R.id.ll_share_ballot, true)
                    setVisible(R.id.ll_state, false)
                }
                "03" -> {
                    if (LocaleUtils.isEnglish()){
                        ivAppliedFlag.imageResource = R.drawable.ballot_miss_flag_en
                    }else if (LocaleUtils.isChineseTraditional()){
                        ivAppliedFlag.imageResource = R.drawable.ballot_miss_flag_hk
                    }else {
                        ivAppliedFlag.imageResource = R.drawable.ballot_miss_flag
                    }
                    ivAppliedFlag.visibility = View.VISIBLE
                    setVisible(R.id.ll_share_ballot, false)
                    setVisible(R.id.ll_state, true)
                }
                else -> {
                    // With no recognised ipoStatus the flag is GONE. The ballot link stays hidden
                    // and ll_state stays shown.
                    ivAppliedFlag.visibility = View.GONE
                    setVisible(R.id.ll_share_ballot, false)
                    setVisible(R.id.ll_state, true)
                }
            }
            val tvLeftTime = getView<TextView>(R.id.tv_left_time) //认购缴认购截止
            // The countdown runs only in phase "020". It counts days from now to cutofftime parsed
            // as "yyyy-MM-dd". A result of 0 shows today_cut_off, and a result of 3 fills
            // ipo_left_time with 3. In other phases the view is INVISIBLE, so it keeps its space.
            if (TextUtils.equals(item.subStockStatus, "020")) {
                tvLeftTime.visibility = View.VISIBLE
                val date = Date()
                val cutoffDate = DateUtils.parseWithDefaultZone(item.cutofftime, "yyyy-MM-dd")
                val daysBetween = DateUtils.daysBetween(date, cutoffDate)
                if (daysBetween == 0) {
                    tvLeftTime.text = mContext.getString(R.string.today_cut_off)
                } else {
                    val string = String.format(mContext.getString(R.string.ipo_left_time), daysBetween)
                    tvLeftTime.text = string
                }
            } else tvLeftTime.visibility = View.INVISIBLE
        }
    }
}
