package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.IndexBean
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.quotation.view.fragment.IndexFragment
import com.solvotia.wt.trade.model.bean.CurrencyOrderTypeBean
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tendcloud.tenddata.TCAgent
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_trade_modify.*

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView,
    OrderAmountPopup.AmountSelectListener {

    private var mIsDark = false

    private lateinit var mEntrustProp: String
    private lateinit var mEntrustBs: String
    private lateinit var mEntrustNo: String
    private lateinit var mAssetId: String
    private lateinit var mOriginPrice: String
    private lateinit var mOriginAmount: String
    private lateinit var mStockName: String
    private lateinit var mStockCode: String
    private var mMarketType: MarketType? = null

    private var mMainStockPanel: PanelBean? = null

    //窝轮的panel
    private var mWarrantPanel: PanelBean? = null

    // 证券类型
    private var mSecType = -1

    private var mStepType = ""
    private var mSellableCount = ""
    private var mMarginBuyCount = ""
    private var mCashBuyCount = ""
    private var mCashBuyCountNotValid = ""
    private var mKeepCostPrice = ""
    private var mBuyUnit = ""

    private var mTabPosition: Int = 0
    private var mPositionAmount = ""

    // 下单方式 index：0 限价委托、1 竞价委托、2 竞价限价委托
    private var mOrderTypePosition: Int = 0
    private var mOrderTypeList: ArrayList<CurrencyOrderTypeBean>? = null

    // 快捷报价列表
    private var mQuickPriceList: ArrayList<String>? = null

    // 下单方式弹窗
    private var mOrderTypeWindow: TradePopup? = null

    // 控制首次加载最大可购买数量
    private var isFirstLoadMaxEnable = true

    //控制首次获取 订阅最大可购买数
    private var isFisrtSubscribe = true

    private fun changeWithOrderType(position: Int) {
        // While the account is locked, the power-lock UI is shown instead and no order-type state
        // changes.
        if (isLock()) {
            initPowerLock()
            return
        }
        when (position) {
            0 -> { // 限价委托
                // The code passed to the presenter must match the position: "e" for limit, "mk"
                // for bidding, "g" for bidding limit.
                presenter?.onInputChanged("e")
                tvOrderType!!.text = getString(R.string.trade_order_type_limit)
                rlPrice!!.visibility = View.VISIBLE // 价格区间可见
                // In dark mode the limit order is the only type, so the type picker and the buy
                // side are disabled and the dark labels are used.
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
                presenter?.onInputChanged("mk")
                tvOrderType!!.text = getString(R.string.key032)
                // A bidding order carries no price, so the price row is hidden; positions 0 and 2
                // show it.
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

        // Both first-load flags go back to true so the next stock again takes its first max-buy
        // load and first subscription.
        isFirstLoadMaxEnable = true
        isFisrtSubscribe = true
        mPositionAmount = ""

        mOrderTypePosition = 0
        mOrderTypeWindow = null
    }

    // 处理指数信息
    private fun dealIndexPanelInfo(indexBeans:List<IndexBean>) {
        // The list is replaced, not appended, so repeated pushes never duplicate index entries.
        mBottomIndexBeans.clear()
        mBottomIndexBeans.addAll(indexBeans)

    }

    private val exchangeType: String
        get() = if (MarketType.HK  == mMarketType) "K" else "P"

    private fun getIntentParams() {
        mAssetId = intent.getStringExtra("asset_id") ?: ""
        mIsDark = intent.getBooleanExtra("trade_mode", false)
        mStockName = intent.getStringExtra("stock_name") ?: ""
        // Without an asset id the market comes from the money type; otherwise the asset id decides
        // it.
        if (mAssetId.isBlank()) {
            mMarketType = MarketType.fromMoneyType(intent.getStringExtra("moneyType") ?: "")
        } else {
            mMarketType = MarketType.fromAssetId(mAssetId)
        }
        // A modify order takes price, amount, property, direction and order number from the
        // intent, and sends its original property to the presenter so the form opens on that order
        // type.
        if (isModifyOrder) {
            mOriginPrice = intent.getStringExtra("origin_order_price") ?: ""
            mOriginAmount = intent.getStringExtra("origin_order_amount") ?: ""
            mEntrustProp = intent.getStringExtra("origin_order_prop") ?: ""
            mEntrustBs = intent.getStringExtra("origin_order_bs") ?: ""
            mEntrustNo = intent.getStringExtra("origin_order_no") ?: ""
            if (presenter != null) {
                presenter!!.onInputChanged(mEntrustProp)
            }
        } else {
            // Only a new order reads the default tab and security type; sec_type defaults to 1
            // when absent.
            mTabPosition = intent.getIntExtra("default_tab", 0)
            mSecType = intent.getIntExtra("sec_type", 1)
        }
        // The stock code is derived after the market type is set, because extraction depends on
        // it.
        mStockCode = TradeFormatter.extractStockCode(mMarketType, mAssetId)
        // Presenter parameters are set only for a non-empty asset id; the order number is passed
        // only when modifying.
        if (!TextUtils.isEmpty(mAssetId)  && presenter != null) {

            presenter!!.initParams(mStockCode, mStockName, mMarketType, if (isModifyOrder) mEntrustNo else "")
        }

        // The order of this list matches the positions used by changeWithOrderType: 0 limit, 1
        // bidding, 2 bidding limit.
        mOrderTypeList = arrayListOf(
            CurrencyOrderTypeBean(getString(R.string.trade_order_type_limit), 1, true),
            CurrencyOrderTypeBean(getString(R.string.key032), 2, false),
            CurrencyOrderTypeBean(getString(R.string.trade_order_type_bidding_limit), 3, false)
        )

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
        val entrustPrice = entrustPrice
        // With no entrust price there is nothing to query, so the max-buy request is skipped.
        if (TextUtils.isEmpty(entrustPrice)) {
            return
        }
        val fundAccountBean = presenter?.fundAccount
        val cash_account =
            if (fundAccountBean == null) null else fundAccountBean.cash_account
        val cash_account_type =
            if (fundAccountBean == null) null else fundAccountBean.cash_account_type
        if (presenter != null) {
            presenter!!.queryMaxBuyEnable(
                cash_account,
                cash_account_type,
                mStockCode,
                orderPrice
            )
        }
    }

    private val orderPrice: String
        get() {
            val price = entrustPrice
            // An empty price and the literal "市价" both become "0", so the max-buy query gets a
            // numeric price even when no limit price applies.
            return if (TextUtils.isEmpty(price) || "市价" == price) "0" else price
        }

    /*获取报价信息*/
    private fun getQuotationInfo() {
        // The market level is fetched only for Hong Kong before the panel load.
        if (MarketType.HK == mMarketType) {
            AccountHelper.fetchMarketLevel()
        }
        if (presenter != null) {
            // A modify order always loads the panel with security type 11 instead of the stored
            // mSecType.
            presenter!!.loadPanelInfo(
                mMarketType,
                if (isModifyOrder) 11 else mSecType,
                mAssetId
            )
        }
    }

    private fun initBottomIndexViewPager() {
        val fm: MutableList<Fragment> = mutableListOf(
            IndexFragment.factory.createFragment(if (isHkMarket) IndexFragment.hkTypeKey else IndexFragment.usTypeKey)
        )
        // Only one tab title is given, matching the single fragment, whether the market is Hong
        // Kong or US.
        val titles = mutableListOf<String>(getString(R.string.type_hk))
        val vpAdapter = TabPagerAdapter(supportFragmentManager, fm)
        vpAdapter.setTitles(titles)
        vpTradeExpandedIndex.adapter = vpAdapter
        val tabHK = findViewById<SlidingTabLayout>(R.id.tlTradeSelfIndex)

        tabHK.setViewPager(vpTradeExpandedIndex)
    }

    private fun initBottomSheetIndex() {
        bottomCollapsedIndexView.setBackgroundResource(R.color.ui_bg_trade_window)
        val behavior = BottomSheetBehavior.from(flBottomSheetIndex)
        behavior.u0(false)
        bottomCollapsedIndexView.setOnClickListener {
            // Expanding is requested only when not already expanded; the collapsed bar is hidden
            // either way.
            if (behavior.g0() != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.B0(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            // Page timing starts when the sheet opens and ends when it collapses, so start and end
            // calls stay paired.
            TCAgent.onPageStart(this@TradeModifyActivity, getString(R.string.self_index_tag))

        }
        ivShrinkIndex.setOnClickListener(BottomSheetCollapser(behavior))
        behavior.o0(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(this@TradeModifyActivity, getString(R.string.self_index_tag))
                } else if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    // The visibility check keeps a drag from starting page timing twice when the
                    // bar is already hidden.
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



}
