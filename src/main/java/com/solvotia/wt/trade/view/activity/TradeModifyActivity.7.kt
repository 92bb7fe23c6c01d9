package com.solvotia.wt.trade.view.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.bean.PanelBean
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.view.widget.FontTextView
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import com.garrevio.common.utils.StringUtils2
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.view.LongClickButton

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {

    private var mNavBar: View? = null
    private var mIsDark = false

    // 最小买入数量
    private var mBuyUnit = ""

    // 最新价（格式化后）
    private var mCurrentPrice = ""

    private var panelBean: PanelBean? = null
    private var mSellableCount = ""
    private var mMarginBuyCount = ""
    private var mMarketType: MarketType? = null
    private var mCashBuyCount = ""
    private var mKeepCostPrice = ""
    private var mQuickPricePosition = 0
    private var mQuickPriceWindow: TradePopup? = null

    // ===================== private ==================

    private fun populateStockInfo(panelBean: PanelBean?) {
        this.panelBean = panelBean
        // HK prices are shown to four decimals, all other markets use the US price format, and the
        // chosen string also drives changePriceWithAnimation below.
        mCurrentPrice = if (mMarketType == MarketType.HK) {
            NumberFormatter.formatFourDecimalsChecked(panelBean?.price)
        } else {
            NumberFormatter.formatUsPrice(panelBean?.price)
        }

        // 涨跌幅
        val changePctText = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean?.changePct), NumberFormatter.formatPercent(panelBean?.changePct))

        // 涨跌额
        val changeText = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean?.change), NumberFormatter.formatFourDecimalsChecked(panelBean?.change))

        val trendColor = StockColors.getTrendColor(NumberUtils.parseDouble(panelBean?.changePct))
        val trendDrawable: Drawable = StockColors.getTrendDrawable(NumberUtils.parseDouble(panelBean?.changePct))
        // A compound drawable with no bounds is not drawn, so the bounds are set to its natural
        // size before it is attached to the price view.
        trendDrawable.setBounds(0, 0, trendDrawable.minimumWidth, trendDrawable.minimumHeight)
        findViewById<FontTextView>(R.id.tvPriceAndChangePct).text = String.format(getString(R.string.lastest_price_one), mCurrentPrice)

        findViewById<FontTextView>(R.id.tvPriceAndChangePct).setCompoundDrawables(null, null, trendDrawable, null)
        findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text = String.format(getString(R.string.two_params_with_two_blank), changeText, changePctText)

        h.a.a.b.c(findViewById<FontTextView>(R.id.tvPriceAndChangePct), trendColor)
        h.a.a.b.c(findViewById<FontTextView>(R.id.tvPriceAndChangePctRight), trendColor)
        // The entrust price follows the new quote only while isFollowCurrentPrice holds, so a
        // price the user has typed is not overwritten.
        if (isFollowCurrentPrice()) {
            changePriceWithAnimation(mCurrentPrice)
        }
    }

    /**
     * Only when the order is not an appointment is the quick price choice put back on item 0, with
     * the default title and colour.
     */
    private fun resetAppointPrice() {
        if (!isAppoint()) {
            mQuickPricePosition = 0
            findViewById<TextView>(R.id.tvPriceTitle).text = getString(R.string.trade_entrust_price)
            h.a.a.a.b(findViewById<TextView>(R.id.tvPriceTitle), R.color.ui_text_little_title)
            mQuickPriceWindow?.selectItem(mQuickPricePosition)
        }
    }

    /**
     * Puts placeholder dashes in the name and price rows and clears the change row, and colours
     * the price row with the tertiary text colour, so it no longer shows a trend colour.
     */
    private fun resetQuotationInfo() {
        findViewById<TextView>(R.id.tvStockName).text = "--"
        findViewById<FontTextView>(R.id.tvPriceAndChangePct).text = String.format(getString(R.string.lastest_price), "--", "--")
        findViewById<FontTextView>(R.id.tvPriceAndChangePctRight).text = ""
        h.a.a.b.c(findViewById<FontTextView>(R.id.tvPriceAndChangePct), StockColors.getTertiaryTextColor())
    }

    /**
     * The available amounts are cleared before the order money is recalculated, so the new figure
     * is not based on counts from the previous quote.
     */
    private fun resetTradeEnableInfo() {
        mMarginBuyCount = ""
        mCashBuyCount = ""
        mSellableCount = ""
        mKeepCostPrice = ""
        findViewById<FontTextView>(R.id.tvCashEnable).text = String.format(getString(R.string.trade_cash_enable), "-", "")
        findViewById<FontTextView>(R.id.tvSellEnable).text = String.format(getString(R.string.trade_sell_enable), "-", "")
        presenter?.refreshOrderMoney()
    }

    private fun setAmountButtonEnable() {
        // The minus button stays enabled when the amount is empty or when
        // StringUtils2.isWithinUnit accepts the amount against mBuyUnit, and is disabled for any
        // other amount.
        findViewById<LongClickButton>(R.id.ivAmountMinus).isEnabled =
                TextUtils.isEmpty(getEntrustAmount()) || StringUtils2.isWithinUnit(getEntrustAmount(), mBuyUnit)
    }

    /**
     * Dark status takes priority over modify mode when picking the title, and nothing is set when
     * there is no action bar.
     */
    private fun setAppBarTitle() {
        if (mIsDark) {
            if (supportActionBar != null) {
                (com.qiniu.f.c.c(mNavBar, R.id.tvMainTitle) as TextView).text = getString(R.string.stock_status_dark)
            }
        } else {
            if (supportActionBar != null) {
                (com.qiniu.f.c.c(mNavBar, R.id.tvMainTitle) as TextView).text = getString(if (isModifyOrder()) R.string.trade_modify_title else R.string.trade)
            }
        }
    }

}
