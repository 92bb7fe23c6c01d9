/*
 * Drives a stock order ticket that either places a new order or modifies an existing one, chosen
 * by the trade_type extra read in getNavBar. Setup runs in initLayout, and data then comes back
 * through OrderView callbacks. populateFundAccount starts initTradeDataView, whose
 * purchasing-power result in populateEnableInfo sets the lot unit and can ask for the buyable
 * amount. populateEnableAmountBuy stores that amount and rebuilds the quick-amount figures. Quotes
 * come from panel loads, from socket subscriptions tied to onStart and onStop, and from EventBus
 * events keyed by an integer kind, while the price and amount fields feed Rx streams that re-check
 * the buttons and the order total.
 */
package com.solvotia.wt.trade.view.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.QuantityRounder
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.PositionPopup
import com.solvotia.wt.main.view.widget.TradePopup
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
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.quotation.view.fragment.IndexFragment
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tendcloud.tenddata.TCAgent
import kotlinx.android.synthetic.main.activity_trade_modify.*
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.trade.net.TradeApi
import com.solvotia.wt.trade.net.TradeRequest
import com.jakewharton.rxbinding.widget.textChanges
import com.garrevio.common.utils.StringUtils2
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.quotation.view.fragment.SearchTypesFragment
import com.garrevio.common.view.LongClickButton
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.main.bean.StockBaseBean
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.UserPrefs
import com.qiniu.quotation.fragments.axislabel2.TimeShareStockChartModuleFragment
import android.graphics.drawable.Drawable
import com.garrevio.common.utils.NumberUtils
import com.solvotia.wt.main.login.TriggerListener
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AnimationHelper
import com.solvotia.wt.main.view.widget.ConfirmDialog
import com.solvotia.wt.main.view.widget.orderdialog.OrderTypeDescDialog
import com.solvotia.wt.main.view.widget.orderdialog.UsOrderDescDialog
import com.solvotia.wt.main.view.widget.slid.OrderTypeDialog
import java.math.BigDecimal
import java.math.RoundingMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.solvotia.wt.main.util.PriceTickUtils
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.OrderAmountPopup.AmountSelectListener
import com.qiniu.SocketUtil
import com.garrevio.common.utils.DialogUtils
import java.util.Collections
import android.os.Bundle
import com.solvotia.wt.main.bean.PurchasingPowerBean
import com.solvotia.wt.main.event.FlagHolder
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.schedulers.Schedulers
import androidx.appcompat.app.AlertDialog
import com.solvotia.wt.asset.event.PlaceholderItem
import com.solvotia.wt.position.adapter.PositionPanelAdapter
import com.solvotia.wt.main.bean.EntrustNoticeBean
import com.solvotia.wt.main.bean.Position
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.view.widget.DialogWarrantOrderView
import com.solvotia.wt.trade.model.bean.AssetBean
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NullUtils
import android.content.Context
import androidx.core.widget.NestedScrollView
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.quotation.event.BottomIndexEvent
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.JsonUtils
import com.jakewharton.rxbinding.view.RxView
import skin.support.content.res.SkinCompatResources
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.backgroundResource


/**
 * 股票委托页面
 */
/**
 * Screen for changing an order's price and amount; each field edit re-locks the submit button and
 * refreshes the order total before any network work.
 */
