package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.asset.event.OrderParams
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.navigation.WebNavigator
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.PriceTickUtils
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.OrderAmountPopup.AmountSelectListener
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.qiniu.SocketUtil
import com.qiniu.quotation.format.c
import com.garrevio.common.utils.DialogUtils
import com.garrevio.common.utils.StringUtils2
import java.util.Collections
import kotlinx.android.synthetic.main.activity_trade_modify.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, AmountSelectListener {

    private var mMarketType: MarketType? = null          // 市场类型
    private var isShowTime = false         // 控制分时图的显示
    private var mMainStockPanel: PanelBean? = null       // 正股的行情信息
    private var mWarrantPanel: PanelBean? = null           // 窝轮信息
    private var mStepType: String = ""
    private var mSecType: Int = -1

    private var mUpdateAccess = false
    private lateinit var ivContactService: ImageView

    var mNavBar: View? = null
    private lateinit var tvBarCancel: TextView
    var orderDialog: androidx.appcompat.app.b? = null
    var panelBean: PanelBean? = null

    override fun getNavBar(): View? {
        // mTradeType is read here because getNavBar runs before the title below uses
        // isModifyOrder(). It falls back to "1" when the extra is missing.
        mTradeType = intent.getStringExtra("trade_type") ?: "1"
        val navBar = LayoutInflater.from(this).inflate(R.layout.topbar_trade_page, null)
        mNavBar = navBar

        val ivBack: ImageView = c.c(navBar, R.id.iv_back)
        val rlTop: RelativeLayout = c.c(navBar, R.id.rlTop)
        val tvMainTitle: TextView = c.c(navBar, R.id.tvMainTitle)
        val tvChildTitle: TextView = c.c(navBar, R.id.tvChildTitle)
        ivContactService = c.c(navBar, R.id.iv_contact_service)
        ivContactService .visibility = View.VISIBLE
        tvBarCancel = c.c(navBar, R.id.tvBarCancel)

        // The cancel button only shows on the order-modify page, and tapping it returns to the
        // trade page.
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
        // The minus button stays enabled while the price field is empty, and otherwise only while
        // the price is above the market's minimum tick, so one more step down cannot go below it.
        ivPriceMinus.isEnabled = TextUtils.isEmpty(getEntrustPrice()) || StringUtils2.isGreaterThan(getEntrustPrice(), PriceTickUtils.getMinTick(mMarketType))
    }

    private fun showMongoliaLayer(isShow: Boolean) {
        val lp = window.attributes
        // 0.5 dims the whole window behind an overlay, and 1.0 restores it to full opacity.
        lp.alpha = if (isShow) 0.5f else 1.0f
        window.attributes = lp
    }

    private fun setToggleStyle(isHide: Boolean) {
        if (isHide) {
            tvToggleTimeSharing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arror_down, 0, 0, 0)
        } else {
            tvToggleTimeSharing.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arror_up, 0, 0, 0)
        }
    }

    private fun showTimeSharing() {
        // The flag flips before the checks. When the US access dialog is shown instead of the
        // chart, isShowTime stays true even though flTimeSharing is not made visible.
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
            // Set only on the path where the quote access dialog is shown, so the chart stays
            // hidden and the flag records that access was asked for.
            mUpdateAccess = true
        } else {
            flTimeSharing.visibility = View.VISIBLE
            setToggleStyle(false)
        }
    }

    private var mTradeType: String? = null
    private val mEtfFuncId = 205.toString()
    private val mStockFuncId = 200.toString()
    private lateinit var mAssetId: String

    override fun getMainStock(): PanelBean? = mMainStockPanel

    override fun getWarrantPanel(): PanelBean? = mWarrantPanel

    override fun initMainStockInfo(panelBean: PanelBean?) {
        mMainStockPanel = panelBean
    }

    override fun hideInput() {
        DialogUtils.hideSoftInput(this)
    }

    override fun initLayout(navigationBar: View?) {
        super.initLayout(navigationBar)
        // The presenter gets its context before the intent is read and data is loaded, since those
        // later steps may go through it.
        presenter?.context = this
        getIntentParams()
        mySetStatusBarColor()
        initTabView()
        initOtherView()
        setListeners()
        // Loading comes after the intent params, views and listeners are set up, so results have a
        // populated screen to update.
        onLoadData()
        initBottomSheetIndex()
        // Posted to the nav bar so it runs after the view is laid out.
        mNavBar?.post { c.b(this@TradeModifyActivity) }
    }

    private var mCashBuyCountNotValid: String = "" // 买入的可用余额

    private fun subscribeOrNot(isSubscribe: Boolean) {
        // Returns early once the activity is destroyed, so no socket call is made for a screen
        // that is gone.
        if (this.isDestroyed) return
        // A mSecType of -1 means no security type is known yet, so no id can be chosen and the
        // call does nothing.
        if (mSecType == -1) return
        if (mMarketType == MarketType.HK) {
            when {
                isSubscribe -> {
                    // Subscription is keyed by function id: a mSecType of 3 uses mEtfFuncId
                    // ("205") and every other type uses mStockFuncId ("200"). The unsubscribe
                    // branch must pick the same id, or the stream stays open.
                    SocketUtil.SINGLETON_HK.l(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
                !isSubscribe -> {
                    SocketUtil.SINGLETON_HK.o(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
            }
        } else {
            when {
                isSubscribe -> {
                    SocketUtil.SINGLETON_US.l(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
                !isSubscribe -> {
                    SocketUtil.SINGLETON_US.o(if (3 == mSecType) mEtfFuncId else mStockFuncId, Collections.singletonList(mAssetId))
                }
            }
        }
    }

    /**
     * @param isTrade true表示是交易下单，false表示是交易改单
     */
    private fun togglePage(isTrade: Boolean) {
        if (isTrade) {
            // Child 0 is the trade page and child 1 is the modify page. Pull-to-refresh is only
            // allowed on the trade page.
            vsTrade.displayedChild = 0
            helper.refreshLayout.isEnabled = true//开启refreshLayout
            tvBarCancel.visibility = View.GONE
            ivContactService.visibility = View.VISIBLE
        } else {
            vsTrade.displayedChild = 1
            helper.refreshLayout.isEnabled = false//禁用掉refreshLayout

            tvBarCancel.visibility = View.VISIBLE
            ivContactService.visibility = View.GONE
            // Asks for the orders of the current mAssetId through EventBus. mAssetId must already
            // be set, because a lateinit read before that throws.
            val e = OrderParams(1108)
            e.stockCode = mAssetId
            EventBus.getDefault().post(e)
        }
    }

    override fun getEntrustAmount(): String = etAmount.text.toString()

    override fun getEntrustPrice(): String = etPrice.text.toString()

    override fun getCashEnableAmount(): String = mCashBuyCountNotValid

    override fun getUnitName(): String {
        // Types 3 and 4 share one unit name, type 1 has its own, and any other type returns an
        // empty string.
        return when(mSecType) {
            1 -> getString(R.string.stock_unit_name)
            3 -> getString(R.string.etf_and_warrant_unit_name)
            4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> ""
        }
}

    override fun getUsStepType(): String = mStepType


}
