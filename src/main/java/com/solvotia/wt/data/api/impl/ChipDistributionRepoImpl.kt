/*
 * Implements ChipDistributionRepo with a single forwarding call to the QuotationClient singleton.
 */
package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.ChipDistributionRepo
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.model.bean.ChipDistributionBean
import com.solvotia.wt.quotation.net.QuotationClient

/**
 * Delegates straight to QuotationClient; nulls for price and assetId pass through untouched.
 */
class ChipDistributionRepoImpl : ChipDistributionRepo {
    /**
     * No observeOn is applied, so results arrive on whatever thread the client's Observable emits
     * on.
     */
    override fun getChipDistribution(marketType: MarketType, date: String, price: String?, assetId: String?): rx.Observable<ChipDistributionBean> {
        return QuotationClient.getInstance().fetchChipDistribution(marketType, date, price, assetId)
    }
}
