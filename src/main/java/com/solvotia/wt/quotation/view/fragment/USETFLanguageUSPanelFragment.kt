/*
 * Shows the live quote panel for one asset in the HK or US market: price, change, high, low, open,
 * volume, turnover and a collapsible snapshot of extra figures. The arguments built by newInstance
 * are read in initLayout. Each time the fragment becomes visible it asks the presenter to load
 * data, and the presenter answers through showPanelDetail and showNewPanel. showPanelDetail and
 * socket pushes (CodeNameEvent) both go through bindQuotePanel, which merges the bean into
 * panelBean and fills the views, and then postStockInfoEvent posts a sticky StockInfoEvent that
 * this fragment also receives to refresh its status and time tips. bindQuotePanel sets panelBean,
 * sessionStatus and lastUpdateTime, and the StockInfoEvent handler reads them later.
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
import com.qiniu.chart.holder.PanelHolder
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.event2.NickChangeEvent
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
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * Quote page panel fragment.
 */
class USETFLanguageUSPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {
    /**
     * Only MarketType.HK selects the HK socket, HK icon, HK price format and Shanghai time zone;
     * any other value, null included, takes the US path.
     */
    private var marketType: MarketType? = null
    /**
     * Stays -1 until arguments are read; it picks the socket subscription type, which presenter
     * requests are made, the StockInfoEvent category and the price format.
     */
    private var subMarketType: Int = -1
    private var snapshotExpanded = false
    private var assetId: String? = null

    /**
     * Holds the result of ReflectUtils.copyFields for each accepted PanelBean; every view in
     * bindQuotePanel reads from it rather than from the incoming bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Set by bindQuotePanel in the form "MM/dd HH:mm:ss" and reused by the StockInfoEvent handler;
     * it is empty until the first accepted bind.
     */
    private var lastUpdateTime = ""
    /**
     * Stays -100 until the first bind; the StockInfoEvent handler rewrites the time tip only when
     * this is 1.
     */
    private var sessionStatus = -100
    override fun getLayoutResource(): Int {
        return R.layout.fragment_us_etf_language_us_panel
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Arguments are read before any click listener can fire, so assetId and the market types
        // are set by the time data is requested or bound.
        loadArguments()
        bindClickListeners()
    }

    private fun loadArguments() {
        val args = arguments
        assetId = args?.getString(PAGE_ASSET_ID)
        args?.getString(PAGE_NAME)
        marketType = args?.getSerializable(PAGE_MARKET_TYPE) as MarketType
        // Without arguments the sub-market falls back to -1, which maps to subscription type "0"
        // and to the default request branch.
        subMarketType = args?.getInt(PAGE_SUB_MARKET_TYPE) ?: -1
    }

    // Socket subscription type for the current sub-market.
    private fun getSubscribeType(): String {
        // For example, sub-market 3 gives "205", 1 and 4 share "200", 5 gives "204", and -1 or any
        // other value gives "0".
        return when (subMarketType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }.toString()
    }

