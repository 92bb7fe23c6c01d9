/*
 * Applies a chosen annual report stage to StockFinanceFragment: it stores the stage, derives the
 * report period from its type, reloads the main composition from its start date and shows its
 * label.
 */
package com.solvotia.wt.quotation.view.fragment

import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.callback.ResultCallback
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean

internal class FinancialStageSelectListener(

    list: MutableList<FinancialReportAnnualReportStageDataBean>,
    private val fragment: StockFinanceFragment
) : ResultCallback {


    override fun onResult(type: Int, value: Any?) {
        val selected = value as FinancialReportAnnualReportStageDataBean
        fragment.selectedReportStage = selected
        fragment.reportPeriod = fragment.selectedReportStage?.reportType.toString()
        // The reload is skipped when startDate is null, but the label still updates.
        fragment.selectedReportStage?.startDate?.apply { fragment.reloadMainComposition(this) }
        fragment.requireView().findViewById<TextView>(R.id.tv_n_financial_report_).text =
            fragment.selectedReportStage?.label
    }
}
