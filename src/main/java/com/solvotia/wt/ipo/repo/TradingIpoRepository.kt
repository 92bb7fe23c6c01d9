/*
 * Fetches the IPOs currently being issued for the user's stock account.
 */
package com.solvotia.wt.ipo.repo

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.ipo.model.bean.TradingIpoBean
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.RxUtil
import rx.Observable

/**
 *   正在发行的新股
 */

class TradingIpoRepository {

    /**
     * The stock account is read from AccountHelper on every call, and the response goes through
     * RxUtil's API transformer before reaching subscribers.
     */
    fun fetchTradingIpoList(): Observable<TradingIpoBean> {
        return SecurityApiClient.getInstance()
                .service
                .getTradingIpoList(AccountHelper.getStockAccount())
                .compose(RxUtil.applyApiTransformer())
    }
}
