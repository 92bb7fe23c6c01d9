/*
 * Shows a live quote panel for one asset: price, change, high, low, open, volume, amplitude,
 * 52-week range and rise, fall and flat counts. initLayout reads the values that create stored,
 * and each onVisible asks the presenter for data by subMarketType. The presenter answers through
 * showPanelDetail, showNewPanel and showLab. Pushed CodeNameEvent lists take the same
 * updatePanelViews path, which merges each bean into the stored panelBean. Every full update also
 * posts a NoticeEvent and a sticky StockInfoEvent, and this fragment's own sticky handler turns
 * that event into the status text.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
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
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.MarketSession
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.NoticeEvent
import com.solvotia.wt.quotation.event.QuotationTimeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.qiniu.SocketUtil
import com.qiniu.chart.holder.PanelHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import kotlinx.android.synthetic.main.fragment_index_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class IndexPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    /**
     * Incoming beans and events are matched against this; while it is null, updatePanelViews
     * ignores every bean.
     */
    private var assetId: String? = null
    private var marketType: MarketType? = null
    /**
     * Picks the request path, the socket type, the StockInfoEvent category and the price
     * formatting; -1 until readArguments runs.
     */
    private var subMarketType = -1
    /**
     * Newest quotation timestamp shown so far; an older QuotationTimeEvent is dropped, so pushes
     * that arrive out of order cannot move the time tip backwards.
     */
    private var lastTimeMillis = 0L
    /**
     * Merged snapshot built by ReflectUtils.copyFields; the view update reads this rather than the
     * incoming bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Whether cl_stock_zd_pe is shown; both click listeners flip it through updateSnapshotLayout.
     */
    private var isSnapshotExpanded = false

    companion object FragmentFactory {
        private val TAG: String = ::IndexPanelFragment.javaClass.simpleName

        @JvmStatic
        // 这里创建Fragment对象,携带参数
        fun create(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): IndexPanelFragment {
            // These keys must match the ones readArguments reads, or the fragment starts with a
            // null asset and market.
            val fragment = IndexPanelFragment()
            val bundle = Bundle()
            bundle.putString("stock_name", stockName)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", subMarketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun updateStockLevelIcon() {
        // Rechecked after every panel detail and on NickChangeEvent code 203, so a change in the
        // HK level entitlement shows up without a reload.
        ivStockLv.isVisible = AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US
    }

    // 更新振幅和新数据中的字段
    private fun updateAmplitudeAndRange(panelBean: NewPanelBean?) {
        // Amplitude is (high - low) / prevClose * 100 to three places. For example, high 105, low
        // 95 and prevClose 100 give 10%. A null high, low or prevClose, or a prevClose of 0,
        // gives 0.
        tvAmplitudeValue.text =
            "${
                NumberFormatter.formatScaled(
                    (panelBean?.high?.toFloat()?.let { high ->
                        panelBean.low?.toFloat()?.let { low ->
                            panelBean.prevClose?.toFloat()?.takeIf { it != 0f }?.let { prevClose -> (high - low) / prevClose }
                        }
                    } ?: 0f) * 100.0, 3
            )
            }%"
        // The check is on the string, so only null or exactly "0.0" shows the "- -" placeholder.
        tv52WeeksHighestValue.text =
            if (panelBean?.extendedField?.week52High != null && panelBean.extendedField.week52High != "0.0") {
                PercentFormatter.format(panelBean.extendedField.week52High)
            } else {
                "- -"
            }
        tv52WeeksMinimumValue.text =
            if (panelBean?.extendedField?.week52Low != null && panelBean.extendedField.week52Low != "0.0") {
                PercentFormatter.format(panelBean.extendedField.week52Low)
            } else {
                "- -"
            }
        tvAveragePriceValue.text = PercentFormatter.format(panelBean?.avgPrice)
        tvRiseValue.text = PercentFormatter.format(panelBean?.upNums)
        tvFallValue.text = PercentFormatter.format(panelBean?.downNums)
        tvFlatPlateValue.text = PercentFormatter.format(panelBean?.evenNums)
    }

    private fun updatePanelViews(panelBean: PanelBean?) {
        // Drops beans that arrive before readArguments has set assetId, and null beans.
        if (assetId == null || panelBean == null) {
            return
        }
        // A push or response for another asset must not overwrite this panel.
        if (assetId != panelBean.assetId) {
            return
        }
        // Every later read in this method uses the merged this.panelBean, not the parameter.
        this.panelBean = ReflectUtils.copyFields(panelBean, this.panelBean)

        // tvStockName
        tvStockName.text = StringBuilder()
            .append(
                StockFormatUtils
                    .stripMarketSuffix(this.panelBean?.assetId!!)
            )
            .append("     ")
            .append(this.panelBean?.stkName)
            .toString()

        // A null marketType is not HK, so it gets the US icon.
        if (isHkMarket) {
            ivStockType.setImageResource(
                com.solvotia.wt.R.drawable.stock_hk_icon
            )
        } else {
            ivStockType.setImageResource(
                com.solvotia.wt.R.drawable.stock_us_icon
            )
        }

        // 价格中显示的值
        val price: String = if (TextUtils.isEmpty(this.panelBean?.price)) "--" else {
            // Color and arrow change only when a price is present; an empty price shows "--" and
            // leaves the previous color. The trend comes from the sign of changePct compared with
            // 0.
            tvPrice.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        this.panelBean?.changePct
                    ),
                    0.0
                )
            ivPRiceIcon.setImageDrawable(
                StockColors.getTrendDrawable(
                    (NumberUtils.toDouble(
                        this.panelBean?.changePct
                    ))
                )
            )
            // Special markets get two decimals; other markets go through formatPrice, which picks
            // by subMarketType and market.
            if (StockCodeHelper.isSpecialMarket(subMarketType)) {
                NumberFormatter.formatTwoDecimals(this.panelBean?.price)
            } else {
                formatPrice(this.panelBean?.price!!)
            }
        }

        tvPrice.text = price

        // 当日涨跌幅
        val changePrice: String = if (TextUtils.isEmpty(this.panelBean?.change)) {
            // An empty change shows the default placeholder and keeps the old text color.
            getString(R.string.stock_pe_defaults)

        } else {
            tvChange.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        this.panelBean?.change
                    ),
                    0.0
                )
            val formatPrice = formatPrice(this.panelBean?.change!!)
            // Any value without a minus sign gets a plus, so "1.25" becomes "+1.25" and "0.00"
            // becomes "+0.00".
            if (formatPrice.contains("-")) formatPrice else "+$formatPrice"
        }

        tvChange.text = changePrice

        // 当日涨跌幅（百分比）
        val changePct: String = if (TextUtils.isEmpty(this.panelBean?.changePct))
            getString(R.string.stock_pe_defaults) else {
            tvChangePct.textColor = StockColors.getTrendColorFor(
                    NumberUtils.toDouble(
                        this.panelBean?.changePct
                    ),
                    0.0
                )
            // Same sign rule as the change: "-0.85%" stays as it is and "2.10%" becomes "+2.10%".
            val changePercentStr: String = NumberFormatter.formatPercent(this.panelBean?.changePct)
            if (changePercentStr.contains("-")) changePercentStr else "+$changePercentStr"
        }
        tvChangePct.text = changePct


        // 最高价
        val high: String = this.panelBean?.high ?: "0"
        // A null high is formatted as "0". The color compares high with prevClose, so a high of
        // 105 against a close of 100 gets the rise color.
        tvHighDescValue.text = formatPrice(high)
        tvHighDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(
                    this.panelBean?.high
                ),
                NumberUtils.toDouble(
                    this.panelBean?.prevClose
                )
            )
        // 最低价
        val low: String = this.panelBean?.low ?: "0"
        tvLowDescValue.text = formatPrice(low)
        tvLowDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(
                    this.panelBean?.low
                ),
                NumberUtils.toDouble(
                    this.panelBean?.prevClose
                )
            )
        // 开盘价
        val open: String? = this.panelBean?.open
        // The open falls back to the placeholder when empty; its color, like high and low, is
        // relative to the previous close.
        tvOpenDescValue.text = if (TextUtils.isEmpty(open)) getString(R.string.stock_pe_defaults) else formatPrice(open!!)
        tvOpenDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.toDouble(open),
                NumberUtils.toDouble(this.panelBean?.prevClose)
            )
        // 昨日收盘价
        tvYesterdayClosingPriceDescValue.text =
            if (TextUtils.isEmpty(this.panelBean?.prevClose)) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(this.panelBean?.prevClose!!)
            }
        // 成交量
        tvVolumeValue.text = if (TextUtils.isEmpty(this.panelBean?.volume)) {
            getString(R.string.stock_pe_defaults)
        } else {
            // Joins the formatted volume and the unit name through the two-parameter string
            // resource.
            getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeOrZero(
                    this.panelBean?.volume, false
                ),
                getString(R.string.stock_unit_name)
            )
        }
        // 动态、静态市盈率
        val pe: String = NumberUtils.normalizePe(this.panelBean?.pe)
        // 以/号作截取，取动态、静态市盈率
        val pes: MutableList<String> = arrayListOf("--", "--")
        // "15.2/13.8" fills both slots in order; a value without a slash fills only the second
        // slot and leaves the first as "--".
        if (pe.contains("/")) {
            pe.split("/").forEachIndexed { index, s ->
                pes[index] = s
            }
        } else if (!TextUtils.isEmpty(pe)) {
            pes[1] = pe
        }
        // Filled from turnOver through formatVolumeOrZero, with the placeholder when turnOver is
        // empty.
        tvPeRatioDescValue.text = if (TextUtils.isEmpty(this.panelBean?.turnOver)) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(
                this.panelBean?.turnOver, false
            )
        }
        // HK times use the Shanghai zone and all others the New York zone; ts is forced non-null
        // here.
        tvOpenStockTimeTip.text = DateUtils.formatMillis(
                if (marketType === MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone(),
                this.panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss",
            )
    }

    private fun requestPanelData() {
        // Code 7 loads industry detail, 8 loads lab detail, and any other code loads both the
        // panel and the new panel.
        when (subMarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    /**
     * getInt gives 0 for a missing key in a present bundle; only a null arguments bundle yields
     * -1.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        // A missing or null market_type leaves marketType null.
        marketType = arguments?.getSerializable("market_type") as MarketType?
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    private val socketType: String
        get() {
            // Sub-market codes 1 and 4 map to "200", 3 to "205" and 5 to "204"; any other code
            // gives "0".
            var type = 0
            when (subMarketType) {
                1 -> type = 200
                3 -> type = 205
                4 -> type = 200
                5 -> type = 204
            }
            return type.toString()
        }

    private fun bindListeners() {
        // Posted so the collapse runs after layout, when the switch icon's width and height are
        // known for its pivot.
        llCommonPanel.post {
            updateSnapshotLayout(false)
        }
        // The arrow and the PE row both toggle the same expanded state.
        iv_stock_snapshot_switch.setOnClickListener {
            updateSnapshotLayout(!isSnapshotExpanded)
        }
        cl_stock_h_pe.setOnClickListener {
            updateSnapshotLayout(!isSnapshotExpanded)
        }
    }

    private val isHkMarket: Boolean
        get() = MarketType.HK == marketType

    private fun postStepEvent(panelBean: PanelBean) {
        // Only non-HK assets of sub-market 1 or 3 post their stepType as a NoticeEvent.
        if (!isHkMarket) {
            if (subMarketType == 1 || subMarketType == 3) {
                EventBus.getDefault().post(
                    NoticeEvent(
                        TradeFormatter.extractStockCode(marketType, assetId),
                        panelBean.stepType
                    )
                )
            }
        }
    }

    private fun postStockInfoEvent(
        panelBean: PanelBean,
        marketType: MarketType?,
        subMarketType: Int
    ) {
        val infoEvent = StockInfoEvent(panelBean.assetId)
        var code = 0
        when (subMarketType) {
            // Sub-market 1 maps subStatus "6" to 807, "7" to 810 and anything else to 801;
            // sub-markets 3, 4 and 5 give 802 to 804; any other sub-market gives -1 and posts
            // nothing.
            1 -> code = if ("6" == panelBean.subStatus) 807 else if ("7" == panelBean.subStatus) 810 else 801

            3 -> code = 802
            4 -> code = 803
            5 -> code = 804
            else -> code = -1
        }
        if (code >= 0) {
            infoEvent.category = code
            // An 807 event carries only the asset and category. The others carry the name in
            // exchange, price in currency, change in price, changePct in volume, session text in
            // turnover, volume in tradeDate and ts in shortName.
            if (code != 807) {
                infoEvent.exchange = panelBean.stkName
                infoEvent.currency = panelBean.price
                infoEvent.price = panelBean.change
                infoEvent.volume = panelBean.changePct
                // With no isTradeDay, the session text is the darking string for subStatus "7" and
                // null otherwise; with isTradeDay set, MarketSession builds it.
                val second = if (TextUtils.isEmpty(panelBean.isTradeDay))
                    if ("7" == panelBean.subStatus) getString(R.string.stock_status_darking)
                    else null
                else MarketSession.getSessionText(
                    panelBean.isTradeDay,
                    marketType,
                    panelBean.subStatus,
                    context
                )

                infoEvent.turnover = second
                infoEvent.tradeDate = panelBean.volume
                infoEvent.count = this.subMarketType
                infoEvent.shortName = panelBean.ts
            }
            // Sticky, so the last event is kept and delivered to subscribers that register later,
            // including this fragment's own sticky handler.
            EventBus.getDefault().postSticky(infoEvent)
        }
    }

    private fun updateSnapshotLayout(expanded: Boolean) {
        isSnapshotExpanded = expanded
        if (expanded) {
            cl_stock_zd_pe.visibility = View.VISIBLE
            iv_stock_snapshot_switch.apply {
                // A centred pivot makes the arrow turn in place: 0 degrees when expanded, 180 when
                // collapsed.
                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()
                rotation = 0f
            }

        } else {
            cl_stock_zd_pe.visibility = View.GONE
            iv_stock_snapshot_switch.apply {
                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()
                rotation = 180f
            }
        }
    }

    override fun showPanelSummary(bean: PanelBean?) {
    }

    override fun showPanelDetail(panelBean: PanelBean?) {
        // PanelHolder is posted even when the bean is null, before the views update.
        EventBus.getDefault().post(PanelHolder(panelBean))
        updatePanelViews(panelBean)
        updateStockLevelIcon()
        // For sub-market 4, also loads the panel of the bean's target asset.
        if (subMarketType == 4 && panelBean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
        }
        panelBean?.let {
            postStepEvent(it)
            postStockInfoEvent(
                it, marketType, subMarketType
            )
        }
    }

    /**
     * Subscribes this asset on the HK or US socket singleton under the channel from socketType;
     * onVisibleRefresh undoes it with the same type and asset.
     */
    override fun onRefreshData() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.subscribe(socketType, listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(socketType, listOf(assetId))
        }
    }

    override fun onVisibleRefresh() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.unsubscribe(socketType, listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(socketType, listOf(assetId))
        }
    }


    override fun showLab(labBean: LabBean?) {
        // A null bean or null counts show the placeholder, replacing whatever showNewPanel wrote
        // into the same views.
        tvRiseValue.text = labBean?.upNums ?: getString(R.string.stock_pe_defaults)
        tvFlatPlateValue.text =
            labBean?.sameNums ?: getString(R.string.stock_pe_defaults)
        tvFallValue.text = labBean?.downNums ?: getString(R.string.stock_pe_defaults)
    }

    fun formatPrice(priceObj: String): String {
        // Sub-market 5 takes two decimals whatever the market; otherwise HK and non-HK prices use
        // their own formatters.
        return if (subMarketType == 5) {
            NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHkMarket) {
            NumberFormatter.formatHkPrice(priceObj)
        } else {
            NumberFormatter.formatUsPrice(priceObj)
        }
    }

    override fun showNewPanel(panelBean: NewPanelBean?) {
        updateAmplitudeAndRange(panelBean)
    }

    override fun showIndustry(industry: IndustryBean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        bindListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Code 405 is ignored. Any other code has its name parsed as a JSON list of PanelBean.
        if (pushEvent.code == 405) {
            return
        }
        val datum = JsonUtils.fromJson(
            pushEvent.name,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?
        if (datum != null) {
            // Keeps beans for this asset only when the code is 403, 407 or 408. Each one then
            // takes the detail path, without the PanelHolder post, the level icon or the main
            // stock load.
            val relevantData =
                datum.filter { it.assetId == assetId && isPushRelevant(pushEvent.code) }
            relevantData.forEach {
                updatePanelViews(it)
                postStepEvent(it)
                postStockInfoEvent(it, marketType, subMarketType)
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Data is fetched again on every show; onInvisible hands cleanup to releaseResources.
        requestPanelData()
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (stockInfoEvent.stockCode != null && !TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
            return
        }
        // Codes 801 to 804 and 810 show the session text only if it is non-empty, then reveal the
        // time tip; 807 shows the coming-soon text; 809 sets the name from exchange; other codes
        // do nothing.
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(stockInfoEvent.turnover)) {
                    tvOpenStockTip.text = stockInfoEvent.turnover
                }
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }

            807 -> tvOpenStockTip.text =
                getString(R.string.coming_soon)

            809 -> tvStockName.text = stockInfoEvent.exchange
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            // A zero timestamp is treated as no time.
            if (event.timestamp == 0L) return
            val isNewTime = event.timestamp >= lastTimeMillis
            // Without the HK level, a time must be at least ten minutes old to show. At 10:30, a
            // 10:25 push is skipped and a 10:19 push is shown if it is not older than
            // lastTimeMillis. With the level open, any time up to now shows.
            val diff = if (AccountHelper.isHkMarketLevelOpen()) 0 else 10 * 60 * 1000
            val isOutdated = event.timestamp <= System.currentTimeMillis() - diff
            if (isNewTime && isOutdated) {
                val timeZone =
                    if (marketType === MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
                tvOpenStockTimeTip.text = DateUtils.formatMillis(
                    timeZone, event.timestamp,
                    "MM/dd HH:mm:ss",
                )
                lastTimeMillis = event.timestamp
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        if (203 == event.code) {
            updateStockLevelIcon()
        }
    }

    private fun isPushRelevant(code: Int): Boolean = when (code) {
        // Push codes whose panel data this fragment applies; all others are filtered out in the
        // CodeNameEvent handler.
        403,
        408,
        407,
        -> true

        else -> false
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_index_panel
}
