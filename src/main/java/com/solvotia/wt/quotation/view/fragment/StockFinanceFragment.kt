/*
 * Shows a stock's financial data in three parts that load independently once the layout is set up:
 * report stages, whose first entry is applied at once, report types, and key indicators. The
 * indicator response starts the currency request, so the currency label and rate arrive after the
 * indicators. applyIndicator redraws from the shared keyIndicators, currentIndicator and
 * currencyRate, and runs again on a new indicator list, a new rate or a tab click. Pickers and
 * tabs report back through listener objects that hold this fragment.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.barite.net.WaitingSubscriber
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.bean.IndividualBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.FlagEvent
import com.solvotia.wt.quotation.repo.bean.CurrencyBean
import com.solvotia.wt.quotation.repo.bean.FinancialKeyIndicatorsBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean
import com.solvotia.wt.quotation.repo.bean.FinancialReportTypeBean
import com.solvotia.wt.quotation.repo.bean.MainCompositionBean
import com.solvotia.wt.widget.PickerDialogs
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.fragment_stock_finance.*
import rx.android.schedulers.AndroidSchedulers

/**
 * F10 finance tab of one stock: the main composition of a report stage, the report types, and the
 * key indicators of the latest reports, in the currency picked from the exchange rates.
 */
class StockFinanceFragment : BaseStateFragment<BasePresenter<*>>() {

    /** A key indicator row; amounts are converted with the picked currency's rate, ratios are not. */
    enum class FinancialIndicator(val labelRes: Int, val isAmount: Boolean, val valueOf: (FinancialKeyIndicatorsBean.ItemsBean) -> Double) {
        OPERATING_INCOME(R.string.finance_operating_income, true, { it.operatingIncome.toDouble() }),
        NET_PROFIT(R.string.finance_net_profit, true, { it.netProfit.toDouble() }),
        EPS(R.string.finance_eps, false, { it.eps }),
        RETURN_ON_EQUITY(R.string.finance_return_on_equity, false, { it.returnOnEquity })
    }

    companion object FACTORY {
        /**
         * The stock, possibly null, goes under STOCK_BASE_BEAN, the key initLayout reads, so the
         * two must change together.
         */
        @JvmStatic
        fun newInstance(stockBean: IndividualBean?): StockFinanceFragment {
            return StockFinanceFragment().apply {
                arguments = Bundle().apply { putSerializable("STOCK_BASE_BEAN", stockBean) }
            }
        }
    }

    private val mSelfStockRepo by lazy(SelfStockRepoFactory)
    private val mMainCompositionAdapter by lazy(MainCompositionAdapterFactory)
    private val mReportTypeAdapter by lazy(ReportTypeAdapterFactory)

    private var stockBean: IndividualBean? = null
    /**
     * Replaced on each stage load; while it is empty, the stage label's click opens nothing.
     */
    private var stageList: MutableList<FinancialReportAnnualReportStageDataBean> = mutableListOf()
    private var currencyBean: CurrencyBean? = null
    private var keyIndicators: List<FinancialKeyIndicatorsBean.ItemsBean> = listOf()
    private var currentIndicator = FinancialIndicator.OPERATING_INCOME
    /**
     * Stays 1.0 until a currency is applied, and goes back to 1.0 whenever an applied rate is null
     * or not a number.
     */
    private var currencyRate = 1.0

    var selectedReportStage: FinancialReportAnnualReportStageDataBean? = null
    /**
     * Sent unchanged with each main composition request; it starts empty.
     */
    var reportPeriod = ""

    /**
     * Bus handling in the base class is off; onPageVisible still posts, since posting to EventBus
     * needs no registration.
     */
    override fun isEventBusEnabled(): Boolean { return false }

