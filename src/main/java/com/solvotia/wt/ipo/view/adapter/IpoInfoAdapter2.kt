/*
 * Binds each Hong Kong IPO subscription item in a list to its row layout, filling name, entry fee,
 * key date, status label, leverage, deposit need, capital or company card, applied/lucky badge and
 * days left. Everything happens in convert, which reads two status codes from the bean:
 * subStockStatus drives the date text, status label styling, fee/leverage tags and countdown,
 * while ipoStatus picks capital versus description card and the badge. Rows are recycled, so each
 * section sets both the shown and hidden state of its views on every bind. The small private
 * helpers are only called from convert.
 */
package com.solvotia.wt.ipo.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.util.PriceRatioFormatter
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.DensityUtils
import java.util.ArrayList
import java.util.Date
import org.jetbrains.anko.imageResource

/**
 * Adapter starts with an empty ArrayList; rows appear once data is set through the base adapter.
 */
class IpoInfoAdapter2 : CommonQuickAdapter<IpoInfoBean>(R.layout.item_ipo_info, ArrayList()) {

    /** 获取港币货币符号 */
    private fun getHkMoneyLabel(): String {
        // Currency label text for HKD amounts, inserted into the admission fee string.
        return mContext.getString(R.string.money_hk)
    }

    /**
     * 根据subStockStatus返回对应的时间文案
     * "010"=申购时间、"020"=申购截止时间、"030"=公布时间、"040"/"050"=上市时间
     *
     * @param bean IPO打新信息实体
     * @return 时间描述，其他状态返回空串
     */
    private fun getSubStatusTimeText(bean: IpoInfoBean): String {
        // Each status fills the same two-placeholder template with a label and a different bean
        // date. For example, "030" gives the publish-time label with depositDate. Any other code,
        // including "041" and "042", yields an empty string, so tv_apply_deadline shows blank.
        return when (bean.subStockStatus) {
            "010" ->
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_apply_time), bean.applicationBegins)
            "020" ->
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_apply_deadline), bean.cutofftime)
            "030" ->
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_publish_time), bean.depositDate)
            "040", "050" ->
                String.format(mContext.getString(R.string.ipo_time_two_params), mContext.getString(R.string.ipo_listed_time), bean.tradingDate)
            else -> ""
        }
    }

    /**
     * ipoStatus 不是 00/03/04 时返回 true（显示资金信息）
     */
    private fun isIpoActive(bean: IpoInfoBean): Boolean {
        // A null or unlisted ipoStatus is not equal to any of the three codes, so it counts as
        // active and the capital card is shown.
        return !(bean.ipoStatus == "00" || bean.ipoStatus == "03" || bean.ipoStatus == "04")
    }

    /** 中签时隐藏缴纳资金标签，显示并监听分享入口 */
    private fun showLuckyShare(helper: BaseViewHolder) {
        // Called only for ipoStatus "02", after the deposit tag was set, so this hiding wins over
        // a true needDeposit.
        helper.setGone(R.id.tv_need_deposite, false)
        helper.setVisible(R.id.luckyIpoShareLl, true)
        // Registers the share row for the adapter's child click callback, so the host handles the
        // tap rather than this class.
        helper.addOnClickListener(R.id.luckyIpoShareLl)
    }

    override fun convert(helper: BaseViewHolder?, bean: IpoInfoBean?) {
        if (helper == null || bean == null) return
        // Only the first row shows the top divider; the else branch is needed because a recycled
        // first-row holder may land at another position.
        if (helper.layoutPosition == 0) {
            helper.setVisible(R.id.top_divider, true)
        } else {
            helper.setGone(R.id.top_divider, false)
        }
        // =========================
        // 基本信息
        // =========================
        helper.setText(R.id.tv_stock_name, NumberFormatter.stripMarketSuffix(TradeFormatter.toMarketCode(MarketType.HK, bean.stockCode)) + "  " + bean.stockName)

        // 申购参与门槛
        val admissionText = String.format(
            mContext.getString(R.string.ipo_admission_fee),
            NumberFormatter.formatAmountText(helper.itemView.context, bean.minFee),
            getHkMoneyLabel(),
            bean.muliplesof
        )
        // Template receives minimum fee, currency label and the lot multiple, in that order.
        helper.setText(R.id.tv_admission_fee, admissionText)

        // 申购相关时间
        helper.setText(R.id.tv_apply_deadline, getSubStatusTimeText(bean))
        // =========================
        // 状态文案
        // =========================
        val tvApplyStatus = helper.getView<TextView>(R.id.tv_apply_status)
        val tvApplyStatus02 = helper.getView<TextView>(R.id.tv_apply_status02)
        // Both status views get the same text, so the label reads the same whichever of the two
        // the next block makes visible.
        when (bean.subStockStatus) {
            "010" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_begin)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_begin)
            }
            "020" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_apply_enable)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_apply_enable)
            }
            "030" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_publish)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_to_publish)
            }
            "040" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_list)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_to_list)
            }
            "042" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_to_list)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_to_list)
            }
            "041" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_dark)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_dark)
            }
            "050" -> {
                tvApplyStatus.text = mContext.getString(R.string.ipo_status_listed)
                tvApplyStatus02.text = mContext.getString(R.string.ipo_status_listed)
            }
        }
        // =========================
        // 申购中（020）与其他状态 UI 切换
        // =========================
        if (bean.subStockStatus == "020") {
            // Status "020" uses the first view with regular weight, 14sp and dp-based padding, and
            // hides the second; every other status shows the second view instead.
            tvApplyStatus.apply {
                paint.isFakeBoldText = false
                textSize = 14f
                setPadding(
                    DensityUtils.dpToPx(mContext, 14f),
                    DensityUtils.dpToPx(mContext, 5f),
                    DensityUtils.dpToPx(mContext, 14f),
                    DensityUtils.dpToPx(mContext, 5f)
                )
                visibility = View.VISIBLE
            }

            tvApplyStatus02.visibility = View.GONE
        } else {
            // 其他状态改为显示 tvApplyStatus02
            tvApplyStatus02.apply {
                setTextColor(StockColors.resolveColor(R.color.ui_text_3))
                // This line reaches the first view from inside the second view's apply block; the
                // first view is hidden a few lines later.
                tvApplyStatus.paint.isFakeBoldText = true
                textSize = 15f
                // Resource id 0 clears any background, leaving the second status view as plain
                // text with no padding.
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
            }
            tvApplyStatus.visibility = View.GONE
            tvApplyStatus02.visibility = View.VISIBLE
        }
        // =========================
        // 免手续费 & 杠杆倍数显示逻辑
        // =========================
        if (bean.subStockStatus == "050") {
            //已上市时不展示免手续费和杠杆信息
            helper.setGone(R.id.tv_free_handling_charge, false)
            // Listed stocks ("050") hide both the free-fee and leverage tags regardless of bean
            // flags.
            helper.setGone(R.id.tv_lever_multiple, false)
        } else {
            //免费打新标签控制
            helper.setGone(R.id.tv_free_handling_charge, bean.freeHandlingChargeShow)

            //杠杆倍数
            val depositRateText = PriceRatioFormatter.format(bean.depositRate)
            // An empty formatted depositRate hides the leverage tag, so no "x" text is shown with
            // a blank value.
            if (TextUtils.isEmpty(depositRateText)) {
                helper.setGone(R.id.tv_lever_multiple, false)
            } else {
                val leverMultipleText = String.format(
                    mContext.getString(R.string.lever_multiple),
                    depositRateText
                )
                helper.setText(R.id.tv_lever_multiple, leverMultipleText)
                // Must be made visible here because a recycled row may have hidden it for a listed
                // or empty-rate item.
                helper.setGone(R.id.tv_lever_multiple, true)
            }
        }
        // =========================
        // “是否需要缴纳打新资金”
        // =========================
        when (bean.needDeposit) {
            // needDeposit is nullable; null and false both hide the tag, only true shows it.
            true -> helper.setVisible(R.id.tv_need_deposite, true)
            false -> helper.setGone(R.id.tv_need_deposite, false)
            else -> helper.setGone(R.id.tv_need_deposite, false)
        }
        // =========================
        // 资金信息 / 公司简介 切换
        // =========================
        val tvDescription = helper.getView<TextView>(R.id.tv_description)
        // Active rows show financing, deposit and an apply or lucky amount; inactive rows ("00",
        // "03", "04") show the company description card instead.
        if (isIpoActive(bean)) {
            // 显示资金信息卡片
            helper.setVisible(R.id.cl_capital_des, true)
            helper.setGone(R.id.cl_company_des, false)
            // 显示融资金额和保证金
            helper.setText(R.id.tv_financing_balance, NumberFormatter.formatAmountText(helper.itemView.context, bean.financingBalance))
            helper.setText(R.id.tv_cash_balance, NumberFormatter.formatAmountText(helper.itemView.context, bean.depositBalance))
            // ===== 中签金额显示逻辑 =====
            // 02：使用最终成交金额
            // 其他：使用用户申请金额
            if ("02".equals(bean.ipoStatus)) {
                helper.setText(
                    R.id.tv_lucky_money_label,
                    mContext.getString(R.string.my_ipo_apply_lucky_money_label)
                )
                helper.setText(
                    R.id.tv_lucky_money_value,
                    NumberFormatter.formatAmountText(helper.itemView.context, bean.finalBalance)
                )
            } else {
                helper.setText(
                    R.id.tv_lucky_money_label,
                    mContext.getString(R.string.my_ipo_apply_money_label)
                )
                helper.setText(
                    R.id.tv_lucky_money_value,
                    NumberFormatter.formatAmountText(helper.itemView.context, bean.applyBalance)
                )
            }
        } else {
            // 其他情况：显示公司简介（打新状态为00、03或04时）
            helper.setGone(R.id.cl_capital_des, false)
            helper.setVisible(R.id.cl_company_des, true)
            // An empty or null description hides only the text view, while its card stays visible.
            if (TextUtils.isEmpty(bean.companyDesc)) {
                tvDescription.visibility = View.GONE
            } else {
                tvDescription.visibility = View.VISIBLE
                tvDescription.text = bean.companyDesc
            }
        }
        // =========================
        // 已申购 / 中签角标显示逻辑
        // =========================
        val imageView = helper.getView<ImageView>(R.id.ivAppliedFlag)
        // Badge image depends on both ipoStatus and locale: English, Traditional Chinese, or the
        // default image for all others.
        when (bean.ipoStatus) {
            "02" -> {
                when {
                    LocaleUtils.isEnglish() -> {
                        // 英文
                        imageView.imageResource = R.drawable.ic_lucky_flag_en
                    }
                    LocaleUtils.isChineseTraditional() -> {
                        // 繁体中文(香港)
                        imageView.imageResource = R.drawable.ic_lucky_flag_hk
                    }
                    else -> {
                        // 简体中文及其他语言（默认）
                        imageView.imageResource = R.drawable.ic_lucky_flag
                    }
                }
                // Lucky rows also reveal the share entry through showLuckyShare.
                imageView.visibility = View.VISIBLE
                showLuckyShare(helper)
            }
            "01", "03", "04" -> {
                when {
                    LocaleUtils.isEnglish() -> {
                        // 英文
                        imageView.imageResource = R.drawable.ic_applied_flag_en
                    }
                    LocaleUtils.isChineseTraditional() -> {
                        // 繁体中文(香港)
                        imageView.imageResource = R.drawable.ic_applied_flag_hk
                    }
                    else -> {
                        // 简体中文及其他语言（默认）
                        imageView.imageResource = R.drawable.ic_applied_flag
                    }
                }
                imageView.visibility = View.VISIBLE
                // Applied but not lucky rows hide the share entry, which a recycled lucky row may
                // have left shown.
                helper.setVisible(R.id.luckyIpoShareLl, false)
            }
            else -> {
                // Statuses without a badge, including null, hide both badge and share entry.
                imageView.visibility = View.GONE
                helper.setVisible(R.id.luckyIpoShareLl, false)
            }
        }
        // =========================
        // 剩余申购天数（仅申购中显示）
        // =========================
        val tvLeftTime = helper.getView<TextView>(R.id.tvLeftTime)
        // The countdown applies only while subscription is open ("020"); cutofftime is parsed as a
        // yyyy-MM-dd date in the default zone.
        if (TextUtils.equals(bean.subStockStatus, "020")) {
            tvLeftTime.visibility = View.VISIBLE
            // 当前时间
            val now = Date()
            // 解析截止日期
            val cutoffTime = DateUtils.parseWithDefaultZone(bean.cutofftime, "yyyy-MM-dd")
            // 计算剩余天数
            val leftDays = DateUtils.daysBetween(now, cutoffTime)
            // A zero day difference shows the "closes today" text; any other count returned by
            // daysBetween is formatted into ipo_left_time, e.g. 3 gives the three-days-left
            // message.
            if (leftDays == 0) {
                tvLeftTime.text = mContext.getString(R.string.today_cut_off)
            } else {
                tvLeftTime.text = String.format(
                    mContext.getString(R.string.ipo_left_time),
                    leftDays
                )
            }
        } else {
            // INVISIBLE rather than GONE keeps the countdown's space in the layout for rows in
            // other statuses.
            tvLeftTime.visibility = View.INVISIBLE
        }
    }
}
