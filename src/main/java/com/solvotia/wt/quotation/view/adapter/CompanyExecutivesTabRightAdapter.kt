/*
 * Writes each string into one tvTitle cell. Null or empty strings show "- -" so a blank field
 * still fills its column.
 */
package com.solvotia.wt.quotation.view.adapter

import android.text.TextUtils
import com.solvotia.wt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CompanyExecutivesTabRightAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_company_executives_tab_right) {

    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.tvTitle, if (TextUtils.isEmpty(item)) "- -" else item)
    }
}