    private fun bindClickListeners() {
        // Collapsing is posted so it runs after the view is attached and laid out, when the switch
        // icon has the width and height used for its rotation pivot.
        requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel).post {
            animateSnapshotSwitch(false)
        }
        // Both the arrow icon and the cl_stock_h_pe row flip the same snapshotExpanded flag.
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)
            .setOnClickListener { animateSnapshotSwitch(!snapshotExpanded) }
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_h_pe)
            .setOnClickListener { animateSnapshotSwitch(!snapshotExpanded) }
    }

    private fun isHkMarket(): Boolean = MarketType.HK == marketType

    override fun isEventBusEnabled(): Boolean = true

    override fun showPanelSummary(stock: PanelBean?) {}

    /**
     * Fills the snapshot figures from a NewPanelBean; a null bean leaves every field on its
     * placeholder or on a zero-based value.
     */
    override fun showNewPanel(bean: NewPanelBean?) {
        val stockTurnRate = requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverRateValue)
        // A null turn rate shows stock_pe_defaults02, a different placeholder from the other
        // fields.
        stockTurnRate.text = if (bean?.turnRate == null) {
            getString(R.string.stock_pe_defaults02)
        } else {
            NumberFormatter.formatPercent(bean.turnRate)
        }

        val stockTv_ampiltude = requireView().findViewById<AppCompatTextView>(R.id.tvAmplitudeValue)
        // Amplitude = (high - low) / prevClose * 100. For example, high 11, low 9 and prevClose 10
        // give 20%. A missing high yields 0. A missing low or prevClose, or a zero prevClose,
        // also yields 0.
        val amplitude = (bean?.high?.let {
            val l = it.toFloat()
            val low = bean?.low?.toFloat()
            val prev = bean?.prevClose?.toFloat()
            if (low == null || prev == null || prev == 0f) null else (l - low) / prev
        } ?: 0.0f) * 100
        stockTv_ampiltude.text = NumberFormatter.formatScaled(amplitude.toDouble(),3).toString() + "%"

        var stockTv52weekTop =
            requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksHighestValue)
        // The value "0.0" counts as absent and shows "- -", so a true zero 52-week value cannot be
        // displayed.
        var weekTop = bean?.extendedField?.week52High
        stockTv52weekTop.text =
            if (weekTop != null && weekTop != "0.0") PercentFormatter.format(weekTop) else "- -"

        var stockTv52weekLow =
            requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksMinimumValue)
        var weekLow = bean?.extendedField?.week52Low
        stockTv52weekLow.text =
            if (weekLow != null && weekLow != "0.0") PercentFormatter.format(weekLow) else "- -"
        var stockTvHistoryHigh = requireView().findViewById<AppCompatTextView>(R.id.tvxRecordHighValue)
        // The raw history high, which may be null, goes straight to formatPrice2, so its output
        // for missing data depends on that formatter.
        stockTvHistoryHigh.text = (NumberFormatter.formatPrice2(bean?.extendedField?.historyHigh))

        var stockTvHistoryLow = requireView().findViewById<AppCompatTextView>(R.id.tvxRecordLowValue)
        stockTvHistoryLow.text = (NumberFormatter.formatPrice2(bean?.extendedField?.historyLow))

        var stockTvBibi = requireView().findViewById<AppCompatTextView>(R.id.tvBibiValue)
        // A missing or non-numeric bidAskRate shows the default placeholder.
        val bibi = bean?.extendedField?.bidAskRate?.toFloatOrNull()
        stockTvBibi.text =
            if (bibi != null) (PriceFormatter.formatNumber(bibi, 2) + "%") else getString(R.string.stock_pe_defaults)

        var stockTvLiangBiData =
            requireView().findViewById<AppCompatTextView>(R.id.tvVolumeRatioValue)
        stockTvLiangBiData.text = (NumberFormatter.formatPrice2(bean?.extendedField?.volumeRate))
        var stockTvAvgPrice = requireView().findViewById<AppCompatTextView>(R.id.tvAveragePriceValue)
        // A null or empty average price shows the placeholder; otherwise it is formatted with
        // formatPrice2.
        stockTvAvgPrice.text = if (bean?.avgPrice != null && bean.avgPrice.length > 0) NumberFormatter.formatPrice2(bean?.avgPrice) else getString(
                                                                                                                R.string.stock_pe_defaults)
        var stockTvProfitRate =
            requireView().findViewById<TextView>(R.id.tvAssetScaleDescValue)
        // Only a null total market value shows the placeholder; any other value goes to
        // formatVolumeOrZero with its flag set to true, while volume and turnover elsewhere pass
        // false.
        stockTvProfitRate.text = if(bean?.extendedField?.totalMarketValue==null)  getString(R.string.stock_pe_defaults) else NumberFormatter.formatVolumeOrZero(bean?.extendedField?.totalMarketValue,true)
    }

    /**
     * Posts the raw bean as a PanelHolder before binding, so subscribers to PanelHolder get it
     * even when bindQuotePanel rejects it as another asset's.
     */
    override fun showPanelDetail(stock: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(stock))
        bindQuotePanel(stock)
        updateStockLvVisibility()
        // For sub-market 4 with a target asset, the presenter is also asked for the panel of that
        // target asset, passed in a one-element list.
        if (subMarketType == 4 && stock?.targetAssetId != null) {
            presenter?.loadMainStockPanel(stock.assetId,
                arrayListOf(stock.targetAssetId)
            )
        }
        // Follow-up events need a bean, so a null result only updates the PanelHolder subscribers
        // and the level icon.
        if (stock != null) {
            postPanelEvent(stock)
            postStockInfoEvent(stock, marketType, subMarketType)
        }
    }

    override fun showIndustry(stock: IndustryBean?) {}
    override fun showLab(stock: LabBean?) {}

    private fun updateStockLvVisibility() {
        val ivStockLv = requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
        // The level icon is shown for any US asset and for other markets only while the HK level
        // flag is open; a NickChangeEvent with code 203 re-runs this check.
        ivStockLv.visibility = if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) View.VISIBLE else View.GONE
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Data is requested again on every visibility change, so returning to the page reloads the
        // panel.
        requestQuoteData()
    }

    override fun onRefreshData() {
        if (isHkMarket()) {
            // onRefreshData and onVisibleRefresh compute the same singleton and subscription type
            // from marketType and subMarketType, so a subscribe and its later unsubscribe match
            // only while those fields are unchanged.
            SocketUtil.SINGLETON_HK.subscribe(getSubscribeType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSubscribeType(), listOf(assetId))
        }
    }

    override fun onVisibleRefresh() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSubscribeType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSubscribeType(), listOf(assetId))
        }
    }

    private fun requestQuoteData() {
        // Sub-market 8 loads lab detail and 7 loads industry detail, whose callbacks showLab and
        // showIndustry are empty here; every other value loads both the panel and the snapshot.
        when (subMarketType) {
            8 -> presenter?.loadLabDetail(marketType, assetId)
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun bindQuotePanel(quotationDetail: PanelBean?) {
        // Data for another asset, or any data that arrives before assetId is set, is dropped here,
        // because socket pushes and sticky events are not filtered by asset at the source.
        if (assetId == null || quotationDetail == null || assetId != quotationDetail.assetId) return

        val status = quotationDetail.status
        // sessionStatus is taken from the incoming bean, not from the merged panelBean.
        sessionStatus = quotationDetail.sessionStatus
        panelBean = ReflectUtils.copyFields(quotationDetail, panelBean)
        // The name line is the asset id with its market suffix stripped, five spaces, then the
        // name.
        requireView().findViewById<TextView>(R.id.tvStockName).text = StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!) + "     " + panelBean?.stkName

        // The market icon is HK for MarketType.HK and US otherwise.
        if(isHkMarket()) requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_hk_icon) else
        requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_us_icon)
        requireView().findViewById<AppCompatTextView>(R.id.tvPrice).text =
            if (TextUtils.isEmpty(panelBean?.price)) {
                getString(R.string.stock_pe_defaults)
            } else {
                var stockPrice = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)
                // The price colour and arrow icon follow the sign of changePct, compared with 0.0;
                // they are not set when the price is empty.
                stockPrice.textColor = StockColors.getTrendColorFor(
                        NumberUtils.parseDouble(panelBean?.changePct), 0.0
                    )
                val drawable = StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon)
                    .setImageDrawable(drawable)
                // Special sub-markets always use two decimals; the others go through formatPrice,
                // which depends on sub-market 5 and the market.
                if (!StockCodeHelper.isSpecialMarket(subMarketType)) {
                    formatPrice(panelBean?.price!!)
                } else {
                    NumberFormatter.formatTwoDecimals(panelBean?.price)
                }
            }
        requireView().findViewById<AppCompatTextView>(R.id.tvChange).text =
            if (TextUtils.isEmpty(panelBean?.change)) {
                getString(R.string.stock_pe_defaults)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvChange).textColor = StockColors.getTrendColorFor(
                        NumberUtils.parseDouble(panelBean?.change), 0.0
                    )
                // A "+" is added when the formatted change has no minus sign: "1.25" becomes
                // "+1.25", "-0.30" stays as it is, and a zero such as "0.00" also becomes "+0.00".
                var changeData = formatPrice(panelBean?.change!!);
                if(changeData.contains("-")){
                    changeData;
                }else{
                    "+" + changeData;
                }
            }
        requireView().findViewById<AppCompatTextView>(R.id.tvChangePct).text =
            if (TextUtils.isEmpty(panelBean?.changePct)) {
                getString(R.string.stock_pe_defaults)
            } else {
                var stockChangeTv = requireView().findViewById<AppCompatTextView>(R.id.tvChangePct)
                stockChangeTv.textColor = StockColors.getTrendColorFor(
                        NumberUtils.parseDouble(panelBean?.changePct), 0.0
                    )
                // The percentage gets the same sign rule as the change: a value without "-" is
                // prefixed with "+".
                var changePercentStr = NumberFormatter.formatPercent(panelBean?.changePct);
                if(changePercentStr.contains("-")){
                    changePercentStr;
                }else{
                    "+" + changePercentStr
                }
            }
        // A missing high is shown as formatPrice("0"), and its colour compares the high with the
        // previous close; low and open below work the same way.
        var stockData = panelBean?.high ?: "0"
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue).text =formatPrice(stockData)
        var stockHighTv = requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue)
        stockHighTv.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.high), NumberUtils.parseDouble(panelBean?.prevClose)
            )
        var stockData02 = panelBean?.low ?: "0"
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue).text = formatPrice(stockData02)
        var stockLowDesTv = requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue)
        stockLowDesTv.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.low), NumberUtils.parseDouble(panelBean?.prevClose)
            )

        var stockData03 = panelBean?.open ?: "0"
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue).text = formatPrice(stockData03)
        var stockOpenTv = requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue)
        stockOpenTv.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.open), NumberUtils.parseDouble(panelBean?.prevClose)
            )
        // The previous close shows the placeholder when it is null or empty.
        requireView().findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue).text = if(TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults) else formatPrice(panelBean?.prevClose!!)
        // The volume is followed by the stock unit name through the two-parameter string.
        requireView().findViewById<AppCompatTextView>(R.id.tvVolume).text = if(TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults) else getString(
                                                                                                                                R.string.string_two_param,
                                                                                                                                NumberFormatter.formatVolumeOrZero(panelBean?.volume, false),
                                                                                                                                getString(R.string.stock_unit_name))
        // A value such as "12.3/15.1" fills both slots, a plain "15.1" gives ["--", "15.1"], and
        // an empty value leaves both as "--".
        val pe = NumberUtils.safeString(panelBean?.pe)
        val pes = arrayListOf("--", "--")
        if (pe.contains("/")) {
            pe.split("/").forEachIndexed { index, s -> pes[index] = s }
        } else if (!TextUtils.isEmpty(pe)) {
            pes[1] = pe
        }

        // lotSize is parsed as an Int; a positive lot size is shown with the share suffix, while
        // zero or a negative value shows the placeholder.
        val stockData04 = panelBean?.lotSize!!.toInt()
        requireView().findViewById<AppCompatTextView>(R.id.tvPerHandValue).text = if (stockData04 > 0) panelBean?.lotSize + getString(
                                                                                        R.string.sing_gu) else getString(R.string.stock_pe_defaults)

       val volume = requireView().findViewById<TextView>(R.id.tvPeRatioDescValue)
       // The turnover amount goes into tvPeRatioDescValue, with the placeholder when it is null or
       // empty.
       volume.text =  if (TextUtils.isEmpty(panelBean?.turnOver)) {
                            getString(R.string.stock_pe_defaults)
                        } else {
                            NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
                        }
        // When the status text takes the place of the quote time, binding stops here, so neither
        // the session text nor the time is written.
        if (applyStatusText(
                status, requireView().findViewById(R.id.tvOpenStockTip), requireView().findViewById(R.id.tvOpenStockTimeTip)
            )
        ) {
            return
        }

        // The session text is written only when isTradeDay is present; otherwise the tip keeps its
        // earlier text.
        if (!TextUtils.isEmpty(quotationDetail.isTradeDay)) {
            requireView().findViewById<TextView>(R.id.tvOpenStockTip).text = MarketSession.getSessionText(quotationDetail.isTradeDay, marketType, quotationDetail.subStatus, context)
        }

        // HK quote times use the Shanghai zone; all others use the New York zone.
        val zone = if (this.marketType === MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
        lastUpdateTime = DateUtils.formatMillis(zone,panelBean?.lastTime!!.toLong(), "MM/dd HH:mm:ss")
                                                           // While the tip shows neither us_stock_type01 nor
                                                           // us_stock_type02, the full "MM/dd HH:mm:ss" time is
                                                           // shown; with either of those two texts only the
                                                           // "MM/dd" part before the first space is kept and a
                                                           // fixed "16:00:00" is appended.
                                                           if (this.requireView().findViewById<TextView>(R.id.tvOpenStockTip).text !=getString(R.string.us_stock_type01) && this.requireView().findViewById<TextView>(R.id.tvOpenStockTip).text !=getString(R.string.us_stock_type02)) {
                                                                this.requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime + "  " + getString(
                                                                                                        R.string.key086)
                                                            } else {
                                                                this.requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime.subSequence(0,
                                                                                                        lastUpdateTime.indexOf(" ")
                                                                                                            ).toString() + "  16:00:00  " + getString(
                                                                                                        R.string.key086)
                                                            }
    }

    /**
     * Sticky delivery hands this subscriber the latest StockInfoEvent as soon as it registers,
     * including one posted earlier by postStockInfoEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (stockInfoEvent.stockCode != null && !TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
            return
        }
        when (stockInfoEvent.category) {
            // These are the categories postStockInfoEvent fills with status and session text; 807
            // carries neither and 809 carries only a name.
            801, 802, 803, 804, 810 -> {
                val status = stockInfoEvent.status
                // Halt, delist, status 5 and -1 end the update here, as in bindQuotePanel.
                if (applyStatusText(
                        status, requireView().findViewById(R.id.tvOpenStockTip),
                        requireView().findViewById(R.id.tvOpenStockTimeTip)
                    )) return
                // The turnover field carries the session text set by postStockInfoEvent; the time
                // tip is rewritten only when that text is present and the last bind reported
                // session status 1.
                if (!TextUtils.isEmpty(stockInfoEvent.turnover)) {
                    if (sessionStatus == 1 && lastUpdateTime != null) {
                            if (this.requireView().findViewById<TextView>(R.id.tvOpenStockTip).text !=getString(R.string.us_stock_type01) && this.requireView().findViewById<TextView>(R.id.tvOpenStockTip).text !=getString(R.string.us_stock_type02)) {
                                this.requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime + "  " + getString(
                                                                                        R.string.key086)
                            } else {
                                this.requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime.subSequence(0,
                                                                                        lastUpdateTime.indexOf(" ")
                                                                                            ).toString() + "  16:00:00  " + getString(
                                                                                        R.string.key086)

                            }

                    }
                }
                // The time tip is made visible for every status from 0 to 2, whether or not its
                // text was rewritten above.
                this.requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE

            }
            // Category 807 comes from sub-market 1 with sub-status "6".
            807 -> this.requireView().findViewById<TextView>(R.id.tvOpenStockTip).text = getString(R.string.coming_soon)
            // The exchange field holds the stock name here, because postStockInfoEvent stores
            // stkName in it.
            809 -> this.requireView().findViewById<TextView>(R.id.tvStockName).text = stockInfoEvent.exchange
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(nickEvent: NickChangeEvent) {
        if (203 == nickEvent.code)
            updateStockLvVisibility()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        releaseResources()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Pushes with code 405 are ignored outright, before any parsing.
        if (pushEvent.code == 405) return
        // The push's name field holds a JSON array that is parsed into PanelBean objects; a null
        // result skips the update.
        val detailList =JsonUtils.fromJson(pushEvent.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (detailList != null) {
            val detailBeans = ArrayList<PanelBean>()
            for (stock in detailList) {
                // Only beans for this asset count, and only when the push code is 403, 407 or 408;
                // any other code gives no update even for a matching asset.
                if (stock.assetId == assetId && isPanelEventType(pushEvent.code)) {
                    detailBeans.add(stock)
                }
            }
            // Each matching bean takes the same path as showPanelDetail, without the PanelHolder
            // post and without the target-asset load.
            for (stock in detailBeans) {
                bindQuotePanel(stock)
                postPanelEvent(stock)
                postStockInfoEvent(stock, marketType, subMarketType)
            }
        }
    }

    /**
     * Sub-market 5 always uses two decimals, whatever the market; otherwise HK and US prices go to
     * their own formatters.
     */
    fun formatPrice(priceObj: String): String {
        return if (subMarketType == 5)
                           NumberFormatter.formatTwoDecimals(priceObj)
                       else {
            if (isHkMarket())
                NumberFormatter.formatHkPrice(priceObj)
            else
                NumberFormatter.formatUsPrice(priceObj)
        }
    }

    private fun postPanelEvent(stock: PanelBean) {
        // A NoticeEvent is posted only for sub-markets 1 and 3 outside HK, with the code taken
        // from the asset id and the bean's stepType.
        if (!isHkMarket() && (subMarketType == 1 || subMarketType == 3))
            EventBus.getDefault().post(
                NoticeEvent(
                    TradeFormatter.extractStockCode(marketType, assetId),
                    stock.stepType
                )
            )
    }

    /**
     * Sub-market 1 maps sub-status "6" to 807, "7" to 810 and any other to 801; sub-markets 3, 4
     * and 5 map to 802, 803 and 804. Any other sub-market leaves category null, so nothing is
     * posted.
     */
    private fun postStockInfoEvent(
        quotationDetail: PanelBean, type: MarketType?, stockType: Int
    ) {
        val stockInfoEvent = StockInfoEvent(quotationDetail.assetId)
        var category: Int? = null
        when (stockType) {
            1 -> category = when (quotationDetail.subStatus) {
                "6" -> 807
                "7" -> 810
                else -> 801
            }
            3 -> category = 802
            4 -> category = 803
            5 -> category = 804
        }
        if ((category != null) && category >= 0) {
            stockInfoEvent.category = category
            // A 807 event carries only the asset id and category, which is all its handler branch
            // reads.
            if (category != 807) {
                // The event's fields are reused for panel values: exchange gets the name, currency
                // the price, price the change, volume the percentage, tradeDate the volume, count
                // the sub-market and shortName the ts value.
                stockInfoEvent.exchange = quotationDetail.stkName
                stockInfoEvent.currency = quotationDetail.price
                stockInfoEvent.price = quotationDetail.change
                stockInfoEvent.status = quotationDetail.status
                stockInfoEvent.volume = quotationDetail.changePct
                // The session text is used when isTradeDay is present; otherwise sub-status "7"
                // gives the darking text and anything else gives null, which makes the handler
                // skip its time rewrite.
                stockInfoEvent.turnover =
                    if (!TextUtils.isEmpty(quotationDetail.isTradeDay)) MarketSession.getSessionText(
                        quotationDetail.isTradeDay,
                        type,
                        quotationDetail.subStatus,
                        context
                    ) else if (quotationDetail.subStatus == "7") getString(
                        R.string.stock_status_darking
                    ) else null
                stockInfoEvent.tradeDate = quotationDetail.volume
                stockInfoEvent.count = subMarketType
                stockInfoEvent.shortName = quotationDetail.ts
            }
            // Posting it as sticky keeps the latest event available to subscribers that register
            // later.
            EventBus.getDefault().postSticky(stockInfoEvent)
        }
    }

    // Returns true when the status text replaces the quote time.
    private fun applyStatusText(status: Int, statusTip: TextView, lastUpdateTip: TextView): Boolean {
        // Statuses 3, 4, 5 and -1 set the status tip, clear the time tip, hide the price arrow and
        // return true. Statuses 0 to 2 return false and change nothing. Any other value returns
        // true without changing a view, so callers stop and the tips keep their old text.
        when (status) {
            3 -> {
                statusTip.text = getText(R.string.stock_status_halt)
                lastUpdateTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }
            4 -> {
                statusTip.text = getText(R.string.stock_status_delist)
                lastUpdateTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }
            5 -> {
                statusTip.text = getText(R.string.rdString)
                lastUpdateTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }
            -1 -> {
                statusTip.text = ""
                lastUpdateTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }
            0, 1, 2 -> return false
        }
        return true
    }

    /**
     * Only these three CodeNameEvent codes count as panel updates in the push handler.
     */
    private fun isPanelEventType(code: Int): Boolean =
        code == 403 ||
                code == 408 ||
                code == 407

    /**
     * Expanding shows cl_stock_zd_pe and sets the icon rotation to 0; collapsing hides it and
     * rotates the icon 180 degrees about its centre, taken from its current width and height.
     */
    private fun animateSnapshotSwitch(expanded: Boolean) {
        snapshotExpanded = expanded
        if (expanded) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotX = (requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).width / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotY = (requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).height / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).rotation = 0f
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotX = (requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).width / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotY = (requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).height / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).rotation = 180f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_SUB_MARKET_TYPE = "smarket_type"
        private const val PAGE_MARKET_TYPE = "market_type"
        private const val PAGE_NAME = "stock_name"
        private const val PAGE_ASSET_ID = "asset_id"

        private val TAG = ::USETFLanguageUSPanelFragment.javaClass.simpleName

        /**
         * Packs the arguments that loadArguments reads in initLayout; the sub-market values this
         * fragment handles are 1, 3, 4, 5, 7 and 8, and any other value takes the defaults.
         */
        @JvmStatic
        fun newInstance(pageName: String?, marketType: MarketType?, assetId: String?, subMarket: Int): USETFLanguageUSPanelFragment {
            return USETFLanguageUSPanelFragment().apply {
                val args = Bundle()
                args.putString(PAGE_NAME, pageName)
                args.putSerializable(PAGE_MARKET_TYPE, marketType)
                args.putString(PAGE_ASSET_ID, assetId)
                args.putInt(PAGE_SUB_MARKET_TYPE, subMarket)
                arguments = args
            }
        }
    }
}
