/*
 * Shows the quotation panel for one ETF in the HK or US market, identified by the asset id, market
 * type and smarketType passed through newInstance. Each time the fragment becomes visible,
 * loadData asks PricePresenter for data, and the PanelDetailView callbacks fill the price header,
 * the statistics block and the trading-status tips. Live updates arrive as CodeNameEvent socket
 * pushes and go through the same bindQuotation path. The socket subscription uses a code derived
 * from smarketType. After each bind the fragment posts a StepChangeEvent and a sticky
 * StockInfoEvent. Its own sticky subscriber also receives that event and refreshes the status and
 * time tips from the timeText stored during binding.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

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
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.MarketSession
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.StepChangeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import kotlinx.android.synthetic.main.fragment_hk_etf_language_us_panel.*

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * Implements PanelDetailView so the presenter can hand results back to the fragment.
 */
class HKETFLanguageUSPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    private var assetId: String? = null
    private var marketType: MarketType? = null
    /**
     * Chooses the presenter call in loadData, the socket code, price formatting and the
     * StockInfoEvent category; it stays -1 until readArguments runs.
     */
    private var smarketType = -1

    companion object {
        private val TAG = ::HKETFLanguageUSPanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            smarketType: Int
        ): HKETFLanguageUSPanelFragment {
            // readArguments reads these values back under the same keys, so a renamed key must
            // change in both places.
            val fragment = HKETFLanguageUSPanelFragment()
            val bundle = Bundle()
            bundle.putString("stock_name", stockName)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", smarketType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutResource(): Int = R.layout.fragment_hk_etf_language_us_panel

    /**
     * Holds the result of the last accepted bindQuotation; the rest of that method reads from this
     * field rather than from the incoming bean.
     */
    private var panelBean: PanelBean? = null

    /**
     * Holds the formatted timestamp from the last bind whose sessionStatus was not 1; the
     * StockInfoEvent subscriber reuses it, and it stays empty until then.
     */
    private var timeText = ""

    /**
     * readArguments must run before any other code reads assetId, marketType or smarketType.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        initListeners()
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // The -1 fallback applies only when arguments is null, because Bundle.getInt returns 0 for
        // a missing key.
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Mirrors whether cl_stock_zd_pe is shown; setSnapshotPanelVisible is the only place that
     * writes it.
     */
    private var snapshotExpanded: Boolean = false

    private fun initListeners() {
        // The first collapse is posted so it runs after layout, when the switch icon's width and
        // height give a real pivot for the 180° rotation.
        llCommonPanel.post {
            setSnapshotPanelVisible(false)
        }
        // The icon and the cl_stock_h_pe row toggle the same state.
        iv_stock_snapshot_switch.setOnClickListener {
            setSnapshotPanelVisible(!snapshotExpanded)
        }
        cl_stock_h_pe.setOnClickListener {
            setSnapshotPanelVisible(!snapshotExpanded)
        }
    }

    /**
     * Data from loadNewPanel fills only the statistics block.
     */
    override fun showNewPanel(bean: NewPanelBean?) {
        bindStatistics(bean)
    }


    /**
     * The level icon shows when HK level data is open for the account or the market is US;
     * otherwise it is hidden and keeps its current image.
     */
    private fun updateStockLevelIcon() {
        ivStockLv.visibility = if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) View.VISIBLE else View.GONE

        if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
            ivStockLv.setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    private fun bindStatistics(bean: NewPanelBean?) {
        tvTurnoverRateValue.text = if (bean?.turnRate == null) {
            getString(R.string.stock_pe_defaults02)
        } else {
            NumberFormatter.formatPercent(bean?.turnRate)
        }

        // Amplitude is (high - low) / prevClose, scaled to percent. For high 10.5, low 10.0 and
        // prevClose 10.0 that is 0.05, so 5.0 goes to formatScaled with scale 3 before the % sign.
        // A null bean or null high gives 0.
        tvAmplitudeValue.text = run {
            val amplitude = if (bean != null && bean.high != null) {
                ((bean.high!!.toFloat() - bean.low?.toFloat()!!) / bean.prevClose?.toFloat()!!)
            } else {
                0f
            }
            "${NumberFormatter.formatScaled(amplitude * 100.0, 3)}%"
        }

        // A missing value or the exact string "0.0" shows as "- -".
        tv52WeeksHighestValue.text =
            if (bean?.extendedField?.week52High != null && bean?.extendedField?.week52High != "0.0") PercentFormatter.format(
                bean?.extendedField?.week52High
            ) else "- -"
        tv52WeeksMinimumValue.text = if (bean?.extendedField?.week52Low != null && bean?.extendedField?.week52Low != "0.0") PercentFormatter.format(
            bean?.extendedField?.week52Low
        ) else "- -"
        tvxRecordHighValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.historyHigh)
        tvxRecordLowValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.historyLow)
        tvBibiValue.text = bean?.extendedField?.bidAskRate + "%"
        tvVolumeRatioValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.volumeRate)
        tvAveragePriceValue.text = NumberFormatter.formatPrice2(bean?.avgPrice)
        // A missing total asset shows the default placeholder instead of a formatted zero.
        tvAssetScaleDescValue.text = if (bean?.extendedField?.totalAsset == null) getString(R.string.stock_pe_defaults)
        else NumberFormatter.formatVolumeOrZero(bean?.extendedField?.totalAsset, true)
        //资产类别：1.股票 ；2.货币；3商品；4远期；5定息产品；6.多资产
        tvAssetClassValue.text = when (bean?.extendedField?.underlying) {
            "1" -> getString(R.string.name_stock)
            "2" -> getString(R.string.currency)
            "3" -> getString(R.string.commodity)
            "4" -> getString(R.string.forward)
            "5" -> getString(R.string.fix_rate_product)
            "6" -> getString(R.string.multiple_assets)
            else -> getString(R.string.name_stock)
        }
        // Code "1" maps to RMB and "2" to USD; any other value, null included, falls back to HKD.
        tvTradingCurrencyValue.text = when (bean?.extendedField?.tradingCurrency) {
            "1" -> "RMB"
            "2" -> "USD"
            else -> "HKD"
        }
        // Premium and dividend yield are formatted to two decimals and get a trailing %.
        tvPremiumValue.text = PriceFormatter.format(bean?.extendedField?.premium?.toFloat()!!, 2) + "%"
        tvTotalDistributioneValue.text = NumberFormatter.formatVolumeOrZero(bean?.extendedField?.totalShares, true)
        tvNetValueValue.text = NumberFormatter.formatVolumeOrZero(bean?.extendedField?.ffEpsReported, true)
        tvDividendYieldValue.text = PriceFormatter.format(bean?.extendedField?.dividendRateTtm?.toFloat()!!, 2) + "%"
    }

    /**
     * Expanded shows cl_stock_zd_pe with the icon at 0°; collapsed hides it and turns the icon
     * 180° around its centre. The pivot is recomputed on each call because it depends on the
     * icon's current size.
     */
    private fun setSnapshotPanelVisible(visible: Boolean) {
        snapshotExpanded = visible
        if (visible) {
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


    /**
     * Any marketType other than HK, null included, is treated as US for the market icon, price
     * formatting, time zone and socket choice.
     */
    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * 改变档位类型
     */
    private fun postStepChangeEvent(panelBean: PanelBean) {
        // Only non-HK quotes with smarketType 1 or 3 post their step type; HK quotes post nothing.
        if (!isHkMarket()) {
            if (smarketType == 1 || smarketType == 3) {
                EventBus.getDefault().post(
                    StepChangeEvent(TradeFormatter.toMarketSymbol(marketType, assetId), panelBean.stepType)
                )
            }
        }
    }

    /**
     * 同步股票信息
     */
    private fun postStockInfoEvent(bean: PanelBean, marketType: MarketType?, smarketType: Int) {
        // The category comes from smarketType, and for type 1 also from subStatus: "6" gives 807,
        // "7" gives 810 and anything else gives 801. Types 3, 4 and 5 give 802, 803 and 804. Every
        // other type returns without posting.
        val openPriceWay = StockInfoEvent(bean.assetId)
        val pushCategory = when (smarketType) {
            1 -> {
                if (bean.subStatus == "6") {
                    807
                } else if (bean.subStatus == "7") {
                    810
                } else {
                    801
                }
            }
            3 -> {
                802
            }
            4 -> {
                803
            }
            5 -> {
                804
            }

            else -> {
                null
            }
        }


        if (pushCategory == null || pushCategory < 0) {
            return
        }

        openPriceWay.category = pushCategory
        // A 807 event carries only assetId and category, and the subscriber then shows the
        // coming-soon text. Other categories copy quote values into the event under its own field
        // names. For example, the session text goes into turnover, which the subscriber checks
        // before it updates the time tip.
        if (pushCategory != 807) {
            openPriceWay.exchange = bean.stkName
            openPriceWay.currency = bean.price
            openPriceWay.price = bean.change
            openPriceWay.status = bean.status
            openPriceWay.volume = bean.changePct

            // The session text comes from MarketSession when isTradeDay is set. Otherwise
            // subStatus "7" uses the darking string and anything else leaves turnover null.
            openPriceWay.turnover = if (!TextUtils.isEmpty(bean.isTradeDay)) {
                MarketSession.getSessionText(bean.isTradeDay, marketType, bean.subStatus, context)
            } else {
                if (bean.subStatus == "7") {
                    getString(R.string.stock_status_darking)
                } else {
                    null
                }
            }
            openPriceWay.tradeDate = bean.volume
            openPriceWay.count = this.smarketType
            openPriceWay.shortName = bean.ts
        }

        // Sticky posting keeps this as the latest StockInfoEvent for later sticky subscribers.
        // This fragment's own subscriber also receives it, always after bindQuotation has updated
        // timeText.
        EventBus.getDefault().postSticky(openPriceWay)

    }


    /**
     * 公共展示盘口的样式
     */
    override fun showPanelDetail(bean: PanelBean?) {
        // PanelHolder is posted before bindQuotation checks the asset id, so its listeners also
        // receive null beans and beans for other assets.
        EventBus.getDefault().post(PanelHolder(bean))

        bindQuotation(bean)

        updateStockLevelIcon()
        // For smarketType 4, the target asset's panel is also requested, passing this bean's
        // assetId along with a one-item target list.
        if (smarketType == 4 && bean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(bean.assetId, arrayListOf(bean.targetAssetId))
        }

        bean?.let {
            postStepChangeEvent(it)
            postStockInfoEvent(it, marketType, smarketType)
        }
    }

    private fun bindQuotation(bean: PanelBean?) {
        // Skips null beans and beans for any other asset, so pushes and results for other codes
        // never change this panel.
        if (assetId == null || bean == null || assetId != bean.assetId) {
            return
        }

        // The status is read from the incoming bean before the copy; through showStatusTip it
        // later decides whether the session text and time are updated.
        val status = bean.status

        panelBean = ReflectUtils.copyFields(bean, panelBean)

        // The name line is the asset id passed through stripMarketSuffix, then five spaces, then
        // stkName.
        tvStockName.text = "${StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!)}     ${panelBean?.stkName}"


        if (isHkMarket()) {
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)

        }

        // Colour and trend icon are updated only when a price exists, and both follow the sign of
        // changePct. Special markets, as StockCodeHelper decides, use two decimals; all others go
        // through formatPrice.
        tvPrice.text =
            if (TextUtils.isEmpty(panelBean?.price)) getString(R.string.stock_pe_defaults) else panelBean?.run {
                tvPrice.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDouble(changePct),
                        0.0
                    )
                val drawable = StockColors.getTrendDrawable(
                    NumberUtils.toDouble(changePct)
                )
                ivPRiceIcon.setImageDrawable(drawable)
                if (StockCodeHelper.isSpecialMarket(smarketType)) NumberFormatter.formatTwoDecimals(price) else formatPrice(
                    price!!
                )
            }

        // A formatted change that has no "-" gets a leading "+", so 0.12 shows as +0.12 and zero
        // also gets a "+"; changePct below follows the same rule.
        tvChange.text = if (TextUtils.isEmpty(panelBean?.change)) {
            getString(R.string.stock_pe_defaults)
        } else {
            panelBean?.run {
                tvChange.textColor = StockColors.getTrendColorFor(NumberUtils.toDouble(change), 0.0)
                formatPrice(change!!).run {
                    if (this.contains("-")) {
                        this
                    } else {
                        "+$this"
                    }
                }
            }
        }
        tvChangePct.text = if (TextUtils.isEmpty(panelBean?.changePct)) {
            getString(R.string.stock_pe_defaults)
        } else {
            panelBean?.run {
                tvChangePct.textColor = StockColors.getTrendColorFor(
                        NumberUtils.toDouble(changePct),
                        0.0
                    )
                NumberFormatter.formatPercent(changePct).run {
                    if (this.contains("-")) {
                        this
                    } else {
                        "+$this"
                    }
                }
            }
        }

        // A missing high, low or open is formatted as "0", and each is coloured by comparing it
        // with prevClose rather than with zero.
        tvHighDescValue.text = (panelBean?.high ?: "0").run {
            formatPrice(this)
        }
        tvHighDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.high),
                NumberUtils.toDouble(panelBean?.prevClose)
            )

        tvLowDescValue.text = (panelBean?.low ?: "0").run {
            formatPrice(this)
        }
        tvLowDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.low),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        tvOpenDescValue.text = (panelBean?.open ?: "0").run {
            formatPrice(this)
        }

        tvOpenDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean?.open),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        tvYesterdayClosingPriceDescValue.text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }
        // Volume is formatted and joined with the unit name through the two-parameter string; an
        // empty volume shows the placeholder.
        tvVolume.text = if (TextUtils.isEmpty(panelBean?.volume)) {
            getString(R.string.stock_pe_defaults)
        } else {
            val volumeString =
                NumberFormatter.formatVolumeOrZero(panelBean?.volume, false)
            getString(
                R.string.string_two_param,
                volumeString,
                getString(R.string.stock_unit_name)
            )
        }
        // pe is split on "/" into two slots that default to "--". "12.3/15.6" fills both slots, a
        // plain "12.3" fills only the second, and an empty result leaves both as "--".
        val pe = NumberUtils.formatPe(panelBean?.pe)
        val perDesc = ArrayList<String>().apply {
            add("--")
            add("--")
        }
        if (pe.contains("/")) {
            pe.split("/").forEachIndexed { index, s ->
                perDesc[index] = s
            }
        } else if (!TextUtils.isEmpty(pe)) {
            perDesc[1] = pe
        }

        // The lot size is shown as given; null shows the default placeholder.
        tvPerHandValue.text = run {
            panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)
        }

        // This row shows the formatted turnOver value; an empty value shows the default
        // placeholder.
        tvPeRatioDescValue.text = if (TextUtils.isEmpty(panelBean?.turnOver)) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
        }

        // For any status other than 0, 1 and 2, showStatusTip has already set the tips, and the
        // session text and time stay as they are.
        if(showStatusTip(status, tvOpenStockTip,tvOpenStockTimeTip)) return

        if (!TextUtils.isEmpty(bean.isTradeDay)) {
            tvOpenStockTip.text = MarketSession.getSessionText(
                bean.isTradeDay,
                marketType,
                bean.subStatus,
                context
            )

        }


        // When sessionStatus is not 1, ts is parsed as a Long and formatted as MM/dd HH:mm:ss, in
        // the Shanghai zone for HK and in the New York zone otherwise. The result is also kept in
        // timeText for the StockInfoEvent subscriber.
        if (bean.sessionStatus != 1) {
            val time = panelBean?.ts!!
            val timeZone = if (marketType == MarketType.HK) {
                DateUtils.getShanghaiZone()
            } else {
                DateUtils.getNewYorkZone()
            }
            timeText = DateUtils.formatMillis(
                timeZone,
                time.toLong(),
                "MM/dd HH:mm:ss"
            )
            tvOpenStockTimeTip.text = timeText
        }


    }

    /**
     * smarketType 5 always uses two decimals, whatever the market; other types use the HK or US
     * price formatter depending on the market. Price, change, high, low, open and prevClose all go
     * through here.
     */
    fun formatPrice(priceObj: String): String {
        return when (smarketType) {
            5 -> {
                NumberFormatter.formatTwoDecimals(
                    priceObj
                )
            }
            else -> {
                if (isHkMarket()) {
                    NumberFormatter.formatHkPrice(
                        priceObj
                    )
                } else {
                    NumberFormatter.formatUsPrice(priceObj)
                }
            }
        }
    }

    override fun showPanelSummary(bean: PanelBean?) {
    }

    override fun showLab(bean: LabBean?) {
    }

    override fun showIndustry(bean: IndustryBean?) {
    }

    /**
     * Returns false only for status 0, 1 and 2, leaving the tips to the caller. Status 3, 4 and 5
     * write the halt, delist or rdString text, clear the time tip and hide the price icon. -1
     * clears both tips and hides the icon; -1 and any unlisted status also return true.
     */
    private fun showStatusTip(
        status: Int,
        tvOpenStockTip: TextView,
        tvOpenStockTimeTip: TextView
    ): Boolean {
        when (status) {
            -1 -> {
                tvOpenStockTip.text = ""
                tvOpenStockTimeTip.text = ""
                ivPRiceIcon.visibility =
                    View.GONE
            }
            0, 1, 2 -> {
                return false
            }
            3 -> {
                tvOpenStockTip.text =
                    getText(R.string.stock_status_halt)
                tvOpenStockTimeTip.text = ""
                ivPRiceIcon.visibility =
                    View.GONE
                return true
            }
            4 -> {
                tvOpenStockTip.text =
                    getText(R.string.stock_status_delist)
                tvOpenStockTimeTip.text = ""
                ivPRiceIcon.visibility =
                    View.GONE
                return true

            }
            5 -> {
                tvOpenStockTip.text =
                    getText(R.string.rdString)
                tvOpenStockTimeTip.text = ""
                ivPRiceIcon.visibility =
                    View.GONE
                return true

            }
        }
        return true
    }


    /**
     * Enabling EventBus lets the handlers below receive events, including the sticky
     * StockInfoEvent handler.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Code 405 is ignored. For other codes, name is parsed as a JSON list of PanelBean, and a
        // bean is kept only when it matches assetId and the code is 403, 407 or 408.
        if (pushEvent.code == 405) {
            return
        }
        val list = arrayListOf<PanelBean>()

        JsonUtils.parseList(pushEvent.name, ArrayList::class.java, PanelBean::class.java)
            ?.forEach { bean ->
                if (assetId == bean.assetId && isPushStatusRelevant(pushEvent.code)) list.add(bean)
            }

        // Pushed beans go through the same bind and post steps as showPanelDetail, but without the
        // PanelHolder post, the level icon refresh or the target-asset load.
        list.forEach { bean ->
            bindQuotation(bean)
            postStepChangeEvent(bean)
            postStockInfoEvent(bean, marketType, smarketType)
        }
    }


    /**
     * Subscribes this asset on the HK or US socket with the code from getSocketCode.
     * onVisibleRefresh unsubscribes the same market, code and asset, so the two must stay in step.
     */
    override fun onRefreshData() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK
                .subscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    private fun isPushStatusRelevant(code: Int): Boolean =
        code == 403 || code == 408 || code == 407

    override fun onVisibleRefresh() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US
                .unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    /**
     * smarketType 1 or 4 gives "200", 3 gives "205", 5 gives "204", and any other value gives "0".
     */
    private fun getSocketCode(): String {
        return when (smarketType) {
            1, 4 -> 200
            3 -> {
                205
            }
            5 -> {
                204
            }
            else -> {
                0
            }
        }.toString()
    }


    /**
     * Data is requested again every time the fragment becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        loadData()
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    private fun loadData() {
        // smarketType 7 requests industry details and 8 requests lab details; every other type
        // requests both the panel and the new panel data.
        when (smarketType) {
            7 -> {
                presenter?.loadIndustryDetail(marketType, assetId)
            }
            8 -> {
                presenter?.loadLabDetail(marketType, assetId)
            }

            else -> {
                presenter?.loadPanel(marketType, smarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Categories 801, 802, 803, 804 and 810 refresh the status tips the same way bindQuotation
        // does. 807 shows the coming-soon text, 809 replaces the name line with the event's
        // exchange field, and all others are ignored.
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                val status = stockInfoEvent.status
                if(showStatusTip(status, tvOpenStockTip, tvOpenStockTimeTip)) return

                val ts = stockInfoEvent.turnover
                // If the event has session text and the tip reads the closed-session string, the
                // time tip keeps only the MM/dd part of timeText, up to its first space, and
                // appends a fixed 16:10:00. Otherwise it shows timeText unchanged.
                if (!TextUtils.isEmpty(ts) && timeText != null) {
                    tvOpenStockTimeTip.text = if (tvOpenStockTip.text == getString(R.string.closed_session)) {
                        timeText.subSequence(
                            0,
                            timeText.indexOf(" ")
                        )
                            .toString() + "  16:10:00  "
                    } else {
                        timeText
                    }
                }
                // The time tip is made visible even when its text was not changed here.
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }
            807 -> {
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }
            809 -> {
                tvStockName.text = stockInfoEvent.exchange
            }
            else -> {

            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
