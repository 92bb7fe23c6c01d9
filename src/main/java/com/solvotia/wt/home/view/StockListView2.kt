/*
 * Callbacks for a paged stock list: first page with empty and error calls, further pages with an
 * empty call, and hiding the loader.
 */
package com.solvotia.wt.home.view

import com.solvotia.wt.main.bean.StockBean
import com.garrevio.common.baseclass.WaitingView

interface StockListView2 : WaitingView {

    open fun showStocks(list: List<StockBean>)

    open fun showStocksEmpty()

    open fun showStocksError()

    open fun hideLoading()

    open fun showMoreStocks(list: List<StockBean>)

    open fun showMoreStocksEmpty()
}