    override fun getLayoutResource(): Int { return R.layout.fragment_stock_finance }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // The nullable cast lets a missing argument leave stockBean null, and then no loader sends
        // a request.
        stockBean = arguments?.getSerializable("STOCK_BASE_BEAN") as IndividualBean?
        rv_main_composition.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_main_composition.adapter = mMainCompositionAdapter
        rv_report_type.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_report_type.adapter = mReportTypeAdapter
        tv_n_financial_report_.setOnClickListener {
            if (stageList.isNotEmpty()) {
                PickerDialogs.showEasyPicker(requireContext(), R.layout.bottomsheet_dialog_easy_picker, stageList,
                    FinancialStageSelectListener(stageList, this))
            }
        }
        tv_finance_currency.setOnClickListener {
            currencyBean?.let {
                PickerDialogs.showCurrencySheet(requireContext(), R.layout.bottomsheet_dialog_coin_layout, it,
                    CurrencySelectListener(requireContext(), this))
            }
        }
        tv_indicator_operating_income.setOnClickListener(IndicatorClickListener(FinancialIndicator.OPERATING_INCOME, this))
        tv_indicator_net_profit.setOnClickListener(IndicatorClickListener(FinancialIndicator.NET_PROFIT, this))
        tv_indicator_eps.setOnClickListener(IndicatorClickListener(FinancialIndicator.EPS, this))
        tv_indicator_roe.setOnClickListener(IndicatorClickListener(FinancialIndicator.RETURN_ON_EQUITY, this))
        // Loading starts only after views and listeners are set, since the callbacks write into
        // these views.
        onLoadData()
    }

    override fun onLoadData() {
        // The requests go out together with no order between them; only the indicator callback
        // starts a further request.
        loadReportStages()
        loadReportTypes()
        loadKeyIndicators()
    }

    override fun onPageVisible() {
        super.onPageVisible()
        org.greenrobot.eventbus.EventBus.getDefault().post(FlagEvent(true))
    }

    /** The first stage is shown until the picker selects another one. */
    private fun loadReportStages() {
        // The first stage goes through the same listener as a picked one; an empty or null result
        // applies nothing and leaves the current display as it is.
        stockBean?.let {
            addSubscription(mSelfStockRepo.getAnnualReportStage(it.marketType, it.assetId)
                .subscribe(object : WaitingSubscriber<FinancialReportAnnualReportStageBean>(context) {
                    override fun onSuccess(bean: FinancialReportAnnualReportStageBean?) {
                        stageList = bean?.list ?: mutableListOf()
                        stageList.firstOrNull()?.let { stage -> FinancialStageSelectListener(stageList, this@StockFinanceFragment).onResult(1, stage) }
                    }
                }))
        }
    }

    fun reloadMainComposition(startDate: String) {
        stockBean?.let {
            // startDate is sent as both bounds, so only that date is covered; a null bean or
            // segment list reaches setNewData as null.
            addSubscription(mSelfStockRepo.getMainComposition(it.marketType, it.assetId, startDate, startDate, reportPeriod, "desc", "")
                .subscribe(object : WaitingSubscriber<MainCompositionBean>(context) {
                    override fun onSuccess(bean: MainCompositionBean?) {
                        mMainCompositionAdapter.setNewData(bean?.data?.segments)
                    }
                }))
        }
    }

    private fun loadReportTypes() {
        stockBean?.let {
            addSubscription(mSelfStockRepo.getFinancialReportTypes(it.marketType, it.assetId)
                .subscribe(object : WaitingSubscriber<List<FinancialReportTypeBean>>(context) {
                    override fun onSuccess(beans: List<FinancialReportTypeBean>?) {
                        mReportTypeAdapter.setNewData(beans)
                    }
                }))
        }
    }

    /** The rates are asked for the currency the indicators are reported in. */
    private fun loadKeyIndicators() {
        stockBean?.let {
            addSubscription(mSelfStockRepo.getFinancialKeyIndicators(it.marketType, it.assetId, "", "", "", "desc", "1", "5")
                .subscribe(object : WaitingSubscriber<FinancialKeyIndicatorsBean>(context) {
                    override fun onSuccess(bean: FinancialKeyIndicatorsBean?) {
                        // A null body becomes an empty list, so the redraw clears every row.
                        keyIndicators = bean?.items ?: listOf()
                        // Drawn before the currency arrives, so amounts first use the current
                        // rate, 1.0 on a first load, and are redrawn once updateCurrencyTextOf
                        // sets a new one.
                        applyIndicator(currentIndicator)
                        // With no items, or no currency on the first item, rates are asked from
                        // HKD for HK stocks and from USD otherwise.
                        loadCurrencies(keyIndicators.firstOrNull()?.currency ?: if (it.marketType == MarketType.HK) "HKD" else "USD")
                    }
                }))
        }
    }

    private fun loadCurrencies(from: String) {
        // Observed on the main thread, where the callback writes the currency label.
        addSubscription(mSelfStockRepo.getCurrency(from).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : WaitingSubscriber<CurrencyBean>(context) {
                override fun onSuccess(bean: CurrencyBean?) {
                    // Stored even when null, which turns the currency picker off again.
                    currencyBean = bean
                    // The source currency is applied as the first choice; without one, the
                    // previous label and rate stay.
                    bean?.fromCurrency?.let { updateCurrencyTextOf(it) }
                }
            }))
    }

    fun updateCurrencyTextOf(currency: CurrencyBean.ToCurrenciesBean) {
        tv_finance_currency.text = if (LocaleUtils.isEnglish()) currency.code else currency.name
        // A null or unparsable rate falls back to 1.0, leaving amounts unconverted; with rate
        // "7.8", an amount of 1000 becomes 7800 before formatting.
        currencyRate = currency.rate?.toDoubleOrNull() ?: 1.0
        applyIndicator(currentIndicator)
    }

    /** One row per report: its date and the indicator's value. */
    fun applyIndicator(indicator: FinancialIndicator) {
        // Stored so later indicator loads and rate changes redraw the same indicator; each tab's
        // flag comes from a comparison, so exactly one tab is selected.
        currentIndicator = indicator
        tv_indicator_operating_income.isSelected = indicator == FinancialIndicator.OPERATING_INCOME
        tv_indicator_net_profit.isSelected = indicator == FinancialIndicator.NET_PROFIT
        tv_indicator_eps.isSelected = indicator == FinancialIndicator.EPS
        tv_indicator_roe.isSelected = indicator == FinancialIndicator.RETURN_ON_EQUITY
        tv_indicator_title.setText(indicator.labelRes)
        // Rows are rebuilt from scratch, so repeated calls never leave duplicates.
        ll_indicator_values.removeAllViews()
        for (item in keyIndicators) {
            val value = indicator.valueOf(item)
            // Amounts are scaled and then truncated toward zero by toLong, so 1234.9 at rate 1.0
            // becomes 1234 before formatting; ratios use the raw double.
            val text = if (indicator.isAmount) StockFormatUtils.formatChineseAmount((value * currencyRate).toLong())
                else StockFormatUtils.formatDecimalFloor2(value)
            ll_indicator_values.addView(TextView(context).apply { this.text = "${item.reportDate}  $text"; setTextColor(StockColors.resolveColor(R.color.ui_text_2)) })
        }
    }
}
