/*
 * Shows a quote header for one asset: it reads the asset id, name, MarketType and an integer
 * market kind from its arguments, asks the PricePresenter for data when it becomes visible, and
 * writes the presenter's results into views. The integer kind chooses the request (7 calls
 * loadIndustryDetail, 8 loadLabDetail, any other value loadPanel plus loadNewPanel), the socket
 * code and the StockInfoEvent category this fragment posts. Main-thread EventBus handlers update
 * the name and time tip, and lastUpdateTime stops the tip from moving backwards. Views are found
 * once through findViewCached, and that cache is emptied in onDestroyView.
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
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.quotation.event.QuotationTimeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.quotation.presenter.PricePresenter
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.NumberUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class IndustryPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    companion object {

        private val TAG: String = ::IndustryPanelFragment.javaClass.simpleName

        /**
         * Packs the four values into the argument Bundle under the keys that readArguments reads
         * back, so that they are kept when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            smarketType: Int
        ): IndustryPanelFragment {
            val fragment = IndustryPanelFragment()
            val bundle = Bundle()
            bundle.putString("stock_name", stockName)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", smarketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Timestamp of the last QuotationTimeEvent written to the tip; it starts at 0, so the first
     * accepted event always passes the "newer" check.
     */
    private var lastUpdateTime: Long = 0
    private var assetId: String? = null
    private var marketType: MarketType? = null
    private var stockName: String? = null
    /**
     * Integer market kind used by loadQuotes, getSocketCode and postStockInfoEvent; -1 means no
     * arguments were given.
     */
    private var sMarketType: Int = -1


    override fun getLayoutResource(): Int {
        return R.layout.fragment_industry_panel
    }

    override fun initLayout(content: View?) {
        super.initLayout(content)
        readArguments()
        initViews()
    }

    private fun initViews() {

    }

    /**
     * The HK or US socket singleton is chosen from marketType, and only this asset id is sent with
     * the kind-derived code.
     */
    override fun onRefreshData() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    /**
     * Mirrors onRefreshData with unsubscribe on the same socket, code and asset id, so both calls
     * must see the same marketType and sMarketType.
     */
    override fun onVisibleRefresh() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        releaseResources()
    }

    /**
     * Needs the view to exist, because findViewCached looks views up in the fragment's current
     * view; a null stockName shows as the text "null".
     */
    fun updateStockNameAndIcon() {
        (findViewCached(R.id.tvStockName) as android.widget.TextView).text = this.stockName.toString()
        if (isHkMarket()) {
            (findViewCached(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_hk_icon)
        } else {
            (findViewCached(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_us_icon)
        }
    }

    override fun onVisible() {
        super.onVisible()
        loadQuotes()
        updateStockNameAndIcon()
    }

    /**
     * Each visible pass requests data again; the results come back through showIndustry, showLab
     * or the panel callbacks.
     */
    private fun loadQuotes() {
        when (this.sMarketType) {
            7 -> {
                presenter?.loadIndustryDetail(marketType, assetId)
            }
            8 -> {
                presenter?.loadLabDetail(marketType, assetId)
            }
            else -> {
                presenter?.loadPanel(marketType, this.sMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so sMarketType falls back to -1 only when
     * arguments itself is null.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        stockName = arguments?.getString("stock_name")
        // A missing or null "market_type" leaves marketType null, which the rest of the fragment
        // accepts.
        marketType = arguments?.getSerializable("market_type") as MarketType?
        sMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Sticky, so a StockInfoEvent posted before this fragment registered is still delivered once
     * it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Categories 801–804 and 810 only reveal the time tip, 809 replaces the name text with the
        // event's exchange field, and other categories, including the 805 and 806 this fragment
        // posts, are ignored here.
        when (stockInfoEvent.category) {
            801,
            802,
            803,
            804,
            810 -> {
                // the tip is shown whether or not a turnover is present
                TextUtils.isEmpty(stockInfoEvent.turnover)
                (findViewCached(R.id.tvOpenStockTimeTip) as TextView).visibility = View.VISIBLE
            }

            809 -> {
                (findViewCached(R.id.tvStockName) as TextView).text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * Only events for this fragment's assetId are used, and a timestamp of 0 is dropped as having
     * no time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) return
            val isNewData = event.timestamp >= lastUpdateTime
            // With the HK level open the cutoff is the current time; otherwise the event must be
            // at least 60*10*1000 = 600000 ms old, e.g. at now = 1,000,000 only timestamps up to
            // 400,000 pass.
            val isRecentData =
                event.timestamp <= System.currentTimeMillis() - (if (AccountHelper.isHkMarketLevelOpen()) 0 else 60 * 10 * 1000)
            if (isNewData && isRecentData) {
                // HK times are shown in the Shanghai zone and every other market in New York time,
                // formatted as month-day hour:minute.
                val zoneId =
                    if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone()
                val timeStr = DateUtils.formatMillis(zoneId, event.timestamp, "MM-dd HH:mm")
                (findViewCached(R.id.tvOpenStockTimeTip) as TextView).text = timeStr
                lastUpdateTime = event.timestamp
            }
        }
    }

    /**
     * Maps the market kind to a socket code: 1 and 4 give "200", 3 gives "205", 5 gives "204", and
     * any other kind, including 7, 8 and -1, gives "0".
     */
    private fun getSocketCode(): String {
        var socketMarketType = 0
        when (this.sMarketType) {
            1 -> socketMarketType = 200
            3 -> socketMarketType = 205
            4 -> socketMarketType = 200
            5 -> socketMarketType = 204
        }
        return socketMarketType.toString()
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    /**
     * Every nullable field falls back: the tip stays unchanged without a stock name, price and
     * trend icon stay unchanged when the formatted percent is empty, and missing up, flat or down
     * counts show the stock_pe_defaults string.
     */
    private fun bindIndustry(industry: IndustryBean?) {

        val changePercentStr = NumberFormatter.formatPercent(industry?.induChgPct)
        if (industry?.stk?.stkName != null) {
            (findViewCached(R.id.tvOpenStockTimeTip) as TextView).text =
                StockFormatUtils.stripMarketSuffix(industry?.stk?.assetId!!) + "     " + industry.stk?.stkName
        }
        // A formatted value without "-" gets a leading "+", so it reads as a rise; the colour
        // compares the parsed percent with 0.0.
        if (!TextUtils.isEmpty(changePercentStr)) {
            (findViewCached(R.id.tvPrice) as AppCompatTextView).text =
                if (!changePercentStr.contains("-")) "+$changePercentStr" else changePercentStr
            (findViewCached(R.id.tvPrice) as AppCompatTextView).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(industry?.induChgPct), 0.0)
            val itemIconDrawable = StockColors.getTrendDrawable(
                NumberUtils.parseDouble(
                    industry?.induChgPct
                )
            )
            (findViewCached(R.id.ivPRiceIcon) as AppCompatImageView).setImageDrawable(itemIconDrawable)
        }
        (findViewCached(R.id.tvStockName) as TextView).text = stockName.toString()
        (findViewCached(R.id.tvRiseValue) as AppCompatTextView).text =
            industry?.upNums ?: getString(
                R.string.stock_pe_defaults
            )
        (findViewCached(R.id.tvFlatPlateValue) as AppCompatTextView).text =
            industry?.sameNums ?: getString(R.string.stock_pe_defaults)
        (findViewCached(R.id.tvFallValue) as AppCompatTextView).text =
            industry?.downNums ?: getString(
                R.string.stock_pe_defaults
            )
    }

    /**
     * Results are dropped unless the fragment has an assetId and labBean.labId equals it, so a
     * reply meant for another asset does not overwrite this panel.
     */
    override fun showLab(labBean: LabBean?) {

        val expected = assetId ?: return
        if (labBean == null) return

        if (expected == labBean.labId) {
            (findViewCached(R.id.tvOpenStockTimeTip) as TextView).text =
                StockFormatUtils.stripMarketSuffix(labBean.stk.assetId) + "    " + labBean.stk.stkName
            val changePercentStr = NumberFormatter.formatPercent(labBean.labChgPct)
            if (!TextUtils.isEmpty(changePercentStr)) {
                (findViewCached(R.id.tvPrice) as AppCompatTextView).text =
                    if (!changePercentStr.contains("-")) "+$changePercentStr" else changePercentStr
                (findViewCached(R.id.tvPrice) as AppCompatTextView).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(labBean.labChgPct), 0.0)
                val itemIconDrawable = StockColors.getTrendDrawable(NumberUtils.parseDouble(labBean.labChgPct))
                (findViewCached(R.id.ivPRiceIcon) as AppCompatImageView).setImageDrawable(itemIconDrawable)
            }
            (findViewCached(R.id.tvRiseValue) as AppCompatTextView).text =
                labBean.upNums ?: getString(R.string.stock_pe_defaults)
            (findViewCached(R.id.tvFlatPlateValue) as AppCompatTextView).text = labBean.sameNums
                ?: getString(R.string.stock_pe_defaults)
            (findViewCached(R.id.tvFallValue) as AppCompatTextView).text =
                labBean.downNums ?: getString(R.string.stock_pe_defaults)
            // Posts the lab's code, name and change percent for other subscribers; this happens
            // only when sMarketType is 8.
            postStockInfoEvent(labBean.labId, labBean.labName, labBean.labChgPct)
        }
    }

    override fun showPanelSummary(vo: PanelBean?) {

    }

    override fun showPanelDetail(vo: PanelBean?) {

    }

    override fun showNewPanel(vo: NewPanelBean?) {

    }

    /**
     * Uses the same id match as showLab, but against induCode, before binding and posting.
     */
    override fun showIndustry(industry: IndustryBean?) {
        val id = assetId ?: return
        if (industry == null) return
        if (id == industry.induCode) {
            bindIndustry(industry)
            postStockInfoEvent(industry.induCode, industry.induName, industry.induChgPct)
        }
    }

    /**
     * Only kinds 7 and 8 set the tip label and post an event, with category 805 and 806; for any
     * other kind command stays null and nothing is posted. The change percent travels in the
     * event's volume field.
     */
    private fun postStockInfoEvent(code: String?, name: String?, volume: String?) {
        var command: Int? = null
        when (sMarketType) {
            7 -> {
                (findViewCached(R.id.tvOpenStockTip) as TextView).text =
                    getString(R.string.industry_stock)
                command = 805
            }
            8 -> {
                (findViewCached(R.id.tvOpenStockTip) as TextView).text =
                    getString(R.string.concept_stock)
                command = 806
            }
        }
        if (command != null) {
            val event = StockInfoEvent(code)
            event.category = command
            event.exchange = name
            event.volume = volume
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Maps view ids to views found in the current view hierarchy; it is created lazily and cleared
     * when the view is destroyed, so views from an earlier hierarchy are never returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        val cachedView = viewCache!![viewId]
        // A cached null is treated like a miss, so an id that was not found is looked up again on
        // the next call instead of staying null.
        if (cachedView != null) return cachedView
        val foundView = view?.findViewById<View?>(viewId)
        viewCache!![viewId] = foundView
        return foundView
    }


}
