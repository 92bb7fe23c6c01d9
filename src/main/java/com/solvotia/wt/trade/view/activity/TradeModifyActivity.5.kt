package com.solvotia.wt.trade.view.activity

import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.main.util.StockColors
import com.solvotia.wt.main.util.TradeFormatter
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.view.widget.OrderAmountPopup
import com.solvotia.wt.main.view.widget.TradePopup
import com.solvotia.wt.ipo.contract.OrderView
import com.solvotia.wt.trade.presenter.TradeEntrustPresenter
import h.a.a.b
import kotlinx.android.synthetic.main.activity_trade_modify.*
import skin.support.c.a.d

class TradeModifyActivity : BaseActivity<TradeEntrustPresenter>(), OrderView, OrderAmountPopup.AmountSelectListener {

    /**
     * 标的代码
     */
    private lateinit var mAssetId: String

    private lateinit var mStockName: String
    private var mOrderTypeWindow: TradePopup? = null
    private var mOrderTypePosition: Int = 0

    //是否是暗盘,默认否
    private var mIsDark = false;

    private var isShowTime = false

    private lateinit var mEntrustProp: String


    private fun initQuotationDataView() {
        // With no stock chosen, the page falls back to an empty limit-order form with both sides
        // disabled and the time-sharing chart hidden.
        if (TextUtils.isEmpty(mAssetId)) {
            tvAssetId.text = getString(R.string.trade_please_choose_stock)
            b.c(tvAssetId, d.c(this, R.color.ui_text_4))
            tvOrderType.text = getString(R.string.trade_order_type_limit)
            tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvOrderType.isClickable = false
            tvStockName.text = String.format(getString(R.string.lastest_price), "--", "")
            b.c(tvStockName, StockColors.getTertiaryTextColor())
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
            tvBuy.setTextColor(d.c(this, R.color.ui_dot_not_choose))
            tvSell.setTextColor(d.c(this, R.color.ui_dot_not_choose))
            ivAmountMinus.isEnabled = true
            tvBuy.text = getString(R.string.normal_buy)
            tvSell.text = getString(R.string.normal_sell)

            // 隐藏分时图布局
            flTimeSharing.visibility = View.GONE
            tvToggleTimeSharing.visibility = View.GONE
        } else {
            tvAssetId.text = NumberFormatter.stripExchangeSuffix(mAssetId)
            b.c(tvAssetId, d.c(this, R.color.ui_text_2))
            tvStockName.text = mStockName
            b.c(tvStockName, d.c(this, R.color.ui_text_2))
            tvPriceAndChangePct.visibility = View.VISIBLE
            // A dark-pool listing and an order being modified both keep the current stock, so the
            // clear button only shows for a normal new order.
            ivClearStock.visibility = if (mIsDark) View.GONE else if (isModifyOrder()) View.GONE else View.VISIBLE
            if (isHkMarket()) {
                // When modifying, the order type is fixed to the existing order's entrust
                // property: the arrow is removed, the row is not clickable, and the presenter gets
                // mEntrustProp in place of a picked position.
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

                tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvOrderType.text = getString(R.string.trade_order_type_limit)
                tvOrderType.isClickable = false
                // Outside the HK market only limit orders are offered, so the presenter is told
                // "0" and the picker state is reset, which makes a later HK stock start from
                // position 0 with a newly built popup.
                presenter?.onInputChanged("0")
                mOrderTypePosition = 0
                mOrderTypeWindow = null
                // A modify order keeps its own buy and sell labels, so only a new order resets
                // them to the plain text.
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
            // While locked, buying stays enabled even for a dark-pool listing; otherwise buying is
            // turned off for dark-pool stocks and selling is always allowed.
            if (isLock()) {
                tvBuy.isEnabled = true
                llBuy.isEnabled = true
            } else {
                tvBuy.isEnabled = !mIsDark
                llBuy.isEnabled = !mIsDark
            }
            tvSell.isEnabled = true
            initPowerLock()
            tvBuy.setTextColor(d.c(this, R.color.ui_text_1))
            tvSell.setTextColor(d.c(this, R.color.ui_text_1))

            // Quotation data and the time-sharing chart are requested only after the buttons and
            // order type for the stock are set.
            getQuotationInfo()
            initTimeSharing()
            tvToggleTimeSharing.visibility = View.VISIBLE

        }
    }

}
