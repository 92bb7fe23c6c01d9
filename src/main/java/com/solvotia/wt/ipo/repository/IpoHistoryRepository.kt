package com.solvotia.wt.ipo.repository

import com.solvotia.wt.network.api.SecurityRetrofit
import com.solvotia.wt.trade.model.bean.IpoHistoryProductInfoBean

class IpoHistoryRepository {

    /**
     * Reads the historyProductInfo property of the shared SecurityRetrofit instance on each call.
     */
    fun fetchHistoryProductInfo(): rx.c<IpoHistoryProductInfoBean> =
            SecurityRetrofit.getInstance().historyProductInfo
}
