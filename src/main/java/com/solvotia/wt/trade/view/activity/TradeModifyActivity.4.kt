package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.solvotia.wt.R
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.OrderAmountBean
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.quotation.view.fragment.SearchTypesFragment
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.view.LongClickButton

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView,
    OrderAmountPopup.AmountSelectListener {

    /**
     * 买单/卖单
     * */
    private lateinit var mEntrustBs: String

    /**
     * 深色交易
     * 默认false
     */
    private var mIsDark = false

    /**
     * 修改数量
     * */
    private lateinit var mOriginAmount: String

    /**
     * 修改价格
     * */
    private lateinit var mOriginPrice: String

    /**
     * 可卖数量
     * */
    private var mSellableCount = ""

    /**
     * 可买数量 融资
     * */
    private var mMarginBuyCount = ""

    /**
     * 可买数量 现金
     * */
    private var mCashBuyCount = ""

    private var mPopupWindow: OrderAmountPopup? = null

    private fun initOtherView() {
        h.a.a.b.a(helper.refreshLayout, R.color.ui_bg_window)

        helper.refreshLayout.setRefreshHeader(getRefreshHeaderNotText())

        // Dark trading disables the stock selector, clear and quick-amount controls, so the
        // instrument cannot be changed.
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

        if (isModifyOrder()) { //修改委托
            findViewById<ConstraintLayout>(R.id.llPageEnable).isVisible = false
            findViewById<ConstraintLayout>(R.id.clModifyEnable).isVisible = true

            // INVISIBLE rather than GONE keeps the space of ivCheckAll, so the rest of the row
            // does not shift when modifying.
            findViewById<ImageView>(R.id.ivCheckAll).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivCheckPosition).isVisible = false
            findViewById<TextView>(R.id.tv_type_title).isVisible = false
            findViewById<TextView>(R.id.tvOrderType).isVisible = false

            findViewById<EditText>(R.id.etPrice).setText(mOriginPrice)
            // The price is set from mOriginPrice before normalizePrice() runs, and the amount
            // likewise before normalizeAmount(), so the presenter works on the original order
            // values; refreshOrderMoney() comes after both so the total uses the normalized pair.
            presenter?.normalizePrice()

            findViewById<EditText>(R.id.etAmount).setText(NumberFormatter.formatIntegerChecked(mOriginAmount))
            presenter?.normalizeAmount()

            presenter?.refreshOrderMoney()

            if (isModifyBuyOrder()) { //修改买单
                // Available cash and margin show "-" until real counts arrive, so stale values
                // from another order are never displayed.
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
                findViewById<FontTextView>(R.id.tvModifyMarginEnable).text = String.format(getString(R.string.trade_margin_enable), "-", "")

                findViewById<TextView>(R.id.tvBuy).text = getString(R.string.modify_buy)
                findViewById<TextView>(R.id.tvBuy).isGone = false
                findViewById<LinearLayout>(R.id.llBuy).isGone = false
                findViewById<TextView>(R.id.tvSell).isGone = true
            } else { //修改卖单
                findViewById<FontTextView>(R.id.tvCashOrSellEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
                // A sell order has no margin-buy figure, so that line is hidden instead of filled
                // with "-".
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

            resetTradeEnableInfo()
        }

        //买入卖出button色块颜色适配
        val buyDraw = getDrawable(R.drawable.shape_ff2a63e4_18)!!
        buyDraw.setTint(StockColors.getUpColor())
        findViewById<LinearLayout>(R.id.llBuy).background = buyDraw

        val sellDraw = getDrawable(R.drawable.shape_fff29530_18)!!
        sellDraw.setTint(StockColors.getDownColor())
        findViewById<TextView>(R.id.tvSell).background = sellDraw

        // Closing the popup always removes the dimming layer, whatever way it was dismissed.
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
            // A new order needs all three counts, because both buy and sell figures can feed the
            // same bean; if any one is still empty, no quick-amount list is built.
            if (TextUtils.isEmpty(mMarginBuyCount) || TextUtils.isEmpty(mCashBuyCount) || TextUtils.isEmpty(mSellableCount)) {
                return
            }

            calculateBuyAmountInfo(pecentBean)
            // A sellable count of exactly "0" adds the sell figures to the bean and passes true to
            // initIvQuickAmount; any other non-empty value, such as "100", passes only the buy
            // figures with false.
            if (StringUtils2.isEqual(mSellableCount, "0")) {  //可卖数量为0时显示全部
                calculateSellAmountInfo(pecentBean)
                // A new order always passes "1" as the direction rather than mEntrustBs, which is
                // only used on the modify path.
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
        if (isLock()) {
            findViewById<TextView>(R.id.tvBuy).text = getString(R.string.no_authorized)
            val drawable = getDrawable(R.drawable.ic_trade_hk_power)
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's intrinsic size first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(drawable, null, null, null)
        } else {
            // Without a lock the icon is cleared, but the button text set in the locked branch is
            // left as it is.
            findViewById<TextView>(R.id.tvBuy).setCompoundDrawables(null, null, null, null)
        }
    }

}
