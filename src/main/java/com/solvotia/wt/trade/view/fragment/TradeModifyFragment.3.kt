package com.solvotia.wt.trade.view.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatUtils
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.UserPrefs
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.LongClickButton
import kotlin.jvm.JvmStatic

class TradeModifyFragment :
    LazyLoadFragment<TradeEntrustPresenter>(),
    OrderView,
    OrderAmountPopup.AmountSelectListener {


    private lateinit var mAssetId: String

    private lateinit var mStockCode: String

    private var lastSelectedIndex = 0

    private var orderType = 0

    private lateinit var mOrderTypeList: ArrayList<CurrencyOrderTypeBean>

    private lateinit var mQuickPriceList: ArrayList<String>

    private var inputPopup: TradePopup? = null

    private var buyableAmountHk = ""

    private var buyEnableAmount = ""

    /**
     * 买卖按钮布局
     */
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment

    private var orderAmount: OrderAmountBean? = null

    /**
     * 市场类型
     */
    private var marketType: MarketType? = null

    /**
     * 买按钮是否锁定
     */
    private var buyLocked = false

    /**
     * stock unit
     */
    private var buyUnit:String = ""

    /**
     * entrust price,
     */
    private var entrustPrice:String = ""

    /**
     * 价格处有两个地方 一个是 price + change，另一个是下方的输入框
     * entrustAmountText 这个参数代表的是 price
     */
    private var entrustAmountText:String = ""

    private var amountStep: Int = 1

    companion object {
        const val TRADE_TRANSACTION = "1"

        const val TRADE_TYPE = "trade_type"
        const val ASSET_ID = "asset_id"
        const val STOCK_NAME = "stock_name"
        const val SEC_TYPE = "sec_type"
        const val TRADE_MODE = "trade_mode"

        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val bundle = Bundle()
            bundle.putString(TRADE_TYPE, TRADE_TRANSACTION)
            bundle.putString(ASSET_ID, assetId)
            bundle.putString(STOCK_NAME, stockName)
            bundle.putInt(SEC_TYPE, secType)
            bundle.putBoolean(TRADE_MODE, tradeMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 计算买入/卖出可成交数量/金额
     */
    private fun calculateOrderAmount() {
        val orderAmountBean = OrderAmountBean()
        orderAmountBean.unit = getUnitName()

        // Any one of the three inputs being empty leaves the amounts popup unrefreshed, so what it
        // last showed stays on screen; the unit set above is never shown in that case.
        if (TextUtils.isEmpty(buyableAmountHk)
            || TextUtils.isEmpty(buyEnableAmount)
            || TextUtils.isEmpty(entrustPrice)
        ) {
            return
        }

        fillBuyAmounts(orderAmountBean)

        // A price numerically equal to zero, such as "0" or "0.00", is the one path that also
        // fills the sell amounts and passes true to the popup; any other price shows buy amounts
        // only.
        if (StringUtils2.isNumericEqual(entrustPrice, "0")) {
            fillSellAmounts(orderAmountBean)
            showOrderAmounts(orderAmountBean, "1", true)
            return
        }

        showOrderAmounts(orderAmountBean, "1", false)
    }

    private fun updateAuthorizationButton() {
        if (isNoAuthorization()) {
            requireView().findViewById<TextView>(R.id.tvBuy).text = getString(R.string.no_authorized)
            val lock = requireContext().getDrawable(R.drawable.ic_trade_hk_power)
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
            // the drawable's intrinsic size.
            lock?.setBounds(0, 0, lock.intrinsicWidth, lock.intrinsicHeight)
            requireView().findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(lock, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(null, null, null, null)
        }
    }

    private fun updateOrderTypeViews() {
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
            // Markets other than HK only support limit orders, so the presenter is told the input
            // is "0" and orderType is forced back to 0 to match the fixed label.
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

        updateAuthorizationButton()

        requireView().findViewById<TextView>(R.id.tvBuy).setTextColor(
            skin.support.c.a.d.c(
                requireContext(),
                R.color.ui_text_1
            )
        )
        requireView().findViewById<TextView>(R.id.tvSell).setTextColor(
            skin.support.c.a.d.c(
                requireContext(),
                R.color.ui_text_1
            )
        )
        refreshOrderConfig()
    }

    private fun refreshFundAccount() {
        val fundAccount = presenter?.getFundAccount()
        org.greenrobot.eventbus.c.d().n(OrderParams(1101, fundAccount, 1))
        presenter?.loadFundInfo(fundAccount?.cash_account, fundAccount?.cash_account_type)
        // Purchasing power needs a stock, so it is only loaded once an asset id is known; mAssetId
        // must be initialised before this runs or the lateinit access throws.
        if (!TextUtils.isEmpty(mAssetId)) {
            presenter.loadPurchasingPower(fundAccount?.cash_account, fundAccount?.cash_account_type, mStockCode)
        }
    }

    /**
     * lastSelectedIndex picks the price mode from the input popup: 0 is the default and 1 to 3 are
     * the other modes checked below.
     */
    private fun isDefaultMode(): Boolean {
        return lastSelectedIndex == 0
    }

    private fun isStockCashAccount(): Boolean {
        return TextUtils.equals(
            "0",
            presenter?.getFundAccount()?.cash_account_type
        )
    }

    private fun hasAssetId(): Boolean {
        return !TextUtils.isEmpty(mAssetId)
    }

    private fun isModeThree(): Boolean {
        return lastSelectedIndex == 3
    }

    private fun isModeTwo(): Boolean {
        return lastSelectedIndex == 2
    }

    private fun isModeOne(): Boolean {
        return lastSelectedIndex == 1
    }

    private fun isHkMarket(): Boolean {
        return marketType == MarketType.HK
    }

    private fun isNoAuthorization(): Boolean {
        val ablPower = UserPrefs.getCommonStringOr("powerDateState", "0")
        val discrem = UserPrefs.getCommonStringOr("powerdiscremState", "0")
        // Both flags default to "0" when unset, so an HK user with neither stored counts as
        // unauthorized; toInt throws if a stored value is not an integer.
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

        // When price or quantity is missing, buy stays enabled only while authorization is
        // missing, so tapping it can still lead to the authorization step; sell is always disabled
        // here.
        requireView().findViewById<TextView>(R.id.tvBuy).isEnabled = isNoAuthorization()
        requireView().findViewById<LinearLayout>(R.id.llBuy).isEnabled = isNoAuthorization()
        requireView().findViewById<TextView>(R.id.tvSell).isEnabled = false
    }

    private fun updatePriceDisplay(panelBean: PanelBean?) {
        // 判断市场类型 价格
        entrustAmountText =
            if (marketType == MarketType.HK) {
                NumberFormatUtils.formatHKPrice(panelBean?.price)
            } else {
                NumberFormatUtils.formatUsPrice(
                    panelBean?.price
                )
            }

        val tvChangePercentage =
            java.lang.String.format(getString(R.string.string_two_param),
                NumberFormatUtils.signPrefix(panelBean?.changePct), NumberFormatUtils.formatPercent(panelBean?.changePct))
        val tvChange =
            java.lang.String.format(getString(R.string.string_two_param),
                NumberFormatUtils.signPrefix(panelBean?.change), NumberFormatUtils.formatHKPrice(panelBean?.change))
        val colorId = StockColors.getTrendColor(NumberUtils.parseNumber(panelBean?.changePct))
        val textResources: Drawable = StockColors.getTrendDrawable(NumberUtils.parseNumber(panelBean?.changePct))
        textResources.setBounds(0, 0, textResources.minimumWidth, textResources.minimumHeight)

        // The labels below can be gone when price data arrives after the view is torn down;
        // entrustAmountText is still updated first so a later setPrice uses the newest value.
        if (view?.findViewById<FontTextView>(R.id.tvPriceAndChangePct) == null) {
            return
        }

        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct).text =
            java.lang.String.format(getString(R.string.lastest_price_one), entrustAmountText)
        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct).setCompoundDrawables(null, null, textResources, null)
        requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text =
            java.lang.String.format(getString(R.string.two_params_with_two_blank), tvChange, tvChangePercentage)

        h.a.a.b.c(requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePct), colorId)
        h.a.a.b.c(requireView().findViewById<FontTextView>(R.id.tvPriceAndChangePctRight), colorId)

        // 模式一时以最新价作为委托价
        if (isModeOne()) {
            setPrice(entrustAmountText)
            return
        }
    }

    private fun resetTradeMode() {
        // Already in the default mode, there is nothing to undo, so the title and popup selection
        // are left untouched.
        if (isDefaultMode()) {
            return
        }
        lastSelectedIndex = 0
        requireView().findViewById<TextView>(R.id.tvPriceTitle).apply {
            text = getString(R.string.trade_entrust_price)
        }
        h.a.a.a.b(requireView().findViewById<TextView>(R.id.tvPriceTitle), R.color.ui_text_little_title)
        inputPopup?.selectItem(lastSelectedIndex)
    }

    /**
     * Clearing these three fields makes calculateOrderAmount return early until fresh values
     * arrive, so stale amounts are not mixed with a new account or stock.
     */
    private fun resetCashLabels() {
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
        // Minus is enabled only when the amount is empty or exactly one buyUnit, and disabled for
        // every other value.
        requireView().findViewById<LongClickButton>(R.id.ivAmountMinus).isEnabled =
            TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isNumericEqual(getEntrustAmount(), buyUnit)
    }

}
