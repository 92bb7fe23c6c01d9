/*
 * Shows a cash fund's detail screen: a header with the fund's seven-day annualized rate and latest
 * net value, a chart of that rate over a selectable period, trade-rule widgets and three info
 * tabs. The presenter fetches the data and calls back into onDetailInfo and onFundWorth. Those
 * callbacks fill the views and keep mFundCashDetailInfo, which the tab fragments receive when they
 * are created. Period buttons set mDateType and reload the series. Selecting a chart point copies
 * that point's rate and date into the header, and clearing the selection restores them from the
 * stored detail. initLayout must set mFundId before onLoadData reads it.
 */
package com.solvotia.wt.financial.view.activity.cash

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvotia.wt.R
import com.solvotia.wt.event.FundCashManager
import com.solvotia.wt.event.FundRiskManager
import com.solvotia.wt.financial.model.bean.FundCashDetailResult
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean
import com.solvotia.wt.financial.view.fragment.publicfund.FundCashCompanyFragment
import com.solvotia.wt.financial.view.fragment.publicfund.FundCashFileFragment
import com.solvotia.wt.financial.view.fragment.publicfund.FundCashSurveyFragment
import com.solvotia.wt.financial.view.widget.FundCashTradeRuleStateWidget
import com.solvotia.wt.financial.view.widget.FundCashWorthCombinedChart
import com.solvotia.wt.fund.adapter.FundPerformanceAdapter
import com.solvotia.wt.fund.presenter.FundCashDetailPresenter
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.login.FundCashConfigListener
import com.solvotia.wt.main.login.ReadyListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.QuoteColor
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.FundCashMarkerView
import com.solvotia.wt.mine.view.widget.SettingItem
import com.solvotia.wt.mvp.view.FundCashDetailView
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.garrevio.common.skin.support.widget.SkinRecyclerView
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.LogUtils

class FundCashDetailActivity : BaseActivity<FundCashDetailPresenter>(), FundCashDetailView, View.OnClickListener,OnChartValueSelectedListener, FundCashConfigListener {

    /**
     * Stays null until onDetailInfo runs. selectTab hands this to each new fragment, so a fragment
     * created before the detail arrives gets null.
     */
    private var mFundCashDetailInfo: FundCashDetailResult? = null
    /**
     * Set in onFundWorth and passed to the marker view. It is lateinit, so reading it before the
     * first series arrives throws.
     */
    private lateinit var mfunWorthInfo: FundCashIncomeForSevenDaysListResult

    private lateinit var mXAxisFundWorth: XAxis
    private lateinit var mAxisRightFundWorth: YAxis
    private lateinit var mAxisLeftFundWorth: YAxis

    /**
     * Marker drawn over the chart at the highlighted point. onValueSelected changes its background
     * to match the sign of the selected value.
     */
    private lateinit var markerView: FundCashMarkerView
    /**
     * Text view inside the marker layout, looked up in initLayout's chart setup. It shows the
     * selected point's percentage.
     */
    private lateinit var annualizedReturns : TextView
    private lateinit var mFundId: String
    /**
     * Period code sent to the presenter and matched by setDateTypeState. A value that matches no
     * branch there leaves the button selection unchanged.
     */
    private var mDateType: String ="MONTH"
    /** x轴标签  */
    private val xLabel = ArrayList<String>()

    /**
     * Adapter for the horizontal accumulative-total list. No data is set on it in this class.
     */
    private lateinit var mAdapter: FundPerformanceAdapter

    /**
     * Tab ids understood by selectTab. Any other value makes selectTab do nothing.
     */
    private val DIVIDER_SURVEY = 1
    private val DIVIDER_COMPANY = 2
    private val DIVIDER_FILE = 3

    companion object {
        /**
         * fundId is stored under the "fund_id" extra. initLayout reads it back with !!, so
         * starting the activity with a null id crashes at setup.
         */
        fun start(context: Context, fundId: String?) {
            val intent = Intent(context, FundCashDetailActivity::class.java)
            intent.putExtra("fund_id", fundId)
            context.startActivity(intent)
        }
    }
    /**
     * The presenter?.let guard skips every request when there is no presenter. The detail request,
     * the series request for the current mDateType and the cash-config request start without
     * waiting on each other, so their callbacks can arrive in any order.
     */
    override fun onLoadData() {
        presenter?.let {
            it.loadFundDetail(this, mFundId)
            // Risk info is fetched only when a login session exists.
            if (AccountHelper.hasLoginSession()) {
                // 风控评测信息
                FundRiskManager.fetchRiskInfo(false)
            }
            getFundWorth()
            // Reports back through onFundCashConfigSuccess or onFundCashConfigFail on this
            // activity.
            FundCashManager.loadCashConfig(this)
        }

    }

