/*
 * Fetches chip-distribution data for one asset, identified by market type, date, price and asset
 * id, and passes it to the attached view. The repository call is switched to the Android main
 * thread before the view callback runs, and the subscription is handed to BasePresenter through
 * addSubscription.
 */
package com.solvotia.wt.mine.presenter

import com.solvotia.wt.data.api.ChipDistributionRepo
import com.solvotia.wt.data.api.impl.ChipDistributionRepoImpl
import com.solvotia.wt.follow.ChipDistributionView
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.model.bean.ChipDistributionBean
import com.solvotia.wt.quotation.net.QuotationRequest
import com.garrevio.common.baseclass.BasePresenter

/**
 * 筹码分布 Presenter
 */
class ChipDistributionPresenter : BasePresenter<ChipDistributionView>() {

    /**
     * Created on the first loadChipDistribution call, then reused by every later call on this
     * presenter.
     */
    private val mChipDistributionRepo: ChipDistributionRepo by lazy {
        ChipDistributionRepoImpl()
    }

    fun loadChipDistribution(marketType: MarketType, date: String, price: String, assetId: String) {
        //筹码分布数据加载
        val subscription =
                mChipDistributionRepo.getChipDistribution(marketType, date, price, assetId)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(object : QuotationRequest<ChipDistributionBean>() {
                            // Only success is overridden, so errors fall to QuotationRequest's own
                            // handling. If no view is attached, the data is dropped.
                            override fun onSuccess(mChipDistributionBean: ChipDistributionBean) {
                                view?.onChipDistribution(mChipDistributionBean)
                            }
                        })

        addSubscription(subscription)
    }
}
