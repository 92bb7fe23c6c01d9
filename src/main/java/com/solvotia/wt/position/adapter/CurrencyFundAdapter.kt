/*
 * Labels each currency fund entry with a market name in the shared asset_type_name row layout.
 */
package com.solvotia.wt.position.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.solvotia.wt.trade.model.bean.AssetBean
import com.chad.library.adapter.base.BaseViewHolder

class CurrencyFundAdapter :
    CommonQuickAdapter<AssetBean.CurrencyFundInfosBean>(R.layout.asset_type_name, ArrayList(), true) {

    override fun convert(helper: BaseViewHolder?, item: AssetBean.CurrencyFundInfosBean) {
        // moneyType 0, 1 and 2 map to the a_stock, follow_group_us and follow_group_hk labels;
        // other codes show an empty name.
        val tabName= when(item.moneyType){
            "0"-> mContext.getString(R.string.a_stock)
            "1"-> mContext.getString(R.string.follow_group_us)
            "2"-> mContext.getString(R.string.follow_group_hk)
            else -> ""
        }
        helper?.setText(R.id.name, tabName)
    }


}
