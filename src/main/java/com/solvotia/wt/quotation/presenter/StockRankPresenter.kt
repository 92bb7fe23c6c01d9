/*
 * Loads a page of ranked stocks for a market from QuotationClient and tells a StockListView2 how
 * to show it. Page 0 counts as a first load and later pages as loading more, so each callback
 * branches on page to pick the first-load or load-more view method. Results are delivered on the
 * main thread and the subscription is registered with addSubscription.
 */
package com.solvotia.wt.quotation.presenter

import com.solvotia.wt.home.view.StockListView2
import com.solvotia.wt.main.bean.StockBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.net.QuotationClient
import com.solvotia.wt.quotation.net.QuotationRequest
import com.garrevio.common.baseclass.BasePresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class StockRankPresenter : BasePresenter<StockListView2>() {

    fun loadStockRank(type: MarketType?, page: Int, sortDir: String, size: Int?) {
        // Without a page size no request is made, and the view is left untouched.
        if (size == null) return
        val subscription: Subscription = QuotationClient.getInstance().fetchStockList(type, page, sortDir, size)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QuotationRequest<List<StockBean>>(true) {
                override fun onFailure(e: Throwable?) {
                    // The base failure handling runs first, even when the view has already gone.
                    super.onFailure(e)
                    if (view == null) {
                        return
                    }

                    // Page 0 is the first load.
                    if (page == 0) {
                        view?.dismissWaiting()
                        view?.hideLoading()
                    } else {
                        view?.showMoreStocksEmpty()
                    }
                }

                override fun onSuccess(list: List<StockBean>?) {
                    if (view == null) {
                        return
                    }
                    // On page 0 a null or empty list shows the error state. On later pages it
                    // shows the empty state, and a non-empty list is passed to showMoreStocks.
                    if (page == 0) {
                        view?.dismissWaiting()
                        if (list == null || list.isEmpty()) {
                            view?.showStocksError()
                        } else {
                            view?.showStocks(list)
                        }
                    } else {
                        if (list == null || list.isEmpty()) {
                            view?.showStocksEmpty()
                        } else {
                            view?.showMoreStocks(list)
                        }
                    }
                }
            })
        addSubscription(subscription)
    }
}
