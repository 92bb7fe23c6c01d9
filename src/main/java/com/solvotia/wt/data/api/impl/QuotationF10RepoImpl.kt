package com.solvotia.wt.data.api.impl

import com.solvotia.wt.data.api.QuotationF10Repo
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.quotation.net.f10.QuotationF10Retrofit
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
 * Each method forwards to QuotationF10Retrofit with arguments in the same order, so keep both
 * signatures aligned when adding parameters.
 */
class QuotationF10RepoImpl : QuotationF10Repo {
    override fun getExecutiveList(symbol: String): rx.Observable<ExecutiveListBean> {
        return QuotationF10Retrofit.getInstance().executiveList(symbol)
    }

    override fun getFinancialKeyIndicators(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, pageNumber: String, pageSize: String): rx.Observable<FinancialKeyIndicatorsBean> {
        return QuotationF10Retrofit.getInstance().getKeyIndicators(marketType, symbol, startDate, endDate, reportType, sort, pageNumber, pageSize)
    }

    override fun getFinancialReportTypes(marketType: MarketType, symbol: String): rx.Observable<List<FinancialReportTypeBean>> {
        return QuotationF10Retrofit.getInstance().getFinancialReportType(marketType, symbol)
    }

    override fun getExecutiveProfile(symbol: String, name: String): rx.Observable<ExecutiveProfileBean> {
        return QuotationF10Retrofit.getInstance().getExecutiveProfile(symbol, name)
    }

    /**
     * Only this method switches to the main thread; the others leave thread choice to the
     * subscriber, so callers must add observeOn themselves.
     */
    override fun getCompanyInfo(marketType: MarketType, symbol: String): rx.Observable<CompanyInfoBean> {
        return QuotationF10Retrofit.getInstance()
                .getCompanyInfo(marketType, symbol)
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStockSplits(marketType: MarketType, symbol: String, startDate: String, endDate: String, splitType: String, sort: String): rx.Observable<List<CorporateActionsStockSplitsBean>> {
        return QuotationF10Retrofit.getInstance().getStockSplits(marketType, symbol, startDate, endDate, splitType, sort)
    }

    override fun getMainComposition(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, segmentType: String): rx.Observable<MainCompositionBean> {
        return QuotationF10Retrofit.getInstance().getMainComposition(marketType, symbol, startDate, endDate, reportType, sort, segmentType)
    }

    /**
     * Maps to getReportStage on the Retrofit side; the names differ but the arguments match.
     */
    override fun getAnnualReportStage(marketType: MarketType, symbol: String): rx.Observable<FinancialReportAnnualReportStageBean> {
        return QuotationF10Retrofit.getInstance().getReportStage(marketType, symbol)
    }

    /**
     * Argument order here must stay identical to getProfitProfile, since all filters are plain
     * strings and a swap still compiles.
     */
    override fun getMainCompositionProfitProfile(marketType: MarketType, symbol: String, startDate: String, endDate: String, reportType: String, sort: String, segmentType: String): rx.Observable<MainCompositionProfitProfileBean> {
        return QuotationF10Retrofit.getInstance().getProfitProfile(marketType,symbol,startDate,endDate,reportType,sort,segmentType)
    }

    override fun getCurrency(from: String): rx.Observable<CurrencyBean> {
        return QuotationF10Retrofit.getInstance().currency(from)
    }
}
