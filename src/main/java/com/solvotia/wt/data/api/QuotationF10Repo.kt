/*
 * Declares the F10 quotation data contract: executives, financial indicators and report types,
 * company info, stock splits, main business composition and profit profile, report stages and
 * currency. Every method returns an RxJava 1 Observable, so no request runs until a caller
 * subscribes. Most lookups are keyed by a MarketType plus a symbol string.
 */
package com.solvotia.wt.data.api

import com.solvotia.wt.main.constant.MarketType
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

interface QuotationF10Repo {
    fun getExecutiveList(symbol: String): rx.Observable<ExecutiveListBean>
    /**
     * Paging and filter values, including pageNumber and pageSize, are all passed as strings.
     * Callers format numbers themselves, and the compiler cannot catch two of these arguments
     * given in the wrong order.
     */
    fun getFinancialKeyIndicators(
            marketType: MarketType,
            symbol: String,
            startDate: String,
            endDate: String,
            reportType: String,
            sort: String,
            pageNumber: String,
            pageSize: String
    ): rx.Observable<FinancialKeyIndicatorsBean>

    fun getFinancialReportTypes(marketType: MarketType, symbol: String): rx.Observable<List<FinancialReportTypeBean>>
    fun getExecutiveProfile(symbol: String, name: String): rx.Observable<ExecutiveProfileBean>
    fun getCompanyInfo(marketType: MarketType, symbol: String): rx.Observable<CompanyInfoBean>
    /**
     * Unlike most methods here, stock splits and report types emit a List directly rather than a
     * wrapping bean.
     */
    fun getStockSplits(
            marketType: MarketType,
            symbol: String,
            startDate: String,
            endDate: String,
            splitType: String,
            sort: String
    ): rx.Observable<List<CorporateActionsStockSplitsBean>>
    fun getMainComposition(
            marketType: MarketType,
            symbol: String,
            startDate: String,
            endDate: String,
            reportType: String,
            sort: String,
            segmentType: String
    ): rx.Observable<MainCompositionBean>

    fun getAnnualReportStage(marketType: MarketType, symbol: String): rx.Observable<FinancialReportAnnualReportStageBean>

    /**
     * Takes the same seven parameters in the same order as getMainComposition, so both can be
     * driven from one set of filter values.
     */
    fun getMainCompositionProfitProfile(
            marketType: MarketType,
            symbol: String,
            startDate: String,
            endDate: String,
            reportType: String,
            sort: String,
            segmentType: String
    ): rx.Observable<MainCompositionProfitProfileBean>

    fun getCurrency(from: String): rx.Observable<CurrencyBean>
}
