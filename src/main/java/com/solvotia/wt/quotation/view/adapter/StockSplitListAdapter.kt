/*
 * Lists stock splits as report date, split type and split ratio, showing "- -" for any null field.
 * Unlike CompanyStockSplitAdapter, the report date is shown as it is, without reformatDate.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StockSplitListAdapter : BaseQuickAdapter<CorporateActionsStockSplitsBean, BaseViewHolder>(R.layout.itme_stock_split_list) {
    override fun convert(holder: BaseViewHolder?, item: CorporateActionsStockSplitsBean?) {
        if (null!=holder && null!=item){
            holder.setText(R.id.tv_time,item?.reportDate ?: "- -")
            holder.setText(R.id.tv_way,item?.splitType ?: "- -")
            holder.setText(R.id.tv_ratio,item?.splitRatio ?: "- -")
        }
    }
}
