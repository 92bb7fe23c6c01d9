/*
 * Shows a quote panel for one warrant-style asset in the Hong Kong or US market. It reads the
 * asset id, market type and sub-market type from the fragment arguments, then asks the presenter
 * for data each time it becomes visible. Panel snapshots come back through showPanelDetail or as
 * socket pushes (CodeNameEvent), and both paths go through bindPanelData, postStepEvent and
 * postStockInfoEvent. Those steps fill the views and re-broadcast derived events on EventBus. The
 * sticky StockInfoEvent handler sets the session tip, and the QuotationTimeEvent handler updates
 * the time line, using lastEventTime so that older timestamps are dropped. Every view is looked up
 * through requireView(), so all handlers assume the view exists.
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
import com.garrevio.common.utils.BeanUtils
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * 香港窩輪 盤面
 */
class HKWARRANTPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    /**
     * Holds the tag and the factory; the factory is the only place where the argument keys that
     * readArguments reads back are written.
     */
    companion object {
        private val TAG = ::HKWARRANTPanelFragment.javaClass.simpleName

        /**
         * Packs the four values into the arguments under the keys "stock_name", "market_type",
         * "asset_id" and "smarket_type"; stockName is stored, but readArguments never reads it
         * back.
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): HKWARRANTPanelFragment {
            val fragment = HKWARRANTPanelFragment()
            val bundle = Bundle().apply {
                putString("stock_name", stockName)
                putSerializable("market_type", marketType)
                putString("asset_id", assetId)
                putInt("smarket_type", subMarketType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Id of the shown asset; pushed beans, time events and stock-info events for any other id are
     * ignored by comparing against it.
     */
    private var assetId: String? = null
    private var marketType: MarketType? = null
    /**
     * Sub-market type that selects the socket type, the stock-info category, the price format and
     * the request path; -1 until arguments are read.
     */
    private var smarketType: Int = -1
    /**
     * Accumulated snapshot that BeanUtils.copyFields produces from each accepted bean; the views
     * are filled from it, not from the incoming bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Newest timestamp shown so far; a time event older than this is dropped.
     */
    private var lastEventTime: Long = 0
    /**
     * Last formatted "MM/dd HH:mm:ss" time, written by both bindPanelData and the time-event
     * handler.
     */
    private var lastTimeText = ""
    /**
     * Whether the extra snapshot block cl_stock_zd_pe is shown; the toggle listeners flip it.
     */
    private var snapshotExpanded = false

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_warrant_panel
    }

    /**
     * readArguments must run first, because the later steps and every handler rely on assetId,
     * marketType and smarketType.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        setListeners()
        showStockLvPopup()
    }

    /**
     * Shows the level icon only when the HK market level is open or the market is US; in that same
     * case it also sets the level-2 drawable. Called after every presenter snapshot.
     */
    private fun updateStockLevelIcon() {
        val ivStockLv = requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
        ivStockLv.visibility =
            if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
                View.VISIBLE
            } else {
                View.GONE
            }

        if (AccountHelper.isHkMarketLevelOpen() || marketType == MarketType.US) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
                .setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    /**
     * The collapse is posted so that it runs after layout, when the switch icon has a real width
     * and height for its rotation pivot. The icon and the cl_stock_h_pe row both toggle the same
     * state.
     */
    private fun setListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel).post {
            applySnapshotState(false)
        }
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).setOnClickListener {
            applySnapshotState(!snapshotExpanded)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_h_pe).setOnClickListener {
            applySnapshotState(!snapshotExpanded)
        }
    }

    /**
     * A null marketType counts as not HK, so it takes the US paths: the US icon, US time zone, US
     * socket and US price format.
     */
    private fun isHK(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * 推阶梯图事件
     */
    private fun postStepEvent(bean: PanelBean) {
        if (!isHK()) {
            if (smarketType == 1 || smarketType == 3) {
                EventBus.getDefault().post(
                    NoticeEvent(
                        TradeFormatter.fullCode(marketType, assetId),
                        bean.stepType
                    )
                )
            }
        }
    }

    /**
     * 发送股票状态事件
     */
    private fun postStockInfoEvent(bean: PanelBean, marketType: MarketType?, smarketType: Int) {
        // Maps the sub-market type to a category: type 1 gives 807 when subStatus is "6", 810 when
        // it is "7" and 801 otherwise; types 3, 4 and 5 give 802, 803 and 804; any other type
        // gives null, and then nothing is posted. The event's fields carry panel values under
        // other names (exchange holds the name, currency the price, price the change, volume the
        // change percent, turnover the session text). Category 807 carries only the asset id and
        // the category.
        val event = StockInfoEvent(bean.assetId)
        var category: Int? = null
        when (smarketType) {
            1 -> {
                category = if ("6" == bean.subStatus) {
                    807
                } else if ("7" == bean.subStatus) {
                    810
                } else {
                    801
                }
            }

            3 -> category = 802
            4 -> category = 803
            5 -> category = 804
        }
        if (category != null && category >= 0) {
            event.category = category
            if (category != 807) {
                event.exchange = bean.stkName
                event.currency = bean.price
                event.price = bean.change
                event.volume = bean.changePct
                // Session text when isTradeDay is present, otherwise the "darking" string when
                // subStatus is "7", otherwise null; a null or empty turnover makes the subscriber
                // leave the tip unchanged.
                val status: String? = if (!TextUtils.isEmpty(bean.isTradeDay)) {
                    MarketSession.getSessionText(bean.isTradeDay, marketType, bean.subStatus, context)
                } else if ("7" == bean.subStatus) {
                    getString(R.string.stock_status_darking)
                } else {
                    null
                }
                event.turnover = status
                event.tradeDate = bean.volume
                event.count = smarketType
                event.shortName = bean.ts
            }
            // Sticky, so a subscriber that registers later, including this fragment's own sticky
            // handler, still receives the latest status.
            EventBus.getDefault().postSticky(event)
        }
    }

    // 展开或收起
    private fun applySnapshotState(expand: Boolean) {
        // The pivot is set to the icon centre so that the rotation flips it in place: 0° means
        // expanded and 180° means collapsed.
        snapshotExpanded = expand
        if (expand) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)
                .visibility =View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotX = (
                requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).width / 2
                ).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotY = (
                requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).height / 2
                ).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)?.rotation = 0f
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)
                .visibility =View.GONE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotX = (
                requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).width / 2
                ).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).pivotY = (
                requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).height / 2
                ).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).rotation = 180f
        }
    }

    // 显示盘面数据
    override fun showPanelDetail(panelBean: PanelBean?) {
        // PanelHolder is posted before binding, and it carries the raw bean even when that bean is
        // null or belongs to another asset.
        EventBus.getDefault().post(PanelHolder(panelBean))
        bindPanelData(panelBean)
        // Refreshed on every presenter snapshot; socket pushes do not refresh it.
        updateStockLevelIcon()

        // 请求联动标的数据
        if (smarketType == 4) {
            if (panelBean?.targetAssetId != null) {
                presenter?.loadMainStockPanel(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
            }
        }
        panelBean?.let {
            postStepEvent(it)
            postStockInfoEvent(it, marketType, smarketType)
        }
    }

    // 更新UI界面
    private fun bindPanelData(bean: PanelBean?) {
        // Drops the bean when arguments are not read yet, when it is null, or when it belongs to
        // another asset, so a push for a different code never touches the views.
        if (assetId == null || (bean == null) || (assetId != bean.assetId)) {
            return
        }
        // From here on the views read the result held in panelBean, not the incoming bean.
        panelBean = BeanUtils.copyFields(bean, panelBean)
        // Shows the code with its market suffix stripped, five spaces, then the name.
        requireView().findViewById<TextView>(R.id.tvStockName)
            .text = StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!) + "     " + panelBean?.stkName

        if (isHK()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_hk_icon)
        } else {
            // 设置股票类型图标
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)
                .setImageResource(R.drawable.stock_us_icon)
        }

        // 更新价格
        requireView().findViewById<AppCompatTextView>(R.id.tvPrice).text =
            if (TextUtils.isEmpty(panelBean?.price)) {
                "--"
            } else {
                // The colour and arrow are set only when a price is present, so with an empty
                // price they keep whatever values they had before. Both follow the sign of
                // changePct; the price uses two decimals for special markets and formatPrice for
                // the rest.
                requireView().findViewById<AppCompatTextView>(R.id.tvPrice).textColor = StockColors.compareColor(
                        NumberUtils.toDouble(panelBean?.changePct),
                        0.0
                    )
                val arrow =
                    StockColors.arrowDrawable(NumberUtils.toDouble(panelBean?.changePct))
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon)
                    .setImageDrawable(arrow)
                if (StockCodeHelper.isSpecialMarket(smarketType)) {
                    NumberFormatter.formatTwoDecimals(panelBean?.price)
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }
        //数量
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeValue).text = if (TextUtils.isEmpty(panelBean?.volume)) {
                // The default placeholder is used when volume is empty; otherwise the volume goes
                // through formatVolumeRaw with an empty second parameter.
                getString(R.string.stock_pe_defaults)
            } else {
            getString(
                R.string.string_two_param,
                NumberFormatter.formatVolumeRaw(panelBean?.volume, false, false),""
            )
            }
        //涨跌额
        requireView().findViewById<AppCompatTextView>(R.id.tvChange).text = if (TextUtils.isEmpty(panelBean?.change)) {
                getString(R.string.stock_pe_defaults)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvChange).textColor = StockColors.compareColor(
                        NumberUtils.toDouble(panelBean?.change),
                         0.0
                    )
                val changeText = formatPrice(panelBean?.change!!)
                // A "+" is added whenever the formatted change has no minus sign, so a zero change
                // shows with a plus too; a negative value keeps its own "-".
                if (!changeText.contains("-")) {
                    "+$changeText"
                }else {
                    changeText
                }
            }
        //涨跌幅
        requireView().findViewById<AppCompatTextView>(R.id.tvChangePct).text = if (TextUtils.isEmpty(panelBean?.changePct)) {
                getString(R.string.stock_pe_defaults)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvChangePct).textColor = StockColors.compareColor(
                        NumberUtils.toDouble(panelBean?.changePct),
                        0.0
                    )
                val  changePercentStr =NumberFormatter.formatPercent(panelBean?.changePct)
                // Uses the same sign rule as the change amount, applied to the formatted
                // percentage.
                if (!changePercentStr.contains("-")) {
                    "+$changePercentStr"
                }else{
                    changePercentStr
                }
            }

        // 最高价
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue).text = formatPrice(panelBean?.high ?: "0")
        // High, low and open are coloured against prevClose, not against zero; a missing value is
        // shown as formatPrice("0").
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue).textColor = StockColors.compareColor(
                NumberUtils.toDouble(panelBean?.high),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        // 最低价
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue).text = formatPrice(panelBean?.low ?: "0")
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue).textColor = StockColors.compareColor(
                NumberUtils.toDouble(panelBean?.low),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        // 开盘价
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue).text = formatPrice(panelBean?.open ?: "0")
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue).textColor = StockColors.compareColor(
                NumberUtils.toDouble(panelBean?.open),
                NumberUtils.toDouble(panelBean?.prevClose)
            )
        // 昨收价
        requireView().findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue).text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }

        val pe = NumberUtils.toSafeString(panelBean?.pe)
        val pesText = arrayListOf("--", "--")
        if (pe.contains("/")) {
            val pesArr = pe.split("/")
            pesArr.forEachIndexed { index, part ->
                pesText[index] = part
            }
        } else if (!TextUtils.isEmpty(pe)) {
            pesText[1] = pe
        }
        // 每手单位
        requireView().findViewById<AppCompatTextView>(R.id.tvPerHandValue).text = panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)

        // This row shows turnOver through formatVolumeRaw, and "--" when it is empty.
        requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioDescValue).text =
            if (TextUtils.isEmpty(panelBean?.turnOver)) {
                "--"
            } else {
                NumberFormatter.formatVolumeRaw(panelBean?.turnOver, false, false)
            }

        // The time line is rewritten only when the incoming bean's sessionStatus is not 1; the
        // time itself comes from the merged ts, formatted in the HK or US time zone.
        if (bean.sessionStatus != 1) {
            val dateFormat = if (marketType == MarketType.HK) {
                DateUtils.hkTimeZone()
            } else {
                DateUtils.usTimeZone()
            }
            lastTimeText = DateUtils.timeMillis2Str(
                dateFormat,
                panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss"
            )
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastTimeText
        }
    }

    // 价格格式化
    fun formatPrice(priceObj: String): String {
        // Sub-market type 5 is checked first, so it always gets two decimals whatever the market;
        // otherwise HK and US use their own formatters.
        return if (smarketType == 5) {
            NumberFormatter.formatTwoDecimals(priceObj)
        } else if (isHK()) {
            NumberFormatter.formatHkPrice(priceObj)
        } else {
            NumberFormatter.formatUsPrice(priceObj)
        }
    }

    override fun showNewPanel(bean: NewPanelBean?) {
        // 填充窩輪信息
        bindWarrantInfo(bean)
    }

    /**
     * Each numeric warrant field is parsed as a float and formatted; the premium uses two decimals
     * plus "%", and the two dates are shown as given or as the default placeholder.
     */
    private fun bindWarrantInfo(p: NewPanelBean?) {
        requireView().findViewById<AppCompatTextView>(R.id.tvRecoveryPriceValue).text =
            PriceFormatter.format(p?.putstrikePrice!!.toFloat())
        requireView().findViewById<AppCompatTextView>(R.id.tvPePremiumValue).text =
            PriceFormatter.format(p.warrantPremiumRate!!.toFloat(), 2) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvLeverValue).text =
            PriceFormatter.format(p.lever!!.toFloat())
        requireView().findViewById<AppCompatTextView>(R.id.tvActingPriceValue).text =
            PriceFormatter.format(p.exercisePrice!!.toFloat())
        requireView().findViewById<AppCompatTextView>(R.id.tvShareConversionRatioValue).text =
            PriceFormatter.format(p.conversionRatio!!.toFloat())
        requireView().findViewById<AppCompatTextView>(R.id.tvShareFightValue).text =
            PriceFormatter.format(p.breakEvenPoint!!.toFloat())
        requireView().findViewById<AppCompatTextView>(R.id.tvEndDateValue).text =
            p.expiryDate ?: getString(R.string.stock_pe_defaults)
        requireView().findViewById<AppCompatTextView>(R.id.tvEndTraderValue).text =
            p.lastTransactionDate ?: getString(R.string.stock_pe_defaults)

    }

    /**
     * 请求头部，中间数据
     */
    private fun requestPanelData() {
        // Types 7 and 8 ask for industry or lab details, whose callbacks here do nothing. Every
        // other type asks for the panel and the warrant panel, which return through
        // showPanelDetail and showNewPanel.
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

    /**
     * getInt returns 0 for a missing key when arguments exist, so smarketType is -1 only when
     * there are no arguments at all.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        // A missing or null market_type leaves marketType null.
        marketType = arguments?.getSerializable("market_type") as MarketType?
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * 创建股票级别弹窗
     */
    private fun showStockLvPopup() {
        // Builds a popup from the level-icon layout with focus and outside touch enabled; it is
        // configured here but not shown.
        com.zyyoona7.popup.EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Subscribes the single asset on the HK or US socket, using the type from getSocketType.
     */
    override fun onRefreshData() {
        if (isHK()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * Unsubscribes the same asset and socket type from the same market socket.
     */
    override fun onVisibleRefresh() {
        if (isHK()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * socket 订阅类型
     */
    private fun getSocketType(): String {
        // Sub-market types 1 and 4 both map to "200", 3 to "205" and 5 to "204"; any other type,
        // including -1, yields "0".
        var socketType = 0
        when (smarketType) {
            1 -> socketType = 200
            3 -> socketType = 205
            4 -> socketType = 200
            5 -> socketType = 204
        }
        return socketType.toString()
    }

    /**
     * 盘面socket接受数据处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Code 405 is ignored before any parsing happens.
        if (pushEvent.code == 405) {
            return
        }
        // The push payload in name is parsed as a JSON list of PanelBean.
        val beans = JsonUtils.fromJsonList<List<PanelBean>?>(
            pushEvent.name,
            ArrayList::class.java,
            PanelBean::class.java
        )
        beans?.let {
            // 1. 定义可变列表 targetBeans
            val targetBeans = ArrayList<PanelBean>()

            // 2. 遍历 beans 并根据条件过滤
            for (bean in it) {
                // The code check does not depend on the bean, so when the code is not 403, 407 or
                // 408 the whole batch is dropped.
                if (bean.assetId == assetId && isPushEventType(pushEvent.code)) {
                    // 3. 将过滤后的 bean 添加到 targetBeans
                    targetBeans.add(bean)
                }
            }
            // 4. 遍历 targetBeans 并处理数据
            for (bean in targetBeans) {
                // Pushed beans follow the presenter path, except that no PanelHolder is posted and
                // the level icon is not refreshed.
                bindPanelData(bean)
                postStepEvent(bean)
                postStockInfoEvent(bean, marketType, smarketType)
            }
        }
    }

    /**
     * The push codes accepted as panel updates.
     */
    private fun isPushEventType(code: Int): Boolean {
        return code == 403 ||
                code == 408 ||
                code == 407
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Leaving visibility releases resources, and each return to visibility re-requests the data in
     * onVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    override fun onVisible() {
        super.onVisible()
        requestPanelData()
    }

    /**
     * 股票状态推送处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (stockInfoEvent.stockCode != null && !TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
            return
        }
        // 807 shows the "coming soon" tip; 801–804 and 810 set the tip from turnover when it is
        // non-empty and reveal the time line; 809 replaces the name line with exchange. Any other
        // category changes nothing.
        when (stockInfoEvent.category) {
            807 -> {
                requireView().findViewById<TextView>(R.id.tvOpenStockTip).text =
                    getString(R.string.coming_soon)
            }

            801,
            802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(stockInfoEvent.turnover)) {
                    requireView().findViewById<TextView>(R.id.tvOpenStockTip).text =
                        stockInfoEvent.turnover
                }
                requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE
            }

            809 -> {
                requireView().findViewById<TextView>(R.id.tvStockName).text = stockInfoEvent.exchange
            }
        }

    }

    /**
     * 显示实时交易时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        // Only events for this asset are handled, and a zero timestamp is ignored.
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) {
                return
            }

            // 时间戳不能早于上次时间
            val hasNewer = event.timestamp >= lastEventTime
            // 未开通行情级别时只显示10分钟之前的时间
            val isSuperToLeader = event.timestamp <= System.currentTimeMillis() -
                    (if (AccountHelper.isHkMarketLevelOpen()) 0 else 10 * 60 * 1000)
            // Example without the market level, at 12:00:00: an event at 11:55 is rejected because
            // it is later than 11:50, while one at 11:49 passes if it is not older than
            // lastEventTime. With the level open, any time up to now passes.
            if (hasNewer && isSuperToLeader) {
                val tsFormat = if (marketType == MarketType.HK) {
                    DateUtils.hkTimeZone()
                } else {
                    DateUtils.usTimeZone()
                }
                lastTimeText = DateUtils.timeMillis2Str(
                    tsFormat,
                    event.timestamp, "MM/dd HH:mm:ss"
                )
                // 占位状态不显示时间，休市时显示固定收盘时间
                if (requireView().findViewById<TextView>(R.id.tvOpenStockTip).text != getString(R.string.place_holder)
                    && requireView().findViewById<TextView>(R.id.tvOpenStockTip).text
                        .equals(getString(R.string.closed_session))
                ) {
                    // In the closed session, the text up to the first space (the MM/dd part) is
                    // kept and the clock is replaced by a fixed "  16:08:00  ".
                    requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastTimeText.subSequence(
                        0,
                        lastTimeText.indexOf(" ")
                    ).toString() + "  16:08:00  "
                } else if (requireView().findViewById<TextView>(R.id.tvOpenStockTip).text != getString(R.string.place_holder)) {
                    requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastTimeText
                }
                // Updated even when the tip is the placeholder, so that accepted time is stored
                // but never shown.
                lastEventTime = event.timestamp
            }
        }
    }

    /**
     * Industry results requested for sub-market type 7 stop here without changing any view.
     */
    override fun showIndustry(bean: IndustryBean?) {
    }

    /**
     * Lab results requested for sub-market type 8 likewise leave the views unchanged.
     */
    override fun showLab(bean: LabBean?) {
        //不显示标签
    }

    /**
     * Summary callbacks are accepted but change nothing on this panel.
     */
    override fun showPanelSummary(bean: PanelBean?) {
        //不需要回调盘面摘要
    }

}
