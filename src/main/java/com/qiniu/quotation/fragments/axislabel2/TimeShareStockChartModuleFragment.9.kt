package com.qiniu.quotation.fragments.axislabel2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.AttentionStatusBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.KQuotationParams
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.bean.TipBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.mine.presenter.MinePresenter
import com.solvotia.wt.mine.view.StockAttentionView
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.SwitchEvent
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartBar
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig
import com.qiniu.chart.view.ResultCallback
import com.qiniu.chart.data.StockChartPresenter
import com.qiniu.chart.holder.PanelHolder
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.fragment_time_share_stock_chart_module.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeShareStockChartModuleFragment : BaseEventFragment<MinePresenter>(), ResultCallback,
    StockChartPresenter.ChartDataView, StockAttentionView {

    private var secType = 1

    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean? = null




    private var assetId = ""


    private var lastSelected = -1

    private var checkedUnit: Int = 0


    private var chartAdapter: StockChartPresenter? = null

    private var popupWindow: com.zyyoona7.popup.b? = null

    private var showTradeByTrade = false

    private var prevClose: Double = 0.0
    private var lastClickedIndex: Int = -1
    private lateinit var myChartViewConfig: KChartConfig

    /**
     * These resolve on first access, which needs an attached context because requireContext throws
     * otherwise. After that the values stay cached for the fragment's lifetime.
     */
    private val riseColor by lazy { ContextCompat.getColor(requireContext(), R.color.rise_color) }
    private val fallColor by lazy { ContextCompat.getColor(requireContext(), R.color.fall_color) }
    private val flatColor by lazy { ContextCompat.getColor(requireContext(), R.color.flat_color) }
    private val textColor by lazy { ContextCompat.getColor(requireContext(), R.color.text_color) }
    private val gridColor by lazy { ContextCompat.getColor(requireContext(), R.color.grid_color) }
    private val labelTextSize by lazy { resources.getDimension(R.dimen.label_text_size) }
    val priceLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.price_line_color) }
    val avgLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.avg_line_color) }
    private val crossLineColor by lazy { ContextCompat.getColor(requireContext(), R.color.cross_line_color) }
    private val highlightBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.highlight_bg_color) }
    private val highlightTextColor by lazy { ContextCompat.getColor(requireContext(), R.color.highlight_text_color) }
    private val volumeRiseColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_rise_color) }
    private val volumeFallColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_fall_color) }
    private val volumeFlatColor by lazy { ContextCompat.getColor(requireContext(), R.color.volume_flat_color) }
    private val riseColors: List<Int> by lazy { resources.getIntArray(R.array.rise_colors).toList() }
    private val fallColors: List<Int> by lazy { resources.getIntArray(R.array.fall_colors).toList() }
    private val flatColors: List<Int> by lazy { resources.getIntArray(R.array.flat_colors).toList() }
    private val priceColors: List<Int> by lazy { resources.getIntArray(R.array.price_colors).toList() }
    val chartBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.chart_bg_color) }
    val labelBgColor by lazy { ContextCompat.getColor(requireContext(), R.color.label_bg_color) }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_time_share_stock_chart_module
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onAddGroupSuccessNew(groupId: String?) {
    }

    override fun onGroupNames(name: MutableList<String>?) {
    }

    override fun onAddStockSuccess() {
    }

    override fun onCancelAttantion() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTipLoaded(tipBean: TipBean?) {
    }

    override fun populateFundAccount() {
    }

    override fun onAttentionStatus(attention: AttentionStatusBean?) {
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>?) {
    }

    fun initData() {
    }

    override fun readArguments() {
        // The fragment must be created with arguments, as newInstance does, or this throws.
        arguments!!.apply {
            marketType = getSerializable("MARKET_TYPE") as MarketType?
            stockBean = getSerializable("STOCK_BASE_BEAN") as StockBaseBean?
            showTradeByTrade = getBoolean("KEY_IS_SHOW_PANEL")
            // read but not used
            getBoolean("KEY_JUMP_TO_BIG_STOCK")
            // SEC_TYPE must be present. newInstance stores it with putInt, and getSerializable
            // returns that same boxed Int, so the cast works. A missing key gives null, and the
            // non-null cast throws.
            secType = getSerializable("SEC_TYPE") as Int
            assetId = getString("asset_id") ?: ""
            // This reads the lowercase "sec_type" key, which is separate from "SEC_TYPE". When the
            // key is absent, lastSelected is 1.
            lastSelected = getInt("sec_type", 1)
        }
    }


    private fun initEmpty() {

    }


    override fun onVisibleLoad() {
        super.onVisibleLoad()
        // Loading is triggered each time the base class reports the fragment visible, not when the
        // view is created.
        onLoadData()
    }

    override fun onToast(message: String?) {

    }

    /*------------------------------------------------->>>>>>>>>>.    START     分时图相关-------------------------------------------------*/


    private fun updateChartData(dataList: List<ChartPoint>, bottomOffset: Float?) {
        // This overload always passes true for the third argument.
        updateChartData(dataList, bottomOffset, true)
    }


    private fun padDataList(dataList: List<ChartPoint>): List<ChartPoint> {
        return dataList

    }

    override fun updateKYearData(kQuotationParams: KQuotationParams?) {
        val dataList = mutableListOf<ChartBar>()
        // turnoverList and timeMills are read at the candle's index, so both must be at least as
        // long as candleLineBeanList. With null params the chart is still updated, with an empty
        // list.
        kQuotationParams?.candleLineBeanList?.forEachIndexed { index, candleLineBean ->
            val high = candleLineBean.high
            val low = candleLineBean.low
            val open = candleLineBean.open
            val close = candleLineBean.close
            val prevClose = candleLineBean.preClose
            val volume = candleLineBean.volume
            val amount = candleLineBean.amount
            val chg = candleLineBean.change
            dataList.add(
                ChartBar(
                    open, high, low, close, prevClose, volume, amount, chg,
                    kQuotationParams.turnoverList[index].price.toLong(),
                    kQuotationParams.timeMills[index].toLong(),
                    0F, 0
                )
            )
        }
        val dataList1 = padDataList(dataList)

        updateChartData(dataList = dataList1, bottomOffset = 310F)
    }

    private fun createRightLabelConfig(): KChartConfig.LabelConfig {
        return KChartConfig.LabelConfig(
            format = ChartLabelView.LabelFormat.LabelPercentFormat(
                prevClose = prevClose,
                digits = 2
            ),
            bgColor = ContextCompat.getColor(requireContext(), R.color.quotation_bg),
            alignment = ChartLabelView.LabelAlignment.Right,
            position = ChartLabelView.LabelPosition.Outside
        )
    }


    private fun createRightHighlightLabelConfig(): HighlightLabelConfig {
        return HighlightLabelConfig(
            format = object : LabelFormat {
                override fun format(value: Float, index: Int): String {
                    // A value of 0 shows an empty label. Index 0 always gets a "+" prefix, so
                    // 1.234 becomes "+1.23%". String.format uses the default locale, so the
                    // decimal separator can be a comma.
                    return if (value == 0F) {
                        ""
                    } else if (index == 0 && value != 0F) {
                        "+" + String.format("%.2f%%", value)
                    } else if (index == 6 && this@TimeShareStockChartModuleFragment.prevClose != 0.0) {
                        "+" + String.format("%.2f%%", value)
                    } else {
                        // 1.234 becomes "1.23%" and -0.5 becomes "-0.50%".
                        String.format("%.2f%%", value)
                    }
                }
            },
            bgColor = ContextCompat.getColor(requireContext(), R.color.sub_text_color),
            textColor = ContextCompat.getColor(requireContext(), R.color.blue),
            alignment = ChartLabelView.LabelAlignment.Right,
            position = ChartLabelView.LabelPosition.Outside,
            otherLayers = "OTHER_LAYERS"
        )
    }
    /*-------------------------------------------------END     分时图相关-<<<<<<<<<<------------------------------------------------*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: PanelHolder) {
        // Any exception here is reported to Bugly instead of crashing. This includes reading
        // myChartViewConfig before it is assigned.
        try {
            event.mBean?.let {
                val bean: PanelBean = it
                if (!TextUtils.isEmpty(bean?.prevClose)) {
                    prevClose = bean.prevClose!!.toDouble()
                }
                myChartViewConfig.setPrevClose(prevClose.toFloat())
                // Both label configs are rebuilt after prevClose changes, because each captures
                // prevClose when it is created.
                myChartViewConfig.setRightLabelConfig(
                    createRightLabelConfig()
                )
                myChartViewConfig.setRightHighlightLabelConfig(
                    createRightHighlightLabelConfig()
                )
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Sticky, so the latest SwitchEvent posted before this fragment registered is delivered on
     * registration. The bottom panel then matches the current switch state. It touches
     * llTradeByTradeBottom, so it needs the view to exist.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showTradeByTradeEvent: SwitchEvent) {
        if (showTradeByTradeEvent.flag) {
            llTradeByTradeBottom.visibility = View.VISIBLE
        } else {
            llTradeByTradeBottom.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        // Only code 405 is forwarded. chartAdapter must be set before such an event arrives, or
        // the !! throws.
        if (event.code == 405) {
            chartAdapter!!.handleSocketData(event.name)
        }
    }

    companion object {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBean: StockBaseBean?,
            assetId: String,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean,
            secType: Int
        ): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            bundle.putInt("SEC_TYPE", secType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
