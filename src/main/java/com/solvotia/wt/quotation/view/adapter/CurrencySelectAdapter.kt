/*
 * Binds one currency choice per row: its name, a check icon driven by the item's flags, a marker
 * shown only on the row at adapter position 0, and a flag image that StockFormatUtils picks from
 * the currency code.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrencySelectAdapter : BaseQuickAdapter<CurrencyBean.ToCurrenciesBean,BaseViewHolder>(R.layout.itme_currency_select) {

    override fun convert(holder: BaseViewHolder?, item: CurrencyBean.ToCurrenciesBean?) {
        // The first-row marker follows the holder's adapter position at bind time, not any field
        // of the item.
        if(null!=holder && null!=item){
            holder.setText(R.id.tv_name,item.name)

            //选中图标
            holder.setVisible(R.id.iv_icon_select_true,item.isSelect)
            // 第一个点位
            holder.setVisible(R.id.tv_name_reic, holder.getAdapterPosition() == 0)
            // 国旗
            holder.setImageResource(
                R.id.iv_currency_icon,
                StockFormatUtils.getCurrencyIconRes(item.code, holder.itemView.context))

            //选中状态
            //选择币种
            holder.setVisible(R.id.iv_icon_select_true, item.isCK)
        }

    }
}
