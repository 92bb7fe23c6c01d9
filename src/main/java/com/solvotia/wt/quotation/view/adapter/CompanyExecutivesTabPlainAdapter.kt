/*
 * Writes each string unchanged into the tvTitle cell of the tab-right row layout, with no
 * placeholder for empty values.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CompanyExecutivesTabPlainAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_company_executives_tab_right) {

    override fun convert(holder: BaseViewHolder?, item: String) {
        holder?.setText(R.id.tvTitle, item)
    }
}
