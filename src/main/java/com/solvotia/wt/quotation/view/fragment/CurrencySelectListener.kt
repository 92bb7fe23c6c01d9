/*
 * Relays a picked currency from a ResultCallback to StockFinanceFragment's currency label.
 */
package com.solvotia.wt.quotation.view.fragment

import android.content.Context
import com.solvotia.wt.callback.ResultCallback
import com.solvotia.wt.quotation.repo.bean.CurrencyBean

internal class CurrencySelectListener(
    context: Context,
    private val fragment: StockFinanceFragment
) : ResultCallback {
    override fun onResult(type: Int, o: Any?) {
        // The type argument is ignored; a null or non-ToCurrenciesBean value throws
        // ClassCastException.
        fragment.updateCurrencyTextOf(o as CurrencyBean.ToCurrenciesBean)
    }

}
