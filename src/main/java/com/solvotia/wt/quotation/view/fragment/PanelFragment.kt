/*
 * Shows the quote panel for one asset and keeps it current from two sources: presenter callbacks
 * (showPanelDetail, showPanelSummary, showIndustry) and pushed CodeNameEvent messages on the
 * EventBus. Both sources go through updatePanelBean, which keeps the single stored PanelBean that
 * the US pre- and after-market row is drawn from. initLayout must run readArguments first, because
 * subMarketType and marketType pick the child panel fragment, the socket channel, the loader in
 * loadData and the events posted back out. The fragment also posts PanelHolder, NoticeEvent,
 * LevelEvent and StockInfoEvent to the EventBus for other screens.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.qiniu.chart.holder.PanelHolder
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.home.view.PanelDetailView
import com.solvotia.wt.main.BaseEventFragment
import com.solvotia.wt.main.bean.IndustryBean
import com.solvotia.wt.main.bean.LabBean
import com.solvotia.wt.main.bean.NewPanelBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.IndividualNavigator
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.MarketSession
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.event.LevelEvent
import com.solvotia.wt.quotation.event.NoticeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.solvotia.wt.widget.ext.hide
import com.solvotia.wt.widget.ext.show
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.ReflectUtils
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the PanelDetailView for PricePresenter. The unchecked-cast suppression covers the JSON
 * list cast in the push handler.
 */
@Suppress("UNCHECKED_CAST")
class PanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {


    private var stockName: String? = null

    private var assetId: String? = null

    private var marketType: MarketType? = null

    private var panelBean: PanelBean? = null

    private var mainStockBean: PanelBean? = null

    /**
     * Stays -1 until readArguments runs, and again if the arguments carry no "smarket_type". A
     * value of -1 matches no branch in initLayout, getSocketType or the event builders.
     */
    private var subMarketType: Int = -1

    /**
     * Last session status seen by updateUsPanelPrices. The rlPan click handler reads it to decide
     * which LevelEvent to post, so it only holds a useful value after a US update has run.
     */
    private var sessionStatus: Int = 0

