/*
 * Starts two requests on the shared financial API and sends each result to a listener supplied by
 * the caller, through a private subscriber class. Both requests apply the API transformer first
 * and then retry with delay, so the retry wraps the transformed stream. The list loader reports
 * only whether the list is empty: a non-empty data list calls onLoaded, a null result or an empty
 * list calls onFailed, and an error calls onLoading. The config loader passes the bean, which may
 * be null, straight to the listener, or reports failure.
 */
package com.solvotia.wt.event

import com.solvotia.wt.financial.helper.net.FinancialRetrofit
import com.solvotia.wt.financial.model.bean.FundCashListResult
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.login.FundCashConfigListener
import com.solvotia.wt.main.login.LoadListener
import com.solvotia.wt.main.util.RxUtil

object FundCashManager {

    fun loadCashList(listener: LoadListener?) {
        // Asks for the first page of five products; only whether the list is empty matters below.
        FinancialRetrofit.SINGLETON.api.getCashProductInfoList(5, 1)
            .compose(RxUtil.applyApiTransformer())
            .retryWhen(RxUtil.RetryWithDelay())
            .subscribe(CashListSubscriber(listener))
    }

    fun loadCashConfig(listener: FundCashConfigListener) {
        FinancialRetrofit.SINGLETON.api.cashTradeConfig
            .compose(RxUtil.applyApiTransformer())
            .retryWhen(RxUtil.RetryWithDelay())
            .subscribe(CashConfigSubscriber(listener))
    }

    private class CashListSubscriber(
        private val listener: LoadListener?
    ) : ReportingSubscriber<FundCashListResult>() {

        override fun onSuccess(result: FundCashListResult?) {
            if (result != null && result.data.size > 0) {
                listener?.onLoaded()
            } else {
                listener?.onFailed()
            }
        }

        /**
         * An error calls onLoading rather than onFailed, so the listener can tell a failed request
         * apart from an empty list.
         */
        override fun onError(e: Throwable?) {
            listener?.onLoading()
        }
    }

    private class CashConfigSubscriber(
        private val listener: FundCashConfigListener
    ) : ReportingSubscriber<FundCashTradeConfigBean>() {

        override fun onSuccess(bean: FundCashTradeConfigBean?) {
            listener.onFundCashConfigSuccess(bean)
        }

        override fun onError(e: Throwable?) {
            listener.onFundCashConfigFail()
        }
    }
}
