/*
 * Implements QuotationF10Repo by delegating every call to the QuotationApiClient singleton,
 * fetched through getInstance on each call. Most methods return the client's Observable unchanged
 * and leave threading to the caller. getCompanyInfo is the only one that moves delivery to the
 * Android main thread.
 */
package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.net.api.QuotationApiClient
import com.solvotia.wt.quotation.repo.bean.CompanyInfoBean
import com.solvotia.wt.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.solvotia.wt.quotation.repo.bean.ExecutiveListBean
import com.solvotia.wt.quotation.repo.bean.ExecutiveProfileBean
import com.solvotia.wt.quotation.repo.bean.FinancialKeyIndicatorsBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportTypeBean
import com.solvotia.wt.quotation.repo.bean.MainCompositionBean
import com.solvotia.wt.quotation.repo.bean.MainCompositionProfitProfileBean
import rx.android.schedulers.AndroidSchedulers

/**
 * Each method forwards to QuotationApiClient with arguments in the same order, so keep both
 * signatures aligned when adding parameters.
 */
class QuotationF10RepoImpl : QuotationF10Repo {
    /**
     * Several repository methods map onto client methods with different names: getExecutives here,
     * then getKeyIndicators, getReportTypes, getReportStages and getProfitProfile below.
     */
    override fun getExecutiveList(symbol: String): rx.Observable<ExecutiveListBean> {
        return QuotationApiClient.getInstance().getExecutives(symbol)
    }

    /**
     * All eight arguments are passed by position, and every one after marketType is a string.
     * Reordering parameters on either side still compiles but sends the wrong value, for example
     * sort landing in pageNumber.
     */
    override fun getFinancialKeyIndicators(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, pageNumber: String, pageSize: String): rx.Observable<FinancialKeyIndicatorsBean> {
        return QuotationApiClient.getInstance().getKeyIndicators(marketType, symbol, startDate, endDate, reportType, sort, pageNumber, pageSize)
    }

    override fun getFinancialReportTypes(marketType: MarketType, symbol: String): rx.Observable<List<FinancialReportTypeBean>> {
        return QuotationApiClient.getInstance().getReportTypes(marketType, symbol)
    }

    override fun getExecutiveProfile(symbol: String, name: String): rx.Observable<ExecutiveProfileBean> {
        return QuotationApiClient.getInstance().getExecutiveProfile(symbol, name)
    }

    /**
     * observeOn changes only where results reach subscribers, so onNext, onError and onCompleted
     * arrive on the main thread. The thread the request itself runs on is left as the client sets
     * it.
     */
    override fun getCompanyInfo(marketType: MarketType, symbol: String): rx.Observable<CompanyInfoBean> {
        return QuotationApiClient.getInstance()
                .getCompanyInfo(marketType, symbol)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the client's list as returned, with no sorting, filtering or thread switch applied
     * here.
     */
    override fun getStockSplits(marketType: MarketType, symbol: String, startDate: String, endDate: String, splitType: String, sort: String): rx.Observable<List<CorporateActionsStockSplitsBean>> {
        return QuotationApiClient.getInstance().getStockSplits(marketType, symbol, startDate, endDate, splitType, sort)
    }

    override fun getMainComposition(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, segmentType: String): rx.Observable<MainCompositionBean> {
        return QuotationApiClient.getInstance().getMainComposition(marketType, symbol, startDate, endDate, reportType, sort, segmentType)
    }

    override fun getAnnualReportStage(marketType: MarketType, symbol: String): rx.Observable<FinancialReportAnnualReportStageBean> {
        return QuotationApiClient.getInstance().getReportStages(marketType, symbol)
    }

    /**
     * Forwards the same seven filter arguments as getMainComposition, but to the client's
     * getProfitProfile.
     */
    override fun getMainCompositionProfitProfile(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, segmentType: String): rx.Observable<MainCompositionProfitProfileBean> {
        return QuotationApiClient.getInstance().getProfitProfile(marketType,symbol,startDate,endDate,reportType,sort,segmentType)
    }

    override fun getCurrency(from: String): rx.Observable<CurrencyBean> {
        return QuotationApiClient.getInstance().getCurrency(from)
    }
}
