/*
 * Builds and runs an order entry form for one HK or US asset, with a tabbed area below it for
 * positions, open orders, filled orders and daily statistics. initLayout reads the arguments,
 * builds the tabs, applies the view state, wires the listeners and then asks the presenter for the
 * fund account. Presenter results come back through the OrderView overrides: populateEnableInfo
 * sets the lot unit and, outside locked mode, the sellable amount, then calls requestEnableAmount,
 * and populateEnableAmountBuy stores the buyable amounts and recomputes the quick amount labels.
 * The price and amount inputs are watched with RxTextView, so the button states and the estimated
 * order money follow the edits, and a price that has settled queries the buyable amount again. The
 * quick price popup and EventBus events can also write the price, and the lastSelectedIndex mode
 * decides which of them keep doing so. The socket subscription for the asset follows onStart,
 * onStop and the first panel load.
 */
package com.solvotia.wt.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.solvotia.wt.R
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.QuantityRounder
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.view.TabPagerAdapter
import kotlin.jvm.JvmStatic
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.jakewharton.rxbinding.widget.RxTextView
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.LongClickButton
import java.util.Objects
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import android.graphics.drawable.Drawable
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.widget.FontTextView
import com.garrevio.common.utils.NumberUtils
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.view.widget.ConfirmDialog
import com.solvotia.wt.main.view.widget.orderdialog.OrderTypeDescDialog
import com.solvotia.wt.main.view.widget.orderdialog.UsOrderDescDialog
import com.solvotia.wt.main.view.widget.slid.OrderTypeDialog
import com.flyco.tablayout.SlidingTabLayout
import com.garrevio.common.view.AutoHeightViewPager
import com.garrevio.common.view.SoftInputRelativeLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.PriceTickUtils
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DialogUtils
import java.util.Collections
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.solvotia.wt.main.bean.EntrustNoticeBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.Position
import com.solvotia.wt.main.bean.PurchasingPowerBean
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.DialogWarrantOrderView
import com.solvotia.wt.trade.model.bean.AssetBean
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NullUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jakewharton.rxbinding.view.RxView
import rx.functions.Action1
import skin.support.content.res.SkinCompatResources
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource


// Trade modify screen: sets up the position and order tabs, handles the price and
// amount inputs, manages the socket subscription for the current asset, and answers
// the order view callbacks.
/**
 * 港美股修改页面
 *  交易模式(修改): arguments中传入trade_type = 1
 *
 */
