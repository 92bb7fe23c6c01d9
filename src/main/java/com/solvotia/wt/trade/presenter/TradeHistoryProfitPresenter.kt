/*
 * Builds the profit screen in two stages. First it fetches the profit list, stores it and reports
 * the summed profit. Then it requests quotations for the listed stock codes and copies each stock
 * name into the stored list before handing the list to the view. The stored list is shared state:
 * fillStockNames writes names into whatever getProfitListBean returns when its quotations arrive.
 */
package com.solvotia.wt.trade.presenter

import android.content.Context

import com.solvotia.wt.ipo.contract.StockProfitView
import com.solvotia.wt.ipo.repository.StockProfitRepository
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.net.QuotationClient
import com.solvotia.wt.quotation.net.QuotationRequest
import com.solvotia.wt.trade.model.bean.StockProfitListBean
import com.solvotia.wt.trade.net.TradeRequest
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.ListUtils
import com.garrevio.common.utils.NumberUtils

/**
 * 盈利情况页面数据处理类
 */
class TradeHistoryProfitPresenter : BasePresenter<StockProfitView>() {

    // 使用懒加载的方式
    private val model: StockProfitRepository by lazy {
        StockProfitRepository()
    }

    /**
     * Set on each successful list load and read back by fillStockNames to attach names before
     * sending the list to the view.
     */
    private var profitListBean: StockProfitListBean? = null

    fun getProfitListBean() = profitListBean

    fun setProfitListBean(profitListBean: StockProfitListBean?) {
        this.profitListBean = profitListBean
    }

    /**
     * 加载盈亏列表并汇总总盈亏
     */
    fun loadProfitList(context: Context?, marketType: MarketType?, exchangeType: String?, group: String?,
                       sort: Int) {
        val subscription = model.fetchStockProfitList(exchangeType, group, sort)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : TradeRequest<StockProfitListBean>(context) {
                    override fun onSuccess(t: StockProfitListBean?) {
                        setProfitListBean(t)
                        val stockCodes = ArrayList<String>()
                        var totalProfit = 0.0
                        // Each entry's profit string is parsed and summed, and its code is
                        // collected in the same order. For example, profits "12.5" and "-3" give a
                        // total of 9.5.
                        t!!.result.indices.map {
                            totalProfit += NumberUtils.parseDouble(t.result[it].profit)
                            stockCodes.add(t.result[it].stockCode)
                        }
                        view?.onTotalProfitLoaded(totalProfit)
                        fillStockNames(stockCodes, marketType)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onStockProfitEmpty()
                    }
                })

        addSubscription(subscription)
    }

    fun fillStockNames(codeList: List<String>?, marketType: MarketType?) {
        // An empty code list stops here with the error callback and makes no quotation request. A
        // null list still goes on to the request.
        if (codeList != null && codeList.size == 0) {
            view?.onStockProfitError()
        } else {
            // Unlike the list call, no subscribeOn is set here; only the result is moved to the
            // main thread.
            val subscription = QuotationClient.getInstance()
                    .fetchQuotations(marketType, 9, codeList)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : QuotationRequest<List<PanelBean>>() {
                        override fun onSuccess(list: List<PanelBean>?) {
                            if (ListUtils.isNotEmpty(list)) {
                                // Names are matched to profit entries by index, so each name is
                                // correct only if quotations come back in the order of the codes.
                                // A null or empty quotation list sends the view no callback.
                                list?.indices?.map {
                                    val tempName = NumberUtils.safeString(list[it]?.stkName)
                                    getProfitListBean()?.result?.get(it)?.stockName = tempName
                                }
                                view?.onStockProfitSuccess(getProfitListBean())
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view?.onStockProfitEmpty()
                        }
                    })

            addSubscription(subscription)
        }
    }
}
