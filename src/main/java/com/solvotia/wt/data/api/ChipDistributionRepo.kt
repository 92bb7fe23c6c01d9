/*
 * Defines the contract for fetching chip distribution data for a market and date as an Observable.
 */
package com.solvotia.wt.data.api

import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.model.bean.ChipDistributionBean

interface ChipDistributionRepo {
    fun getChipDistribution(marketType: MarketType, date: String, price: String?, assetId: String?): rx.Observable<ChipDistributionBean>
}
