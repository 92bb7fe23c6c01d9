package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.quotation.repo.bean.FinancialReportTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FinancialReportTypeAdapter :
    BaseQuickAdapter<FinancialReportTypeBean, BaseViewHolder>(R.layout.itme_report_type) {

    override fun convert(helper: BaseViewHolder?, item: FinancialReportTypeBean?) {
        if (helper != null && item != null) {
            // This shares the itme_report_type layout with CurrencyReportTypeAdapter, and only
            // tvTextValue is bound.
            helper.setText(R.id.tvTextValue, item.label)
        }
    }
}
