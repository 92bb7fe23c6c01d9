/*
 * Binds each asset-type key in the list to a localized fund tab label shown in the row's name
 * view.
 */
package com.solvotia.wt.position.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AssetTypeNameAdapter :
    CommonQuickAdapter<String>(R.layout.asset_type_name, ArrayList(), true) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Only publicFund, privateFund and cashFund map to labels; any other key, or a null item,
        // shows an empty name.
        val tabName = when (item) {
            "publicFund" -> mContext.getString(R.string.fund_tab_public)
            "privateFund" -> mContext.getString(R.string.fund_tab_private)
            "cashFund" -> mContext.getString(R.string.fund_tab_cash)
            else -> ""
        }
        helper?.setText(R.id.name, tabName)
    }

}
