/*
 * Shows a quote panel for one Hong Kong or US listed instrument, picked by the asset id, market
 * type and smarket type passed in its arguments. Each time the fragment becomes visible it asks
 * the presenter for panel data. The presenter callbacks and socket pushes (CodeNameEvent JSON)
 * both feed updatePanel, which merges the data into the stored panelBean and fills the views.
 * After each update the fragment posts a NoticeEvent and a sticky StockInfoEvent. It also
 * subscribes to StockInfoEvent itself, so trading-status text follows those broadcasts, using the
 * timeText that updatePanel saved earlier.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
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
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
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

class HKETFPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    private var marketType: MarketType? = null
    private var assetId: String? = null
    private var panelBean: PanelBean? = null
    /**
     * Timestamp text formatted by the last updatePanel that did not have sessionStatus 1; the
     * StockInfoEvent handler reuses it.
     */
    private var timeText = ""
    /**
     * Snapshot expansion state, toggled from two click targets and kept in sync by
     * updateSnapshotSwitch.
     */
    private var isExpanded = false
    /**
     * Stays -1 when no arguments exist; selects the socket type, the StockInfoEvent category, the
     * price formatting and which presenter loads run.
     */
    private var smarketType = -1

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_etf_panel
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        parseArguments()
        setupListeners()
    }

    /**
     * The level icon shows when the HK market level is open or the market is US, and is hidden
     * otherwise; a visible icon always gets the level-2 drawable.
     */
    private fun updateStockLevelIcon() {
        requireView().findViewById<ImageView>(R.id.ivStockLv).visibility =
            if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) View.VISIBLE else View.GONE
        if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
            requireView().findViewById<ImageView>(R.id.ivStockLv).setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    /**
     * Fills the extended ETF fields from the NewPanelBean delivered by showNewPanel; each field
     * has its own fallback text for missing values.
     */
    private fun updateExtendedFields(bean: NewPanelBean?) {
        requireView().findViewById<TextView>(R.id.tvTurnoverRateValue).text = bean?.turnRate?.let {
            NumberFormatter.formatPercent(it)
        } ?: getString(R.string.stock_pe_defaults02)
        // Amplitude is (high - low) / prevClose * 100, with 0 used when high is null; for example
        // high 10.5, low 10.0 and prevClose 10.0 give 0.05 * 100 = 5, which is formatted with
        // scale 3 and then suffixed with "%".
        requireView().findViewById<TextView>(R.id.tvAmplitudeValue).text = NumberFormatter.formatScaled(
            (if (bean != null && bean.high != null) {
                ((bean.high?.toFloat()!! - bean.low?.toFloat()!!) / bean.prevClose?.toFloat()!!)
            } else {
                0f
            }) * 100.0, 3).toString() + "%"
        // The "0.0" test is an exact string comparison, so only that literal or null shows "- -";
        // values such as "0" still go through PercentFormatter.
        requireView().findViewById<TextView>(R.id.tv52WeeksHighestValue).text = if (bean?.extendedField?.week52High != null && bean.extendedField?.week52High != "0.0")
        PercentFormatter.format(bean.extendedField?.week52High) else "- -"
        requireView().findViewById<TextView>(R.id.tv52WeeksMinimumValue).text = if (bean?.extendedField?.week52Low != null && bean.extendedField?.week52Low != "0.0")
        PercentFormatter.format(bean.extendedField?.week52Low) else "- -"
        requireView().findViewById<TextView>(R.id.tvxRecordHighValue).text = NumberFormatter.formatPrice2(bean?.extendedField?.historyHigh)
        requireView().findViewById<TextView>(R.id.tvxRecordLowValue).text = NumberFormatter.formatPrice2(bean?.extendedField?.historyLow)
        // bidAskRate is placed into the text unformatted, with a percent sign appended.
        requireView().findViewById<TextView>(R.id.tvBibiValue).text = "${bean?.extendedField?.bidAskRate}%"
        requireView().findViewById<TextView>(R.id.tvVolumeRatioValue).text = NumberFormatter.formatPrice2(bean?.extendedField?.volumeRate)
        requireView().findViewById<TextView>(R.id.tvAveragePriceValue).text = NumberFormatter.formatPrice2(bean?.avgPrice)
        requireView().findViewById<TextView>(R.id.tvAssetScaleDescValue).text = if (bean?.extendedField?.totalAsset == null) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(bean.extendedField?.totalAsset, true)
        }
        // Maps the underlying code from "1" to "6" to an asset-class label; any other value,
        // including null, shows the same stock label as "1".
        requireView().findViewById<TextView>(R.id.tvAssetClassValue).text =
            when (bean?.extendedField?.underlying) {
                "1"-> {
                    getString(R.string.name_stock)
                }
                "2"-> {
                    getString(R.string.currency)
                }
                "3"-> {
                    getString(R.string.commodity)
                }
                "4"-> {
                    getString(R.string.forward)
                }
                "5"-> {
                    getString(R.string.fix_rate_product)
                }
                "6"-> {
                    getString(R.string.multiple_assets)
                }
                else -> {
                    getString(R.string.name_stock)
                }
            }

        // Trading currency code "1" shows RMB and "2" shows USD; every other value, including
        // null, shows HKD.
        requireView().findViewById<TextView>(R.id.tvTradingCurrencyValue).text =
            when (bean?.extendedField?.tradingCurrency) {
                "1"-> {
                    "RMB"
                }
                "2"-> {
                    "USD"
                }
                else -> {
                    "HKD"
                }
            }
        requireView().findViewById<TextView>(R.id.tvPremiumValue).text = "${
            PriceFormatter.formatDecimal(bean?.extendedField?.premium!!.toFloat(), 2)
        }%"
        requireView().findViewById<TextView>(R.id.tvTotalDistributioneValue).text =
            NumberFormatter.formatVolumeOrZero(bean?.extendedField?.totalShares, true)
        requireView().findViewById<TextView>(R.id.tvNetValueValue).text =
            NumberFormatter.formatVolumeOrZero(bean?.extendedField?.ffEpsReported, true)
        requireView().findViewById<TextView>(R.id.tvDividendYieldValue).text =
            "${
                PriceFormatter.formatDecimal(bean?.extendedField?.dividendRateTtm!!.toFloat(), 2)
            }%"
    }

    /**
     * Drops beans that belong to a different asset, and also drops everything until parseArguments
     * has set assetId. Display values are read from the panelBean returned by
     * ReflectUtils.copyFields(bean, panelBean). The status fields (status, isTradeDay, subStatus,
     * sessionStatus) are read from the incoming bean instead.
     */
    private fun updatePanel(bean: PanelBean?) {
        if (assetId == null || bean == null || assetId != bean.assetId) return
        panelBean = ReflectUtils.copyFields(bean, panelBean)
        // Name row shows the asset id with stripMarketSuffix applied, five spaces, then stkName.
        requireView().findViewById<TextView>(R.id.tvStockName).text = StockFormatUtils
            .stripMarketSuffix(panelBean?.assetId!!) + "     " + panelBean?.stkName
        if (isHKMarket) {
            requireView().findViewById<ImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_hk_icon)
        } else {
            requireView().findViewById<ImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_us_icon)
        }
        // When a price exists, the else branch first colours the price and sets the trend arrow
        // from the sign of changePct against 0. It then returns the text: two decimals for special
        // markets, otherwise formatPrice.
        requireView().findViewById<TextView>(R.id.tvPrice).text =
            if (TextUtils.isEmpty(panelBean?.price)) getString(R.string.stock_pe_defaults) else {
                requireView().findViewById<TextView>(R.id.tvPrice).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.changePct), 0.0)
                requireView().findViewById<ImageView>(R.id.ivPRiceIcon)
                    .setImageDrawable(
                        StockColors.getTrendDrawable(
                            NumberUtils.parseDouble(
                                panelBean?.changePct
                            )
                        )
                    )
                if (StockCodeHelper.isSpecialMarket(smarketType)) {
                    NumberFormatter.formatTwoDecimals(panelBean?.price)
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }
        // A "+" is added whenever the formatted change has no "-", so a zero change also shows
        // with a plus; for example "0.15" becomes "+0.15" after formatting.
        requireView().findViewById<TextView>(R.id.tvChange).text =
            if (TextUtils.isEmpty(panelBean?.change)) getString(R.string.stock_pe_defaults) else {
                requireView().findViewById<TextView>(R.id.tvChange).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.change), 0.0)
                val tvChange =
                    formatPrice(panelBean?.change!!)
                if (tvChange.contains("-")) {
                    tvChange
                } else {
                    "+$tvChange"
                }
            }
        // The percent change follows the same sign rule, and its colour also comes from changePct.
        requireView().findViewById<TextView>(R.id.tvChangePct).text =
            if (TextUtils.isEmpty(panelBean?.changePct)) getString(R.string.stock_pe_defaults) else {
                requireView().findViewById<TextView>(R.id.tvChangePct).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.changePct), 0.0)
                val changePercentStr =
                    NumberFormatter.formatPercent(panelBean?.changePct)

                if (changePercentStr.contains("-")) {
                    changePercentStr
                } else {
                    "+$changePercentStr"
                }
            }
        // High, low and open show "0" when missing. Each is coloured by comparing it with
        // prevClose, not with zero.
        val high = panelBean?.high ?: "0"
        requireView().findViewById<TextView>(R.id.tvHighDescValue).text =
            formatPrice(high)
        requireView().findViewById<TextView>(R.id.tvHighDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.high),
                NumberUtils.parseDouble(panelBean?.prevClose)
            )
        var low = "0"
        panelBean?.low?.let {
            low = it
        }
        requireView().findViewById<TextView>(R.id.tvLowDescValue).text =
            formatPrice(low)
        requireView().findViewById<TextView>(R.id.tvLowDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.low), NumberUtils.parseDouble(panelBean?.prevClose)
            )
        var open = "0"
        panelBean?.open?.let {
            open = it
        }
        requireView().findViewById<TextView>(R.id.tvOpenDescValue).text =
            formatPrice(open)
        requireView().findViewById<TextView>(R.id.tvOpenDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.open), NumberUtils.parseDouble(panelBean?.prevClose)
            )
        requireView().findViewById<TextView>(R.id.tvYesterdayClosingPriceDescValue).text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }
        requireView().findViewById<TextView>(R.id.tvVolume).text =
            if (TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults) else getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeOrZero(panelBean?.volume, false),
                getString(R.string.stock_unit_name)
            )
        val pe = NumberUtils.safeString(panelBean?.pe)
        val ps = arrayListOf("--", "--")
        if (pe.contains("/")) {
            val split = pe.split("/")
            split.forEachIndexed { index, s -> ps[index] = s }
        } else if (!TextUtils.isEmpty(pe)) {
            ps[1] = pe
        }
        requireView().findViewById<TextView>(R.id.tvPerHandValue).text =
            panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)
        // This view is filled with turnOver formatted as a volume, falling back to the default
        // string when turnOver is empty.
        requireView().findViewById<TextView>(R.id.tvPeRatioDescValue).text =
            if (TextUtils.isEmpty(panelBean?.turnOver)) {
                getString(R.string.stock_pe_defaults)
            } else {
                NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
            }
        // A true return means the status views were already set for a non-trading state (or left
        // as they were for an unknown status). Returning here keeps the session text and timestamp
        // below from overwriting them.
        if (updateTradingStatus(
                bean.status,
                view!!.findViewById(R.id.tvOpenStockTip),
                view!!.findViewById(R.id.tvOpenStockTimeTip)
            )
        ) return
        // Session text is shown only when the push carries isTradeDay; otherwise the tip keeps its
        // previous text.
        if (!TextUtils.isEmpty(bean.isTradeDay)) {
            requireView().findViewById<TextView>(R.id.tvOpenStockTip).text =
                MarketSession.getSessionText(
                    bean.isTradeDay,
                    marketType,
                    bean.subStatus,
                    context
                )
        }
        // With sessionStatus 1 the timestamp is not refreshed, so timeText keeps its previous
        // value. Otherwise ts is formatted in the HK time zone for the HK market and in the US
        // zone for everything else.
        if (bean.sessionStatus != 1) {
            timeText = DateUtils.timeMillis2Str(
                if (marketType == MarketType.HK) {
                    DateUtils.getHkTimeZone()
                } else {
                    DateUtils.getUsTimeZone()
                }, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss"
            )
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text =
                timeText
        }
    }

    /**
     * Reads the keys that newInstance writes; smarketType falls back to -1 when there are no
     * arguments.
     */
    private fun parseArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Push code 405 is ignored. For other codes, name holds a JSON array of PanelBean. Entries are
     * kept only when they match this asset and the code is 403, 407 or 408, and each kept entry is
     * rendered and rebroadcast in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        if (pushEvent.code == 405) {
            return
        }
        val panelList = JsonUtils.fromJson(
            pushEvent.name, ArrayList::class.java, PanelBean::class.java
        ) as List<PanelBean>?
        if (panelList != null) {
            val filteredList = ArrayList<PanelBean>()
            for (panel in panelList) {
                if (panel.assetId == assetId && isRelevantPushType(pushEvent.code)) {
                    filteredList.add(panel)
                }
            }
            for (filteredPanel in filteredList) {
                updatePanel(filteredPanel)
                postStepTypeEvent(filteredPanel)
                postStockInfoEvent(filteredPanel, marketType, smarketType)
            }
        }
    }

    /**
     * Maps smarketType to a socket channel: 1 and 4 give 200, 3 gives 205 and 5 gives 204. Any
     * other value gives "0"; for example smarketType 5 returns "204".
     */
    private fun getSocketType(): String {
        var type = 0
        when (smarketType) {
            1 -> {
                type = 200
            }
            3 -> {
                type = 205
            }
            4 -> {
                type = 200
            }
            5 -> {
                type = 204
            }
        }
        return type.toString()
    }

    /**
     * The first collapse is posted to run after layout, so the switch icon's width and height are
     * measured when updateSnapshotSwitch sets its pivot. Both the icon and the cl_stock_h_pe row
     * flip the same isExpanded flag.
     */
    private fun setupListeners() {
        val expandView: ConstraintLayout =
            requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel)
        expandView.post(Runnable {
            updateSnapshotSwitch(false)
        })
        view!!.findViewById<ImageView>(R.id.iv_stock_snapshot_switch).setOnClickListener {
            isExpanded = !isExpanded
            updateSnapshotSwitch(isExpanded)
        }
        view!!.findViewById<ViewGroup>(R.id.cl_stock_h_pe).setOnClickListener {
            isExpanded = !isExpanded
            updateSnapshotSwitch(isExpanded)
        }
    }

    /**
     * Socket push codes that carry panel updates for this view.
     */
    private fun isRelevantPushType(code: Int): Boolean {
        return code == 403 || code == 408 || code == 407
    }

    private val isHKMarket: Boolean
        get() = MarketType.HK == marketType

    /**
     * Posts a NoticeEvent with the extracted stock code and stepType, but only for non-HK markets
     * whose smarketType is 1 or 3.
     */
    private fun postStepTypeEvent(bean: PanelBean) {
        if (!isHKMarket) {
            if (smarketType == 1 || smarketType == 3) {
                EventBus.getDefault().post(
                    NoticeEvent(
                        TradeFormatter.extractStockCode(
                            marketType, assetId
                        ), bean.stepType
                    )
                )
            }
        }
    }

    /**
     * Category comes from smarketType i. For 1 it is 807 when subStatus is "6", 810 when it is
     * "7", and 801 otherwise; 3, 4 and 5 give 802, 803 and 804. Any other i posts nothing. The
     * panel values go into setters whose names differ from the data. Receivers such as the handler
     * below read status through status and the session text through turnover.
     */
    private fun postStockInfoEvent(bean: PanelBean, type: MarketType?, i: Int) {
        val event = StockInfoEvent(bean.assetId)
        var status: Int? = null
        when (i) {
            1 -> status =
                if ("6" == bean.subStatus) {
                    807
                } else if ("7" == bean.subStatus) {
                    810
                } else {
                    801
                }
            3 -> status = 802
            4 -> status = 803
            5 -> status = 804
        }
        if (status == null || status < 0) return
        event.setCategory(status)
        // 807 events carry only their category
        if (status != 807) {
            event.setExchange(bean.stkName)
            event.setCurrency(bean.price)
            event.setPrice(bean.change)
            event.setStatus(bean.status)
            event.setVolume(bean.changePct)
            // The turnover slot carries session text when isTradeDay is present, the dark-trading
            // label when subStatus is "7", and null otherwise.
            event.setTurnover(
                if (!TextUtils.isEmpty(bean.isTradeDay)) {
                    MarketSession.getSessionText(
                        bean.isTradeDay,
                        type,
                        bean.subStatus,
                        context
                    )
                } else if ("7" == bean.subStatus) {
                    getString(R.string.stock_status_darking)
                } else {
                    null
                }
            )
            event.setTradeDate(bean.volume)
            event.setCount(smarketType)
            event.setShortName(bean.ts)
        }
        // Posted sticky so a subscriber registered later, including this fragment's own sticky
        // handler, still receives the latest state.
        EventBus.getDefault().postSticky(event)
    }

    override fun isEventBusEnabled(): Boolean = true

    /**
     * Subscribes this asset on the HK or US socket singleton, using the channel from
     * getSocketType.
     */
    override fun onRefreshData() {
        if (this.isHKMarket) {
            SocketUtil.SINGLETON_HK.subscribe(
                this.getSocketType(),
                listOf(this.assetId)
            )
        } else {
            SocketUtil.SINGLETON_US.subscribe(
                this.getSocketType(),
                listOf(this.assetId)
            )
        }
    }

    /**
     * Unsubscribes the same channel and asset from the same singleton that onRefreshData used.
     */
    override fun onVisibleRefresh() {
        if (this.isHKMarket) {
            SocketUtil.SINGLETON_HK.unsubscribe(
                this.getSocketType(),
                listOf(this.assetId)
            )
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(
                this.getSocketType(),
                listOf(this.assetId)
            )
        }
    }

    // Returns false only for the normal trading statuses 0, 1 and 2
    private fun updateTradingStatus(i: Int, v: TextView, v1: TextView): Boolean {
        // Statuses -1, 3, 4 and 5 set the tip text (cleared for -1), clear the time tip and hide
        // the price arrow. Any status not listed returns true without touching the views, so
        // callers still stop.
        when (i) {
            -1 -> {
                v.text = ""
                v1.text = ""
                requireView().findViewById<ImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            0, 1, 2 -> return false
            3 -> {
                v.text = getText(R.string.stock_status_halt)
                v1.text = ""
                requireView().findViewById<ImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            4 -> {
                v.text = getText(R.string.stock_status_delist)
                v1.text = ""
                requireView().findViewById<ImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            5 -> {
                v.text = getText(R.string.rdString)
                v1.text = ""
                requireView().findViewById<ImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
        }
        return true
    }

    /**
     * smarketType 7 loads industry detail and 8 loads lab detail, and their callbacks here are
     * empty. Every other value requests both the basic panel and the extended new panel.
     */
    private fun loadData() {
        when (smarketType) {
            7 -> {
                presenter?.loadIndustryDetail(marketType, assetId)
                return
            }
            8 -> {
                presenter?.loadLabDetail(marketType, assetId)
                return
            }
            else -> {
                presenter?.loadPanel(
                    marketType, smarketType, assetId
                )
                presenter?.loadNewPanel(
                    marketType,
                    assetId
                )
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        releaseResources()
    }

    /**
     * Data is reloaded on every transition to visible, not only on first display.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        loadData()
    }

    /**
     * For categories 801 to 804 and 810, the tip is first run through the status check. When
     * turnover holds session text and the tip reads closed_session, the time tip keeps timeText up
     * to its first space (the MM/dd part) followed by a fixed 16:10:00. Otherwise it shows the
     * full timeText. Category 809 replaces the name row with the exchange value, and 807 shows the
     * coming-soon label.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                if (updateTradingStatus(
                        stockInfoEvent.status,
                        view!!.findViewById(R.id.tvOpenStockTip),
                        view!!.findViewById(R.id.tvOpenStockTimeTip)
                    )
                ) return
                if (!TextUtils.isEmpty(stockInfoEvent.turnover)) {
                    if (view!!.findViewById<TextView>(R.id.tvOpenStockTip).text.equals(getString(R.string.closed_session))) {
                        view!!.findViewById<TextView>(R.id.tvOpenStockTimeTip).text =
                            timeText.subSequence(
                                0, timeText.indexOf(" ")
                            ).toString() + "  16:10:00  "
                    } else {
                        view!!.findViewById<TextView>(R.id.tvOpenStockTimeTip).text =
                            timeText
                    }
                }
                view!!.findViewById<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE
            }
            809 -> view!!.findViewById<TextView>(R.id.tvStockName)
                .text = stockInfoEvent.exchange
            807 -> view!!.findViewById<TextView>(R.id.tvOpenStockTip).text =
                getString(R.string.coming_soon)
        }
    }

    /**
     * Sets the flag, shows or hides the extra snapshot block, and rotates the switch icon about
     * its centre: 0 degrees when expanded and 180 when collapsed.
     */
    private fun updateSnapshotSwitch(expanded: Boolean) {
        isExpanded = expanded
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe).visibility =
            if (expanded) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).apply {
            pivotX = (width / 2).toFloat()
            pivotY = (height / 2).toFloat()
            rotation = if (expanded) 0f else 180f
        }
    }

    override fun showIndustry(bean: IndustryBean?) {

    }

    override fun showPanelSummary(bean: PanelBean?) {

    }

    /**
     * Broadcasts a PanelHolder, renders the panel and refreshes the level icon. For smarketType 4
     * with a target asset it also requests the target's panel. The notice and stock-info events
     * are posted only when the bean is non-null.
     */
    override fun showPanelDetail(panelBean: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(panelBean))
        updatePanel(panelBean)
        updateStockLevelIcon()
        if (smarketType == 4 && panelBean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(
                panelBean.assetId,
                arrayListOf(panelBean.targetAssetId)
            )
        }
        if (panelBean != null) {
            postStepTypeEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, smarketType)
        }
    }

    override fun showLab(bean: LabBean?) {

    }

    override fun showNewPanel(bean: NewPanelBean?) {
        updateExtendedFields(bean)
    }

    /**
     * smarketType 5 always uses two decimals, whatever the market; otherwise the HK or US price
     * formatter is chosen by marketType.
     */
    fun formatPrice(priceObj: String): String {
        if (smarketType == 5) {
            return NumberFormatter.formatTwoDecimals(priceObj)
        }
        return if (isHKMarket) {
            NumberFormatter.formatHkPrice(priceObj)
        } else {
            NumberFormatter.formatUsPrice(priceObj)
        }
    }

    companion object {

        private val TAG: String = ::HKETFPanelFragment.javaClass.simpleName

        /**
         * The bundle keys written here must match the ones parseArguments reads.
         */
        @JvmStatic
        fun newInstance(
            name: String?, marketType: MarketType, stockCode: String?, smarketType: Int
        ): HKETFPanelFragment {
            return HKETFPanelFragment().apply {
                arguments = Bundle().apply {
                    putString("stock_name", name)
                    putSerializable("market_type", marketType)
                    putString("asset_id", stockCode)
                    putInt("smarket_type", smarketType)
                }
            }
        }
    }
}
