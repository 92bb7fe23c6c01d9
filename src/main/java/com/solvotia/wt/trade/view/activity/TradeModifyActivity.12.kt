package com.solvotia.wt.trade.view.activity

import android.content.Context
import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import com.solvotia.wt.R
import com.solvotia.wt.asset.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.MarketIndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.TradeLoginManager
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.PositionPopup
import com.solvotia.wt.quotation.event.BottomIndexEvent
import com.solvotia.wt.quotation.event.CodeNameEvent
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.solvotia.wt.trade.view.fragment.TradeCompleteFragment
import com.solvotia.wt.trade.view.fragment.TradePositionFragment
import com.solvotia.wt.trade.view.fragment.TradeTodayStatisticFragment
import com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.JsonUtils
import com.garrevio.common.utils.StringUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Trade screen that keeps the order form, index strip and order/position tabs tied to one current
 * asset (mAssetId); quote and order events are filtered or applied against it.
 */
class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {
    private val mBottomIndexBeans: MutableList<IndexBean> by lazy {
        arrayListOf<IndexBean>()
    }

    private var positionsPop: PositionPopup? = null
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment

    private lateinit var mCompleteFragment: TradeCompleteFragment
    private lateinit var mUnCompleteFragment: TradeUnCompleteFragment
    private lateinit var mPositionFragment: TradePositionFragment
    private lateinit var mTradeStatisticFragment: TradeTodayStatisticFragment

    private lateinit var mAssetId: String
    private var mMarketType: MarketType? = null
    private var mPositionAmount = ""
    companion object {
        @JvmStatic
        fun startActivity(context: Context, assetId: String?, stockName: String?, secType: Int?) {
            // Every entry point first verifies the trade token through TradeLoginManager; the
            // launcher passed in is what opens the screen, so nothing starts here directly.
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
            // Entry for modifying an existing order: the launcher carries the original price,
            // amount, prop, side and entrust number.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CodeNameEvent) {
        when (event.code) {
            // 指数行情
            401, 402 -> {
                val name = event.name
                // An empty payload ends handling here instead of being handed to the JSON parser.
                if (TextUtils.isEmpty(name)) {
                    return
                }
                val value = JsonUtils.parseObject(name, MarketIndexBean::class.java)
                if (value != null) {
                    val indexBeans = value.idxs
                    dealIndexPanelInfo(indexBeans)

                    // The collapsed strip is redrawn from mBottomIndexBeans, which
                    // dealIndexPanelInfo is expected to have refreshed just before.
                    val collapsedIndexView = findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView)
                    collapsedIndexView.updateIndexes(mBottomIndexBeans)
                }
            }
            // 个股盘口数据，只取当前股票
            403, 408 -> {
                // The raw list cast is unchecked, so the elements are only assumed to be
                // PanelBean; a null parse result skips the update.
                val assetInfoList: List<PanelBean>? =
                    JsonUtils.parseList(event.name, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
                if (assetInfoList != null) {
                    // Panel events may carry several assets; only rows whose assetId equals
                    // mAssetId are applied, so other stocks never overwrite the form.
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
        when (tradePageEvent.kind) {
            // 更新数量
            1104 -> changeAmountWithAnimation(tradePageEvent.priceOrAmount)
            // 更新价格
            1103 -> {
                val price = tradePageEvent.priceOrAmount
                changePriceWithAnimation(price)
            }
            // 选中持仓股票
            1105 -> {
                // The position picker is closed first so it does not stay open over the newly
                // chosen stock.
                if (positionsPop != null) positionsPop!!.dismiss()
                // Picking the stock already shown does nothing; mPositionAmount is only replaced
                // when the asset actually changes.
                if (!TextUtils.equals(mAssetId, tradePageEvent.assetId)) {
                    mPositionAmount = tradePageEvent.amount
                    val layout = findViewById<NestedScrollView>(R.id.svMain)
                    // Scrolls the main view back to the top, since dp2px of 0 gives 0.
                    layout.scrollY = DensityUtils.dp2px(this, 0f)
                    changeStockWithAnimation(tradePageEvent.assetId, tradePageEvent.stockName, tradePageEvent.count, true)
                }
            }
            // 切换股票，港股为 "2"，其余为 "1"
            1107 -> {
                if (!TextUtils.equals(mAssetId, tradePageEvent.assetId)) {
                    // mAssetId and mMarketType must be updated before the fragments are told,
                    // because isHkMarket() reads the new market type.
                    mAssetId = tradePageEvent.assetId
                    mMarketType = MarketType.fromCode(tradePageEvent.assetId)
                    // Money type is "2" for the HK market and "1" otherwise; the statistic
                    // fragment gets the same mapping as a market code.
                    mPositionFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mCompleteFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mUnCompleteFragment.setMoneyType(if (isHkMarket()) "2" else "1")
                    mTradeStatisticFragment.setMarketCode(if (!isHkMarket()) "1" else "2")
                    mBuyAndSellFragment.setAsset(mAssetId, mMarketType)
                    // The trade data views are rebuilt for the new asset before the stock change
                    // animation starts.
                    initTradeDataView()
                    changeStockWithAnimation(tradePageEvent.assetId, tradePageEvent.stockName, tradePageEvent.count, false)
                }
                // Runs even when the asset is unchanged, so selecting the same stock still brings
                // the page into view.
                togglePage(true)
            }
            // 跟随买一/卖一价
            1109 -> {
                val bidOne = tradePageEvent.alias
                val askOne = tradePageEvent.unit
                // Each side is applied only when its follow mode is on and its value is non-empty;
                // if both modes are on, the ask price is applied last and wins.
                if (isFollowBidOne() && !TextUtils.isEmpty(bidOne) && StringUtils2.isEqualTo(bidOne, "0")) {
                    changePriceWithAnimation(bidOne)
                }
                if (isFollowAskOne() && !TextUtils.isEmpty(askOne) && StringUtils2.isEqualTo(askOne, "0")) {
                    changePriceWithAnimation(askOne)
                }
            }
            else -> return
        }
    }

    override fun showDialogPositionFail() {}

    override fun showPositionErrorStatus() {}

    /**
     * Leaving this empty means scroll requests from callers have no effect on this screen.
     */
    fun setSVMainScroll(isScroll: Boolean) {}
}
