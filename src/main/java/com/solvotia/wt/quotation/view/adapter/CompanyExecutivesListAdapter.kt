/*
 * Fills each executive row with the executive's name and position. Rows with a null holder or bean
 * are skipped and keep whatever the view held before.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CompanyExecutivesListAdapter :
    BaseQuickAdapter<ExecutiveListBean.ListBean, BaseViewHolder>(R.layout.itme_company_executives_list) {

    override fun convert(helper: BaseViewHolder?, bean: ExecutiveListBean.ListBean?) {
        if (helper != null && bean != null) {
            helper.setText(R.id.tv_executive_name, bean.name)
            helper.setText(R.id.tv_position, bean.position)
        }
    }
}
