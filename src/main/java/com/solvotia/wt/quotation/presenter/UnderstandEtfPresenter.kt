/*
 * Fetches the ETF notice ads for one ad slot through a lazily created AdModel. It then tells an
 * EtfNoticeView whether the list came back empty, filled or failed. Delivery is on the main thread
 * and the subscription is registered with addSubscription.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.home.view.EtfNoticeView
import com.solvotia.wt.main.model.AdModel
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.CollectionUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class UnderstandEtfPresenter : BasePresenter<EtfNoticeView>() {

    /**
     * The JvmName keeps the JVM getter for this delegated property from clashing with the
     * getAdModel method below.
     */
    @get:JvmName("adModelLazy")
    private val adModel: AdModel by lazy { AdModel() }

    fun loadEtfNotices(context: Context) {
        // Ad slot holding the ETF notices.
        val subscription: Subscription = getAdModel().getAd("1011")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : WaitingSubscriber<List<Ad>>(context, true) {
                    override fun onSuccess(list: List<Ad>) {
                        if (view != null) {
                            // CollectionUtils.isEmpty picks between the two callbacks, so an empty
                            // list never reaches onFetchEtfNoticesSuccess.
                            if (CollectionUtils.isEmpty(list)) {
                                view?.onFetchEtfNoticesEmpty()
                            } else {
                                view?.onFetchEtfNoticesSuccess(list)
                            }
                        }
                    }

                    override fun onFailure(t: Throwable?) {
                        // The base failure handling runs before the view is told, and it runs even
                        // when the view has gone.
                        super.onFailure(t)
                        if (view != null) {
                            view?.onFetchEtfNoticesFailed()
                        }
                    }
                })
        addSubscription(subscription)
    }

    private fun getAdModel(): AdModel {
        return adModel
    }
}
