package com.solvotia.wt.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.PriceTickUtils
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.main.view.widget.OrderTypeDialog
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DialogUtils
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.AutoHeightViewPager
import com.garrevio.common.view.LongClickButton
import com.garrevio.common.view.TabPagerAdapter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections

// Trade modify screen: sets up the position and order tabs, handles the price and
// amount inputs, manages the socket subscription for the current asset, and answers
// the order view callbacks.
class TradeModifyFragment : LazyLoadFragment<TradeEntrustPresenter?>(), OrderView,
    OrderAmountPopup.AmountSelectListener {

    // === Trade context ===
    private lateinit var assetId: String
    private lateinit var stockCode: String
    private var marketType: MarketType? = null
    private var isDark = false

    // === Panel / price state ===
    private var secType = -1
    private val buyOrderCode = 205.toString()
    private val sellOrderCode = 200.toString()
    private var buyEnabled = true
    private var canSubmit = true
    private var entrustPrice = ""
    private var cashEnableAmount = ""
    private var panelBean: PanelBean? = null
    private var mainStock: PanelBean? = null
    private var stockCodeText: String? = ""
    private var hintView: TextView? = null
    private var isFirstLoad = true
    private var amountStep = 1
    private var orderType = 0

    // === Child fragments ===
    private lateinit var buyAndSellFragment: BuyAndSellFragment
    private lateinit var adapter: TabPagerAdapter
    private var inputPopup: TradePopup? = null
    private var popupDialog: OrderTypeDialog? = null
    private var lastSelectedIndex = 0

    override fun onLazyLoad() {
        super.onLazyLoad()
        onLoadData()
    }

    fun setupTabs() {
        val fragments: MutableList<Fragment> = ArrayList()
        val dataFragment =
            TradePositionFragment.newInstanceWithMoneyType(1, isDark,if (isHkMarket()) "2" else "1", 2)
        val completeFragment =
            if (isHkMarket()) TradeCompleteFragment.newInstanceWithAssetId(
                "2", assetId, 1, isDark
            ) else TradeCompleteFragment.newInstanceWithAssetId("1", assetId, 1, isDark)
        val unCompleteFragment =
            if (isHkMarket()) TradeUnCompleteFragment.newInstance("2", 1, isDark) else TradeUnCompleteFragment.newInstance(
                "1", 1, isDark
            )
        val todayStatistic = TradeTodayStatisticFragment.instance(marketType)
        fragments.add(dataFragment)
        fragments.add(unCompleteFragment)
        fragments.add(completeFragment)
        fragments.add(todayStatistic)
        adapter = TabPagerAdapter(childFragmentManager, fragments)
        val tabTitlePosition =
            if (isDark) getString(R.string.trade_tab_position_dark) else getString(R.string.trade_tab_position)
        val tabTitleUnComplete = getString(R.string.keys_101)
        val tabTitleComplete = getString(R.string.keys_102)
        val tabTitleTodayStatistic = getString(R.string.today_statistics)
        // The title order must match the order in which the fragments were added, as titles are
        // matched to pages by index.
        val tabTitle: List<String> = listOf(
            tabTitlePosition, tabTitleUnComplete, tabTitleComplete, tabTitleTodayStatistic
        )
        adapter.setTitles(tabTitle)
        // The adapter must be set before setViewPager, because the tab layout reads its titles
        // from the pager's adapter.
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).adapter = adapter
        // A limit of 3 keeps all four tabs alive, so their data views stay valid for putChildView.
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).offscreenPageLimit = 3
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).setTabPadding(10f)
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).setTabSpaceEqual(false)
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset)
            .setViewPager(requireView()!!.findViewById<View>(R.id.vpAsset) as AutoHeightViewPager?)
        requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
            .putChildView(dataFragment.dataView, 0)
        requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
            .putChildView(unCompleteFragment.dataView, 1)
        requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
            .putChildView(completeFragment.dataView, 2)
        requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
            .putChildView(todayStatistic.dataView, 3)
        requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // amountStep is overwritten with the selected tab index from 0 to 3, so it
                    // follows the page rather than holding a fixed step.
                    amountStep = position
                    // The tab's view is registered again on every selection before the height
                    // update, so the pager measures the page that is now showing.
                    when (position) {
                        0 -> {
                            requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
                                .putChildView(dataFragment.dataView, position)
                        }
                        1 -> {
                            requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
                                .putChildView(unCompleteFragment.dataView, position)
                        }
                        2 -> {
                            requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
                                .putChildView(completeFragment.dataView, position)
                        }
                        3 -> {
                            requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
                                .putChildView(todayStatistic.dataView, position)
                        }
                        else -> {}
                    }
                    requireView()!!.findViewById<AutoHeightViewPager>(R.id.vpAsset)
                        .updateHeight(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    fun setHintNums(count: Int) {
        Log.e("result", "setHintNums: sss")
        // A count of zero hides the badge, and any other value, including a negative one, is shown
        // as text.
        if (count == 0) {
            Log.e("result", "setHintNums: sss")
            hintView?.visibility = View.GONE
        } else {
            hintView?.visibility = View.VISIBLE
            hintView?.text = "$count"
        }
    }

    // === Form field access ===
    override fun getCashEnableAmount(): String = cashEnableAmount

    override fun getEntrustAmount(): String =
        (requireView().findViewById<View>(R.id.etAmount) as EditText).text.toString()

    override fun getEntrustPrice(): String =
        (requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString()

    /**
     * Throws until initMainStockInfo has supplied a non-null value.
     */
    override fun getMainStock(): PanelBean = mainStock!!

    override fun getUnitName(): String {
        return when (secType) {
            1 -> getString(R.string.stock_unit_name)
            3, 4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> ""
        }
    }

    /**
     * Throws unless stockCodeText is non-null; it starts as "" but a US panel with a null stepType
     * makes it null.
     */
    override fun getUsStepType(): String = stockCodeText!!
    /**
     * Throws until a warrant panel has been stored by initPanelInfo.
     */
    override fun getWarrantPanel(): PanelBean = panelBean!!

    override fun hideInput() {
        DialogUtils.hideKeyboard(requireActivity())
    }

    fun setBuyAndSellFragment(fragment: BuyAndSellFragment) {
        this.buyAndSellFragment = fragment
    }

    /**
     * initArguments must run before setupTabs, because the tab fragments read marketType, isDark
     * and assetId.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        presenter?.setContext(requireContext())
        initArguments()
        setupTabs()
        applyViewState()
        setupListeners()
        hintView = view?.findViewById(R.id.hintView)
        presenter?.loadFundAccount()
    }

    override fun initMainStockInfo(panelBean: PanelBean?) {
        mainStock = panelBean
    }

    override fun initPanelInfo(panelBean: PanelBean?) {
        resetRefreshStatus()
        // Only warrants, where secType is 4, keep the panel and load the underlying stock's panel
        // by targetAssetId.
        if (isWarrant()) {
            this.panelBean = panelBean
            presenter?.loadMainStockPanel(marketType, panelBean?.targetAssetId)
        }
        if (marketType == MarketType.US) {
            stockCodeText = panelBean?.stepType
        }
        val displayPrice =
            if (isHkMarket()) NumberFormatter.formatFourDecimalsChecked(panelBean?.price) else NumberFormatter.formatUsPrice(
                panelBean?.price
            )
        // When the price field holds a value equal to zero and buyEnabled is false, the field is
        // left as it is and the flag is set back to true. That lets exactly one panel refresh pass
        // without overwriting the price.
        if (!TextUtils.isEmpty((requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString())
            && StringUtils2.equalValue(
                (requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString(),
                "0"
            ) && !buyEnabled
        ) {
            buyEnabled = true
        } else {
            (requireView().findViewById<View>(R.id.etPrice) as EditText).setText(displayPrice)
            if (!isHkMarket()) {
                // buyAndSellFragment is a lateinit property, so reading it throws before
                // setBuyAndSellFragment has been called and the null check never sees null. The
                // caller must set it before panel info arrives.
                if (buyAndSellFragment != null) {
                    // Fill in the mid price of bid and ask, rounded to two decimals
                    val bid = buyAndSellFragment.bidPrice
                    // Parsing the bid and ask with BigDecimal throws NumberFormatException if
                    // either string is empty or not numeric, so both quotes must already be filled
                    // in by the time this runs.
                    val bidPrice = java.math.BigDecimal(bid)
                    val askBid = java.math.BigDecimal(buyAndSellFragment.askPrice)
                    val totalBid = bidPrice.add(askBid)
                    // The sum of bid and ask is halved before rounding to two places with HALF_UP,
                    // so bid 1.005 and ask 1.010 gives 1.0075, shown as "1.01". BigDecimal's
                    // divide(2) is exact here because halving a finite decimal always terminates.
                    val divide = totalBid.divide(java.math.BigDecimal(2))
                    val value = divide.setScale(2, RoundingMode.HALF_UP).toPlainString()
                    (requireView().findViewById<View>(R.id.etPrice) as EditText).setText(value)
                }
            }
            presenter?.normalizePrice()
        }
        requestCashAccount()
        updatePriceDisplay(panelBean)
        // Subscribes only on the first panel load, so later refreshes do not register the same
        // asset again.
        if (isFirstLoad) {
            isFirstLoad = false
            updateSocketSubscription(true)
        }
    }

    override fun isWarrant(): Boolean = secType == 4

    fun addPage(view: View, position: Int) {
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).putChildView(view, position)
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).updateHeight(position)
    }

    override fun onEnableAmountBuyError() {
        (requireView().findViewById<View>(R.id.tvCashEnable) as FontTextView).text =
            String.format(getString(R.string.trade_cash_enable), "-", "")
    }

    /**
     * The minus button is enabled only while the price is empty or equal to the market's minimum
     * tick.
     */
    private fun refreshPriceMinusState() {
        (requireView().findViewById<View>(R.id.ivPriceMinus) as LongClickButton)
            .isEnabled = TextUtils.isEmpty(
            getEntrustPrice()
        ) || StringUtils2.equalValue(getEntrustPrice(), PriceTickUtils.getMinTick(marketType))
    }

    /**
     * Returns early once the host activity is destroyed or before secType has been read from the
     * arguments, while it is still -1. Type 3 uses buyOrderCode and every other type uses
     * sellOrderCode. Subscribe goes through l and unsubscribe through o on the socket for the
     * matching market.
     */
    private fun updateSocketSubscription(subscribe: Boolean) {
        // The cast throws ClassCastException if the host activity is not a BaseActivity, and
        // activity is null once the fragment is detached.
        if ((activity as BaseActivity<*>).isDestroyed()) return
        if (secType == -1) return
        if (marketType == MarketType.HK) {
            if (subscribe) {
                SocketUtil.SINGLETON_HK.l(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            } else if (!subscribe) {
                SocketUtil.SINGLETON_HK.o(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            }
        } else {
            if (subscribe) {
                SocketUtil.SINGLETON_US.l(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            } else if (!subscribe) {
                SocketUtil.SINGLETON_US.o(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with its trade arguments.
         */
        @JvmStatic
        fun newInstance(
            assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean
        ): TradeModifyFragment {
            val args = Bundle()
            val fragment = TradeModifyFragment()
            // trade_type is always "1" for this screen.
            args.putString("trade_type", "1")
            args.putString("asset_id", assetId)
            args.putString("stock_name", stockName)
            args.putInt("sec_type", secType)
            args.putBoolean("trade_mode", tradeMode)
            fragment.arguments = args
            return fragment
        }
    }
}
