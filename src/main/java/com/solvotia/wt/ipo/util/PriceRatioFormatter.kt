package com.solvotia.wt.ipo.util

import android.text.TextUtils
import com.garrevio.common.utils.LogUtils
import java.math.BigDecimal

class PriceRatioFormatter {
    companion object {
        /**
         * Turns a pay ratio r into 1 / (1 - r) with one decimal place,
         * dropping a trailing ".0"; returns "" on empty or invalid input.
         */
        @JvmStatic
        fun format(payRatio: String?): String {
            if (TextUtils.isEmpty(payRatio)) return ""
            var newText = ""
            try {
                val one = BigDecimal(1)
                // Example: r = 0.7 gives 1 - 0.7 = 0.3, then 1 / 0.3 is cut to 3.3.
                val minusRes = one.subtract(BigDecimal(payRatio))
                // ROUND_DOWN truncates to one place. When r is 1, the divisor is zero and the
                // exception leaves "" as the result.
                val divRes = one.divide(minusRes, 1, BigDecimal.ROUND_DOWN)
                newText = divRes.toPlainString()
            } catch (e: Exception) {
                // Non-numeric input also ends here, so the method returns "".
                LogUtils.d(e.message)
            }
            try {
                // With scale 1, r = 0.5 gives "2.0", which becomes "2".
                if (newText.endsWith(".0"))
                    newText = newText.replace(".0", "")
            } catch (e: Exception) {
                LogUtils.d(e.message)
            }
            return newText
        }
    }
}
