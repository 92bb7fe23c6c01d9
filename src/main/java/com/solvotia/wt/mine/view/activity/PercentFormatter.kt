/*
 * Formats chart axis values as percentages with two decimals and grouping separators.
 */
package com.solvotia.wt.mine.view.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.DecimalFormat

internal class PercentFormatter : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase): String {
        // The value is scaled by 100 first, so 0.1234 becomes "12.34 %".
        return DecimalFormat("###,###,##0.00").format((value * 100).toDouble()) + " %"
    }

   companion object {
       val instance = PercentFormatter()
   }

}
