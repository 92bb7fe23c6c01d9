/*
 * Loads the banner ads of the public-fund home and passes them to whichever view is attached to
 * the presenter. The ad model is built on the first load and reused after that.
 */
package com.solvotia.wt.fund.presenter

import android.content.Context
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.main.model.AdModel
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.mvp.view.FundPublicView
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils
import rx.android.schedulers.AndroidSchedulers

/**
 * The public-fund home: loads its banner ads.
 */
class FundPublicPresenter : BasePresenter<FundPublicView>() {
    private val adModel: AdModel by lazy { AdModel() }

    fun loadAdPics(context: Context?) {
        // Ad slot of the public-fund home banner: 1009, a slot of 1002-1012 that no other screen reads.
        val subscription = adModel.getAd("1009")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<List<Ad>>(context) {
                override fun onSuccess(ads: List<Ad>) {
                    if (CollectionUtils.isEmpty(ads)) {
                        // view is null once the page has detached, so the safe call skips the
                        // update instead of failing.
                        view?.hideBanner()
                    } else {
                        view?.onAdPics(ads)
                    }
                }

                override fun onFailure(t: Throwable?) {
                    // The subscriber's own failure handling still runs before the banner is
                    // hidden.
                    super.onFailure(t)
                    view?.hideBanner()
                }
            })
        // Keeping the subscription here lets it be cancelled together with the presenter instead
        // of outliving the page.
        addSubscription(subscription)
    }
}
