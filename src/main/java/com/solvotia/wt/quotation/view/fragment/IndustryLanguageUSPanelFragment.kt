/*
 * Shows a header panel for one industry or concept asset, filling rise/flat/fall counts, change
 * percent, trend colour and icon, and a quote time. newInstance packs the name, market, asset id
 * and a market-type integer into arguments, and initLayout reads them back before any page event
 * uses them. On becoming visible the page asks PricePresenter for data chosen by that integer;
 * showIndustry and showLab then render only beans whose code matches assetId and post a
 * StockInfoEvent on EventBus. EventBus handlers update the time label and name label, and
 * looked-up views are cached in a map that is cleared when the view is destroyed.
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
import java.util.HashMap
import org.jetbrains.anko.textColor

class IndustryLanguageUSPanelFragment : BaseEventFragment<PricePresenter>(), PanelDetailView {

    private var stockName: String? = null
    private var marketType: MarketType? = null
    private var assetId: String? = null
    /**
     * Stays -1 unless arguments say otherwise; -1 matches no case in requestQuotes, getSocketCode
     * or postStockEvent, so it takes their default branches.
     */
    private var smarketType: Int = -1
    /**
     * Newest quote timestamp already shown; the time handler rejects anything older, so
     * out-of-order events cannot move the label backwards.
     */
    private var lastUpdateMillis: Long = 0L

    /**
     * Created lazily by findCachedView and emptied in onDestroyView, so views from a destroyed
     * layout are never handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(resId: Int): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A cached entry of the wrong type fails the safe cast and falls through to findViewById;
        // only non-null lookups are stored. Callers cast the result to a non-null view, so they
        // expect the layout to exist.
        return cache[resId] as? T ?: getView()?.findViewById<T>(resId)?.also { cache[resId] = it }
    }

    private fun updateHeader(data: IndustryBean?) {
        val changePercentStr = NumberFormatter.formatPercent(data?.induChgPct)
        val displayName = data?.stk?.stkName
        // When a name is present the asset id is force-unwrapped, so a bean with a name but no
        // asset id throws here.
        if (displayName != null) {
            (findCachedView<View>(R.id.tvOpenStockTimeTip) as TextView).text =
                StockFormatUtils.stripMarketSuffix(data?.stk?.assetId!!) + "     " + displayName
        }

        // A string without '-' gets a '+' prepended, so "1.20" shows as "+1.20", "0.00" as
        // "+0.00", and "-0.50" stays as is.
        if (!TextUtils.isEmpty(changePercentStr)) {
            (findCachedView<View>(R.id.tvPrice) as AppCompatTextView).text =
                if (changePercentStr.contains("-")) changePercentStr else "+$changePercentStr"
            ((findCachedView<View>(R.id.tvPrice) as AppCompatTextView)).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(data?.induChgPct), 0.0)
            val trendDrawable =
                StockColors.getTrendDrawable(NumberUtils.parseDouble(data?.induChgPct))
            (findCachedView<View>(R.id.ivPRiceIcon) as AppCompatImageView).setImageDrawable(
                trendDrawable
            )
        }

        (findCachedView<View>(R.id.tvStockName) as TextView).text = stockName.toString()
        (findCachedView<View>(R.id.tvRiseValue) as AppCompatTextView).text =
            data?.upNums ?: getString(R.string.stock_pe_defaults)
        (findCachedView<View>(R.id.tvFlatPlateValue) as AppCompatTextView).text =
            data?.sameNums ?: getString(R.string.stock_pe_defaults)
        (findCachedView<View>(R.id.tvFallValue) as AppCompatTextView).text =
            data?.downNums ?: getString(R.string.stock_pe_defaults)
    }

    private fun requestQuotes() {
        // Type 7 loads industry detail and 8 loads lab detail; every other value, including -1,
        // loads both the panel and the new panel.
        when (smarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, smarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun readArguments() {
        // Keys must match those written in newInstance.
        assetId = arguments?.getString("asset_id")
        stockName = arguments?.getString("stock_name")
        // The cast is nullable, so a bundle without "market_type", or with a null value, leaves
        // the field null.
        marketType = arguments?.getSerializable("market_type") as? MarketType
        // Bundle.getInt returns 0 for a missing key, so -1 results only when there are no
        // arguments at all.
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    override fun getLayoutResource(): Int = R.layout.fragment_industry_language_panel

    private fun initViews() {
    }

    /**
     * Maps the market-type integer to a socket code: 1 and 4 give "200", 3 gives "205", 5 gives
     * "204", and anything else, such as 7 or 8, gives "0".
     */
    private fun getSocketCode(): String {
        var code = 0
        when (smarketType) {
            1 -> code = 200
            3 -> code = 205
            4 -> code = 200
            5 -> code = 204
        }
        return code.toString()
    }

    private fun isHk(): Boolean {
        // A null marketType counts as not HK, so it uses the US socket below.
        return MarketType.HK == marketType
    }

    override fun onRefreshData() {
        if (isHk()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    override fun onVisibleRefresh() {
        // Uses the same code and asset list as onRefreshData, so the two calls pair up on one
        // socket.
        if (isHk()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    override fun showPanelDetail(bean: PanelBean?) {
    }

    override fun showNewPanel(bean: NewPanelBean?) {
    }

    override fun showLab(labBean: LabBean?) {
        // Beans for another lab, or a null assetId, are ignored, so a late response for a
        // different asset cannot overwrite the header.
        if (assetId != null && labBean != null && assetId == labBean.labId) {
            (findCachedView<View>(R.id.tvOpenStockTimeTip) as TextView).text =
                StockFormatUtils.stripMarketSuffix(labBean.stk.assetId) + "    " + labBean.stk.stkName
            val changePercentStr = NumberFormatter.formatPercent(labBean.labChgPct)
            if (!TextUtils.isEmpty(changePercentStr)) {
                (findCachedView<View>(R.id.tvPrice) as AppCompatTextView).text = if (changePercentStr.contains("-")) changePercentStr else "+$changePercentStr"
                ((findCachedView<View>(R.id.tvPrice) as AppCompatTextView)).textColor = StockColors.getTrendColorFor(NumberUtils.parseDouble(labBean.labChgPct), 0.0)
                val trendDrawable =
                    StockColors.getTrendDrawable(NumberUtils.parseDouble(labBean.labChgPct))
                (findCachedView<View>(R.id.ivPRiceIcon) as AppCompatImageView).setImageDrawable(trendDrawable)
            }
            (findCachedView<View>(R.id.tvRiseValue) as AppCompatTextView).text = labBean.upNums ?:
            getString(R.string.stock_pe_defaults)
            (findCachedView<View>(R.id.tvFlatPlateValue) as AppCompatTextView).text = labBean.sameNums ?:
            getString(R.string.stock_pe_defaults)
            (findCachedView<View>(R.id.tvFallValue) as AppCompatTextView).text = labBean.downNums ?:
            getString(R.string.stock_pe_defaults)

            // Posting happens only after the header is filled.
            postStockEvent(labBean.labId, labBean.labName, labBean.labChgPct)
        }
    }

    override fun showPanelSummary(bean: PanelBean?) {
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Arguments must be read here before onPageVisible, because every request and socket call
        // depends on these fields.
        readArguments()
        initViews()
    }

    private fun postStockEvent(assetId: String?, name: String?, pct: String?) {
        // Types 7 and 8 also relabel the tip text; any other type yields null and posts nothing.
        val category: Int? =
            when (smarketType) {
                7 -> {
                    (findCachedView<View>(R.id.tvOpenStockTip) as TextView).text = getText(R.string.industry_stock)
                    805
                }

                8 -> {
                    (findCachedView<View>(R.id.tvOpenStockTip) as TextView).text = getText(R.string.concept_stock)
                    806
                }

                else -> null
            }

        if (category != null) {
            val stockInfoEvent = StockInfoEvent(assetId).apply {
                this.category = category
                // The exchange field carries the display name and volume carries the change
                // percent.
                this.exchange = name
                this.volume = pct
            }
            // Posted as a normal, non-sticky event; this fragment's own StockInfoEvent handler
            // does nothing for categories 805 and 806.
            EventBus.getDefault().post(stockInfoEvent)
        }
    }

    override fun onPageInvisible() {
        super.onPageInvisible()
        releaseResources()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the next view hierarchy starts with an empty cache.
        clearViewCache()
    }

    fun updateStockHeader() {
        (findCachedView<View>(R.id.tvStockName) as TextView).text = stockName.toString()
        if (isHk()) {
            (findCachedView<View>(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_hk_icon)
        } else {
            (findCachedView<View>(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_us_icon)
        }

    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Data is requested before the static name and market icon are set; both rely on fields
        // read in initLayout.
        requestQuotes()
        updateStockHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            // A zero timestamp is treated as no data and ignored.
            if (event.timestamp == 0L) return
            // An equal timestamp still counts, so repeated ticks rewrite the same text.
            val timeChanged = event.timestamp >= lastUpdateMillis
            // 0 ms with HK market-level access, otherwise 600000 ms. At now = 12:00, a 11:55 tick
            // is rejected and an 11:45 tick is shown.
            val toleranceMs = if (AccountHelper.isHkMarketLevelOpen()) 0 else 10 * 60 * 1_000
            // Without real-time access only timestamps at least the tolerance old are shown
            val changeAllowed =
                event.timestamp <= System.currentTimeMillis() - toleranceMs
            if (timeChanged && changeAllowed) {
                val timeText: String = DateUtils.formatMillis(
                    if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone(),
                    event.timestamp, "MM-dd HH:mm"
                )
                (findCachedView<View>(R.id.tvOpenStockTimeTip) as TextView).text = timeText
                lastUpdateMillis = event.timestamp
            }
        }
    }

    /**
     * Sticky, so the last sticky StockInfoEvent is delivered as soon as this subscriber registers,
     * even if it was posted earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.category) {
            // These categories only make the time tip visible; other categories fall through
            // untouched.
            810, 801, 802, 803, 804 -> {
                TextUtils.isEmpty(stockInfoEvent.turnover)
                (findCachedView<View>(R.id.tvOpenStockTimeTip) as TextView).visibility = View.VISIBLE
            }
            // Category 809 replaces the name label with the event's exchange field.
            809 -> (findCachedView<View>(R.id.tvStockName) as TextView).text = stockInfoEvent.exchange
        }
    }

    companion object {
        private val TAG: String = ::IndustryLanguageUSPanelFragment.javaClass.simpleName
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            smarketType: Int
        ): IndustryLanguageUSPanelFragment {
            val fragment = IndustryLanguageUSPanelFragment()
            val bundle = Bundle()
            bundle.putString("stock_name", stockName)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", smarketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showIndustry(data: IndustryBean?) {
        // Only an industry whose induCode equals assetId is rendered, which guards against
        // responses meant for another asset.
        if (assetId != null && data != null && assetId == data.induCode) {
            updateHeader(data)
            postStockEvent(data.induCode, data.induName, data.induChgPct)
        }
    }
}
