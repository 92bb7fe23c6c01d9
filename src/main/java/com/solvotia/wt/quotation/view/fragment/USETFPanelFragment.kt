/*
 * Shows a quote panel for one US or HK asset: price, change, day range, volume, session status and
 * a block of extended statistics. When the fragment becomes visible, loadPanelData asks the
 * presenter for data. Panel results arrive through showPanelDetail and showNewPanel, and live
 * pushes arrive as CodeNameEvent. Each accepted PanelBean is merged into the stored panelBean and
 * bound to the views, then rebroadcast as PanelHolder, NoticeEvent and a sticky StockInfoEvent,
 * the same event type this fragment also subscribes to for its session tip. bindPanel sets
 * sessionStatus and lastUpdateText, and the StockInfoEvent handler reads them, so that handler's
 * time text depends on an earlier bind.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.solvotia.wt.R
import com.qiniu.chart.holder.PanelHolder
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.home.view.PanelDetailView
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.IndustryBean
import com.solvotia.wt.main.bean.LabBean
import com.solvotia.wt.main.bean.NewPanelBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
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
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import kotlinx.android.synthetic.main.fragment_us_etf_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class USETFPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {
    /**
     * Read from the "market_type" argument in initLayout. Being lateinit, any read before
     * initLayout throws.
     */
    private lateinit var marketType: MarketType
    private var assetId: String? = null
    /**
     * Stays -1 when the argument is absent. It selects the price format, socket type, loaders and
     * StockInfoEvent category.
     */
    private var subMarketType: Int = -1
    /**
     * Cumulative snapshot that bindPanel rebuilds from each incoming bean. Every view in bindPanel
     * reads this field rather than the incoming bean.
     */
    private var panelBean: PanelBean? = null
    private var snapshotExpanded = false
    override fun getLayoutResource(): Int = R.layout.fragment_us_etf_panel

    override fun initLayout(view: View?) {
        super.initLayout(view)
        val bundle = arguments
        assetId = bundle?.getString("asset_id")
        arguments?.getString("stock_name")
        // The cast to a non-null MarketType throws if the argument is missing, so callers must go
        // through newInstance, which always puts it.
        marketType = arguments?.getSerializable("market_type") as MarketType
        subMarketType = arguments?.getInt("smarket_type") ?: -1

        // Posted so it runs after layout, when the switch icon has a measured width and height for
        // the pivot.
        llCommonPanel.post { setSnapshotExpanded(false) }
        // The icon and the header row both flip the same flag, so either one toggles the expanded
        // block.
        iv_stock_snapshot_switch.setOnClickListener { setSnapshotExpanded(!snapshotExpanded) }
        cl_stock_h_pe.setOnClickListener { setSnapshotExpanded(!snapshotExpanded) }
    }

    /**
     * Shows or hides cl_stock_zd_pe and turns the switch icon about its centre: 0 degrees when
     * expanded, 180 when collapsed.
     */
    private fun setSnapshotExpanded(expanded: Boolean) {
        snapshotExpanded = expanded
        if (expanded) {
            cl_stock_zd_pe.visibility = View.VISIBLE
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            cl_stock_zd_pe.visibility = View.GONE
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }
    }

    override fun showLab(t: LabBean?) {
    }

    /**
     * PanelHolder is posted first, even for a null bean. bindPanel then drops beans whose assetId
     * differs from this fragment's. Follow-up events are posted only for a non-null bean.
     */
    override fun showPanelDetail(panelBean: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(panelBean))
        bindPanel(panelBean)
        updateStockLevelIcon()
        // The safe-call check also proves panelBean is non-null, which lets the next lines read
        // its fields directly. Sub-market 4 then loads the main panel for this asset together with
        // its target asset.
        if (subMarketType == 4 && panelBean?.targetAssetId != null) {
            val presenter = this.presenter
            if (presenter != null) {
                val assetId: String = panelBean.assetId
                presenter.loadMainStockPanel(assetId, arrayListOf(panelBean.targetAssetId))
            }
        }
        if (panelBean != null) {
            postStepTypeEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, subMarketType)
        }
    }

    override fun showNewPanel(t: NewPanelBean?) {
        bindNewPanel(t)
    }

    override fun showIndustry(t: IndustryBean?) {
    }

    override fun showPanelSummary(t: PanelBean?) {
    }

    /**
     * Subscribes this asset on the HK or US socket singleton, keyed by the string from
     * getSocketType.
     */
    override fun onRefreshData() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * Mirrors onRefreshData with the same singleton, socket type and asset list, but unsubscribes.
     */
    override fun onVisibleRefresh() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * Sub-market 7 loads industry detail and 8 loads lab detail. Every other value loads both the
     * standard panel and the extended panel.
     */
    private fun loadPanelData() {
        when (subMarketType) {
            7 -> this.presenter?.loadIndustryDetail(marketType, assetId)
            8 -> this.presenter?.loadLabDetail(marketType, assetId)
            else -> {
                this.presenter?.loadPanel(marketType, subMarketType, assetId)
                this.presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    /**
     * Code 405 is ignored. Otherwise the name field is parsed as a JSON list of PanelBean, and a
     * parse that yields null ends the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        if (pushEvent.code == 405) {
            return
        }
        val ary = JsonUtils.parseList(
            pushEvent.name,
            ArrayList::class.java, PanelBean::class.java
        ) ?: return
        val list = ary.filter {
            // The code test is the same for every element, so for any code other than 403, 407 or
            // 408 nothing is bound.
            it.assetId == assetId && isPushStatusCode(pushEvent.code)
        }
        list.forEach {
            bindPanel(it)
            postStepTypeEvent(it)
            postStockInfoEvent(it, marketType, subMarketType)
        }
    }

    /**
     * 布局刷新、显示
     */
    private fun bindPanel(t: PanelBean?) {
        // Only beans for this fragment's own asset get through, so data for other assets never
        // reaches the views.
        if (assetId == null || t == null || assetId != t.assetId) {
            return
        }
        sessionStatus = t.sessionStatus
        panelBean = ReflectUtils.copyFields(t, panelBean)
        tvStockName.text =
            StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!) + "     " + panelBean?.stkName
        if (isHkMarket()) {
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)
        }
        // An empty price shows the placeholder. Otherwise the colour and trend icon are set as
        // side effects before the text is chosen: two decimals for special sub-market types,
        // formatPrice for the rest.
        tvPrice.text = when {
            TextUtils.isEmpty(panelBean?.price) -> getString(R.string.stock_pe_defaults)
            else -> {
                // The colour comes from the sign of changePct measured against 0.0, not from the
                // price itself.
                tvPrice.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(panelBean?.changePct), 0.0)
                ivPRiceIcon.setImageDrawable(
                    StockColors.getTrendDrawable(
                        NumberUtils.toDouble(
                            panelBean?.changePct
                        )
                    )
                )
                if (StockCodeHelper.isSpecialType(subMarketType)) {
                    NumberFormatter.formatTwoDecimals(panelBean?.price)
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }
        }
        tvChange.text = when {
            TextUtils.isEmpty(panelBean?.change) -> getString(R.string.stock_pe_defaults)
            else -> {
                tvChange.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDouble(panelBean?.change),
                        0.0
                    )
                // A "+" is added whenever the formatted text has no "-". For example, "0.35"
                // becomes "+0.35" and "-0.35" stays as is, while a zero change also gets the plus.
                formatPrice(panelBean?.change!!).let {
                    if (it.contains("-")) it else "+$it"
                }
            }
        }
        tvChangePct.text = when {
            TextUtils.isEmpty(panelBean?.changePct) -> getString(R.string.stock_pe_defaults)
            else -> {
                tvChangePct.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDouble(
                            panelBean?.changePct
                        ),
                        0.0
                    )
                NumberFormatter.formatPercent(panelBean?.changePct).let {
                    if (it.contains("-")) it else "+$it"
                }
            }

        }
        // A null high falls back to "0" so formatPrice gets a string. Its colour compares high
        // with prevClose, and low and open below follow the same pattern.
        val high = panelBean?.high ?: "0"
        tvHighDescValue.text = formatPrice(high)
        tvHighDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.high),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        val low = panelBean?.low ?: "0"
        tvLowDescValue.text = formatPrice(low)
        tvLowDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.low),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        val open = panelBean?.open ?: "0"
        tvOpenDescValue.text = formatPrice(open)
        tvOpenDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.open),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        tvYesterdayClosingPriceDescValue.text = when {
            TextUtils.isEmpty(panelBean?.prevClose) -> getString(R.string.stock_pe_defaults)
            else -> formatPrice(panelBean?.prevClose!!)
        }
        // Volume is joined with the unit string through the two-argument format resource.
        tvVolume.text = when {
            TextUtils.isEmpty(panelBean?.volume) -> getString(R.string.stock_pe_defaults)
            else -> getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeOrZero(panelBean?.volume, false),
                getString(R.string.stock_unit_name)
            )
        }
        val pe = NumberUtils.normalize(panelBean?.pe)
        when {
            pe.contains("/") -> {
                val es = arrayListOf("--", "--")
                pe.split("/").forEachIndexed { index, s -> es[index] = s }

            }

            TextUtils.isEmpty(pe) -> arrayListOf("--", "--")

            else -> arrayListOf("--", pe)
        }
        tvPerHandValue.text = when {
            // A positive lot size is shown with the share unit appended. Zero or a negative value
            // shows the placeholder.
            panelBean!!.lotSize.toInt() > 0 -> "${panelBean?.lotSize ?: "null"}${getString(R.string.sing_gu)}"
            else -> getString(R.string.stock_pe_defaults)
        }
        // This view is filled from turnOver, formatted without the flag that the asset-scale field
        // passes as true.
        tvPeRatioDescValue.text = when {
            TextUtils.isEmpty(panelBean?.turnOver) -> getString(R.string.stock_pe_defaults)
            else -> NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
        }


        // When updateStatusViews returns true (statuses -1, 3, 4, 5 or unknown), the session tip
        // and update time below are left untouched.
        if (updateStatusViews(t.status, tvOpenStockTip, tvOpenStockTimeTip)) return

        if (!TextUtils.isEmpty(t.isTradeDay)) {
            tvOpenStockTip.text =
                MarketSession.getSessionText(t.isTradeDay, marketType, t.subStatus, context)
        }
        // HK times are shown in the Shanghai zone and all others in the New York zone.
        val zone =
            if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
        // lastTime is read as epoch milliseconds and formatted as "MM/dd HH:mm:ss". The result is
        // kept for the StockInfoEvent handler.
        lastUpdateText = DateUtils.timeMillis2Str(zone, panelBean?.lastTime!!.toLong(), "MM/dd HH:mm:ss")
        // For the two session texts us_stock_type01 and us_stock_type02, only the MM/dd part
        // before the first space is kept, and the time is replaced by a fixed 16:00:00.
        if (tvOpenStockTip.text == getString(R.string.us_stock_type01) ||
            tvOpenStockTip.text == getString(R.string.us_stock_type02)
        ) {
            tvOpenStockTimeTip.text = "${
                lastUpdateText.subSequence(
                    0,
                    lastUpdateText.indexOf(" ")
                )
            }  16:00:00  ${getString(R.string.key086)}"
        } else {
            tvOpenStockTimeTip.text = "${lastUpdateText}  ${getString(R.string.key086)}"
        }

    }

    /**
     * 格式化价格
     */
    fun formatPrice(priceObj: String): String {
        // Sub-market 5 always gets two decimals, whatever the market. Otherwise HK and US prices
        // use their own formatters.
        return if (subMarketType == 5) {
            NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHkMarket()) {
            NumberFormatter.formatHkPrice(priceObj)
        } else {
            NumberFormatter.formatUsPrice(priceObj)
        }
    }

    /**
     * Returns whether the caller should stop. Statuses 0, 1 and 2 return false and change nothing.
     * Statuses 3, 4 and 5 write a status text, clear the second view and hide the trend icon.
     * Status -1 clears both views, hides the icon and reaches the final return true. Any other
     * value returns true without touching the views.
     */
    private fun updateStatusViews(status: Int, priceTv: TextView, changeTv: TextView): Boolean {
        when (status) {
            -1 -> {
                priceTv.text = ""
                changeTv.text = ""
                ivPRiceIcon.visibility = View.GONE
            }

            0, 1, 2 -> {
                return false
            }

            3 -> {
                priceTv.text = getText(R.string.stock_status_halt)
                changeTv.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }

            4 -> {
                priceTv.text = getText(R.string.stock_status_delist)
                changeTv.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }

            5 -> {
                priceTv.text = getText(R.string.rdString)
                changeTv.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }

            else -> {
                return true
            }
        }
        return true
    }

    private fun isHkMarket(): Boolean = MarketType.HK == marketType

    /**
     * Sub-markets 1 and 4 both map to "200", 3 to "205" and 5 to "204". Any other value yields
     * "0".
     */
    private fun getSocketType(): String {
        return when (subMarketType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }.toString()
    }

    /**
     * Holds -100 until the first bind. The StockInfoEvent handler rewrites the time tip only when
     * this equals 1.
     */
    private var sessionStatus = -100

    /**
     * Being sticky, it also receives the last StockInfoEvent posted before registration.
     * Categories 801 to 804 and 810 are the ones postStockInfoEvent sets for a live quote.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                val status: Int = stockInfoEvent.status
                if (updateStatusViews(status, tvOpenStockTip, tvOpenStockTimeTip))
                    return
                // In these events, turnover carries the session text built in postStockInfoEvent,
                // not a traded amount.
                if (!TextUtils.isEmpty(stockInfoEvent.turnover) && sessionStatus == 1) {
                    if (tvOpenStockTip.text == getString(R.string.us_stock_type01) ||
                        tvOpenStockTip.text == getString(R.string.us_stock_type02)
                    ) {
                        tvOpenStockTimeTip.text = "${
                            lastUpdateText.subSequence(
                                0,
                                lastUpdateText.indexOf(" ")
                            )
                        }  16:00:00  ${getString(R.string.key086)}"
                    } else {
                        tvOpenStockTimeTip.text = "${lastUpdateText}  ${getString(R.string.key086)}"
                    }
                }
                // The time tip is made visible even when the session condition above did not
                // rewrite it.
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }

            // Category 807 is what postStockInfoEvent posts for sub-market 1 with subStatus "6".
            // It carries no other fields.
            807 -> {
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }

            // Category 809 puts the event's exchange text in place of the code and name.
            809 -> {
                tvStockName.text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * Written in bindPanel and reused by the StockInfoEvent handler, so both build the time tip
     * from the same last update.
     */
    private var lastUpdateText = ""

    /**
     * Leaving view releases resources; returning to view reloads panel data in onVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * Each return to view reloads the panel through the presenter, matching the release in
     * onInvisible.
     */
    override fun onVisible() {
        super.onVisible()
        loadPanelData()
    }

    companion object {
        private val TAG = ::USETFPanelFragment.javaClass.simpleName

        /**
         * The bundle keys here must match the ones initLayout reads. stockName is stored, but
         * nothing else in this class reads it.
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType,
            assetId: String?,
            subMarketType: Int
        ) =
            USETFPanelFragment().apply {
                arguments = Bundle().apply {
                    putString("stock_name", stockName)
                    putSerializable("market_type", marketType)
                    putString("asset_id", assetId)
                    putInt("smarket_type", subMarketType)
                }
            }
    }

    /**
     * Only these three push codes are bound. 405 is filtered out earlier, and any other code
     * matches nothing.
     */
    private fun isPushStatusCode(code: Int): Boolean {
        return code == 403 || code == 408 || code == 407
    }

    /**
     * A null bean leaves every field at its placeholder or zero value. A missing turnRate uses the
     * second placeholder string.
     */
    private fun bindNewPanel(t: NewPanelBean?) {
        //换手率
        tvTurnoverRateValue.text = when {
            t?.turnRate == null -> getString(R.string.stock_pe_defaults02)
            else -> NumberFormatter.formatPercent(t.turnRate)
        }
        //振幅
        tvAmplitudeValue.text = StringBuilder().apply {
            var amplitude: Float = 0.0f
            val prev = t?.prevClose?.toFloat()
            if (null != t && null != t.high && null != t.low && prev != null && prev != 0f) {
                // Amplitude is (high - low) / prevClose as a percentage with three decimals, e.g.
                // high 10.5, low 9.9, prevClose 10 gives 6.000%.
                amplitude = (t.high!!.toFloat() - t.low!!.toFloat()) / prev
            }
            // With no bean, no high, low or prevClose, or a zero prevClose, it shows as 0.000%.
            append(NumberFormatter.formatScaled((amplitude * 100).toDouble(), 3))
            append("%")
        }.toString()
        //52周最高
        tv52WeeksHighestValue.text = when {
            // Both a null value and the exact string "0.0" show "- -". Any other string, including
            // "0", goes to PercentFormatter.
            null == t?.extendedField?.week52High -> "- -"
            t?.extendedField?.week52High == "0.0" -> "- -"
            else -> PercentFormatter.format(t?.extendedField?.week52High ?: "0.0")
        }
        //52周最低
        tv52WeeksMinimumValue.text = when {
            null == t?.extendedField?.week52Low -> "- -"
            t?.extendedField?.week52Low == "0.0" -> "- -"
            else -> PercentFormatter.format(t?.extendedField?.week52Low ?: "0.0")
        }
        //历史最高
        tvxRecordHighValue.text = NumberFormatter.formatPrice2(t?.extendedField?.historyHigh)
        //历史最低
        tvxRecordLowValue.text = NumberFormatter.formatPrice2(t?.extendedField?.historyLow)
        //委比
        tvBibiValue.text =
            t?.extendedField?.bidAskRate?.toFloatOrNull()?.let {
                // A missing or non-numeric bidAskRate shows the default placeholder.
                PriceFormatter.format(it, 2) + "%"
            } ?: getString(R.string.stock_pe_defaults)

        //量比
        tvVolumeRatioValue.text = NumberFormatter.formatPrice2(t?.extendedField?.volumeRate)
        //均价
        tvAveragePriceValue.text = if (t?.avgPrice != null && t?.avgPrice!!.length > 0) {
            NumberFormatter.formatPrice2(t?.avgPrice)
        } else {
            getString(R.string.stock_pe_defaults)
        }
        //资产规模
        tvAssetScaleDescValue.text = when {
            // Total market value is formatted with the true flag, unlike the false used for volume
            // and turnover in bindPanel.
            t?.extendedField?.totalMarketValue == null -> getString(R.string.stock_pe_defaults)
            else -> {
                NumberFormatter.formatVolumeOrZero(t?.extendedField?.totalMarketValue, true)
            }
        }
    }

    /**
     * The level icon is always shown for US assets. For HK it is shown only when AccountHelper
     * reports level access open. requireView means this must run while the fragment's view exists.
     */
    private fun updateStockLevelIcon() {
        val iconView = requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
        iconView.visibility =
            if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Maps the sub-market to a category: 5 gives 804, 3 gives 802 and 4 gives 803. For 1,
     * subStatus "6" gives 807, "7" gives 810 and anything else 801. Other sub-markets post
     * nothing.
     */
    private fun postStockInfoEvent(
        panelBean: PanelBean,
        marketType: MarketType,
        subMarketType: Int
    ) {
        val event = StockInfoEvent(panelBean.assetId)
        val type: Int? = when (subMarketType) {
            5 -> 804
            1 -> when (panelBean.subStatus) {
                "6" -> 807
                "7" -> 810
                else -> 801
            }

            3 -> 802
            4 -> 803
            else -> null
        }
        if (type != null && type >= 0) {
            event.category = type
            // The fields are reused under other names: exchange holds the name, currency the
            // price, price the change, volume the percent change and tradeDate the volume.
            // Category 807 posts only its category.
            if (type != 807) {
                event.exchange = panelBean.stkName
                event.currency = panelBean.price
                event.price = panelBean.change
                event.status = panelBean.status
                event.volume = panelBean.changePct
                // Session text comes from MarketSession when isTradeDay is set. Otherwise
                // subStatus "7" yields the dark-trading string and anything else yields null.
                val session = when {
                    !TextUtils.isEmpty(panelBean.isTradeDay) -> {
                        MarketSession.getSessionText(
                            panelBean.isTradeDay,
                            marketType,
                            panelBean.subStatus,
                            context
                        )
                    }

                    else -> {
                        if (panelBean.subStatus == "7") {
                            getString(R.string.stock_status_darking)
                        } else {
                            null
                        }
                    }
                }
                event.turnover = session
                event.tradeDate = panelBean.volume
                // Uses the field rather than the parameter, though callers in this class pass the
                // same value.
                event.count = this.subMarketType
                event.shortName = panelBean.ts
            }

            // Posted sticky, so this fragment's own sticky handler and later subscribers get the
            // most recent one.
            EventBus.getDefault().postSticky(event)
        }
    }

    /**
     * Posts a NoticeEvent only for non-HK sub-markets 1 and 3, carrying the code that
     * TradeFormatter extracts along with the bean's stepType.
     */
    private fun postStepTypeEvent(panelBean: PanelBean) {
        val isHkMarket = isHkMarket()
        if (!isHkMarket && (subMarketType == 1 || subMarketType == 3)) {
            val shouStockCode = TradeFormatter.extractStockCode(marketType, assetId)
            EventBus.getDefault().post(
                NoticeEvent(shouStockCode, panelBean.stepType)
            )
        }
    }

    /**
     * 收到事件码 203 时刷新等级图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        if (203 == event.code) {
            updateStockLevelIcon()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
