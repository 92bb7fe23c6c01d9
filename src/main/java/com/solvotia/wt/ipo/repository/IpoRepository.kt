package com.solvotia.wt.ipo.repository

import com.solvotia.wt.network.api.SecurityRetrofit
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean
import com.solvotia.wt.trade.model.bean.IpoStkListBean

class IpoRepository {

    /**
     * Each call reaches the shared SecurityRetrofit instance; nothing is cached here.
     */
    fun cancelEntrust(productId : String) : rx.c<String> =
            SecurityRetrofit.getInstance().requestEntrustCancel(productId)

    fun fetchIpoQtyInfo(productId: String) : rx.c<IpoQtyInfoBean> =
            SecurityRetrofit.getInstance().getUserIpoQtyInfo(productId)

    /**
     * Paging is passed through unchanged; pageNo and pageSize are not checked.
     */
    fun fetchIpoStkList(productId: String, pageNo: Int, pageSize: Int) : rx.c<IpoStkListBean> =
            SecurityRetrofit.getInstance().getIpoStockList(productId, pageNo, pageSize)
}
