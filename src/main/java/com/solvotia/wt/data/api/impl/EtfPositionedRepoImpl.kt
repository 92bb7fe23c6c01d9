package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.EtfPositionedRepo
import com.solvotia.wt.network.api.retrofit.GarreVioRetrofit
import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean

/**
 * Thin delegate: each call forwards its arguments unchanged to the shared GarreVioRetrofit
 * instance.
 */
class EtfPositionedRepoImpl : EtfPositionedRepo {
    override fun getPositionedStocks(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean> {
        return GarreVioRetrofit.getInstance().getEtfStocks(assetId, limit, skip)
    }

    /**
     * Same paging rules as getPositionedStocks, but the list groups holdings by industry.
     */
    override fun getPositionedIndustries(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean> {
        return GarreVioRetrofit.getInstance().getEtfIndustries(assetId, limit, skip)
    }
}
