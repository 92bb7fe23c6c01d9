/*
 * Callback contract through which IPO history product info reaches its screen, as one success,
 * empty or error outcome.
 */
package com.solvotia.wt.ipo.contract

import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean
import com.garrevio.common.baseclass.WaitingView

interface IpoHistoryView : WaitingView {
    fun onHistoryStrategySuccess(productInfo : IpoHistoryProductInfoBean?)
    fun onHistoryStrategyEmpty()
    fun onHistoryStrategyError()
}
