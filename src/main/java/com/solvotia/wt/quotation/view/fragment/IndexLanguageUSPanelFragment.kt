/*
 * Shows a quote panel for one HK or US security, reading the asset id, market and sub-market type
 * from its arguments and asking the presenter for data each time the fragment is shown. Panel
 * results from presenter callbacks and from pushed CodeNameEvent JSON lists go through the same
 * bind step. That step then re-broadcasts the values as a sticky StockInfoEvent, which this
 * fragment also receives to set its status line. QuotationTimeEvent only moves the shown timestamp
 * forward. The sub-market type decides which presenter calls run, which socket type is subscribed
 * and how prices are formatted.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.qiniu.chart.holder.PanelHolder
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
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.StockFormatUtils
import com.solvotia.wt.widget.stockChartViewAll.price.PercentFormatter
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import kotlinx.android.synthetic.main.fragment_index_language_us_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import org.jetbrains.anko.textColor

class IndexLanguageUSPanelFragment : BaseEventFragment<PricePresenter?>(), PanelDetailView {

    /**
     * Only MarketType.HK selects HK formatting, the HK socket and the Shanghai zone; any other
     * value, null included, takes the US branches, except in updateStockLvIcon, which checks for
     * US explicitly.
     */
    private var marketType: MarketType? = null
    /**
     * Holds the result of ReflectUtils.copyFields over each accepted bean, and every field shown
     * in bindPanel is read from it, not from the incoming bean.
     */
    private var panelBean: PanelBean? = null

    private var assetId: String? = null
    /**
     * Newest timestamp shown from a QuotationTimeEvent; starting at 0 lets the first non-zero
     * timestamp through.
     */
    private var lastUpdateTime: Long = 0

    /**
     * Stays -1 only when arguments are null; with arguments but no "smarket_type" key, getInt
     * yields 0, which falls into every else branch.
     */
    private var subMarketType = -1

    // 记录快照区域当前是否可见
    private var snapshotVisible = false

    /**
     * Keeps the flag and the on-screen state in step, so each toggle from either click target
     * flips from the state actually shown.
     */
    private fun updateSnapshotVisible(visible: Boolean) {
        snapshotVisible = visible
        this.animateSnapshotSwitch(visible)
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == this.marketType
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_index_language_us_panel

    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        setupClickListeners()
    }

    /**
     * Keys must match those written in newInstance, or the fields stay null.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        this.marketType = arguments?.getSerializable("market_type") as MarketType?
        this.subMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    private fun setupClickListeners() {
        // Deferred with post until the panel is laid out, so the switch icon has a measured width
        // and height when animateSnapshotSwitch sets its pivot; the snapshot starts hidden.
        llCommonPanel.post {
            this.updateSnapshotVisible(false)
        }

        iv_stock_snapshot_switch.setOnClickListener {
            this.updateSnapshotVisible(!snapshotVisible)
        }

        cl_stock_h_pe.setOnClickListener {
            this.updateSnapshotVisible(!snapshotVisible)
        }
    }

    /**
     * Sub-market 8 asks for lab counts and 7 for industry detail; any other value loads both the
     * main panel and the new-panel stats. Nothing is requested while no presenter is attached.
     */
    private fun requestPanelData() {
        presenter?.let { presenter ->
            when (subMarketType) {
                8 -> {
                    presenter.loadLabDetail(marketType, assetId)
                }
                7 -> {
                    presenter.loadIndustryDetail(marketType, assetId)
                }
                else -> {
                    presenter.loadPanel(marketType, subMarketType, assetId)
                    presenter.loadNewPanel(marketType, assetId)
                }
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        releaseResources()
    }

    /**
     * Data is requested again every time the fragment becomes visible, not only on creation.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        requestPanelData()
    }

    private fun bindPanel(bean: PanelBean?) {
        // Drops beans for any other asset, so a push or callback meant for a different security
        // cannot overwrite this panel.
        if (assetId == null || bean == null || assetId != bean.assetId) {
            return
        }

        panelBean = ReflectUtils.copyFields(bean, panelBean)

        // 股票名称
        tvStockName.text = StringBuilder()
            .append(StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!))
            .append("     ")
            .append(panelBean?.stkName)
            .toString()

        if (isHkMarket()) {
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)
        }

        // 当前价格
        tvPrice.text =
            if (TextUtils.isEmpty(panelBean?.price)) "--" else {
                tvPrice.textColor = StockColors.getTrendColor(NumberUtils.toDouble(panelBean?.changePct), 0.0)

                StockColors.getTrendDrawable(NumberUtils.toDouble(panelBean?.changePct)).apply {
                    ivPRiceIcon.setImageDrawable(this)
                }

                if (StockCodeHelper.isSpecialMarket(subMarketType)) {
                    NumberFormatter.formatTwoDecimals(
                        panelBean?.price
                    )
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }

        // 涨跌
        tvChange.text = if (TextUtils.isEmpty(panelBean?.change)) getString(R.string.stock_pe_defaults)
        else {
            tvChange.textColor = StockColors.getTrendColor(NumberUtils.toDouble(panelBean?.change), 0.0)
            val change: String = formatPrice(panelBean?.change!!)
            if (change.contains("-")) change else "+$change"
        }

        // 涨幅
        tvChangePct.text = if (TextUtils.isEmpty(panelBean?.changePct)) getString(R.string.stock_pe_defaults) else {
            tvChangePct.textColor = StockColors.getTrendColor(NumberUtils.toDouble(panelBean?.changePct), 0.0)
            val changePct: String = NumberFormatter.formatPercent(panelBean?.changePct)
            if (changePct.contains("-")) changePct else "+$changePct"
        }

        // 最高
        val highStr = panelBean?.high ?: "0"
        tvHighDescValue.text = formatPrice(highStr)
        tvHighDescValue.textColor = StockColors.getTrendColor(
                NumberUtils.toDouble(panelBean?.high),
                NumberUtils.toDouble(panelBean?.prevClose)
            )

        // 最低
        val lowStr = panelBean?.low ?: "0"
        tvLowDescValue.text = formatPrice(lowStr)
        tvLowDescValue.textColor = StockColors.getTrendColor(
                NumberUtils.toDouble(panelBean?.low),
                NumberUtils.toDouble(panelBean?.prevClose)
            )

        // 开盘
        val openStr = panelBean?.open ?: "0"
        tvOpenDescValue.text = formatPrice(openStr)
        tvOpenDescValue.textColor = StockColors.getTrendColor(
                NumberUtils.toDouble(panelBean?.open),
                NumberUtils.toDouble(panelBean?.prevClose)
            )

        // 昨收
        tvYesterdayClosingPriceDescValue.text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults) else formatPrice(panelBean?.prevClose!!)

        // 成交量
        tvVolumeValue.text =
            if (TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults) else getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeOrZero(
                    panelBean?.volume,
                    false
                ),
                getString(R.string.stock_unit_name)
            )

        // 市盈率
        val pe: String = NumberUtils.toSafeString(panelBean?.pe)
        val pes: MutableList<String> = arrayListOf("--", "--")
        if (pe.contains("/")) {
            for ((i, s) in pe.split("/").withIndex()) {
                pes[i] = s
            }
        } else if (!TextUtils.isEmpty(pe)) {
            pes[1] = pe
        }

        tvPeRatioDescValue.text = if (TextUtils.isEmpty(panelBean?.turnOver)) getString(R.string.stock_pe_defaults) else
            NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)

        // The timestamp is shown in Shanghai time for HK and New York time otherwise; ts must be
        // non-null here.
        tvOpenStockTimeTip.text = DateUtils.formatMillis(
            if (marketType == MarketType.HK) DateUtils.getShanghaiZone()
            else DateUtils.getNewYorkZone(), panelBean?.ts!!.toLong(),
            "MM/dd HH:mm:ss"
        )
    }

    private fun updateStockLvIcon() {
        // The level icon is shown for every US security, and for other markets only when HK level
        // access is open.
        ivStockLv.visibility = if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) View.VISIBLE else View.GONE
    }

    fun formatPrice(priceObj: String): String {
        // Sub-market 5 always uses two decimals, whatever the market; otherwise HK and US rules
        // differ.
        if (subMarketType == 5) {
            return NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHkMarket()) {
            return NumberFormatter.formatHkPrice(priceObj)
        }
        return NumberFormatter.formatUsPrice(priceObj)
    }

    override fun showPanelDetail(bean: PanelBean?) {
        // The PanelHolder is posted with the raw bean before the asset check in bindPanel, so
        // listeners get it even when it is null or for another asset.
        EventBus.getDefault().post(PanelHolder(bean))
        bindPanel(bean)
        updateStockLvIcon()
        // For sub-market 4, the panel of the target asset is loaded as well when the bean names
        // one.
        if (subMarketType == 4 && bean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(bean.assetId, arrayListOf(bean.targetAssetId))
        }
        if (bean != null) {
            postStepEvent(bean)
            postStockInfoEvent(bean, marketType, subMarketType)
        }
    }

    override fun showLab(bean: LabBean?) {
        // A null bean or null count shows the default placeholder string.
        tvRiseValue.text = bean?.upNums ?: getString(R.string.stock_pe_defaults)
        tvFlatPlateValue.text = (bean?.sameNums ?: getString(R.string.stock_pe_defaults))
        tvFallValue.text = (bean?.downNums ?: getString(R.string.stock_pe_defaults))
    }

    override fun showIndustry(bean: IndustryBean?) {}

    /**
     * Subscribes this asset to the HK or US push socket, using the type from getSocketType.
     */
    override fun onRefreshData() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * Reverses onRefreshData with the same socket and type, so both must see the same marketType
     * and subMarketType.
     */
    override fun onVisibleRefresh() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf(assetId))
        }
    }

    // 行情推送的订阅类型
    private fun getSocketType(): String {
        // Sub-markets 1 and 4 both map to "200", 3 to "205" and 5 to "204"; any other value,
        // including -1, sends "0".
        return when (subMarketType) {
            1 -> {
                200
            }
            3 -> {
                205
            }
            4 -> {
                200
            }
            5 -> {
                204
            }
            else -> {
                0
            }
        }.toString()
    }

    override fun showNewPanel(bean: NewPanelBean?) {
        bindAmplitudeStats(bean)
    }

    private fun bindAmplitudeStats(bean: NewPanelBean?) {
        // Amplitude is (high - low) / prevClose * 100, e.g. high 110, low 100, prevClose 100 gives
        // 10, shown as "10%" after scaling to 3. A null bean, high, low or prevClose, or a prevClose
        // of 0, yields 0.
        tvAmplitudeValue.text = StringBuilder().append(
            (NumberFormatter.formatScaled(
                (bean?.high?.toFloat()?.let { high ->
                    bean?.low?.toFloat()?.let { low ->
                        bean?.prevClose?.toFloat()?.takeIf { it != 0f }?.let { prevClose -> (high - low) / prevClose }
                    }
                } ?: 0F) * 100.0, 3
            )).toString()
        ).append("%").toString()

        tv52WeeksHighestValue.text =
            if (bean?.extendedField?.week52High == null || bean.extendedField?.week52High == "0.0") {
                "- -"
            } else {
                PercentFormatter.format(bean.extendedField?.week52High)
            }


        tv52WeeksMinimumValue.text =
            if (bean?.extendedField?.week52Low == null || bean.extendedField?.week52Low == "0.0") {
                "- -"
            } else {
                PercentFormatter.format(bean.extendedField?.week52Low)
            }

        // The up, down and flat counts are also written by showLab, so whichever callback arrives
        // last decides what is shown.
        tvAveragePriceValue.text = PercentFormatter.format(bean?.avgPrice)
        tvRiseValue.text = PercentFormatter.format(bean?.upNums)
        tvFallValue.text = PercentFormatter.format(bean?.downNums)
        tvFlatPlateValue.text = PercentFormatter.format(bean?.evenNums)
    }


    companion object {
        private val TAG: String = ::IndexLanguageUSPanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(
            code: String?,
            type: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): IndexLanguageUSPanelFragment {
            // The stock code is stored under "stock_name"; the keys here are the ones
            // readArguments reads back.
            val fragment = IndexLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", code)
            args.putSerializable("market_type", type)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", subMarketType)
            fragment.arguments = args
            return fragment
        }

    }

    override fun showPanelSummary(bean: PanelBean?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Code 405 is ignored outright. For any other code, name is parsed as a JSON array of
        // PanelBean.
        if (pushEvent.code == 405) {
            return
        }

        val beans: List<PanelBean>? = JsonUtils.fromJson(pushEvent.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (beans != null) {
            val handles: MutableList<PanelBean> = ArrayList()
            for (bean in beans) {
                // Only codes 403, 407 and 408 pass, and only beans for this asset. Each match is
                // bound and re-broadcast exactly as a presenter result would be.
                if (bean.assetId == assetId && isTargetCode(pushEvent.code)) {
                    handles.add(bean)
                }
            }
            for (handle in handles) {
                bindPanel(handle)
                postStepEvent(handle)
                postStockInfoEvent(handle, marketType, subMarketType)
            }
        }
    }

    private fun isTargetCode(code: Int): Boolean {
        return (code == 403) || (code == 408)
                || (code == 407)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        // Only code 203 re-evaluates the level icon, since that check depends on account access.
        if (203 == event.code) {
            updateStockLvIcon()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Because the subscription is sticky, the last posted StockInfoEvent is delivered as soon
        // as this fragment registers. No asset check is made, so the latest event of any asset is
        // applied. For categories 801–804 and 810, turnover holds the session text built in
        // postStockInfoEvent.
        when (stockInfoEvent.category) {
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(stockInfoEvent.turnover)) {
                    tvOpenStockTip.text = stockInfoEvent.turnover
                }
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }

            807 -> {
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }

            809 -> {
                // For category 809, the volume slot of the event replaces the stock name.
                tvStockName.text = stockInfoEvent.volume
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) {
                return
            }
            // Equal timestamps count as new. For example, with no HK level access and now at
            // 12:00, a 11:55 stamp is rejected and an 11:49 stamp is shown, provided it is not
            // older than lastUpdateTime.
            val isNew = event.timestamp >= lastUpdateTime
            // 只显示不晚于当前时间的时间戳，非 Level 用户还需早于当前时间 10 分钟
            val isDelayed = event.timestamp <= System.currentTimeMillis() - (if (AccountHelper.isHkMarketLevelOpen()) 0 else 600000)
            if (isNew && isDelayed) {
                val timeStr = DateUtils.formatMillis(
                    if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone(),
                    event.timestamp, "MM/dd HH:mm:ss"
                )
                tvOpenStockTimeTip.text = timeStr
                lastUpdateTime = event.timestamp
            }
        }
    }

    private fun postStepEvent(bean: PanelBean) {
        // Posted only for non-HK sub-markets 1 and 3; the code comes from this fragment's assetId,
        // not from the bean.
        if (!isHkMarket() && (subMarketType == 1 || subMarketType == 3)) {
            EventBus.getDefault().post(
                NoticeEvent(TradeFormatter.extractStockCode(marketType, assetId), bean.stepType)
            )
        }
    }

    private fun postStockInfoEvent(bean: PanelBean, type: MarketType?, subMarketType: Int) {
        val event = StockInfoEvent(bean.assetId)
        var category: Int? = null
        // For sub-market 1, subStatus "6" gives 807, "7" gives 810 and anything else 801;
        // sub-markets 3, 4 and 5 give 802, 803 and 804. Any other value leaves category null, and
        // nothing is posted.
        when (subMarketType) {
            1 -> category =
                if ("6" == bean.subStatus) {
                    807
                } else if ("7" == bean.subStatus) {
                    810
                } else {
                    801
                }

            3 -> category = 802
            4 -> category = 803
            5 -> category = 804
        }
        if (category != null && category >= 0) {
            event.category = category
            when (category) {
                // A 807 event carries only its category, which the receiver turns into the "coming
                // soon" text.
                807 -> {}
                else -> {
                    // Panel values travel in these slots: name in exchange, price in currency,
                    // change in price, changePct in volume, volume in tradeDate, ts in shortName
                    // and the sub-market type in count.
                    event.exchange = bean.stkName
                    event.currency = bean.price
                    event.price = bean.change
                    event.volume = bean.changePct

                    var turnover: String? = null
                    // The session text is used when isTradeDay is set. Otherwise, subStatus "7"
                    // gives the dark-trading label, and any other case leaves turnover null, so
                    // the receiver keeps its old text.
                    if (!TextUtils.isEmpty(bean.isTradeDay)) {
                        turnover = MarketSession.getSessionText(
                            bean.isTradeDay, type, bean.subStatus, context
                        )
                    } else if ("7" == bean.subStatus) {
                        turnover = getString(R.string.stock_status_darking)
                    }
                    event.turnover = turnover
                    event.tradeDate = bean.volume
                    event.count = this.subMarketType
                    event.shortName = bean.ts
                }
            }
            // Posted sticky, so subscribers registering later still get the latest state.
            EventBus.getDefault().postSticky(event)
        }
    }

    private fun animateSnapshotSwitch(visible: Boolean) {
        // The pivot is set to the icon's centre so the 0° and 180° rotations flip it in place; the
        // expanded state shows cl_stock_zd_pe and the collapsed state removes it from layout.
        if (visible) {
            cl_stock_zd_pe.visibility = View.VISIBLE
            iv_stock_snapshot_switch.pivotX =
                (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY =
                (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            cl_stock_zd_pe.visibility = View.GONE
            iv_stock_snapshot_switch.pivotX =
                (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY =
                (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }
    }

}
