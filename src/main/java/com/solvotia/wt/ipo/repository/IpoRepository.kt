/*
 * Thin wrappers that pass IPO quantity, paged stock-list and cancel requests straight to the
 * shared SecurityApiClient, each returning an RxJava 1 Observable.
 */
package com.solvotia.wt.ipo.repository

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.trade.model.bean.IpoQtyInfoBean
import com.solvotia.wt.trade.model.bean.IpoStkListBean

class IpoRepository {

    /**
     * Each call reaches the shared SecurityApiClient instance; nothing is cached here.
     */
    fun cancelEntrust(productId : String) : rx.Observable<String> =
            SecurityApiClient.getInstance().getIpoProductStatus(productId)

    fun fetchIpoQtyInfo(productId: String) : rx.Observable<IpoQtyInfoBean> =
            SecurityApiClient.getInstance().getIpoQtyInfo(productId)

    /**
     * pageNo and pageSize are forwarded unchanged, so paging arithmetic and bounds are left to the
     * client.
     */
    fun fetchIpoStkList(productId: String, pageNo: Int, pageSize: Int) : rx.Observable<IpoStkListBean> =
            SecurityApiClient.getInstance().getIpoStockList(productId, pageNo, pageSize)
}
