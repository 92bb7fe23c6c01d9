/*
 * Factory function that builds a new FinancialReportTypeAdapter each time it is called.
 */
package com.solvotia.wt.quotation.view.fragment

import com.solvotia.wt.quotation.view.adapter.FinancialReportTypeAdapter

internal object ReportTypeAdapterFactory : () -> FinancialReportTypeAdapter {
    override fun invoke() = FinancialReportTypeAdapter()

}
