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
import com.solvotia.wt.main.util.AmountRules
import com.solvotia.wt.main.util.TradeHelper
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.main.view.widget.popup.OrderWidgets
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.view.TabPagerAdapter
import kotlin.jvm.JvmStatic

class TradeModifyFragment : LazyLoadFragment<TradeEntrustPresenter>(), OrderView,
    OrderAmountPopup.AmountSelectListener {
    /**
     * This is set from the "asset_id" argument. A blank value means the market has to come from
     * moneyType.
     */
    private lateinit var assetId: String

    /** 股票代码 */
    private lateinit var stockCode: String

    /** 股票名称 */
    private lateinit var stockName: String
    private var marketType: MarketType? = null

    /** 股票板块 */
    private var secType = -1

    /** 暗盘交易模式，锁定买入 */
    private var buyLocked = false
    /**
     * The buy and sell order codes are kept as strings.
     */
    private val buyOrderCode = 205.toString()
    private val sellOrderCode = 200.toString()
    private var buyEnabled = true
    private var canSubmit = true
    private var buyUnit = ""
    private var sellableCount = ""
    private var buyEnableAmount = ""
    private var cashEnableAmount = ""
    private var buyableAmountHk = ""
    private var entrustAmountText = ""
    private var stockCodeText = ""
    private var isFirstLoad = true

    private var isLoaded = false
    private var orderType = 0
    private var tradePopup: TradePopup? = null
    private var lastSelectedIndex = 0
    private var panelBean: PanelBean? = null
    private var lastPanelBean: PanelBean? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null
    private var dialogOrderView: DialogOrderView? = null
    private var dialog: androidx.appcompat.app.b? = null
    private var orderTypeList: ArrayList<CurrencyOrderTypeBean>? = null
    private var priceTypes: ArrayList<String>? = null
    private var tabPagerAdapter: TabPagerAdapter? = null
    private var orderWidgets: OrderWidgets? = null
    private var textView: TextView? = null
    private var orderAmountBean: OrderAmountBean? = null
    private var tradeType = 1

    companion object {
        private const val ARGS_TRADE_TYPE: String = "trade_type"
        private const val ARGS_STOCK_CODE: String = "asset_id"
        private const val ARGS_STOCK_NAME: String = "stock_name"
        private const val ARGS_STOCK_SEC_TYPE: String = "sec_type"
        private const val ARGS_TRADE_MODE: String = "trade_mode"

        const val TRADE_TYPE_BUY = "1"

        @JvmStatic
        fun newInstance(
            stockCode: String, stockName: String, secType: Int,
            buyLocked: Boolean
        ): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val args = Bundle()
            // The trade type is always set to buy here. The stock code is stored under the
            // "asset_id" key, which initArguments reads back as assetId.
            args.putString(ARGS_TRADE_TYPE, TRADE_TYPE_BUY)
            args.putString(ARGS_STOCK_CODE, stockCode)
            args.putString(ARGS_STOCK_NAME, stockName)
            args.putInt(ARGS_STOCK_SEC_TYPE, secType)
            args.putBoolean(ARGS_TRADE_MODE, buyLocked)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 设置买卖可买数量
     */
    private fun fillBuyAmounts(bean: OrderAmountBean) {
        var buyHalfText: String
        var buyQuarterText: String
        var buyThirdText: String
        val isStockCash = isStockCashAccount()
        // In the HK market the fractions are rounded to whole lots of the presenter's buy unit.
        // Other markets use floorToLot with no lot size, so a fraction there is not forced to a
        // multiple of a lot.
        if (MarketType.HK == marketType) {
            buyHalfText =
                AmountRules.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    2
                )
            buyQuarterText =
                AmountRules.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    4
                )
            buyThirdText =
                AmountRules.ceilToLot(
                    if (isStockCash) buyEnableAmount else buyableAmountHk,
                    presenter?.getBuyUnit().toString(),
                    3
                )
        } else {
            buyHalfText =
                AmountRules.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 2)
            buyQuarterText =
                AmountRules.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 4)
            buyThirdText =
                AmountRules.floorToLot(if (isStockCash) buyEnableAmount else buyableAmountHk, 3)
        }

        // "Buy all" shows the raw available amount without lot rounding. The stock-cash account
        // reads buyEnableAmount, and every other account reads buyableAmountHk.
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
        var buyHalfText: String
        var buyQuarterText: String
        var buyThirdText: String
        // The sell fractions follow the same rounding split as the buy side. "Sell all" is always
        // the unrounded sellableCount.
        if (MarketType.HK == marketType) {
            buyHalfText =
                AmountRules.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    2
                )
            buyQuarterText =
                AmountRules.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    4
                )
            buyThirdText =
                AmountRules.ceilToLot(
                    sellableCount,
                    presenter?.getBuyUnit().toString(),
                    3
                )
        } else {
            buyHalfText = AmountRules.floorToLot(sellableCount, 2)
            buyQuarterText = AmountRules.floorToLot(sellableCount, 4)
            buyThirdText = AmountRules.floorToLot(sellableCount, 3)
        }

        bean.setSellAll(sellableCount)
        bean.setSellHalf(buyHalfText)
        bean.setSellQuarter(buyQuarterText)
        bean.setSellThird(buyThirdText)
    }

    private fun setAmount(amount: String) {
        requireView().findViewById<EditText>(R.id.etAmount).setText(amount) // 设置输入框文本
        // The amount is normalized before the estimated order money is refreshed, so the estimate
        // uses the checked value.
        presenter?.normalizeAmount() // 校验
        presenter?.refreshOrderMoney() // 刷新订单预估资金
    }

    private fun setPrice(price: String) {
        requireView().findViewById<EditText>(R.id.etPrice).setText(price) // 设置输入框文本
        // The price goes through the same order: normalize first, then refresh the estimate.
        presenter?.normalizePrice() // 校验
        presenter?.refreshOrderMoney() // 刷新订单预估资金
    }

    // 0: 限价, 1: 市价, 2: 竞价限价
    private fun updateOrderType(type: Int) {
        // Without authorization, only the authorization button is refreshed and the order-type
        // views stay as they are.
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
                // In dark-pool mode buying is locked. The order-type selector and the buy controls
                // are disabled, and the labels switch to the dark variants.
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

            // A market order hides the price row, since no price is entered. The buy controls keep
            // their current enabled state, which limit mode may have left set.
            1 -> {
                presenter?.onInputChanged("mk")
                requireView().findViewById<TextView>(R.id.tvOrderType)
                    .setText(getString(R.string.key032))
                requireView().findViewById<Group>(R.id.rlPrice).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tvBuy).text =
                    getString(R.string.normal_buy)
                requireView().findViewById<TextView>(R.id.tvSell).text =
                    getString(R.string.normal_sell)
                requireView().findViewById<View>(R.id.bidding_hint_root).visibility = View.GONE
            }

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

    private fun getMarketTag(): String {
        return if (MarketType.HK == marketType) "K" else "P"
    }

    fun initArguments() {
        assetId = arguments?.getString("asset_id") ?: ""
        // The non-null assertion relies on arguments being set. newInstance always puts
        // trade_mode, so this holds when the fragment is built through it.
        buyLocked = arguments?.getBoolean("trade_mode", false)!!
        stockName = arguments?.getString("stock_name") ?: ""
        secType = arguments?.getInt("sec_type", 1)!!
        // When no asset id is given, the market comes from the "moneyType" argument. newInstance
        // never sets that key, so an empty string is passed in that case.
        if (assetId.isBlank()) {
            marketType = MarketType.fromMoneyType(arguments?.getString("moneyType") ?: "")
        } else {
            marketType = MarketType.fromAssetId(assetId)
        }
        stockCode = TradeHelper.extractStockCode(marketType, assetId)
        // Presenter parameters are set only when an asset id exists. With no asset id, the stock
        // code comes from an empty id and is not handed on.
        if (!TextUtils.isEmpty(assetId)) {
            presenter?.initParams(stockCode, stockName, marketType, "")
        }
        // The type codes 1, 2 and 3 here run one above the updateOrderType indices 0, 1 and 2.
        // Only limit is marked as selected at first.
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
        // No query is sent until a price has been entered. Without that price the available amount
        // cannot be worked out for a limit order.
        if (TextUtils.isEmpty(getEntrustPrice())) {
            return
        }
        val fundAccount: FundAccountBean? = presenter?.getFundAccount()
        presenter?.queryEnableAmount(
            fundAccount?.cash_account,
            fundAccount?.cash_account_type,
            stockCode,
            getRequestPrice()
        )
    }

    // 市价或未填写价格时按 "0" 请求
    private fun getRequestPrice(): String {
        val entrustPrice = getEntrustPrice()
        // Market orders and an unfilled price are both sent to the amount query as "0", so the
        // server receives a number in every case.
        return if (TextUtils.isEmpty(entrustPrice) || "\u5e02\u4ef7" == entrustPrice) "0" else entrustPrice
    }

    private fun refreshOrderConfig() {
        // The market level is fetched only for HK before the panel info is requested.
        if (marketType == MarketType.HK) {
            AccountHelper.fetchMarketLevel()
        }
        presenter?.loadPanelInfo(marketType, secType, assetId)
    }

    private fun bindAmountInput() {
        addSubscription(com.jakewharton.rxbinding.c.a.a(requireView().findViewById<EditText>(R.id.etAmount))
            .q {
                refreshLimits()
                presenter?.refreshOrderMoney()
                !TextUtils.isEmpty(getMaxAmount())
            }
            .s {
                it.toString()
            }.S(rx.android.c.a.b())
            .O(object : ReportingSubscriber<String>() {
                override fun onSuccess(t: String) {
                    // The order buttons are refreshed on the main thread after each amount change
                    // that passes the filter.
                    refreshOrderButtons()
                }
            }));
    }
}
