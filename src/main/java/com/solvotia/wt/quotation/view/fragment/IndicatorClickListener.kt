/*
 * Binds one FinancialIndicator to a view so that clicking it makes StockFinanceFragment apply that
 * indicator.
 */
package com.solvotia.wt.quotation.view.fragment

import android.view.View

internal class IndicatorClickListener(
    private val indicator: StockFinanceFragment.FinancialIndicator,
    private val fragment: StockFinanceFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.applyIndicator(indicator)
    }

}
