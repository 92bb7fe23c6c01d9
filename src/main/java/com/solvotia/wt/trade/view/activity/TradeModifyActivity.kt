package com.solvotia.wt.trade.view.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.asset.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AmountRules
import com.solvotia.wt.main.util.TradeHelper
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.PositionPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.main.view.widget.OrderTypeDialog
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.fragment.ChartWithTradeByTradeFragment
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradePositionFragment
import com.solvotia.wt.trade.view.fragment.TradeTodayStatisticFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.garrevio.common.view.TabPagerAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 股票委托页面
 */
class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(),
    OrderView,
    OrderAmountPopup.AmountSelectListener {

    companion object {
        const val DEFAULT_TAB = "default_tab"
        const val TRADE_TYPE = "trade_type"
        // 交易类型
        const val TRADE_TYPE_ORDER = "1"
        /**
         * These values are kept under the TRADE_TYPE key; "1" places a new order and "2" modifies
         * an existing one.
         */
        const val TRADE_TYPE_MODIFY = "2"

        // 修改单条件
        const val ORIGIN_ORDER_NO = "origin_order_no" //订单号
        const val ORIGIN_ORDER_BS = "origin_order_bs" //买卖类型
        const val ORIGIN_ORDER_PRICE = "origin_order_price" //价格
        const val ORIGIN_ORDER_AMOUNT = "origin_order_amount" //数量
        const val ORIGIN_ORDER_PROP = "origin_order_prop" //订单属性

        const val PRICE_UNIT = "元"

    }

    private var mNavBar: View? = null
    private var positionsPop: PositionPopup? = null
    private var mAdapter: TabPagerAdapter? = null
    private var mTabPosition = 0
    private var ivContactService: ImageView? = null
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private lateinit var mStockName: String
    private var isShowTime = false
    private var orderTypeDialog: OrderTypeDialog? = null
    private var tvBarCancel: TextView? = null
    private var mSecType = -1
    private var mStepType = ""
    private var mSellableCount = ""
    private var mMarginBuyCount = ""
    private var mCashBuyCount = ""
    private var mCashBuyCountNotValid = ""
    private var mKeepCostPrice = ""
    private var mBuyUnit = ""
    private var isFirstLoadMaxEnable = true
    private var isFisrtSubscribe = true
    private var mPositionAmount = ""
    private var mCurrentPrice = ""
    /**
     * These are the function ids for placing orders: "205" for funds and "200" for stocks.
     */
    private val mEtfFuncId = "205"//基金下单
    private val mStockFuncId = "200"//股票下单
    private val mBottomIndexBeans by lazy { ArrayList<Any>() }
    private var priceNeedChange = true
    private var countNeedChange = true
    private var orderDialog: androidx.appcompat.app.b? = null
    private var panelBean: PanelBean? = null
    private var currPagePosition = 1
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment
    private lateinit var mPositionFragment: TradePositionFragment
    private lateinit var mUnCompleteFragment: TradeUnCompleteFragment
    private lateinit var mCompleteFragment: TradeCompleteFragment
    private lateinit var mTradeStatisticFragment: TradeTodayStatisticFragment
    private var orderView: DialogOrderView? = null

    private lateinit var mQuickPriceList: ArrayList<String>
    private var mQuickPricePosition = 0
    private var mQuickPriceWindow: TradePopup? = null
    private var mIsDark = false

    private lateinit var mOrderTypeList: ArrayList<CurrencyOrderTypeBean>
    private var mOrderTypePosition = 0
    private var mOrderTypeWindow: TradePopup? = null

    private var mTimeSharingFragment: ChartWithTradeByTradeFragment? = null

    private lateinit var mEntrustNo: String
    private var mTradeType: String? = null
    private var mEntrustBs: String? = null
    private var mEntrustProp: String? = null
    private var mOriginPrice: String? = null
    private var mOriginAmount: String? = null
    private var mUpdateAccess = false

    private var mMarketType: MarketType? = null

    private var mOrderAmountBean: OrderAmountBean? = null
    private var mPopupWindow: OrderAmountPopup? = null

    /**
     * 盘口数据
     */
    private var mWarrantPanel: PanelBean? = null
    private var mMainStockPanel: PanelBean? = null
    /**
     * 计算各种买的数量
     */
    private fun calculateBuyAmountInfo(orderAmountBean: OrderAmountBean) {
        // The account type is read once, so every share below comes from the same count: the cash
        // buyable count for a cash account, the margin count otherwise.
        val isCashAccount = isCashAccount()
        val buyHalf: String
        val buyQuarter: String
        val buyThird: String
        // HK amounts are split with presenter.buyUnit and the US ones without it. If the presenter
        // is null, toString() passes the text "null" as the unit.
        if (MarketType.HK == mMarketType) {
            // The divisors 2, 4 and 3 give the half, quarter and third shares.
            buyHalf = AmountRules.getHkAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 2)
            buyQuarter = AmountRules.getHkAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 4)
            buyThird = AmountRules.getHkAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 3)
        } else {
            buyHalf = AmountRules.getUsAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 2)
            buyQuarter = AmountRules.getUsAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 4)
            buyThird = AmountRules.getUsAmountBuyable(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 3)
        }

        // buyAll is the raw count with no rounding applied, while the fractional amounts go
        // through AmountRules.
        orderAmountBean.buyAll = if (isCashAccount) mCashBuyCount else mMarginBuyCount
        orderAmountBean.buyHalf = buyHalf
        orderAmountBean.buyQuarter = buyQuarter
        orderAmountBean.unit = getUnitName()
        orderAmountBean.buyThird = buyThird
    }

    /**
     * 计算各种卖的数量
     */
    private fun calculateSellAmountInfo(orderAmountBean: OrderAmountBean) {
        val sellHalf: String
        val sellQuarter: String
        val sellThird: String
        // Sell amounts use the same AmountRules helpers as buys, with mSellableCount as the total.
        // The HK branch again passes presenter.buyUnit as the unit.
        if (MarketType.HK == mMarketType) {
            sellHalf =
                AmountRules.getHkAmountBuyable(mSellableCount, presenter?.buyUnit.toString(), 2)
            sellQuarter =
                AmountRules.getHkAmountBuyable(mSellableCount, presenter?.buyUnit.toString(), 4)
            sellThird =
                AmountRules.getHkAmountBuyable(mSellableCount, presenter?.buyUnit.toString(), 3)
        } else {
            sellHalf = AmountRules.getUsAmountBuyable(mSellableCount, 2)
            sellQuarter = AmountRules.getUsAmountBuyable(mSellableCount, 4)
            sellThird = AmountRules.getUsAmountBuyable(mSellableCount, 3)
        }

        // sellAll is the raw sellable count.
        orderAmountBean.sellAll = mSellableCount
        orderAmountBean.sellHalf = sellHalf
        orderAmountBean.sellQuarter = sellQuarter
        orderAmountBean.sellThird = sellThird
    }

    private fun changeAmountWithAnimation(amount: String) {
        findViewById<EditText>(R.id.etAmount).setText(amount)
        // The amount is normalized before the order money is refreshed, so the total is worked out
        // from the adjusted amount and not the raw text.
        presenter?.normalizeAmount()
        presenter?.refreshOrderMoney()
    }

    private fun changePriceWithAnimation(price: String) {
        findViewById<EditText>(R.id.etPrice).setText(price)
        // The price is normalized before the order money is refreshed, so the total uses the
        // adjusted price.
        presenter?.normalizePrice()
        presenter?.refreshOrderMoney()
    }

    private fun changeStockWithAnimation(
        assetId: String,
        stockName: String,
        secType: Int,
        openAnimation: Boolean
    ) {
        // Unsubscribes the current asset before mAssetId is replaced; run after the assignment, it
        // would act on the new asset and leave the old subscription open.
        subscribeOrNot(false)
        //发送切换标的事件
        EventBus.getDefault().post(
            OrderParams(
                1102,
                assetId,
                MarketType.fromAssetId(assetId),
                1
            )
        )
        // mAssetId is set only after the old asset is unsubscribed and the switch event is posted,
        // so both of those still see the previous asset.
        mAssetId = assetId
        // The step type is cleared so a value from the previous asset is not applied to the new
        // one.
        mStepType = ""
        //切换资产时，重置的名字size
        findViewById<TextView>(R.id.tvStockName).textSize = 12f
        // An empty assetId clears the stock parameters and resets the presenter instead of loading
        // a new asset. Both paths then reset and rebuild the quotation views.
        if (mAssetId.isNotEmpty()) {
            mStockName = stockName
            mSecType = secType
            mMarketType = MarketType.fromAssetId(assetId)
            // mMarketType must be set before this conversion, since the stock code is derived from
            // the asset id by market.
            mStockCode = TradeHelper.assetId2StockCode(mMarketType, mAssetId)
            presenter?.initParams(mStockCode, mStockName, mMarketType, "")
            // Subscribes to the new asset only after initParams, so incoming quotes are handled
            // against the new code and name.
            subscribeOrNot(true)
            resetTradeEnableInfo()
            // Purchasing power is loaded only when a fund account is present; with no account, the
            // buyable counts from the previous asset are left untouched.
            if (presenter?.getFundAccount() != null) {
                presenter?.loadPurchasingPower(
                    presenter?.getFundAccount()?.cash_account,
                    presenter?.getFundAccount()?.cash_account_type,
                    TradeHelper.assetId2StockCode(MarketType.fromAssetId(mAssetId), mAssetId)
                )
            }
        } else {
            clearStockParams()
            presenter?.reset()
        }
        resetQuotationInfo()
        initQuotationDataView()
    }
}
