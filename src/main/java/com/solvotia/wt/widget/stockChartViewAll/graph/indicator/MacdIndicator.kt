/*
 * Computes DIF, DEA and the MACD bar for every close in one pass, carrying both EMAs and DEA
 * forward from the previous valid close. The work is done in Double and each output is converted
 * to Float. The outputs start as NaN, so any skipped close keeps NaN.
 */
package com.solvotia.wt.widget.stockChartViewAll.graph.indicator

/**
 * MACD of closing prices with the usual cycles (12, 26, 9): EMA(n) starts at the first close and
 * follows EMA = (2 * close + (n - 1) * previous EMA) / (n + 1); DIF = EMA(short) - EMA(long);
 * DEA = the same smoothing of DIF over the signal cycle; MACD bar = 2 * (DIF - DEA). A missing
 * (NaN) close has no values and leaves the averages as they were.
 */
class MacdIndicator @JvmOverloads constructor(
    val shortCycle: Int = 12,
    val longCycle: Int = 26,
    val signalCycle: Int = 9
) {

    /**
     * Three arrays of the input's length, all prefilled with NaN.
     */
    class Result(size: Int) {
        val dif = FloatArray(size) { Float.NaN }
        val dea = FloatArray(size) { Float.NaN }
        val macd = FloatArray(size) { Float.NaN }
    }

    fun compute(closes: List<Float>): Result {
        val result = Result(closes.size)
        var emaShort = 0.0
        var emaLong = 0.0
        var dea = 0.0
        // An all-NaN list gives -1 here, so no close ever seeds the averages and every output
        // stays NaN.
        val first = closes.indexOfFirst { !it.isNaN() }
        for (i in closes.indices) {
            val close = closes[i].toDouble()
            if (close.isNaN()) continue
            if (i == first) {
                emaShort = close
                emaLong = close
                dea = 0.0
            } else {
                // Example with cycles 12, 26 and 9: closes 10 and 12 give DIF, DEA and MACD of 0
                // at the first close. At the second close the EMAs become 10.3077 and 10.1481, DIF
                // is 0.1595, DEA is 0.0319 and MACD is 0.2553.
                emaShort = (2 * close + (shortCycle - 1) * emaShort) / (shortCycle + 1)
                emaLong = (2 * close + (longCycle - 1) * emaLong) / (longCycle + 1)
            }
            val dif = emaShort - emaLong
            dea = if (i == first) dif else (2 * dif + (signalCycle - 1) * dea) / (signalCycle + 1)
            result.dif[i] = dif.toFloat()
            result.dea[i] = dea.toFloat()
            result.macd[i] = (2 * (dif - dea)).toFloat()
        }
        return result
    }
}