    override fun useNewArchitecture() = true

    override fun isRefreshEnable() = true

    override fun initLayout(view: View?) {
        super.initLayout(view)

        // Must run before onLoadData and getFundWorth, which both read mFundId.
        mFundId = intent.getStringExtra("fund_id")!!

        findViewById<View>(R.id.tv_historical_worth).setOnClickListener(this)

        findViewById<View>(R.id.si_fund_transaction_rules).setOnClickListener(this)
        findViewById<View>(R.id.tvTrade).setOnClickListener(this)

        findViewById<View>(R.id.tv_month).setOnClickListener(this)
        findViewById<View>(R.id.tv_three_month).setOnClickListener(this)
        findViewById<View>(R.id.tv_six_month).setOnClickListener(this)
        findViewById<View>(R.id.tv_one_year).setOnClickListener(this)
        findViewById<View>(R.id.tv_three_year).setOnClickListener(this)
        findViewById<View>(R.id.tv_five_year).setOnClickListener(this)

        findViewById<View>(R.id.tv_tav_survey).setOnClickListener(this)
        findViewById<View>(R.id.tv_tav_company).setOnClickListener(this)
        findViewById<View>(R.id.tv_tav_file).setOnClickListener(this)
        findViewById<View>(R.id.si_question).setOnClickListener(this)

        findViewById<View>(R.id.tvTrade).setOnClickListener(this)

        // Marks the button for the default "MONTH" period as selected before any data loads.
        setDateTypeState()
        initSettingItem()
        initAccumulativeTotal()
        initLineChart()

        // Builds the survey fragment now with a null detail. onDetailInfo selects it again once
        // the detail exists.
        selectTab(DIVIDER_SURVEY)

        // Keeps the screen in the loading state until onDetailInfo switches it to SUCCESS or
        // onDetailInfoError switches it to ERROR.
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.activity_fund_cash_detail_title))
    }

    /**
     * Exactly one of the three dividers is made visible, and onClick uses that visibility to tell
     * which tab is current. Each call creates a new fragment that holds the detail available at
     * that moment; later detail changes do not reach it.
     */
    private fun selectTab(index:Int){
        if (index == DIVIDER_SURVEY) {
            findViewById<View>(R.id.survey_divider).visibility = View.VISIBLE
            findViewById<View>(R.id.file_divider).visibility = View.GONE
            findViewById<View>(R.id.company_divider).visibility = View.GONE
            val surveyFragment =  FundCashSurveyFragment.newInstance()
            surveyFragment.setDetailResult(mFundCashDetailInfo)
            replaceFragment(surveyFragment)
        } else if (index == DIVIDER_COMPANY) {
            findViewById<View>(R.id.survey_divider).visibility = View.GONE
            findViewById<View>(R.id.file_divider).visibility = View.GONE
            findViewById<View>(R.id.company_divider).visibility = View.VISIBLE
            val companyFragment = FundCashCompanyFragment.newInstance()
            companyFragment.setDetailResult(mFundCashDetailInfo)
            replaceFragment(companyFragment)
        } else if (index == DIVIDER_FILE) {
            findViewById<View>(R.id.survey_divider).visibility = View.GONE
            findViewById<View>(R.id.file_divider).visibility = View.VISIBLE
            findViewById<View>(R.id.company_divider).visibility = View.GONE
            val fileFragment = FundCashFileFragment.newInstance()
            fileFragment.setDetailResult(mFundCashDetailInfo)
            replaceFragment(fileFragment)
        }

    }

    private fun initSettingItem() {
        findViewById<SettingItem>(R.id.si_question).resetTitleStyle()
        findViewById<SettingItem>(R.id.si_fund_transaction_rules).resetTitleStyle()

    }

    //初始化
    private fun initLineChart(){
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).description = null
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setDragEnabled(true)
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setScaleYEnabled(false)
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setScaleXEnabled(false)


        //设置插件
        markerView =  FundCashMarkerView(this, R.layout.custom_fund_cash_state)
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).marker = markerView
        markerView.setChartView(findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth))


        annualizedReturns = markerView.findViewById<TextView>(R.id.tv_annualized_returns)


        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setTouchEnabled(true)

        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setOnChartValueSelectedListener(this)

        // The chart's info paint draws the no-data text, so this colours the "loading" and "empty"
        // messages.
        val p: Paint = findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).getPaint(Chart.PAINT_INFO)
        p.color = ResourceUtil.getColor(R.color.ui_text_4)

        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setNoDataText(resources.getString(R.string.loading_data))

        val legend: Legend = findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).legend
        // The single data set needs no legend.
        legend.isEnabled = false

        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setDrawMarkers(true)


        // X轴相关
        mXAxisFundWorth = findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).xAxis
        mXAxisFundWorth.setDrawLabels(true)
        mXAxisFundWorth.setDrawGridLines(false)
        mXAxisFundWorth.setDrawAxisLine(false)
        mXAxisFundWorth.setTextColor(resources.getColor(R.color.ui_text_3))
        mXAxisFundWorth.position = XAxis.XAxisPosition.BOTTOM
        mXAxisFundWorth.setGridColor(resources.getColor(R.color.common_divide_line))
        mXAxisFundWorth.setAxisLineColor(resources.getColor(R.color.common_divide_line))
        // Keeps the first and last x labels inside the chart bounds instead of letting them clip
        // at the edges.
        mXAxisFundWorth.setAvoidFirstLastClipping(true)


        //Y 轴相关
        mAxisRightFundWorth = findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).axisRight
        mAxisRightFundWorth.setDrawGridLines(false)
        mAxisRightFundWorth.setDrawAxisLine(false)
        mAxisRightFundWorth.setDrawLabels(false)


        //Y 轴相关
        mAxisLeftFundWorth = findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).axisLeft
        mAxisLeftFundWorth.setDrawLabels(true)
        mAxisLeftFundWorth.setDrawGridLines(true)
        mAxisLeftFundWorth.setDrawAxisLine(false)
        mAxisLeftFundWorth.setTextColor(resources.getColor(R.color.ui_text_3))
        mAxisLeftFundWorth.setGridColor(resources.getColor(R.color.common_divide_line))
        mAxisLeftFundWorth.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // The left axis shows five labels with grid lines and no axis line.
        mAxisLeftFundWorth.setLabelCount(5)
    }

    override fun getLayoutResource() = R.layout.activity_fund_cash_detail

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    /**
     * Each branch compares the clicked view with a freshly looked-up view, and the first match
     * wins.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<View>(R.id.tv_historical_worth)) {
            FundCashWorthActivity.startActivity(this, mFundId)
        } else if (v == findViewById<View>(R.id.si_fund_transaction_rules)) {
            WebNavigator.openTradeRules(this, mFundId)
        }else if (v == findViewById<TextView>(R.id.tvTrade)) {
            goToApplyActivity()
        } else if (v == findViewById<TextView>(R.id.tv_month)) {
            // Each period button does the same three steps: store the code, update the button
            // states, then clear the chart and request the new series.
            mDateType = "MONTH"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_three_month)) {
            mDateType = "THREE_MONTH"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_six_month)) {
            mDateType = "HALF_YEAR"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_one_year)) {
            mDateType = "YEAR"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_three_year)) {
            mDateType = "THREE_YEAR"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_five_year)) {
            mDateType = "FIVE_YEAR"
            setDateTypeState()
            getFundWorth()
        } else if (v == findViewById<TextView>(R.id.tv_tav_survey)) {
            // A tab that is already shown is not rebuilt; the visible divider marks the current
            // tab.
            if ( findViewById<View>(R.id.survey_divider).visibility == View.VISIBLE){
                return
            }
            selectTab(DIVIDER_SURVEY)
        } else if (v == findViewById<TextView>(R.id.tv_tav_company)) {
            if ( findViewById<View>(R.id.company_divider).visibility == View.VISIBLE){
                return
            }
            selectTab(DIVIDER_COMPANY)
        } else if (v == findViewById<TextView>(R.id.tv_tav_file)) {
            if ( findViewById<View>(R.id.file_divider).visibility == View.VISIBLE){
                return
            }
            selectTab(DIVIDER_FILE)
        } else if (v == findViewById<SettingItem>(R.id.si_question)) {
            WebNavigator.openHelpArticle(this)
        }
    }


    /**
     * The login check runs first. The buy screen opens only if the risk check then returns true;
     * otherwise nothing happens here.
     */
    private fun goToApplyActivity() {
        TradeLoginManager.create(this).checkLogin(object : ReadyListener {
            override fun onReady() {
                if (FundRiskManager.checkRiskMatch(this@FundCashDetailActivity, 0, false)) {
                    FundCashBuyActivity.startWithFundId(this@FundCashDetailActivity, mFundId)
                }
            }
        })
    }

    /**
     * A null fragment still commits an empty transaction. commitAllowingStateLoss lets the commit
     * go through even after the activity state is saved, for example when a callback arrives late,
     * but such a change can be lost if the state is later restored.
     */
    fun replaceFragment(fragment: BaseStateFragment<*>?) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            ft.replace(R.id.fundDetail, fragment)
        }

        ft.commitAllowingStateLoss()
    }

    //累计总值
    private fun initAccumulativeTotal() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<SkinRecyclerView>(R.id.rv_accumulative_total).setLayoutManager(mLinearLayoutManager)
        mAdapter = FundPerformanceAdapter()
        findViewById<SkinRecyclerView>(R.id.rv_accumulative_total).adapter = mAdapter
    }

    // 根据数据个数计算X轴最大缩放比例
    private fun culcMaxscale(count: Float): Float {
        return count / 127 * 5
    }


    /**
     * ----------------------基金详细信息回调----------------------
     */

    //基金详情请求成功
    override fun onDetailInfo(fundDetail: FundCashDetailResult) {
        // Moves the screen out of the loading state before filling the views, so the content shows
        // as soon as the detail arrives.
        setState(IStateView.ViewState.SUCCESS)
        mFundCashDetailInfo = fundDetail
        //基金详细信息
        findViewById<TextView>(R.id.tv_fund_name).text = fundDetail.productName

        // Rewrites the date from the four-digit-year pattern to the two-digit-year pattern, then
        // puts it into the seven-day label's format string.
        val incomeDate = DateUtils.reformatDate(fundDetail.incomeDate, "yyyy-MM-dd", "yy-MM-dd")
        findViewById<FontTextView>(R.id.tv_seven_days_annualized).text =  String.format(getString(R.string.seven_days_with_currency), incomeDate)


        val latestNavDate = DateUtils.reformatDate(fundDetail.latestNavDate, "yyyy-MM-dd", "yy-MM-dd")
        findViewById<FontTextView>(R.id.tv_latest_nav).text =  String.format(getString(R.string.latest_nav_holder), latestNavDate)

        //七日年化
        if (TextUtils.isEmpty(fundDetail.incomeRate)){
            findViewById<FontTextView>(R.id.tv_today_position_profit_value).text =
                NumberFormatter.formatPercent(0.0)

            QuoteColor.applyTextChange( findViewById<FontTextView>(R.id.tv_today_position_profit_value), 0.0,true)

        }else {
            findViewById<FontTextView>(R.id.tv_today_position_profit_value).text =
                NumberFormatter.formatPercent(fundDetail.incomeRate)

            QuoteColor.applyTextChange( findViewById<FontTextView>(R.id.tv_today_position_profit_value), fundDetail.incomeRate.toDouble(),true)

        }

        //最新净值
        findViewById<TextView>(R.id.tv_latest_nav_value).text = NumberFormatter.formatFourDecimals(fundDetail.latestNavPrice)

        //交易规则状态
        val subscriptionStates = ArrayList<String>()
        // The life-cycle states are copied into a new list, in order, before they are passed to
        // the state widget.
        for (state in fundDetail.subscriptionLife) {
            subscriptionStates.add(state)
        }

        findViewById<FundCashTradeRuleStateWidget>(R.id.tradeRuleStateWidget).setView(subscriptionStates)


        val currencyDisplayName = TradeFormatter.getCurrencyDisplayName(fundDetail.currency)
        findViewById<FontTextView>(R.id.tv_min_buy_value).text = NumberFormatter.formatAmountWithSign(fundDetail.minimumInvestment.toDouble(), false)
        findViewById<FontTextView>(R.id.tv_unit_buy).text =  currencyDisplayName

        findViewById<FontTextView>(R.id.tv_min_redeem_value).text = NumberFormatter.formatAmountWithSign(fundDetail.minimumRedemption.toDouble(), false)
        findViewById<FontTextView>(R.id.tv_unit_redeem).text =  currencyDisplayName

        // When isEnable is false the trade button is disabled and labelled sold out; when true it
        // is enabled and labelled apply.
        findViewById<TextView>(R.id.tvTrade).isEnabled = fundDetail.isEnable
        if (fundDetail.isEnable) {
            findViewById<TextView>(R.id.tvTrade).text = getString(R.string.fund_apply)
        } else {
            findViewById<TextView>(R.id.tvTrade).text = getString(R.string.fund_sold_out)
        }

        // Rebuilds the survey fragment with the loaded detail. This also switches back to the
        // survey tab if the user had opened another one.
        selectTab(DIVIDER_SURVEY)
    }

    override fun onDetailInfoError(e: Throwable?) {
        setState(IStateView.ViewState.ERROR)
    }


    /**
     * ----------------------基金净值回调----------------------
     */

    private  fun getFundWorth() {
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setNoDataText(resources.getString(R.string.loading_data))
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).clear()
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).fitScreen()
        presenter.loadFundWorth(this, mFundId, mDateType)
    }

    //基金净值请求成功
    override fun onFundWorth(fundWorthInfo: FundCashIncomeForSevenDaysListResult) {
         // Stored before drawing so the marker can look up point data for this series.
         mfunWorthInfo = fundWorthInfo

        markerView.setDate(mfunWorthInfo)
        try {
            // An empty list leaves the chart without data and shows the empty text. Any exception
            // while the line is being built also lands in the catch, which shows the same text
            // instead of a partial chart.
            if (!fundWorthInfo.data.isEmpty()) {
                setFundWorthLine(fundWorthInfo.data)
            } else {
                findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setNoDataText(resources.getString(R.string.empty_fund_nav))
                findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).invalidate()
            }
        } catch (e: Exception) {
            findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).setNoDataText(resources.getString(R.string.empty_fund_nav))
            findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).invalidate()
            LogUtils.d("onFundWorth$e")

        }

    }

    override fun onFundWorthError(e: Throwable?) {

    }


    /**
     * 设置七日年化走势图数据
     */
    private fun setFundWorthLine(fundWorthLineList: List<FundCashIncomeForSevenDaysListResult.DataBean>) {

        // Entry x is the list index (0, 1, 2 and so on), so points are evenly spaced whatever the
        // dates are. Each entry carries its DataBean, which onValueSelected casts back.
        val fundWorths = ArrayList<Entry>()
        // Holds one date per entry index. It is cleared so that each series starts empty.
        xLabel.clear()
        for (i in fundWorthLineList.indices) {
            fundWorthLineList[i].incomeRate.let { fundWorths.add(Entry(i.toFloat(), it.toFloat(), fundWorthLineList[i])) }
            fundWorthLineList[i].incomeDate.let { xLabel.add(it) }
        }
        // Caps x labels at 4. For example, 10 points give 4 forced labels and 3 points give 3.
        // Passing true forces that exact count evenly across the axis.
        mXAxisFundWorth.setLabelCount(if (fundWorths.size > 4) {
            4
        } else {
            fundWorths.size
        }, true)
        val dataSets = ArrayList<ILineDataSet>()
        // Passing false selects the average_line colour branch of setLineDataSet.
        dataSets.add(setLineDataSet(fundWorths, false))

        val combinedData = CombinedData()
        combinedData.setData(LineData(dataSets))


        // notifyDataSetChanged recomputes axis ranges from the new data, and invalidate then
        // redraws the chart.
        findViewById<CombinedChart>(R.id.cb_fund_worth).data = combinedData
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).notifyDataSetChanged()
        // 刷新重绘图表
        findViewById<FundCashWorthCombinedChart>(R.id.cb_fund_worth).invalidate()
    }


    /**
     * 设置折线图层
     *
     * @return LineDataSet  折线图层
     */
    private fun setLineDataSet(fundWorths: ArrayList<Entry>, isHsi: Boolean): ILineDataSet {

        // isHsi chooses only the label and colour; every other setting below applies to both
        // branches.
        val dataFlowValue: LineDataSet?

        if (isHsi) {
            //大盘走势折现
            dataFlowValue = LineDataSet(fundWorths, "HsiLine")
            dataFlowValue.color = resources.getColor(R.color.price_line)

        } else {
            //价格走势折现
            dataFlowValue = LineDataSet(fundWorths, "currentFundLine")
            dataFlowValue.color = resources.getColor(R.color.average_line)
        }


        dataFlowValue.isHighlightEnabled = true
        //选择线
        dataFlowValue.setDrawHighlightIndicators(true)
        //水平高亮显示
        dataFlowValue.setDrawHorizontalHighlightIndicator(false)
        //垂直高亮显示
        dataFlowValue.setDrawVerticalHighlightIndicator(true)

        // The highlight colour is read when the set is built, so a change of night mode shows only
        // after the next series load.
        dataFlowValue.highLightColor = if (NightModeUtils.isNightMode()) {
            ResourceUtil.getColor(R.color.ui_text_2)
        }else{
            ResourceUtil.getColor(R.color.light_text_1)
        }


        // Values, fill and circles are off, so only a 1-pixel line is drawn, bound to the left
        // axis.
        dataFlowValue.setDrawValues(false)
        dataFlowValue.setDrawFilled(false)
        dataFlowValue.lineWidth = 1f
        dataFlowValue.setDrawCircles(false)
        dataFlowValue.axisDependency = YAxis.AxisDependency.LEFT


        return dataFlowValue
    }

    //查看历史点
    override fun onValueSelected(entry: Entry, highlight: Highlight?) {

        val incomeRate = NumberFormatter.formatPercent(entry.y )

        // The sign of the value picks the drawable family: above zero uses the red set, exactly
        // zero the "grce" set, and below zero the green set. Each family has a night-mode "_drak"
        // variant.
        if (entry.y > 0) {
            if (NightModeUtils.isNightMode()) {
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_red_drak)
            }else{
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_red)
            }

        } else if (entry.y== 0f) {
            if (NightModeUtils.isNightMode()) {
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_grce_drak)
            }else{
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_grce)
            }

        } else {

            if (NightModeUtils.isNightMode()) {
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_green_drak)
            }else{
                markerView.setBackgroundResource(R.drawable.bg_fund_cash_chart_line_button_bg_green)
            }

        }

        annualizedReturns.setText(incomeRate)
        QuoteColor.applyTextChange(annualizedReturns,entry.y.toDouble(),true)
        // The cast relies on setFundWorthLine attaching a DataBean to every entry.
        val dataBean = entry.data as FundCashIncomeForSevenDaysListResult.DataBean


        // Replaces the header's date and rate with the selected point's values. onNothingSelected
        // puts back the values from the stored detail.
        val incomeDate = DateUtils.reformatDate(dataBean.incomeDate, "yyyy-MM-dd", "yy-MM-dd")
        findViewById<FontTextView>(R.id.tv_seven_days_annualized).text = String.format(getString(R.string.seven_days_with_currency), incomeDate)
        findViewById<FontTextView>(R.id.tv_today_position_profit_value).text =
            NumberFormatter.formatPercent(entry?.y)

        QuoteColor.applyTextChange( findViewById<FontTextView>(R.id.tv_today_position_profit_value), entry.y.toDouble(),true)

    }

    //不选择
    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
        val dataBean = mFundCashDetailInfo

        //七日年化
        val incomeDate = DateUtils.reformatDate(dataBean!!.incomeDate, "yyyy-MM-dd", "yy-MM-dd")
        findViewById<FontTextView>(R.id.tv_seven_days_annualized).text =  String.format(getString(R.string.seven_days_with_currency), incomeDate)

        // Applies the same rule as onDetailInfo: an empty rate is shown and coloured as 0.0.
        if (TextUtils.isEmpty(dataBean.incomeRate)){
            findViewById<FontTextView>(R.id.tv_today_position_profit_value).text =
                NumberFormatter.formatPercent(0.0)

            QuoteColor.applyTextChange( findViewById<FontTextView>(R.id.tv_today_position_profit_value), 0.0,true)

        }else
        {
            findViewById<FontTextView>(R.id.tv_today_position_profit_value).text =
                NumberFormatter.formatPercent(dataBean.incomeRate)

            QuoteColor.applyTextChange( findViewById<FontTextView>(R.id.tv_today_position_profit_value), dataBean.incomeRate.toDouble(),true)

        }

    }





    /**
     * Sets the maximum x zoom from culcMaxscale, scales the touch matrix by 20 on x, and then
     * scrolls to the last index. For example, with size 50 the maximum zoom is about 1.97 and the
     * view moves to x = 49 (Int minus Float gives Float).
     */
    private fun setViewPortHandler(chart: CombinedChart, size: Int) {
        val viewPortHandler: ViewPortHandler = chart.viewPortHandler
        viewPortHandler.setMaximumScaleX(culcMaxscale(size.toFloat()))
        val m: Matrix = viewPortHandler.matrixTouch
        m.postScale(20f, 1f)
        chart.moveViewToX(size - 1.toFloat())
    }


    /**
     * Each branch selects one of the six period buttons and deselects the other five. The else
     * branch changes nothing.
     */
    private fun setDateTypeState(){

        when(mDateType)
        {
            "MONTH"-> {
                findViewById<TextView>(R.id.tv_month).isSelected =true
                findViewById<TextView>(R.id.tv_three_month).isSelected =false
                findViewById<TextView>(R.id.tv_six_month).isSelected =false
                findViewById<TextView>(R.id.tv_one_year).isSelected =false
                findViewById<TextView>(R.id.tv_three_year).isSelected =false
                findViewById<TextView>(R.id.tv_five_year).isSelected =false
            }
            "THREE_MONTH"-> {
                findViewById<TextView>(R.id.tv_month).isSelected =false
                findViewById<TextView>(R.id.tv_three_month).isSelected =true
                findViewById<TextView>(R.id.tv_six_month).isSelected =false
                findViewById<TextView>(R.id.tv_one_year).isSelected =false
                findViewById<TextView>(R.id.tv_three_year).isSelected =false
                findViewById<TextView>(R.id.tv_five_year).isSelected =false
            }
            "HALF_YEAR"-> {
                findViewById<TextView>(R.id.tv_month).isSelected =false
                findViewById<TextView>(R.id.tv_three_month).isSelected =false
                findViewById<TextView>(R.id.tv_six_month).isSelected =true
                findViewById<TextView>(R.id.tv_one_year).isSelected =false
                findViewById<TextView>(R.id.tv_three_year).isSelected =false
                findViewById<TextView>(R.id.tv_five_year).isSelected =false
            }
            "YEAR"-> {
                findViewById<TextView>(R.id.tv_month).isSelected =false
                findViewById<TextView>(R.id.tv_three_month).isSelected =false
                findViewById<TextView>(R.id.tv_six_month).isSelected =false
                findViewById<TextView>(R.id.tv_one_year).isSelected =true
                findViewById<TextView>(R.id.tv_three_year).isSelected =false
                findViewById<TextView>(R.id.tv_five_year).isSelected =false
            }
            "THREE_YEAR"-> {
                findViewById<TextView>(R.id.tv_month).isSelected =false
                findViewById<TextView>(R.id.tv_three_month).isSelected =false
                findViewById<TextView>(R.id.tv_six_month).isSelected =false
                findViewById<TextView>(R.id.tv_one_year).isSelected =false
                findViewById<TextView>(R.id.tv_three_year).isSelected =true
                findViewById<TextView>(R.id.tv_five_year).isSelected =false
            }
            "FIVE_YEAR"  -> {
                findViewById<TextView>(R.id.tv_month).isSelected =false
                findViewById<TextView>(R.id.tv_three_month).isSelected =false
                findViewById<TextView>(R.id.tv_six_month).isSelected =false
                findViewById<TextView>(R.id.tv_one_year).isSelected =false
                findViewById<TextView>(R.id.tv_three_year).isSelected =false
                findViewById<TextView>(R.id.tv_five_year).isSelected =true
            }
            else  ->{}

        }

    }


    override fun onFundCashConfigSuccess(bean: FundCashTradeConfigBean?) {
        // A null config is ignored. A non-null one is passed to the trade-rule widget.
        bean?.let { findViewById<FundCashTradeRuleStateWidget>(R.id.tradeRuleStateWidget).setLineBottomDate(it) }
    }

    override fun onFundCashConfigFail() {
        // A failed config load only shows a toast; the rest of the screen is left as it is.
        ToastHelper.showToastText(getString(R.string.server_error))
    }

}