    /**
     * Starts true, so the first tap on rlPan expands clUSPeMinView.
     */
    private var folded: Boolean = true
    /**
     * Unsubscribes the asset from the socket singleton for its market, using the same channel
     * string as onRefreshData. Every market other than HK goes through SINGLETON_US.
     */
    override fun onVisibleRefresh() {
        if (isHk()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * rlAccess is the container for the two badges, so it is shown exactly when at least one badge
     * is visible. The delayed-quote badge appears for any non-US market while the HK level is not
     * open. The financing badge appears only when the stored bean's financingSupport is "1". For
     * example, an HK stock without the HK level and with financingSupport "0" shows rlAccess with
     * the delay badge only.
     */
    private fun updateAccessVisibility() {
        tvDelayQuotation.visibility =
            if (AccountHelper.isHkMarketLevelOpen().not() && marketType != MarketType.US) View.VISIBLE else View.GONE
        tvSupportFinancing.visibility =
            if (panelBean?.financingSupport == "1") View.VISIBLE else View.GONE
        if (tvDelayQuotation.visibility == View.VISIBLE || tvSupportFinancing.visibility == View.VISIBLE) {
            rlAccess.visibility = View.VISIBLE
        } else {
            rlAccess.visibility = View.GONE
        }
    }

    /**
     * Posts the raw bean to the EventBus before it is merged, so listeners receive it even when
     * its assetId does not match this fragment's asset.
     */
    override fun showPanelDetail(panelBean: PanelBean?) {
        EventBus.getDefault().post(PanelHolder(panelBean))
        updatePanelBean(panelBean)
        updateAccessVisibility()
        // For warrants (type 4), asks the presenter for the target asset's panel. That result
        // comes back through showPanelSummary.
        if (subMarketType == 4 && panelBean != null && panelBean.targetAssetId != null) {
            presenter?.loadMainStockPanel(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
        }
        if (panelBean != null) {
            postStepEvent(panelBean)
        }
    }

    /**
     * Subscribes the asset on the socket singleton for its market. The pushed data later arrives
     * as CodeNameEvent.
     */
    override fun onRefreshData() {
        if (isHk()) {
            SocketUtil.SINGLETON_HK
                .subscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US
                .subscribe(getSocketType(), listOf(assetId))
        }
    }

    /**
     * Fills the row for the warrant's target stock. A null bean leaves the row untouched and
     * hidden if it has never been shown.
     */
    override fun showPanelSummary(panelBean: PanelBean?) {
        if (panelBean == null) {
            return
        }
        mainStockBean = panelBean
        rlMainStock.visibility = View.VISIBLE
        tvMainStock.text = getString(
            R.string.main_stock_text,
            panelBean.stkName,
            panelBean.assetId
        )
        tvMainStockPrice.text =
            NumberFormatter.formatHkPrice(panelBean.price)
        tvMainStockPrice.setTextColor(
            StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean.changePct),
                0.0
            )
        )
        val mainStockChangePct = NumberFormatter.formatPercent(panelBean.changePct)
        // Adds "+" to any formatted percent without a minus, so a zero change also shows a plus
        // sign.
        tvMainStockChangePct.text = if (!mainStockChangePct.contains("-")) "+$mainStockChangePct" else mainStockChangePct
        tvMainStockChangePct.setTextColor(
            StockColors.getTrendColorFor(
                NumberUtils.toDouble(panelBean.changePct),
                0.0
            )
        )
        // The listener reads mainStockBean when tapped, not when attached, so a later summary
        // retargets the same listener. activity!! assumes the fragment is still attached at tap
        // time.
        rlMainStock.setOnClickListener {
            mainStockBean?.let {
                IndividualNavigator.openDetail(activity!!, it.assetId, it.stkName, it.stype)
            }
        }
    }

    /**
     * readArguments must come before the when, since subMarketType is still -1 until it runs.
     * Types 1, 3, 4, 5, 7 and 8 each add one child into fl_holder_pe, and any other value adds
     * none.
     */
    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        rootView?.let { ButterKnife.bind(this, it) }
        readArguments()
        clInduLabPanel.visibility = View.GONE
        when (subMarketType) {
            1 -> {
                if (isHk()) {
                    showHkPanel()
                } else {
                    showUsPanel()
                }
            }

            5 -> {
                showIndexPanel()
            }

            7, 8 -> {
                showIndustryPanel()
            }

            4 -> {
                showHkWarrantPanel()
            }

            3 -> {
                if(isHk()){
                    showHkEtfPanel()
                } else {
                    showUsEtfPanel()
                }
            }
        }

        // Toggles the pre- and after-market detail. Expanding turns the arrow to 0° and, for
        // session -1 or -2, posts LevelEvent(1) or LevelEvent(3). Collapsing turns the arrow to
        // 180° and posts nothing. The pivot is reset on each tap because the view's size is only
        // known after layout.
        rlPan.setOnClickListener {
            if (folded) {
                clUSPeMinView.show()
                //翻转美股盘前盘后信息小图标
                viFoldStart.let {
                    it.pivotX = (it.width / 2).toFloat()
                    it.pivotY = (it.height / 2).toFloat()
                    it.rotation = 0f
                }
                if (sessionStatus == -1) {
                    EventBus.getDefault().post(LevelEvent(1))
                } else if (sessionStatus == -2) {
                    EventBus.getDefault().post(LevelEvent(3))
                }
                folded = false
            } else {
                //折叠盘前盘后数据
                clUSPeMinView.hide()
                //翻转美股盘前盘后信息小图标
                viFoldStart.let {
                    it.pivotX = (it.width / 2).toFloat()
                    it.pivotY = (it.height / 2).toFloat()
                    it.rotation = 180f
                }
                folded = true
            }
        }

        tvPeInfoTouch.setOnClickListener {
            WebNavigator.openUsOpenTimeHelp(context)
        }

        // These colours are fixed here. The value texts are set later in
        // updateBefore/AfterMarketStats.
        tvHighestPriceValue.setTextColor(StockColors.getUpColor())
        tvLowestPriceValue.setTextColor(StockColors.getDownColor())
    }