class TradeModifyFragment : LazyLoadFragment<TradeEntrustPresenter>(), OrderView,
    OrderAmountPopup.AmountSelectListener {

    /**
     * Argument keys, plus the one trade type value that newInstance writes. initArguments reads
     * the same keys through string literals rather than these constants, so renaming a key here
     * means changing the matching literal there too.
     */
    companion object {
        private const val ARGS_TRADE_TYPE: String = "trade_type"
        private const val ARGS_STOCK_CODE: String = "asset_id"
        private const val ARGS_STOCK_NAME: String = "stock_name"
        private const val ARGS_STOCK_SEC_TYPE: String = "sec_type"
        private const val ARGS_TRADE_MODE: String = "trade_mode"

        /**
         * The only value newInstance stores under the trade type key.
         */
        const val TRADE_TYPE_BUY = "1"

        /**
         * Creates the fragment with its argument bundle. The stockCode parameter is stored under
         * the asset_id key. initArguments reads that key into assetId and later derives stockCode
         * and the market from it. buyLocked is stored under trade_mode, and secType is stored as
         * an int that initArguments reads with a default of 1.
         */
        @JvmStatic
        fun newInstance(
            stockCode: String?, stockName: String?, secType: Int,
            buyLocked: Boolean
        ): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val args = Bundle()
            args.putString(ARGS_TRADE_TYPE, TRADE_TYPE_BUY)
            args.putString(ARGS_STOCK_CODE, stockCode)
            args.putString(ARGS_STOCK_NAME, stockName)
            args.putInt(ARGS_STOCK_SEC_TYPE, secType)
            args.putBoolean(ARGS_TRADE_MODE, buyLocked)
            fragment.arguments = args
            return fragment
        }
        /**
         * Public copies of the argument key strings. Each has the same value as the matching
         * private key above, so either name addresses the same bundle entry.
         */
        const val TRADE_TRANSACTION = "1"

        const val TRADE_TYPE = "trade_type"
        const val ASSET_ID = "asset_id"
        const val STOCK_NAME = "stock_name"
        const val SEC_TYPE = "sec_type"
        const val TRADE_MODE = "trade_mode"
    }

    // === Trade context ===
    private lateinit var assetId: String

    /** 股票代码 */
    private lateinit var stockCode: String

    /** 股票名称 */
    private lateinit var stockName: String

    /**
     * 市场类型
     */
    private var marketType: MarketType? = null
    /** 股票板块 */
    // === Panel / price state ===
    private var secType = -1

    /**
     * 买按钮是否锁定
     */
    /** 暗盘交易模式，锁定买入 */
    private var buyLocked = false
    /**
     * Socket codes used by updateSocketSubscription. secType 3 subscribes with the first and every
     * other secType with the second. Unsubscribing makes the same choice, so a subscribe and its
     * unsubscribe always use the same code.
     */
    private val buyOrderCode = 205.toString()
    private val sellOrderCode = 200.toString()
    /**
     * Cleared by onLoadData. While it is false, initPanelInfo keeps a price input equal to zero
     * instead of overwriting it with the panel price, and sets this back to true. So the first
     * panel load after onLoadData that finds a zero price leaves it in place.
     */
    private var buyEnabled = true
    /**
     * Starts true and becomes false on the first populateEnableAmountBuy. The price watcher in
     * watchPriceInput sends a buyable amount lookup only once this is false. onLoadData posts its
     * kind 1106 event only in that state as well.
     */
    private var canSubmit = true
    /**
     * stock unit
     */
    private var buyUnit = ""
    /**
     * Reads entrustPrice, which populateEnableInfo and populatePositionData fill with the sellable
     * amount as rounded by TradeFormatter. The price the user types is read separately from
     * etPrice by getEntrustPrice.
     */
    private val sellableCount get() = entrustPrice
    /**
     * Filled by populateEnableAmountBuy from cash_enable_amount, passed through
     * TradeFormatter.getValidAmount with mBuyUnit. fillBuyAmounts uses it as the buy source for
     * cash accounts, and it is the figure shown in the cash label. resetCashLabels empties it.
     */
    private var buyEnableAmount = ""
    /**
     * The raw cash_enable_amount, with null turned into a zero string. getCashEnableAmount returns
     * it, and refreshOrderView passes it to the reused order dialog view.
     */
    private var cashEnableAmount = ""
    /**
     * Filled from margin_enable_amount by populateEnableAmountBuy. fillBuyAmounts uses it as the
     * buy source whenever the account is not a cash account, and calculateOrderAmount waits until
     * it is non-empty.
     */
    private var buyableAmountHk = ""
    /**
     * 价格处有两个地方 一个是 price + change，另一个是下方的输入框
     * entrustAmountText 这个参数代表的是 price
     */
    private var entrustAmountText = ""
    /**
     * Only US panels update it, from stepType. getUsStepType returns it with a non-null assertion.
     */
    private var stockCodeText: String? = ""
    /**
     * Makes the first initPanelInfo subscribe the asset on the socket. After that, only onStart
     * and onStop change the subscription.
     */
    private var isFirstLoad = true

    /**
     * onStart refreshes the market level only while this is true, and then clears it.
     */
    private var isLoaded = false
    /**
     * Index into orderTypeList, mapped by updateOrderType as 0 limit, 1 market and 2 bidding
     * limit. Non-HK markets force it to 0. updateBuyButtons skips the price check while it is 1.
     */
    private var orderType = 0
    private var tradePopup: TradePopup? = null
    /**
     * The quick price mode picked in the popup, 0 to 4 in priceTypes order. Focusing or stepping
     * the price sets it back to 0 through resetTradeMode. That stops panel and quote updates from
     * rewriting a price the user is editing.
     */
    private var lastSelectedIndex = 0
    /**
     * Stored by initPanelInfo only for warrants (secType 4). getWarrantPanel returns it with a
     * non-null assertion, so that getter depends on a warrant panel having arrived.
     */
    private var panelBean: PanelBean? = null
    private var lastPanelBean: PanelBean? = null

    // === Child fragments ===
    private lateinit var buyAndSellFragment: BuyAndSellFragment
    private var dialogOrderView: DialogOrderView? = null
    private var dialog: AlertDialog? = null
    private var orderTypeList: ArrayList<CurrencyOrderTypeBean>? = null
    private var priceTypes: ArrayList<String>? = null
    private var tabPagerAdapter: TabPagerAdapter? = null
    private var textView: TextView? = null
    private var orderAmountBean: OrderAmountBean? = null
    private var tradeType = 1

    /**
     * 设置买卖可买数量
     */
    private fun fillBuyAmounts(bean: OrderAmountBean) {
        // One buy source feeds all four fields: buyEnableAmount when the fund account's
        // cash_account_type is "0", and buyableAmountHk otherwise. The divisors 2, 4 and 3 fill
        // the half, quarter and third fields.
        var buyHalfText: String
        var buyQuarterText: String
        var buyThirdText: String
        val isStockCash = isStockCashAccount()
        if (MarketType.HK == marketType) {
            // For HK, each field passes the source, the presenter's buy unit and a divisor to
            // QuantityRounder.ceilToLot. Other markets pass only the source and divisor to
            // floorToLot. With no presenter, the safe call gives null and toString() turns it into
            // the text "null" used as the unit.
            buyHalfText =
                QuantityRounder.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    2
                )
            buyQuarterText =
                QuantityRounder.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    4
                )
            buyThirdText =
                QuantityRounder.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    3
                )
        } else {
            buyHalfText =
                QuantityRounder.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 2)
            buyQuarterText =
                QuantityRounder.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 4)
            buyThirdText =
                QuantityRounder.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 3)
        }

        // buyAll is the source amount itself with no rounding. The unit name follows secType
        // through getUnitName.
        bean.setBuyAll(if (isStockCash) buyEnableAmount else buyableAmountHk)
        bean.setBuyHalf(buyHalfText)
        bean.setBuyQuarter(buyQuarterText)
        bean.setUnit(getUnitName())
        bean.setBuyThird(buyThirdText)
    }

    /**
     * 设置卖出可卖数量
     */
    private fun fillSellAmounts(bean: OrderAmountBean) {
        // Same rounding as fillBuyAmounts, applied to the sellable amount held in entrustPrice.
        // The locals keep their buy names but fill the sell fields, and sellAll is the unrounded
        // sellable amount.
        var buyHalfText: String
        var buyQuarterText: String
        var buyThirdText: String
        if (MarketType.HK == marketType) {
            buyHalfText =
                QuantityRounder.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    2
                )
            buyQuarterText =
                QuantityRounder.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    4
                )
            buyThirdText =
                QuantityRounder.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    3
                )
        } else {
            buyHalfText = QuantityRounder.floorToLot(sellableCount, 2)
            buyQuarterText = QuantityRounder.floorToLot(sellableCount, 4)
            buyThirdText = QuantityRounder.floorToLot(sellableCount, 3)
        }

        bean.setSellAll(sellableCount)
        bean.setSellHalf(buyHalfText)
        bean.setSellQuarter(buyQuarterText)
        bean.setSellThird(buyThirdText)
    }

    /**
     * Writes the amount, then has the presenter normalise it and refresh the estimated money.
     * Writing the text also fires the bindAmountInput watcher, which updates the buttons and
     * refreshes the money as well. A null amount leaves the field empty. Called by the percentage
     * and cash labels, the 1104 event and populateAmount.
     */
    private fun setAmount(amount: String?) {
        requireView().findViewById<EditText>(R.id.etAmount).setText(amount) // 设置输入框文本
        presenter?.normalizeAmount() // 校验
        presenter?.refreshOrderMoney() // 刷新订单预估资金
    }

    /**
     * Same steps for the price. The text change also reaches watchPriceInput, which after 250 ms
     * without further edits may look up the buyable amount for the new price.
     */
    private fun setPrice(price: String) {
        requireView().findViewById<EditText>(R.id.etPrice).setText(price) // 设置输入框文本
        presenter?.normalizePrice() // 校验
        presenter?.refreshOrderMoney() // 刷新订单预估资金
    }

    // 0: 限价, 1: 市价, 2: 竞价限价
    private fun updateOrderType(type: Int) {
        // Without HK authorization nothing else runs; the buy button only gets its lock label and
        // icon. Each type sends its own code to presenter.onInputChanged ("e", "mk" or "g"), sets
        // the type label and shows or hides the price row. A value outside 0 to 2 changes nothing
        // here.
        if (isNoAuthorization()) {
            updateAuthorizationButton()
            return
        }
        when (type) {
            0 -> {
                presenter?.onInputChanged("e")
                requireView().findViewById<TextView>(R.id.tvOrderType)
                    .setText(getString(R.string.trade_order_type_limit))
                requireView().findViewById<Group>(R.id.rlPrice).setVisibility(View.VISIBLE)
                // Only the limit type looks at buyLocked. Locked mode shows the dark labels and
                // disables the type selector and both buy views; unlocked mode restores the normal
                // labels and enables them.
                if (buyLocked) {
                    requireView().findViewById<TextView>(R.id.tvBuy).text =
                        getString(R.string.dark_buy)
                    requireView().findViewById<TextView>(R.id.tvSell).text =
                        getString(R.string.dark_sell)
                    requireView().findViewById<View>(R.id.tvOrderType).isEnabled = false
                    requireView().findViewById<View>(R.id.tvBuy).isEnabled = false
                    requireView().findViewById<View>(R.id.llBuy).isEnabled = false
                } else {
                    requireView().findViewById<TextView>(R.id.tvBuy).text =
                        getString(R.string.normal_buy)
                    requireView().findViewById<TextView>(R.id.tvSell).text =
                        getString(R.string.normal_sell)
                    requireView().findViewById<View>(R.id.tvOrderType).isEnabled = true
                    requireView().findViewById<View>(R.id.tvBuy).isEnabled = true
                    requireView().findViewById<View>(R.id.llBuy).isEnabled = true
                }
                requireView().findViewById<View>(R.id.bidding_hint_root).visibility = View.GONE
            }

            1 -> {
                presenter?.onInputChanged("mk")
                requireView().findViewById<TextView>(R.id.tvOrderType)
                    .setText(getString(R.string.key032))
                // A market order hides the price row but leaves the price text as it is;
                // updateBuyButtons ignores the price while orderType is 1.
                requireView().findViewById<Group>(R.id.rlPrice).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tvBuy).text =
                    getString(R.string.normal_buy)
                requireView().findViewById<TextView>(R.id.tvSell).text =
                    getString(R.string.normal_sell)
                requireView().findViewById<View>(R.id.bidding_hint_root).visibility = View.GONE
            }

            // Bidding limit keeps the price row and the normal labels, like an unlocked limit
            // order, but does not change the enabled state of the buy views.
            2 -> {
                presenter?.onInputChanged("g")
                requireView().findViewById<TextView>(R.id.tvOrderType)
                    .setText(getString(R.string.trade_order_type_bidding_limit))
                requireView().findViewById<Group>(R.id.rlPrice).setVisibility(View.VISIBLE)
                // 订单买卖名字变更
                requireView().findViewById<TextView>(R.id.tvBuy).text =
                    getString(R.string.normal_buy)
                requireView().findViewById<TextView>(R.id.tvSell).text =
                    getString(R.string.normal_sell)
                requireView().findViewById<View>(R.id.bidding_hint_root).visibility = View.GONE
            }
        }
    }

    /**
     * Market tag sent to getEnableAmountBuy by watchPriceInput: "K" for HK and "P" for every other
     * market, including a null marketType.
     */
    private fun getMarketTag(): String {
        return if (MarketType.HK == marketType) "K" else "P"
    }

    /**
     * Reads the bundle into the trade context and builds the order type and quick price lists. It
     * must run before setupTabs and before any code that reads assetId, stockCode or marketType,
     * because those are lateinit or still null until this runs. initLayout calls it first.
     */
    fun initArguments() {
        assetId = arguments?.getString("asset_id") ?: ""
        // The non-null assertions throw if the fragment was created without arguments; newInstance
        // always sets them.
        buyLocked = arguments?.getBoolean("trade_mode", false)!!
        stockName = arguments?.getString("stock_name") ?: ""
        // A missing sec_type reads as 1. After this line, secType can be -1 only if the bundle
        // itself stored -1.
        secType = arguments?.getInt("sec_type", 1)!!
        // With no asset id, the market comes from a moneyType argument, which newInstance does not
        // write. Otherwise it comes from the asset id's suffix through
        // MarketType.fromSymbolSuffix.
        if (assetId.isBlank()) {
            marketType = MarketType.fromCode(arguments?.getString("moneyType") ?: "")
        } else {
            marketType = MarketType.fromSymbolSuffix(assetId)
        }
        stockCode = TradeFormatter.extractStockCode(marketType, assetId)
        // The presenter is given the stock only when an asset id exists. hasAssetId gates the
        // price, amount and quick controls on the same condition.
        if (!TextUtils.isEmpty(assetId)) {
            presenter?.initParams(stockCode, stockName, marketType, "")
        }
        // List positions 0, 1 and 2 are the orderType indexes that updateOrderType understands.
        // The second constructor numbers are separate values carried by the beans. Only the limit
        // entry starts selected.
        orderTypeList = arrayListOf(
            CurrencyOrderTypeBean(
                getString(R.string.trade_order_type_limit),
                1, true
            ),
            CurrencyOrderTypeBean(getString(R.string.key032), 2, false),
            CurrencyOrderTypeBean(
                getString(R.string.trade_order_type_bidding_limit),
                3, false
            )
        );
        // The order matches the popup positions handled in onItemSelected: 0 manual, 1 latest, 2
        // mid, 3 bid one, 4 ask one.
        priceTypes = arrayListOf(
            getString(R.string.trade_price_appoint),
            getString(R.string.trade_price_current),
            getString(R.string.middle_price),
            getString(R.string.trade_price_bidone),
            getString(R.string.trade_price_askone)
        )
    }

    // 有委托价格时查询可用数量
    private fun requestEnableAmount() {
        // An empty price field skips the lookup. Otherwise the presenter gets the fund account's
        // cash account and type, the stock code and getRequestPrice to load the buyable amount.
        if (TextUtils.isEmpty(getEntrustPrice())) {
            return
        }
        val fundAccount: FundAccountBean? = presenter?.getFundAccount()
        presenter?.loadEnableAmountBuy(
            fundAccount?.cash_account,
            fundAccount?.cash_account_type,
            stockCode,
            getRequestPrice()
        )
    }

    // 市价或未填写价格时按 "0" 请求
    private fun getRequestPrice(): String {
        // An empty field, or one equal to the fixed literal below, sends "0". Any other text,
        // numeric or not, is sent unchanged.
        val entrustPrice = getEntrustPrice()
        return if (TextUtils.isEmpty(entrustPrice) || "\u5e02\u4ef7" == entrustPrice) "0" else entrustPrice
    }

    private fun refreshOrderConfig() {
        // Only HK refreshes the market level first; every market then reloads the panel for
        // marketType, secType and assetId.
        if (marketType == MarketType.HK) {
            AccountHelper.fetchMarketLevel()
        }
        presenter?.loadPanelInfo(marketType, secType, assetId)
    }

    private fun bindAmountInput() {
        // The filter is used for its side effects: every amount change refreshes the buy and sell
        // buttons and the estimated money. It then passes values on only once mBuyUnit is known,
        // so the amount minus button is not updated until populateEnableInfo has set the lot unit.
        addSubscription(RxTextView.textChanges(requireView().findViewById<EditText>(R.id.etAmount))
            .filter {
                updateBuyButtons()
                presenter?.refreshOrderMoney()
                !TextUtils.isEmpty(mBuyUnit)
            }
            .map {
                it.toString()
            }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ReportingSubscriber<String>() {
                override fun onSuccess(t: String) {
                    updateMinusButton()
                }
            }));
    }
    /**
     * The last bean given to showOrderAmounts. The percentage labels in setupListeners read their
     * amounts from it, so before the first calculation they pass null to setAmount.
     */
    private var orderAmount: OrderAmountBean? = null

    // Reloads the buyable amount whenever the price input settles.
    private fun watchPriceInput() {
        // One request object receives every lookup result. A null result is ignored, and an error
        // goes through onErrorHandled, which resets the cash label to "-".
        val enableAmountBuyRequest = object : TradeRequest<EnableAmountBuyBean?>(requireContext()) {
            override fun onErrorHandled(e: Throwable) {
                onEnableAmountBuyError()
            }

            override fun onNext(enableAmountBuyBean: EnableAmountBuyBean?) {
                if (enableAmountBuyBean == null) {
                    return
                }
                populateEnableAmountBuy(enableAmountBuyBean)
            }
        }
        // Each price change waits for 250 ms without further edits on the main thread. The filter
        // then clears the cash label and refreshes the buttons, the money and the price minus
        // state. switchMap drops a lookup still in flight when a newer price passes.
        addSubscription(
            RxTextView.textChanges(findCachedView<EditText>(R.id.etPrice))
                .debounce(250L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(object : Func1<CharSequence?, Boolean> {
                    override fun call(sequence: CharSequence?): Boolean {
                        onEnableAmountBuyError()

                        updateBuyButtons()
                        val presenter: TradeEntrustPresenter? = this@TradeModifyFragment.presenter
                        if (presenter != null) {
                            presenter.refreshOrderMoney()
                        }

                        refreshPriceMinusState()
                        // A lookup is sent only after a first buyable result has arrived
                        // (canSubmit false) and only for text greater than zero. An empty or "0"
                        // price still clears the label, but no lookup is sent.
                        return !canSubmit && !TextUtils.isEmpty(sequence) && StringUtils2.isGreaterThan(
                            sequence.toString(),
                            "0"
                        )
                    }
                })
                .switchMap(object : Func1<CharSequence?, Observable<out EnableAmountBuyBean?>?> {
                    override fun call(sequence: CharSequence?): Observable<out EnableAmountBuyBean?>? {
                        val presenter: TradeEntrustPresenter? = this@TradeModifyFragment.presenter
                        var bean: FundAccountBean?
                        if (presenter != null) {
                            bean = presenter.getFundAccount()
                        } else {
                            bean = null
                        }
                        // The query is built from the market tag, the stock code, the cash account
                        // and type, and getRequestPrice. A missing presenter or fund account sends
                        // null account fields.
                        return TradeApi.getInstance().getEnableAmountBuy(
                            if (bean != null) bean.getCash_account() else null, getMarketTag(), stockCode, if (bean != null) bean.getCash_account_type() else null, getRequestPrice(), ""
                        )
                            // A failed lookup is handled as any failed request and ends alone, so
                            // the stream lives on and the next price is looked up again.
                            .onErrorResumeNext { e: Throwable -> enableAmountBuyRequest.onError(e); Observable.empty<EnableAmountBuyBean>() }
                    }
                })
                .subscribe(enableAmountBuyRequest)
        )
    }

    private fun showOrderAmounts(
        bean: OrderAmountBean,
        tradeType: String, isLoopTrade: Boolean
    ) {
        // The bean is stored first, so taps on the labels use the same amounts that are displayed.
        // With isLoopTrade, both groups are shown and all eight labels are filled. Each label's
        // format takes the amount and then the unit name.
        orderAmount = bean
        if (isLoopTrade) {
            findCachedView<Group>(R.id.group_available).setVisibility(View.VISIBLE)
            findCachedView<Group>(R.id.group_saleable).setVisibility(View.VISIBLE)

            findCachedView<TextView>(R.id.tv_all_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyQuarter(), bean.getUnit()
                    )
                )

            findCachedView<TextView>(R.id.tv_all_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellQuarter(), bean.getUnit()
                    )
                )
            return
        }
        // Without isLoopTrade, tradeType "1" shows only the buy group and any other value only the
        // sell group. Both callers in calculateOrderAmount pass "1".
        findCachedView<Group>(R.id.group_available).setVisibility(if (Objects.equals(tradeType, "1")) View.VISIBLE else View.GONE)
        findCachedView<Group>(R.id.group_saleable).setVisibility(if (Objects.equals(tradeType, "1")) View.GONE else View.VISIBLE)

        if (Objects.equals(tradeType, "1")) {
            findCachedView<TextView>(R.id.tv_all_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_available)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getBuyQuarter(), bean.getUnit()
                    )
                )
        } else {
            findCachedView<TextView>(R.id.tv_all_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellAll(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_half_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellHalf(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_thrid_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellThird(), bean.getUnit()
                    )
                )
            findCachedView<TextView>(R.id.tv_one_fourth_saleable)
                .setText(
                    java.lang.String.format(
                        getString(R.string.trade_amount_format),
                        bean.getSellQuarter(), bean.getUnit()
                    )
                )
        }
    }

    private fun applyViewState() {
        // Locked buy mode disables the quick amount icon and swaps the order type label for the
        // dark one. Lines further down set tvOrderType visible again, so after this method it is
        // visible in both modes.
        findCachedView<ImageView>(R.id.ivQuickAmount).setEnabled(!buyLocked)
        findCachedView<TextView>(R.id.tvOrderType).setVisibility(if (buyLocked) View.GONE else View.VISIBLE)
        findCachedView<TextView>(R.id.tvDarkOrderType).setVisibility(if (buyLocked) View.VISIBLE else View.GONE)
        findCachedView<TextView>(R.id.tvPriceTitle).requestFocus()
        // Night mode selects one set of minus and plus drawables and one type text colour; day
        // mode selects the other set.
        if (NightModeUtils.isNightMode()) {
            findCachedView<LongClickButton>(R.id.ivPriceMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button))
            findCachedView<LongClickButton>(R.id.ivAmountMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button))
            findCachedView<LongClickButton>(R.id.ivPricePlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button))
            findCachedView<LongClickButton>(R.id.ivAmountPlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button))
            findCachedView<TextView>(R.id.tvOrderType).setTextColor(getResources().getColor(R.color.ui_text_shares))
        } else {
            findCachedView<LongClickButton>(R.id.ivPriceMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button_drak))
            findCachedView<LongClickButton>(R.id.ivAmountMinus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_minus_button_drak))
            findCachedView<LongClickButton>(R.id.ivPricePlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button_drak))
            findCachedView<LongClickButton>(R.id.ivAmountPlus)
                .setImageDrawable(getResources().getDrawable(R.drawable.sl_plus_button_drak))
            findCachedView<TextView>(R.id.tvOrderType).setTextColor(getResources().getColor(R.color.ui_text_de000000))
        }


        val llPageEnable = findCachedView<ConstraintLayout>(R.id.llPageEnable)
        llPageEnable.setVisibility(View.VISIBLE)
        findCachedView<ImageView>(R.id.ivCheckAll).setVisibility(View.VISIBLE)
        findCachedView<TextView>(R.id.tv_type_title).setVisibility(View.VISIBLE)
        findCachedView<TextView>(R.id.tvOrderType).setVisibility(View.VISIBLE)

        // Clears the buyable and sellable amounts and shows "-" in both labels.
        // calculateOrderAmount therefore has nothing to show until fresh data arrives.
        resetCashLabels()

        // The buy and sell backgrounds are tinted with the up and down colours from StockColors.
        // The drawable lookups assert non-null.
        val buyBackground = requireContext().getDrawable(R.drawable.shape_ff2a63e4_18)!!
        buyBackground.setTint(StockColors.getUpColor())
        findCachedView<LinearLayout>(R.id.llBuy).setBackground(buyBackground)

        val sellBackground = requireContext().getDrawable(R.drawable.shape_fff29530_18)!!
        sellBackground.setTint(StockColors.getDownColor())
        findCachedView<TextView>(R.id.tvSell).setBackground(sellBackground)

        OrderAmountPopup(
            requireContext(),
            this, object : OrderAmountPopup.DismissCallback {
                override fun onDismiss() {
                    setWindowDim(false)
                }
            })
    }


    private lateinit var mAssetId: String

    private lateinit var mStockCode: String

    private lateinit var mOrderTypeList: ArrayList<CurrencyOrderTypeBean>

    private lateinit var mQuickPriceList: ArrayList<String>

    /**
     * Built on the first quick price tap and then reused. resetTradeMode moves its selection back
     * to 0.
     */
    private var inputPopup: TradePopup? = null

    /**
     * 买卖按钮布局
     */
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment

    /**
     * entrust price,
     */
    private var entrustPrice:String = ""

    /**
     * Tab index last selected in the asset pager, set by onPageSelected. Opening the tab area with
     * ivCheckAll returns to this tab.
     */
    private var amountStep: Int = 1

    /**
     * 计算买入/卖出可成交数量/金额
     */
    private fun calculateOrderAmount() {
        val orderAmountBean = OrderAmountBean()
        // The unit is set here and again inside fillBuyAmounts; both take it from getUnitName.
        orderAmountBean.unit = getUnitName()

        // Nothing is shown until both buyable amounts and the sellable amount in entrustPrice are
        // non-empty. resetCashLabels empties all three, so after it the labels keep their earlier
        // text until new data arrives.
        if (TextUtils.isEmpty(buyableAmountHk)
            || TextUtils.isEmpty(buyEnableAmount)
            || TextUtils.isEmpty(entrustPrice)
        ) {
            return
        }

        fillBuyAmounts(orderAmountBean)

        // A sellable amount other than zero also fills the sell amounts and passes true to the
        // popup; an amount numerically equal to zero, such as "0" or "0.00", shows buy amounts
        // only.
        if (!StringUtils2.isNumericEqual(entrustPrice, "0")) {
            fillSellAmounts(orderAmountBean)
            showOrderAmounts(orderAmountBean, "1", true)
            return
        }

        showOrderAmounts(orderAmountBean, "1", false)
    }

    private fun updateAuthorizationButton() {
        // Without HK authorization, the buy label and a lock icon are set. The icon gets bounds
        // from its intrinsic size because setCompoundDrawables draws with the bounds as given.
        // With authorization, only the icon is removed, so a label set elsewhere stays.
        if (isNoAuthorization()) {
            requireView().findViewById<TextView>(R.id.tvBuy).text = getString(R.string.no_authorized)
            val lock = requireContext().getDrawable(R.drawable.ic_trade_hk_power)
            lock?.setBounds(0, 0, lock.intrinsicWidth, lock.intrinsicHeight)
            requireView().findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(lock, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(null, null, null, null)
        }
    }

    private fun updateOrderTypeViews() {
        // HK keeps the selector clickable with an arrow and reapplies the current orderType. Other
        // markets force a limit order: label, onInputChanged("0"), orderType 0 and the normal
        // button labels.
        if (isHkMarket()) {
            // 订单类型
            requireView().findViewById<TextView>(R.id.tvOrderType).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
            requireView().findViewById<TextView>(R.id.tvOrderType).apply {
                isClickable = true
            }
            updateOrderType(orderType)
        } else {
            // 非港股
            requireView().findViewById<TextView>(R.id.tvOrderType).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            requireView().findViewById<TextView>(R.id.tvOrderType).apply {
                text = getString(R.string.trade_order_type_limit)
                isClickable = false
            }
            presenter?.onInputChanged("0")
            orderType = 0
            // 按钮名称
            requireView().findViewById<TextView>(R.id.tvBuy).text = getString(R.string.normal_buy)
            requireView().findViewById<TextView>(R.id.tvSell).text = getString(R.string.normal_sell)
        }

        // 未授权时买按钮保持可用
        if (isNoAuthorization()) {
            requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = true
        } else {
            requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = !buyLocked
            requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = !buyLocked
        }

        // 卖
        requireView().findViewById<TextView>(R.id.tvSell).apply {
            isEnabled = true
        }

        // Lock icon first, then the ui_text_1 skin colour on both labels. refreshOrderConfig
        // reloads the panel last.
        updateAuthorizationButton()

        requireView().findViewById<TextView>(R.id.tvBuy).setTextColor(
            SkinCompatResources.getColor(
                requireContext(),
                R.color.ui_text_1
            )
        )
        requireView().findViewById<TextView>(R.id.tvSell).setTextColor(
            SkinCompatResources.getColor(
                requireContext(),
                R.color.ui_text_1
            )
        )
        refreshOrderConfig()
    }

    private fun refreshFundAccount() {
        val fundAccount = presenter?.getFundAccount()
        // A sticky post keeps the latest kind 1101 event in EventBus, so subscribers that register
        // later still receive the current fund account. Fund info is loaded even when the account
        // is null, with null account fields.
        EventBus.getDefault().postSticky(OrderParams(1101, fundAccount, 1))
        presenter?.loadFundInfo(fundAccount?.cash_account, fundAccount?.cash_account_type)
        // Purchasing power needs a stock, so it is only loaded once an asset id is known; assetId
        // must be initialised before this runs or the lateinit access throws.
        if (!TextUtils.isEmpty(assetId)) {
            presenter.loadPurchasingPower(fundAccount?.cash_account, fundAccount?.cash_account_type, stockCode)
        }
    }

    /**
     * lastSelectedIndex picks the price mode from the input popup: 0 is the default, and 1, 3 and
     * 4 (latest price, bid one, ask one) are the modes checked below.
     */
    private fun isDefaultMode(): Boolean {
        return lastSelectedIndex == 0
    }

    /**
     * True only when the fund account's cash_account_type is exactly "0". A missing presenter or
     * account gives false, which makes fillBuyAmounts use buyableAmountHk.
     */
    private fun isStockCashAccount(): Boolean {
        return TextUtils.equals(
            "0",
            presenter?.getFundAccount()?.cash_account_type
        )
    }

    private fun hasAssetId(): Boolean {
        return !TextUtils.isEmpty(assetId)
    }

    /**
     * Popup positions 4 (ask one) and 3 (bid one). The kind 1109 event uses these two checks to
     * keep the price following the live quotes.
     */
    private fun isModeThree(): Boolean {
        return lastSelectedIndex == 4
    }

    private fun isModeTwo(): Boolean {
        return lastSelectedIndex == 3
    }

    /**
     * Popup position 1 (latest price). While it holds, updatePriceDisplay copies every new panel
     * price into the field.
     */
    private fun isModeOne(): Boolean {
        return lastSelectedIndex == 1
    }

    private fun isHkMarket(): Boolean {
        return marketType == MarketType.HK
    }

    private fun isNoAuthorization(): Boolean {
        // Both preferences default to "0". The HK check comes first, so other markets never parse
        // them. For HK, a stored non-numeric value makes toInt throw NumberFormatException.
        // Example: HK with both values at "0" is unauthorised, and either one set to "1"
        // authorises.
        val ablPower = UserPrefs.getCommonStringOr("powerDateState", "0")
        val discrem = UserPrefs.getCommonStringOr("powerdiscremState", "0")
        return marketType == MarketType.HK && ablPower.toInt() == 0 && discrem.toInt() == 0
    }

    /**
     * 更新买卖按钮状态
     */
    private fun updateBuyButtons() {
        // 价格
        val price =
            orderType != 1 && (TextUtils.isEmpty(getEntrustPrice()) || StringUtils2.isNumericZero(getEntrustPrice(), "0"))
        // 数量
        val quantity = !(!TextUtils.isEmpty(getEntrustAmount()) && !StringUtils2.isNumericZero(getEntrustAmount(), "0"))
        // The price flag is true when the order is not a market order and the price is empty or
        // zero. The quantity flag is true when the amount is empty or zero. Example: a limit order
        // with price "12.5" and amount "500" gives both false and takes the enabled branch; a
        // market order with amount "0" sets only the quantity flag and disables.
        if (!price && !quantity) {
            // 未授权时买按钮保持可用
            if (isNoAuthorization()) {
                requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = !buyLocked
                requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = !buyLocked
            }
            requireView().findViewById<TextView>(R.id.tvSell).isEnabled = true

            return
        }

        // When either input is missing, sell is disabled. Buy stays enabled only without HK
        // authorization, so that tap still reaches the authorization dialog.
        requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = isNoAuthorization()
        requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = isNoAuthorization()
        requireView().findViewById<TextView>(R.id.tvSell).isEnabled = false
    }

    private fun updatePriceDisplay(panelBean: PanelBean?) {
        // 判断市场类型 价格
        entrustAmountText =
            if (marketType == MarketType.HK) {
                // HK and US prices use different formatters. The change amount below uses the HK
                // formatter in both markets.
                NumberFormatter.formatHkPrice(panelBean?.price)
            } else {
                NumberFormatter.formatUsPrice(
                    panelBean?.price
                )
            }

        val tvChangePercentage =
            java.lang.String.format(getString(R.string.string_two_param),
                NumberFormatter.signPrefix(panelBean?.changePct), NumberFormatter.formatPercent(panelBean?.changePct))
        val tvChange =
            java.lang.String.format(getString(R.string.string_two_param),
                NumberFormatter.signPrefix(panelBean?.change), NumberFormatter.formatHkPrice(panelBean?.change))
        // The colour and the arrow drawable follow the sign of changePct, parsed by NumberUtils.
        // The drawable's bounds come from its minimum size because setCompoundDrawables uses the
        // bounds as given.
        val colorId = StockColors.getTrendColor(NumberUtils.parseNumber(panelBean?.changePct))
        val textResources: Drawable = StockColors.getTrendDrawable(NumberUtils.parseNumber(panelBean?.changePct))
        textResources.setBounds(0, 0, textResources.minimumWidth, textResources.minimumHeight)

        // The strings are built first. If the view is gone, the method stops here:
        // entrustAmountText is already updated, but mode 1 does not write the price.
        if (view?.findViewById<FontTextView>(R.id.tvPriceAndChangePct) == null) {
            return
        }

        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct).text =
            java.lang.String.format(getString(R.string.lastest_price_one), entrustAmountText)
        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct).setCompoundDrawables(null, null, textResources, null)
        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text =
            java.lang.String.format(getString(R.string.two_params_with_two_blank), tvChange, tvChangePercentage)

        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct).textColor = colorId
        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).textColor = colorId

        // 模式一时以最新价作为委托价
        if (isModeOne()) {
            setPrice(entrustAmountText)
            return
        }
    }

    private fun resetTradeMode() {
        // Already in manual mode: nothing to do. Otherwise the mode goes back to position 0 with
        // the default title and colour, and the popup's selection follows, so reopening it shows
        // manual.
        if (isDefaultMode()) {
            return
        }
        lastSelectedIndex = 0
        requireView().findViewById<TextView>(R.id.tvPriceTitle).apply {
            text = getString(R.string.trade_entrust_price)
        }
        requireView().findViewById<TextView>(R.id.tvPriceTitle).textColorResource = R.color.ui_text_little_title
        inputPopup?.selectItem(lastSelectedIndex)
    }

    private fun resetCashLabels() {
        // Clearing entrustPrice here also empties the sellable amount that sellableCount reads.
        // Each label's format receives "-" and an empty suffix, and the money refresh follows.
        buyableAmountHk = ""
        buyEnableAmount = ""
        entrustPrice = ""
        requireView().findViewById<FontTextView>(R.id.tvCashEnable).text =
            java.lang.String.format(getString(R.string.trade_cash_enable), "-", "")
        requireView().findViewById<FontTextView>(R.id.tvSellEnable).text =
            java.lang.String.format(getString(R.string.trade_sell_enable), "-", "")

        presenter?.refreshOrderMoney()
    }

    private fun updateMinusButton() {
        // Minus is enabled when the amount is empty (a tap fills one mBuyUnit) or above one
        // mBuyUnit, and disabled at or below it.
        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).isEnabled =
            TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isGreaterThan(getEntrustAmount(), mBuyUnit)
    }


    private fun setupListeners() {
        // Each percentage label writes its amount from orderAmount through setAmount. The cash
        // label writes the same full buy amount as tv_all_available.
        requireView().findViewById<TextView>(R.id.tv_all_available).onClick {
            setAmount(orderAmount?.buyAll)
        }
        requireView().findViewById<FontTextView>(R.id.tvCashEnable).onClick {
            setAmount(orderAmount?.buyAll)
        }
        // The sellable label writes the sellable amount only when it is a real figure: not blank,
        // not the "-" placeholder and not "0".
        requireView().findViewById<FontTextView>(R.id.tvSellEnable).onClick {
            if (!entrustPrice.isNullOrBlank() && entrustPrice != "-" && entrustPrice != "0") {
                setAmount(entrustPrice)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_half_available).onClick {
            setAmount(orderAmount?.buyHalf)
        }
        requireView().findViewById<TextView>(R.id.tv_one_thrid_available).onClick {
            setAmount(orderAmount?.buyThird)
        }
        requireView().findViewById<TextView>(R.id.tv_one_fourth_available).onClick {
            setAmount(orderAmount?.buyQuarter)
        }
        requireView().findViewById<TextView>(R.id.tv_all_saleable).onClick {
            setAmount(orderAmount?.sellAll)
        }
        requireView().findViewById<TextView>(R.id.tv_half_saleable).onClick {
            setAmount(orderAmount?.sellHalf)
        }
        requireView().findViewById<TextView>(R.id.tv_one_thrid_saleable).onClick {
            setAmount(orderAmount?.sellThird)
        }
        requireView().findViewById<TextView>(R.id.tv_one_fourth_saleable).onClick {
            setAmount(orderAmount?.sellQuarter)
        }
        // HK shows the cached order type description. Other markets build a new US description
        // dialog on every tap.
        requireView().findViewById<TextView>(R.id.tv_type_title).setOnClickListener {
            if (isHkMarket()){
                // The description popup is created on first use and cached, so its title and mode
                // stay as they were when it was first built. Inside this branch isHkMarket() is
                // already true, so the HK text and mode 2 are always chosen.
                if (popupDialog == null) popupDialog= OrderTypeDescDialog(requireActivity(),if (isHkMarket()){getString(R.string.order_type_hk_stock)}else{getString(R.string.order_type_us_stock)},if (isHkMarket()){2}else{1})
                popupDialog?.show()
            }else{
                UsOrderDescDialog(requireActivity()).show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvOrderType).onClick {
            // The current order type's entry is flagged selected before the dialog opens so the
            // dialog can mark it; this assumes orderType is a valid index into the list.
            val bean = orderTypeList!![orderType]
            bean.isSelect = true
            orderTypeList!![orderType] = bean
            // A new OrderTypeDialog is built on each tap over the shared orderTypeList, so the
            // selection flags changed here carry over between openings.
            val dialog = OrderTypeDialog(requireContext(),orderTypeList!!)
            dialog.show()
            dialog.setListener(object :OrderTypeDialog.OrderTypeListener{
                override fun onOrderTypeSelected(orderTypeBean: CurrencyOrderTypeBean?) {
                    requireView().findViewById<TextView>(R.id.tvOrderType).text=orderTypeBean?.orderType
                    // indexOf returns -1 when the chosen bean is not in the list, for example a
                    // null selection, so updateOrderType and orderType would receive -1.
                    updateOrderType(orderTypeList!!.indexOf(orderTypeBean))
                    val bean = orderTypeList!![orderType]
                    // orderType still holds the entry flagged when the dialog opened, so this
                    // toggle clears it before orderType moves to the new entry.
                    bean.isSelect = !bean.isSelect
                    orderTypeList!![orderType] = bean
                    orderType = orderTypeList!!.indexOf(orderTypeBean)
                    // Order type index 1 with an empty price fills the price with "0" so a price
                    // is present before the buttons are refreshed.
                    if (TextUtils.isEmpty(getEntrustPrice()) && orderType == 1) {
                        requireView().findViewById<EditText>(R.id.etPrice).setText("0")
                    }
                    updateBuyButtons()
                    dialog.dismiss()
                }
                override fun onDescriptionClick() {
                    dialog.dismiss()
                    if (popupDialog == null) popupDialog= OrderTypeDescDialog(requireActivity(),if (isHkMarket()){getString(R.string.order_type_hk_stock)}else{getString(R.string.order_type_us_stock)},if (isHkMarket()){2}else{1})
                    popupDialog?.show()
                }

            })
        }
        // Losing focus normalises the typed price. Gaining focus drops any quick price mode, so
        // later panel or quote updates do not overwrite what the user types.
        requireView().findViewById<EditText>(R.id.etPrice).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizePrice()
            } else {
                resetTradeMode()
            }
        }
        // Only losing focus normalises the amount; there is no amount mode to reset.
        requireView().findViewById<EditText>(R.id.etAmount).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeAmount()
            }
        }
        // Any soft keyboard change normalises both inputs, whichever one has focus.
        requireView().findViewById<SoftInputRelativeLayout>(R.id.rlRoot).setOnSoftInputChangedListener(object : SoftInputRelativeLayout.OnSoftInputChangedListener {
            override fun onSoftInputChanged() {
                presenter?.normalizePrice()
                presenter?.normalizeAmount()
            }
        })
        // Price minus needs an asset and a non-empty price; plus needs only an asset, so plus can
        // start from an empty field. Both the long press repeat and a single click step through
        // presenter.stepEntrustPrice and then return to manual mode.
        requireView().findViewById<LongClickButton>(R.id.ivPriceMinus).setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (hasAssetId() && !TextUtils.isEmpty(getEntrustPrice())) {
                    presenter?.stepEntrustPrice(false)
                    resetTradeMode()
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivPriceMinus).onClick {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                resetTradeMode()
            }
        }

        requireView().findViewById<LongClickButton>(R.id.ivPricePlus).setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (hasAssetId()) {
                    presenter?.stepEntrustPrice(true)
                    resetTradeMode()
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivPricePlus).onClick {
            if (hasAssetId()) {
                presenter?.stepEntrustPrice(true)
                resetTradeMode()
            }
        }

        // Amount steps use the same guards as the price steps but leave the price mode alone.
        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (hasAssetId() && !TextUtils.isEmpty(getEntrustAmount())) {
                    presenter?.stepEntrustAmount(false)
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).onClick {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }


        requireView().findViewById<LongClickButton>(R.id.ivAmountPlus).setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (hasAssetId()) {
                    presenter?.stepEntrustAmount(true)
                }
            }
        })
        requireView().findViewById<LongClickButton>(R.id.ivAmountPlus).onClick {
            if (hasAssetId()) {
                presenter?.stepEntrustAmount(true)
            }    }

        // The input watchers start after the click listeners, and each one is added through
        // addSubscription.
        watchPriceInput()
        bindAmountInput()
        // Requires an asset. Toggles the icon's selected state and shows or hides the percentage
        // panel to match. It then hides the keyboard and recomputes the amounts, which shows
        // nothing while any source amount is still empty.
        requireView().findViewById<ImageView>(R.id.ivQuickAmount).onClick {
            if (!hasAssetId()) {
                return@onClick
            }
            requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected = !requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected
            requireView().findViewById<ConstraintLayout>(R.id.constrain_percent).visibility =
                if (requireView().findViewById<ImageView>(R.id.ivQuickAmount).isSelected) View.VISIBLE else View.GONE
            hideInput()
            calculateOrderAmount()
        }
        // Toggles the position tabs area. Opening it jumps, without animation, to the tab stored
        // in amountStep.
        requireView().findViewById<ImageView>(R.id.ivCheckAll).onClick {
            requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected = !requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected
            if (requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected){
                requireView().findViewById<LinearLayout>(R.id.llTab).visibility = View.VISIBLE
                requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).visibility = View.VISIBLE
                requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).setCurrentItem(amountStep, false)
            }else{
                requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llTab).visibility = View.GONE
            }
        }
        requireView().findViewById<ImageView>(R.id.ivQuickPrice).onClick {
            if (!hasAssetId()) {
                return@onClick
            }
            // The price popup is built once and reused; its item list comes from
            // priceTypes at first build and is not refreshed on later taps.
            if (inputPopup == null) {
                val builder = TradePopup.Builder(requireContext())
                builder.setItems(priceTypes)
                builder.setArrowOffset(16)
                builder.setAnchor(requireView().findViewById<ImageView>(R.id.ivQuickPrice))
                builder.setOffset(-60, 0)
                builder.setItemListener(object : TradePopup.ItemSelectListener {
                    // The position is stored before the switch so that isModeOne, isModeTwo and
                    // isModeThree report the new mode at once. Modes 1, 3 and 4 set the price now
                    // when a value exists and keep following later updates; mode 2 fills the price
                    // once.
                    override fun onItemSelected(position: Int) {
                        lastSelectedIndex = position
                        // 0: manual, 1: latest price, 2: mid price, 3: bid one, 4: ask one
                        when (position) {
                            0 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price)
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).textColorResource = R.color.ui_text_little_title
                            }
                            1 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_current)
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).textColorResource = R.color.ui_text_little_title
                                if (!TextUtils.isEmpty(entrustAmountText)) {
                                    setPrice(entrustAmountText)
                                }
                            }
                            2 -> {
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.middle_price)
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).textColorResource = R.color.ui_text_little_title
                                // Mid price is (bid one + ask one) / 2 rounded half up to two
                                // decimals, e.g. bid 10.01 and ask 10.04 give 10.025, shown as
                                // 10.03. Exact division by 2 cannot throw here, and a blank bid
                                // or ask gives an empty value that the check below skips.
                                val bid = buyAndSellFragment.getBidPrice()
                                val ask = buyAndSellFragment.getAskPrice()
                                val value = if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(ask)) "" else (BigDecimal(bid).add(BigDecimal(ask))).divide(BigDecimal(2)).setScale(2,
                                    RoundingMode.HALF_UP).toPlainString()
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    setPrice(value)
                                }
                            }
                            // The bid and ask titles are tinted with the up and down colours. A
                            // price is written only when the quote is non-empty and above zero.
                            3 -> {
                                val value = buyAndSellFragment.getBidPrice()
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_bidone)
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).textColor = StockColors.getUpColor()
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    setPrice(value)
                                }
                            }
                            4 -> {
                                val value = buyAndSellFragment.getAskPrice()
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price_askone)
                                requireView().findViewById<TextView>(R.id.tvPriceTitle).textColor = StockColors.getDownColor()
                                if (!TextUtils.isEmpty(value) && StringUtils2.greaterThan(value, "0")) {
                                    setPrice(value)
                                }
                            }
                        }
                        // Removes the window dim after any choice; the dismiss listener does the
                        // same when the popup closes without a choice.
                        setWindowDim(false)
                    }
                })
                builder.setDismissListener(object : TradePopup.DismissCallback {
                    override fun onDismiss() {
                        setWindowDim(false)
                    }
                })
                inputPopup = builder.build()
            }
            // The popup is shown with the window dimmed and the keyboard hidden, and focus moves
            // to the price title.
            inputPopup?.show()
            setWindowDim((true))
            hideInput()
            requireView().findViewById<TextView>(R.id.tvPriceTitle).requestFocus()
        }
        // Without HK authorization, a buy tap opens a confirm dialog whose confirm button opens
        // customer service. Otherwise the presenter's client restriction check runs first; on its
        // trigger, a buy notice ("1") is requested only if a fund account exists. llBuy below
        // behaves the same way.
        requireView().findViewById<TextView>(R.id.tvBuy).onClick {
            if (isNoAuthorization()) {
                val dialog = ConfirmDialog(requireContext())
                dialog.setConfirmListener(View.OnClickListener { WebNavigator.openCustomerService(requireContext(), false) })
                dialog.show()
                return@onClick
            }
            presenter.checkClientRestriction(requireActivity(), object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() == null) {
                        return
                    }
                    presenter?.showEntrustNotice("1")
                }
            })
        }
        requireView().findViewById<LinearLayout>(R.id.llBuy).onClick {
            if (isNoAuthorization()) {
                val dialog = ConfirmDialog(requireContext())
                dialog.setConfirmListener(View.OnClickListener { WebNavigator.openCustomerService(requireContext(), false) })
                dialog.show()
                return@onClick
            }
            presenter.checkClientRestriction(requireActivity(), object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() == null) {
                        return
                    }
                    presenter?.showEntrustNotice("1")
                }
            })
        }
        // Sell clicks are throttled to the first one per second. They then go through the same
        // restriction check and ask for a sell notice ("2"); sell has no authorization gate.
        addSubscription(
            RxView.clicks(requireView().findViewById<TextView>(R.id.tvSell))
                .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Action1<Void> {
                    override fun call(aVoid: Void?) {
                        presenter.checkClientRestriction(requireActivity(), object : TriggerListener {
                            override fun onTrigger() {
                                if (presenter?.getFundAccount() == null) {
                                    return
                                }
                                presenter?.showEntrustNotice("2")


                            }
                        })


                    }
                }))
    }

    /**
     * Passed to the child fragments and used to pick the position tab title.
     */
    private var isDark = false
    private var mainStock: PanelBean? = null
    private var hintView: TextView? = null
    private lateinit var adapter: TabPagerAdapter
    /**
     * The order type description dialog. Either the title tap or the selector's description link
     * creates it on first use, and it is reused after that.
     */
    private var popupDialog: OrderTypeDescDialog? = null

    /**
     * Lazy loading ends in onLoadData, which refreshes the order type views and reloads the fund
     * account.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        onLoadData()
    }

    fun setupTabs() {
        // Four pages in a fixed order: positions, open orders, filled orders and daily statistics.
        // The market picks the string passed to each child ("2" for HK, "1" otherwise), and only
        // the filled orders page gets the asset id.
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
        val todayStatistic = TradeTodayStatisticFragment.newInstance(marketType)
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
        val tabTitle: List<String> = listOf(
            tabTitlePosition, tabTitleUnComplete, tabTitleComplete, tabTitleTodayStatistic
        )
        adapter.setTitles(tabTitle)
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).adapter = adapter
        // A limit of 3 keeps all four pages alive from any position.
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).offscreenPageLimit = 3
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).setTabPadding(10f)
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset).setTabSpaceEqual(false)
        requireView().findViewById<SlidingTabLayout>(R.id.tlAsset)
            .setViewPager(requireView()!!.findViewById<View>(R.id.vpAsset) as AutoHeightViewPager?)
        // Each page's dataView is handed to the pager under its index. onPageSelected hands it
        // over again and calls updateHeight for the chosen index, and addPage does the same for
        // views supplied later.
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
                    // amountStep records the tab so ivCheckAll can return to it. A position
                    // outside 0 to 3 only updates the height.
                    amountStep = position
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

    /**
     * Zero hides the hint badge, and any other count shows it as text. Nothing happens before
     * initLayout sets hintView.
     */
    fun setHintNums(count: Int) {
        Log.e("result", "setHintNums: sss")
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

    /**
     * Both getters read the inputs directly through requireView, so they throw once the view is
     * destroyed. The rest of the class treats them as the current typed values.
     */
    override fun getEntrustAmount(): String =
        (requireView().findViewById<View>(R.id.etAmount) as EditText).text.toString()

    override fun getEntrustPrice(): String =
        (requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString()

    override fun getMainStock(): PanelBean = mainStock!!

    /**
     * secType 1 gives the stock unit, and 3 or 4 the ETF and warrant unit. Any other value gives
     * an empty string, which then appears in the labels and the amount hint.
     */
    override fun getUnitName(): String {
        return when (secType) {
            1 -> getString(R.string.stock_unit_name)
            3, 4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> ""
        }
    }

    override fun getUsStepType(): String = stockCodeText!!
    override fun getWarrantPanel(): PanelBean = panelBean!!

    /**
     * Hides the keyboard for the host activity through DialogUtils; the quick price and quick
     * amount taps call it.
     */
    override fun hideInput() {
        DialogUtils.hideKeyboard(requireActivity())
    }

    /**
     * Must be called before initPanelInfo runs for a non-HK market and before quick price modes 2
     * to 4 are used. buyAndSellFragment is lateinit, so reading it earlier throws.
     */
    fun setBuyAndSellFragment(fragment: BuyAndSellFragment) {
        this.buyAndSellFragment = fragment
    }

    /**
     * Order matters here. Arguments come first because the tabs read assetId and marketType,
     * listeners are wired after applyViewState has reset the labels, and the fund account request
     * comes last, once every view and listener is in place.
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
        // Kept for getMainStock, which asserts non-null. initPanelInfo requests the main stock
        // panel only for warrants.
        mainStock = panelBean
    }

    override fun initPanelInfo(panelBean: PanelBean?) {
        // Warrants also load the panel of their target asset through the presenter. A US panel
        // updates stockCodeText for getUsStepType.
        resetRefreshStatus()
        if (isWarrant()) {
            this.panelBean = panelBean
            presenter?.loadMainStockPanel(marketType, panelBean?.targetAssetId)
        }
        if (marketType == MarketType.US) {
            stockCodeText = panelBean?.stepType
        }
        val displayPrice =
            if (isHkMarket()) NumberFormatter.formatHkPrice(panelBean?.price) else NumberFormatter.formatUsPrice(
                panelBean?.price
            )
        // The panel price replaces the field unless the field holds zero and buyEnabled is false.
        // In that case the zero stays and buyEnabled is set back to true. Example: after
        // onLoadData with "0" typed, the next panel keeps "0", while a field holding "12.5" is
        // overwritten.
        if (!TextUtils.isEmpty((requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString())
            && StringUtils2.equalValue(
                (requireView().findViewById<View>(R.id.etPrice) as EditText).text.toString(),
                "0"
            ) && !buyEnabled
        ) {
            buyEnabled = true
        } else {
            (requireView().findViewById<View>(R.id.etPrice) as EditText).setText(displayPrice)
            // Non-HK markets then replace the display price with the midpoint of bid and ask
            // whenever both quotes are present.
            if (!isHkMarket()) {
                if (buyAndSellFragment != null && !TextUtils.isEmpty(buyAndSellFragment.bidPrice) && !TextUtils.isEmpty(buyAndSellFragment.askPrice)) {
                    // Fill in the mid price of bid and ask, rounded to two decimals
                    val bid = buyAndSellFragment.bidPrice
                    // Parsing the bid and ask with BigDecimal throws NumberFormatException if
                    // either string is not numeric; empty quotes skip this block and keep the
                    // display price.
                    val bidPrice = java.math.BigDecimal(bid)
                    val askBid = java.math.BigDecimal(buyAndSellFragment.askPrice)
                    val totalBid = bidPrice.add(askBid)
                    // Dividing a finite decimal by 2 always terminates, so this cannot throw.
                    // Example: bid 3.21 and ask 3.24 sum to 6.45, halve to 3.225 and show as 3.23
                    // with HALF_UP.
                    val divide = totalBid.divide(java.math.BigDecimal(2))
                    val value = divide.setScale(2, RoundingMode.HALF_UP).toPlainString()
                    (requireView().findViewById<View>(R.id.etPrice) as EditText).setText(value)
                }
            }
            presenter?.normalizePrice()
        }
        // Runs once the price is settled: the buyable amount lookup, then the price display (with
        // the mode 1 copy), then the one-time socket subscribe on the first load.
        requestEnableAmount()
        updatePriceDisplay(panelBean)
        if (isFirstLoad) {
            isFirstLoad = false
            updateSocketSubscription(true)
        }
    }

    /**
     * A warrant is secType 4. It makes initPanelInfo load the target panel and sends buy notices
     * to the warrant dialog.
     */
    override fun isWarrant(): Boolean = secType == 4

    /**
     * Lets a child hand in a page view after setup; the pager re-measures that index immediately.
     */
    fun addPage(view: View, position: Int) {
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).putChildView(view, position)
        requireView().findViewById<AutoHeightViewPager>(R.id.vpAsset).updateHeight(position)
    }

    /**
     * Sets the cash label to "-". It runs after each settled price change, in the watcher's
     * filter, and on lookup errors.
     */
    override fun onEnableAmountBuyError() {
        (requireView().findViewById<View>(R.id.tvCashEnable) as FontTextView).text =
            String.format(getString(R.string.trade_cash_enable), "-", "")
    }

    /**
     * The minus button is enabled while the price is empty or above the market's minimum tick,
     * and disabled at or below it.
     */
    private fun refreshPriceMinusState() {
        (requireView().findViewById<View>(R.id.ivPriceMinus) as LongClickButton)
            .isEnabled = TextUtils.isEmpty(
            getEntrustPrice()
        ) || StringUtils2.isGreaterThan(getEntrustPrice(), PriceTickUtils.getMinTick(marketType))
    }

    /**
     * Returns early once the host activity is destroyed or before secType has been read from the
     * arguments, while it is still -1. Type 3 uses buyOrderCode and every other type uses
     * sellOrderCode. Subscribing and unsubscribing go to the socket for the matching market.
     */
    private fun updateSocketSubscription(subscribe: Boolean) {
        // Needs an attached host that is a BaseActivity; the cast throws otherwise. A destroyed
        // host stops both subscribing and unsubscribing.
        if ((activity as BaseActivity<*>).isDestroyed()) return
        if (secType == -1) return
        if (marketType == MarketType.HK) {
            if (subscribe) {
                // The asset id is sent as a one-element list. The HK socket serves HK, and the US
                // socket serves every other market, including a null marketType.
                SocketUtil.SINGLETON_HK.subscribe(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            } else if (!subscribe) {
                SocketUtil.SINGLETON_HK.unsubscribe(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            }
        } else {
            if (subscribe) {
                SocketUtil.SINGLETON_US.subscribe(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            } else if (!subscribe) {
                SocketUtil.SINGLETON_US.unsubscribe(
                    if (3 == secType) buyOrderCode
                    else sellOrderCode,
                    Collections.singletonList(assetId)
                )
            }
        }
    }

    private val code205 = 205.toString()
    private val code200 = 200.toString()
    /**
     * Lot unit set by populateEnableInfo: the purchasing power buy_unit for HK and "1" elsewhere.
     * It stays empty until then, which keeps bindAmountInput from updating the minus button, and
     * it is passed as is to TradeFormatter.getValidAmount.
     */
    private var mBuyUnit = ""

    /**
     * Reused for every non-warrant buy notice, so one view receives each new bean and the latest
     * cash amount from refreshOrderView.
     */
    private var orderDialogView: DialogOrderView? = null

    /**
     * Built with the first buy notice and afterwards only shown again. Its title and confirm
     * action stay as they were first built, while the content follows orderDialogView.
     */
    private var alertDialog: AlertDialog? = null

    private var viewCache: HashMap<Int, View?>? = null  // 按 id 聚合的 view 缓存

    /**
     * Called from onDestroyView, so views from a destroyed hierarchy are not returned once the
     * view is recreated.
     */
    fun clearCachedViews() {
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        // The cache map is created on first use. A hit returns the stored view. A miss looks the
        // id up in the current view and stores the result, so a null lookup is stored and retried
        // on the next call. With no view at all, the method returns null cast to T.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null as T
            view = root.findViewById(id)
            cache.put(id, view)
        }
        return view as T
    }

    override fun getLayoutResource(): Int =
        R.layout.fragment_new_base_stock_trade

    /**
     * Turns on the event bus hook so onEventMainThread receives OrderParams events on the main
     * thread.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun isRefreshEnable() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tradePageEvent: OrderParams) {
        // Kind 1103 sets the price from name, and kind 1104 sets the amount. Kind 1109 carries the
        // bid in alias and the ask in unit; each is written only in its own mode (bid for position
        // 3, ask for 4) and only when non-empty and above zero. Other kinds are ignored.
        when(tradePageEvent.kind) {
            1103 -> {
                val name = tradePageEvent.name
                setPrice(name)
            }
            1104 -> {
                setAmount(tradePageEvent.name)
            }
            1109 -> {
                val bidPrice = tradePageEvent.alias       // 买入价格
                val askPrice = tradePageEvent.unit        // 卖出价格
                if (isModeTwo() && !TextUtils.isEmpty(bidPrice) && StringUtils2.isGreaterThan(bidPrice, "0")) {
                    setPrice(bidPrice)
                }
                if (isModeThree() && !TextUtils.isEmpty(askPrice) && StringUtils2.isGreaterThan(askPrice, "0")) {
                    setPrice(askPrice)
                }
            }

        }
    }

    override fun onLoadData() {
        // Clearing buyEnabled lets a zero price survive the next panel load. updateOrderTypeViews
        // ends by reloading the panel, and then the fund account is reloaded. The kind 1106 post
        // happens only after the first buyable amount result.
        buyEnabled = false
        updateOrderTypeViews()
        presenter?.loadFundAccount()
        if (!canSubmit) {
            EventBus.getDefault().post(OrderParams(1106, assetId, marketType, 1))
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribes the asset on every start; onStop unsubscribes with the same code choice.
        updateSocketSubscription(true)
        if (isLoaded) {
            AccountHelper.fetchMarketLevel()
            isLoaded = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing uses the same code and socket choice as subscribing, so the pair stays
        // matched.
        updateSocketSubscription(false)
    }

    override fun populateAmount(amount: String?) {
        setAmount(amount)
    }

    override fun populateEnableAmountBuy(enableAmountBuyBean: EnableAmountBuyBean?) {
        // Setting canSubmit to false enables later lookups from the price watcher. Cash and margin
        // amounts go through TradeFormatter.getValidAmount with mBuyUnit, with null read as zero,
        // and buyableAmountHk comes from margin_enable_amount for either account type. Locked mode
        // shows "-" in the cash label, and the recalculation follows.
        canSubmit = false
        buyEnableAmount = TradeFormatter.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount), mBuyUnit)
        cashEnableAmount = NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
        buyableAmountHk = if (isStockCashAccount()) TradeFormatter.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
        else TradeFormatter.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)

        // 买锁不开启下，显示可用现金
        if (buyLocked) {
            (findCachedView(R.id.tvCashEnable) as FontTextView).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        } else {
            (findCachedView(R.id.tvCashEnable) as FontTextView).text = String.format(getString(R.string.trade_cash_enable), buyEnableAmount, "")   // 可用现金
        }
        calculateOrderAmount()
    }

    override fun populateEnableInfo(purchasingPowerBean: PurchasingPowerBean?) {

        if (purchasingPowerBean != null) {
            // A null result changes nothing. Example: HK with buy_unit "500" makes the hint show
            // 500, and the minus button is disabled at 500 or below; other markets use "1". The
            // hint takes its unit name from getUnitName.
            mBuyUnit = if (isHkMarket()) purchasingPowerBean.buy_unit else "1"
            updateMinusButton()

            (findCachedView(R.id.etAmount) as EditText).hint = String.format(getString(R.string.trade_amount_hint), if (isHkMarket()) mBuyUnit else "1", getUnitName())

            // Locked mode stops here. The sellable amount then comes from populatePositionData,
            // and this path requests no buyable lookup.
            if (buyLocked) {
                return
            }

            // A positive purchasing power enable_amount also loads positions, with the account and
            // both flags set to true.
            if (NullUtils.toNumber(purchasingPowerBean.enable_amount) > 0) {
                presenter?.let {
                    val cashAccount : String? = it.getFundAccount()?.cash_account
                    val cashAccountType : String? = presenter?.getFundAccount()?.cash_account_type
                    it.loadPositionData(cashAccount, cashAccountType, true, true)
                }
            }

            // The sellable amount goes into entrustPrice and its label, and then the buyable
            // lookup runs with the current price.
            entrustPrice = TradeFormatter.getValidAmount(marketType, NullUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)

            (findCachedView(R.id.tvSellEnable) as FontTextView).text = String.format(getString(R.string.trade_sell_enable), entrustPrice, "")     // 可卖股数

            requestEnableAmount()
        }
    }

    override fun populateFundAccount() {
        refreshFundAccount()
    }

    override fun populatePositionData(positionList: MutableList<Position>?) {
        // Only locked mode uses the result: each position whose stock_code matches stockCode sets
        // the sellable amount and its label from its enable_amount.
        if (!CollectionUtils.isEmpty(positionList)) {
            // Only positions whose stock_code equals stockCode are considered. With several
            // matches, the last one sets the sellable amount.
            val curRealPosition = mutableListOf<Position>()
            positionList?.forEach {
                if (TextUtils.equals(stockCode, it.stock_code)) {
                    curRealPosition.add(it)
                }
            }

            curRealPosition.forEach {
                val keepCostPriceStr =
                    if (isHkMarket()) NumberFormatter.formatHkPrice(it.keep_cost_price)
                    else NumberFormatter.formatUsPrice(it.keep_cost_price)

                val keepCostPriceValue = NullUtils.null2String(keepCostPriceStr)
                if (buyLocked) {
                    entrustPrice = TradeFormatter.getValidAmount(marketType, NullUtils.null2ZeroStr(it.enable_amount), mBuyUnit)
                    (findCachedView(R.id.tvSellEnable) as FontTextView).text = String.format(getString(R.string.trade_sell_enable), entrustPrice, "")     // 可卖股数
                }
            }
        }
    }

    override fun refreshOrderView() {
        // Passes the raw cash amount to the reused buy dialog view, if one exists.
        orderDialogView?.updateCashEnableAmount(getCashEnableAmount())
    }

    override fun setEntrustAmount(entrustAmount: String?) {
        (findCachedView(R.id.etAmount) as EditText).setText(entrustAmount)
    }

    override fun setEntrustPrice(price: String?) {
        (findCachedView(R.id.etPrice) as EditText).setText(price)
    }

    override fun setOrderMoney(orderMoneyStr: String?) {
        (findCachedView(R.id.tvOrderSum) as FontTextView).apply {
            orderMoneyStr!!.contains("--")
            text = orderMoneyStr
        }
    }

    override fun showDealingView() {
        showWaiting(getString(R.string.entrust_dealing), true)
    }

    override fun showEntrustBuyNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // Tags the bean with this market first. A warrant needs a WarrantEntrustNoticeBean, since
        // the cast throws otherwise, and gets a new dialog for each notice whose confirm button
        // calls buy.
        entrustNoticeBean?.marketType = marketType
        if (isWarrant()) {
            val warrantOrderView = DialogWarrantOrderView(requireContext()).apply {
                setWarrantEntrustNoticeBean(entrustNoticeBean as WarrantEntrustNoticeBean)
            }
            DialogBuilder(requireContext()).apply {
                withTitle((entrustNoticeBean as WarrantEntrustNoticeBean).title)
                withView(warrantOrderView)
                withNegativeButton(R.string.cancel, null)
                withPositiveButton(R.string.trade_btn_buy_confirm, DialogInterface.OnClickListener { di, i ->
                    LogUtils.log("tag_trade_modify : click warrant detailDialog entrust confirm-buy")
                    presenter?.buy()
                })
            }.show()
        } else {
            // Other assets reuse one view and one dialog. Confirm runs quickBuy in locked mode and
            // buy otherwise. Any exception while building or showing is reported to CrashReport,
            // and the notice is dropped.
            try {
                if (orderDialogView == null) {
                    orderDialogView = DialogOrderView(requireContext())
                }

                orderDialogView?.setEntrustNoticeBean(entrustNoticeBean)

                if (alertDialog == null) {
                    val dialog =  DialogBuilder(requireContext()).apply {     // 委托提示Dialog(买入、卖出)
                        withTitle(entrustNoticeBean?.title)
                        withView(orderDialogView)
                        withNegativeButton(R.string.cancel, null)
                        withPositiveButton(R.string.trade_btn_buy_confirm, DialogInterface.OnClickListener { di, i ->
                            LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-buy")
                            if (buyLocked) {
                                presenter?.quickBuy()
                            } else {
                                presenter?.buy()
                            }
                        })
                    }
                    alertDialog = dialog.show()
                } else {
                    alertDialog?.show()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
    }

    override fun showEntrustFailView(message: String?) {         // 委托、撤回失败
        // Dismisses the waiting dialog from showDealingView before showing the toast. A null
        // message goes through NullUtils.null2String.
        dismissWaiting()
        ToastHelper.showToastText(String.format(getString(R.string.entrust_fail), NullUtils.null2String(message)))
    }

    override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // Sell notices build a new view and dialog each time. Locked mode shows the dark tip and
        // confirms with quickSell; otherwise confirm calls sell.
        val orderView = DialogOrderView(requireContext()).apply {
            if (buyLocked) setDarkTipVisible(true) else setDarkTipVisible(false)
            setEntrustNoticeBean(entrustNoticeBean)
        }
        DialogBuilder(requireContext()).apply {     // 委托提示Dialog(买入、卖出)
            withTitle(entrustNoticeBean?.title)
            withView(orderView)
            withNegativeButton(R.string.cancel, null)
            withPositiveButton(R.string.trade_btn_sell_confirm, DialogInterface.OnClickListener { di, i ->
                LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-sell")
                if (buyLocked) {
                    presenter?.quickSell()
                } else {
                    presenter?.sell()
                }
            })
            show()
        }
    }

    override fun showEntrustSuccessView() {          // 买入、卖出成功
        // Ends the waiting state started by showDealingView.
        dismissWaiting()
        ToastHelper.showToastText(getString(R.string.entrust_success))
    }

    override fun onDestroyView() {
        // Clears the view cache after the base teardown.
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * This and the remaining OrderView callbacks have empty bodies here.
     */
    override fun refreshTab(mCurrentFundAccount: FundAccountBean?) {
        // leave blank
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: MutableList<IndexBean>?) {

    }

    override fun setDialogPositionData(positionList: MutableList<AssetBean.PositionsBean>?) {

    }

    override fun showDialogPositionFail() {

    }

    override fun showPositionErrorStatus() {

    }

}
