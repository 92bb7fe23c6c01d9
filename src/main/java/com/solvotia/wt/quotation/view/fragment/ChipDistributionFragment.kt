/*
 * Shows the chip distribution figures for one asset: profit ratio, average cost, support and
 * resistance. It reloads them whenever a quotation time event arrives for that asset. initLayout
 * reads the arguments built by create, and sticky stock-info events keep latestPrice current. Each
 * accepted time event passes the asset, the market type, a market-local date and that price to the
 * presenter, which answers through onChipDistribution.
 */
package com.solvotia.wt.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.follow.ChipDistributionView
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.mine.model.bean.ChipDistributionBean
import com.solvotia.wt.mine.presenter.ChipDistributionPresenter
import com.solvotia.wt.quotation.event.QuotationTimeEvent
import com.solvotia.wt.quotation.event.StockInfoEvent
import com.solvotia.wt.widget.stockChartViewAll.util.PriceFormatter
import com.garrevio.common.utils.DateUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 筹码分布
 */
class ChipDistributionFragment : BaseStateFragment<ChipDistributionPresenter>(),
    ChipDistributionView {
    private var assetId: String? = null
    private var marketType: MarketType? = null
    private var startTime = 0L
    private var latestPrice: String = ""

    companion object {
        private val TAG = ::PanelFragment.javaClass.simpleName

        /**
         * Packs the inputs into the argument bundle under the same keys that loadArguments reads
         * back.
         */
        @JvmStatic
        fun create(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            smarketType: Int
        ): ChipDistributionFragment {
            val fragment = ChipDistributionFragment()
            val bundle = Bundle().apply {
                putString("stock_name", stockName)
                putSerializable("market_type", marketType)
                putString("asset_id", assetId)
                putInt("smarket_type", smarketType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Registering with the event bus lets both subscriber methods below receive quotation and
     * stock-info events.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.fragment_chip_distribution

    override fun initLayout(view: View?) {
        super.initLayout(view)
        loadArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadArguments() {
        val arguments = arguments
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        (arguments?.getSerializable("market_type") as MarketType).also { marketType = it }
        arguments?.getInt("smarket_type")
    }


    /**
     * Accepts an event only if it is for this asset, has a non-zero timestamp at or after
     * startTime, and is old enough for the user's data level: no delay with HK market level open,
     * otherwise 600000 ms. For example, with the clock at 1,000,000 ms, a timestamp of 500,000 is
     * rejected without that level and accepted with it. The date is formatted in the Shanghai zone
     * for HK and in the New York zone otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) {
                return
            }
            val inTime = event.timestamp >= startTime
            // 无实时行情权限时需延迟10分钟
            val isDelayReached = event.timestamp <= System.currentTimeMillis() -
                    if (AccountHelper.isHkMarketLevelOpen()) 0 else 600000
            if (inTime && isDelayReached) {
                event.timestamp.let {
                    val time = DateUtils.formatMillis(
                        if (marketType == MarketType.HK) DateUtils.getShanghaiZone() else DateUtils.getNewYorkZone(),
                        it,
                        "yyyy-MM-dd"
                    )
                    val isVisibleToUser = isVisible
                    if (isVisibleToUser) {
                        // Local copies let the null check smart-cast the mutable fields before the
                        // presenter call.
                        val assetId = assetId
                        val marketType = marketType
                        if (assetId != null && marketType != null) {
                            presenter.loadChipDistribution(
                                marketType, time, latestPrice,
                                assetId
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Sticky delivery hands over the last posted stock info on registration, so a price can be
     * known before the first time event. latestPrice is replaced only by a changed price for this
     * asset that arrives while the fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        if (latestPrice != stockInfoEvent.price) {
            val isVisibleToUser = isVisible
            if (isVisibleToUser && TextUtils.equals(stockInfoEvent.stockCode, assetId)) {
                latestPrice = stockInfoEvent.price
            }
        }
    }


    /**
     * Fills the four indicator views with two-decimal values and adds a percent sign to the profit
     * ratio. Each field is unwrapped with !!, so a null in any of them throws before the later
     * views are set.
     */
    override fun onChipDistribution(mChipDistributionBean: ChipDistributionBean) {
        requireView().findViewById<TextView>(R.id.tvChipKey01).apply {
            this.text =
                PriceFormatter.format(mChipDistributionBean.lastProfitRatio!!.toFloat(), 2) + "%"
        }
        requireView().findViewById<TextView>(R.id.tvChipKey02).apply {
            this.text = PriceFormatter.format(mChipDistributionBean.averageCost!!.toFloat(), 2)
        }
        requireView().findViewById<TextView>(R.id.tvChipKey03).apply {
            this.text = PriceFormatter.format(mChipDistributionBean.support!!.toFloat(), 2)
        }
        requireView().findViewById<TextView>(R.id.tvChipKey04).apply {
            this.text = PriceFormatter.format(mChipDistributionBean.resistance!!.toFloat(), 2)
        }
    }
}
