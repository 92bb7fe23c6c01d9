package com.solvotia.wt.trade.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.ReportingSubscriber
import com.solvotia.wt.main.bean.EnableAmountBuyBean
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.bean.PurchasingPowerBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.event.FlagHolder
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockCodeHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment
import com.solvotia.wt.quotation.view.widget.BottomCollapsedIndexView
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.utils.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {
    private var mSellableCount = ""
    private var mMarginBuyCount = ""
    private var mCashBuyCount = ""
    private var mCashBuyCountNotValid = ""
    private var mBuyUnit = ""
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment
    private var mIsDark = false
    private var mUpdateAccess = false
    private var isFirstLoadMaxEnable = true
    private var isFisrtSubscribe = true
    private lateinit var mAssetId: String
    private var mWarrantPanel: PanelBean? = null

    private var mSecType = -1
    private var mStepType: String? = ""
    private var mMarketType: MarketType? = null
    private var priceNeedChange: Boolean = true
    private var countNeedChange: Boolean = true

    /**
     * Security type 4 marks a warrant; for a warrant the target asset's panel is fetched as well.
     */
    override fun isWarrant(): Boolean {
        return mSecType == 4
    }

    override fun initPanelInfo(panelBean: PanelBean?) {
        resetRefreshStatus()
        mSecType = StockCodeHelper.getCodeType(panelBean?.secSType)
        initTimeSharing()
        if (isWarrant()) {
            mWarrantPanel = panelBean
            presenter?.fetchTargetPanel(mMarketType, panelBean?.targetAssetId)
        }
        if (mMarketType == MarketType.US) {
            mStepType = panelBean?.stepType
        }
        // A new order takes its price from the panel; a modified order keeps the price it already
        // has.
        if (!isModifyOrder()) {
            val price = if (isHkMarket()) NumberFormatter.formatFourDecimalsChecked(panelBean?.price)
            else NumberFormatter.formatUsPrice(panelBean?.price)

            val etPrice = findViewById<EditText>(R.id.etPrice)
            // A price of zero that was left untouched is kept once
            if (!TextUtils.isEmpty(etPrice.text.toString()) && StringUtils2.isEqual(etPrice.text.toString(), "0") && !priceNeedChange) {
                priceNeedChange = true
            } else {
                etPrice.setText(price)
                // Outside Hong Kong the price defaults to the midpoint of the first buy and sell prices
                if (!isHkMarket() && !mBuyAndSellFragment.getFirstBuyPrice().isNullOrBlank()) {
                    // The midpoint is rounded half-up to two places, e.g. bid 10.01 and ask 10.04
                    // give 10.025, shown as 10.03. If the first sell price is blank while the buy
                    // price is not, the BigDecimal constructor throws.
                    etPrice.setText(BigDecimal(mBuyAndSellFragment.getFirstBuyPrice()).add(BigDecimal(mBuyAndSellFragment.getFirstSellPrice())).divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                }
                presenter?.refreshAmount()
            }

            getMaxBuyEnableAmount()
        }

        populateStockInfo(panelBean)

        // subscribeOrNot(true) runs from here only for the first panel; later subscriptions come
        // from onStart and from FlagHolder events.
        if (isFisrtSubscribe) {
            isFisrtSubscribe = false
            subscribeOrNot(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportActionBar = supportActionBar
        supportActionBar?.setElevation(0.0F)
        val actionBar = actionBar
        actionBar?.setElevation(0F)
    }

    override fun onEnableAmountBuyError() {
        // When the amount request fails, "-" replaces every figure this screen can show, so no
        // stale number stays visible.
        if (isModifyOrder()) {
            findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), "-", "")
            findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        } else {
            findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlagHolder) {
        if (event.enabled) {
            subscribeOrNot(true)
        }
    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }
        dealIndexPanelInfo(indexBeans)
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setList(mBottomIndexBeans)
    }

    override fun onLoadData() {
        // Both flags are cleared before the panel loads, so initPanelInfo can tell a reload from a
        // user edit and keep a zero price once.
        priceNeedChange = false
        countNeedChange = false
        initQuotationDataView()
        presenter?.loadPanelInfo()
        // The 1106 order-parameter event is posted only after populateEnableAmountBuy has run
        // once, so the first load does not trigger it.
        if (!isFirstLoadMaxEnable) {
            EventBus.getDefault().post(OrderParams(1106, mAssetId, mMarketType, 1))
        }
        presenter?.loadEnableInfo()
        // One second after loading, the refresh state is reset whether the timer completes or
        // fails, so a lost response cannot leave it stuck.
        addSubscription(Observable.Z(1000L, TimeUnit.MILLISECONDS).S(Schedulers.c()).G(AndroidSchedulers.mainThread()).O(object : ReportingSubscriber<Long>() {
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
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).resume()
        initBottomIndexViewPager()
    }

    override fun onStart() {
        super.onStart()
        subscribeOrNot(true)
        // Access is refreshed once per set flag, and the flag is cleared after the refresh.
        if (mUpdateAccess) {
            AccountHelper.refreshAccess()
            mUpdateAccess = false
        }
    }

    /**
     * Quote subscriptions exist only while the activity is visible; onStart subscribes again.
     */
    override fun onStop() {
        super.onStop()
        subscribeOrNot(false)
    }

    override fun populateAmount(amount: String) {
        changeAmountWithAnimation(amount)
    }

    override fun populateEnableAmountBuy(enableAmountBuyBean: EnableAmountBuyBean?) {
        isFirstLoadMaxEnable = false
        // The raw cash amount is kept as well as the amount fitted to mBuyUnit, because the fitted
        // value can differ from what the server sent. A null amount becomes "0".
        mCashBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount), mBuyUnit)
        mCashBuyCountNotValid = NumberUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
        if (isModifyOrder()) {
            if (isModifyBuyOrder()) {
                if (!isCashAccount()) {
                    mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
                    findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), mMarginBuyCount, "")
                }
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), mCashBuyCount, "")
                // The margin amount is stored even for cash accounts, but its label is written
                // only for margin accounts.
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            }
        } else {
            if (isCashAccount()) {
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            } else {
                mMarginBuyCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount), mBuyUnit)
            }
            // On the dark path the cash figure is still stored but shown as "-".
            if (mIsDark) {
                findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
            } else {
                findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), mCashBuyCount, "")
            }
        }
        initPecentView()
    }

    override fun populateEnableInfo(purchasingPowerBean: PurchasingPowerBean?) {
        resetRefreshStatus()
        if (purchasingPowerBean == null) {
            return
        }
        // Only Hong Kong takes the lot size from the server; other markets trade in single units,
        // so "1" is used.
        mBuyUnit = if (isHkMarket()) {
            purchasingPowerBean.buy_unit
        } else {
            "1"
        }
        setAmountButtonEnable()
        // The hint repeats the lot size chosen above, for example a buy_unit of 100 gives a hint
        // with 100.
        findViewById<EditText>(R.id.etAmount).hint = String.format(getString(R.string.trade_amount_hint), if (isHkMarket()) mBuyUnit else "1", unitName)
        if (isModifyOrder()) {
            if (isModifyBuyOrder()) {
                getMaxBuyEnableAmount()
            } else {
                // The sellable amount uses the same lot rounding as the buy amounts, and a null
                // value becomes "0".
                mSellableCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_sell_enable_new), mSellableCount, "")
            }
        } else {
            // On the dark path nothing below runs, so the sellable and buyable amounts are not
            // loaded or shown.
            if (mIsDark) return
            // The buy amount by cash account is requested only when enable_amount parses above
            // zero.
            if (NumberUtils.parseNumber(purchasingPowerBean.enable_amount) > 0) {
                presenter?.loadEnableAmountBuy(presenter?.getFundAccount()?.cash_account, presenter?.getFundAccount()?.cash_account_type, true, true)
            }
            mSellableCount = TradeFormatter.getValidAmount(mMarketType, NumberUtils.null2ZeroStr(purchasingPowerBean.enable_amount), mBuyUnit)
            findViewById<FontTextView>(R.id.tvSellEnable).text = String.format(getString(R.string.trade_sell_enable), mSellableCount, "")
            getMaxBuyEnableAmount()
        }
    }
}
