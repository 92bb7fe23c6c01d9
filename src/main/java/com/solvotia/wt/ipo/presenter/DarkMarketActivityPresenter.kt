/*
 * Loads two lists from a DarkRepository and hands them to a DarkView on the Android main thread.
 * Each load subscribes a TradeRequest callback. A successful response with a non-empty or missing
 * result list goes to the view's list method, and an empty list goes to its empty method. A
 * handled error also shows the empty state. Both loads share one repository, which is created
 * lazily on first use.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import android.util.Log
import com.solvotia.wt.ipo.repo.DarkRepository
import com.solvotia.wt.ipo.view.DarkView
import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.solvotia.wt.trade.net.TradeRequest
import com.garrevio.common.baseclass.BasePresenter

class DarkMarketActivityPresenter : BasePresenter<DarkView>() {
    private val modelLazy = lazy { DarkRepository() }

    /**
     * Every access reads the same lazy instance, so the repository is built once, on the first
     * load.
     */
    private val model get() = modelLazy.value

    fun loadDarkCalendar(context: Context) {
        model.fetchDarkCalendarList().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : TradeRequest<DarkCalendarListBean?>(context) {
                override fun onErrorHandled(e: Throwable?) {
                    view?.onDarkCalendarEmpty()
                }

                override fun onSuccess(bean: DarkCalendarListBean?) {
                    // A missing result list still counts as data; only an empty list is "empty"
                    if (bean != null) {
                        // Example: result = null gives null != true, so the view gets the bean;
                        // result = [] gives true, so the bean is skipped here.
                        if (bean.result?.isEmpty() != true) {
                            view?.onDarkCalendarList(bean)
                        }
                    }

                    // The empty callback fires only for a non-null bean whose result is non-null
                    // and empty; a null bean reaches neither view method.
                    bean?.result?.let { if (it.isEmpty()) view?.onDarkCalendarEmpty() }
                }

                override fun onError(e: Throwable?) {
                    // This override only logs the message and makes no view call.
                    Log.d("DarkMarket", e?.message.toString())
                }
            })
    }

    /**
     * page and size pass to the repository unchanged; the result branching matches
     * loadDarkCalendar.
     */
    fun loadDarkQuotes(context: Context, page: Int, size: Int) {
        model.fetchDarkQuoteList(page, size).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : TradeRequest<DarkQuoteListBean?>(context) {
                override fun onErrorHandled(e: Throwable?) {
                    view?.onDarkQuoteEmpty()
                }

                override fun onSuccess(bean: DarkQuoteListBean?) {
                    // A missing result list still counts as data; only an empty list is "empty"
                    if (bean != null) {
                        if (bean.result?.isEmpty() != true) {
                            view?.onDarkQuoteList(bean)
                        }
                    }

                    bean?.result?.let { if (it.isEmpty()) view?.onDarkQuoteEmpty() }
                }

                override fun onError(e: Throwable?) {
                    Log.d("DarkMarket", e?.message.toString())
                }
            })
    }

}
