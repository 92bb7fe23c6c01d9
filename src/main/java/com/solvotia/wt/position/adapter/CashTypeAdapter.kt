/*
 * Renders one cash row per currency: moneyType picks the label and flag icon, NumberFormatter
 * formats the withdrawable, frozen, debt and fineIntegral amounts, and the repay controls are
 * enabled only for a positive debt. The liabilities text and repay icon are registered as child
 * click targets, so their taps reach the hosting screen through the adapter's child-click
 * listener.
 */
package com.solvotia.wt.position.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.CashPageBean
import com.chad.library.adapter.base.BaseViewHolder

class CashTypeAdapter : CommonQuickAdapter<CashPageBean>(R.layout.activity_cash_type_item,ArrayList(),true) {

    override fun convert(helper: BaseViewHolder?, item: CashPageBean?) {
        // helper and item must be non-null; both are force-unwrapped.
        helper!!.addOnClickListener(R.id.tv_liabilities_)
        helper.addOnClickListener(R.id.iv_repay)
        val bean = item!!.currencyFundInfosBean
        // moneyType 0, 1 and 2 select the RMB, US and HK labels; any other code yields an empty
        // label.
        val tabName= when(bean.moneyType){
            "0"-> mContext.getString(R.string.money_rmb)
            "1"-> mContext.getString(R.string.money_us)
            "2"-> mContext.getString(R.string.money_hk)
            else -> ""
        }
        // The icon is chosen by comparing the label text against the same string resources, so an
        // empty label sets no icon.
        if (tabName==mContext.getString(R.string.money_hk)) helper.setImageResource(R.id.tv_cash_icon,R.drawable.hk_icon)
        if (tabName==mContext.getString(R.string.money_us)) helper.setImageResource(R.id.tv_cash_icon,R.drawable.us_icon)
        if (tabName==mContext.getString(R.string.money_rmb)) helper.setImageResource(R.id.tv_cash_icon,R.drawable.cny_icon)
        helper.setText(R.id.tv_cash_type, tabName)
        val availablenew = NumberFormatter.formatAmountText(helper.itemView.context, bean.fetchBalanceT)
        helper.setText(R.id.tv_can_out_, availablenew)
        val freezenew = NumberFormatter.formatAmountText(helper.itemView.context, bean.allFrozenBalance)
        helper.setText(R.id.tv_freeze_, freezenew)
        val llApplyMoney = helper.getView<LinearLayout>(R.id.ll_apply_money)
        val tvInterestMoney = helper.getView<TextView>(R.id.tv_liabilities_)//负债
        val ivRepay = helper.getView<ImageView>(R.id.iv_repay)
        val formatMoneyText = NumberFormatter.formatAmountText(helper.itemView.context, bean.debt)
        val string = mContext.getString(R.string.bracket_format, formatMoneyText)
        tvInterestMoney.text = string//负债
        try {
            // A debt that parses to zero or less, such as 0.00, disables both repay views; 12.5
            // enables them, and text that fails to parse, such as N/A, falls into the catch and
            // also enables them.
            if (bean.debt.toDouble()<=0){
                ivRepay.isEnabled=false
                tvInterestMoney.isEnabled=false
            }else{
                ivRepay.isEnabled=true
                tvInterestMoney.isEnabled=true
            }
        } catch (e: Exception) {
            ivRepay.isEnabled=true
            tvInterestMoney.isEnabled=true
        }
        helper.setText(
            R.id.tv_interest_money_, mContext.getString(
                R.string.bracket_format,
                NumberFormatter.formatAmountText(helper.itemView.context, bean.fineIntegral))
        )//应计息金额

    }
}
