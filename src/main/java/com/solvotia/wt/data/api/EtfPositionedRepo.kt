/*
 * Defines two paged ETF lookups, for stocks and for industries, which take the same arguments and
 * return the same EtfPositionedListBean type.
 */
package com.solvotia.wt.data.api

import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean

interface EtfPositionedRepo {
    fun getPositionedStocks(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean>
    fun getPositionedIndustries(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean>
}