    /**
     * Under a Locale.US UI, each show*Panel method adds its LanguageUS child variant, otherwise
     * the regular one. All of them receive the same four arguments read from this fragment's
     * Bundle.
     */
    private fun showHkPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                HKLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                HKPanelFragment.newInstance(stockName, marketType, assetId, subMarketType)
            )
        }

    }
    
    /**
     * The Locale.US US-stock child is passed marketType!!, so this path needs a non-null market
     * type.
     */
    private fun showUsPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                USLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType!!,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                USPanelFragment.newInstance(stockName, marketType, assetId, subMarketType)
            )
        }
    }
    private fun showHkWarrantPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                HKWARRANTLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                HKWARRANTPanelFragment.newInstance(stockName, marketType, assetId, subMarketType)
            )
        }
    }

    private fun showHkEtfPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                HKETFLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                HKETFPanelFragment.newInstance(stockName, marketType!!, assetId, subMarketType)
            )
        }
    }

    private fun showUsEtfPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                USETFLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                USETFPanelFragment.newInstance(stockName, marketType!!, assetId, subMarketType)
            )
        }
    }

    /**
     * 展示指数面板
     */
    private fun showIndexPanel() {
        DateUtils.getNewYorkZone()
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                IndexLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                IndexPanelFragment.create(stockName, marketType, assetId, subMarketType)
            )
        }
    }

    /**
     * 展示行业面板
     */
    private fun showIndustryPanel() {
        if (LocaleUtils.getCurrentLocale(context) == Locale.US) {
            addChildFragment(
                R.id.fl_holder_pe,
                IndustryLanguageUSPanelFragment.newInstance(
                    stockName,
                    marketType,
                    assetId,
                    subMarketType
                )
            )
        } else {
            addChildFragment(
                R.id.fl_holder_pe,
                IndustryPanelFragment.newInstance(stockName, marketType, assetId, subMarketType)
            )
        }
    }

    /**
     * 推送订阅类型
     */
    private fun getSocketType(): String {
        var socketType = 0
        when (subMarketType) {
            1 -> {
                socketType = 200
            }

            3 -> {
                socketType = 205
            }

            4 -> {
                socketType = 200
            }

            5 -> {
                socketType = 204
            }
        }
        return socketType.toString()
    }

    /**
     * 更新盘面信息
     */
    private fun updatePanelBean(panelBean: PanelBean?) {
        if (assetId == null || panelBean == null || assetId != panelBean.assetId) {
            return
        }
        this.panelBean = ReflectUtils.copyFields(panelBean, this.panelBean)
        if (1 == subMarketType || 3 == subMarketType) {
            this.panelBean?.let { updateUsPanelPrices(it) }
        }
    }

    /**
     * 设置行业标签面板信息
     */
    private fun updateIndustryLabel(induChgPct: String?, stkName: String?, upSameDown: String?) {
        val value = NumberFormatter.formatPercent(induChgPct)
        if (!TextUtils.isEmpty(value)) {
            tvInduLabChangePct.text = if (!value.contains("-")) "+$value" else value
            tvInduLabChangePct.setTextColor(
                StockColors.getTrendColorFor(
                    NumberUtils.toDouble(induChgPct),
                    0.0
                )
            )
        }
        tvLeaderStock.text = stkName ?: "--"
        tvUpSameDown.text = upSameDown
    }

    /**
     * 更新美股盘前盘后信息
     */
    private fun updateUsPanelPrices(panelBean: PanelBean) {
        if (marketType != MarketType.US) {
            return
        }
        val isBeforeSession = panelBean.sessionStatus == -1
        if (panelBean.sessionStatus != 1) {
            val changePct = if (isBeforeSession) this.panelBean?.beforeChangePct
            else this.panelBean?.afterChangePct
            val value = NumberUtils.toDouble(changePct)

            val change = if (isBeforeSession) this.panelBean?.beforeChange
            else this.panelBean?.afterChange
            val priceChange = NumberUtils.toDouble(change)

            val price = if (isBeforeSession) this.panelBean?.beforePrice
            else this.panelBean?.afterPrice

            val color = StockColors.getTrendColorFor(value, 0.0)
            rlPan.visibility = View.VISIBLE
            // Only -1 uses the before-market stats. 0, -2 and -3 use the after-market stats, and 0
            // and -3 share the us_tip_03 title. Any other status keeps the previous title and
            // stats.
            when (panelBean.sessionStatus) {
                /**盘前 */
                -1 -> {
                    tvPanPriceTitle.text = getText(R.string.us_tip_01)
                    updateBeforeMarketStats(panelBean)
                }

                0 -> {
                    tvPanPriceTitle.text = getText(R.string.us_tip_03)
                    updateAfterMarketStats(panelBean)
                }

                -2 -> {
                    tvPanPriceTitle.text = getText(R.string.us_tip_02)
                    updateAfterMarketStats(panelBean)
                }

                -3 -> {
                    tvPanPriceTitle.text = getText(R.string.us_tip_03)
                    updateAfterMarketStats(panelBean)
                }
            }
            tvPanPrice.setTextColor(color)
            tvPanPrice.text =
                NumberFormatter.formatByMarket(
                    marketType,
                    price
                )
            // The change is parsed to a double and back to text before formatting. That keeps a
            // missing or bad value on a numeric string for the sign check below.
            val formatDouble = NumberFormatter.formatByMarket(
                marketType,
                priceChange.toString()
            )
            tvPanChange.setTextColor(color)
            tvPanChange.text = if (!formatDouble.contains("-")) "+$formatDouble" else formatDouble
            tvPanChangePct.setTextColor(color)
            val nowChangePct = NumberFormatter.formatPercent(value)
            tvPanChangePct.text = if (!nowChangePct.contains("-")) "+$nowChangePct" else nowChangePct

            // A lastTrdTime of "0" hides the time. Any other value is parsed as a Long and shown
            // as HH:mm in the New York zone.
            if (this.panelBean!!.lastTrdTime != "0") {
                tvPanTime.visibility = View.VISIBLE
                tvPanTime.text =
                    String.format(
                        getString(R.string.pan_time),
                        DateUtils.formatMillis(
                            DateUtils.getNewYorkZone(),
                            this.panelBean!!.lastTrdTime.toLong(), "HH:mm"
                        )
                    )
            } else {
                tvPanTime.visibility = View.GONE
            }
        } else {
            rlPan.visibility = View.GONE
        }

        // Saved even when the row is hidden, so the rlPan handler always sees the latest status.
        this.sessionStatus = panelBean.sessionStatus
    }

    /**
     * Converts afterHigh and afterLow to Float and formats them to two decimals. Turnover and
     * volume fall back through formatVolumeOrZero.
     */
    private fun updateAfterMarketStats(stk: PanelBean) {
        tvHighestPriceValue.text =
            PriceFormatter.formatPrice(stk.afterHigh.toFloat(), 2)
        tvLowestPriceValue.text =
            PriceFormatter.formatPrice(stk.afterLow.toFloat(), 2)
        tvTurnOverValue.text =
            NumberFormatter.formatVolumeOrZero(stk.afterTotalAmount, true)
        tvVolumeValue.text =
            NumberFormatter.formatVolumeOrZero(stk.afterTotalvol, true)
    }

    /**
     * Same layout as the after-market stats, fed from the before* fields.
     */
    private fun updateBeforeMarketStats(stk: PanelBean) {
        tvHighestPriceValue.text =
            PriceFormatter.formatPrice(stk.beforeHigh.toFloat(), 2)
        tvLowestPriceValue.text =
            PriceFormatter.formatPrice(stk.beforeLow.toFloat(), 2)
        tvTurnOverValue.text =
            NumberFormatter.formatVolumeOrZero(stk.beforeTotalAmount, true)
        tvVolumeValue.text =
            NumberFormatter.formatVolumeOrZero(stk.beforeTotalvol, true)
    }

    /**
     * 格式化涨跌家数
     */
    private fun formatUpDownNums(upNums: String?, sameNums: String?, downNums: String?): String {
        return if (upNums != null && sameNums != null && downNums != null) {
            return String.format("%s/%s/%s", upNums, sameNums, downNums)
        } else "--"
    }

    private fun isHk(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * 市场情绪（上涨/平盘/下跌）
     */
    public override fun showIndustry(industryBean: IndustryBean?) {
        if (assetId == null || industryBean == null || assetId != industryBean.induCode) {
            return
        }
        updateIndustryLabel(
            industryBean.induChgPct,
            industryBean.stk.stkName,
            formatUpDownNums(industryBean.upNums, industryBean.sameNums, industryBean.downNums)
        )
        postIndustryEvent(industryBean.induCode, industryBean.induName, industryBean.induChgPct)
    }

    /**
     * Keys must match those written by newInstance. The cast to MarketType is non-nullable, so the
     * Bundle must carry a market type.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        stockName = arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        subMarketType =
            arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Posts a NoticeEvent only for non-HK stocks and ETFs (types 1 and 3). The code is extracted
     * from assetId, and the step type is taken from the bean passed in.
     */
    private fun postStepEvent(stk: PanelBean) {
        if (!isHk() && (1 == subMarketType || 3 == subMarketType)) {
            val stockCode = TradeFormatter.extractStockCode(marketType, assetId)
            EventBus.getDefault().post(NoticeEvent(stockCode, stk.stepType))
        }
    }

    /**
     * Industry type 7 posts category 805 and type 8 posts 806, with the industry name in exchange
     * and its change percent in volume. This event is posted normally, not sticky.
     */
    private fun postIndustryEvent(induCode: String?, induName: String?, induChgPct: String?) {
        val eventCode = when (subMarketType) {
            7 -> 805
            8 -> 806
            else -> null
        }
        eventCode?.let {
            EventBus.getDefault().post(
                StockInfoEvent(induCode).apply {
                    category = it
                    exchange = induName
                    volume = induChgPct
                }
            )
        }
    }

    /**
     * Picks the category from the type and subStatus. For type 1, subStatus "6" gives 807, "7"
     * gives 810 and anything else gives 801. Types 3, 4 and 5 give 802, 803 and 804, and other
     * types post nothing. A category of 807 sends only assetId and category. Every posted event is
     * sticky, so a later subscriber still receives the last one.
     */
    private fun postStockInfoEvent(stk: PanelBean, marketType: MarketType?, subMarketType: Int) {
        val event = StockInfoEvent(stk.assetId)
        val eventCode = when (subMarketType) {
            1 -> {
                if ("6" == stk.subStatus) {
                    807
                } else if ("7" == stk.subStatus) {
                    810
                } else {
                    801
                }
            }

            3 -> 802
            4 -> 803
            5 -> 804

            else -> null
        }
        if (eventCode != null && eventCode >= 0) {
            event.category = eventCode
            if (eventCode != 807) {
                event.exchange = stk.stkName
                event.currency = stk.price
                event.price = stk.change
                event.volume = stk.changePct
                // A non-empty isTradeDay takes precedence and is passed to MarketSession. Only
                // when it is empty does subStatus "7" yield the darking text, and otherwise
                // turnover is null.
                event.turnover = when {
                    !TextUtils.isEmpty(stk.isTradeDay) -> {
                        MarketSession.getSessionText(
                            stk.isTradeDay,
                            marketType,
                            stk.subStatus,
                            context
                        )
                    }
                    "7" == stk.subStatus -> {
                        getString(R.string.stock_status_darking)
                    }
                    else -> null
                }
                event.tradeDate = stk.volume
                event.count = this.subMarketType
                event.shortName = stk.ts
            }
            EventBus.getDefault().postSticky(event)
        }
    }

    /**
     * Push handler. Code 405 is dropped before parsing. The JSON in name is read as a PanelBean
     * list, and a null parse ends the handler. Only entries for this asset with code 403, 407 or
     * 408 are applied. Each one is merged, refreshes the badges and posts the step and stock-info
     * events in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        if (pushEvent.code == 405) {
            return
        }
        val list = JsonUtils.fromJson(
            pushEvent.name,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?
            ?: return
        val relevant = mutableListOf<PanelBean>()
        for (stock in list) {
            if (stock.assetId == assetId && isRelevantPushCode(pushEvent.code)) {
                relevant.add(stock)
            }
        }
        for (stock in relevant) {
            updatePanelBean(stock)
            updateAccessVisibility()
            postStepEvent(stock)
            postStockInfoEvent(stock, marketType, subMarketType)
        }
    }

    /**
     * A NickChangeEvent with code 203 re-evaluates the badges, for example after the HK level has
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NickChangeEvent) {
        if (203 == event.code) {
            updateAccessVisibility()
        }
    }

    /**
     * The code check does not depend on the stock, so for any other code the handler applies
     * nothing.
     */
    private fun isRelevantPushCode(code: Int): Boolean {
        return when (code) {
            403,
            408,
            407,
            -> true

            else -> false
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_panel
    }

    /**
     * Industry (7) and lab (8) use dedicated loaders. Every other type, including -1, goes through
     * loadPanel with the sub market type.
     */
    private fun loadData() {
        when (subMarketType) {
            7 -> {
                presenter?.loadIndustryDetail(marketType, assetId)
            }

            8 -> {
                presenter?.loadLabDetail(marketType, assetId)
            }

            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
            }
        }
    }

    /**
     * 是否开启EventBus
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    public override fun showNewPanel(panelBean: NewPanelBean?) {

    }

    public override fun showLab(labBean: LabBean?) {
    }

    /** The data is loaded when the fragment is shown and its resources released when hidden. */
    override fun onVisible() {
        super.onVisible()
        loadData()
    }

    /**
     * Delegates cleanup to the base class's releaseResources, which is the counterpart of loadData
     * in onVisible.
     */
    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads only when the view is prepared and the fragment is visible, so calls made while
     * hidden do nothing. The next onVisible then loads instead.
     */
    fun reloadIfVisible() {
        val fragment = this@PanelFragment
        if (fragment.isViewPrepared() && fragment.isFragmentVisible(fragment)) {
            loadData()
        }
    }

    companion object {
        private val TAG = ::PanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): PanelFragment {
            val fragment = PanelFragment()
            val args = Bundle()
            args.putString("stock_name", stockName)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", subMarketType)
            fragment.arguments = args
            return fragment
        }
    }

}
