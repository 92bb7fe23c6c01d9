/*
 * Lists target currencies in the shared report-type row layout, one label per row.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrencyReportTypeAdapter :
    BaseQuickAdapter<CurrencyBean.ToCurrenciesBean, BaseViewHolder>(R.layout.itme_report_type) {

    override fun convert(helper: BaseViewHolder?, item: CurrencyBean.ToCurrenciesBean?) {
        if (helper != null && item != null) {
            // In an English locale the row shows the currency code. In any other locale it shows
            // the currency name.
            helper.setText(
                R.id.tvTextValue,
                if (LocaleUtils.isEnglish()) item.code else item.name
            )
        }
    }
}
