/*
 * Shows a live quote panel for one stock. The stock is identified by the asset id, market type and
 * sub type passed in as arguments. When the fragment becomes visible, it asks the presenter for
 * data and binds what arrives through the PanelDetailView callbacks. onRefreshData subscribes the
 * asset on the HK or US socket, and CodeNameEvent pushes carrying JSON panel lists are bound
 * through the same bindPanel path. Each bound panel is re-broadcast as a NoticeEvent and a sticky
 * StockInfoEvent, which this class also handles to set the session and time tips. All view lookups
 * go through a per-id cache that is emptied in onDestroyView.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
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
import com.garrevio.common.utils.copyFields
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class USLanguageUSPanelFragment :
    BaseEventFragment<PricePresenter?>(),
    PanelDetailView {

    /**
     * Whether the extra snapshot section is shown. Only animateSnapshotPanel writes it; the switch
     * icon and the cl_stock_h_pe row flip it on each tap.
     */
    private var expanded: Boolean = false

    /**
     * VIEW懒加载 o_O
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set by readArguments. It chooses the HK or US socket, the price formatter and the time zone;
     * any value other than HK, including null, takes the US path.
     */
    private var marketType: MarketType? = null
    /**
     * Every bound row must carry this exact asset id, or bindPanel ignores it. It stays null until
     * readArguments runs.
     */
    private var assetId: String? = null

    /**
     * Selects the data request, the socket type, the price format and the event category. It stays
     * -1 only when there are no arguments at all, and -1 matches no explicit case anywhere.
     */
    private var marketSubType: Int = -1

    /**
     * Accumulated panel that bindPanel rebuilds from each incoming row with copyFields and then
     * reads every displayed field from.
     */
    private var panelBean: PanelBean? = null

    /**
     * Last-update text in "MM/dd HH:mm:ss" form. bindPanel writes it, and the StockInfoEvent
     * handler reuses it to redraw the time tip.
     */
    private var lastUpdateText = ""

    /**
     * Session status of the latest bound row. -100 until the first row arrives; the StockInfoEvent
     * handler rewrites the time tip only when this is 1.
     */
    private var sessionStatus: Int = -100

    /**
     * Re-run after every panel detail and whenever a NickChangeEvent with code 203 arrives.
     */
    private fun updateStockLevelIcon() {

        val stockLv = findCachedView<ImageView>(R.id.ivStockLv)
        // 港股需要判断账户是否开通等级, 美股永远开通LV2
        stockLv?.visibility =
            if (!AccountHelper.isHkMarketLevelOpen() && (marketType != MarketType.US)) View.GONE else View.VISIBLE
    }

    /**
     * Fills the secondary metrics from a NewPanelBean. Every field tolerates a null panel or a
     * null extendedField and then shows a placeholder string, or whatever formatPrice2 returns for
     * null.
     */
    private fun bindExtendedFields(panel: NewPanelBean?) {

        // Turnover rate falls back to stock_pe_defaults02, while the other placeholder fields here
        // use stock_pe_defaults or "- -".
        findCachedView<AppCompatTextView>(R.id.tvTurnoverRateValue)?.text =
            panel?.turnRate?.let { NumberFormatter.formatPercent(it) } ?: getString(R.string.stock_pe_defaults02)
        findCachedView<AppCompatTextView>(R.id.tvTotalShareCapitalValue)?.text =
            panel?.extendedField?.totalShares?.let { NumberFormatter.formatVolumeOrZero(it, true) }
                ?: getString(R.string.stock_pe_defaults)

        findCachedView<AppCompatTextView>(R.id.tvTradableSharesValue)?.text =
            panel?.extendedField?.circulationShares?.let { NumberFormatter.formatVolumeOrZero(it, true) }
                ?: getString(R.string.stock_pe_defaults)

        // Amplitude = (high - low) / prevClose * 100, shown with 3 digits. For example, high 12,
        // low 10 and prevClose 8 give 25%. A missing high, low or prevClose, or a zero prevClose,
        // shows 0.
        findCachedView<AppCompatTextView>(
            R.id.tvAmplitudeValue
        )?.text = StringBuilder().append(
            NumberFormatter.formatScaled(
                100.0 *
                    if (panel != null && panel.high != null && panel.low != null &&
                        panel.prevClose != null && panel.prevClose!!.toFloat() != 0f
                    ) {
                        (panel.high!!.toFloat() - panel.low!!.toFloat()) / panel.prevClose!!.toFloat()
                    } else {
                        0f
                    },
                3
            ).toString()
        ).append("%").toString()

        findCachedView<AppCompatTextView>(R.id.tvCirculationValueValue)?.text =
            panel?.extendedField?.circulationMarketValue?.let { NumberFormatter.formatVolumeOrZero(it, true) }
                ?: getString(R.string.stock_pe_defaults)

        findCachedView<AppCompatTextView>(R.id.tv52WeeksHighestValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.week52High)

        findCachedView<AppCompatTextView>(R.id.tv52WeeksMinimumValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.week52Low)

        findCachedView<AppCompatTextView>(R.id.tvxRecordHighValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.historyHigh)

        findCachedView<AppCompatTextView>(R.id.tvxRecordLowValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.historyLow)

        // A null panel, extendedField or rate shows the default placeholder.
        findCachedView<AppCompatTextView>(R.id.tvBibiValue)?.text =
            panel?.extendedField?.bidAskRate?.let {
                StringBuilder()
                    .append(
                        PriceFormatter.format(
                            it.toFloat(),
                            2
                        )
                    )
                    .append("%")
                    .toString()
            } ?: getString(R.string.stock_pe_defaults)

        findCachedView<AppCompatTextView>(R.id.tvVolumeRatioValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.turnoverRate)

        // Both null and the exact string "0.0" count as no dividend and show "- -"; any other
        // string is formatted.
        findCachedView<AppCompatTextView>(R.id.tvDividendTTMValue)?.text =
            with(panel?.extendedField?.dpsTtm) {
                when (this) {
                    null -> "- -"
                    "0.0" -> "- -"
                    else -> NumberFormatter.formatPrice2(panel?.extendedField?.dpsTtm)
                }
            }

        // Same rule as the TTM dividend above, with "%" appended to the formatted value, e.g.
        // "1.5" gives the formatted 1.5 plus "%".
        findCachedView<AppCompatTextView>(R.id.tvDividendYieldTTMValue)?.text =
            panel?.extendedField?.dividendRateTtm
                ?.takeIf { it != "0.0" }
                ?.run { NumberFormatter.formatPrice2(this) + "%" }
                ?: "- -"

        findCachedView<AppCompatTextView>(R.id.tvAveragePricesValue)?.text =
            NumberFormatter.formatPrice2(panel?.avgPrice)

        findCachedView<AppCompatTextView>(R.id.tvtvDividendLFYValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.dpsLyr)

        findCachedView<AppCompatTextView>(R.id.tvDividendYieldLFYValue)?.text =
            NumberFormatter.formatPrice2(panel?.extendedField?.dividendRateLyr)
    }

    /**
     * Draws the main quote from one PanelBean row. The price and change fields come first, then
     * the status check, which may stop the method early, then the session text and the last-update
     * time. Fields are read from the merged panelBean, but status, isTradeDay and subStatus are
     * taken from the incoming row.
     */
    private fun bindPanel(panel: PanelBean?) {

        // Rows for another asset, or rows arriving before readArguments has set assetId, are
        // dropped, so pushes for other stocks never overwrite this panel.
        if (assetId == null || panel == null || (assetId != panel.assetId)) {
            return
        }
        val status = panel.status
        // Saved before the merge so the StockInfoEvent handler can check it later.
        sessionStatus = panel.sessionStatus
        this.panelBean = panel.copyFields(this.panelBean)
        // Shows the asset id with its market suffix stripped, five spaces, then the stock name.
        findCachedView<TextView>(
            R.id.tvStockName
        )?.text = StringBuilder().append(
            StockFormatUtils.stripMarketSuffix(
                panelBean?.assetId!!
            )
        ).append("     ")
            .append(panelBean?.stkName)
            .toString()
        if (isHkMarket) {
            findCachedView<AppCompatImageView>(R.id.ivStockType)?.setImageResource(R.drawable.stock_hk_icon)
        } else {
            findCachedView<AppCompatImageView>(R.id.ivStockType)?.setImageResource(R.drawable.stock_us_icon)
        }

        // The color and the trend icon change only when a price is present. With an empty price
        // the text becomes "--" and the previous color and icon stay as they were.
        findCachedView<AppCompatTextView>(R.id.tvPrice)?.text =
            if (TextUtils.isEmpty(panelBean?.price)) {
                "--"
            } else {
                findCachedView<AppCompatTextView>(R.id.tvPrice)?.let {
                    it.setTextColor(StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.changePct), 0.0))
                }
                val priceState =
                    StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
                findCachedView<AppCompatImageView>(R.id.ivPRiceIcon)!!
                    .setImageDrawable(priceState)

                // Special sub types always use two decimals; all others go through formatPrice,
                // which picks by sub type 5 and then by market.
                if (StockCodeHelper.isSpecialMarket(marketSubType)) {
                    NumberFormatter.formatTwoDecimals(panelBean?.price)
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }

        // A "+" is prepended unless the formatted text already contains "-": "1.2" becomes "+1.2",
        // "0" becomes "+0", and "-0.5" is unchanged.
        val changeStr =
            if (TextUtils.isEmpty(panelBean?.change)) {
                "--"
            } else {
                findCachedView<AppCompatTextView>(R.id.tvChange)?.let {
                    it.setTextColor(StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.change), 0.0))
                }
                formatPrice(
                    panelBean?.change!!
                ).let {
                    if (it.contains("-")) it else "+$it"
                }
            }
        // Same sign rule as the change, applied to the percent text.
        val changePercentStr =
            if (TextUtils.isEmpty(panelBean?.changePct)) {
                "--"
            } else {
                NumberFormatter.formatPercent(
                    panelBean?.changePct
                ).let { if (it.contains("-")) it else "+$it" }
            }
        findCachedView<AppCompatTextView>(R.id.tvChange)?.text = changeStr + " " + changePercentStr

        // A missing high is drawn as the formatted "0", while its color is still computed from the
        // raw high against prevClose.
        val high = if (panelBean?.high == null) "0" else panelBean?.high!!

        findCachedView<AppCompatTextView>(R.id.tvHighDescValue)?.text =
            formatPrice(high)

        findCachedView<AppCompatTextView>(R.id.tvHighDescValue)?.let {
            it.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.high),
                    NumberUtils.parseDouble(panelBean?.prevClose)
                )
            )
        }

        // Low follows the same "0" fallback and prevClose coloring as high.
        val low = if (panelBean?.low == null) "0" else panelBean?.low!!

        findCachedView<AppCompatTextView>(R.id.tvLowDescValue)?.text =
            formatPrice(low)

        findCachedView<AppCompatTextView>(R.id.tvLowDescValue)?.let {
            it.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.low),
                    NumberUtils.parseDouble(panelBean?.prevClose)
                )
            )
        }

        // Open follows the same "0" fallback and prevClose coloring as high.
        val open = if (panelBean?.open == null) "0" else panelBean?.open!!

        findCachedView<AppCompatTextView>(R.id.tvOpenDescValue)?.text =
            formatPrice(open)

        findCachedView<AppCompatTextView>(R.id.tvOpenDescValue)?.let {
            it.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.open),
                    NumberUtils.parseDouble(panelBean?.prevClose)
                )
            )
        }
        findCachedView<AppCompatTextView>(R.id.tvAggregateMarketValueDescValue)?.text =
            panelBean?.totalVal?.let { NumberFormatter.formatVolumeOrZero(it, true) } ?: "--"

        findCachedView<AppCompatTextView>(R.id.tvPriceToBookRatioValue)?.text =
            if (TextUtils.isEmpty(panelBean?.pb)) {
                getString(R.string.stock_pe_defaults)
            } else {
                NumberFormatter.formatTwoDecimals(NumberUtils.safeNumber(panelBean?.pb))
            }

        findCachedView<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue)?.text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }

        findCachedView<AppCompatTextView>(R.id.tvVolume)?.text =
            if (TextUtils.isEmpty(panelBean?.volume)) {
                getString(R.string.stock_pe_defaults)
            } else {
                getString(
                    R.string.string_two_param,
                    NumberFormatter.formatVolumeOrZero(
                        panelBean?.volume,
                        false
                    ),
                    ""
                )
            }

        // The pe field may hold "static/ttm" or a single value. For example, "12.5/-3" fills slot
        // 0 with "12.5" and slot 1 with "-3", while "8" alone only fills slot 1. An empty string
        // leaves both slots as "--".
        val peString = NumberUtils.safeString(panelBean?.pe)
        val pe: MutableList<String?> = java.util.ArrayList<String?>(listOf("--", "--"))
        if (peString.contains("/")) {
            val temp = peString.split("/")
            for (j in temp.indices) {
                pe[j] = temp[j]
            }
        } else if (!TextUtils.isEmpty(peString)) {
            pe[1] = peString
        }

        // A slot that is not a number, such as the "--" placeholder, is shown as it is; a value
        // of zero or below shows the loss placeholder instead of the number.
        findCachedView<AppCompatTextView>(
            R.id.tvPriceEarningsRatioStaticValue
        )?.text = if ((pe[0]?.toFloatOrNull() ?: 1f) <= 0) getString(R.string.key085) else pe[0]

        findCachedView<AppCompatTextView>(
            R.id.tvPeRatioTtmDescValue
        )?.text = if ((pe[1]?.toFloatOrNull() ?: 1f) <= 0) getString(R.string.key085) else pe[1]

        // A lot size of 100 shows "100" followed by the sing_gu suffix; zero or below shows the
        // placeholder.
        findCachedView<AppCompatTextView>(R.id.tvPerHandValue)?.text =
            if (panelBean?.lotSize!!.toInt() > 0) {
                panelBean?.lotSize + getString(R.string.sing_gu)
            } else {
                getString(R.string.stock_pe_defaults)
            }

        findCachedView<AppCompatTextView>(R.id.tvPeRatioDescValue)?.text =
            if (TextUtils.isEmpty(panelBean?.turnOver)) {
                getString(R.string.stock_pe_defaults)
            } else {
                NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
            }

        // When updateStatusViews returns true (codes -1, 3, 4, 5 or any unlisted code), the method
        // stops here. The tips are then left exactly as updateStatusViews set them, and
        // lastUpdateText is not refreshed.
        updateStatusViews(status, findCachedView<TextView>(R.id.tvOpenStockTip)!!, findCachedView<TextView>(R.id.tvOpenStockTimeTip)!!)
            .takeIf { it }?.let { return }

        // Session text is only rewritten when isTradeDay is non-empty; otherwise the previous tip
        // text stays.
        if (!TextUtils.isEmpty(panel.isTradeDay)) {
            findCachedView<TextView>(R.id.tvOpenStockTip)?.text =
                MarketSession.getSessionText(
                    panel.isTradeDay,
                    marketType,
                    panel.subStatus,
                    context
                )
        }

        // HK times are formatted in DateUtils.shanghaiZone and everything else in
        // DateUtils.newYorkZone.
        val zone =
            if (marketType == MarketType.HK) DateUtils.shanghaiZone else DateUtils.newYorkZone

        lastUpdateText = DateUtils.timeMillis2Str(zone, panelBean?.lastTime!!.toLong(), "MM/dd HH:mm:ss")
        // For the two us_stock_type session texts, the clock part is replaced by 16:00:00. The
        // MM/dd part is kept up to the first space of lastUpdateText. Any other session shows the
        // full "MM/dd HH:mm:ss" time.
        if (findCachedView<TextView>(R.id.tvOpenStockTip)?.text == getString(R.string.us_stock_type01) ||
            findCachedView<TextView>(R.id.tvOpenStockTip)?.text == getString(R.string.us_stock_type02)
        ) {
            findCachedView<TextView>(R.id.tvOpenStockTimeTip)?.text =
                "${lastUpdateText.subSequence(0, lastUpdateText.indexOf(" "))}  16:00:00  " + getString(R.string.key086)
        } else {

            findCachedView<TextView>(R.id.tvOpenStockTimeTip)?.text =
                lastUpdateText + "  " + getString(R.string.key086)
        }
    }

    /**
     * Called from onVisible. Sub type 7 requests industry detail and 8 requests lab detail. Any
     * other value requests both the panel and the new panel, which showPanelDetail and
     * showNewPanel bind.
     */
    private fun loadData() {
        when (marketSubType) {
            7 ->
                presenter?.loadIndustryDetail(marketType, assetId)

            8 ->
                presenter?.loadLabDetail(marketType, assetId)

            else -> {
                presenter?.loadPanel(
                    marketType,
                    marketSubType,
                    assetId
                )
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    /**
     * The keys read here are the ones newInstance writes; the stock name is read but not stored.
     */
    private fun readArguments() {

        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType

        marketSubType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Maps sub types to socket type strings: 1 and 4 give "200", 3 gives "205", 5 gives "204", and
     * anything else gives "0". Both the subscribe and the unsubscribe call use it, so they always
     * send the same type for the same sub type.
     */
    private fun getSocketType(): String {
        val type = when (marketSubType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }
        return type.toString()
    }

    /**
     * Must run after the layout exists, since every listener is attached through findCachedView,
     * which returns null when there is no view.
     */
    private fun setListeners() {

        findCachedView<ImageView>(R.id.tvPriceToBookRatioTouch)?.setOnClickListener {
            WebNavigator.openPickToBookHelp(context)
        }

        // The initial collapse is posted to the panel's message queue rather than run at once, so
        // it executes after the current layout pass. The switch icon's width and height, used for
        // the rotation pivot, are then set.
        findCachedView<ConstraintLayout>(R.id.llCommonPanel)?.post {
            animateSnapshotPanel(false)
        }

        findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setOnClickListener {
            animateSnapshotPanel(!expanded)
        }

        findCachedView<ConstraintLayout>(R.id.cl_stock_h_pe)?.setOnClickListener {
            animateSnapshotPanel(!expanded)
        }
    }

    private val isHkMarket: Boolean
        get() = MarketType.HK == marketType

    /**
     * Only non-HK stocks with sub type 1 or 3 post a NoticeEvent with the extracted stock code and
     * the row's stepType.
     */
    private fun postStepEvent(panelBean: PanelBean) {
        if (!isHkMarket) {
            if (marketSubType == 1 ||
                marketSubType == 3
            ) {
                EventBus.getDefault().post(NoticeEvent(TradeFormatter.extractStockCode(marketType, assetId), panelBean.stepType))
            }
        }
    }

    /**
     * Posts a sticky StockInfoEvent that this fragment's own sticky handler also receives. Sub
     * type 1 maps subStatus "6" to 807 and "7" to 810, and otherwise to 801; sub types 3, 4 and 5
     * map to 802, 803 and 804. Any other sub type posts nothing.
     */
    private fun postStockInfoEvent(panelBean: PanelBean, marketType: MarketType?, marketSubType: Int) {
        val stockInfoEvent = StockInfoEvent(panelBean.assetId)
        // 801..804 by sub type; sub type 1 maps sub status "6" to 807 and "7" to 810
        val subType: Int? = when (marketSubType) {
            1 -> if ("6" == panelBean.subStatus) 807 else if ("7" == panelBean.subStatus) 810 else 801
            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }
        if (subType != null && subType >= 0) {
            stockInfoEvent.category = subType
            // An 807 event carries only the asset id and category, which matches the handler's 807
            // branch using neither status nor turnover.
            if (subType != 807) {
                stockInfoEvent.exchange = panelBean.stkName

                stockInfoEvent.currency = panelBean.price

                stockInfoEvent.price = panelBean.change

                stockInfoEvent.status = panelBean.status

                stockInfoEvent.volume = panelBean.changePct

                // Example: with subStatus "7" and an empty isTradeDay, turnover becomes the
                // stock_status_darking text; with isTradeDay set, the session text wins.
                stockInfoEvent.turnover = if (!TextUtils.isEmpty(panelBean.isTradeDay)) {
                    MarketSession.getSessionText(
                        panelBean.isTradeDay,
                        marketType,
                        panelBean.subStatus,
                        context
                    )
                } else if ("7" == panelBean.subStatus) {
                    getString(R.string.stock_status_darking)
                } else {
                    null
                }

                stockInfoEvent.tradeDate = panelBean.volume

                stockInfoEvent.count = this.marketSubType

                stockInfoEvent.shortName = panelBean.ts
            }
            // Sticky posting keeps the latest event, so subscribers registered later still get the
            // current state.
            EventBus.getDefault().postSticky(stockInfoEvent)
        }
    }

    /**
     * Returns false only for status 0, 1 or 2, meaning the caller should go on to draw the session
     * and time. Every other code returns true, and the caller stops.
     */
    private fun updateStatusViews(
        status: Int,
        tvOpenStockTip: TextView,
        tvOpenStockTimeTip: TextView
    ): Boolean {
        when (status) {

            -1 -> {
                // Status -1 clears both tips and hides the trend icon, then reaches the final
                // return true.
                tvOpenStockTip.text = ""
                tvOpenStockTimeTip.text = ""
                findCachedView<ImageView>(R.id.ivPRiceIcon)?.visibility =
                    View.GONE
            }

            0, 1, 2 -> return false

            // 停牌数据置空
            3 -> {
                // Halt, delist and status 5 each show their own text, clear the time tip and hide
                // the trend icon.
                tvOpenStockTip.text = getText(R.string.stock_status_halt)
                tvOpenStockTimeTip.text = ""
                findCachedView<ImageView>(R.id.ivPRiceIcon)?.visibility =
                    View.GONE
                return true
            }

            4 -> {
                tvOpenStockTip.text = getText(R.string.stock_status_delist)
                tvOpenStockTimeTip.text = ""
                findCachedView<ImageView>(R.id.ivPRiceIcon)?.visibility =
                    View.GONE
                return true
            }

            5 -> {
                tvOpenStockTip.text = getText(R.string.rdString)
                tvOpenStockTimeTip.text = ""
                findCachedView<ImageView>(R.id.ivPRiceIcon)?.visibility =
                    View.GONE
                return true
            }
            else -> return true
        }
        return true
    }

    /**
     * Applies the state at once, with no animation. Expanding shows cl_stock_zd_pe at rotation 0;
     * collapsing hides it and turns the switch icon 180 degrees. In both cases the pivot is the
     * icon's centre.
     */
    private fun animateSnapshotPanel(expanded: Boolean) {
        this.expanded = expanded

        if (expanded) {
            findCachedView<ViewGroup>(R.id.cl_stock_zd_pe)?.visibility =
                View.VISIBLE

            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setPivotX((
                findCachedView<ImageView>(
                        R.id.iv_stock_snapshot_switch
                    )!!.width / 2
                ).toFloat())

            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setPivotY((
                findCachedView<ImageView>(
                        R.id.iv_stock_snapshot_switch
                    )!!.height / 2
                ).toFloat())
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setRotation(0f)
        } else {
            findCachedView<ViewGroup>(R.id.cl_stock_zd_pe)?.visibility =
                View.GONE

            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setPivotX((
                findCachedView<ImageView>(
                        R.id.iv_stock_snapshot_switch
                    )!!.width / 2
                ).toFloat())

            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.setPivotY((
                findCachedView<ImageView>(
                        R.id.iv_stock_snapshot_switch
                    )!!.height / 2
                ).toFloat())
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)
                ?.setRotation(180f)
        }
    }

    /**
     * Presenter callback for the main panel. It broadcasts a PanelHolder, binds the row and
     * refreshes the level icon. For sub type 4 with a target asset, it also requests the main
     * stock panel for that target. Events are posted only for a non-null panel.
     */
    override fun showPanelDetail(panel: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(panel))

        bindPanel(panel)
        updateStockLevelIcon()
        if (marketSubType == 4 && panel?.targetAssetId != null) {
            presenter?.loadMainStockPanel(
                panel.assetId,
                arrayListOf(panel.targetAssetId)
            )
        }

        panel?.let {
            postStepEvent(it)
            postStockInfoEvent(it, marketType, marketSubType)
        }
    }

    /**
     * Subscribes this single asset on the HK socket for HK stocks, or on the US socket for all
     * others.
     */
    override fun onRefreshData() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.subscribe(
                getSocketType(),
                listOf(assetId)
            )
        } else {
            SocketUtil.SINGLETON_US.subscribe(
                getSocketType(),
                listOf(assetId)
            )
        }
    }

    /**
     * Undoes onRefreshData with the same socket and type. Because getSocketType reads
     * marketSubType, both calls always match for a given sub type.
     */
    override fun onVisibleRefresh() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.unsubscribe(
                getSocketType(),
                listOf(assetId)
            )
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(
                getSocketType(),
                listOf(assetId)
            )
        }
    }

    /**
     * Sub type 5 always uses two decimals, whatever the market. Otherwise HK prices use the HK
     * formatter and all other prices the US formatter.
     */
    fun formatPrice(priceObj: String): String =
        if (marketSubType == 5) {
            NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHkMarket) {
            NumberFormatter.formatHkPrice(priceObj)
        } else {
            NumberFormatter.formatUsPrice(priceObj)
        }

    override fun showNewPanel(panel: NewPanelBean?) {
        bindExtendedFields(panel)
    }

    /**
     * readArguments must come first, because the listeners and every later bind depend on assetId,
     * marketType and marketSubType.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        setListeners()
    }

    /**
     * Handles pushed panel lists. Code 405 is ignored outright. The name field is parsed as a JSON
     * list of PanelBean; a parse that yields null binds nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        if (pushEvent.code == 405) return
        val list: List<PanelBean>? = JsonUtils.fromJson(pushEvent.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (list != null) {
            val builder = ArrayList<PanelBean>()

            // Rows are kept only when they match this asset and the code is 403, 407 or 408. Each
            // kept row is bound and re-broadcast just like a presenter result.
            list.forEach { item ->
                if (item.assetId == assetId && isRefreshCode(pushEvent.code)) {
                    builder.add(item)
                }
            }
            builder.forEach { panel ->
                bindPanel(panel)

                postStepEvent(panel)
                postStockInfoEvent(panel, marketType, marketSubType)
            }
        }
    }

    /**
     * Each time the fragment becomes visible, the data is requested again.
     */
    override fun onVisible() {
        super.onVisible()
        loadData()
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * Handles the sticky event posted by postStockInfoEvent, including one posted before this
     * fragment subscribed. Categories 801 to 804 and 810 go through the status check; 807 sets the
     * coming_soon text; 809 replaces the stock name with the event's exchange field.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                val status = stockInfoEvent.status
                if (updateStatusViews(
                        status,
                        findCachedView<TextView>(R.id.tvOpenStockTip)!!,
                        findCachedView<TextView>(R.id.tvOpenStockTimeTip)!!
                    )
                ) {
                    return
                }

                // The time tip is redrawn only when turnover text is present and the last bound
                // row had session status 1. It uses the same 16:00:00 rule as bindPanel.
                if (!TextUtils.isEmpty(stockInfoEvent.turnover) &&
                    1 == sessionStatus &&
                    lastUpdateText != null
                ) {
                    if (findCachedView<TextView>(
                            R.id.tvOpenStockTip
                        )?.text == getString(R.string.us_stock_type01) ||
                        findCachedView<TextView>(
                            R.id.tvOpenStockTip
                        )
                            ?.text == getString(R.string.us_stock_type02)
                    ) {
                        findCachedView<TextView>(R.id.tvOpenStockTimeTip)?.text =
                            "${lastUpdateText.subSequence(
                                0,
                                lastUpdateText.indexOf(" ")
                            )}  16:00:00  " + getString(
                                R.string.key086
                            )
                    } else {

                        findCachedView<TextView>(
                            R.id.tvOpenStockTimeTip
                        )?.text = lastUpdateText + "  " +
                            getString(R.string.key086)
                    }
                }

                // The time tip is made visible even when its text was not changed above.
                findCachedView<TextView>(R.id.tvOpenStockTimeTip)?.visibility = View.VISIBLE
            }

            807 -> {
                findCachedView<TextView>(R.id.tvOpenStockTip)?.text = getString(R.string.coming_soon)
            }

            809 -> {
                findCachedView<TextView>(R.id.tvStockName)?.text = stockInfoEvent.exchange
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        if (203 == event.code) {
            updateStockLevelIcon()
        }
    }

    /**
     * Push codes that may rebind the panel; any other code is filtered out in the CodeNameEvent
     * handler.
     */
    private fun isRefreshCode(code: Int): Boolean {
        return (code == 403) or
            (code == 408) or
            (code == 407)
    }

    /**
     * Lab, industry and summary callbacks do nothing in this fragment.
     */
    override fun showLab(lab: LabBean?) {
    }
    override fun showIndustry(indeustry: IndustryBean?) {}
    override fun showPanelSummary(summary: PanelBean?) {}

    override fun getLayoutResource(): Int = R.layout.fragment_us_language_us_panel

    /**
     * Clearing after super.onDestroyView ensures views from the destroyed layout are never
     * returned once a new layout exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun isEventBusEnabled(): Boolean = true

    fun clearViewCache() {
        if (viewCache != null) viewCache?.clear()
    }

    /**
     * Looks the id up in the cache first, and on a miss searches the fragment's root view. A found
     * view is cached; a null result is stored too, but since a cached null reads as a miss, the
     * next call searches again.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()

        var cView: T? = viewCache?.get(id) as T?
        if (cView == null) {
            // Without a root view, null is returned and nothing is cached.
            val v: View? = getView() ?: return cView
            cView = v?.findViewById<T>(id)
            viewCache?.put(id, cView)
        }
        return cView
    }
    companion object Factory {
        private val TAG: String = ::USLanguageUSPanelFragment.javaClass.simpleName

        /**
         * Stores the four values under the keys readArguments reads back. The fragment keeps
         * nothing from the constructor, so these arguments are its only input.
         */
        @JvmStatic
        fun newInstance(
            name: String?,
            marketType: MarketType,
            assetId: String?,
            smarketType: Int
        ): USLanguageUSPanelFragment {
            val instance = USLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", name)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", smarketType)
            instance.arguments = args
            return instance
        }
    }
}
