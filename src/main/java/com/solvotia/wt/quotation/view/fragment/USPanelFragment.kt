/*
 * Shows the quote panel for one HK or US asset, filled both from presenter loads and from live
 * socket pushes. `newInstance` stores the asset id, market type and sub-market type as arguments,
 * and `readArguments` reads them back before any load. Presenter results (`showPanelDetail`,
 * `showNewPanel`) and pushed `CodeNameEvent` beans all pass through `bindPanelBean` or
 * `bindExtendedFields`. Each bound bean is re-published as a `NoticeEvent` and a sticky
 * `StockInfoEvent`, which this fragment also consumes to redraw its status tip. `bindPanelBean`
 * sets `sessionStatus` and `lastTimeText`, and the `StockInfoEvent` handler relies on them, so a
 * bean must be bound before its event is handled.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.home.view.PanelDetailView
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.IndustryBean
import com.solvotia.wt.main.bean.LabBean
import com.solvotia.wt.main.bean.NewPanelBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.MarketSession
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.NoticeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.SocketUtil
import com.qiniu.chart.holder.PanelHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * 美股面板 Fragment
 */
class USPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    /**
     * Holds whatever ReflectUtils.copyFields returns for each accepted bean; every value that
     * bindPanelBean displays is read from here, not from the incoming bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Filter key for pushes and StockInfoEvents; while it is null, bindPanelBean rejects every
     * bean.
     */
    private var assetId: String? = null
    /**
     * Drives the socket code, the load path (7 and 8 versus the rest), price formatting and the
     * StockInfoEvent category.
     */
    private var subMarketType: Int = -1
    /**
     * Stays -100 until the first bean is bound; the StockInfoEvent handler rewrites the time tip
     * only when this is 1.
     */
    private var sessionStatus: Int = -100
    /**
     * HK versus anything else picks the socket singleton, market icon, price formatter and time
     * zone.
     */
    private var marketType: MarketType? = null

    /**
     * Whether the extra metric group is shown; both click targets flip it through
     * setSnapshotExpanded.
     */
    private var snapshotExpanded = false
    /**
     * Last trade time of the most recent bound bean, reused by the StockInfoEvent handler; empty
     * until the first bean arrives.
     */
    private var lastTimeText: String = ""

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int =
        R.layout.fragment_us_panel

    /**
     * Arguments are read before listeners are bound, so the fields are set before any click or
     * visibility callback can use them.
     */
    override fun initLayout(v: View?) {
        super.initLayout(v)
        readArguments()
        bindClickListeners()
    }

    /**
     * Each time the fragment becomes visible, a fresh presenter load starts through refreshData.
     */
    override fun onVisible() {
        super.onVisible()
        refreshData()
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * Subscribes the single asset on the HK or US socket singleton, using the code from
     * getSocketCode.
     */
    override fun onRefreshData() {
        // 订阅实时推送
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    /**
     * Unsubscribes with the same singleton, code and one-element list that onRefreshData used.
     */
    override fun onVisibleRefresh() {
        // 取消实时推送
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    // ==================== 初始化 ====================

    /**
     * 读取启动参数
     */
    private fun readArguments() {
        // The keys are the ones newInstance writes.
        assetId = arguments?.getString(ARG_STOCK_ID)
        arguments?.getString(ARG_STOCK_NAME)
        marketType = arguments?.getSerializable(ARG_MARKET_TYPE) as MarketType
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the whole arguments
        // bundle is null.
        subMarketType = arguments?.getInt(ARG_SMARKET_TYPE) ?: -1

    }

    /**
     * 根据市场子类型获取推送的 socket code
     */
    private fun getSocketCode(): String {
        // Sub-market 1 or 4 gives "200", 3 gives "205" and 5 gives "204"; any other value, for
        // example 2, gives "0".
        var code = 0
        when (subMarketType) {
            1 -> code = 200
            3 -> code = 205
            4 -> code = 200
            5 -> code = 204
        }
        return code.toString()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        dataView.findViewById<ImageView>(R.id.tvPriceToBookRatioTouch).setOnClickListener {
            WebNavigator.openPickToBookHelp(context)
        }

        // 展开/收起面板
        dataView.findViewById<ConstraintLayout>(R.id.llCommonPanel).post {
            setSnapshotExpanded(false)
        }

        // The arrow and the PE row both toggle the same state.
        dataView.findViewById<ImageView>(R.id.iv_stock_snapshot_switch)
            .setOnClickListener {
                setSnapshotExpanded(!snapshotExpanded)
            }

        dataView.findViewById<ConstraintLayout>(R.id.cl_stock_h_pe)
            .setOnClickListener {
                setSnapshotExpanded(!snapshotExpanded)
            }
    }

    /**
     * Only MarketType.HK counts; a null or any other market type takes the US branches.
     */
    private val isHkMarket: Boolean
        /**
         * 是否港股市场
         */
        get() = MarketType.HK == marketType

    // ==================== 数据刷新 ====================

    /**
     * 获取入参，请求数据加载接口
     */
    private fun refreshData() {
        // Sub-market 7 loads lab detail and 8 loads industry detail; every other value loads both
        // the basic panel and the extended panel.
        when (subMarketType) {
            7 -> presenter?.loadLabDetail(marketType, assetId)
            8 -> presenter?.loadIndustryDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    /**
     * 实时更新数据展示
     */
    private fun bindPanelBean(bean: PanelBean?) {
        // Drops null beans and beans for another asset, so a push for a different code never
        // overwrites this panel.
        if (assetId == null || bean == null || assetId != bean.assetId) return
        val status: Int = bean.status
        // Saved for the StockInfoEvent handler, which runs after this bean is republished.
        sessionStatus = bean.sessionStatus

        // Later reads use the merged panelBean, not the raw bean.
        panelBean = ReflectUtils.copyFields(bean, panelBean)

        // Shows the code with its market suffix stripped, five spaces, then the name.
        dataView.findViewById<TextView>(R.id.tvStockName).setText(
            StockFormatUtils
                .stripMarketSuffix(panelBean!!.assetId!!) + "     " + panelBean!!.stkName
        )

        //标记港股
        if (isHkMarket) {
            dataView.findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_hk_icon)
        } else {
            dataView.findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_us_icon)
        }

        // 更新主要指标展示
        val tvPrice = dataView.findViewById<AppCompatTextView>(R.id.tvPrice)
        // An empty price shows "--" and leaves the color and trend icon as they were.
        var priceStr = ""
        if (TextUtils.isEmpty(this.panelBean!!.price)) {
            priceStr = "--"
        } else {
            // The price color and icon follow the sign of changePct, not the price itself.
            dataView.findViewById<TextView>(R.id.tvPrice).textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(this.panelBean!!.changePct), 0.0)
            dataView.findViewById<AppCompatImageView>(R.id.ivPRiceIcon)
                .setImageDrawable(StockColors.getTrendDrawable(NumberUtils.toDouble(this.panelBean!!.changePct)))

            // Special markets always get two decimals; others go through formatPrice, which
            // formats by sub-market and market.
            priceStr = if (StockCodeHelper.isSpecialMarket(subMarketType)) {
                NumberFormatter.formatTwoDecimals(this.panelBean!!.price)
            } else {
                formatPrice(this.panelBean!!.price!!)
            }
        }
        tvPrice.text = priceStr

        val tvChange = dataView.findViewById<AppCompatTextView>(R.id.tvChange)
        // A plus sign is added whenever the formatted text has no '-', so "1.25" becomes "+1.25"
        // while "-0.30" stays as it is.
        var changeStr = ""
        if (TextUtils.isEmpty(this.panelBean!!.change)) {
            changeStr = "--"
        } else {
            // The change color compares change against 0.0.
            tvChange.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(this.panelBean!!.change), 0.0)
            changeStr = formatPrice(this.panelBean!!.change!!).toString()
            if (!changeStr.contains("-")) {
                changeStr = "+$changeStr"
            }
        }
        tvChange.text = changeStr

        val tvChangePct = dataView.findViewById<AppCompatTextView>(R.id.tvChangePct)
        var changePercentStr = ""
        // Same empty, color and plus-sign handling as change, applied to the percentage.
        if (TextUtils.isEmpty(this.panelBean!!.changePct)) {
            changePercentStr = "--"
        } else {
            tvChangePct.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(this.panelBean!!.changePct), 0.0)
            changePercentStr = NumberFormatter.formatPercent(this.panelBean!!.changePct)
            if (!changePercentStr.contains("-")) {
                changePercentStr = "+$changePercentStr"
            }
        }
        tvChangePct.text = changePercentStr

        // A null high is shown as formatted "0". High, low and open are each colored against the
        // previous close.
        val high: String = if (this.panelBean!!.high != null) this.panelBean!!.high!! else "0"
        val tvHighDesc = dataView.findViewById<AppCompatTextView>(R.id.tvHighDescValue)
        tvHighDesc.text = formatPrice(high).toString()
        tvHighDesc.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(this.panelBean!!.high),
                NumberUtils.toDouble(this.panelBean!!.prevClose)
            )
        val low: String = if (this.panelBean!!.low != null) this.panelBean!!.low!! else "0"
        val tvLowDesc = dataView.findViewById<AppCompatTextView>(R.id.tvLowDescValue)
        tvLowDesc.text = formatPrice(low).toString()
        tvLowDesc.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(this.panelBean!!.low),
                NumberUtils.toDouble(this.panelBean!!.prevClose)
            )
        val open: String = if (this.panelBean!!.open != null) this.panelBean!!.open!! else "0"
        val tvOpenDesc = dataView.findViewById<AppCompatTextView>(R.id.tvOpenDescValue)
        tvOpenDesc.text = formatPrice(open).toString()
        tvOpenDesc.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(this.panelBean!!.open),
                NumberUtils.toDouble(this.panelBean!!.prevClose)
            )
        // A null total value shows "--"; any other value goes through formatVolumeOrZero with
        // true.
        dataView.findViewById<AppCompatTextView>(R.id.tvAggregateMarketValueDescValue).text =
            if (this.panelBean!!.totalVal == null) "--" else NumberFormatter.formatVolumeOrZero(
                this.panelBean!!.totalVal,
                true
            )
        // An empty pb shows the default placeholder string; otherwise it is normalized and shown
        // with two decimals.
        dataView.findViewById<AppCompatTextView>(R.id.tvPriceToBookRatioValue).text =
            if (TextUtils.isEmpty(this.panelBean!!.pb)) getString(R.string.stock_pe_defaults) else NumberFormatter.formatTwoDecimals(
                NumberUtils.normalizeNumber(this.panelBean!!.pb)
            )

        dataView.findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue).text =
            if (TextUtils.isEmpty(this.panelBean!!.prevClose)) getString(
                R.string.stock_pe_defaults
            ) else formatPrice(this.panelBean!!.prevClose!!).toString()
        // Volume is placed into the two-parameter string with an empty second argument.
        dataView.findViewById<AppCompatTextView>(R.id.tvVolume).text =
            if (TextUtils.isEmpty(this.panelBean!!.volume)) getString(R.string.stock_pe_defaults) else getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeOrZero(this.panelBean!!.volume, false),
                ""
            )

        // formatPe output such as "12.3/10.5" fills the static slot with 12.3 and the TTM slot
        // with 10.5. A single value such as "15.2" goes only to the TTM slot, leaving static as
        // "--".
        val pes = arrayListOf("--", "--")
        val pe = NumberUtils.formatPe(this.panelBean!!.pe)
        if (pe.contains("/")) {
            val pearrs = pe.split("/")
            for (i in pearrs.indices) {
                pes[i] = pearrs[i]
            }
        } else if (!TextUtils.isEmpty(pe)) {
            pes[1] = pe
        }
        // A parsed value of zero or less shows the key085 string instead of the number; "--"
        // passes through unchanged.
        dataView.findViewById<AppCompatTextView>(R.id.tvPriceEarningsRatioStaticValue).text =
            if (pes[0] == "--")
                "--"
            else if (pes[0].toFloat() <= 0)
                getString(R.string.key085)
            else
                pes[0]
        var pettm = "--"
        if (pes[1] != "--")
            pettm = if (pes[1].toFloat() <= 0) getString(R.string.key085) else pes[1]
        dataView.findViewById<AppCompatTextView>(R.id.tvPeRatioTtmDescValue).text = pettm
        // A positive lot size is shown with the share-unit suffix; zero or less shows the
        // placeholder.
        val labelSize = panelBean!!.lotSize!!.toInt()
        dataView.findViewById<AppCompatTextView>(R.id.tvPerHandValue).text =
            if (labelSize > 0) panelBean!!.lotSize + getString(R.string.sing_gu) else getString(
                R.string.stock_pe_defaults
            )
        dataView.findViewById<AppCompatTextView>(R.id.tvPeRatioDescValue).text =
            if (TextUtils.isEmpty(this.panelBean!!.turnOver)) getString(R.string.stock_pe_defaults) else NumberFormatter.formatVolumeOrZero(
                this.panelBean!!.turnOver,
                false
            )

        val tvOpenTip = dataView.findViewById<TextView>(R.id.tvOpenStockTip)
        val tvOpenTimeTip = dataView.findViewById<TextView>(R.id.tvOpenStockTimeTip)
        // For any status outside 0, 1 and 2, updateStatusTip has already set the tips, and the
        // session text and time are skipped.
        if (updateStatusTip(status, tvOpenTip, tvOpenTimeTip)) return
        // The session text is replaced only when isTradeDay is present; otherwise the previous tip
        // text stays.
        if (!TextUtils.isEmpty(bean.isTradeDay)) {
            tvOpenTip.text = MarketSession.getSessionText(
                bean.isTradeDay,
                marketType,
                bean.subStatus,
                context
            )
        }

        // HK times are shown in the Shanghai zone and all others in the New York zone.
        val zone =
            if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
        val lastTime = this.panelBean!!.lastTime!!.toLong()
        // When the tip equals either us_stock_type string, the time part is replaced by a fixed
        // 16:00:00. For example, "MM/dd 17:02:11" becomes "MM/dd  16:00:00  " followed by key086.
        lastTimeText = DateUtils.timeMillis2Str(zone, lastTime, "MM/dd HH:mm:ss")
        if (tvOpenTip.text != getString(R.string.us_stock_type01) && tvOpenTip.text != getString(R.string.us_stock_type02)) {
            tvOpenTimeTip.text = lastTimeText + "  " + getString(R.string.key086)
        } else {
            tvOpenTimeTip.text =
                lastTimeText.subSequence(
                    0,
                    lastTimeText.indexOf(" ")
                ).toString() + "  16:00:00  " + getString(R.string.key086)
        }
    }

    /**
     * 实时更新延展指标数据展示
     */
    private fun bindExtendedFields(bean: NewPanelBean?) {
        // A null turnRate uses the stock_pe_defaults02 placeholder, which differs from the one
        // used for the other fields.
        dataView.findViewById<AppCompatTextView>(R.id.tvTurnoverRateValue).text =
            if (bean?.turnRate == null) getString(R.string.stock_pe_defaults02) else NumberFormatter.formatPercent(
                bean.turnRate
            )

        val totalPerValue = bean?.extendedField?.totalShares
        dataView.findViewById<AppCompatTextView>(R.id.tvTotalShareCapitalValue).text =
            if (totalPerValue == null) getString(R.string.stock_pe_defaults) else NumberFormatter.formatVolumeOrZero(
                totalPerValue, true
            )

        val canTradeValue = bean?.extendedField?.circulationShares
        dataView.findViewById<AppCompatTextView>(R.id.tvTradableSharesValue).text =
            if (canTradeValue == null) getString(R.string.stock_pe_defaults) else NumberFormatter.formatVolumeOrZero(
                canTradeValue, true
            )

        // Amplitude is (high - low) / prevClose, and it stays 0 when the bean or its high is null.
        // For example, high 105, low 95 and prevClose 100 give 0.1, shown as 10 scaled to 3 places
        // plus "%".
        var amplitudeValue = 0F
        if (bean != null && bean.high != null) {
            amplitudeValue = (bean.high!!.toFloat() - bean.low!!.toFloat()) / bean.prevClose!!.toFloat()
        }
        dataView.findViewById<AppCompatTextView>(R.id.tvAmplitudeValue).text =
            NumberFormatter.formatScaled((amplitudeValue * 100).toDouble(), 3).toString() + "%"

        val sumValue = bean?.extendedField?.circulationMarketValue
        dataView.findViewById<AppCompatTextView>(R.id.tvCirculationValueValue).text =
            if (sumValue == null) getString(R.string.stock_pe_defaults) else NumberFormatter.formatVolumeOrZero(
                sumValue,
                true
            )

        // The 52-week and all-time values are passed to formatPrice2 even when null.
        dataView.findViewById<AppCompatTextView>(R.id.tv52WeeksHighestValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.week52High)
        dataView.findViewById<AppCompatTextView>(R.id.tv52WeeksMinimumValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.week52Low)
        dataView.findViewById<AppCompatTextView>(R.id.tvxRecordHighValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.historyHigh)
        dataView.findViewById<AppCompatTextView>(R.id.tvxRecordLowValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.historyLow)

        // A missing bidAskRate shows the placeholder.
        val bibi = bean?.extendedField?.bidAskRate
        // bidAskRate is shown with two decimals and a "%" suffix.
        dataView.findViewById<TextView>(R.id.tvBibiValue).text =
            if (bibi == null) getString(R.string.stock_pe_defaults) else
                PriceFormatter.format(bibi.toFloat(), 2) + "%"
        dataView.findViewById<AppCompatTextView>(R.id.tvVolumeRatioValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.turnoverRate)

        val dividendTTMValue = bean?.extendedField?.dpsTtm
        // A null value or the exact string "0.0" shows "- -" with a space, not the resource
        // placeholder.
        dataView.findViewById<AppCompatTextView>(R.id.tvDividendTTMValue).text =
            if (dividendTTMValue == null || dividendTTMValue == "0.0") "- -" else
                NumberFormatter.formatPrice2(dividendTTMValue)

        val dividendYieldTTMValue = bean?.extendedField?.dividendRateTtm
        // Same rule as the dividend, with a "%" suffix added after formatting.
        dataView.findViewById<AppCompatTextView>(R.id.tvDividendYieldTTMValue).text =
            if (dividendYieldTTMValue == null || dividendYieldTTMValue == "0.0") "- -" else
                NumberFormatter.formatPrice2(dividendYieldTTMValue) + "%"

        // The average price comes from the bean itself, not its extendedField.
        dataView.findViewById<AppCompatTextView>(R.id.tvAveragePricesValue).text =
            NumberFormatter.formatPrice2(bean?.avgPrice)
        dataView.findViewById<AppCompatTextView>(R.id.tvtvDividendLFYValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.dpsLyr)
        dataView.findViewById<AppCompatTextView>(R.id.tvDividendYieldLFYValue).text =
            NumberFormatter.formatPrice2(bean?.extendedField?.dividendRateLyr)
    }

    /**
     * 港股/美股行情格式化
     */
    fun formatPrice(priceObj: String): String {
        // Sub-market 5 always gets two decimals, whatever the market. Otherwise the HK or US price
        // formatter is chosen by market type.
        if (subMarketType == 5) {
            return NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHkMarket) {
            return NumberFormatter.formatHkPrice(priceObj)
        } else {
            return NumberFormatter.formatUsPrice(priceObj)
        }
    }

    /**
     * 根据状态更新提示，返回 true 时不再继续更新时间
     */
    private fun updateStatusTip(status: Int, tvOpenTip: TextView, tvOpenTimeTip: TextView): Boolean {
        // Statuses 0, 1 and 2 return false so the caller goes on to show session and time.
        // Statuses 3, 4 and 5 set a halt, delist or rdString tip, clear the time and hide the
        // trend icon. Status -1 clears both tips and hides the icon. Every status except 0, 1 and
        // 2 returns true, and unlisted values leave the views untouched.
        when (status) {
            -1 -> {
                tvOpenTip.text = ""
                tvOpenTimeTip.text = ""
                dataView.findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }

            // The return inside run exits updateStatusTip itself.
            0, 1, 2 -> run {
                return false
            }

            3 -> {
                tvOpenTip.text = getText(R.string.stock_status_halt)//停牌
                tvOpenTimeTip.text = ""
                dataView.findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }

            4 -> {
                tvOpenTip.text = getText(R.string.stock_status_delist)//终止上市
                tvOpenTimeTip.text = ""
                dataView.findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }

            5 -> {
                tvOpenTip.text = getText(R.string.rdString)
                tvOpenTimeTip.text = ""
                dataView.findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
        }
        return true
    }

    // ==================== 展开/收起 ====================

    /**
     * 设置指标面板展开/收起状态
     */
    private fun setSnapshotExpanded(expanded: Boolean) {
        // The pivot is reset to the view's center on every call, so the arrow rotates in place. It
        // is 0 degrees when expanded and 180 when collapsed.
        this.snapshotExpanded = expanded
        val group = dataView.findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)
        val switchView = dataView.findViewById<ImageView>(R.id.iv_stock_snapshot_switch)

        if (expanded) {
            group.visibility = View.VISIBLE
            switchView.pivotX = (switchView.width / 2).toFloat()
            switchView.pivotY = (switchView.height / 2).toFloat()
            switchView?.rotation = 0f
        } else {
            group.visibility = View.GONE
            switchView.pivotX = (switchView.width / 2).toFloat()
            switchView.pivotY = (switchView.height / 2).toFloat()
            switchView.rotation = 180f
        }
    }


    // ==================== 推送显示 ====================

    /**
     * 行情推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Pushes with code 405 are dropped before the payload is parsed; the name field holds a
        // JSON list of PanelBean.
        if (pushEvent.code == 405) return

        val beans = JsonUtils.parseCollection(
            pushEvent.name,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?
        if (beans == null) return

        // Only beans for this asset that carry push code 403, 408 or 407 are kept.
        val kxBeans = ArrayList<PanelBean>()
        for (bean: PanelBean? in beans) {
            if (assetId == bean!!.assetId && isRelevantPushCode(pushEvent.code)) {
                kxBeans.add(bean)
            }
        }
        // Binding comes first: because this handler runs on the main thread, EventBus delivers the
        // sticky StockInfoEvent to this fragment's own MAIN subscriber at once, and that
        // subscriber reads the sessionStatus and lastTimeText just set.
        for (kxBean: PanelBean? in kxBeans) {
            bindPanelBean(kxBean)
            postStepTypeEvent(kxBean!!)
            postStockInfoEvent(kxBean, marketType, subMarketType)
        }
    }

    /**
     * 判断推送 code 是否需要处理
     */
    private fun isRelevantPushCode(code: Int): Boolean {
        // Only these three push codes pass; 405 has already been dropped by the caller.
        return code == 403
                || code == 408
                || code == 407
    }

    /**
     * 股票状态信息事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (stockInfoEvent.stockCode != null && !TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
            return
        }
        // 801, 802, 803, 804 and 810 are the categories postStockInfoEvent assigns to sub-markets
        // 1, 3, 4 and 5 and to subStatus "7".
        when (stockInfoEvent.getCategory()) {
            801, 802, 803, 804, 810 -> {
                // The event's status field carries PanelBean.status, set by postStockInfoEvent.
                val beginStatus: Int = stockInfoEvent.getStatus()
                val tvOpenTip = dataView.findViewById<TextView>(R.id.tvOpenStockTip)
                val tvOpenTimeTip = dataView.findViewById<TextView>(R.id.tvOpenStockTimeTip)

                // Gated exactly as in bindPanelBean: any status outside 0 to 2 ends here.
                if (updateStatusTip(beginStatus, tvOpenTip, tvOpenTimeTip)) return

                // The turnover field holds the session text set by postStockInfoEvent. The time
                // tip is redrawn only while sessionStatus is 1, using the same 16:00:00 rule as
                // bindPanelBean.
                if (!TextUtils.isEmpty(stockInfoEvent.getTurnover()) && this.sessionStatus == 1 && lastTimeText != null) {
                    if (tvOpenTip.text != getString(R.string.us_stock_type01) && tvOpenTip.text != getString(
                            R.string.us_stock_type02
                        )
                    ) {
                        tvOpenTimeTip.text = lastTimeText + "  " + getString(R.string.key086)
                    } else {
                        tvOpenTimeTip.text =
                            lastTimeText.subSequence(
                                0,
                                lastTimeText.indexOf(" ")
                            ).toString() + "  16:00:00  " + getString(
                                R.string.key086
                            )
                    }
                }
                // Only these categories make the time tip visible; 807 and 809 leave its
                // visibility as it is.
                dataView.findViewById<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE
            }

            // Category 807 events carry only the asset id and category, because postStockInfoEvent
            // fills no other fields for them.
            807 -> {
                //即将上市
                dataView.findViewById<TextView>(R.id.tvOpenStockTip).text =
                    getString(R.string.coming_soon)
            }

            // The name label takes the event's exchange field as it stands; postStockInfoEvent
            // fills that field with stkName.
            809 -> {
                dataView.findViewById<TextView>(R.id.tvStockName).text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * NickChangeEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        // Only code 203 refreshes the icon; every other NickChangeEvent is ignored.
        if (203 == event.code) {
            updateStockLevelIcon()
        }
    }

    /**
     * Visible for the US market, or whenever AccountHelper reports the HK level as open.
     */
    private fun updateStockLevelIcon() {
        dataView.findViewById<ImageView>(R.id.ivStockLv).visibility =
            if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) View.VISIBLE else View.GONE
    }

    // ==================== 其他事件 ====================

    /**
     * 发送 StepTypeEvent 事件
     */
    private fun postStepTypeEvent(bean: PanelBean) {
        // Only non-HK assets with sub-market 1 or 3 publish their stepType as a NoticeEvent.
        if (!isHkMarket && (subMarketType == 1 || subMarketType == 3)) {
            EventBus.getDefault().post(
                NoticeEvent(
                    TradeFormatter.extractStockCode(marketType, assetId),
                    bean.stepType
                )
            )
        }
    }

    /**
     * 发送 StockInfoEvent 事件
     */
    private fun postStockInfoEvent(bean: PanelBean, type: MarketType?, subMarketType: Int) {
        // Sub-market 1 maps to 807 for subStatus "6", 810 for "7" and 801 otherwise; 3, 4 and 5
        // map to 802, 803 and 804; any other sub-market posts nothing.
        val stockInfoEvent = StockInfoEvent(bean.assetId)

        val ginfo: Int? = when (subMarketType) {
            1 -> if ("6" == bean.subStatus) {
                807
            } else if ("7" == bean.subStatus) {
                810
            } else {
                801
            }

            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }

        if (ginfo != null && ginfo >= 0) {
            stockInfoEvent.category = ginfo
            if (ginfo != 807) {
                // Values are stored in fields named differently from their content: stkName in
                // exchange, price in currency, change in price, changePct in volume, the session
                // text in turnover, volume in tradeDate, the sub-market in count and ts in
                // shortName.
                stockInfoEvent.exchange = bean.stkName
                stockInfoEvent.currency = bean.price
                stockInfoEvent.price = bean.change
                stockInfoEvent.status = bean.status
                stockInfoEvent.volume = bean.changePct
                // Without isTradeDay, subStatus "7" gives the darking text and anything else gives
                // null, which the handler's isEmpty check treats as no session.
                val tradeDate = if (!TextUtils.isEmpty(bean.isTradeDay)) {
                    MarketSession.getSessionText(bean.isTradeDay, type, bean.subStatus, context)
                } else (if ("7" == bean.subStatus) getString(R.string.stock_status_darking) else null)

                stockInfoEvent.turnover = tradeDate
                stockInfoEvent.tradeDate = bean.volume
                stockInfoEvent.count = this.subMarketType
                stockInfoEvent.shortName = bean.ts
            }
            // A sticky post replaces the previous StockInfoEvent held by EventBus, so a subscriber
            // that registers later receives only the latest one.
            EventBus.getDefault().postSticky(stockInfoEvent)
        }
    }

    // ==================== PanelDetailView ====================

    override fun showPanelDetail(panelBean: PanelBean?) {
        // The raw bean is broadcast as a PanelHolder before it is bound, so other listeners see it
        // even when bindPanelBean rejects it.
        EventBus.getDefault().post(PanelHolder(panelBean))
        bindPanelBean(panelBean)
        updateStockLevelIcon()

        // For sub-market 4, a bean with a targetAssetId triggers a load of that target's
        // main-stock panel.
        if (subMarketType == 4 && panelBean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
        }

        // Events are published only for a non-null bean, matching the push path.
        if (panelBean != null) {
            postStepTypeEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, subMarketType)
        }
    }

    /**
     * A null bean is passed on as it is; bindExtendedFields then shows placeholders, and an
     * amplitude of 0 for the whole panel.
     */
    override fun showNewPanel(bean: NewPanelBean?) {
        bindExtendedFields(bean)
    }

    override fun showLab(bean: LabBean?) {
    }

    override fun showIndustry(bean: IndustryBean?) {
    }

    public override fun showPanelSummary(bean: PanelBean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = ::USPanelFragment.javaClass.simpleName

        /**
         * These keys are shared by newInstance and readArguments; changing one side alone would
         * leave the fields at their defaults.
         */
        private const val ARG_STOCK_ID = "asset_id"
        private const val ARG_STOCK_NAME = "stock_name"
        private const val ARG_MARKET_TYPE = "market_type"
        private const val ARG_SMARKET_TYPE = "smarket_type"

        /**
         * 创建 Fragment 实例
         */
        @JvmStatic
        fun newInstance(
            name: String?,
            type: MarketType?,
            id: String?,
            subMarketType: Int
        ): USPanelFragment {
            // Stores all four values in the arguments bundle, where readArguments reads them when
            // the layout is initialized.
            return USPanelFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STOCK_NAME, name)
                    putSerializable(ARG_MARKET_TYPE, type)
                    putString(ARG_STOCK_ID, id)
                    putInt(ARG_SMARKET_TYPE, subMarketType)
                }
            }
        }
    }

}
