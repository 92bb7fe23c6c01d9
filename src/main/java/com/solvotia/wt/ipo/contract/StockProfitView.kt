/*
 * Callback contract for per-stock profit results: the list bean, a separate total figure, and
 * empty or error outcomes.
 */
package com.solvotia.wt.ipo.contract

import com.solvotia.wt.trade.model.bean.StockProfitListBean
import com.garrevio.common.baseclass.WaitingView

interface StockProfitView : WaitingView {
    fun onStockProfitSuccess(bean: StockProfitListBean?)
    fun onTotalProfitLoaded(total: Double)
    fun onStockProfitEmpty()
    fun onStockProfitError()
}
