package com.solvotia.wt.trade.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.solvotia.wt.R
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.main.bean.EntrustNoticeBean
import com.solvotia.wt.main.bean.FundAccountBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.Position
import com.solvotia.wt.main.bean.PurchasingPowerBean
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.TradeHelper
import com.solvotia.wt.main.view.fragment.LazyLoadFragment
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.DialogOrderView
import com.solvotia.wt.main.view.widget.DialogWarrantOrderView
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.trade.model.bean.AssetBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.tencent.bugly.crashreport.CrashReport
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.NullUtils
import com.garrevio.common.utils.StringUtils2
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 港美股修改页面
 *  交易模式(修改): arguments中传入trade_type = 1
 *
 */
class TradeModifyFragment: LazyLoadFragment<TradeEntrustPresenter>(), OrderView,
        OrderAmountPopup.AmountSelectListener {

    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private var stockName: String? = null

    private var marketType: MarketType? = null

    private var buyLocked: Boolean = false          // 买锁标志

    private val code205 = 205.toString()
    private val code200 = 200.toString()

    private var buyEnabled = true

    private var canSubmit: Boolean = true
    private var mBuyUnit = ""
    private var entrustPrice = ""
    private var buyEnableAmount = ""
    private var cashEnableAmount = ""
    private var buyableAmountHk = ""
    private var entrustAmountText = ""

    private var orderDialogView: DialogOrderView? = null

    private var alertDialog: AlertDialog? = null

    private var mainStock: PanelBean? = null

    private var viewCache: HashMap<Int, View?>? = null  // 按 id 聚合的 view 缓存

    private var isLoaded: Boolean = false

    private var orderType = 0

    fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * The cache is created on first use. Lookups before the view exists, or after it is destroyed,
     * return null without caching. A null found by findViewById is stored, but it will be looked
     * up again next time because null counts as a miss.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            cache.put(id, view)
        }
        return view
    }

    override val layoutResource: Int
        get() = R.layout.fragment_new_base_stock_trade

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun isRefreshEnable() = false

    /**
     * Price and amount updates arrive on the main thread. Kind 1103 sets the price and 1104 sets
     * the amount. Kind 1109 carries bid in alias and ask in unit. Either one is applied only when
     * it is non-empty and greater than "0", so an empty or zero quote never overwrites the price
     * field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tradePageEvent: OrderParams) {
        when(tradePageEvent.kind) {
            1103 -> {
                val name = tradePageEvent.priceOrAmount
                setPrice(name)
            }
            1104 -> {
                setAmount(tradePageEvent.priceOrAmount)
            }
            1109 -> {
                val bidPrice = tradePageEvent.alias       // 买入价格
                val askPrice = tradePageEvent.unit        // 卖出价格
                // In mode two the bid price is used and in mode three the ask price. If both modes
                // held, the ask price would be written last and win.
                if (isModeTwo() && !TextUtils.isEmpty(bidPrice) && StringUtils2.isGreaterThan(bidPrice, "0")) {
                    setPrice(bidPrice)
                }
                if (isModeThree() && !TextUtils.isEmpty(askPrice) && StringUtils2.isGreaterThan(askPrice, "0")) {
                    setPrice(askPrice)
                }
            }

        }
    }

    /**
     * canSubmit only becomes false after populateEnableAmountBuy has run. On a first load nothing
     * is posted; on later loads event 1106 is broadcast with this asset and market.
     */
    override fun onLoadData() {
        buyEnabled = false
        updateOrderTypeViews()
        presenter?.loadFundAccount()
        if (!canSubmit) {
            EventBus.getDefault().post(OrderParams(1106, mAssetId, marketType, 1))
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribing here and unsubscribing in onStop keeps the socket subscription limited to
        // the visible lifetime.
        updateSocketSubscription(true)
        // The market level is fetched at most once per isLoaded flag, which is then cleared.
        if (isLoaded) {
            AccountHelper.fetchMarketLevel()
            isLoaded = false
        }
    }

    override fun onStop() {
        super.onStop()
        updateSocketSubscription(false)
    }

    override fun populateAmount(amount: String?) {
        setAmount(amount)
    }

    override fun populateEnableAmountBuy(enableAmountBuyBean: EnableAmountBuyBean?) {
        canSubmit = false
        // The buyable amount is derived from cash_enable_amount and rounded by mBuyUnit. A missing
        // bean or field becomes "0", so the result is never null.
        buyEnableAmount = TradeHelper.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount), mBuyUnit)
        cashEnableAmount = NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
        // Both branches compute the same margin-based value, whatever the account type.
        buyableAmountHk = if (isStockCashAccount()) TradeHelper.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
        else TradeHelper.getValidAmount(marketType, NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)

        // 买锁不开启下，显示可用现金
        if (buyLocked) {
            (findCachedView(R.id.tvCashEnable) as FontTextView).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        } else {
            (findCachedView(R.id.tvCashEnable) as FontTextView).text = String.format(getString(R.string.trade_cash_enable), buyEnableAmount, "")   // 可用现金
        }
        // The order amount is recalculated last, after all three amounts are refreshed.
        calculateOrderAmount()
    }

    override fun populateEnableInfo(purchasingPowerBean: PurchasingPowerBean?) {

        if (purchasingPowerBean != null) {
            // Only the HK market takes its lot size from the bean; every other market trades in
            // units of 1. The unit must be set before the hint and the amounts below, because they
            // format with it.
            mBuyUnit = if (isHkMarket()) purchasingPowerBean.buy_unit else "1"
            refreshCashBalanceUnit()

            (findCachedView(R.id.etAmount) as EditText).hint = String.format(getString(R.string.trade_amount_hint), if (isHkMarket()) mBuyUnit else "1", getUnitName())

            // With buy lock on, the sellable amount is filled from position data instead, so the
            // work below is skipped.
            if (buyLocked) {
                return
            }

            // Positions are requested only when the sellable amount parses above zero.
            if (NullUtils.toNumber(purchasingPowerBean.enable_amount) > 0) {
                presenter?.let {
                    val cashAccount : String? = it.getFundAccount()?.cash_account
                    val cashAccountType : String? = presenter?.getFundAccount()?.cash_account_type
                    it.loadPositionData(cashAccount, cashAccountType, true, true)
                }
            }

            entrustPrice = TradeHelper.getValidAmount(marketType, NullUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)

            (findCachedView(R.id.tvSellEnable) as FontTextView).text = String.format(getString(R.string.trade_sell_enable), entrustPrice, "")     // 可卖股数

            requestCashAccount()
        }
    }

    override fun populateFundAccount() {
        refreshFundAccount()
    }

    override fun populatePositionData(positionList: MutableList<Position>?) {
        if (!CollectionUtils.isEmpty(positionList)) {
            // Only positions whose stock_code equals mStockCode are considered. With several
            // matches, the last one sets the sellable amount.
            val curRealPosition = mutableListOf<Position>()
            positionList?.forEach {
                if (TextUtils.equals(mStockCode, it.stock_code)) {
                    curRealPosition.add(it)
                }
            }

            curRealPosition.forEach {
                val keepCostPriceStr =
                    if (isHkMarket()) NumberFormatter.formatFourDecimalsChecked(it.keep_cost_price)
                    else NumberFormatter.formatUsPrice(it.keep_cost_price)

                val keepCostPriceValue = NullUtils.null2String(keepCostPriceStr)
                if (buyLocked) {
                    entrustPrice = TradeHelper.getValidAmount(marketType, NullUtils.null2ZeroStr(it.enable_amount), mBuyUnit)
                    (findCachedView(R.id.tvSellEnable) as FontTextView).text = String.format(getString(R.string.trade_sell_enable), entrustPrice, "")     // 可卖股数
                }
            }
        }
    }

    override fun refreshOrderView() {
        orderDialogView?.updateCashEnableAmount(getCashEnableAmount())
    }

    override fun setEntrustAmount(entrustAmount: String?) {
        (findCachedView(R.id.etAmount) as EditText).setText(entrustAmount)
    }

    override fun setEntrustPrice(price: String?) {
        (findCachedView(R.id.etPrice) as EditText).setText(price)
    }

    /**
     * orderMoneyStr must not be null; a null value throws here.
     */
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
        entrustNoticeBean?.marketType = marketType
        if (isWarrant()) {
            val warrantOrderView = DialogWarrantOrderView(requireContext()).apply {
                warrantEntrustNoticeBean = entrustNoticeBean as WarrantEntrustNoticeBean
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
            try {
                // The dialog view and the AlertDialog are built once and reused. Later calls only
                // replace the bean on the view and re-show the dialog. The title and the confirm
                // action keep what was set when the dialog was first built.
                if (orderDialogView == null) {
                    orderDialogView = DialogOrderView(requireContext())
                }

                orderDialogView?.entrustNoticeBean = entrustNoticeBean

                if (alertDialog == null) {
                    val dialog =  DialogBuilder(requireContext()).apply {     // 委托提示Dialog(买入、卖出)
                        withTitle(entrustNoticeBean?.title)
                        withView(orderDialogView)
                        withNegativeButton(R.string.cancel, null)
                        withPositiveButton(R.string.trade_btn_buy_confirm, DialogInterface.OnClickListener { di, i ->
                            LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-buy")
                            // The buy-lock state is read at click time, so it chooses quickBuy or
                            // buy based on the current state rather than the state when the dialog
                            // was built.
                            if (isBuyLocked(this@TradeModifyFragment)) {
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
        dismissWaiting()
        ToastHelper.showToastText(String.format(getString(R.string.entrust_fail), NullUtils.null2String(message)))
    }

    override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // Unlike the buy dialog, a new sell dialog is built on every call. The dark tip is shown
        // only while buy lock is on.
        val orderView = DialogOrderView(requireContext()).apply {
            if (buyLocked) setDarkTipVisible(true) else setDarkTipVisible(false)
            this.entrustNoticeBean = entrustNoticeBean
        }
        DialogBuilder(requireContext()).apply {     // 委托提示Dialog(买入、卖出)
            withTitle(entrustNoticeBean?.title)
            withView(orderView)
            withNegativeButton(R.string.cancel, null)
            withPositiveButton(R.string.trade_btn_sell_confirm, DialogInterface.OnClickListener { di, i ->
                LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-sell")
                if (isBuyLocked(this@TradeModifyFragment)) {
                    presenter?.quickSell()
                } else {
                    presenter?.sell()
                }
            })
            show()
        }
    }

    override fun showEntrustSuccessView() {          // 买入、卖出成功
        dismissWaiting()
        ToastHelper.showToastText(getString(R.string.entrust_success))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be reused once the view is
        // recreated.
        clearCachedViews()
    }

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

    companion object {
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, sectype: Int, tradeMode:Boolean): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val args = Bundle()
            // trade_type "1" puts the shared trade layout into modify-order mode. All arguments
            // are stored as given, including null asset id and stock name.
            args.putString("trade_type", "1")      // 将交易模式设置为股票修改委托
            args.putString("asset_id", assetId)
            args.putString("stock_name", stockName)
            args.putInt("sec_type", sectype)
            args.putBoolean("trade_mode", tradeMode)
            fragment.arguments = args
            return fragment
        }
    }

}
