/*
 * Serves AssetChartsView in two ways: it loads asset-chart data and it builds the currency picker
 * entries. loadAssetCharts fetches charts for a target currency and period. It switches the view
 * to the EMPTY state when the result list is empty. buildCurrencyList creates HKD and USD entries
 * and marks as selected the one matching the shared currency field. Setting currency before
 * rebuilding the list moves the selection.
 */
package com.solvotia.wt.mine.presenter

import android.content.Context
import com.solvotia.wt.R
import com.solvotia.wt.mine.model.bean.AssetChartsBean
import com.solvotia.wt.mine.view.AssetChartsView
import com.solvotia.wt.api.ApiSubscriber
import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.ui.stateview.IStateView
import rx.android.schedulers.AndroidSchedulers

class CurrencyPresenter : BasePresenter<AssetChartsView>() {

    /**
     * This is the selected currency code. Its default of HKD means a list built before any change
     * marks the HKD entry.
     */
    var currency: String = "HKD"

    /**
     * The entry is selected only when moneyType equals currency exactly. For example, with
     * currency "USD" the HKD entry gets false and the USD entry gets true. Any exception clears
     * the flag and is reported to Bugly.
     */
    private fun markSelected(moneyType: String, bean: CurrencyPopupBean) {
        try {
            bean.isSelect = moneyType == currency
        } catch (e: Exception) {
            bean.isSelect = false
            CrashReport.postCatchedException(e)
        }
    }

    fun loadAssetCharts(context: Context, toCurrency: String, period: Int) {
        addSubscription(SecurityApiClient
            .getInstance()
            .getAssetCharts(toCurrency, period)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<AssetChartsBean>(context, false) {
                override fun onSuccess(t: AssetChartsBean) {
                    if (t.result.isEmpty())
                        view?.apply { setState(IStateView.ViewState.EMPTY) }
                    else
                        view?.onSuccess(t)
                }
            })
        )
    }

    fun buildCurrencyList(context: Context): MutableList<CurrencyPopupBean> {
        val currencyList: MutableList<CurrencyPopupBean> = mutableListOf()
        val beans = arrayOf(
            CurrencyPopupBean(context.getString(R.string.money_hk), "HKD", "2"),
            CurrencyPopupBean(context.getString(R.string.money_us), "USD", "1")
        )
        val list = beans.toList()

        list.forEach {
            // Each template is copied into a new bean, so the returned list holds only fresh
            // objects, never the entries of the beans array.
            val copy = CurrencyPopupBean()
            val moneyType = it.moneyType
            copy.moneyName = it.moneyName
            copy.moneyType = moneyType
            copy.imagType = it.imagType
            markSelected(moneyType, copy)

            currencyList.add(copy)
        }
        return currencyList
    }
}
