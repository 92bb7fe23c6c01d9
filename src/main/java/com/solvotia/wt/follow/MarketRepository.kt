/*
 * Builds RxJava observables for market data: IPO details and lists, recommended news, today's
 * listings and quote panels. Most methods delegate straight to the SecurityApiClient singleton,
 * and only getIpoDetail applies RxUtil's API transformer itself. Panel lookup splits asset ids by
 * market, requests HK and US quotations separately and zips the two results into one list through
 * MergePanelsFunc.
 */
package com.solvotia.wt.follow

import com.solvotia.wt.api.SecurityApiClient
import com.solvotia.wt.ipo.model.bean.IpoInfoBean
import com.solvotia.wt.ipo.model.bean.IpoNewestTableBean
import com.qiniu.chart.model.BaseModel
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.RecommendNewsListBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.RxUtil
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.quotation.net.QuotationClient
import com.garrevio.common.utils.ListUtils
import rx.Observable

/**
 * 市场数据仓库
 * 统一管理新股、资讯、行情盘面等数据请求
 *
 */
class MarketRepository : BaseModel() {

    fun getIpoDetail(stockCode: String): Observable<IpoInfoBean> {
        val securityApiClient = SecurityApiClient.getInstance()
        return securityApiClient.service.getIpoInfo(stockCode).compose(RxUtil.applyApiTransformer())
    }

    fun getRecommendNews(
        pageNo: Int,
        pageSize: Int,
        author: String?
    ): Observable<RecommendNewsListBean> {
        val securityApiClient = SecurityApiClient.getInstance()
        return securityApiClient.getRecommendNewsByType(
            pageNo,
            pageSize,
            author
        )
    }

    fun getIpoInfoList(): Observable<ArrayList<IpoInfoBean>> {
        val securityApiClient = SecurityApiClient.getInstance()
        return securityApiClient.ipoInfoList
    }

    fun getPanelsByAssetIds(assetIds: java.util.ArrayList<String>): Observable<List<PanelBean>> {
        // The split runs when the observable is subscribed. Ids recognized as neither HK nor US
        // stocks are dropped, so for [hk, us, other] only the first two are queried.
        return Observable.just(assetIds).flatMap { ids: ArrayList<String> ->
            val hkCodeList: MutableList<String> = ArrayList()
            val usCodeList: MutableList<String> = ArrayList()
            for (id in ids) {
                if (StockCodeHelper.isHkStock(id)) {
                    hkCodeList.add(id)
                } else if (StockCodeHelper.isUsStock(id)) {
                    usCodeList.add(id)
                }
            }
            zipPanels(hkCodeList, usCodeList)
        }
    }

    fun getNewestIpoTable(count: String?): Observable<IpoNewestTableBean> {
        val securityApiClient = SecurityApiClient.getInstance()
        return securityApiClient
            .getNewestIpoTable(count)
    }

    fun getTodayGoPublicStocks(): Observable<ArrayList<String>> {
        val securityApiClient = SecurityApiClient.getInstance()
        return securityApiClient.getTodayGoPublicStocks()
    }

    private fun zipPanels(
        hkCodeList: List<String>,
        usCodeList: List<String>
    ): Observable<List<PanelBean>> {
        // Emits one empty list so that zip still receives an item for a market that has no codes.
        val defaultStockObservable: Observable<MutableList<PanelBean>> =
            Observable.just(ArrayList())
        // Both requests are built here whether or not their code list is empty. The choice between
        // each request and the empty list is made in the zip call below.
        val hkObserver = QuotationClient.getInstance().fetchQuotations(
            MarketType.HK, 1, hkCodeList
        )
        val usObserver =
            QuotationClient.getInstance().fetchQuotations(
                MarketType.US, 1, usCodeList
            )

        // zip emits once per pair of emissions, so with one list from each side the result is the
        // HK panels followed by the US panels. An error on either side makes the zipped stream
        // fail.
        return Observable.zip(
            if (ListUtils.isNotEmpty(hkCodeList)) hkObserver else defaultStockObservable,
            if (ListUtils.isNotEmpty(usCodeList)) usObserver else defaultStockObservable,
            MergePanelsFunc
        )
    }
}