// Screen for placing and modifying trade orders.
class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(),
    OrderView,
    OrderAmountPopup.AmountSelectListener {

    /**
     * Every startActivity overload creates a TradeLoginManager for the context and passes
     * verifyTradeToken a launcher object built from its own arguments, always with false as the
     * second argument; none of them builds an Intent itself, so the extras that reach this
     * activity are set by those launcher classes.
     */
    companion object {
        const val DEFAULT_TAB = "default_tab"
        /**
         * isModifyOrder compares the value under this key; getNavBar defaults a missing extra to
         * "1", the same string as TRADE_TYPE_ORDER, and only "2" (TRADE_TYPE_MODIFY) turns on
         * modify mode.
         */
        const val TRADE_TYPE = "trade_type"
        // 交易类型
        const val TRADE_TYPE_ORDER = "1"
        const val TRADE_TYPE_MODIFY = "2"

        // 修改单条件
        const val ORIGIN_ORDER_NO = "origin_order_no" //订单号
        /**
         * Like ORIGIN_ORDER_NO, these key strings match the literals getIntentParams reads, and
         * they are read only when isModifyOrder is true, so a new order ignores them.
         */
        const val ORIGIN_ORDER_BS = "origin_order_bs" //买卖类型
        const val ORIGIN_ORDER_PRICE = "origin_order_price" //价格
        const val ORIGIN_ORDER_AMOUNT = "origin_order_amount" //数量
        const val ORIGIN_ORDER_PROP = "origin_order_prop" //订单属性

        const val PRICE_UNIT = "元"

        @JvmStatic
        fun startActivity(context: Context, assetId: String?, stockName: String?, secType: Int?) {
            TradeLoginManager.create(context)
                .verifyTradeToken(SecTypeLauncher(context, assetId, stockName, secType), false)
        }

        @JvmStatic
        fun startActivity(
            context: Context,
            assetId: String?,
            stockName: String?,
            secType: Int?,
            openAnimation: Boolean
        ) {
            TradeLoginManager.create(context)
                .verifyTradeToken(TradeModeLauncher(context, assetId, stockName, secType, openAnimation), false)
        }

        @JvmStatic
        fun startActivity(context: Context) {
            TradeLoginManager.create(context)
                .verifyTradeToken(PlainTradeLauncher(context), false)
        }

        @JvmStatic
        fun startActivity(context: Context, moneyType: String) {
            TradeLoginManager.create(context)
                .verifyTradeToken(MoneyTypeLauncher(context, moneyType), false)
        }

        /**
         * Only this overload carries an existing order's price, amount, property, side and number,
         * which is the data getIntentParams expects under the origin_order_* keys in modify mode.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            assetId: String,
            stockName: String,
            price: String,
            amount: String,
            prop: String,
            entrustBs: String,
            entrustNo: String
        ) {
            TradeLoginManager.create(context)
                .verifyTradeToken(
                    OriginOrderModifyLauncher(context, assetId, stockName, price, amount, prop, entrustBs, entrustNo),
                    false
                )
        }

        @JvmStatic
        fun startActivity(context: Context, code: Int) {
            TradeLoginManager.create(context).verifyTradeToken(DefaultTabLauncher(context, code), false)
        }
    }


    /**
     * Set in getNavBar or setMNavBar; setAppBarTitle does nothing while it is null.
     */
    private var mNavBar: View? = null
    private var positionsPop: PositionPopup? = null
    /**
     * Assigned only when initTabView builds the asset tabs for a new order, so in modify mode it
     * stays unassigned.
     */
    private lateinit var mAdapter: TabPagerAdapter
    /**
     * Read from the default_tab extra on a new order only.
     */
    private var mTabPosition = 0
    private lateinit var ivContactService: ImageView

    /**
     * 标的代码
     */
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private lateinit var mStockName: String
    /**
     * Whether the user has asked for the time-sharing chart; showTimeSharing flips it and
     * initTimeSharing uses it to choose the chart container's visibility.
     */
    private var isShowTime = false

    private var orderTypeDialog: OrderTypeDescDialog? = null
    private lateinit var tvBarCancel: TextView
    // 证券类型
    private var mSecType = -1
    /**
     * US step type from the last panel reply. It is cleared on each stock switch and handed to the
     * presenter through getUsStepType; HK panels never set it.
     */
    private var mStepType = ""

    /**
     * 可卖数量
     * */
    private var mSellableCount = ""

    /**
     * 融资可买数量
     */
    /**
     * 可买数量 融资
     * */
    private var mMarginBuyCount = ""

    /**
     * 现金可买数量
     */
    /**
     * 可买数量 现金
     * */
    private var mCashBuyCount = ""
    /**
     * Raw cash buyable amount from the last reply, kept before TradeFormatter.getValidAmount is
     * applied; getCashEnableAmount and refreshOrderView pass this unrounded value on.
     */
    private var mCashBuyCountNotValid = ""
    /**
     * Cost price of the held position in the current stock, filled by populatePositionData and
     * cleared with the counts in resetTradeEnableInfo.
     */
    private var mKeepCostPrice = ""
    // 最小买入数量
    private var mBuyUnit = ""

    // 控制首次加载最大可购买数量
    private var isFirstLoadMaxEnable = true

    //控制首次获取 订阅最大可购买数
    private var isFisrtSubscribe = true
    /**
     * Taken from the price field of a 1105 event and cleared in clearStockParams.
     */
    private var mPositionAmount = ""

    /**
     * 现价
     */
    // 最新价（格式化后）
    private var mCurrentPrice = ""
    /**
     * Function ids for the socket subscription in subscribeOrNot: sec type 3 uses mEtfFuncId and
     * every other type uses mStockFuncId.
     */
    private val mEtfFuncId = "205"//基金下单
    private val mStockFuncId = "200"//股票下单
    /**
     * One list instance for the activity's lifetime; dealIndexPanelInfo clears and refills it
     * instead of replacing it.
     */
    private val mBottomIndexBeans: MutableList<IndexBean> by lazy {
        arrayListOf<IndexBean>()
    }
    /**
     * Cleared by onLoadData; initPanelInfo uses it to keep a "0" price once after a load, then
     * sets it back to true.
     */
    private var priceNeedChange = true
    private var countNeedChange = true
    /**
     * Built once by showEntrustBuyNoticeDialog and reshown on later calls; setOrderDialog can
     * replace it from outside.
     */
    private var orderDialog: AlertDialog? = null
    private var panelBean: PanelBean? = null

    /**
     * Last selected asset tab, restored without animation when ivCheckAll opens the tabs again.
     */
    private var currPagePosition = 1//资产页签当前页
    /**
     * These fragments are lateinit. Only mBuyAndSellFragment is created in modify mode; the other
     * four exist only on a new order.
     */
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment
    private lateinit var mPositionFragment: TradePositionFragment
    private lateinit var mUnCompleteFragment: TradeUnCompleteFragment
    private lateinit var mCompleteFragment: TradeCompleteFragment
    private lateinit var mTradeStatisticFragment: TradeTodayStatisticFragment
    /**
     * Order detail view shared by every non-warrant buy confirmation; refreshOrderView pushes the
     * raw cash amount into it once it exists.
     */
    private var orderView: DialogOrderView? = null

    // 快捷报价列表
    private lateinit var mQuickPriceList: ArrayList<String>
    /**
     * Index into mQuickPriceList. 0 is the default specified-price mode, and resetAppointPrice
     * returns to it on any manual price change.
     */
    private var mQuickPricePosition = 0
    private var mQuickPriceWindow: TradePopup? = null //快速选择价格的Window
    /**
     * 深色交易
     * 默认false
     */
    //是否是暗盘,默认否
    private var mIsDark = false

    /**
     * Three order types in the order used by mOrderTypePosition and changeWithOrderType;
     * getIntentParams builds the list with only the first one selected.
     */
    private lateinit var mOrderTypeList: ArrayList<CurrencyOrderTypeBean>
    // 下单方式 index：0 限价委托、1 竞价委托、2 竞价限价委托
    private var mOrderTypePosition = 0

    // 下单方式弹窗
    private var mOrderTypeWindow: TradePopup? = null

    private var mTimeSharingFragment: ChartWithTradeByTradeFragment? = null

    /**
     * mEntrustNo and mEntrustBs are lateinit and assigned only in modify mode by getIntentParams,
     * so code reading them runs behind an isModifyOrder check, as in initEtPrice's filter and
     * request.
     */
    private lateinit var mEntrustNo: String
    /**
     * Set only in getNavBar from the trade_type extra; until then isModifyOrder reports false.
     */
    private var mTradeType: String? = null
    /**
     * 买单/卖单
     * */
    private lateinit var mEntrustBs: String
    /**
     * The original order's property; in modify mode it goes to onInputChanged and, for HK stocks,
     * is shown through TradeFormatter.getOrderTypeName.
     */
    private var mEntrustProp: String? = null
    /**
     * 修改价格
     * */
    private var mOriginPrice: String? = null
    /**
     * 修改数量
     * */
    private var mOriginAmount: String? = null
    /**
     * Set when the US quote-access dialog is shown, so that the next onStart refetches the market
     * level and clears the flag.
     */
    private var mUpdateAccess = false

    private var mMarketType: MarketType? = null          // 市场类型

    /**
     * Last figures shown by initIvQuickAmount; the quick-amount text views read from it when
     * tapped, and while it is null they pass null to changeAmountWithAnimation.
     */
    private var mOrderAmountBean: OrderAmountBean? = null
    /**
     * Created in initOterView with this activity as its AmountSelectListener; dismissing it
     * restores the window alpha.
     */
    private var mPopupWindow: OrderAmountPopup? = null
    /**
     * 盘口数据
     */
    //窝轮的panel
    private var mWarrantPanel: PanelBean? = null           // 窝轮信息
    /**
     * Underlying stock panel for a warrant, stored by initMainStockInfo after initPanelInfo calls
     * loadMainStockPanel with the warrant's targetAssetId.
     */
    private var mMainStockPanel: PanelBean? = null       // 正股的行情信息
    /**
     * 计算各种买的数量
     */
    private fun calculateBuyAmountInfo(orderAmountBean: OrderAmountBean) {
        // The total comes from the cash count for a cash account (cash_account_type "0") and from
        // the margin count otherwise, including when no fund account is loaded yet. initPecentView
        // calls this only after checking that both counts are non-empty.
        val isCashAccount = isCashAccount()
        val buyHalf: String
        val buyQuarter: String
        val buyThird: String
        // HK computes each share with ceilToLot and passes the presenter's buyUnit; other markets
        // use floorToLot with no unit. The last argument, 2, 4 or 3, is paired with the half,
        // quarter and third fields.
        if (MarketType.HK == mMarketType) {
            buyHalf = QuantityRounder.ceilToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 2)
            buyQuarter = QuantityRounder.ceilToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 4)
            buyThird = QuantityRounder.ceilToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount,
                presenter?.buyUnit.toString(), 3)
        } else {
            buyHalf = QuantityRounder.floorToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 2)
            buyQuarter = QuantityRounder.floorToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 4)
            buyThird = QuantityRounder.floorToLot(if (isCashAccount) mCashBuyCount else mMarginBuyCount, 3)
        }

        // buyAll is the raw count with no rounding applied, while the fractional amounts go
        // through QuantityRounder.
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
        // Writes only the sell fields, so a bean filled here and by calculateBuyAmountInfo carries
        // both sides; initPecentView calls it only once mSellableCount is non-empty.
        val sellHalf: String
        val sellQuarter: String
        val sellThird: String
        // Sell amounts use the same QuantityRounder helpers as buys, with mSellableCount as the total.
        // The HK branch again passes presenter.buyUnit as the unit.
        if (MarketType.HK == mMarketType) {
            sellHalf =
                QuantityRounder.ceilToLot(mSellableCount, presenter?.buyUnit.toString(), 2)
            sellQuarter =
                QuantityRounder.ceilToLot(mSellableCount, presenter?.buyUnit.toString(), 4)
            sellThird =
                QuantityRounder.ceilToLot(mSellableCount, presenter?.buyUnit.toString(), 3)
        } else {
            sellHalf = QuantityRounder.floorToLot(mSellableCount, 2)
            sellQuarter = QuantityRounder.floorToLot(mSellableCount, 4)
            sellThird = QuantityRounder.floorToLot(mSellableCount, 3)
        }

        orderAmountBean.sellAll = mSellableCount
        orderAmountBean.sellHalf = sellHalf
        orderAmountBean.sellQuarter = sellQuarter
        orderAmountBean.sellThird = sellThird
    }

    /**
     * Every programmatic amount change goes through here: the text is set, then the presenter
     * normalizes it and recomputes the order total. Setting the text also fires the etAmount
     * stream set up in initEtAmount.
     */
    private fun changeAmountWithAnimation(amount: String?) {
        findViewById<EditText>(R.id.etAmount).setText(amount)
        presenter?.normalizeAmount()
        presenter?.refreshOrderMoney()
    }

    /**
     * Same sequence for the price; the new text also enters the debounced etPrice stream, which
     * may look up the buyable amount for it 250 ms later.
     */
    private fun changePriceWithAnimation(price: String) {
        findViewById<EditText>(R.id.etPrice).setText(price)
        presenter?.normalizePrice()
        presenter?.refreshOrderMoney()
    }

    /**
     * Switches the ticket to another stock, or to the empty no-stock state when assetId is empty,
     * then redraws the quote area through resetQuotationInfo and initQuotationDataView. The clear
     * button calls it with empty values, and the 1105 and 1107 events pass the event's stockCode,
     * orderNo and count as asset id, stock name and sec type.
     */
    private fun changeStockWithAnimation(
        assetId: String,
        stockName: String,
        secType: Int,
        openAnimation: Boolean
    ) {
        // Runs first, while mAssetId and mSecType still hold the old stock, because subscribeOrNot
        // builds the unsubscribe request from those fields.
        subscribeOrNot(false)
        //发送切换标的事件
        EventBus.getDefault().post(
            OrderParams(
                1102,
                assetId,
                MarketType.fromSymbolSuffix(assetId),
                1
            )
        )
        // Clearing mStepType stops a US step type from the previous stock being used until a US
        // panel reply sets it again.
        mAssetId = assetId
        mStepType = ""
        //切换资产时，重置的名字size
        findViewById<TextView>(R.id.tvStockName).textSize = 12f
        if (mAssetId.isNotEmpty()) {
            mStockName = stockName
            mSecType = secType
            mMarketType = MarketType.fromSymbolSuffix(assetId)
            mStockCode = TradeFormatter.extractStockCode(mMarketType, mAssetId)
            presenter?.initParams(mStockCode, mStockName, mMarketType, "")
            // Subscribes only after mAssetId, mSecType and mMarketType hold the new stock; a sec
            // type of -1 makes this call do nothing.
            subscribeOrNot(true)
            // The old buyable and sellable counts are cleared before the purchasing-power request,
            // so the quick-amount figures are not built from the previous stock.
            resetTradeEnableInfo()
            // Without a loaded fund account the purchasing-power request is skipped here;
            // initTradeDataView makes it once the account is ready.
            if (presenter?.getFundAccount() != null) {
                presenter?.loadPurchasingPower(
                    presenter?.getFundAccount()?.cash_account,
                    presenter?.getFundAccount()?.cash_account_type,
                    TradeFormatter.extractStockCode(MarketType.fromSymbolSuffix(mAssetId), mAssetId)
                )
            }
        } else {
            clearStockParams()
            presenter?.reset()
        }
        resetQuotationInfo()
        initQuotationDataView()
    }

    /**
     * Applies order type position 0, 1 or 2 to the presenter, the label, the price row and the buy
     * and sell labels; any other position changes nothing. While the HK trading lock is on, it
     * only reapplies the lock styling and returns, leaving the type unchanged.
     */
    private fun changeWithOrderType(position: Int) {
        if (isLock()) {
            initPowerLock()
            return
        }
        when (position) {
            0 -> { // 限价委托
                presenter?.onInputChanged("e")
                tvOrderType!!.text = getString(R.string.trade_order_type_limit)
                rlPrice!!.visibility = View.VISIBLE // 价格区间可见
                // In dark mode the limit type also disables the order-type selector and the buy
                // button; the other two types set no enabled flags, so this applies only at
                // position 0.
                if (mIsDark) {
                    tvBuy.setText(getString(R.string.dark_buy))
                    tvSell.setText(getString(R.string.dark_sell))
                    tvOrderType.isEnabled = false
                    tvBuy.isEnabled = false
                    llBuy.isEnabled = false
                } else {
                    tvBuy.setText(getString(R.string.normal_buy))
                    tvSell.setText(getString(R.string.normal_sell))
                    tvOrderType.isEnabled = true
                    tvBuy.isEnabled = true
                    llBuy.isEnabled = true
                }
                bidding_hint_root.visibility = View.GONE // 隐藏提示
            }
            1 -> { // 竞价委托
                // With the price row hidden, lockOrActiveButton skips the price check for position
                // 1, so a blank price does not block the order.
                presenter?.onInputChanged("mk")
                tvOrderType!!.text = getString(R.string.key032)
                rlPrice!!.visibility = View.GONE // 隐藏价格区间
                tvBuy.setText(getString(R.string.normal_buy))
                tvSell.setText(getString(R.string.normal_sell))
                bidding_hint_root.visibility = View.GONE // 隐藏提示
            }
            2 -> { // 竞价限价委托
                presenter?.onInputChanged("g")
                tvOrderType!!.text = getString(R.string.trade_order_type_bidding_limit)
                rlPrice!!.visibility = View.VISIBLE // 价格区间可见
                tvBuy.setText(getString(R.string.normal_buy))
                tvSell.setText(getString(R.string.normal_sell))
                bidding_hint_root.visibility = View.GONE // 隐藏提示
            }
        }
    }

    /**
     * 清除上一次存储的股票参数
     */
    private fun clearStockParams() {
        // Puts every per-stock field back to its initial value, including both first-load flags.
        // The next stock therefore goes through the first subscription in initPanelInfo, and the
        // price stream waits for getMaxBuyEnableAmount before looking anything up. Dropping
        // mOrderTypeWindow and the type position returns the order type to limit.
        mAssetId = ""
        mStockName = ""
        mStockCode = ""
        mMarketType = null
        mSecType = -1

        mWarrantPanel = null
        mMainStockPanel = null

        mStepType = ""
        mSellableCount = ""
        mMarginBuyCount = ""
        mCashBuyCount = ""
        mCashBuyCountNotValid = ""
        mKeepCostPrice = ""
        mBuyUnit = ""

        isFirstLoadMaxEnable = true
        isFisrtSubscribe = true
        mPositionAmount = ""

        mOrderTypePosition = 0
        mOrderTypeWindow = null
    }

    // 处理指数信息
    private fun dealIndexPanelInfo(indexBeans:List<IndexBean>) {
        // Clears and refills the shared list rather than replacing it, so the collapsed index
        // view, which gets this list through setList and updateIndexes, keeps the same reference.
        mBottomIndexBeans.clear()
        mBottomIndexBeans.addAll(indexBeans)

    }

    /**
     * Exchange code for the buyable-amount request: "K" for the HK market and "P" for every other
     * market, including a null market type.
     */
    private val exchangeType: String
        get() = if (MarketType.HK  == mMarketType) "K" else "P"

    /**
     * Reads the launch extras into fields. presenter.setContext must already have run, because
     * this calls onInputChanged and initParams, and mTradeType must already be set, since
     * isModifyOrder decides which extras are read.
     */
    private fun getIntentParams() {
        mAssetId = intent.getStringExtra("asset_id") ?: ""
        mIsDark = intent.getBooleanExtra("trade_mode", false)
        mStockName = intent.getStringExtra("stock_name") ?: ""
        // With no asset, the market comes from the moneyType extra; otherwise it comes from the
        // asset id's suffix, so an asset id always overrides moneyType.
        if (mAssetId.isBlank()) {
            mMarketType = MarketType.fromCode(intent.getStringExtra("moneyType") ?: "")
        } else {
            mMarketType = MarketType.fromSymbolSuffix(mAssetId)
        }
        // Modify mode reads the original order and leaves mSecType at -1, which keeps
        // subscribeOrNot and initTimeSharing idle until initPanelInfo takes the type from the
        // panel.
        if (isModifyOrder()) {
            mOriginPrice = intent.getStringExtra("origin_order_price") ?: ""
            mOriginAmount = intent.getStringExtra("origin_order_amount") ?: ""
            mEntrustProp = intent.getStringExtra("origin_order_prop") ?: ""
            mEntrustBs = intent.getStringExtra("origin_order_bs") ?: ""
            mEntrustNo = intent.getStringExtra("origin_order_no") ?: ""
            if (presenter != null) {
                presenter!!.onInputChanged(mEntrustProp)
            }
        } else {
            // A new order takes its sec type from the intent, with 1 when the extra is missing.
            mTabPosition = intent.getIntExtra("default_tab", 0)
            mSecType = intent.getIntExtra("sec_type", 1)
        }
        mStockCode = TradeFormatter.extractStockCode(mMarketType, mAssetId)
        // initParams runs only for a chosen stock; it gets the order number in modify mode and an
        // empty string otherwise.
        if (!TextUtils.isEmpty(mAssetId)  && presenter != null) {

            presenter!!.initParams(mStockCode, mStockName, mMarketType, if (isModifyOrder()) mEntrustNo else "")
        }

        // The list order fixes what mOrderTypePosition means: limit at 0, the key032 type at 1 and
        // bidding limit at 2.
        mOrderTypeList = arrayListOf(
            CurrencyOrderTypeBean(getString(R.string.trade_order_type_limit), 1, true),
            CurrencyOrderTypeBean(getString(R.string.key032), 2, false),
            CurrencyOrderTypeBean(getString(R.string.trade_order_type_bidding_limit), 3, false)
        )

        // Five entries whose indexes are the mQuickPricePosition values tested by isAppoint,
        // isFollowCurrentPrice, isFollowBidOne and isFollowAskOne, and handled in the quick-price
        // popup.
        mQuickPriceList = arrayListOf(
            getString(R.string.trade_price_appoint),
            getString(R.string.trade_price_current),
            getString(R.string.middle_price),
            getString(R.string.trade_price_bidone),
            getString(R.string.trade_price_askone)
        )
    }


    /**
     * 查询最大可购买数量
     */
    private fun getMaxBuyEnableAmount() {
        // Requests the buyable amount at the current price; with an empty price nothing is sent,
        // while a missing fund account sends null account fields rather than skipping the request.
        // isFirstLoadMaxEnable is cleared only in populateEnableAmountBuy, and the price stream
        // looks nothing up before that, so the first lookup for a stock must come from here.
        if (TextUtils.isEmpty(entrustPrice)) {
            return
        }
        val fundAccountBean = presenter?.fundAccount
        val cash_account =
            if (fundAccountBean == null) null else fundAccountBean.cash_account
        val cash_account_type =
            if (fundAccountBean == null) null else fundAccountBean.cash_account_type
        if (presenter != null) {
            presenter!!.loadEnableAmountBuy(
                cash_account,
                cash_account_type,
                mStockCode,
                orderPrice
            )
        }
    }

    /**
     * Price sent with buyable-amount requests. An empty field or the literal "市价" becomes "0", and
     * anything else is sent as typed, so "12.5" stays "12.5".
     */
    private val orderPrice: String
        get() {
            val price = entrustPrice
            return if (TextUtils.isEmpty(price) || "市价" == price) "0" else price
        }

    /*获取报价信息*/
    private fun getQuotationInfo() {
        // HK stocks refetch the account's market level before the panel load. In modify mode the
        // panel request passes 11 in place of mSecType, which is still -1 there.
        if (MarketType.HK == mMarketType) {
            AccountHelper.fetchMarketLevel()
        }
        if (presenter != null) {
            presenter!!.loadPanelInfo(
                mMarketType,
                if (isModifyOrder()) 11 else mSecType,
                mAssetId
            )
        }
    }

    /**
     * Builds a one-page pager holding an IndexFragment for the HK or US key; the single tab title
     * is always the type_hk string. onResume calls this again, so the adapter is rebuilt on each
     * resume.
     */
    private fun initBottomIndexViewPager() {
        val fragments: MutableList<Fragment> = mutableListOf(
            IndexFragment.newInstance(if (isHkMarket()) IndexFragment.hkTypeKey else IndexFragment.usTypeKey)
        )
        val titles = mutableListOf<String>(getString(R.string.type_hk))
        val vpAdapter = TabPagerAdapter(supportFragmentManager, fragments)
        vpAdapter.setTitles(titles)
        vpTradeExpandedIndex.adapter = vpAdapter
        val tabHK = findViewById<SlidingTabLayout>(R.id.tlTradeSelfIndex)

        tabHK.setViewPager(vpTradeExpandedIndex)
    }

    /**
     * The sheet cannot be hidden, only collapsed or expanded. The collapsed bar goes INVISIBLE
     * while the sheet is open and VISIBLE on collapse, and each change is paired with a TCAgent
     * page start or end under the self_index_tag name.
     */
    private fun initBottomSheetIndex() {
        bottomCollapsedIndexView.setBackgroundResource(R.color.ui_bg_trade_window)
        val behavior = BottomSheetBehavior.from(flBottomSheetIndex)
        behavior.setHideable(false)
        bottomCollapsedIndexView.setOnClickListener {
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(this@TradeModifyActivity, getString(R.string.self_index_tag))

        }
        ivShrinkIndex.setOnClickListener(BottomSheetCollapser(behavior))
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(this@TradeModifyActivity, getString(R.string.self_index_tag))
                } else if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    // The visibility check stops a drag that starts from an already open sheet
                    // from logging a second page start.
                    if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                        bottomCollapsedIndexView.visibility = View.INVISIBLE
                        TCAgent.onPageStart(
                            this@TradeModifyActivity,
                            getString(R.string.self_index_tag)
                        )
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })
        initBottomIndexViewPager()
    }




    /**
     * 修改数量
     */
    private fun initEtAmount() {
        // Each amount edit re-checks the buttons and the order total inside the filter, so those
        // run even before the lot unit is known; only the minus-button update waits until
        // populateEnableInfo has filled mBuyUnit.
        addSubscription(etAmount.textChanges()
                .filter { charSequence ->
                    lockOrActiveButton()
                    presenter?.refreshOrderMoney()
                    !TextUtils.isEmpty(mBuyUnit)
                }
                .map { charSequence -> charSequence.toString() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ReportingSubscriber<String>() {
                    override fun onSuccess(amount: String?) {
                        setAmountButtonEnable()
                    }
                }))
    }

    /**
     * 修改价格
     */
    private fun initEtPrice() {
        // One request object serves the whole stream: its onNext fills the buyable figures from a
        // reply and ignores a null body, and onErrorHandled shows "-" in their place.
        val enableAmountBuyRequest = object : TradeRequest<EnableAmountBuyBean>(this@TradeModifyActivity) {

            override fun onErrorHandled(e: Throwable) {
                onEnableAmountBuyError()
            }

            override fun onNext(body: EnableAmountBuyBean?) {
                if (body == null) {
                    return
                }
                populateEnableAmountBuy(body)
            }

        }
        // The stream waits 250 ms after the last keystroke. The filter then clears the buyable
        // figures, re-checks the buttons and refreshes the order total and the minus button. It
        // lets the price through only for a new order or a modified buy order, only after the
        // first buyable load, and only for a price above zero. switchMap drops an older lookup
        // still in flight when a newer price arrives, so only the latest price's reply is shown.
        addSubscription(etPrice.textChanges()
                .debounce(250L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter { charSequence ->
                    onEnableAmountBuyError()
                    lockOrActiveButton()
                    presenter?.refreshOrderMoney()
                    setPriceButtonEnable()
                    (!isModifyOrder() || isModifyBuyOrder()) && !isFirstLoadMaxEnable && !TextUtils.isEmpty(charSequence)
                            && StringUtils2.isGreaterThan(charSequence.toString(), "0")
                }
                .switchMap { charSequence ->
                    val fundAccount = presenter?.getFundAccount()
                    // The order number is sent only in modify mode. Like the filter's
                    // isModifyOrder check before isModifyBuyOrder, this guard keeps the lateinit
                    // mEntrustNo and mEntrustBs from being read on a new order.
                    TradeApi.getInstance().getEnableAmountBuy(
                            fundAccount?.cash_account,
                            exchangeType,
                            mStockCode,
                            fundAccount?.cash_account_type,
                            orderPrice,
                            if (isModifyOrder()) mEntrustNo else ""
                    )
                            // A failed lookup is handled as any failed request and ends alone, so
                            // the stream lives on and the next price is looked up again.
                            .onErrorResumeNext { e -> enableAmountBuyRequest.onError(e); Observable.empty<EnableAmountBuyBean>() }
                }
                .subscribe(enableAmountBuyRequest))
    }

    /**
     * 设置快捷数量选项
     */
    private fun initIvQuickAmount(orderAmountBean: OrderAmountBean, buyTypeQuick: String, isShowAll: Boolean) {
        // Stores the bean that the quick-amount taps read, then fills the buy and sell rows. With
        // isShowAll both rows are shown and filled. Otherwise buyTypeQuick "1" shows only the buy
        // row and any other value only the sell row, using the same "1" for buy as mEntrustBs.
        // Each text is trade_amount_format with the amount and the unit name.
        mOrderAmountBean = orderAmountBean
        if (isShowAll) {
            group_available.visibility = View.VISIBLE
            group_saleable.visibility = View.VISIBLE
            tv_all_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyAll, orderAmountBean.unit)
            tv_half_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyHalf, orderAmountBean.unit)
            tv_one_thrid_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyThird, orderAmountBean.unit)
            tv_one_fourth_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyQuarter, orderAmountBean.unit)
            tv_all_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellAll, orderAmountBean.unit)
            tv_half_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellHalf, orderAmountBean.unit)
            tv_one_thrid_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellThird, orderAmountBean.unit)
            tv_one_fourth_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellQuarter, orderAmountBean.unit)
        } else {
            group_available.visibility = if (buyTypeQuick == "1") View.VISIBLE else View.GONE
            group_saleable.visibility = if (buyTypeQuick == "1") View.GONE else View.VISIBLE
            if (buyTypeQuick == "1") {
                tv_all_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyAll, orderAmountBean.unit)
                tv_half_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyHalf, orderAmountBean.unit)
                tv_one_thrid_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyThird, orderAmountBean.unit)
                tv_one_fourth_available.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.buyQuarter, orderAmountBean.unit)
            } else {
                tv_all_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellAll, orderAmountBean.unit)
                tv_half_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellHalf, orderAmountBean.unit)
                tv_one_thrid_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellThird, orderAmountBean.unit)
                tv_one_fourth_saleable.text = String.format(getString(R.string.trade_amount_format), orderAmountBean.sellQuarter, orderAmountBean.unit)
            }
        }
    }

    private fun initOtherView() {
        // Sets up the fixed parts of the ticket after getIntentParams, so mIsDark and modify mode
        // are already known here. Dark mode disables the stock picker, the clear button and quick
        // amount, and swaps the order-type label for its dark form.
        helper.refreshLayout.backgroundResource = R.color.ui_bg_window

        helper.refreshLayout.setRefreshHeader(getRefreshHeader())

        findViewById<TextView>(R.id.tvAssetId).isEnabled = !mIsDark
        findViewById<ImageView>(R.id.ivClearStock).isEnabled = !mIsDark
        findViewById<ImageView>(R.id.ivQuickAmount).isEnabled = !mIsDark

        findViewById<TextView>(R.id.tvOrderType).isVisible = !mIsDark
        findViewById<TextView>(R.id.tvDarkOrderType).isVisible = mIsDark

        setAppBarTitle()
        togglePage(true)

        //价格标题获取焦点
        findViewById<TextView>(R.id.tvPriceTitle).requestFocus()

        setToggleStyle(true)

        //夜间模式时的加减按钮优化
        if (NightModeUtils.isNightMode()) {
            findViewById<LongClickButton>(R.id.ivPriceMinus).setImageDrawable(resources.getDrawable(R.drawable.sl_minus_button))
            findViewById<LongClickButton>(R.id.ivAmountMinus).setImageDrawable(resources.getDrawable(R.drawable.sl_minus_button))
            findViewById<LongClickButton>(R.id.ivPricePlus).setImageDrawable(resources.getDrawable(R.drawable.sl_plus_button))
            findViewById<LongClickButton>(R.id.ivAmountPlus).setImageDrawable(resources.getDrawable(R.drawable.sl_plus_button))
            findViewById<TextView>(R.id.tvOrderType).setTextColor(resources.getColor(R.color.ui_text_shares))
        } else {
            findViewById<LongClickButton>(R.id.ivPriceMinus).setImageDrawable(resources.getDrawable(R.drawable.sl_minus_button_drak))
            findViewById<LongClickButton>(R.id.ivAmountMinus).setImageDrawable(resources.getDrawable(R.drawable.sl_minus_button_drak))
            findViewById<LongClickButton>(R.id.ivPricePlus).setImageDrawable(resources.getDrawable(R.drawable.sl_plus_button_drak))
            findViewById<LongClickButton>(R.id.ivAmountPlus).setImageDrawable(resources.getDrawable(R.drawable.sl_plus_button_drak))
            findViewById<TextView>(R.id.tvOrderType).setTextColor(resources.getColor(R.color.ui_text_de000000))
        }

        // Modify mode fills in the original price and amount and normalizes each before the first
        // order total is computed. The buyable and sellable labels start as "-" until the amount
        // replies arrive, and only the button for the order's own side stays visible.
        if (isModifyOrder()) { //修改委托
            findViewById<ConstraintLayout>(R.id.llPageEnable).isVisible = false
            findViewById<ConstraintLayout>(R.id.clModifyEnable).isVisible = true

            findViewById<ImageView>(R.id.ivCheckAll).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivCheckPosition).isVisible = false
            findViewById<TextView>(R.id.tv_type_title).isVisible = false
            findViewById<TextView>(R.id.tvOrderType).isVisible = false

            findViewById<EditText>(R.id.etPrice).setText(mOriginPrice)
            presenter?.normalizePrice()

            findViewById<EditText>(R.id.etAmount).setText(NumberFormatter.formatInteger(mOriginAmount))
            presenter?.normalizeAmount()

            presenter?.refreshOrderMoney()

            if (isModifyBuyOrder()) { //修改买单
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
                findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), "-", "")

                findViewById<TextView>(R.id.tvBuy).text = getString(R.string.modify_buy)
                findViewById<TextView>(R.id.tvBuy).isGone = false
                findViewById<LinearLayout>(R.id.llBuy).isGone = false
                findViewById<TextView>(R.id.tvSell).isGone = true
            } else { //修改卖单
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
                findViewById<FontTextView>(R.id.tvModifyMarginEnable).isVisible = false

                findViewById<TextView>(R.id.tvSell).text = getString(R.string.modify_sell)
                findViewById<TextView>(R.id.tvSell).isGone = false
                findViewById<TextView>(R.id.tvBuy).isGone = true
                findViewById<LinearLayout>(R.id.llBuy).isGone = true
            }
        } else { //正常下单页面
            findViewById<ConstraintLayout>(R.id.llPageEnable).isVisible = true
            findViewById<ConstraintLayout>(R.id.clModifyEnable).isVisible = false

            findViewById<ImageView>(R.id.ivCheckAll).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivCheckPosition).isVisible = true
            findViewById<TextView>(R.id.tv_type_title).isVisible = true
            findViewById<TextView>(R.id.tvOrderType).isVisible = true

            // A new order resets the counts and shows "-" in the labels through
            // resetTradeEnableInfo.
            resetTradeEnableInfo()
        }

        //买入卖出button色块颜色适配
        val buyDraw = getDrawable(R.drawable.shape_ff2a63e4_18)!!
        buyDraw.setTint(StockColors.getUpColor())
        findViewById<LinearLayout>(R.id.llBuy).background = buyDraw

        val sellDraw = getDrawable(R.drawable.shape_fff29530_18)!!
        sellDraw.setTint(StockColors.getDownColor())
        findViewById<TextView>(R.id.tvSell).background = sellDraw

        // The amount popup calls back into this activity as its AmountSelectListener, and its
        // dismiss callback restores the full window alpha that showMongoliaLayer lowers.
        mPopupWindow = OrderAmountPopup(this, this, object : OrderAmountPopup.DismissCallback {
            override fun onDismiss() {

                showMongoliaLayer(false)
            }

        })

        replaceFragment(
            R.id.flSearch,
            SearchTypesFragment.newInstance("trade_page", "1", -1, -1, false)
        )
    }

    /**
     * Rebuilds the quick-amount figures from the current counts, and returns early while a needed
     * count is still empty, which is the state resetTradeEnableInfo leaves. It runs after each
     * buyable reply and each time the quick-amount button is toggled.
     */
    private fun initPecentView() {
        var pecentBean = OrderAmountBean()
        pecentBean.unit = getUnitName()

        if (isModifyOrder()) {
            if (isModifyBuyOrder()) { //显示买入列表占比
                //现金或者融资未获取到，返回不显示
                if (TextUtils.isEmpty(mMarginBuyCount) || TextUtils.isEmpty(mCashBuyCount)) return

                calculateBuyAmountInfo(pecentBean)
                initIvQuickAmount(pecentBean, mEntrustBs, false)

            } else {  //卖出
                //数据异常 不展示点击按钮
                if (TextUtils.isEmpty(mSellableCount)) return

                calculateSellAmountInfo(pecentBean)
                initIvQuickAmount(pecentBean, mEntrustBs, false)
            }
        } else {
            if (TextUtils.isEmpty(mMarginBuyCount) || TextUtils.isEmpty(mCashBuyCount) || TextUtils.isEmpty(mSellableCount)) {
                return
            }

            calculateBuyAmountInfo(pecentBean)
            // A new order computes sell figures and shows the sell row too only when the sellable
            // count is exactly "0". With, say, "500" sellable, only the buy row shows and the
            // bean's sell fields stay unset.
            if (StringUtils2.isEqual(mSellableCount, "0")) {  //可卖数量为0时显示全部
                calculateSellAmountInfo(pecentBean)
                initIvQuickAmount(pecentBean, "1", true)
            } else {
                initIvQuickAmount(pecentBean, "1", false)
            }
        }
    }

    /**
     * 权限锁
     * */
    private fun initPowerLock() {
        // When locked, the buy label becomes no_authorized with the lock icon at its start. When
        // unlocked, only the icon is removed and the label is left as the caller set it, as
        // changeWithOrderType and initQuotationDataView do before calling here.
        if (isLock()) {
            findViewById<TextView>(R.id.tvBuy).text = getString(R.string.no_authorized)
            val drawable = getDrawable(R.drawable.ic_trade_hk_power)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(drawable, null, null, null)
        } else {
            findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(null, null, null, null)
        }
    }



    private fun initQuotationDataView() {
        // Redraws the quote and order area for the current stock. With no stock it shows
        // placeholders, empties both fields (which also fires their text streams), disables buy
        // and sell and hides the chart. With a stock it applies each market's order-type rules,
        // re-enables the buttons, then requests the panel and rebuilds the chart.
        if (TextUtils.isEmpty(mAssetId)) {
            tvAssetId.text = getString(R.string.trade_please_choose_stock)
            tvAssetId.textColor = SkinCompatResources.getColor(this, R.color.ui_text_4)
            tvOrderType.text = getString(R.string.trade_order_type_limit)
            tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvOrderType.isClickable = false
            tvStockName.text = String.format(getString(R.string.lastest_price), "--", "")
            tvStockName.textColor = StockColors.getTertiaryTextColor()
            tvPriceAndChangePct.visibility = View.GONE
            ivClearStock.visibility = View.GONE
            llPageEnable.visibility = View.VISIBLE
            // 清空交易信息
            etPrice.setText("")
            etAmount.setText("")
            etAmount.hint = ""
            resetTradeEnableInfo()
            tvBuy.isEnabled = false
            llBuy.isEnabled = false
            tvSell.isEnabled = false
            tvBuy.setTextColor(SkinCompatResources.getColor(this, R.color.ui_dot_not_choose))
            tvSell.setTextColor(SkinCompatResources.getColor(this, R.color.ui_dot_not_choose))
            ivAmountMinus.isEnabled = true
            tvBuy.text = getString(R.string.normal_buy)
            tvSell.text = getString(R.string.normal_sell)

            // 隐藏分时图布局
            flTimeSharing.visibility = View.GONE
            tvToggleTimeSharing.visibility = View.GONE
        } else {
            tvAssetId.text = NumberFormatter.stripMarketSuffix(mAssetId)
            tvAssetId.textColor = SkinCompatResources.getColor(this, R.color.ui_text_2)
            tvStockName.text = mStockName
            tvStockName.textColor = SkinCompatResources.getColor(this, R.color.ui_text_2)
            tvPriceAndChangePct.visibility = View.VISIBLE
            ivClearStock.visibility = if (mIsDark) View.GONE else if (isModifyOrder()) View.GONE else View.VISIBLE
            // An HK modify order locks the type to the original order's property. An HK new order
            // reapplies the remembered type position, which reruns that type's label and price-row
            // changes.
            if (isHkMarket()) {
                if (isModifyOrder()) {
                    tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvOrderType.isClickable = false
                    tvOrderType.text = TradeFormatter.getOrderTypeName(mEntrustProp)
                    bidding_hint_root.visibility = View.GONE
                    presenter?.onInputChanged(mEntrustProp)

                } else {
                    tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
                    tvOrderType.isClickable = true
                    changeWithOrderType(mOrderTypePosition)
                }
            } else {

                // Outside HK only the limit type is offered: the presenter gets "0", the position
                // goes back to 0 and the cached type popup is dropped.
                tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvOrderType.text = getString(R.string.trade_order_type_limit)
                tvOrderType.isClickable = false
                presenter?.onInputChanged("0")
                mOrderTypePosition = 0
                mOrderTypeWindow = null
                if (!isModifyOrder()) {
                    tvBuy.text = getString(R.string.normal_buy)
                    tvSell.text = getString(R.string.normal_sell)
                }
                // 非港股市场下，条件不满足且未显示分时时，隐藏分时图
                if (!AccountHelper.isUsMarketLevelOpen() && !isShowTime) {
                    flTimeSharing.visibility = View.GONE
                    setToggleStyle(true)
                }
            }
            // While locked, buy stays enabled so that a tap can show the lock dialog; otherwise
            // dark mode keeps buying disabled.
            if (isLock()) {
                tvBuy.isEnabled = true
                llBuy.isEnabled = true
            } else {
                tvBuy.isEnabled = !mIsDark
                llBuy.isEnabled = !mIsDark
            }
            tvSell.isEnabled = true
            initPowerLock()
            tvBuy.setTextColor(SkinCompatResources.getColor(this, R.color.ui_text_1))
            tvSell.setTextColor(SkinCompatResources.getColor(this, R.color.ui_text_1))

            getQuotationInfo()
            initTimeSharing()
            tvToggleTimeSharing.visibility = View.VISIBLE

        }
    }


    /**
     * The buy/sell book fragment is created in both modes, because the quick-price popup and
     * initPanelInfo read bid and ask prices from it. The position, pending, completed and
     * statistics tabs are built only for a new order.
     */
    private fun initTabView() {
        mBuyAndSellFragment =
                BuyAndSellFragment.newInstance(mAssetId, mMarketType, 3, -1)
        replaceFragment(R.id.flActionView, mBuyAndSellFragment)
        if (isModifyOrder()) {
            flContainer.visibility = View.VISIBLE
        } else {
            flContainer.visibility = View.VISIBLE

            val list = mutableListOf<Fragment>()
            mPositionFragment = TradePositionFragment.newInstanceWithMoneyType(
                0x001, mIsDark,
                if (isHkMarket()) "2" else "1", 2
            )

            // Money type "2" for HK and "1" otherwise, the same mapping the 1107 handler applies
            // again on a stock switch.
            val moneyType = if (isHkMarket()) "2" else "1"
            mCompleteFragment = TradeCompleteFragment.newInstanceWithAssetId(
                moneyType, mAssetId, 0x001, mIsDark
            )

            mUnCompleteFragment = TradeUnCompleteFragment.newInstance(
                moneyType, 0x001, mIsDark
            )
            mTradeStatisticFragment = TradeTodayStatisticFragment.newInstance(mMarketType)
            list.add(mPositionFragment)
            list.add(mUnCompleteFragment)
            list.add(mCompleteFragment)

            list.add(mTradeStatisticFragment)

            mAdapter = TabPagerAdapter(supportFragmentManager, list)
            val tabs = listOf(
                if (mIsDark) getString(R.string.trade_tab_position_dark) else getString(R.string.trade_tab_position),
                getString(R.string.keys_101),
                getString(R.string.keys_102),
                getString(R.string.today_statistics)
            )
            mAdapter.setTitles(tabs)
            vpAsset.adapter = mAdapter
            // An offscreenPageLimit of 3 keeps all four pages alive. Each page's data view is
            // registered with vpAsset up front, and onPageSelected registers it again and calls
            // updateHeight, so the pager takes the selected page's height.
            vpAsset.offscreenPageLimit = 3
            tlAsset.setTabPadding(10f)
            tlAsset.setTabSpaceEqual(false)
            tlAsset.setViewPager(vpAsset)
            vpAsset.putChildView(mPositionFragment.getDataView(), 0)
            vpAsset.putChildView(mUnCompleteFragment.getDataView(), 1)
            vpAsset.putChildView(mCompleteFragment.getDataView(), 2)
            vpAsset.putChildView(mTradeStatisticFragment.getDataView(), 3)
            vpAsset.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    currPagePosition = position
                    when (position) {
                        0 -> vpAsset.putChildView(mPositionFragment.getDataView(), position)
                        1 -> vpAsset.putChildView(mUnCompleteFragment.getDataView(), position)
                        2 -> vpAsset.putChildView(mCompleteFragment.getDataView(), position)
                        3 -> vpAsset.putChildView(mTradeStatisticFragment.getDataView(), position)
                    }
                    vpAsset.updateHeight(position)
                }

            })
        }
    }

    private fun initTimeSharing() {
        // Skipped while the sec type is unknown (-1), as in modify mode before the first panel
        // reply. Each call replaces the chart with a new fragment for the current stock, and the
        // container's visibility follows isShowTime.
        if (mSecType == -1) return
        val quoteBean = StockBaseBean()
        quoteBean.stkName = mStockName
        quoteBean.assetId = mAssetId
        quoteBean.stkType = StockCodeHelper.getSubTypeCode(mSecType, mMarketType)
        val fragment = TimeShareStockChartModuleFragment.newInstance(
            mMarketType, StockCodeHelper.getSubTypeCode(mSecType, mMarketType), quoteBean, mAssetId, true, false, mSecType
        )
        flTimeSharing.visibility = if (isShowTime) View.VISIBLE else View.GONE
        replaceFragment(R.id.flTimeSharing, fragment)
    }

    private fun initTradeDataView() {
        // Runs when a fund account is ready and again on a 1107 stock switch. A new order posts a
        // 1101 OrderParams carrying the account. The fund info load is always requested, and
        // purchasing power only when a stock is chosen.
        val fundAccountBean = presenter?.getFundAccount()
        if (!isModifyOrder()) {
            EventBus.getDefault().post(
                OrderParams(
                    1101,
                    fundAccountBean,
                    1
                )
            )
        }
        presenter?.loadFundInfo(
            fundAccountBean?.cash_account, fundAccountBean?.cash_account_type
        )
        if (!TextUtils.isEmpty(mAssetId))
            presenter.loadPurchasingPower(
                fundAccountBean?.cash_account,
                fundAccountBean?.cash_account_type,
                mStockCode
            )
    }

    /**
     * mQuickPricePosition 0..4 selects the price mode: specified price, current price, middle
     * price, bid one, ask one.
     */
    private fun isAppoint(): Boolean {
        return mQuickPricePosition == 0
    }

    private fun isFollowCurrentPrice(): Boolean {
        return mQuickPricePosition == 1
    }

    private fun isFollowBidOne(): Boolean {
        return mQuickPricePosition == 3
    }

    private fun isFollowAskOne(): Boolean {
        return mQuickPricePosition == 4
    }

    /**
     * True only when mTradeType is "2", the TRADE_TYPE_MODIFY value; a null mTradeType, as before
     * getNavBar runs, counts as a new order.
     */
    private fun isModifyOrder(): Boolean {
        return TextUtils.equals(mTradeType, "2")
    }

    /**
     * A cash account is one whose cash_account_type is "0"; a missing account or type counts as
     * margin.
     */
    private fun isCashAccount(): Boolean {
        val fundAccountBean = presenter?.getFundAccount()
        val cashAccountType = fundAccountBean?.cash_account_type
        return TextUtils.equals("0", cashAccountType)
    }

    /**
     * "1" marks a buy, the same code the buy buttons send to showEntrustNotice; any other value is
     * treated as a sell.
     */
    private fun isModifyBuyOrder(): Boolean {
        return TextUtils.equals(mEntrustBs, "1")
    }

    private fun isHkMarket(): Boolean {
        return mMarketType == MarketType.HK
    }

    private fun isChooseStock(): Boolean {
        return !TextUtils.isEmpty(mAssetId)
    }

    /**
     * The trading lock applies only to the HK market. Both flags default to "0", so a user with
     * neither stored value is locked, while a nonzero value in either one unlocks: powerDateState
     * "1" with powerdiscremState "0" gives false. Both values are parsed with toInt, so they must
     * be integer strings.
     */
    private fun isLock(): Boolean {
        val hkLockPower = UserPrefs.getCommonStringOr("powerDateState", "0")
        val hkLockDisCountPower = UserPrefs.getCommonStringOr("powerdiscremState", "0")

        if (mMarketType != null && mMarketType == MarketType.HK){
            if (hkLockPower.toInt() == 0){
                if (hkLockDisCountPower.toInt() == 0){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Sets the buy and sell enabled state from the two fields. For example, price "12.5" with
     * amount "0" makes the amount invalid, so sell is disabled and buy is enabled only when
     * locked. Order type position 1 ignores the price. For valid input, buy is enabled when locked
     * and otherwise only outside dark mode.
     */
    private fun lockOrActiveButton() {
        // 委托价格（订单类型1除外）或委托数量为空、为0时按钮置灰
        var isEntrustPriceInvalid =
            mOrderTypePosition != 1 && (TextUtils.isEmpty(getEntrustPrice()) || StringUtils2.isEqual(getEntrustPrice(), "0"))
        var isEntrustAmountInvalid =
            TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isEqual(getEntrustAmount(), "0")
        if (isEntrustPriceInvalid || isEntrustAmountInvalid) {
            tvBuy.isEnabled = isLock()
            llBuy.isEnabled = isLock()
            tvSell.isEnabled = false
        } else {
            run {
                if(isLock()){
                    tvBuy.isEnabled = true
                    llBuy.isEnabled = true
                }else{
                    tvBuy.isEnabled = !mIsDark
                    llBuy.isEnabled = !mIsDark
                }
            }

            tvSell.isEnabled = true
        }
    }

    // ===================== private ==================

    private fun populateStockInfo(panelBean: PanelBean?) {
        // Called for each panel reply and for each matching socket update. The formatted price is
        // kept in mCurrentPrice for the current-price shortcut, and the change and the percent
        // share one trend color taken from changePct.
        this.panelBean = panelBean
        mCurrentPrice = if (mMarketType == MarketType.HK) {
            NumberFormatter.formatHkPrice(panelBean?.price)
        } else {
            NumberFormatter.formatUsPrice(panelBean?.price)
        }

        // 涨跌幅
        val changePctText = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean?.changePct), NumberFormatter.formatPercent(panelBean?.changePct))

        // 涨跌额
        val changeText = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean?.change), NumberFormatter.formatHkPrice(panelBean?.change))

        val trendColor = StockColors.getTrendColor(NumberUtils.parseDouble(panelBean?.changePct))
        val trendDrawable: Drawable = StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
        trendDrawable.setBounds(0, 0, trendDrawable.minimumWidth, trendDrawable.minimumHeight)
        findViewById<FontTextView>(R.id.tvPriceAndChangePct).text = String.format(getString(R.string.lastest_price_one), mCurrentPrice)

        findViewById<FontTextView>(R.id.tvPriceAndChangePct).setCompoundDrawables(null, null, trendDrawable, null)
        findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text = String.format(getString(R.string.two_params_with_two_blank), changeText, changePctText)

        findViewById<FontTextView>(R.id.tvPriceAndChangePct).textColor = trendColor
        findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).textColor = trendColor
        // In current-price mode each quote update rewrites the price field, so the price goes
        // through the price stream again; any manual edit leaves this mode through
        // resetAppointPrice.
        if (isFollowCurrentPrice()) {
            changePriceWithAnimation(mCurrentPrice)
        }
    }

    private fun resetAppointPrice() {
        // Returns to the specified-price mode after a manual change, so later quote events stop
        // overwriting the price; the title and the popup's selection follow. Nothing happens if
        // the mode is already 0.
        if (!isAppoint()) {
            mQuickPricePosition = 0
            findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price)
            findViewById<TextView>(R.id.tvPriceTitle).textColorResource = R.color.ui_text_little_title
            mQuickPriceWindow?.selectItem(mQuickPricePosition)
        }
    }

    private fun resetQuotationInfo() {
        // Shows dashes in the name and price lines; initQuotationDataView, which follows this in
        // changeStockWithAnimation, overwrites the name line in both of its branches.
        findViewById<TextView>(R.id.tvStockName).text = "--"
        findViewById<FontTextView>(R.id.tvPriceAndChangePct).text = String.format(getString(R.string.lastest_price), "--", "--")
        findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text = ""
        findViewById<FontTextView>(R.id.tvPriceAndChangePct).textColor = StockColors.getTertiaryTextColor()
    }

    private fun resetTradeEnableInfo() {
        // Clearing the counts makes initPecentView return early until fresh replies arrive, and
        // the labels show "-" in the meantime.
        mMarginBuyCount = ""
        mCashBuyCount = ""
        mSellableCount = ""
        mKeepCostPrice = ""
        findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        findViewById<FontTextView>(R.id.tvSellEnable).text = String.format(getString(R.string.trade_sell_enable), "-", "")
        presenter?.refreshOrderMoney()
    }

    private fun setAmountButtonEnable() {
        // The amount minus button is enabled for an empty field, or whenever
        // StringUtils2.isWithinUnit accepts the amount against mBuyUnit.
        findViewById<LongClickButton>(R.id.ivAmountMinus).isEnabled =
                TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isWithinUnit(getEntrustAmount(), mBuyUnit)
    }

    /**
     * Dark status takes priority over modify mode when picking the title, and nothing is set when
     * there is no navigation bar (the page's own bar, not an action bar).
     */
    private fun setAppBarTitle() {
        if (mIsDark) {
            if (mNavBar != null) {
                (com.garrevio.common.utils.ViewUtils.findView(mNavBar, R.id.tvMainTitle) as TextView).text = getString(R.string.stock_status_dark)
            }
        } else {
            if (mNavBar != null) {
                (com.garrevio.common.utils.ViewUtils.findView(mNavBar, R.id.tvMainTitle) as TextView).text = getString(if (isModifyOrder()) R.string.trade_modify_title else R.string.trade)
            }
        }
    }


    /**
     * Wires every control once from initLayout, with the two Rx field streams at the end. Each
     * handler reads the current fields at tap time, so the handlers follow stock switches without
     * being wired again.
     */
    private fun setListeners() {
        // The stock search page opens only for a new order; a modify order stays on its stock.
        tvAssetId.onClick {
            if (isModifyOrder().not()) {
                togglePage(false)
            }
        }
        // Switching to the empty stock runs clearStockParams and resets the presenter.
        ivClearStock.onClick {
                   changeStockWithAnimation("", "",-1, false)
        }
        tv_all_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyAll)
        }
        tvCashEnable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyAll)
        }
        tvSellEnable.onClick {
            // A blank, "-" or "0" sellable count is not copied into the amount field.
            if (mSellableCount.isNullOrBlank().not() && mSellableCount != "-" && mSellableCount != "0") {
                changeAmountWithAnimation(mSellableCount)
            }
        }

        tv_half_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyHalf)
        }

        tv_one_thrid_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyThird)
        }

        tv_one_fourth_available.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.buyQuarter)

        }

        tv_all_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellAll)
        }

        tv_half_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellHalf)
        }

        tv_one_thrid_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellThird)
        }

        tv_one_fourth_saleable.onClick {
            changeAmountWithAnimation(mOrderAmountBean?.sellQuarter)

        }

        ivCheckPosition.onClick {
            presenter.loadPositions()
        }
        tv_type_title.setOnClickListener {
            // The HK market opens the help dialog, created once and reused. Other markets get a
            // new UsOrderDescDialog on each tap.
            if (isHkMarket()) {
                if (orderTypeDialog == null) {
                    orderTypeDialog = OrderTypeDescDialog(this, if (isHkMarket()) getString(R.string.order_type_hk_stock) else getString(R.string.order_type_us_stock),if (isHkMarket()) 2 else 1)
                }
                orderTypeDialog?.show()
            } else {
                UsOrderDescDialog(this).show()
            }
        }

        // The current type is marked selected in the shared list before the dialog is built from
        // it.
        tvOrderType.onClick {
            val selectedBean = mOrderTypeList[mOrderTypePosition]
            selectedBean.isSelect = true
            mOrderTypeList[mOrderTypePosition] = selectedBean
            val dialog = OrderTypeDialog(this@TradeModifyActivity, mOrderTypeList)
            dialog.show()
            dialog.setListener(object : OrderTypeDialog.OrderTypeListener {
                override fun onDescriptionClick() {
                    dialog.dismiss()
                    if (orderTypeDialog == null) {
                        orderTypeDialog = OrderTypeDescDialog(this@TradeModifyActivity, if (isHkMarket()) getString(R.string.order_type_hk_stock) else getString(R.string.order_type_us_stock),if (isHkMarket()) 2 else 1)
                    }
                    orderTypeDialog?.show()
                }

                override fun onOrderTypeSelected(data: CurrencyOrderTypeBean?) {
                    tvOrderType.text = data?.orderType
                    // changeWithOrderType runs before mOrderTypePosition moves, so the flag toggle
                    // below still clears the old selection; the new index is stored after that.
                    changeWithOrderType(mOrderTypeList.indexOf(data))

                    val bean = mOrderTypeList[mOrderTypePosition]
                    bean.isSelect = !bean.isSelect
                    mOrderTypeList[mOrderTypePosition] = bean

                    mOrderTypePosition = mOrderTypeList.indexOf(data)
                    //价格为空时填入0
                    if (TextUtils.isEmpty(entrustPrice) && mOrderTypePosition == 1) {
                        // The filled "0" is not above zero, so the price stream's filter sends no
                        // buyable lookup for it.
                        etPrice.setText("0")
                    }
                    lockOrActiveButton()

                    dialog.dismiss()
                }

            })
        }
        // Leaving the price field normalizes it, and entering it drops any quick-price follow
        // mode.
        etPrice.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizePrice()
            } else {
                resetAppointPrice()
            }
        }
        etAmount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeAmount()
            }
        }

        // Showing or hiding the keyboard also normalizes both fields.
        rlRoot.setOnSoftInputChangedListener {
            presenter?.normalizePrice()
            presenter?.normalizeAmount()
        }

         // Price minus needs a chosen stock and a non-empty price, while price plus needs only a
         // stock. Each step leaves the quick-price mode, as typing does.
         ivPriceMinus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
             override fun onRepeat() {
                 if (isChooseStock() && !TextUtils.isEmpty(entrustPrice)) {
                     presenter?.stepEntrustPrice(false)
                     resetAppointPrice()
                 }
             }

         } )
        ivPriceMinus.onClick {
            if (isChooseStock() && !TextUtils.isEmpty(entrustPrice)) {
                presenter?.stepEntrustPrice(false)
                resetAppointPrice()
            }
        }
        ivPricePlus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (isChooseStock()){
                    presenter?.stepEntrustPrice(true)
                    resetAppointPrice()

                }
            }

        })
        ivPricePlus.onClick {
            if (isChooseStock()) {
                presenter?.stepEntrustPrice(true)
                resetAppointPrice()
            }
        }
        // Amount steps follow the same rule, but they do not touch the price mode.
        ivAmountMinus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (isChooseStock() && !TextUtils.isEmpty(entrustAmount)){
                    presenter?.stepEntrustAmount(false)

                }
            }
        })
        ivAmountMinus.onClick {
            if (isChooseStock() && !TextUtils.isEmpty(entrustAmount)) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountPlus.setLongClickRepeatListener(object : LongClickButton.RepeatListener{
            override fun onRepeat() {
                if (isChooseStock()){
                    presenter?.stepEntrustAmount(true)

                }
            }
        })
        ivAmountPlus.onClick {
            if (isChooseStock()) {
                presenter?.stepEntrustAmount(true)
            }
        }

        initEtPrice()
        initEtAmount()

        // Toggles the quick-amount panel and recomputes its figures on every toggle.
        ivQuickAmount.onClick {
            if (!isChooseStock()){
                return@onClick
            }
            ivQuickAmount.isSelected = !ivQuickAmount.isSelected
            constrain_percent.visibility= if (ivQuickAmount.isSelected)View.VISIBLE else View.GONE
            hideInput()
            initPecentView()
        }
        // Opens or closes the asset tabs and returns to the last selected page.
        ivCheckAll.onClick {
            ivCheckAll.isSelected = !ivCheckAll.isSelected
            if (ivCheckAll.isSelected) {
                llTab.visibility = View.VISIBLE
                tlAsset.visibility = View.VISIBLE
                vpAsset.setCurrentItem(currPagePosition, false)
            } else {
                tlAsset.visibility = View.GONE
                llTab.visibility = View.GONE
            }
        }

        // The popup is built once from the five mQuickPriceList entries. Selecting an item stores
        // the mode and fills the price from the matching source; an empty or "0" value is skipped
        // while the mode is still kept.
        ivQuickPrice.onClick {
            if (!isChooseStock()){
                return@onClick
            }
            if (mQuickPriceWindow == null) {
                mQuickPriceWindow = TradePopup.Builder(this@TradeModifyActivity).apply {
                    setItems(mQuickPriceList)
                    setArrowOffset(16)
                    setAnchor(ivQuickPrice)
                    setOffset(-60, 0)
                    setItemListener(object : TradePopup.ItemSelectListener {
                        override fun onItemSelected(position: Int) {
                            mQuickPricePosition = position
                            when (mQuickPricePosition) {
                                0 -> { //恢复
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price)
                                    tvPriceTitle.textColorResource = R.color.ui_text_little_title
                                }
                                1 -> { //现价
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_current)
                                    tvPriceTitle.textColorResource = R.color.ui_text_little_title

                                    if (!TextUtils.isEmpty(mCurrentPrice)) {
                                        changePriceWithAnimation(mCurrentPrice)
                                    }
                                }
                                2 -> { //中间价
                                    tvPriceTitle.text = getString(R.string.middle_price)
                                    tvPriceTitle.textColorResource = R.color.ui_text_little_title

                                    val bidOneValue = mBuyAndSellFragment.getBidPrice()
                                    val askOneValue = mBuyAndSellFragment.getAskPrice()
                                    // The middle price is (bid one + ask one) / 2, rounded half-up
                                    // to two decimals. For example, a bid of 10.12 and an ask of
                                    // 10.15 give 20.27 / 2 = 10.135, which becomes "10.14". A blank
                                    // quote, or a side the book pads with "0.0" when it is empty,
                                    // gives an empty value that the check below skips.
                                    // Dividing by 2 without a scale works only because halving a
                                    // terminating decimal always terminates.
                                    val middleValue = if (!StringUtils2.isGreaterThan(bidOneValue, "0") || !StringUtils2.isGreaterThan(askOneValue, "0")) "" else BigDecimal(bidOneValue).add(BigDecimal(askOneValue))
                                        .divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP)
                                        .toPlainString()
                                    if (!TextUtils.isEmpty(middleValue) && StringUtils2.isNotEqual(middleValue, "0")) {
                                        changePriceWithAnimation(middleValue)
                                    }
                                }
                                3 -> { //买一价
                                    val buyOneValue = mBuyAndSellFragment.getBidPrice()
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_bidone)
                                    tvPriceTitle.textColor = StockColors.getUpColor()

                                    if (!TextUtils.isEmpty(buyOneValue) && StringUtils2.isNotEqual(buyOneValue, "0")) {
                                        changePriceWithAnimation(buyOneValue)
                                    }
                                }
                                4 -> { //卖一价
                                    val sellOneValue = mBuyAndSellFragment.getAskPrice()
                                    tvPriceTitle.text = getString(R.string.trade_entrust_price_askone)
                                    tvPriceTitle.textColor = StockColors.getDownColor()

                                    if (!TextUtils.isEmpty(sellOneValue) && StringUtils2.isNotEqual(sellOneValue, "0")) {
                                        changePriceWithAnimation(sellOneValue)
                                    }
                                }
                            }
                            // Every selection and every dismissal clears the dimming set when the
                            // popup opens.
                            showMongoliaLayer(false)
                        }
                    })
                    setDismissListener(object : TradePopup.DismissCallback {
                        override fun onDismiss() {
                            showMongoliaLayer(false)
                        }
                    })
                }.build()
            }
            mQuickPriceWindow?.show()
            showMongoliaLayer(true)
            hideInput()
            // Moving focus to the price title takes it off the price field, whose focus listener
            // then normalizes the price.
            tvPriceTitle.requestFocus()
        }

        // tvBuy and llBuy behave the same. While locked, a tap opens a dialog whose confirm leads
        // to customer service. Otherwise the presenter's client restriction check runs, and when
        // it triggers the buy notice is requested with side "1", provided a fund account exists.
        tvBuy.onClick {
            if (isLock()) {
                ConfirmDialog(this@TradeModifyActivity).apply {
                    setConfirmListener(View.OnClickListener {
                        WebNavigator.openCustomerService(this@TradeModifyActivity, false)
                    })
                    show()
                }
                return@onClick
            }
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustNotice("1")
                    }
                }
            })
        }

        llBuy.onClick {
            if (isLock()) {
                ConfirmDialog(this@TradeModifyActivity).apply {
                    setConfirmListener(View.OnClickListener {
                        WebNavigator.openCustomerService(this@TradeModifyActivity, false)
                    })
                    show()
                }
                return@onClick
            }
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustNotice("1")
                    }
                }
            })
        }

        // Sell taps are throttled to one per second and skip the lock check; the notice is
        // requested with side "2".
        RxView.clicks(tvSell).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            (presenter as TradeEntrustPresenter).checkClientRestriction(this@TradeModifyActivity, object : TriggerListener {
                override fun onTrigger() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustNotice("2")
                    }
                }
            })
        }.let { addSubscription(it) }

        //保证金买入可买或者现金可买
        tvCashOrSellEnable.onClick {
            // The cash-buy count (a sell order's sellable count) is filled only when the
            // margin-buy count is not the string "0".
            if (StringUtils2.isNotEqual(mMarginBuyCount, "0")) {
                changeAmountWithAnimation(if (isModifyBuyOrder()) mCashBuyCount else mSellableCount)
                AnimationHelper.flashBackground(tvCashOrSellEnable)
            }
        }

        //切换分时图
        tvToggleTimeSharing.onClick {
            showTimeSharing()
        }
        tvPriceAndChangePct.onClick {
            showTimeSharing()
        }
        tvPriceAndChangePctRight.onClick {
            showTimeSharing()
        }
        tvStockName.onClick {
            showTimeSharing()
        }
    }




    /**
     * Besides inflating the bar, this is the only place mTradeType is set, and the title here
     * already depends on it. The cancel text returns from the search page to the ticket, and back
     * closes the activity.
     */
    override fun getNavBar(): View? {
        mTradeType = intent.getStringExtra("trade_type") ?: "1"
        val navBar = LayoutInflater.from(this).inflate(R.layout.topbar_trade_page, null)
        mNavBar = navBar

        val ivBack: ImageView = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.iv_back)
        val rlTop: RelativeLayout = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.rlTop)
        val tvMainTitle: TextView = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.tvMainTitle)
        val tvChildTitle: TextView = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.tvChildTitle)
        ivContactService = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.iv_contact_service)
        ivContactService .visibility = View.VISIBLE
        tvBarCancel = com.garrevio.common.utils.ViewUtils.findView(navBar, R.id.tvBarCancel)

        tvBarCancel.onClick {togglePage(true) }

        tvMainTitle.text = getString(if (isModifyOrder()) R.string.trade_modify_title else R.string.trade)
        tvChildTitle.text = String.format(getString(R.string.trade_child_title), AccountHelper.getStockAccount())

        ivBack.onClick {
                finish()
        }

        ivContactService.onClick { WebNavigator.openCustomerService(this@TradeModifyActivity, false) }
        rlTop.setBackgroundResource(R.color.ui_bg_trade_window)
        return navBar
    }

    private fun setPriceButtonEnable() {
        // Price minus is enabled for an empty field or for a price above the market's minimum
        // tick, so a price at or below one tick disables it.
        ivPriceMinus.isEnabled = TextUtils.isEmpty(getEntrustPrice()) || StringUtils2.isGreaterThan(getEntrustPrice(), PriceTickUtils.getMinTick(mMarketType))
    }

    /**
     * Dims the whole window to half alpha while a popup is open, and restores full alpha when
     * called with false.
     */
    private fun showMongoliaLayer(isShow: Boolean) {
        val lp = window.attributes
        lp.alpha = if (isShow) 0.5f else 1.0f
        window.attributes = lp
    }

    /**
     * isHide true shows the down arrow for a hidden chart; false shows the up arrow.
     */
    private fun setToggleStyle(isHide: Boolean) {
        if (isHide) {
            tvToggleTimeSharing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arror_down, 0, 0, 0)
        } else {
            tvToggleTimeSharing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arror_up, 0, 0, 0)
        }
    }

    /**
     * isShowTime flips before the checks. For a US stock without quote access, opening shows a
     * dialog instead of the chart and sets mUpdateAccess, so onStart refetches the market level
     * when the user comes back.
     */
    private fun showTimeSharing() {
        isShowTime = !isShowTime
        if (!isShowTime) {
            flTimeSharing.visibility = View.GONE
            setToggleStyle(true)
        } else if (mMarketType == MarketType.US && !AccountHelper.isUsMarketLevelOpen()) {
            val dialog = DialogBuilder(this)
            dialog.withTitle(R.string.goto_receive_access)
            dialog.withMessage(R.string.goto_receive_message)
            dialog.withPositiveButton(R.string.goto_receive_access) { _, _ ->
                WebNavigator.openReceiveAccess(this@TradeModifyActivity)
            }
            dialog.withNegativeButton(R.string.cancel, null)
            dialog.show()
            mUpdateAccess = true
        } else {
            flTimeSharing.visibility = View.VISIBLE
            setToggleStyle(false)
        }
    }

    override fun getMainStock(): PanelBean? = mMainStockPanel

    override fun getWarrantPanel(): PanelBean? = mWarrantPanel

    override fun initMainStockInfo(panelBean: PanelBean?) {
        mMainStockPanel = panelBean
    }

    override fun hideInput() {
        DialogUtils.hideSoftInput(this)
    }

    /**
     * The order matters. The presenter gets its context before getIntentParams calls it, the
     * intent fields are read before the views that depend on mIsDark and modify mode, and the tab
     * fragments exist before anything reads mBuyAndSellFragment. hideSoftInput is posted to the
     * bar's queue, so it runs after this setup pass.
     */
    override fun initLayout(navigationBar: View?) {
        super.initLayout(navigationBar)
        presenter?.setContext(this)
        getIntentParams()
        mySetStatusBarColor()
        initTabView()
        initOtherView()
        setListeners()
        onLoadData()
        initBottomSheetIndex()
        mNavBar?.post { DialogUtils.hideSoftInput(this@TradeModifyActivity) }
    }

    /**
     * Subscribes or unsubscribes the current asset on the HK socket for HK and on the US socket
     * for every other market, using the fund function id for sec type 3 and the stock id
     * otherwise. It does nothing after destruction or while the sec type is -1, and onStart and
     * onStop pair the calls with the page's visibility.
     */
    private fun subscribeOrNot(isSubscribe: Boolean) {
        if (this.isDestroyed) return
        if (mSecType == -1) return
        if (mMarketType == MarketType.HK) {
            when {
                isSubscribe -> {
                    SocketUtil.SINGLETON_HK.subscribe(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
                !isSubscribe -> {
                    SocketUtil.SINGLETON_HK.unsubscribe(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
            }
        } else {
            when {
                isSubscribe -> {
                    SocketUtil.SINGLETON_US.subscribe(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
                !isSubscribe -> {
                    SocketUtil.SINGLETON_US.unsubscribe(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
            }
        }
    }

    /**
     * @param isTrade true表示是交易下单，false表示是交易改单
     */
    private fun togglePage(isTrade: Boolean) {
        // Child 0 of vsTrade is the ticket and child 1 is the stock search. Pull-to-refresh is off
        // while searching, and opening the search posts a 1108 OrderParams carrying the current
        // asset id.
        if (isTrade) {
            vsTrade.displayedChild = 0
            helper.refreshLayout.isEnabled = true//开启refreshLayout
            tvBarCancel.visibility = View.GONE
            ivContactService.visibility = View.VISIBLE
        } else {
            vsTrade.displayedChild = 1
            helper.refreshLayout.isEnabled = false//禁用掉refreshLayout

            tvBarCancel.visibility = View.VISIBLE
            ivContactService.visibility = View.GONE
            val event = OrderParams(1108)
            event.stockCode = mAssetId
            EventBus.getDefault().post(event)
        }
    }

    override fun getEntrustAmount(): String = etAmount.text.toString()

    override fun getEntrustPrice(): String = etPrice.text.toString()

    override fun getCashEnableAmount(): String = mCashBuyCountNotValid

    /**
     * Sec type 1 uses the stock unit and 3 and 4 share the ETF-and-warrant unit; any other type,
     * including -1, gets an empty unit.
     */
    override fun getUnitName(): String {
        return when(mSecType) {
            1 -> getString(R.string.stock_unit_name)
            3 -> getString(R.string.etf_and_warrant_unit_name)
            4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> ""
        }
}

    override fun getUsStepType(): String = mStepType



    override fun isWarrant(): Boolean {
        return mSecType == 4
    }

    /**
     * Handles each panel reply. The sec type is taken from the panel, which is how modify mode
     * gets it, and the chart is rebuilt with that type. A warrant also requests its underlying
     * stock by targetAssetId, and US panels supply the step type.
     */
    override fun initPanelInfo(panelBean: PanelBean?) {
        resetRefreshStatus()
        mSecType = StockCodeHelper.getCodeType(panelBean?.secSType)
        initTimeSharing()
        if (isWarrant()) {
            mWarrantPanel = panelBean
            presenter?.loadMainStockPanel(mMarketType, panelBean?.targetAssetId)
        }
        if (mMarketType == MarketType.US) {
            mStepType = panelBean?.stepType ?: ""
        }
        // Only a new order takes the quote as its price, while a modify order keeps the original
        // price; on a new order the buyable lookup follows either way.
        if (!isModifyOrder()) {
            val price = if (isHkMarket()) NumberFormatter.formatHkPrice(panelBean?.price)
            else NumberFormatter.formatUsPrice(panelBean?.price)

            val etPrice = findViewById<EditText>(R.id.etPrice)
            // A price of zero that was left untouched is kept once
            if (!TextUtils.isEmpty(etPrice.text.toString()) && StringUtils2.isEqual(etPrice.text.toString(), "0") && !priceNeedChange) {
                priceNeedChange = true
            } else {
                etPrice.setText(price)
                // Outside Hong Kong the price defaults to the midpoint of the first buy and sell prices
                if (!isHkMarket() && StringUtils2.isGreaterThan(mBuyAndSellFragment.getBidPrice(), "0") && StringUtils2.isGreaterThan(mBuyAndSellFragment.getAskPrice(), "0")) {
                    // The midpoint is rounded half-up to two places, e.g. bid 10.01 and ask 10.04
                    // give 10.025, shown as 10.03. A blank buy or sell price, or a side the book
                    // pads with "0.0" when it is empty, keeps the panel price.
                    etPrice.setText(BigDecimal(mBuyAndSellFragment.getBidPrice()).add(BigDecimal(mBuyAndSellFragment.getAskPrice())).divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                }
                presenter?.refreshOrderMoney()
            }

            getMaxBuyEnableAmount()
        }

        populateStockInfo(panelBean)

        // The first reply for a stock subscribes it, because in modify mode the sec type becomes
        // known only here; clearStockParams resets the flag.
        if (isFisrtSubscribe) {
            isFisrtSubscribe = false
            subscribeOrNot(true)
        }
    }

    /**
     * Removes the elevation shadow from both the support and the platform action bar, when either
     * is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setElevation(0.0F)
        actionBar?.setElevation(0F)
    }

    override fun onEnableAmountBuyError() {
        // When the amount request fails, "-" replaces every buyable figure this screen can show,
        // so no stale number stays visible; a modified sell order's sellable figure stays.
        if (isModifyOrder()) {
            findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), "-", "")
            if (isModifyBuyOrder()) findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        } else {
            findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        }
    }

    /**
     * An enabled FlagHolder event subscribes the current asset again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlagHolder) {
        if (event.enabled) {
            subscribeOrNot(true)
        }
    }

    /**
     * An empty index list is ignored, so the previous indexes stay on screen.
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }
        dealIndexPanelInfo(indexBeans)
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setList(mBottomIndexBeans)
    }

    /**
     * Also the refresh entry point. It resets the price flag, redraws the quote area, requests the
     * panel and the fund account, and posts 1106 once the first buyable load has happened. A
     * one-second timer ends the refresh indicator whether or not any reply arrives.
     */
    override fun onLoadData() {
        priceNeedChange = false
        countNeedChange = false
        initQuotationDataView()
        getQuotationInfo()
        if (!isFirstLoadMaxEnable) {
            EventBus.getDefault().post(OrderParams(1106, mAssetId, mMarketType, 1))
        }
        presenter?.loadFundAccount()
        addSubscription(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ReportingSubscriber<Long>() {
            override fun onResult(t: Long) {
                resetRefreshStatus()
            }

            override fun onError(e: Throwable) {
                resetRefreshStatus()
            }
        }))
    }

    override fun onPause() {
        super.onPause()
        // The collapsed index bar scrolls automatically only between onResume and onPause.
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).startAutoScroll()
        initBottomIndexViewPager()
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions follow onStart and onStop, so quotes stop while the page is hidden.
        subscribeOrNot(true)
        if (mUpdateAccess) {
            AccountHelper.fetchMarketLevel()
            mUpdateAccess = false
        }
    }

    override fun onStop() {
        super.onStop()
        subscribeOrNot(false)
    }

    override fun populateAmount(amount: String) {
        changeAmountWithAnimation(amount)
    }

    /**
     * Clearing isFirstLoadMaxEnable here lets the price stream start its lookups. Both counts go
     * through TradeFormatter.getValidAmount with the lot unit, and a null amount is read as "0";
     * the raw cash value is kept separately for the order dialog.
     */
    override fun populateEnableAmountBuy(enableAmountBuyBean: EnableAmountBuyBean?) {
        isFirstLoadMaxEnable = false
        mCashBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount), mBuyUnit)
        mCashBuyCountNotValid = NumberUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
        if (isModifyOrder()) {
            // For a modified buy, the margin figure is shown only for a non-cash account, and
            // mMarginBuyCount is then assigned in every case so that initPecentView's check can
            // pass.
            if (isModifyBuyOrder()) {
                if (!isCashAccount()) {
                    mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
                    findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), mMarginBuyCount, "")
                }
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), mCashBuyCount, "")
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            }
        } else {
            if (isCashAccount()) {
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            } else {
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            }
            // Dark mode shows "-" for the cash buyable amount even though the count is stored.
            if (mIsDark) {
                findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
            } else {
                findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), mCashBuyCount, "")
            }
        }
        initPecentView()
    }

    /**
     * Ends the refresh state first, even for a null reply. HK takes the lot size from buy_unit and
     * other markets use "1", and the amount hint shows that lot.
     */
    override fun populateEnableInfo(purchasingPowerBean: PurchasingPowerBean?) {
        resetRefreshStatus()
        if (purchasingPowerBean == null) {
            return
        }
        mBuyUnit = if (isHkMarket()) {
            purchasingPowerBean.buy_unit
        } else {
            "1"
        }
        setAmountButtonEnable()
        findViewById<EditText>(R.id.etAmount).hint = String.format(getString(R.string.trade_amount_hint), if (isHkMarket()) mBuyUnit else "1", unitName)
        // A modified buy looks up the buyable amount, and a modified sell shows its sellable
        // amount taken from enable_amount.
        if (isModifyOrder()) {
            if (isModifyBuyOrder()) {
                getMaxBuyEnableAmount()
            } else {
                mSellableCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_sell_enable_new), mSellableCount, "")
            }
        } else {
            // Dark new orders stop here; their sellable count comes from populatePositionData
            // instead. Positions are requested only when enable_amount parses above zero.
            if (mIsDark) return
            if (NumberUtils.parseNumber(purchasingPowerBean.enable_amount) > 0) {
                presenter?.loadPositionData(presenter?.getFundAccount()?.cash_account, presenter?.getFundAccount()?.cash_account_type, true, true)
            }
            mSellableCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)
            findViewById<FontTextView>(R.id.tvSellEnable).text = String.format(getString(R.string.trade_sell_enable), mSellableCount, "")
            getMaxBuyEnableAmount()
        }
    }

    fun setViewInitHeight(view: View, position: Int) {
        vpAsset.putChildView(view, position)
        vpAsset.updateHeight(position)
    }

    fun setOrderDialog(orderDialog: AlertDialog?) {
        this.orderDialog = orderDialog
    }

    fun setPanelBean(panelBean: PanelBean?) {
        this.panelBean = panelBean
    }

    fun setMNavBar(mNavBar: View?) {
        this.mNavBar = mNavBar
    }

    override fun setEntrustPrice(price: String) {
        etPrice.setText(price)
    }

    override fun populateFundAccount() {
        initTradeDataView()

    }

    /**
     * Passes the unrounded cash amount to the order view, and does nothing before the first buy
     * confirmation has created that view.
     */
    override fun refreshOrderView() {
        orderView?.updateCashEnableAmount(cashEnableAmount)
    }

    override fun setEntrustAmount(entrustAmount: String) {
        etAmount.setText(entrustAmount)
    }

    override fun showDealingView() {
        showWaiting(getString(R.string.entrust_dealing), true)
    }

    /**
     * A successful modify closes the page, while a new order stays open and shows a toast.
     */
    override fun showEntrustSuccessView() {
        dismissWaiting()
        if (isModifyOrder()) finish()
        else ToastHelper.showToastText(getString(R.string.entrust_success))
    }

    override fun showEntrustFailView(message: String?) {
        dismissWaiting()
        if (isModifyOrder()) {
            ToastHelper.showToastText(String.format(getString(R.string.modify_fail), NullUtils.null2String(message)))
        } else ToastHelper.showToastText(String.format(getString(R.string.entrust_fail), NullUtils.null2String(message)))
    }

    /**
     * Matches positions by stock_code against mStockCode, and with several matches the last one's
     * cost price wins. Only in dark mode does a match also set the sellable count and label, which
     * populateEnableInfo skips for dark orders.
     */
    override fun populatePositionData(positionList: MutableList<Position>?) {
        if(!CollectionUtils.isEmpty(positionList)){
            val filterPositions = positionList?.filter {
                TextUtils.equals(mStockCode, it.stock_code)
            }

            filterPositions?.forEach {
                mKeepCostPrice = NullUtils.null2String(if (isHkMarket()) {
                    NumberFormatter.formatHkPrice(it.keep_cost_price)
                } else {
                    NumberFormatter.formatUsPrice(it.keep_cost_price)
                })
                if (mIsDark) {
                    mSellableCount = TradeFormatter.getValidAmount(mMarketType, NullUtils.number2String(it.enable_amount), mBuyUnit)
                    tvSellEnable.text = String.format(getString(R.string.trade_sell_enable), mSellableCount, "")
                }
            }
        }


    }

    /**
     * Modify mode writes the total to its own label.
     */
    override fun setOrderMoney(orderMoneyStr: String) {
        if (isModifyOrder()) {
            tvModOrderSum.text = orderMoneyStr
        } else {
            tvOrderSum.text = if (orderMoneyStr.contains("--")) "$orderMoneyStr" else orderMoneyStr
        }
    }


    /**
     * Warrants get a new dialog each time, and the bean must be a WarrantEntrustNoticeBean for the
     * cast. Other stocks reuse one view and one dialog: later calls only update the view's bean
     * and show it again, so the dialog keeps the title from its first bean. Confirm calls quickBuy
     * in dark mode, modifyEntrust in modify mode and buy otherwise; an exception is reported to
     * CrashReport rather than thrown.
     */
    override fun showEntrustBuyNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        entrustNoticeBean?.marketType = mMarketType
        if (isWarrant) {
            val warrantOrderView = DialogWarrantOrderView(this)
                .apply { setWarrantEntrustNoticeBean(entrustNoticeBean as WarrantEntrustNoticeBean) }
            DialogBuilder(this)
                .withTitle(entrustNoticeBean?.title)
                .withView(warrantOrderView)
                .withNegativeButton(R.string.cancel, null)
                .withPositiveButton(R.string.trade_btn_buy_confirm) { _, _ ->
                    LogUtils.info("tag_trade_modify : click warrant detailDialog entrust confirm-buy")
                    if (isModifyOrder()) {
                        presenter?.modifyEntrust()
                    } else {
                        presenter?.buy()
                    }
                }
                .show()
        } else {
            try {
                if (orderView == null) {
                    orderView = DialogOrderView(this)
                }
                orderView?.setEntrustNoticeBean(entrustNoticeBean)

                if (orderDialog == null) {
                    orderDialog = DialogBuilder(this)
                        .withTitle(entrustNoticeBean?.title)
                        .withView(orderView)
                        .withNegativeButton(R.string.cancel, null)
                        .withPositiveButton(R.string.trade_btn_buy_confirm) { dialogInterface, i ->
                            LogUtils.info("tag_trade_modify : click detailDialog entrust confirm-buy")
                            if (mIsDark) {
                                presenter?.quickBuy()
                            } else if (isModifyOrder()) {
                                presenter?.modifyEntrust()
                            } else {
                                presenter?.buy()
                            }

                        }
                        .show()
                } else {
                    orderDialog?.show()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

        }
    }

    /**
     * A new dialog is built on each call, with the dark tip shown only in dark mode; confirm calls
     * quickSell, modifyEntrust or sell by the same rules as the buy side.
     */
    override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        val view = DialogOrderView(this).apply {
            if (mIsDark) {
                setDarkTipVisible(true)
            } else {
                setDarkTipVisible(false)
            }
            setEntrustNoticeBean(entrustNoticeBean)
        }
        DialogBuilder(this)
            .withTitle(entrustNoticeBean?.title)
            .withView(view)
            .withNegativeButton(R.string.cancel, null)
            .withPositiveButton(R.string.trade_btn_sell_confirm) { _, _ ->
                LogUtils.info("tag_trade_modify : click detailDialog entrust confirm-sell")
                if (mIsDark) {
                    presenter?.quickSell()
                } else if (isModifyOrder()) {
                    presenter?.modifyEntrust()
                } else {
                    presenter?.sell()
                }
            }
            .show()

    }

    /**
     * A count of 0 hides the badge; any other value is shown as it is.
     */
    fun setHintNums(position: Int) {
        if (position == 0) {
            tvOrderNum.visibility = View.GONE
        } else {
            tvOrderNum.visibility = View.VISIBLE
            tvOrderNum.text = position.toString()
        }
    }


    /**
     * Keeps the positions whose money_type matches the market ("2" for HK, "1" otherwise) and
     * shows them sorted by name. The popup is built once, and later calls replace its rows. The
     * sort listener always re-sorts the filtered source list, so sorts do not stack, and an
     * unknown column passes null rows.
     */
    override fun setDialogPositionData(filterList: MutableList<AssetBean.PositionsBean>?) {
        if (CollectionUtils.isEmpty(filterList)) return
        val filterMoneyType = if (isHkMarket()) {
            "2"
        } else {
            "1"
        }
        val position = filterList?.filter {
            TextUtils.equals(filterMoneyType, it.money_type)
        }
        var headers =
            mutableListOf<String>(getString(R.string.trade_position_entrust_price_amount),
                getString(R.string.trade_position_price_market_value),
                getString(R.string.today_position_profit),
                getString(R.string.trade_position_profit))

        position?.let { source ->
            var afterPositions: List<AssetBean.PositionsBean>? = position.toMutableList().sortedWith(
                StockNameComparator())
            if (positionsPop == null) {
                positionsPop = PositionPopup.Builder(this)
                    .setPositions(afterPositions)
                    .setHeaders(headers)
                    .setAnchor(ivCheckPosition)
                    .setXOffset(-10)
                    .setYOffset(0)
                    .setDismissListener(object : PositionPopup.DismissCallback {
                        override fun onDismiss() {
                            showMongoliaLayer(false)
                        }


                    }).build()
            } else {
                positionsPop!!.adapter.setPositions(afterPositions)
            }
            positionsPop?.show()
            positionsPop?.adapter?.setSortListener(object : PositionPanelAdapter.SortListener {
                override fun onSort(column: Int, order: Int) {
                    afterPositions = when (column) {
                        0 ->
                            if (order == 1) {
                                if (LocaleUtils.isEnglish()) {
                                    source.sortedWith(RawStockNameAscComparator())
                                } else {
                                    source.sortedWith(StockNameAscComparator())
                                }
                            } else {
                                source.sortedWith(StockNameDescComparator())
                            }
                        1 -> if (order == 1) {
                            source.sortedWith(MarketValueAscComparator())
                        } else {
                            source.sortedWith(MarketValueDescComparator())
                        }
                        // Column 2 sorts by last_price as a number. A missing or non-numeric price
                        // becomes null, which compareBy places first in ascending order and
                        // compareByDescending places last.
                        2 -> if (order == 1) {
                            source.sortedWith(compareBy { it.last_price?.toDoubleOrNull() })
                        } else {
                            source.sortedWith(compareByDescending { it.last_price?.toDoubleOrNull() })
                        }
                        3 -> if (order == 1) {
                            source.sortedWith(DayIncomeAscComparator())
                        } else {
                            source.sortedWith(DayIncomeDescComparator())
                        }
                        4 -> if (order == 1) {
                            source.sortedWith(IncomeAscComparator())
                        } else {
                            source.sortedWith(IncomeDescComparator())
                        }
                        else -> null
                    }
                    positionsPop?.adapter?.setPositions(afterPositions)

                    positionsPop?.getScrollPanel()?.refreshAll()
                }
            })
        }
        // The window is dimmed on every call that has data, even when the filter leaves no rows.
        showMongoliaLayer(true)
    }

    /**
     * Any PlaceholderItem event reloads the fund account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaceholderItem) {
        presenter?.loadFundAccount()
    }


    override fun useNewArchitecture(): Boolean  {
        return true
    }

    override fun getLayoutResource(): Int  {
        return R.layout.activity_trade
    }

    override fun useEventBus(): Boolean  {
        return true
    }
    override fun isRefreshEnable(): Boolean {
        return true
    }

    /**
     * Index events parse the payload as a MarketIndexBean and refresh the collapsed bar. Panel
     * events parse a PanelBean list and apply, in order, only the entries whose assetId equals the
     * current asset, so the last match decides what is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        when (event.code) {
            // 指数行情
            401, 402 -> {
                val name = event.name
                if (TextUtils.isEmpty(name)) {
                    return
                }
                val value = JsonUtils.parseObject(name, MarketIndexBean::class.java)
                if (value != null) {
                    val indexBeans = value.idxs
                    dealIndexPanelInfo(indexBeans)

                    val collapsedIndexView = findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
                    collapsedIndexView.updateIndexes(mBottomIndexBeans)
                }
            }
            // 个股盘口数据，只取当前股票
            403, 408 -> {
                // A null parse result skips the update.
                val assetInfoList: List<PanelBean>? =
                    JsonUtils.parseList(event.name, ArrayList::class.java, PanelBean::class.java)
                if (assetInfoList != null) {
                    val locateInfoList = ArrayList<PanelBean>()
                    for (info in assetInfoList) {
                        if (mAssetId == info.assetId) locateInfoList.add(info)
                    }
                    for (info in locateInfoList) populateStockInfo(info)
                }
            }
            else -> return
        }
    }

    /**
     * Highlights the event's asset in the collapsed index bar when an asset id is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        if (event.assetId != null) {
            val collapsedIndexView = findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
            collapsedIndexView.highlightAsset(event.assetId!!)
        }
    }

    override fun refreshTab(mCurrentFundAccount: FundAccountBean?) {}

    /**
     * 交易页面的事件传递。
     * 主要传递买卖手数、报价、股票代码与名称与市场
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tradePageEvent: OrderParams) {
        // Dispatches on the event kind and ignores every other kind.
        when (tradePageEvent.kind) {
            // 更新数量
            1104 -> changeAmountWithAnimation(tradePageEvent.name)
            // 更新价格
            1103 -> {
                val price = tradePageEvent.name
                changePriceWithAnimation(price)
            }
            // 选中持仓股票
            1105 -> {
                // Picking a held stock closes the position popup. For a different stock it also
                // scrolls to the top, keeps the event's price as mPositionAmount and switches
                // stock.
                if (positionsPop != null) positionsPop!!.dismiss()
                if (!TextUtils.equals(mAssetId, tradePageEvent.stockCode)) {
                    mPositionAmount = tradePageEvent.price
                    val layout = findViewById<NestedScrollView>(R.id.svMain)
                    layout.scrollY = DensityUtils.dp2px(this, 0f)
                    changeStockWithAnimation(tradePageEvent.stockCode, tradePageEvent.orderNo, tradePageEvent.count, true)
                }
            }
            // 切换股票，港股为 "2"，其余为 "1"
            1107 -> {
                // A different stock updates the market-dependent tabs and the book before
                // switching, and the search page is closed in either case.
                if (!TextUtils.equals(mAssetId, tradePageEvent.stockCode)) {
                    mAssetId = tradePageEvent.stockCode
                    mMarketType = MarketType.fromSymbolSuffix(tradePageEvent.stockCode)
                    mPositionFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mCompleteFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mUnCompleteFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mTradeStatisticFragment.setMarketCode(if (!isHkMarket()) "1" else "2")
                    mBuyAndSellFragment.setAsset(mAssetId, mMarketType)
                    initTradeDataView()
                    changeStockWithAnimation(tradePageEvent.stockCode, tradePageEvent.orderNo, tradePageEvent.count, false)
                }
                togglePage(true)
            }
            // 跟随买一/卖一价
            1109 -> {
                val bidOne = tradePageEvent.alias
                val askOne = tradePageEvent.unit
                // Each side is applied only when its follow mode is on and its value is non-empty
                // and not "0"; if both modes are on, the ask price is applied last and wins.
                if (isFollowBidOne() && !TextUtils.isEmpty(bidOne) && StringUtils2.isNotEqual(bidOne, "0")) {
                    changePriceWithAnimation(bidOne)
                }
                if (isFollowAskOne() && !TextUtils.isEmpty(askOne) && StringUtils2.isNotEqual(askOne, "0")) {
                    changePriceWithAnimation(askOne)
                }
            }
            else -> return
        }
    }

    override fun showDialogPositionFail() {}

    override fun showPositionErrorStatus() {}

    fun setSVMainScroll(isScroll: Boolean) {}
}
