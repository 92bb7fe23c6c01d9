package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.ChipDistributionRepo
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.model.bean.ChipDistributionBean
import com.solvotia.wt.quotation.net.QuotationRetrofit

/**
 * Delegates straight to QuotationRetrofit; nulls for price and assetId pass through untouched.
 */
class ChipDistributionRepoImpl : ChipDistributionRepo {
    override fun getChipDistribution(marketType: MarketType, date: String, price: String?, assetId: String?): rx.Observable<ChipDistributionBean> {
        return QuotationRetrofit.getInstance().fetchChipDistribution(marketType, date, price, assetId)
    }
}
