package com.solvotia.wt.ipo.repository

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean

class IpoHistoryRepository {

    /**
     * Reads the ipoHistoryProducts property of the shared SecurityApiClient instance on each call.
     */
    fun fetchHistoryProductInfo(): rx.Observable<IpoHistoryProductInfoBean> =
            SecurityApiClient.getInstance().ipoHistoryProducts
}
