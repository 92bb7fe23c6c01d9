/*
 * Drives the IPO subscription screen: it loads an IPO's details, the quantities that can be
 * applied for and fund balances, and submits a new or changed subscription. Each request is an
 * RxJava chain observed on the Android main thread and registered through addSubscription, and
 * results go to the attached IpoApplyView if there is one. loadIpoDetail caches the fetched
 * IpoInfoBean in ipoInfo, and the fee, rate and interest getters read that cache, so they return
 * defaults until that request has succeeded. Balances are read synchronously from AssetManager.
 */
package com.solvotia.wt.ipo.presenter

import android.content.Context
import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.ipo.event.IPOExchangeEvent
import com.solvotia.wt.ipo.model.bean.AddSubStockBean
import com.solvotia.wt.ipo.model.bean.IpoApplyQuantityBean
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.repo.IpoApplyModel
import com.solvotia.wt.ipo.repo.IpoDetailModel
import com.solvotia.wt.ipo.view.IpoApplyView
import com.solvotia.wt.main.ErrorHandlingSubscriber
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.order.query.FundAccountRepository
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.solvotia.wt.trade.net.asset.AssetManager
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.net.ApiException
import com.garrevio.common.utils.LogUtils
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class IpoApplyingPresenter : BasePresenter<IpoApplyView>() {

    /**
     * Each model is built by its factory object the first time the delegated property below is
     * read, not when the presenter is constructed.
     */
    private val applyModelLazy = lazy(ApplyModelFactory)
    private val detailModelLazy = lazy(DetailModelFactory)
    /**
     * Set only by a successful loadIpoDetail; while it is null the getters fall back to their
     * defaults.
     */
    private var ipoInfo: IpoInfoBean? = null
    /**
     * Holds the last value read by loadIpoBalance and stays empty if that fund info was never
     * found.
     */
    private var ipoBalance: String = ""

    /**
     * 按资产代码发起请求，返回结果不做处理
     */
    fun loadSecurityInfo(context: Context, assetId: String) {
        // The request runs on the io scheduler and is tied to the presenter through
        // addSubscription.
        val subscription = SecurityApiClient.getInstance().addSubStock(assetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddSubStockSubscriber(context, context, true))
        addSubscription(subscription)
    }

    fun submitApply(context: Context, type: String, stockCode: String,
                    applyQuantity: String, depositRate: String, action: String) {
        // The retry callback calls submitApply again with identical arguments, so a retry repeats
        // the same apply or modify request.
        val subscription = applyModel.applyIpo(type, stockCode, applyQuantity, depositRate, action).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequest<Any>(context, object : ErrorHandlingSubscriber.ErrorRetryCallback {
                    override fun retry() {
                        submitApply(context, type, stockCode,
                                applyQuantity, depositRate, action)
                    }
                }, true) {
                    override fun onSuccess(any: Any?) {
                        view?.dismissWaiting()
                        // Action "0" is an apply and "1" a modify; any other value reaches neither
                        // view callback, but the event below is still posted.
                        when (action) {
                            "0" -> {//申购
                                view?.onApplyOk()
                            }

                            "1" -> {//修改
                                view?.onModifyOk()
                            }
                        }
                        // Posts the action on the default EventBus so other subscribers can react
                        // once the apply or modify succeeds.
                        EventBus.getDefault().post(IPOExchangeEvent(action))
                    }

                    override fun onErrorHandled(e: Throwable) {
                        view?.dismissWaiting()
                        // Uses the generic server error text unless the failure is an ApiException
                        // with a non-empty message.
                        var errorMsg: String = ResourceUtil.getString(R.string.server_error)
                        if (e is ApiException && !TextUtils.isEmpty(e.message)) {
                            errorMsg = e.message!!
                        }
                        // Messages containing the login-expired text are not passed to
                        // onModifyError or onApplyError; only the waiting indicator is dismissed.
                        if (!errorMsg.contains("登录状态已过期")) {
                            when (action) {
                                "1" -> {
                                    view?.onModifyError(errorMsg)
                                }

                                "0" -> {
                                    view?.onApplyError(errorMsg)
                                }
                            }
                        }
                    }

                })
        addSubscription(subscription)
    }

    fun loadIpoBalance() {
        // Reads the cached fund info for key "2"; if there is none, neither ipoBalance nor the
        // view is updated.
        val bean = AssetManager.getInstance().getCurrencyFundInfo("2")
        if (bean != null) {
            ipoBalance = bean.ipoBalance
            view?.onBalanceSuccess(ipoBalance)
        }
    }

    /**
     * Reads the same fund info as loadIpoBalance and returns "0" when it is missing;
     * getFrozenBalance follows the same pattern.
     */
    fun getEnableBalance(): String {
        val bean: AssetBean.CurrencyFundInfosBean? = AssetManager.getInstance().getCurrencyFundInfo("2")
        if (bean != null) {
            return bean.enableCurrencyBalance
        }
        return "0"
    }

    fun getFrozenBalance(): String {
        val bean: AssetBean.CurrencyFundInfosBean? = AssetManager.getInstance().getCurrencyFundInfo("2")
        if (bean != null) {
            return bean.allFrozenBalance
        }
        return "0"
    }

    fun loadQuantityList(context: Context, stockCode: String) {
        // The fund account is fetched first, then flatMap replaces it with a quantity request
        // built from its cash_account and stockCode.
        val subscription = FundAccountRepository.getFundAccount()
                .flatMap(FundAccountToQuantityMapper(stockCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequest<List<IpoApplyQuantityBean>>(context) {
                    override fun onErrorHandled(e: Throwable?) {
                        view?.dismissWaiting()
                    }

                    override fun onSuccess(bean: List<IpoApplyQuantityBean>?) {
                        view?.dismissWaiting()
                        // A null or empty list only dismisses the waiting indicator.
                        if (bean != null && bean.isNotEmpty()) {
                            view?.onQuantityListSuccess(bean)
                        }
                    }
                })
        addSubscription(subscription)
    }

    fun getApplicationFee(): String = ipoInfo?.applicationFeeSf ?: ""

    fun getIpoBalance(): String = ipoBalance

    /**
     * Simple interest over interestDays at interestRate per 365-day year, raised to the minimum
     * financing interest: 1000 at price 10.0 for 5 days at 0.03 gives 1000*10*5*0.03/365 ≈ 4.11,
     * so with a minimum of 10 the result is 10. It returns 0.0 with no cached info, and a null
     * rate counts as 0.
     */
    fun calcInterest(quantity: Double, price: Double): Double {
        val info = ipoInfo ?: return 0.0
        val selectedDays = info.interestDays
        val apr = info.interestRate?.toDouble() ?: 0.0
        val result = quantity * price * selectedDays * apr / 365
        val minInterest = getMinFinancingInterest().toDouble()
        return if (result < minInterest) minInterest else result
    }

    fun getFinancingRate(): String = ipoInfo?.financingRate ?: "0"

    fun getHandlingCharge(): String = ipoInfo?.handlingCharge ?: ""

    /**
     * ipoInfo is replaced before the view is told, so getters called from onIpoDetialSuccess
     * already see the new data; a null bean changes neither the cache nor the refresh state.
     */
    fun loadIpoDetail(context: Context, stockCode: String) {
        val subscription = detailModel.getIpoInfo(stockCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<IpoInfoBean>(context) {
                override fun onErrorHandled(throwable: Throwable?) {
                    view?.resetRefreshStatus()
                    super.onErrorHandled(throwable)
                }

                override fun onSuccess(bean: IpoInfoBean?) {
                    if (bean != null) {
                        ipoInfo = bean
                        view?.resetRefreshStatus()
                        view?.onIpoDetialSuccess(bean)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun getDepositRatePercent(): Int {
        try {
            // Turns the fractional rate into a whole percent by truncation, so "0.125" gives 12; a
            // null or unparseable rate makes the constructor throw, which is caught and yields 0.
            return BigDecimal(ipoInfo?.depositRate).multiply(BigDecimal("100")).toInt()
        } catch (e: Exception) {
            LogUtils.d(e.message)
            return 0
        }
    }

    fun getMinAmount(): String {
        return ipoInfo?.minamountSf ?: "0"
    }

    fun getDefaultQuantity(): Int {
        return 0
    }

    fun getMinFinancingInterest(): String = ipoInfo?.minFinancingInterest ?: "0"

    /**
     * These delegates are bound in declaration order during construction, so the lazy holders they
     * read must be declared above them.
     */
    private val applyModel: IpoApplyModel by applyModelLazy
    private val detailModel: IpoDetailModel by detailModelLazy

    private class AddSubStockSubscriber(context: Context, baseContext: Context, isShow: Boolean) : ApiSubscriber<AddSubStockBean>(baseContext, isShow) {
        override fun onSuccess(t: AddSubStockBean) {
        }
    }

    /**
     * Used by loadQuantityList's flatMap to swap each emitted FundAccountBean for the quantity
     * request.
     */
    private class FundAccountToQuantityMapper(private val stockCode: String) : Func1<FundAccountBean, Observable<out List<IpoApplyQuantityBean>>> {
        override fun call(t: FundAccountBean): Observable<out List<IpoApplyQuantityBean>> {

            return TradeApi.getInstance().getIpoApplyQuantity(t.cash_account, stockCode)
        }
    }
}

/**
 * lazy invokes this factory at most once per presenter.
 */
private object DetailModelFactory : (() -> IpoDetailModel) {
    override fun invoke(): IpoDetailModel = IpoDetailModel()
}

private object ApplyModelFactory : (() -> IpoApplyModel) {
    override fun invoke(): IpoApplyModel = IpoApplyModel()
}
