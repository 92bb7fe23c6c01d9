package com.solvotia.wt.ipo.repo

import com.solvotia.wt.api.retrofit.SecurityRetrofit
import com.solvotia.wt.main.bean.DarkCalendarListBean
import com.solvotia.wt.main.bean.DarkQuoteListBean
import com.solvotia.wt.trade.net.TradeDarkRetrofit
import rx.Observable

class DarkRepository {

    /**
     * Emits the dark calendar list straight from the network call, without transforming it.
     */
    fun fetchDarkCalendarList(): Observable<DarkCalendarListBean> {
        return SecurityRetrofit.getInstance().darkCalendarList
    }

    /**
     * The call made here does not take pageNo or pageSize.
     */
    fun fetchDarkQuoteList(pageNo: Int, pageSize: Int): Observable<DarkQuoteListBean> {
        return TradeDarkRetrofit.getInstance().darkQuoteList
    }
}
