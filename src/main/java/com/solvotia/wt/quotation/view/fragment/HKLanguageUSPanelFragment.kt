/*
 * Shows a quote panel for one Hong Kong or US asset and keeps it current from presenter loads,
 * socket pushes and EventBus events. The arguments read in initLayout set the asset id, market and
 * sub-market type, and those three fields steer every later branch: price format, socket channel,
 * which loads run and which events go out. Panel data from showPanelDetail or from CodeNameEvent
 * pushes passes through updatePanel, which caches it in panelBean and fills the rows. It then goes
 * out as a NoticeEvent and, for sub-market types 1, 3, 4 and 5, as a sticky StockInfoEvent, a type
 * this class also subscribes to in order to redraw the session tip and time. Statistics from
 * showNewPanel fill a second set of rows on their own, and updatePanel must have stored
 * lastTimeText before the StockInfoEvent handler can show a time.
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
import com.zyyoona7.popup.EasyPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

/**
 * Quote panel for a Hong Kong or US stock.
 */
class HKLanguageUSPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {
    companion object {
        val TAG: String = ::HKLanguageUSPanelFragment.javaClass.simpleName

        /**
         * Packs the arguments under the keys that readArguments reads back; marketType goes in as
         * a Serializable and may be null.
         */
        @JvmStatic
        fun newInstance(
            stkName: String?,
            marketType: MarketType?,
            asset_id: String?,
            subMarketType: Int
        ): HKLanguageUSPanelFragment {
            val args = Bundle()
            args.putString("stock_name", stkName)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", asset_id)
            args.putInt("smarket_type", subMarketType)
            val fragment = HKLanguageUSPanelFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private var marketType: MarketType? = null
    private var assetId: String? = null
    /**
     * Cached panel data for this asset; updatePanel replaces it with the result of
     * ReflectUtils.copyFields and reads every row from that cached copy.
     */
    private var panelBean: PanelBean? = null
    /**
     * Current state of the snapshot rows, flipped both by the switch arrow and by the header row.
     */
    private var snapshotExpanded: Boolean = false
    /**
     * Set by updatePanel and reused by the StockInfoEvent handler to rebuild the time tip.
     */
    private var lastTimeText = ""
    /**
     * Stays -1 until readArguments runs; it selects the price format, socket channel, event
     * category and which loads run.
     */
    private var subMarketType = -1

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_language_us_panel
    }

    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        readArguments()
        initListeners()
        initPopup()
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.tvPriceToBookRatioTouch).setOnClickListener(View.OnClickListener {
            WebNavigator.openPickToBookHelp(context)
        })
        // Posting queues the collapse on the view's message queue, so the pivot is computed after
        // the current pass rather than inside initLayout, where width and height may still be 0.
        requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel).post(Runnable { toggleSnapshot(false) })
        // The arrow and the header row both flip snapshotExpanded through toggleSnapshot, so
        // either one opens or closes the rows.
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).setOnClickListener(View.OnClickListener { toggleSnapshot(!this.snapshotExpanded) })
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_h_pe).setOnClickListener(View.OnClickListener { toggleSnapshot(!this.snapshotExpanded) })
        requireView().findViewById<ConstraintLayout>(R.id.clStockIcon)
            .setOnClickListener { }
    }

    /**
     * A null marketType counts as not HK, so it takes the US icon, formatter, time zone and
     * socket.
     */
    private val isHK: Boolean
        get() {
            return MarketType.HK == marketType
        }

    private fun updatePanel(bean: PanelBean?) {
        val status: Int
        // A null bean, a null assetId or a different assetId leaves the panel unchanged.
        if (assetId == null || bean == null || assetId != bean.assetId) {
            return
        }
        // status is read from the incoming bean before the copy, and isTradeDay and sessionStatus
        // below also come from bean rather than from the cached panelBean.
        status = bean.status
        panelBean = ReflectUtils.copyFields(bean, panelBean)
        requireView().findViewById<TextView>(R.id.tvStockName).text =
            StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!) + "     " + panelBean?.stkName
        if (isHK) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_hk_icon)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_us_icon)
        }
        // An empty price shows --; otherwise the price colour and trend icon follow changePct
        // against 0, and special sub-markets get two decimals while others go through formatPrice.
        val price = if (TextUtils.isEmpty(
                panelBean?.price
            )
        ) {
            "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvPrice).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.changePct), 0.0)
            val drawable = StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
            requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).setImageDrawable(drawable)
            if (StockCodeHelper.isSpecialMarket(this.subMarketType)) NumberFormatter.formatTwoDecimals(
                panelBean?.price
            ) else formatPrice(panelBean?.price!!)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvPrice).setText(price)
        // The change gets a plus sign unless its formatted text already contains a minus, e.g.
        // 0.35 becomes +0.35 and -0.35 stays; the percent below follows the same rule, and both
        // share tvChange.
        val changeValue = if (TextUtils.isEmpty(panelBean?.change)) getString(R.string.stock_pe_defaults)
        else {
            requireView().findViewById<TextView>(R.id.tvChange).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.change), 0.0)
            val changeValueUnsigned = formatPrice(panelBean?.change!!)
            if (changeValueUnsigned.contains("-")) changeValueUnsigned else "+$changeValueUnsigned"
        }

        val changePctValue = if (TextUtils.isEmpty(panelBean?.changePct)) getString(R.string.stock_pe_defaults)
        else {
            val changePercentStr = NumberFormatter.formatPercent(panelBean?.changePct)
            if (changePercentStr.contains("-")) changePercentStr else "+$changePercentStr"
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvChange).setText("$changeValue $changePctValue")

        // High, low and open are coloured against prevClose rather than against 0, and a null
        // value is formatted as 0.
        var value = panelBean?.high ?: "0"
        requireView().findViewById<TextView>(R.id.tvHighDescValue)
            .setText(formatPrice(value))
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue).also {
            it.textColor = StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.high),
                    NumberUtils.parseDouble(panelBean?.prevClose)
                )
        }
        value = panelBean?.low ?: "0"
        requireView().findViewById<TextView>(R.id.tvLowDescValue)
            .setText(formatPrice(value))
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue).also {
            it.textColor = StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.low),
                    NumberUtils.parseDouble(panelBean?.prevClose)
                )
        }
        value = panelBean?.open ?: "0"
        requireView().findViewById<TextView>(R.id.tvOpenDescValue)
            .setText(formatPrice(value))
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue).also {
            it.textColor = StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.open),
                    NumberUtils.parseDouble(
                        panelBean?.prevClose
                    )
                )
        }
        // Only a null totalVal shows --; any other value, even an empty one, goes to
        // formatVolumeOrZero with its second flag true.
        value = if (panelBean?.totalVal == null) "--" else
            NumberFormatter.formatVolumeOrZero(panelBean?.totalVal, true)
        requireView().findViewById<TextView>(R.id.tvAggregateMarketValueDescValue)
            .setText(value)
        val pb = if (TextUtils.isEmpty(panelBean?.pb)) getString(R.string.stock_pe_defaults)
        else NumberFormatter.formatTwoDecimals(NumberUtils.toNumber(panelBean?.pb))
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceToBookRatioValue)
            .setText(pb)
        val prevClose = if (TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults)
        else formatPrice(panelBean?.prevClose!!)
        requireView().findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue)
            .setText(prevClose)
        // The volume fills the first slot of string_two_param and the second slot is left empty.
        val volume = if (TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults)
        else getString(
            R.string.string_two_param,
            NumberFormatter.formatVolumeOrZero(panelBean?.volume, false), ""
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvVolume).setText(volume)
        val pe = NumberUtils.safeString(panelBean?.pe)
        // pe is either "static/ttm" or a single value that counts as TTM, e.g. "12.3/11.8" fills
        // both slots, while "11.8" fills only the second. Slots that are not numeric, such as
        // "--", are shown as they are.
        val pes = arrayListOf("--", "--")
        if (pe.contains("/")) {
            for ((idx, s) in pe.split("/").withIndex()) pes[idx] = s
        } else if (!TextUtils.isEmpty(pe)) {
            pes[1] = pe
        }
        // A numeric slot at or below 0, e.g. -5.2 or 0, is replaced by the key085 string.
        requireView().findViewById<AppCompatTextView>(R.id.tvPriceEarningsRatioStaticValue)
            .setText(if (pes[0].toFloatOrNull()?.let { it <= 0 } == true) getString(R.string.key085) else pes[0])
        requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioTtmDescValue)
            .setText(if (pes[1].toFloatOrNull()?.let { it <= 0 } == true) getString(R.string.key085) else pes[1])
        // A lot size above 0 is shown followed by the sing_gu string, e.g. 100 followed by that
        // suffix; 0 or null shows the default placeholder.
        val lotSizeStr =
            if ((panelBean?.lotSize?.toInt() ?: 0) > 0) panelBean?.lotSize + getString(R.string.sing_gu) else getString(
                R.string.stock_pe_defaults
            )
        requireView().findViewById<AppCompatTextView>(R.id.tvPerHandValue)
            .setText(lotSizeStr)
        // The turnover text goes to tvPeRatioDescValue; an empty or null value leaves --.
        var turnOverStr: String? = "--"
        if (!TextUtils.isEmpty(panelBean?.turnOver)) turnOverStr = NumberFormatter.formatVolumeOrZero(
            panelBean?.turnOver, false
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioDescValue)
            .setText(turnOverStr)
        // When handleStatus settles the status itself and returns true, both tips keep what it
        // set; otherwise a non-empty isTradeDay picks the session text.
        if (handleStatus(status, requireView().findViewById<TextView>(R.id.tvOpenStockTip), requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip))) {
            return
        } else if (!TextUtils.isEmpty(bean.isTradeDay)) {
            requireView().findViewById<TextView>(R.id.tvOpenStockTip).text =
                MarketSession.getSessionText(bean.isTradeDay, marketType, bean.subStatus, context)
        }
        // The time is rewritten only when sessionStatus is not 1: HK times are formatted in the
        // Shanghai zone and all others in New York, e.g. 03/15 15:59:58.
        if (bean.sessionStatus != 1) {
            val zone =
                if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
            val ts = DateUtils.formatMillis(zone, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            lastTimeText = ts
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).setText(lastTimeText)
        }
    }

    /**
     * The category follows the sub-market: type 1 gives 807 when subStatus is 6, 810 when it is 7
     * and 801 otherwise; types 3, 4 and 5 give 802, 803 and 804; any other type posts nothing.
     */
    private fun postStockInfoEvent(bean: PanelBean, marketType: MarketType?, subMarketType: Int) {
        val event = StockInfoEvent(bean.assetId)
        var category: Int? = null
        when (subMarketType) {
            1 -> category =
                if ("6" == bean.subStatus) 807 else if ("7" == bean.subStatus) 810 else 801
            3 -> category = 802
            4 -> category = 803
            5 -> category = 804
        }
        if (category == null || category < 0) return

        event.setCategory(category)
        // A 807 event carries only the asset id and category; the others also take the bean fields
        // in the pairing below, with the session text, or the stock_status_darking string for
        // subStatus 7, as turnover.
        if (category != 807) {
            event.setExchange(bean.stkName)
            event.setCurrency(bean.price)
            event.setPrice(bean.change)
            event.setStatus(bean.status)
            event.setVolume(bean.changePct)
            val turnover: String? =
                if (!TextUtils.isEmpty(bean.isTradeDay)) MarketSession.getSessionText(
                    bean.isTradeDay, marketType,
                    bean.subStatus, context
                ) else if ("7" == bean.subStatus) getString(R.string.stock_status_darking) else null
            event.setTurnover(turnover)
            event.setTradeDate(bean.volume)
            event.setCount(this.subMarketType)
            event.setShortName(bean.ts)
        }
        // Posting sticky keeps the last event for later subscribers, including the StockInfoEvent
        // handler in this class, which redraws the session tip from it.
        EventBus.getDefault().postSticky(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Code 405 is ignored. The push code is the same for every entry, so a code other than
        // 403, 407 or 408 filters out the whole list, and of the rest only entries for this
        // assetId pass.
        if (pushEvent.code == 405) return
        @Suppress("UNCHECKED_CAST")
        val array = JsonUtils.fromJsonList(
            pushEvent.name,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?
        val filterArray: MutableList<PanelBean> = ArrayList()
        // A null parse result changes nothing.
        if (array != null) {
            for (bean in array) {
                if (bean.assetId != this.assetId) continue
                if (!isPushCodeRelevant(pushEvent.code)) continue
                filterArray.add(bean)
            }
            // Each kept entry is drawn first, then sent on as a notice and as a stock info event,
            // in that order.
            for (bean in filterArray) {
                updatePanel(bean)
                postStepEvent(bean)
                postStockInfoEvent(bean, marketType, subMarketType)
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        releaseResources()
    }

    private fun isPushCodeRelevant(code: Int): Boolean {
        return code == 403 || code == 408 || code == 407

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventbean: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (eventbean.stockCode != null && !TextUtils.equals(eventbean.stockCode, assetId)) {
            return
        }
        // Categories 801 to 804 and 810 redraw the session tip and time; 807 shows the coming_soon
        // text and 809 sets the name from exchange; other categories change nothing.
        when (eventbean.category) {
            801, 802, 803, 804, 810 -> {
                // When handleStatus returns true, the time tip keeps its current visibility and
                // the rest of this branch is skipped.
                if (handleStatus(eventbean.status, requireView().findViewById<TextView>(R.id.tvOpenStockTip), requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip))) {
                    return
                }
                // No last time is known until an update with sessionStatus other than 1 sets it.
                if (!TextUtils.isEmpty(eventbean.turnover) && !TextUtils.isEmpty(lastTimeText)) {
                    // In the closed session the time part of lastTimeText is replaced by a fixed
                    // 16:10:00, e.g. "03/15 15:59:58" becomes "03/15  16:10:00  ".
                    if (requireView().findViewById<TextView>(R.id.tvOpenStockTip).getText() == getString(R.string.closed_session)) {
                        requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text =
                            lastTimeText.subSequence(0, lastTimeText.indexOf(" ")).toString() + "  16:10:00  "
                    } else {
                        requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).text = lastTimeText
                    }
                }
                // Reached even when turnover or lastTimeText is empty, so the time tip is made
                // visible with whatever text it already holds.
                requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE
            }

            807 -> requireView().findViewById<TextView>(R.id.tvOpenStockTip)
                .setText(getString(R.string.coming_soon))

            809 -> requireView().findViewById<TextView>(R.id.tvStockName)
                .setText(eventbean.exchange)
        }
    }

    /**
     * Returns true when it has settled the tips itself: -1 clears both, while 3, 4 and 5 set the
     * stock_status_halt, stock_status_delist or rdString text. Each of these also hides the trend
     * icon and clears the time. 0, 1 and 2 return false so the caller fills in the session text
     * and time, and any other status returns true without touching the views.
     */
    private fun handleStatus(status: Int, tvOpenStockTip: TextView, tvOpenStockTimeTip: TextView): Boolean {
        when (status) {
            -1 -> {
                tvOpenStockTip.text = ""
                tvOpenStockTimeTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            0-> {
                return false
            }
            1 -> {
                return false
            }

            2 -> {
                return false
            }
            3 -> {
                tvOpenStockTip.setText(getText(R.string.stock_status_halt))
                tvOpenStockTimeTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            4 -> {
                tvOpenStockTip.setText(getText(R.string.stock_status_delist))
                tvOpenStockTimeTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
            5 -> {
                tvOpenStockTip.setText(getText(R.string.rdString))
                tvOpenStockTimeTip.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
        }
        return true
    }

    // Shows or hides the extra snapshot rows and turns the switch arrow accordingly.
    private fun toggleSnapshot(expanded: Boolean) {
        this.snapshotExpanded = expanded
        val switchView = requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)
        // The pivot is reset to the centre each time, so the arrow turns in place: 0 degrees when
        // expanded and 180 when collapsed.
        if (expanded) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe).visibility = View.VISIBLE
            switchView.pivotX = (switchView.width / 2).toFloat()
            switchView.pivotY = (switchView.height / 2).toFloat()
            switchView.rotation = 0f
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe).visibility = View.GONE
            switchView.pivotX = (switchView.width / 2).toFloat()
            switchView.pivotY = (switchView.height / 2).toFloat()
            switchView.rotation = 180f
        }
    }

    /**
     * Sub-market 5 takes two decimals in either market; otherwise HK prices use formatHkPrice, and
     * all others, including a null marketType, use formatUsPrice.
     */
    fun formatPrice(rawPrice: String): String {
        if (this.subMarketType == 5) {
            return NumberFormatter.formatTwoDecimals(rawPrice)
        } else {
            if (this.isHK) {
                return NumberFormatter.formatHkPrice(rawPrice)
            } else return NumberFormatter.formatUsPrice(rawPrice)
        }
    }

    override fun showIndustry(bean: IndustryBean?) {
    }

    override fun showPanelSummary(bean: PanelBean?) {
    }

    /**
     * Broadcasts the bean as a PanelHolder before drawing, even when it is null; for sub-market 4
     * with a target asset id it also asks the presenter for that target's panel.
     */
    override fun showPanelDetail(bean: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(bean))
        updatePanel(bean)
        updateStockLvIcon()
        if (subMarketType == 4
            && (bean?.targetAssetId != null)
        ) presenter?.loadMainStockPanel(bean.assetId, arrayListOf(bean.targetAssetId))
        // The notice and stock info events need a non-null bean, unlike updatePanel, which checks
        // for null itself.
        if (bean != null) {
            postStepEvent(bean)
            postStockInfoEvent(bean, marketType, subMarketType)
        }
    }

    /**
     * The level icon is always shown for US quotes and for HK only when AccountHelper reports the
     * HK market level open.
     */
    private fun updateStockLvIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)
            .setVisibility(if (AccountHelper.isHkMarketLevelOpen() || this.marketType == MarketType.US) View.VISIBLE else View.GONE)
        if (AccountHelper.isHkMarketLevelOpen() || this.marketType == MarketType.US)
            requireView().findViewById<AppCompatImageView>(R.id.ivStockLv).setImageResource(
                R.drawable.stock_lv2_icon
            )
    }

    override fun showLab(bean: LabBean?) {
    }

    /**
     * Only non-HK quotes of sub-market 1 or 3 send a NoticeEvent, carrying the extracted code and
     * the bean's stepType.
     */
    private fun postStepEvent(bean: PanelBean) {
        if (!isHK) {
            if (subMarketType == 1
                || subMarketType == 3
            ) {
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

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Subscribes the asset on the HK or US socket singleton with the channel from getSocketType;
     * onVisibleRefresh below sends the matching unsubscribe.
     */
    override fun onRefreshData() {
        if (isHK) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketType(), listOf<String?>(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketType(), listOf<String?>(assetId))

        }
    }

    // Socket channel type for the current sub-market; 0 when there is none.
    private fun getSocketType(): String {
        var type = 0
        // Sub-markets 1 and 4 share channel 200, 3 uses 205 and 5 uses 204; any other type, e.g. 7
        // or 8, gives 0.
        when (subMarketType) {
            1 -> type = 200
            3 -> type = 205
            4 -> type = 200
            5 -> type = 204
        }
        return type.toString()
    }

    override fun onVisibleRefresh() {
        if (isHK) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf<String?>(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf<String?>(assetId))

        }
    }

    /**
     * subMarketType stays -1 only when there is no arguments bundle; for a bundle that lacks
     * smarket_type, Bundle.getInt yields 0.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        // A missing or null market_type leaves marketType null.
        marketType = arguments?.getSerializable("market_type") as MarketType?
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }


    /**
     * Builds an EasyPopup from the level-icon layout with focus and outside touches enabled.
     */
    private fun initPopup() {
        EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    /**
     * Each time the fragment becomes visible, loadData runs again.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        loadData()
    }


    /**
     * Sub-market 7 loads industry detail and 8 loads lab detail, whose callbacks here are empty;
     * every other type loads both the panel and the new panel, which arrive in showPanelDetail and
     * showNewPanel.
     */
    private fun loadData() {
        when (subMarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    override fun showNewPanel(bean: NewPanelBean?) {
        updateStatistics(bean)
    }

    /**
     * Each row falls back on its own: a null bean, extended field or value gives the default
     * placeholder, and the turnover rate uses stock_pe_defaults02 instead.
     */
    private fun updateStatistics(bean: NewPanelBean?) {
        requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverRateValue).text =
            if (bean == null ||bean.getTurnRate() == null)
                getString(R.string.stock_pe_defaults02)
            else NumberFormatter.formatPercent(bean.getTurnRate())

        requireView().findViewById<AppCompatTextView>(R.id.tvTotalShareCapitalValue).text =
            if (bean?.getExtendedField()?.getTotalShares() == null)
                getString(R.string.stock_pe_defaults)
            else NumberFormatter.formatVolumeOrZero(bean.getExtendedField()?.getTotalShares(), true)

        requireView().findViewById<AppCompatTextView>(R.id.tvTradableSharesValue).text =
            if (bean?.getExtendedField()?.getCirculationShares() == null)
                getString(R.string.stock_pe_defaults)
            else NumberFormatter.formatVolumeOrZero(bean.getExtendedField()?.getCirculationShares(), true)

        // Amplitude is (high - low) / prevClose, e.g. high 11, low 9, prevClose 10 gives 0.2,
        // shown as 20%. A missing high, low or prevClose, or a prevClose of 0, gives 0.
        val amplitude = if (bean == null || bean.high == null || bean.low == null || bean.prevClose == null
            || bean.prevClose!!.toFloat() == 0f) 0f
        else (bean.high!!.toFloat() - bean.low!!.toFloat()) / bean.prevClose!!.toFloat()
        // formatScaled takes the amplitude as a percentage with 3 as its scale argument, and the %
        // sign is appended here.
        requireView().findViewById<AppCompatTextView>(R.id.tvAmplitudeValue).text =
            NumberFormatter.formatScaled(amplitude * 100.0, 3).toString() + "%"

        requireView().findViewById<AppCompatTextView>(R.id.tvCirculationValueValue).text =
            if (bean?.getExtendedField()?.getCirculationMarketValue() == null)
                getString(R.string.stock_pe_defaults)
            else NumberFormatter.formatVolumeOrZero(bean.getExtendedField()?.getCirculationMarketValue(), true)

        // The 52-week and record rows pass possibly null values straight to formatPrice2, which
        // decides what to show for them.
        requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksHighestValue).text =
            NumberFormatter.formatPrice2(bean?.getExtendedField()?.week52High)
        requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksMinimumValue).text =
            NumberFormatter.formatPrice2(bean?.getExtendedField()?.week52Low)
        requireView().findViewById<AppCompatTextView>(R.id.tvxRecordHighValue).text =
            NumberFormatter.formatPrice2(bean?.getExtendedField()?.historyHigh)
        requireView().findViewById<AppCompatTextView>(R.id.tvxRecordLowValue).text =
            NumberFormatter.formatPrice2(bean?.getExtendedField()?.historyLow)

        // A null bean or extended field shows the default placeholder, like the rows above.
        requireView().findViewById<AppCompatTextView>(R.id.tvBibiValue).text =
            if (bean?.getExtendedField() == null) getString(R.string.stock_pe_defaults)
            else PriceFormatter.formatFloat(bean.getExtendedField()!!.getBidAskRate().toFloat(), 2) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvVolumeRatioValue).text =
            NumberFormatter.formatPrice2(bean?.getExtendedField()?.turnoverRate)

        // The dividend and its yield show - - when null or exactly the text 0.0; a value written
        // as 0 or 0.00 still goes to formatPrice2.
        requireView().findViewById<AppCompatTextView>(R.id.tvDividendTTMValue).text =
            if (bean?.getExtendedField()?.dpsTtm == null || bean.getExtendedField()?.dpsTtm == "0.0") "- -"
            else NumberFormatter.formatPrice2(bean.getExtendedField()?.dpsTtm)
        requireView().findViewById<AppCompatTextView>(R.id.tvDividendYieldTTMValue).text =
            if (bean?.getExtendedField()?.dividendRateTtm == null || bean.getExtendedField()?.dividendRateTtm == "0.0") "- -"
            else NumberFormatter.formatPrice2(bean.getExtendedField()?.dividendRateTtm) + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePriceValue).text =
            NumberFormatter.formatPrice2(bean?.avgPrice)
    }

}
