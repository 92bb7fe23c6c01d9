/*
 * Implements EtfPositionedRepo on top of ApiRepository, mapping stocks to getEtfHoldList and
 * industries to getEtfIndustryList.
 */
package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.EtfPositionedRepo
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.quotation.repo.bean.EtfPositionedListBean

/**
 * Thin delegate: each call forwards its arguments unchanged to the shared ApiRepository
 * instance.
 */
class EtfPositionedRepoImpl : EtfPositionedRepo {
    /**
     * A null assetId and any limit or skip values are passed on as they are, with no checks or
     * thread switch added here.
     */
    override fun getPositionedStocks(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean> {
        return ApiRepository.getInstance().getEtfHoldList(assetId, limit, skip)
    }

    override fun getPositionedIndustries(assetId: String?, limit: Int, skip: Int): rx.Observable<EtfPositionedListBean> {
        return ApiRepository.getInstance().getEtfIndustryList(assetId, limit, skip)
    }
}
