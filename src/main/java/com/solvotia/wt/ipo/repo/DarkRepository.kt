/*
 * Exposes two observables: the dark calendar from SecurityApiClient and dark quotes from
 * DarkTradeApi, each returned straight from its client's singleton without further composition.
 */
package com.solvotia.wt.ipo.repo

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.solvotia.wt.trade.net.DarkTradeApi
import rx.Observable

class DarkRepository {

    fun fetchDarkCalendarList(): Observable<DarkCalendarListBean> {
        return SecurityApiClient.getInstance().darkCalendar
    }

    fun fetchDarkQuoteList(pageNo: Int, pageSize: Int): Observable<DarkQuoteListBean> {
        return DarkTradeApi.getInstance().darkQuotes
    }
}
