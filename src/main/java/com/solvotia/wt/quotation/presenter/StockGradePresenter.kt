/*
 * Loads grade details and investment banks for one asset and pushes each result to a GradeView.
 * Both calls go through a lazily created MiniappInvestmentApi, subscribe with a BaseApiCallback,
 * and register the subscription with addSubscription. Neither call adds observeOn, so callbacks
 * arrive on whatever scheduler the API's observables deliver on.
 */
package com.solvotia.wt.quotation.presenter

import android.content.Context
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.data.api.impl.MiniappInvestmentApi
import com.solvotia.wt.home.view.GradeView
import com.solvotia.wt.mine.model.bean.GradeDetail
import com.solvotia.wt.mine.model.bean.InvestmentBank
import com.garrevio.common.baseclass.BasePresenter
import rx.Subscription

class StockGradePresenter : BasePresenter<GradeView>() {

    /**
     * The JvmName keeps the JVM getter generated for this delegated property from clashing with
     * the getGradeModel method declared below.
     */
    @get:JvmName("gradeModelLazy")
    private val gradeModel by lazy { MiniappInvestmentApi() }

    fun loadGradeDetail(context: Context, assetId: String) {
        val subscription: Subscription = getGradeModel().getGradeDetail(assetId)
                .subscribe(object : BaseApiCallback<GradeDetail>(context) {
                    override fun onSuccess(t: GradeDetail?) {
                        view?.showGradeDetail(t)
                    }

                    override fun onFailure(e: Throwable?) {
                        view?.showInvestmentBanksEmpty()
                    }
                })
        addSubscription(subscription)
    }

    fun loadInvestmentBanks(context: Context, assetId: String, pageSize: Int,
                            search: Int) {
        val subscription: Subscription = getGradeModel().getInvestmentBanks(assetId, search, pageSize)
                .subscribe(object : BaseApiCallback<List<InvestmentBank>>(context) {
                    override fun onSuccess(t: List<InvestmentBank>) {
                        view?.showInvestmentBanks(t)
                    }

                    override fun onFailure(e: Throwable?) {
                        view?.showGradeEmpty()
                    }
                })
        addSubscription(subscription)
    }

    private fun getGradeModel(): MiniappInvestmentApi = gradeModel
}
