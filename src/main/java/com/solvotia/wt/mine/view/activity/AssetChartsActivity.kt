/*
 * Shows a line chart of account asset balances over a month or a year in a chosen currency, with a
 * readout of the touched point. The month and year tabs and the currency popup update dateType or
 * moneyType, then call getAssetChartsWorth, which clears the chart and asks the presenter to load.
 * Results arrive through onSuccess, which stores the bean and builds the entries and x labels.
 * Chart selection callbacks then read the stored bean and the labels by entry index, so both must
 * come from the same response.
 */
package com.solvotia.wt.mine.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.ResourceUtil
import com.solvotia.wt.main.view.widget.CurrencyPopup
import com.solvotia.wt.mine.model.bean.AssetChartsBean
import com.solvotia.wt.mine.presenter.CurrencyPresenter
import com.solvotia.wt.mine.view.AssetChartsView
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean
import com.solvotia.wt.trade.view.activity.TradeHistoryProfitActivity
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.LogUtils
import kotlinx.android.synthetic.main.activity_asset_change.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *类描述：资产变化
 */

class AssetChartsActivity : BaseActivity<CurrencyPresenter>(), OnChartValueSelectedListener,
    AssetChartsView {
    /**
     * Date label for each chart entry, indexed by the entry's x value; it is rebuilt on every
     * successful load.
     */
    private val xLabel: java.util.ArrayList<String> = java.util.ArrayList<String>()
    /**
     * 1 selects the month range and 2 the year range, as set by the tabs; it is passed to
     * loadAssetCharts.
     */
    private var dateType: Int = 1
    /**
     * Currency code sent with each load; it is replaced by the moneyType of the popup choice.
     */
    private var moneyType: String = "HKD"

    private lateinit var mXAxisFundWorth: XAxis
    private lateinit var mAxisLeftFundWorth: YAxis
    private lateinit var mAxisRightFundWorth: YAxis
    /**
     * Last response; onValueSelected reads balances from it by entry index, so it must be the bean
     * the current chart was built from.
     */
    private lateinit var mData: AssetChartsBean

    @SuppressLint("SetTextI18n")
    private fun changeMoneyType() {
        // The listener is set on the shared popup instance before it is shown, so a pick reaches
        // this screen's handler.
        CurrencyPopup.getInstance()
            .setListener(object : CurrencyPopup.OnSelectListener {
                override fun onSelect(bean: CurrencyPopupBean) {
                    try {
                        // The currency is stored before presenter.currency and the reload, so
                        // the new request uses it.
                        btn_money_change.text = getString(R.string.trade_currency_type_title_without) + bean.moneyName
                        moneyType = bean.moneyType
                        presenter.currency = moneyType
                        getAssetChartsWorth()
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                }
            })
        CurrencyPopup.getInstance().showCurrencyList(this, btn_money_change, listOf(
            CurrencyPopupBean(getString(R.string.money_hk), "HKD", "2"),
            CurrencyPopupBean(getString(R.string.money_us), "USD", "1")
        ))
        var list = presenter.buildCurrencyList(this)
        CurrencyPopup.getInstance().showCurrencyList(this, btn_money_change, list)
    }


    /**
     * Resets the readouts and the chart, including zoom and pan through fitScreen, so stale points
     * are not shown while the new range or currency loads.
     */
    private fun getAssetChartsWorth() {
        tv_asset_.text = ""
        tv_date.text = ""
        cb_asset_charts_worth.setNoDataText(resources.getString(R.string.loading_data))
        cb_asset_charts_worth.clear()
        cb_asset_charts_worth.fitScreen()
        presenter.loadAssetCharts(this, moneyType, dateType)
    }

    //初始化折线图
    private fun initLineChart() {
        cb_asset_charts_worth.description = null
        cb_asset_charts_worth.isDragEnabled = true
        // Scaling is off on both axes; only dragging and tapping a point are active.
        cb_asset_charts_worth.setScaleYEnabled(false)
        cb_asset_charts_worth.setScaleXEnabled(false)
        cb_asset_charts_worth.setTouchEnabled(true)
        // Taps go to onValueSelected and onNothingSelected below.
        cb_asset_charts_worth.setOnChartValueSelectedListener(this)

        val pLabels = cb_asset_charts_worth.getPaint(Chart.PAINT_INFO)
        pLabels.color = ResourceUtil.getColor(R.color.ui_text_4)
        cb_asset_charts_worth.setNoDataText(resources.getString(R.string.loading_data))
        cb_asset_charts_worth.getLegend().isEnabled = false
        cb_asset_charts_worth.setDrawMarkers(true)
        mXAxisFundWorth = cb_asset_charts_worth.getXAxis()
        mXAxisFundWorth.setXOffset(10f)
        mXAxisFundWorth.setDrawLabels(true)
        mXAxisFundWorth.setDrawGridLines(false)//网格线
        mXAxisFundWorth.setDrawAxisLine(false)
        mXAxisFundWorth.setTextColor(resources.getColor(R.color.ui_text_3))
        mXAxisFundWorth.setPosition(XAxis.XAxisPosition.BOTTOM)
        mXAxisFundWorth.setGridColor(resources.getColor(R.color.common_divide_line))
        mXAxisFundWorth.setAxisLineColor(resources.getColor(R.color.common_divide_line))
        mXAxisFundWorth.setAvoidFirstLastClipping(true)//图标将避免第一个和最后一个标签条目被裁剪

        // Maps an axis value to its date label: negative values clamp to 0, and with 5 labels a
        // value of 2.7 gives index 2, while 5.0 or more gives an empty label.
        mXAxisFundWorth.setValueFormatter(object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                val count = if (value < 0) 0f else value
                return if (count < xLabel.size) {
                    xLabel.get(count.toInt() % xLabel.size)
                } else {
                    ""
                }
            }
        })

        // The right axis draws nothing; values are plotted against the left axis (see
        // setLineDataSet).
        mAxisRightFundWorth = cb_asset_charts_worth.getAxisRight()
        mAxisRightFundWorth.setDrawGridLines(false)
        mAxisRightFundWorth.setDrawAxisLine(false)
        mAxisRightFundWorth.setDrawLabels(false)

        mAxisLeftFundWorth = cb_asset_charts_worth.getAxisLeft()
        mAxisLeftFundWorth.setDrawLabels(true)
        mAxisLeftFundWorth.setDrawGridLines(true)//y点格线
        mAxisLeftFundWorth.setDrawAxisLine(false)
        mAxisLeftFundWorth.setTextColor(resources.getColor(R.color.ui_text_3))
        mAxisLeftFundWorth.setGridColor(resources.getColor(R.color.common_divide_line))
        mAxisLeftFundWorth.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)//Y轴标尺的位置内图表
        mAxisLeftFundWorth.setYOffset(-7f)//Y轴标尺的Y位置
        mAxisLeftFundWorth.setXOffset(-1f)//Y轴标尺的X位置
        mAxisLeftFundWorth.setLabelCount(4)
        // Left-axis labels go through PercentFormatter, so a value v is labelled as v × 100 with a
        // percent sign.
        mAxisLeftFundWorth.setValueFormatter(PercentFormatter.instance)

    }

    private fun onClickEvent() {
        // Month starts selected to match the default dateType of 1.
        tv_month.isSelected = true

        btn_money_change.onClick {
            changeMoneyType()
        }

        tv_month.onClick {
            tv_month.isSelected = true
            tv_year.isSelected = false
            dateType = 1
            getAssetChartsWorth()
        }

        tv_year.onClick {
            tv_month.isSelected = false
            tv_year.isSelected = true
            dateType = 2
            getAssetChartsWorth()
        }
    }

    fun onFail() {
    }

    override fun onSuccess(bean: AssetChartsBean) {
        //请求成功
        setState(IStateView.ViewState.SUCCESS)
        // Stored before drawing so the selection readout indexes the same list the entries came
        // from.
        mData = bean
        // Any exception while building the line, such as toFloat on a non-numeric balance, is
        // caught below and replaced with the empty-data text.
        try {
            // An empty result draws nothing and leaves the chart with whatever no-data text was
            // last set.
            if (bean.result.isNotEmpty()) {
                setAssetChartsLine(bean.result)
            }
        } catch (e: Exception) {
            //获取资产变化失败
            cb_asset_charts_worth.setNoDataText(resources.getString(R.string.empty_fund_nav))
            cb_asset_charts_worth.invalidate()
            LogUtils.d("onFundWorth" + e)
        }

    }

    /**
     * Builds one entry per result row with x equal to its index, so x, the xLabel position and the
     * mData.result position all line up; each entry carries its row as data for the selection
     * readout.
     */
    private fun setAssetChartsLine(result: List<AssetChartsBean.ResultBean>) {
        // 循环显示资产变化
        val fundWorthValue = ArrayList<Entry>()
        // Cleared first so labels from a previous range or currency do not remain beyond the new
        // entries.
        xLabel.clear()
        for (i in 0 until result.count()) {
            val ret = result[i]
            val netAssetValue = ret.balance.toFloat()
            fundWorthValue.add(Entry(i.toFloat(), netAssetValue, ret))
            xLabel.add(ret.initDate)
        }

        // At most 4 forced, evenly spaced x labels: 3 rows give 3 labels, and 10 rows give 4.
        var xMax = 4
        if (fundWorthValue.size <= 4) {
            xMax = fundWorthValue.size
        }
        mXAxisFundWorth.setLabelCount(xMax, true)
        val dataSets = ArrayList<ILineDataSet>()

        dataSets.add(setLineDataSet(fundWorthValue, false))
        // The single line set is wrapped in LineData and then in CombinedData, the type this
        // chart's data property takes.
        val combinedData = CombinedData()
        val lineData = LineData(dataSets)
        combinedData.setData(lineData)
        cb_asset_charts_worth.data = combinedData

        // notifyDataSetChanged recomputes axis ranges from the new data before invalidate redraws.
        cb_asset_charts_worth.notifyDataSetChanged()
        cb_asset_charts_worth.invalidate()
    }

    /**
     * Called here only with isHsi false, which produces the currentFundLine set; the true branch
     * gives a differently coloured HsiLine set.
     */
    private fun setLineDataSet(fundWorths: ArrayList<Entry>, isHsi: Boolean): ILineDataSet {
        val set: LineDataSet
        if (isHsi) {
            set = LineDataSet(fundWorths, "HsiLine")
            set.color = resources.getColor(R.color.price_line)
        } else {
            set = LineDataSet(fundWorths, "currentFundLine")
            set.color = resources.getColor(R.color.average_line)
        }
        // Only a vertical highlight line is drawn at the touched point; its colour follows night
        // mode.
        set.setHighlightEnabled(true)
        set.setDrawHighlightIndicators(true)
        set.setDrawHorizontalHighlightIndicator(false)
        set.setDrawVerticalHighlightIndicator(true)
        if (NightModeUtils.isNightMode()) {
            set.setHighLightColor(ResourceUtil.getColor(R.color.ui_text_2))
        } else {
            set.setHighLightColor(ResourceUtil.getColor(R.color.light_text_1))
        }
        set.setDrawValues(false)
        set.setDrawFilled(false)
        set.lineWidth = 1f
        set.setDrawCircles(false)
        // Tied to the left axis, which carries the labels, while the right axis draws nothing.
        set.axisDependency = YAxis.AxisDependency.LEFT
        return set
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        try {
            // h.x is the entry index set in setAssetChartsLine, so it picks the matching row of
            // mData; if that lookup fails, the catch blanks the amount and still shows the date
            // from the entry's attached row.
            tv_asset_.text = mData.result.get(h!!.x.toInt()).balance
            val data = e!!.data as AssetChartsBean.ResultBean?
            tv_date.text = data!!.initDate
        } catch (ex: Exception) {
            tv_asset_.text = ""
            val data = e!!.data as AssetChartsBean.ResultBean?
            tv_date.text = data!!.initDate
        }
    }

    /**
     * Clears both readouts when the highlight is removed.
     */
    override fun onNothingSelected() {
        tv_asset_.text = ""
        tv_date.text = ""
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_asset_change
    }

    /**
     * The chart and click handlers are set up before any data is requested; the LOADING state set
     * here is replaced with SUCCESS in onSuccess.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        setNavBarDivVisible(false)
        // The right-side nav text opens TradeHistoryProfitActivity with arguments 0 and 0.
        appNavBar.setRightText(getString(R.string.stock_profit_and_loss01),
            View.OnClickListener {
                TradeHistoryProfitActivity.start(this, 0, 0)
            })
        appNavBar.setTvRightColor(R.color.ui_primary)
        initLineChart()
        onClickEvent()
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.asset_change))
    }

    /**
     * Loads with the current moneyType and dateType without first clearing the chart, unlike
     * getAssetChartsWorth; the client number is shown only when a stock account is present.
     */
    override fun onLoadData() {
        presenter.loadAssetCharts(this, moneyType, dateType)
        if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
            iv_customer_no.text = getString(R.string.client_number) + AccountHelper.getStockAccount()
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are passed, so the screen starts from its default month range and HKD.
            val intent = Intent(context, AssetChartsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
