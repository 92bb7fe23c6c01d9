/*
 * Shows the quote panel for one Hong Kong or US asset, chosen by the arguments that newInstance
 * stores. Each time the fragment becomes visible it asks the presenter for data, choosing the
 * request by sub-market. Presenter callbacks and socket pushes, which arrive as CodeNameEvent,
 * both feed bindPanelData. That method merges the bean into the cached panelBean and fills the
 * price, range, valuation and session-status views. Every bound bean is then rebroadcast as a
 * sticky StockInfoEvent, which this fragment also receives to refresh its status tip and name, so
 * its own posts come back to it.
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
 * Event-bus registration is inherited from BaseEventFragment and switched on by isEventBusEnabled
 * returning true. The presenter reports back through the PanelDetailView callbacks below.
 */
class HKPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {
    /**
     * Both fields are set once by readArguments during initLayout. The -1 default matches no
     * sub-market branch, so it takes every else path.
     */
    private var marketType: MarketType? = null
    private var subMarketType = -1

    companion object {
        private val TAG = ::HKPanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(stockName: String?, marketType: MarketType?, assetId: String?, subMarketType: Int): HKPanelFragment {
            val tabFragment = HKPanelFragment()
            val data = Bundle()
            data.putString("stock_name", stockName)
            data.putSerializable("market_type", marketType)
            data.putString("asset_id", assetId)
            data.putInt("smarket_type", subMarketType)
            tabFragment.arguments = data
            return tabFragment
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_hk_panel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The level icon is visible whenever the HK level permission is open, whatever the market.
     * Without that permission it is visible only for US assets. Both visible cases set the same
     * lv2 drawable, and the image is left as it was when hidden.
     */
    private fun updateStockLevelIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.ivStockLv).visibility =
            if (!AccountHelper.isHkMarketLevelOpen()) if (marketType == MarketType.US) View.VISIBLE else View.GONE else View.VISIBLE
        if (AccountHelper.isHkMarketLevelOpen()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockLv).setImageResource(R.drawable.stock_lv2_icon)
        } else if (marketType == MarketType.US) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockLv).setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    /**
     * This is the id every push, sticky event and bind is matched against. It is null until
     * readArguments runs.
     */
    private var assetId: String? = null
    /**
     * This is the merged quote state that bindPanelData renders. Each new piece is copied into it,
     * so it reflects more than the latest bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * This holds the formatted time from the last bind whose sessionStatus was not 1. While it is
     * empty, StockInfoEvent handling never writes a time.
     */
    private var lastTimeText = ""

    /**
     * Every return to visibility requests data again, so the panel refreshes after being hidden.
     */
    override fun onVisible() {
        super.onVisible()
        requestPanelData()
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * readArguments has to run first, since the listeners, presenter requests and socket type all
     * depend on assetId, marketType and subMarketType.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        bindClickListeners()
        initLvIconPopup()
    }

    private fun requestPanelData() {
        // Sub-markets 7 and 8 load only industry or lab detail. Every other value loads both the
        // base panel, which returns through showPanelDetail, and the extended panel, which returns
        // through showNewPanel.
        when (subMarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        val mt = arguments?.getSerializable("market_type")
        marketType = mt as MarketType
        // Bundle.getInt gives 0 for a missing key, so the -1 fallback applies only when arguments
        // is null.
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Maps the sub-market to the socket channel string. Sub-markets 1 and 4 give "200", 3 gives
     * "205" and 5 gives "204". Any other value, including 7, 8 and -1, gives "0".
     */
    private val socketType: String
        get() {
            var i = 0
            when (subMarketType) {
                1 -> i = 200
                3 -> i = 205
                4 -> i = 200
                5 -> i = 204
            }
            return i.toString()
        }

    private fun initLvIconPopup() {
        val stockPePopupwindow = EasyPopup.create()
        stockPePopupwindow.setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.tvPriceToBookRatioTouch)
            .setOnClickListener { WebNavigator.openPickToBookHelp(context) }
        // post defers the first collapse until layout, so that applySnapshotState reads the switch
        // icon's measured width and height for its rotation pivot instead of zero.
        requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel).post {
            // 默认折叠
            applySnapshotState(false)
        }

        // The switch icon and the cl_stock_h_pe row both flip the same isSnapshotExpanded flag, so
        // the two stay in step.
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch).setOnClickListener{
            applySnapshotState(!isSnapshotExpanded)
        }
        // Setting any listener makes the view clickable, so taps on it are consumed there.
        requireView().findViewById<ConstraintLayout>(R.id.clStockIcon).setOnClickListener { }
        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_h_pe).setOnClickListener { applySnapshotState(!isSnapshotExpanded) }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: CodeNameEvent) {
        // Pushes with code 405 are ignored before any parsing.
        if (pushEvent.code == 405) {
            return
        }
        // The push payload in name is parsed as a list of PanelBean. A null result ends handling.
        val priceArray = JsonUtils.fromJson(pushEvent.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (priceArray == null) {
            return
        }
        val beans = ArrayList<PanelBean>(priceArray.size)
        for (piece in priceArray) {
            // The code test is the same for every piece, so pieces pass only when the push code is
            // 403, 407 or 408 and the asset id matches.
            if (piece.assetId == assetId && isPushStatusRelevant(pushEvent.code)) {
                beans.add(piece)
            }
        }
        // Each matching piece goes through the same three steps as a presenter result: bind the
        // views, post the notice, then post the sticky info event.
        for (piece in beans) {
            bindPanelData(piece)
            postStepEvent(piece)
            postStockInfoEvent(piece, marketType, subMarketType)
        }
    }

    /**
     * Because this subscriber is sticky, registration delivers the last posted StockInfoEvent
     * immediately. That includes events this fragment posted itself.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // An event of another asset is not this panel's; the name event (809) carries no code.
        if (stockInfoEvent.stockCode != null && !TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
            return
        }
        val category = stockInfoEvent.category

        when (category) {
            // For 807 only the tip text changes; the time tip is left untouched.
            807 -> {
                val tvOpenStockTip = requireView().findViewById<TextView>(R.id.tvOpenStockTip)
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }

            // The exchange field carries the text shown as the name; postStockInfoEvent fills it
            // with stkName. The early return skips the time-tip update below.
            809 -> {
                val tvStockName = requireView().findViewById<TextView>(R.id.tvStockName)
                tvStockName.text = stockInfoEvent.exchange
                return
            }

            // These are the categories postStockInfoEvent produces for sub-markets 1, 3, 4 and 5.
            // Their status is the bean's trading status.
            810, 803, 802, 801, 804 -> {
                val status = stockInfoEvent.status
                val tvOpenStockTip = requireView().findViewById<TextView>(R.id.tvOpenStockTip)
                val tvOpenStockTimeTip = requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)
                // Only statuses 0, 1 and 2 fall through to the time update. Any other status has
                // already been handled, or ignored, inside handleTradeStatus.
                if (handleTradeStatus(status, tvOpenStockTip, tvOpenStockTimeTip)) return
                // No last time is known until a bind with sessionStatus other than 1 sets it.
                if (!TextUtils.isEmpty(stockInfoEvent.turnover) && !TextUtils.isEmpty(lastTimeText)) {
                    // turnover carries the session text. The comparison here is against the tip
                    // text currently on screen, which a bind may have set.
                    if (tvOpenStockTip.text == getString(R.string.closed_session)) {
                        // Keeps the date part of the last push time, up to its first space, and
                        // appends a fixed 16:10:00, e.g. "05/12 14:03:11" becomes "05/12  16:10:00
                        // ".
                        tvOpenStockTimeTip.text = lastTimeText.subSequence(0, lastTimeText.indexOf(" ")).toString() + "  16:10:00  "
                    } else {
                        tvOpenStockTimeTip.text = lastTimeText
                    }
                }
                // The time tip is made visible even when neither branch above changed its text.
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Notices go out only for non-HK markets on sub-markets 1 or 3. Each carries the code
     * extracted from assetId and the piece's stepType.
     */
    private fun postStepEvent(piece: PanelBean) {
        if (isHkMarket) {
            return
        }
        if (subMarketType == 1 || subMarketType == 3) {
            EventBus.getDefault().post(NoticeEvent(TradeFormatter.extractStockCode(marketType, assetId), piece.stepType))
        }
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    private val isHkMarket: Boolean
        get() = MarketType.HK == marketType

    /**
     * Builds the sticky info event from a bean. Sub-market 1 picks 807 for subStatus "6", 810 for
     * "7" and 801 otherwise. Sub-markets 3, 4 and 5 give 802, 803 and 804. Any other sub-market
     * leaves category null, and nothing is posted.
     */
    private fun postStockInfoEvent(piece: PanelBean, marketType: MarketType?, subMarketType: Int) {
        val stockInfoEvent = StockInfoEvent(piece.assetId)
        var category: Int? = null
        when (subMarketType) {
            1 -> category = if ("6" == piece.subStatus) 807 else if ("7" == piece.subStatus) 810 else 801
            3 -> category = 802
            4 -> category = 803
            5 -> category = 804
        }
        if (category != null && category >= 0) {
            stockInfoEvent.category = category
            // An 807 event carries only the asset id and category. Receivers handle it without
            // reading the value fields.
            if (category != 807) {
                // The event fields hold differently named bean values. exchange is the name,
                // currency the price, price the change, volume the changePct, tradeDate the volume
                // and shortName the timestamp. Any receiver must read them by this mapping.
                stockInfoEvent.exchange = piece.stkName
                stockInfoEvent.currency = piece.price
                stockInfoEvent.price = piece.change
                stockInfoEvent.status = piece.status
                stockInfoEvent.volume = piece.changePct
                var marketText: String? = null
                // The session text comes from MarketSession when isTradeDay is present. Otherwise
                // it is the darking text for subStatus "7", or null, which leaves the receiver's
                // time update skipped.
                if (!TextUtils.isEmpty(piece.isTradeDay)) marketText = MarketSession.getSessionText(piece.isTradeDay, marketType, piece.subStatus, context) else if ("7" == piece.subStatus) marketText = getString(R.string.stock_status_darking)
                stockInfoEvent.turnover = marketText
                stockInfoEvent.tradeDate = piece.volume
                stockInfoEvent.count = this.subMarketType
                stockInfoEvent.shortName = piece.ts
            }
            // postSticky replaces any earlier sticky StockInfoEvent. This fragment's own sticky
            // subscriber receives it straight away as well.
            EventBus.getDefault().postSticky(stockInfoEvent)
        }
    }

    /**
     * Returns false only for statuses 0, 1 and 2, which tells the caller to go on and show session
     * and time. Statuses 3, 4 and 5 set their tip text, clear the time and hide the price arrow.
     * Status -1 clears both texts and hides the arrow. Any other value returns true and leaves the
     * views unchanged. The time view must be non-null for -1, 3, 4 and 5.
     */
    private fun handleTradeStatus(status: Int, tvOpenStockTip: TextView, tvOpenStockTimeTip: TextView?): Boolean {
        when (status) {
            -1 -> {
                tvOpenStockTip.text = ""
                tvOpenStockTimeTip!!.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
            }

            0, 1, 2 ->
                return false

            3 -> {
                // 停牌
                tvOpenStockTip.text = getText(R.string.stock_status_halt)
                tvOpenStockTimeTip!!.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }

            4 -> {
                // 退市
                tvOpenStockTip.text = getText(R.string.stock_status_delist)
                tvOpenStockTimeTip!!.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }

            5 -> {
                tvOpenStockTip.text = getText(R.string.rdString)
                tvOpenStockTimeTip!!.text = ""
                requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).visibility = View.GONE
                return true
            }
        }
        return true
    }

    private fun isPushStatusRelevant(code: Int): Boolean {
        // These codes are the ones a push must carry for onEventMainThread(CodeNameEvent) to bind
        // it.
        return code == 403 || code == 408 || code == 407
    }

    override fun showNewPanel(bean: NewPanelBean?) {
        // The extended panel goes straight to the indicator views. It does not pass through the
        // panelBean cache or the info events.
        bindFinancialIndicators(bean)
    }

    /**
     * Subscribes this asset on the HK or US socket singleton under socketType. For example, an HK
     * asset in sub-market 3 subscribes on channel "205". onVisibleRefresh must compute the same
     * socketType so that its unsubscribe matches.
     */
    override fun onRefreshData() {
        if (isHkMarket) {//HK
            SocketUtil.SINGLETON_HK.subscribe(socketType, listOf(assetId))
        } else {//US
            SocketUtil.SINGLETON_US.subscribe(socketType, listOf(assetId))
        }
    }

    override fun onVisibleRefresh() {
        if (isHkMarket) {//HK
            SocketUtil.SINGLETON_HK.unsubscribe(socketType, listOf(assetId))
        } else {//US
            SocketUtil.SINGLETON_US.unsubscribe(socketType, listOf(assetId))
        }
    }

    override fun showPanelDetail(panelBean: PanelBean?) {
        // 行情基本接口返回
        EventBus.getDefault().post(PanelHolder(panelBean))
        bindPanelData(panelBean)
        updateStockLevelIcon()
        // For sub-market 4 with a target asset, a second panel load is requested for that target
        // through the presenter.
        if (subMarketType == 4 && panelBean?.targetAssetId != null) {
            presenter?.loadMainStockPanel(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
        }
        // The follow-up events need a bean. A null result only clears nothing, because
        // bindPanelData returns early on null.
        if (panelBean != null) {
            postStepEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, subMarketType)
        }
    }

    override fun showPanelSummary(bean: PanelBean?) {
    }

    override fun showLab(bean: LabBean?) {
    }

    override fun showIndustry(bean: IndustryBean?) {
    }

    /**
     * 绑定行情面板数据
     * @param piece 行情数据实体对象
     */
    private fun bindPanelData(piece: PanelBean?) {
        // A bind happens only when the fragment knows its asset and the piece is for that same
        // asset. A stray push cannot overwrite the panel.
        if (assetId == null || piece == null || assetId != piece.assetId) return
        // The merged result becomes panelBean, which all the field views below read. The status
        // and time logic at the end reads the incoming piece instead.
        panelBean = ReflectUtils.copyFields(piece, this.panelBean)

        val separator = "     "
        requireView().findViewById<TextView>(R.id.tvStockName).text = StockFormatUtils.stripMarketSuffix(panelBean?.assetId!!) + separator + panelBean?.stkName
        if (isHkMarket) requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_hk_icon) else requireView().findViewById<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_us_icon)
        val tvPrice = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)

        // An empty price shows "--" and keeps the previous colour and arrow. Otherwise the colour
        // and arrow follow the sign of changePct against 0, and special markets format to two
        // decimals instead of going through formatPrice.
        val priceStr = if (TextUtils.isEmpty(panelBean?.price)) "--" else {
            tvPrice.textColor = StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.changePct), 0.0
                )
            val duImage = StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
            requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon).setImageDrawable(duImage)
            if (StockCodeHelper.isSpecialMarket(subMarketType)) NumberFormatter.formatTwoDecimals(panelBean?.price) else formatPrice(
                panelBean?.price!!
            )
        }
        tvPrice.text = priceStr

        val tvChange = requireView().findViewById<AppCompatTextView>(R.id.tvChange)
        val changeStr = if (TextUtils.isEmpty(panelBean?.change)) {
            getString(R.string.stock_pe_defaults)
        } else {
            tvChange.textColor = StockColors.getTrendColorFor(
                    NumberUtils.parseDouble(panelBean?.change), 0.0
                )
            val result = formatPrice(panelBean?.change!!)
            // A sign is added to non-negative results, so "1.25" shows as "+1.25" and "0.00" as
            // "+0.00", while "-0.30" stays as it is.
            if (!result.contains("-")) "+" + result else result
        }
        tvChange.text = changeStr

        val tvChangePct = requireView().findViewById<AppCompatTextView>(R.id.tvChangePct)
        val changePctStr = if (TextUtils.isEmpty(panelBean?.changePct)) {
            getString(R.string.stock_pe_defaults)
        } else {
            tvChangePct.textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(panelBean?.changePct), 0.0)
            val changePercentStr = NumberFormatter.formatPercent(panelBean?.changePct)
            if (!changePercentStr.contains("-")) "+" + changePercentStr else changePercentStr
        }
        tvChangePct.text = changePctStr

        // A missing high shows as "0" text, while its colour still compares the parsed high
        // against prevClose. The low and open below follow the same rule.
        val high = panelBean?.high?:"0"

        //  今日最高
        val tvHighDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue)
        tvHighDescValue.text = formatPrice(high)

        tvHighDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.high),
                NumberUtils.parseDouble(panelBean?.prevClose)
            )

        //  今日最低
        val low = panelBean?.low?:"0"
        val tvLowDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue)
        tvLowDescValue.text = formatPrice(low)

        tvLowDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.low),
                NumberUtils.parseDouble(panelBean?.prevClose)
            )

        //  开盘价: 今开
        val openText = panelBean?.open?:"0"
        val tvOpenDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue)
        tvOpenDescValue.text = formatPrice(openText)

        tvOpenDescValue.textColor = StockColors.getTrendColorFor(
                NumberUtils.parseDouble(panelBean?.open),
                NumberUtils.parseDouble(panelBean?.prevClose)
            )

        //  总市值
        val tvAggregateMarketValueDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvAggregateMarketValueDescValue)
        // Only a null totalVal shows "--". Any non-null value, even an empty one, goes to the
        // formatter.
        val aggregateMarketValueText = if (panelBean?.totalVal == null) "--" else NumberFormatter.formatVolumeOrZero(panelBean?.totalVal, true)
        tvAggregateMarketValueDescValue.text = aggregateMarketValueText

        // 市净率
        val tvPriceToBookRatioValue = requireView().findViewById<AppCompatTextView>(R.id.tvPriceToBookRatioValue)
        tvPriceToBookRatioValue.text = if (TextUtils.isEmpty(panelBean?.pb)) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatTwoDecimals(
                NumberUtils.parseNumber(panelBean?.pb)
            )
        }

        // 昨收
        val tvYesterdayClosingPriceDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue)
        tvYesterdayClosingPriceDescValue.text = if (TextUtils.isEmpty(panelBean?.prevClose)) {
            getString(R.string.stock_pe_defaults)
        } else {
            formatPrice(panelBean?.prevClose!!)
        }

        // 成交量

        val tvVolume = requireView().findViewById<AppCompatTextView>(R.id.tvVolume)
        tvVolume.text = if (TextUtils.isEmpty(panelBean?.volume)) {
            getString(R.string.stock_pe_defaults)
        } else {
            val result = NumberFormatter.formatVolumeOrZero(panelBean?.volume, false)
            getString(R.string.string_two_param, result, "")
        }

        // The PE string may hold "static/TTM". For example, "12.3/15.6" fills both slots. A single
        // "15.6" fills only the TTM slot. Empty or null input leaves both as "--".
        val pe = NumberUtils.nonNull(panelBean?.pe)
        /**
         * 市盈率
         */
        val pes = arrayListOf<String>("--", "--")
        if (pe.contains("/")) {
            pe.split("/").forEachIndexed{
                    index, part ->
                pes[index] = part
            }
        } else if (!TextUtils.isEmpty(pe)){
            pes[1] = pe
        }

        // 市盈率(静)
        val tvPriceEarningsRatioStaticValue = requireView().findViewById<AppCompatTextView>(R.id.tvPriceEarningsRatioStaticValue)
        // Values at or below zero, e.g. a loss-making "-3.2", show the key085 text instead of the
        // number; a slot left as "--" is shown as it is.
        tvPriceEarningsRatioStaticValue.text = if (pes[0].toFloatOrNull()?.let { it <= 0.0f } == true) {
            getString(R.string.key085)
        } else {
            pes[0]
        }

        // 滚动市盈率
        val tvPeRatioTtmDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioTtmDescValue)
        // This is the same rule as the static ratio: a parsable value at or below zero shows the
        // key085 text.
        tvPeRatioTtmDescValue.text = if (pes[1].toFloatOrNull()?.let { it <= 0.0f } == true) {
            getString(R.string.key085)
        } else {
            pes[1]
        }

        // 手数
        val tvPerHandValue = requireView().findViewById<AppCompatTextView>(R.id.tvPerHandValue)
        // lotSize must be an integer string; a missing one, zero or less shows the default text.
        tvPerHandValue.text = if ((panelBean?.lotSize?.toInt() ?: 0) > 0) panelBean?.lotSize + getString(R.string.sing_gu) else getString(R.string.stock_pe_defaults)

        val tvPeRatioDescValue = requireView().findViewById<AppCompatTextView>(R.id.tvPeRatioDescValue)
        // This view shows turnOver, formatted by formatVolumeOrZero with false, the same flag the
        // volume uses.
        tvPeRatioDescValue.text = if (TextUtils.isEmpty(panelBean?.turnOver)) {
            "--"
        } else {
            NumberFormatter.formatVolumeOrZero(panelBean?.turnOver, false)
        }

        // status comes from the incoming piece rather than the merged panelBean, so a piece
        // without a status field cannot inherit an earlier one.
        val status = piece.status
        val tvOpenStockTip = requireView().findViewById<TextView>(R.id.tvOpenStockTip)
        val tvOpenStockTimeTip = requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)
        if (handleTradeStatus(status, tvOpenStockTip, tvOpenStockTimeTip)) {
            return
        }

        // With no isTradeDay the tip keeps whatever text it had before.
        if (!TextUtils.isEmpty(piece.isTradeDay)) {
            tvOpenStockTip.text = MarketSession.getSessionText(piece.isTradeDay, marketType, piece.subStatus, context)
        }
        // A sessionStatus of 1 leaves both the time tip and lastTimeText as they were.
        if (piece.sessionStatus != 1){
            val zone = if (marketType == MarketType.HK) {
                DateUtils.getShanghaiZone()
            } else {
                DateUtils.getNewYorkZone()
            }
            // ts must be a numeric string, since it is parsed as a Long and formatted in the
            // exchange zone with pattern MM/dd HH:mm:ss, e.g. "05/12 14:03:11". The same text is
            // stored for the StockInfoEvent handler.
            lastTimeText = DateUtils.timeMillis2Str(zone, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            tvOpenStockTimeTip.text = lastTimeText
        }
    }

    /**
     * Sub-market 5 always formats to two decimals, whatever the market. Otherwise HK and US each
     * have their own price formatter.
     */
    fun formatPrice(priceObj: String): String {
        if (this.subMarketType == 5) {
            return NumberFormatter.formatTwoDecimals(priceObj)
        }
        return if (isHkMarket) NumberFormatter.formatHkPrice(priceObj) else NumberFormatter.formatUsPrice(priceObj)
    }

    /**
     * The bean may be null. Most fields then fall back to their default text, and the formatPrice2
     * fields receive null.
     */
    private fun bindFinancialIndicators(bean: NewPanelBean?) {
        val tvTurnoverRateValue = requireView().findViewById<AppCompatTextView>(R.id.tvTurnoverRateValue)
        tvTurnoverRateValue.text = if (bean?.turnRate == null) {
            getString(R.string.stock_pe_defaults02)
        } else {
            NumberFormatter.formatPercent(bean?.turnRate)
        }

        val tvTotalShareCapitalValue = requireView().findViewById<AppCompatTextView>(R.id.tvTotalShareCapitalValue)
        tvTotalShareCapitalValue.text = if (bean?.extendedField?.totalShares == null) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(bean?.extendedField?.totalShares, true)
        }

        val tvTradableSharesValue = requireView().findViewById<AppCompatTextView>(R.id.tvTradableSharesValue)
        tvTradableSharesValue.text = if (bean?.extendedField?.circulationShares == null) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(bean?.extendedField?.circulationShares, true)
        }

        val tvAmplitudeValue = requireView().findViewById<AppCompatTextView>(R.id.tvAmplitudeValue)
        // Amplitude as a fraction of the previous close, e.g. high 11, low 9, prevClose 10 gives
        // 0.2, shown below as 20%. With no high, low or prevClose, or a prevClose of 0, it falls
        // back to 0.
        val rate = if (bean?.high == null || bean.low == null || bean.prevClose == null
            || bean.prevClose!!.toFloat() == 0f) 0.toFloat() else (bean.high!!.toFloat() - bean.low!!.toFloat()) / bean.prevClose!!.toFloat()
        tvAmplitudeValue.text = StringBuilder(NumberFormatter.formatScaled(rate * 100.0, 3).toString())
            .append("%")
            .toString()

        val tvCirculationValueValue = requireView().findViewById<AppCompatTextView>(R.id.tvCirculationValueValue)
        tvCirculationValueValue.text = if (bean?.extendedField?.circulationMarketValue == null) {
            getString(R.string.stock_pe_defaults)
        } else {
            NumberFormatter.formatVolumeOrZero(bean?.extendedField?.circulationMarketValue, true)
        }

        val tv52WeeksHighestValue = requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksHighestValue)
        tv52WeeksHighestValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.week52High)

        val tv52WeeksMinimumValue = requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksMinimumValue)
        tv52WeeksMinimumValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.week52Low)

        val tvxRecordHighValue = requireView().findViewById<AppCompatTextView>(R.id.tvxRecordHighValue)
        tvxRecordHighValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.historyHigh)

        val tvxRecordLowValue = requireView().findViewById<AppCompatTextView>(R.id.tvxRecordLowValue)
        tvxRecordLowValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.historyLow)

        val tvBibiValue = requireView().findViewById<AppCompatTextView>(R.id.tvBibiValue)
        // This text depends only on extendedField being present. bidAskRate is formatted to two
        // decimals with "%" added.
        tvBibiValue.text = if (bean?.extendedField == null) getString(R.string.stock_pe_defaults)
        else StringBuilder(PriceFormatter.formatFloat(bean.extendedField!!.bidAskRate.toFloat(), 2))
            .append("%")
            .toString()

        val tvVolumeRatioValue = requireView().findViewById<AppCompatTextView>(R.id.tvVolumeRatioValue)
        tvVolumeRatioValue.text = NumberFormatter.formatPrice2(bean?.extendedField?.turnoverRate)

        val tvDividendTTMValue = requireView().findViewById<AppCompatTextView>(R.id.tvDividendTTMValue)
        val dpsTtm = bean?.extendedField?.dpsTtm
        // Only a null value or the exact string "0.0" shows "- -"; "0" or "0.00" are formatted as
        // numbers. The dividend yield below follows the same rule and adds "%".
        tvDividendTTMValue.text = if (dpsTtm == null || dpsTtm == "0.0") {
            "- -"
        } else {
            NumberFormatter.formatPrice2(dpsTtm)
        }

        val tvDividendYieldTTMValue = requireView().findViewById<AppCompatTextView>(R.id.tvDividendYieldTTMValue)
        val dividendRateTtm = bean?.extendedField?.dividendRateTtm
        tvDividendYieldTTMValue.text = if (dividendRateTtm == null || dividendRateTtm == "0.0") {
            "- -"
        } else NumberFormatter.formatPrice2(dividendRateTtm) + "%"

        val tvAveragePriceValue = requireView().findViewById<AppCompatTextView>(R.id.tvAveragePriceValue)
        tvAveragePriceValue.text = NumberFormatter.formatPrice2(bean?.avgPrice)
    }

    /**
     * Records the new state first, so that the next toggle inverts it. It then shows or hides the
     * cl_stock_zd_pe block and turns the switch arrow about its centre: 0 degrees when expanded,
     * 180 when collapsed.
     */
    private fun applySnapshotState(expanded: Boolean) {
        isSnapshotExpanded = expanded
        val clStockZdPe = requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)
        clStockZdPe.visibility = if (expanded) View.VISIBLE else View.GONE

        val ivSnapshot = requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)
        ivSnapshot.pivotX = (ivSnapshot.width / 2).toFloat()
        ivSnapshot.pivotY = (ivSnapshot.height / 2).toFloat()
        ivSnapshot.rotation = if (expanded) 0f else 180f


    }

    /**
     * Starts collapsed, matching the default collapse posted in bindClickListeners.
     */
    private var isSnapshotExpanded = false
}
