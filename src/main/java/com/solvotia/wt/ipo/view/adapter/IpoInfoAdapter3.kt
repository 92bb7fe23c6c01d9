/*
 * Binds one row of the IPO list from an IpoInfoBean. It fills in the code, name, a date line
 * chosen by status, margin, entry fee, heat symbols, oversubscription, the status label and its
 * colour, leverage, a state flag and a days-left counter. convert calls formatStatusTime for the
 * date line. Both switch on the same subStockStatus codes, so a new status has to be added to both
 * when blocks. Rows are recycled, which is why most conditions hide a view in one branch and show
 * it again in the other.
 */
package com.solvotia.wt.ipo.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.util.PriceRatioFormatter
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
import org.jetbrains.anko.imageResource

/**
 * @desc 新股信息列表适配器
 */
class IpoInfoAdapter3 :
    CommonQuickAdapter<IpoInfoBean>(R.layout.item_ipo_info_new, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
        var assetId = item.stockCode
        // The raw stock code is turned into a symbol for the HK market, so every row is shown as
        // an HK stock whatever its code.
        assetId = TradeFormatter.toMarketSymbol(MarketType.HK, assetId)
        val star: String? = item.showOther
        // showOther is read as a heat count. For "3", the loop appends the same symbol three
        // times, and a count of zero or less leaves the string empty.
        val hotCount = NumberUtils.toInt(star)
        var stars = ""
        for (i in 0 until hotCount) {
            stars += "\uD83D\uDD25"
        }
        helper.setText(R.id.tv_asset_id, assetId)
        helper.setText(R.id.tv_asset_name, item.stockName)
        helper.setText(R.id.tv_apply_deadline, formatStatusTime(item))
        // When margin is null, the shared placeholder string is filled into the template instead.
        helper.setText(
            R.id.tv_margin, mContext.getString(R.string.current_margin_fist_page)
                .format(item.margin ?: mContext.getString(R.string.place_holder))
        )
        helper.setText(
            R.id.tv_door_money, mContext.getString(R.string.ipo_door_money)
                .format(
                    NumberFormatter.formatAmountText(
                        helper.itemView.context,
                        item.minFee
                    )
                )
        )
        helper.setText(R.id.itv_hot_lev, stars)
        // A null overBuy uses a separate template filled with the placeholder, not the normal
        // multiple template.
        if (item.overBuy == null) {
            helper.setText(
                R.id.tv_apply_times,
                mContext.getString(R.string.current_oversubscribed_multiple_fist_page_02)
                    .format(mContext.getString(R.string.place_holder))
            )
        } else {
            helper.setText(
                R.id.tv_apply_times,
                mContext.getString(R.string.current_oversubscribed_multiple_fist_page)
                    .format(item.overBuy)
            )
        }
        val tvApplyStatus: TextView = helper.getView(R.id.tv_apply_status)
        // Each known code maps to one status string, and "040" and "042" share the same label. Any
        // other code, including null, sets no text here.
        when (item.subStockStatus) {
            "010" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_begin)
            "020" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_apply_enable)
            "030" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_to_publish)
            "040" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_to_list)
            "041" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_dark)
            "042" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_to_list)
            "050" -> tvApplyStatus.text =
                mContext.getString(R.string.ipo_status_listed)
        }
        // Only "020" gets the primary colour and normal weight. Every other value, unknown ones
        // included, gets grey bold text. Both branches set both properties, so a recycled row does
        // not keep the old style.
        if (item.subStockStatus != "020") {
            tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_text_3))
            tvApplyStatus.paint.isFakeBoldText = true
        } else {
            tvApplyStatus.setTextColor(StockColors.resolveColor(R.color.ui_primary))
            tvApplyStatus.paint.isFakeBoldText = false
        }
        // Before "050", the free-charge badge follows freeHandlingChargeShow and leverage may
        // show. At "050", both are hidden.
        if (item.subStockStatus != "050") {
            helper.setGone(R.id.tv_free_handling_charge, item.freeHandlingChargeShow)
            // 杠杆倍数
            val depositRate = PriceRatioFormatter.format(item.depositRate)
            // An empty formatted deposit rate hides the leverage label, so a rate the formatter
            // rejects shows nothing.
            if (TextUtils.isEmpty(depositRate)) {
                helper.setGone(R.id.tv_lever_multiple, false)
            } else {
                helper.setText(
                    R.id.tv_lever_multiple,
                    mContext.getString(R.string.lever_multiple).format(depositRate)
                )
                helper.setGone(R.id.tv_lever_multiple, true)
            }
        } else {
            helper.setGone(R.id.tv_free_handling_charge, false)
            helper.setGone(R.id.tv_lever_multiple, false)
        }

        // 设置申购旗子状态
        val ivAppliedFlag = helper.getView<ImageView>(R.id.iv_state_flag)
        // ipoStatus "01", "03" and "04" show the applied flag and "02" shows the lucky flag. Any
        // other value hides the flag, unless the two entrust fields make this a pending-order row.
        when (item.ipoStatus) {
            "01", "03", "04" -> {
                ivAppliedFlag.imageResource = R.drawable.ic_applied_flag
                ivAppliedFlag.visibility = View.VISIBLE
            }
            "02" -> {
                ivAppliedFlag.imageResource = R.drawable.ic_lucky_flag
                ivAppliedFlag.visibility = View.VISIBLE
            }
            else -> {
                ivAppliedFlag.visibility = View.GONE
                if (item.entrustTradeStatus == "0" && item.entrustStockStatus == "1") {
                    // 设置挂单图标
                    if (LocaleUtils.isEnglish()) {
                        ivAppliedFlag.imageResource = R.drawable.to_entrust_en
                    } else if (LocaleUtils.isChineseTraditional()) {
                        ivAppliedFlag.imageResource = R.drawable.to_entrust_hk
                    } else {
                        ivAppliedFlag.imageResource = R.drawable.to_entrust
                    }
                    ivAppliedFlag.visibility = View.VISIBLE
                }
            }
        }

        val tvLeftTime = helper.getView<TextView>(R.id.tv_left_time)
        //截至申购显示剩余天数
        if (TextUtils.equals(
                item.subStockStatus,
                "020"
            )
        ) {
            // Days are counted from now to cutofftime, parsed as a plain date.
            tvLeftTime.visibility = View.VISIBLE
            val daysBetween = DateUtils.daysBetween(
                Date(),
                DateUtils.parseWithDefaultZone(item.cutofftime, "yyyy-MM-dd")
            )
            // A result of 0 shows the cut-off-today text. Any other value, for example 3, is
            // filled into the days-left template.
            if (daysBetween == 0) {
                tvLeftTime.text = mContext.getString(R.string.today_cut_off)
            } else {
                tvLeftTime.text = mContext.getString(R.string.ipo_left_time).format(daysBetween)
            }
        } else {
            // INVISIBLE keeps the view's space, so the row layout stays the same across statuses.
            tvLeftTime.visibility = View.INVISIBLE
        }

    }

    /**
     * Pairs a status-specific label with one date field through a two-argument template. For
     * "020", the cutoff's time of day is dropped before display. "040" and "050" both show the
     * listed label with tradingDate.
     */
    private fun formatStatusTime(bean: IpoInfoBean): String {
        when (bean.subStockStatus) {
            "010" -> return mContext.getString(R.string.ipo_time_two_params)
                .format(mContext.getString(R.string.ipo_apply_time), bean.applicationBegins)
            "020" ->
                return mContext.getString(R.string.ipo_time_two_params)
                    .format(
                        mContext.getString(R.string.ipo_apply_deadline),
                        DateUtils.reformatDate(
                            bean.cutofftime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd"
                        )
                    )
            "030" -> return mContext.getString(R.string.ipo_time_two_params)
                .format(mContext.getString(R.string.ipo_publish_time), bean.depositDate)
            "040" -> return mContext.getString(R.string.ipo_time_two_params)
                .format(mContext.getString(R.string.ipo_listed_time), bean.tradingDate)
            "050" -> return mContext.getString(R.string.ipo_time_two_params)
                .format(mContext.getString(R.string.ipo_listed_time), bean.tradingDate)
        }
        // Unknown or null statuses give an empty date line.
        return ""
    }

}
