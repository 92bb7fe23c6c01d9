/*
 * Shows a live quote panel for one HK or US asset, including a warrant block, and keeps it updated
 * from presenter callbacks and EventBus pushes. readArguments (run from initLayout) fills assetId,
 * marketType and subMarketType, which every later step reads. Panel data reaches bindPanelBean
 * from showPanelDetail and from CodeNameEvent pushes. bindPanelBean merges it into the cached
 * panelBean and renders it. postStockInfoEvent then re-posts it as a sticky StockInfoEvent, which
 * this fragment also receives to set the session tip, while QuotationTimeEvent pushes refresh the
 * time tip beside it. Socket subscription goes through the HK or US SocketUtil singleton, chosen
 * by isHkMarket.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.solvotia.wt.quotation.event.QuotationTimeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.SocketUtil
import com.qiniu.chart.holder.PanelHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import com.zyyoona7.popup.EasyPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class HKWARRANTLanguageUSPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {
    /**
     * Null until readArguments runs. HK selects the Shanghai zone, HK icon, HK socket and HK price
     * format, and every other value, null included, takes the US path.
     */
    private var marketType: MarketType? = null
    /**
     * Stays -1 only if the fragment has no arguments. It selects the request branch, socket type,
     * StockInfoEvent category and price formatting.
     */
    private var subMarketType: Int = -1
    private var assetId: String? = null
    /**
     * Timestamp of the last accepted QuotationTimeEvent. A push older than this is dropped, so
     * time text never moves backwards.
     */
    private var lastPushTime: Long = 0L
    /**
     * Merge target for every PanelBean that passes the asset check, so partial pushes build on
     * earlier data.
     */
    private var panelBean: PanelBean? = null
    private var snapshotExpanded = false
    /**
     * Last formatted "MM/dd HH:mm:ss" time, written by both bindPanelBean and the
     * QuotationTimeEvent handler.
     */
    private var lastUpdateText = ""
    /**
     * The icon is hidden only when the HK level flag is off and the market is not US. Any other
     * case shows the lv2 image, for example a US asset with the flag off.
     */
    private fun updateLevelIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
            .visibility = if (!AccountHelper.isHkMarketLevelOpen() && marketType != MarketType.US) View.GONE else View.VISIBLE
        if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
                .setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    /**
     * The bean and its six numeric fields are dereferenced with !!, so a null bean or any null
     * field throws. The two date fields fall back to the default placeholder string instead. The
     * premium rate gets 2 decimals plus "%".
     */
    private fun bindWarrantInfo(panelBean: NewPanelBean?) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRecoveryPriceValue).text =
            PriceFormatter.format(panelBean?.putstrikePrice!!.toFloat())

        requireView().findViewById<AppCompatTextView>(R.id.tvPePremiumValue).text =
            PriceFormatter.format(panelBean?.warrantPremiumRate!!.toFloat(), 2) + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvLeverValue).text =
                PriceFormatter.format(panelBean?.lever!!.toFloat())

        requireView().findViewById<AppCompatTextView>(R.id.tvActingPriceValue).text =
            PriceFormatter.format(panelBean?.exercisePrice!!.toFloat())

        requireView().findViewById<AppCompatTextView>(R.id.tvShareConversionRatioValue).text =
            PriceFormatter.format(panelBean?.conversionRatio!!.toFloat())

        requireView().findViewById<AppCompatTextView>(R.id.tvShareFightValue).text =
            PriceFormatter.format(panelBean?.breakEvenPoint!!.toFloat())

        requireView().findViewById<AppCompatTextView>(R.id.tvEndDateValue).text =
            panelBean?.expiryDate ?: getString(R.string.stock_pe_defaults)

        requireView().findViewById<AppCompatTextView>(R.id.tvEndTraderValue).text =
            panelBean?.lastTransactionDate ?: getString(R.string.stock_pe_defaults)
    }

    private fun bindPanelBean(panelBean: PanelBean?) {
        // Drops data when no asset is set, the bean is null, or it belongs to another asset. This
        // keeps pushes for other assets out of the shared cache.
        if (assetId == null || panelBean == null || assetId != panelBean.assetId) return
        // Merges the incoming fields into the cache with ReflectUtils.copyFields and keeps the
        // returned object as the new cache. Everything below reads the merged cache, not the
        // argument.
        this.panelBean = ReflectUtils.copyFields(panelBean, this.panelBean)
        // Asset id with its market suffix stripped, then five spaces, then the stock name.
        requireView().findViewById<TextView>(R.id.tvStockName).text =
            "${StockFormatUtils.stripMarketSuffix(this.panelBean?.assetId!!)}     ${this.panelBean?.stkName}"
        if (isHkMarket()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_hk_icon)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_us_icon)
        }
        // An empty price shows "--" and leaves colour and trend icon unchanged. Otherwise the
        // colour and icon follow changePct against zero, and the price uses two decimals on
        // special sub-markets or formatPrice elsewhere.
        requireView().findViewById<AppCompatTextView>(R.id.tvPrice).text =
            if (TextUtils.isEmpty(this.panelBean?.price)) "--" else run {
                requireView().findViewById<AppCompatTextView>(R.id.tvPrice)
                    .textColor = StockColors.getTrendColorFor(
                            NumberUtils.parseDouble
                                (this.panelBean?.changePct), 0.0
                        )
                val trendDrawable =
                    StockColors.getTrendDrawable(NumberUtils.parseDouble(this.panelBean?.changePct))
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).setImageDrawable(
                    trendDrawable
                )
                if (StockCodeHelper.isSpecialMarket(subMarketType)) NumberFormatter.formatTwoDecimals(
                    this.panelBean?.price
                ) else formatPrice(this.panelBean?.price!!)
            }
        // Volume goes through string_two_param with an empty second argument. An empty volume
        // shows the default placeholder.
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValue).text =
            if (TextUtils.isEmpty(this.panelBean?.volume)) getString(
                R.string.stock_pe_defaults
            ) else
                getString(
                    R.string.string_two_param,
                    NumberFormatter.formatVolumeOrZero(this.panelBean?.volume, false),
                    ""
                )

        // A value without "-" gets a "+" prefix. For example, change "0.05" shows "+0.05" and
        // "-0.05" stays as is. Colour compares the change with zero.
        requireView().findViewById<AppCompatTextView>(R.id.tvChange).text =
            if (TextUtils.isEmpty(this.panelBean?.change)) getString(R.string.stock_pe_defaults)
            else run {
                requireView().findViewById<AppCompatTextView>(R.id.tvChange).textColor = StockColors.getTrendColorFor(
                        NumberUtils.parseDouble
                            (this.panelBean?.change), 0.0
                    )
                val changeText = formatPrice(this.panelBean?.change!!)
                if (!changeText.contains("-")) "+$changeText" else changeText
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvChangePct).text =
            if (TextUtils.isEmpty(this.panelBean?.changePct)) getString(R.string.stock_pe_defaults)
            else run {
                requireView().findViewById<AppCompatTextView>(R.id.tvChangePct)
                    .textColor = StockColors.getTrendColorFor(
                            NumberUtils.parseDouble
                                (this.panelBean?.changePct), 0.0
                        )
                // Same sign rule as the change above, applied to the formatted percentage text.
                val changePercentStr: String = NumberFormatter.formatPercent(this.panelBean?.changePct)
                if (!changePercentStr.contains("-")) "+$changePercentStr" else changePercentStr
            }
        // A null high, low or open prints as a formatted "0". Its colour compares the value with
        // prevClose rather than zero, so a high above the previous close takes the rising colour.
        val high = this.panelBean?.high ?: "0"
        requireView().findViewById<android.widget.TextView>(R.id.tvHighDescValue).text =
            formatPrice(high)
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(this.panelBean?.high),
                NumberUtils.parseDouble(this.panelBean?.prevClose)
            )
        val low = this.panelBean?.low ?: "0"
        requireView().findViewById<android.widget.TextView>(R.id.tvLowDescValue).text =
            formatPrice(low)
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(this.panelBean?.low),
                NumberUtils.parseDouble(this.panelBean?.prevClose)
            )
        val open = this.panelBean?.open ?: "0"
        requireView().findViewById<android.widget.TextView>(R.id.tvOpenDescValue).text =
            formatPrice(open)
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue).textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(this.panelBean?.open),
                NumberUtils.parseDouble(this.panelBean?.prevClose)
            )
        // Previous close uses the default placeholder when empty, so the !! below only runs on a
        // non-empty value.
        requireView().findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue).text =
            if (TextUtils.isEmpty(this.panelBean?.prevClose)) getString(R.string.stock_pe_defaults)
            else formatPrice(this.panelBean?.prevClose!!)

        val pe = NumberUtils.toSafeString(this.panelBean?.pe)
        val peArr = arrayListOf("--", "--")
        if (pe.contains("/")) {
            for ((i, value) in pe.split("/").withIndex()) {
                peArr[i] = value
            }
        } else if (!TextUtils.isEmpty(pe)) {
            peArr[1] = pe
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvPerHandValue).text =
            this.panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)

        // This view shows turnover, formatted like volume, or "--" when it is empty.
        requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioDescValue).text =
            if (TextUtils.isEmpty(this.panelBean?.turnOver)) "--" else NumberFormatter.formatVolumeOrZero(
                this.panelBean?.turnOver, false
            )

        // The session check reads the incoming bean, while ts comes from the merged cache. A null
        // ts throws on !!. HK times use the Shanghai zone and all other markets use New York.
        if (panelBean.sessionStatus != 1) {
            val timeZone = if (marketType == MarketType.HK) {
                DateUtils.getShanghaiZone()
            } else {
                DateUtils.getNewYorkZone()
            }
            lastUpdateText =
                DateUtils.formatMillis(timeZone, this.panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateText
        }
    }

    /**
     * No-op: this panel renders only the detail and new-panel callbacks.
     */
    override fun showPanelSummary(panelBean: PanelBean?) {
    }

    override fun showLab(labBean: LabBean?) {
    }

    /**
     * Sub-markets 7 and 8 load industry or lab detail, whose callbacks here do nothing. Every
     * other sub-market loads both the panel and the new panel, which feed showPanelDetail and
     * showNewPanel.
     */
    private fun requestPanelData() {
        when (subMarketType) {
            7 -> presenter?.loadIndustryDetail(
                marketType,
                assetId
            )

            8 -> presenter?.loadLabDetail(
                marketType,
                assetId
            )

            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    override fun showIndustry(industryBean: IndustryBean?) {
    }

    companion object Factory {
        private val TAG = ::HKWARRANTLanguageUSPanelFragment.javaClass.simpleName

        /**
         * 创建当前Fragment的实例
         *
         * @param stockName
         * @param marketType
         * @param assetId
         * @param type
         * @return
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            type: Int
        ): HKWARRANTLanguageUSPanelFragment {
            // These keys must match readArguments exactly. "smarket_type" is the sub-market read
            // into subMarketType.
            val fragment = HKWARRANTLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", stockName)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 读取传入的参数
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        // The non-null cast throws if "market_type" is missing or null. newInstance therefore
        // needs a non-null marketType.
        marketType = arguments?.getSerializable(
            "market_type"
        ) as MarketType
        // Bundle.getInt returns 0 for an absent key, so -1 survives only when arguments itself is
        // null.
        subMarketType =
            arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * 推送订阅类型
     *
     * @return 返回值
     */
    private fun getSocketType(): String {
        // Sub-markets 1 and 4 map to 200, 3 to 205, 5 to 204, and all others to 0. The result is
        // returned as a string, for example "205" for sub-market 3.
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

    /**
     * 创建等级图标弹窗
     */
    private fun showLevelPopup() {
        EasyPopup.create()
            .setContentView(
                activity,
                R.layout.stockmarket_pe_stocklvicon_popup_layout
            )
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    /**
     * 页面控件的点击事件
     *
     */
    private fun bindClickListeners() {
        // Posting defers the first collapse until after layout, so the switch icon has a measured
        // width and height for its pivot.
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.llCommonPanel).post {
            applySnapshotState(false)
        }
        requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)
            .setOnClickListener {
                applySnapshotState(!snapshotExpanded)
            }
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_stock_h_pe)
            .setOnClickListener {
                applySnapshotState(!snapshotExpanded)
            }
    }

    /**
     * Expanded shows the extra block with the icon at 0°. Collapsed hides it and turns the icon to
     * 180°. The pivot is reset to the centre each time using integer division, so a 25px-wide icon
     * pivots at 12.0.
     */
    private fun applySnapshotState(expanded: Boolean) {
        snapshotExpanded = expanded
        if (expanded) {
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_stock_zd_pe)
                .visibility = View.VISIBLE
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)
                .pivotX = (requireView().findViewById<android.widget.ImageView>(
                R.id.iv_stock_snapshot_switch
            ).width / 2).toFloat()
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)
                .pivotY = (requireView().findViewById<android.widget.ImageView>(
                R.id.iv_stock_snapshot_switch
            ).height / 2).toFloat()
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)?.rotation =
                0f
        } else {
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_stock_zd_pe)
                .visibility = View.GONE
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)
                .pivotX = (requireView().findViewById<android.widget.ImageView>(
                R.id.iv_stock_snapshot_switch
            ).width / 2).toFloat()
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch)
                .pivotY = (requireView().findViewById<android.widget.ImageView>(
                R.id.iv_stock_snapshot_switch
            ).height / 2).toFloat()
            requireView().findViewById<android.widget.ImageView>(R.id.iv_stock_snapshot_switch).rotation =
                180f
        }
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * 发送阶段通知
     *
     * @param panelBean 盘面信息
     */
    private fun postStepEvent(panelBean: PanelBean) {
        // Only non-HK assets on sub-markets 1 or 3 post the step notice. HK assets and other
        // sub-markets post nothing.
        if (!isHkMarket() && (subMarketType == 1 || subMarketType == 3)) {
            EventBus.getDefault().post(NoticeEvent(
                TradeFormatter.extractStockCode(
                    marketType,
                    assetId
                ), panelBean.stepType
            ))
        }
    }

    /**
     * 发送阶段数据
     *
     * @param panelBean 盘面数据
     * @param marketCode 市场标识
     * @param subMarketType 子市场
     */
    private fun postStockInfoEvent(
        panelBean: PanelBean,
        marketCode: MarketType?,
        subMarketType: Int
    ) {
        // Only sub-markets 1, 3, 4 and 5 get a category, and any other sub-market leaves it null
        // so no event is posted. Sub-market 1 picks 807 when subStatus is "6", 810 when it is "7",
        // and 801 otherwise.
        val stockInfoEvent = StockInfoEvent(panelBean.assetId)
        var categoryInt: Int? = null
        when (subMarketType) {
            1 -> {
                categoryInt =
                    if ("6" == panelBean.subStatus) 807 else if ("7" == panelBean.subStatus) 810 else 801
            }

            3 -> {
                categoryInt = 802
            }

            4 -> {
                categoryInt = 803
            }

            5 -> {
                categoryInt = 804
            }
        }
        categoryInt?.let { category ->
            if (category >= 0) {
                stockInfoEvent.category = category
                // For 807 only the category is set. Otherwise bean values go into differently
                // named slots: stkName into exchange, price into currency, change into price,
                // changePct into volume, session text into turnover, volume into tradeDate, and ts
                // into shortName. The receiver here reads turnover.
                if (category != 807) {
                    stockInfoEvent.exchange = panelBean.stkName
                    stockInfoEvent.currency = panelBean.price
                    stockInfoEvent.price = panelBean.change
                    stockInfoEvent.volume = panelBean.changePct
                    val tradePhaseChart = panelBean.isTradeDay

                    // Session text comes from MarketSession when isTradeDay is non-empty. Failing
                    // that, subStatus "7" gives the darking string, and otherwise it is null, so
                    // the receiver keeps its current tip.
                    val descr = if (!TextUtils.isEmpty(tradePhaseChart)) {
                        MarketSession.getSessionText(
                            tradePhaseChart,
                            marketCode,
                            panelBean.subStatus, context
                        )
                    } else if ("7" == panelBean.subStatus) getString(R.string.stock_status_darking) else null
                    stockInfoEvent.turnover = descr
                    stockInfoEvent.tradeDate = panelBean.volume
                    // Reads the field, not the parameter. Every caller here passes the field, so
                    // both hold the same value.
                    stockInfoEvent.count = this.subMarketType
                    stockInfoEvent.shortName = panelBean.ts
                }
                // Posted sticky, so a subscriber registering later still receives the latest
                // value.
                EventBus.getDefault().postSticky(stockInfoEvent)
            }
        }
    }

    /**
     * Subscribes the single asset on the market's socket, using the type string from
     * getSocketType.
     */
    override fun onRefreshData() {
        if (isHkMarket()) {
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
     * Unsubscribes with the same socket type and asset list used by onRefreshData.
     */
    override fun onVisibleRefresh() {
        if (isHkMarket()) {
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
     * Sub-market 5 always uses two decimals, regardless of market. Otherwise HK prices use the HK
     * format and every other market uses the US format.
     */
    fun formatPrice(priceObj: String): String {
        return if (subMarketType == 5) NumberFormatter.formatTwoDecimals(priceObj) else
            if (isHkMarket()) NumberFormatter.formatHkPrice(priceObj)
            else NumberFormatter.formatUsPrice(priceObj)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_warrant_language_us_panel
    }

    override fun showPanelDetail(data: PanelBean?) {
        // PanelHolder is posted to other subscribers before binding, even when data is null.
        // bindPanelBean ignores a null bean.
        EventBus.getDefault().post(PanelHolder(data))
        bindPanelBean(data)
        updateLevelIcon()
        // For sub-market 4 with a target asset, the presenter also loads the main stock panel for
        // that target.
        if (subMarketType == 4 && data?.targetAssetId != null)
            presenter?.loadMainStockPanel(data.assetId, arrayListOf(data.targetAssetId))
        data?.let {
            postStepEvent(data)
            postStockInfoEvent(data, marketType, subMarketType)
        }
    }

    /**
     * 初始化数据
     *
     * @param view 对应视图
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Must run first: bindPanelBean and every event handler filter on assetId, which stays
        // null until this runs.
        readArguments()
        bindClickListeners()
        showLevelPopup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showNewPanel(newPanelBean: NewPanelBean?) {
        bindWarrantInfo(newPanelBean)
    }

    /**
     * 接收推送的股票信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        // Code 405 is ignored before any parsing. Otherwise the event name is parsed as a JSON
        // list of PanelBean.
        if (event.code == 405) {
            return
        }
        (JsonUtils.parseCollection(
            event.name,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?)?.let {
            val pairList = arrayListOf<PanelBean>()
            it.forEach {
                // The status test does not depend on the item, so either every matching bean is
                // kept or none. For example, code 407 with three beans, one matching assetId,
                // binds one bean.
                if (it.assetId == assetId && isPushStatus(event.code)) {
                    pairList.add(it)
                }
            }
            pairList.forEach {
                bindPanelBean(it)
                postStepEvent(it)
                postStockInfoEvent(it, marketType, subMarketType)
            }
        }
    }


    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * Each time the panel becomes visible, the presenter is asked for fresh data.
     */
    override fun onVisible() {
        super.onVisible()
        requestPanelData()
    }

    /**
     * 股票信息推送
     *
     * @param event 股票信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (event.stockCode != null && !TextUtils.equals(event.stockCode, assetId)) {
            return
        }
        val category = event.category
        when (category) {
            // These categories replace the tip only when turnover is non-empty, and always show
            // the time tip. Category 807 shows the coming-soon text, and unlisted categories are
            // ignored.
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(event.turnover))
                    requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTip).text =
                        event.turnover
                requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTimeTip).visibility =
                    View.VISIBLE
            }
            807 -> {
                requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTip).text =
                    getString(R.string.coming_soon)
            }
            809 -> {
                requireView().findViewById<android.widget.TextView>(R.id.tvStockName).text =
                    event.exchange
            }
            else -> {
            }
        }
    }

    /**
     * True only for 403, 407 and 408. Only these push codes update the panel.
     */
    private fun isPushStatus(status: Int): Boolean {
        return ((status == 403 ||
                status == 408 ||
                status == 407))
    }

    /**
     * 报价时间推送
     *
     * @param event 时间更新数据接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            // A zero timestamp is treated as absent and changes nothing, lastPushTime included.
            if (event.timestamp == 0L) {
                return
            }
            val receiveChange = event.timestamp >= lastPushTime
            // With the HK level flag off, a push must be at least 10 minutes old, 600,000 ms
            // before now. With the flag on, any time up to now passes.
            val notTenMinBef =
                event.timestamp <= (System.currentTimeMillis() - if (AccountHelper.isHkMarketLevelOpen()) 0 else (10 * 60 * 1000))
            if (receiveChange && notTenMinBef) {
                lastUpdateText = DateUtils.formatMillis(
                    if (marketType === MarketType.HK) DateUtils.getShanghaiZone() else
                        DateUtils.getNewYorkZone(), event.timestamp, "MM/dd HH:mm:ss"
                )
                // While the tip shows the placeholder, the time text is left alone, but
                // lastPushTime still advances below.
                if (requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTip).text != getString(
                        R.string.place_holder
                    )
                ) {
                    if (requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTip).text == getString(
                            R.string.closed_session
                        )
                    ) {
                        // In the closed session the date part before the first space is kept and a
                        // fixed "  16:08:00  " replaces the time.
                        requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTimeTip).text =
                            lastUpdateText.subSequence(0, lastUpdateText.indexOf(" ")).toString() + "  16:08:00  "
                    } else {
                        requireView().findViewById<android.widget.TextView>(R.id.tvOpenStockTimeTip).text =
                            lastUpdateText
                    }
                }
                lastPushTime = event.timestamp
            }
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }
}
